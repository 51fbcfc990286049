/*
 * Binds sub category items into tiles using the sub_category_item layout and SingleItemRowHolder,
 * showing each item's name and a center-cropped picture loaded by Glide. The constructor fills
 * SubCategoryActivity's static tile size before the adapter can create any holder.
 */
package com.landetia.apps.LearnToDraw.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.landetia.apps.LearnToDraw.R;
import com.landetia.apps.LearnToDraw.draw.SubCategoryActivity;
import com.landetia.apps.LearnToDraw.models.SubCategoryItemModel;
import com.landetia.apps.LearnToDraw.viewholders.SingleItemRowHolder;

import java.util.ArrayList;

/**
 * A strip of sub category tiles, the same tiles as SubCategoryActivity shows.
 */
public class SectionListDataAdapter extends RecyclerView.Adapter<SingleItemRowHolder> {
    private Context mContext;
    /**
     * The caller's list itself is stored and read by position, so it must not shrink without
     * notifying the adapter.
     */
    private ArrayList<SubCategoryItemModel> mItems;

    public SectionListDataAdapter(Context context, ArrayList<SubCategoryItemModel> items) {
        mContext = context;
        mItems = items;
        // The tiles take their size from SubCategoryActivity, which may not have been opened.
        SubCategoryActivity.setCardSize(context);
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SingleItemRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int position) {
        SubCategoryItemModel item = mItems.get(position);
        holder.tvTitle.setText(item.getName());
        // A failed load shows the no-connection image instead of the tile's picture.
        Glide.with(mContext).load(item.getUrl())
                .apply(new RequestOptions().centerCrop().error(R.drawable.no_internet_connection_logo))
                .into(holder.itemImage);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
