/*
 * Binds one row of the users' drawings list and opens that drawing when the row is tapped. The
 * constructor caches the title, step-count and image views. It makes the image a square with
 * MadeByUsers.mCardWidth on each side. A tap looks up the row's item in MadeByUsers.mAdapter and
 * stores it in MadeByUsers.IMAGE_ITEM. It then starts UserDrawImage, and shows an interstitial
 * when Utilities.isTimeToADD() returns true.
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
import com.landetia.apps.LearnToDraw.draw.MadeByUsers;
import com.landetia.apps.LearnToDraw.draw.UserDrawImage;
import com.landetia.apps.LearnToDraw.draw.Utilities;

public class MadeByUsersRowHolder extends RecyclerView.ViewHolder {
    public ImageView itemImage;
    public TextView title, steps;
    public Context context;

    public MadeByUsersRowHolder(View view) {
        super(view);
        context = view.getContext();
        title = view.findViewById(R.id.title);
        steps = view.findViewById(R.id.steps);
        itemImage = view.findViewById(R.id.itemImage);
        itemImage.setLayoutParams(new LinearLayout.LayoutParams(MadeByUsers.mCardWidth, MadeByUsers.mCardWidth));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read when the tap happens, not when the row is bound, so it
                // still points at the right item after the list's items move.
                MadeByUsers.IMAGE_ITEM = MadeByUsers.mAdapter.getItem(getAdapterPosition());
                context.startActivity(new Intent(context, UserDrawImage.class));

                if (Utilities.isTimeToADD()) {
                    MadeByUsers.showInterstitle();
                }
            }
        });
    }

}
