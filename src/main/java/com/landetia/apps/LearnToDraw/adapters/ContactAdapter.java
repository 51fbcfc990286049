/*
 * Binds a list of ContactInfo entries to square picture cards in a RecyclerView, and opens
 * DrawCashActivity for the tapped card. The constructor measures the card size and stores it, with
 * the category, in static fields. Those fields are static so the static view holder can read them
 * when it sizes its image and builds the launch Intent. Glide loads each card image, and each tap
 * may also show an interstitial ad.
 */
package com.landetia.apps.LearnToDraw.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.landetia.apps.LearnToDraw.R;
import com.landetia.apps.LearnToDraw.draw.DrawCashActivity;
import com.landetia.apps.LearnToDraw.draw.MainActivity;
import com.landetia.apps.LearnToDraw.draw.Utilities;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {
    private List<ContactInfo> contactList;
    private Activity mActivity;
    /**
     * Static and shared by every adapter instance, so the most recently constructed adapter
     * decides the card width and the category that every holder uses.
     */
    public static int mCardWidth;
    public static int mCardHigh;
    public static int mCategory;

    public ContactAdapter(List<ContactInfo> contactList, int category, Activity activity) {
        this.contactList = contactList;
        mActivity = activity;
        ContactAdapter.mCategory = category;
        mCardWidth = Utilities.getCardWidthDimintion(mActivity);
        // Height is the width plus the header dimension, e.g. width 300 px and header 48 px give
        // 348 px.
        mCardHigh = mCardWidth + mActivity.getResources().getDimensionPixelOffset(R.dimen.item_card_header_hight);
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder contactViewHolder, int i) {
        ContactInfo ci = contactList.get(i);
        // The card title shows the entry's step count, formatted through the steps string
        // resource.
        contactViewHolder.title.setText(mActivity.getString(R.string.steps, String.valueOf(ci.steps)));

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // DiskCacheStrategy.ALL caches both the source and the resized image, so cards scrolled
        // back into view load from disk.
        Glide.with(mActivity).load(ci.image).apply(options).into(contactViewHolder.getImageView());
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.card_item_view, viewGroup, false);

        return new ContactViewHolder(itemView);
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        private ImageView itemImage;
        private TextView title;
        private TextView stepsTextView;

        public ImageView getImageView() {
            return itemImage;
        }

        public ContactViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            stepsTextView = v.findViewById(R.id.steps);
            itemImage = v.findViewById(R.id.itemImage);
            // The steps view is always hidden; the step count appears only in the title.
            stepsTextView.setVisibility(View.GONE);

            // The image is forced to a mCardWidth by mCardWidth square, so the constructor must
            // run before any holder is created.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mCardWidth,mCardWidth);
            itemImage.setLayoutParams(layoutParams);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sendImagesListInent = new Intent(v.getContext(), DrawCashActivity.class);
                    // The tapped position indexes contactList, and it travels with the category id
                    // read from the static field.
                    sendImagesListInent.putExtra("itemId", getAdapterPosition());
                    sendImagesListInent.putExtra("categoryId", mCategory);
                    v.getContext().startActivity(sendImagesListInent);
                    // The ad is requested after the drawing screen is started, and only when
                    // Utilities.isTimeToADD agrees.
                    if (Utilities.isTimeToADD()) MainActivity.showInterstitle();
                }
            });
        }
    }
}
