package com.landetia.apps.LearnToDraw.draw;

import com.landetia.apps.LearnToDraw.fragment.UsersDrawingFragment;
import com.landetia.apps.LearnToDraw.models.ImageItem;

/**
 * Shows a user's drawing like DrawActivity. The "root" extra names the screen it was tapped on,
 * whose static IMAGE_ITEM holds it: 1 the users' drawings sections, 2 ImagesListActivity, 3 the
 * search results, none MadeByUsers.
 */
public class UserDrawImage extends DrawActivity {

    @Override
    protected ImageItem getImageItem() {
        switch (getIntent().getIntExtra("root", 0)) {
            case 1:
                return UsersDrawingFragment.IMAGE_ITEM;
            case 2:
                return ImagesListActivity.IMAGE_ITEM;
            case 3:
                return SearchResultsActivity.IMAGE_ITEM;
            default:
                return MadeByUsers.IMAGE_ITEM;
        }
    }
}
