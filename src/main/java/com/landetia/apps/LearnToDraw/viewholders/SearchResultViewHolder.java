/*
 * Binds one search result row and opens it on tap, in the same way as the users' drawing rows but
 * using SearchResultsActivity's static state. The image view is made square, with
 * SearchResultsActivity.mCardWidth on each side. A tap stores the row's item in
 * SearchResultsActivity.IMAGE_ITEM. It then starts UserDrawImage with the int extra "root" set to
 * 3, and may show the search screen's interstitial.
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
import com.landetia.apps.LearnToDraw.draw.SearchResultsActivity;
import com.landetia.apps.LearnToDraw.draw.UserDrawImage;
import com.landetia.apps.LearnToDraw.draw.Utilities;

public class SearchResultViewHolder extends RecyclerView.ViewHolder {
    public ImageView itemImage;
    public TextView title, steps;
    public Context context;

    public SearchResultViewHolder(View view) {
        super(view);
        context = view.getContext();

        title = view.findViewById(R.id.title);

        steps = view.findViewById(R.id.steps);

        itemImage = view.findViewById(R.id.itemImage);
        itemImage.setLayoutParams(new LinearLayout.LayoutParams(SearchResultsActivity.mCardWidth, SearchResultsActivity.mCardWidth));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchResultsActivity.IMAGE_ITEM = SearchResultsActivity.mAdapter.getItem(getAdapterPosition());
                Intent intent = new Intent(context, UserDrawImage.class);
                // The image list rows put 2 under this same key, and the users' drawing rows put
                // no "root" extra at all.
                intent.putExtra("root", 3);
                context.startActivity(intent);
                if (Utilities.isTimeToADD()) {
                    SearchResultsActivity.showInterstitle();
                }
            }
        });
    }

}
