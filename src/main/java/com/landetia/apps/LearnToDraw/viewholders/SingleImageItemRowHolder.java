/*
 * Binds one row of the image list and sends a tap to one of two screens. The image is sized as a
 * square with ImagesListActivity.mCardWidth on each side. A tap copies the row's item from
 * ImagesListActivity.mAdapter into ImagesListActivity.IMAGE_ITEM. The static
 * ImagesListActivity.key then picks the target: when it is not null, UserDrawImage opens with
 * "root" set to 2; when it is null, DrawActivity opens. In both cases, Utilities.isTimeToADD()
 * then decides whether the interstitial is shown.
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
import com.landetia.apps.LearnToDraw.draw.DrawActivity;
import com.landetia.apps.LearnToDraw.draw.ImagesListActivity;
import com.landetia.apps.LearnToDraw.draw.UserDrawImage;
import com.landetia.apps.LearnToDraw.draw.Utilities;

public class SingleImageItemRowHolder extends RecyclerView.ViewHolder {

    public ImageView itemImage;
    public TextView title, steps;
    public Context context;

    public SingleImageItemRowHolder(View view) {
        super(view);
        context = view.getContext();

        title = view.findViewById(R.id.title);
        steps = view.findViewById(R.id.steps);

        itemImage = view.findViewById(R.id.itemImage);
        itemImage.setLayoutParams(new LinearLayout.LayoutParams(ImagesListActivity.mCardWidth, ImagesListActivity.mCardWidth));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ImagesListActivity.IMAGE_ITEM = ImagesListActivity.mAdapter.getItem(getAdapterPosition());

                // IMAGE_ITEM is set before this branch, so it holds the tapped item whichever of
                // the two screens is started.
                if (ImagesListActivity.key != null) {
                    Intent intent = new Intent(context, UserDrawImage.class);
                    intent.putExtra("root", 2);
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(context, DrawActivity.class));
                }


                if (Utilities.isTimeToADD()) {
                    ImagesListActivity.showInterstitle();
                }
            }
        });
    }

}
