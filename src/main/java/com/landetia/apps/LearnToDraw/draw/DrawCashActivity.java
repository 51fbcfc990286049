package com.landetia.apps.LearnToDraw.draw;

import com.landetia.apps.LearnToDraw.Utilities.Constants;
import com.landetia.apps.LearnToDraw.models.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the step pictures of a built-in lesson, row "itemId" of Constants.IMAGES, with
 * DrawActivity's pager, buttons and counter. Glide loads each drawable through its
 * android.resource URI.
 */
public class DrawCashActivity extends DrawActivity {

    @Override
    protected ImageItem getImageItem() {
        List<String> images = new ArrayList<>();
        for (int image : Constants.IMAGES[getIntent().getIntExtra("itemId", 0)]) {
            images.add("android.resource://" + getPackageName() + "/" + image);
        }
        return new ImageItem(null, images);
    }
}
