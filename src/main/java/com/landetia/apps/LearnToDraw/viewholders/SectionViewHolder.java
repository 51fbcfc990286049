/*
 * Binds one image card inside a section's nested list and has no click handling of its own. The
 * constructor makes the image square at UsersDrawingFragment.mCardWidth and hides the step count,
 * so only the title and the picture are shown.
 */
package com.landetia.apps.LearnToDraw.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landetia.apps.LearnToDraw.R;
import com.landetia.apps.LearnToDraw.fragment.UsersDrawingFragment;

public class SectionViewHolder extends RecyclerView.ViewHolder {
    public ImageView itemImage;
    public TextView title, steps;
    public Context context;

    public SectionViewHolder(View view) {
        super(view);
        context = view.getContext();
        title = view.findViewById(R.id.title);
        steps = view.findViewById(R.id.steps);
        itemImage = view.findViewById(R.id.itemImage);
        itemImage.setLayoutParams(new LinearLayout.LayoutParams(UsersDrawingFragment.mCardWidth, UsersDrawingFragment.mCardWidth));
        steps.setVisibility(View.GONE);
    }

}
