/*
 * Binds one sub-category card and opens its image list when the card is tapped. The item holder is
 * sized SubCategoryActivity.mCardWidth wide by mCardHigh tall, and the image container is a square
 * of mCardWidth. A tap saves the card's displayed title in SubCategoryActivity.SUB_CATEGORY_KEY.
 * It then opens ImagesListActivity with the extra "key" set to the string "0", and may show the
 * sub-category interstitial.
 */
package com.landetia.apps.LearnToDraw.viewholders;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landetia.apps.LearnToDraw.R;
import com.landetia.apps.LearnToDraw.draw.ImagesListActivity;
import com.landetia.apps.LearnToDraw.draw.SubCategoryActivity;
import com.landetia.apps.LearnToDraw.draw.Utilities;

public class SingleItemRowHolder extends RecyclerView.ViewHolder {

    public TextView tvTitle;
    public ImageView itemImage;
    public LinearLayout imageContainer, itemHolder;
    public Context context;

    public SingleItemRowHolder(View view) {
        super(view);
        context = view.getContext();
        tvTitle = view.findViewById(R.id.tvTitle);
        itemImage = view.findViewById(R.id.itemImage);
        imageContainer = view.findViewById(R.id.image_container);
        itemHolder = view.findViewById(R.id.item_holder);

        // These are LinearLayout params, which only fit when each view sits inside a LinearLayout.
        // The card and its image container share the same width, mCardWidth.
        itemHolder.setLayoutParams(new LinearLayout.LayoutParams(SubCategoryActivity.mCardWidth, SubCategoryActivity.mCardHigh));
        imageContainer.setLayoutParams(new LinearLayout.LayoutParams(SubCategoryActivity.mCardWidth, SubCategoryActivity.mCardWidth));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sub-category is identified by the text shown on the card, not by a stored
                // id, so the title must be bound with the exact key text.
                SubCategoryActivity.SUB_CATEGORY_KEY = tvTitle.getText().toString();
                Intent intent = new Intent(context, ImagesListActivity.class);
                intent.putExtra("key", "0");
                context.startActivity(intent);

                if (Utilities.isTimeToADD()) {
                    SubCategoryActivity.showInterstitle();
                }
            }
        });
    }

}
