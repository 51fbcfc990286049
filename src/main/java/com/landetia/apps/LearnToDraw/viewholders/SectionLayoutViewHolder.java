/*
 * Holds one section row of the users' drawings screen. The row has a title, a "more" button, a
 * nested RecyclerView, and layouts for data, no connection and loading. The constructor tints the
 * progress bar through Utilities and fixes the nested list's height to
 * UsersDrawingFragment.mCardHigh. Tapping "more" opens ImagesListActivity with the section title
 * as the extra "key", then may show MainActivity's interstitial. stopListening lets the owner
 * detach the nested list's Firebase adapter.
 */
package com.landetia.apps.LearnToDraw.viewholders;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.landetia.apps.LearnToDraw.R;
import com.landetia.apps.LearnToDraw.draw.ImagesListActivity;
import com.landetia.apps.LearnToDraw.draw.MainActivity;
import com.landetia.apps.LearnToDraw.draw.Utilities;
import com.landetia.apps.LearnToDraw.fragment.UsersDrawingFragment;
import com.landetia.apps.LearnToDraw.models.ImageItem;

public class SectionLayoutViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public Button more;
    public LinearLayout noInternetConnection;
    public LinearLayout dataLayout;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public static FirebaseRecyclerAdapter<ImageItem, SectionViewHolder> mAdapter;
    public Context context;

    public SectionLayoutViewHolder(View view) {
        super(view);
        context = view.getContext();
        title = view.findViewById(R.id.itemTitle);
        more = view.findViewById(R.id.btnMore);
        recyclerView = view.findViewById(R.id.recycler_view_list);
        noInternetConnection = view.findViewById(R.id.no_internet_connection);
        dataLayout = view.findViewById(R.id.data_layout);
        progressBar = view.findViewById(R.id.progressBar);
        Utilities.colorProgressBarForDefult(progressBar);
        // The layout params from the layout are edited and then set back, not replaced, so only
        // the height changes and the width stays as inflated.
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.height = UsersDrawingFragment.mCardHigh;
        recyclerView.setLayoutParams(params);

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImagesListActivity.class);
                // The title shown on screen doubles as the section key, so the next list receives
                // whatever text this row was bound with.
                intent.putExtra("key", title.getText().toString());
                context.startActivity(intent);

                // The interstitial is shared by all activities, so this works from any of them.
                if (Utilities.isTimeToADD()) {
                    MainActivity.showInterstitle();
                }
            }
        });
    }

    /**
     * Stops the adapter that this row's list holds, before the row is bound to another section.
     */
    public void stopListening() {
        // Any adapter set on the nested list must be a FirebaseRecyclerAdapter, because it is cast
        // without a check; if no adapter is set yet, nothing happens.
        if (recyclerView.getAdapter() != null) {
            ((FirebaseRecyclerAdapter) recyclerView.getAdapter()).stopListening();
        }
    }
}
