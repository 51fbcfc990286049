/*
 * Binds a list of ItemModel into RecyclerView cards. Each card shows the item's name, a label
 * built from the steps string resource, and a picture that Glide loads from the item's URL,
 * center-cropped, with an error drawable if the load fails.
 */
package com.landetia.apps.LearnToDraw.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.landetia.apps.LearnToDraw.R;
import com.landetia.apps.LearnToDraw.models.ItemModel;

import java.util.ArrayList;

/**
 * Item cards of the sample category page: name, "N steps" and image.
 */
public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> {
    private Context mContext;
    /**
     * The caller's list itself is stored, so later changes to it show only after the adapter is
     * notified.
     */
    private ArrayList<ItemModel> mItems;

    public ItemListAdapter(Context context, ArrayList<ItemModel> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ItemModel item = mItems.get(position);
        holder.title.setText(item.getName());
        // The step count is passed as a string argument to the steps format resource; for example,
        // 5 becomes "5".
        holder.steps.setText(mContext.getString(R.string.steps, String.valueOf(item.getSteps())));
        // Glide ties the request to mContext's lifecycle. A failed load shows the no-connection
        // image in place of the picture.
        Glide.with(mContext).load(item.getUrl())
                .apply(new RequestOptions().centerCrop().error(R.drawable.no_internet_connection_logo))
                .into(holder.itemImage);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Looks up the three child views once per inflated card, so binding does not search the layout
     * each time.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView steps;
        ImageView itemImage;

        ItemViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            steps = view.findViewById(R.id.steps);
            itemImage = view.findViewById(R.id.itemImage);
        }
    }
}
