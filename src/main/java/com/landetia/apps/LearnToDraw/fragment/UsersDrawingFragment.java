/*
 * Lists drawings sent in by users, grouped into sections. The sections come from the "Draw By
 * Users" database node, and each section's name is the key of another node that holds its images.
 * A vertical RecyclerView gets one row per section. For each row, setListView builds a horizontal
 * adapter over the last eight entries of that section's node and shows them newest first. Tapping
 * an image stores it in the static IMAGE_ITEM and opens UserDrawImage. The outer adapter's
 * listening follows onStart and onStop, and with no network at view creation only a no-connection
 * layout is shown.
 */
package com.landetia.apps.LearnToDraw.fragment;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.landetia.apps.LearnToDraw.Controls.RoundedCornersTransformation;
import com.landetia.apps.LearnToDraw.R;
import com.landetia.apps.LearnToDraw.draw.MainActivity;
import com.landetia.apps.LearnToDraw.draw.SearchResultsActivity;
import com.landetia.apps.LearnToDraw.draw.SendImageActivity;
import com.landetia.apps.LearnToDraw.draw.UserDrawImage;
import com.landetia.apps.LearnToDraw.draw.Utilities;
import com.landetia.apps.LearnToDraw.models.ImageItem;
import com.landetia.apps.LearnToDraw.models.SubCategoryItem;
import com.landetia.apps.LearnToDraw.viewholders.SectionLayoutViewHolder;
import com.landetia.apps.LearnToDraw.viewholders.SectionViewHolder;

public class UsersDrawingFragment extends Fragment  {


    public static final String LOG_TAG = "UsersDrawingFragment";
    /**
     * Holds the tapped drawing so that UserDrawImage can be opened with only the "root" extra in
     * its intent. It is static and public, and each tap overwrites it.
     */
    public static ImageItem IMAGE_ITEM;
    /**
     * Card size computed once per onCreateView. The height is the width plus the
     * item_card_users_header_hight dimension.
     */
    public static int mCardWidth;
    public static int mCardHigh;
    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mDatabaseReference;
    ProgressBar mProgressBar;
    private ImageView mWorkWithUsBGImageView;
    /**
     * Width-to-height ratio for the background image. A 1080-pixel screen gives a width of 1080 /
     * 3 = 360 and a height of 360 / 1.377 ≈ 261 after truncation.
     */
    private double mRatio = 1.377;
    /**
     * The outer per-section adapter. It stays null when the view was created offline, which is why
     * onStart and onStop check it.
     */
    FirebaseRecyclerAdapter<SubCategoryItem, SectionLayoutViewHolder> adapter;

    /**
     * Registers for options-menu callbacks so that onCreateOptionsMenu adds the search item.
     * onCreateView sets the flag again.
     */
    public UsersDrawingFragment() {
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.users_frawing_fragment, container, false);
        setHasOptionsMenu(true);
        ((MainActivity) getActivity()).checkUserLogin();
        mCardWidth = Utilities.getCardForMadeByDimintion(getActivity());
        mCardHigh = mCardWidth + getResources().getDimensionPixelOffset(R.dimen.item_card_users_header_hight);
        TextView workWithUSTextView = rootView.findViewById(R.id.work_with_us_text);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        mWorkWithUsBGImageView = rootView.findViewById(R.id.work_with_us_bg);
        int width = Utilities.getScreenWidthDimintion(getActivity()) / 3;
        int height = (int) (width / mRatio);
        // Centre-crops, downsizes to the computed size, caches at every disk level, and shows the
        // no-connection logo if loading fails.
        RequestOptions requestOptions = new RequestOptions().centerCrop().
                error(R.drawable.no_internet_connection_logo).override(width, height).
                diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(UsersDrawingFragment.this).load(R.drawable.work_with_us_bg).apply(requestOptions).into(mWorkWithUsBGImageView);

        workWithUSTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SendImageActivity.class);
                startActivity(intent);
            }
        });

        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mDatabaseReference = mFirebaseDatabase.getReference().child("Draw By Users");
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        LinearLayout noInternetConnection = rootView.findViewById(R.id.no_internet_connection);
        LinearLayout dataLayout = rootView.findViewById(R.id.data_layout);
        mProgressBar = rootView.findViewById(R.id.progressBar);
        Utilities.colorProgressBarForDefult(mProgressBar);
        // Connectivity is checked only once, here. When offline, no adapter is built, the data
        // layout is hidden and adapter remains null.
        if (Utilities.isNetworkConnected(getActivity())) {
            FirebaseRecyclerOptions<SubCategoryItem> options =
                    new FirebaseRecyclerOptions.Builder<SubCategoryItem>()
                            .setQuery(mDatabaseReference, SubCategoryItem.class)
                            .build();


            adapter = new FirebaseRecyclerAdapter<SubCategoryItem, SectionLayoutViewHolder>(options) {
                @Override
                public SectionLayoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item, parent, false);


                    return new SectionLayoutViewHolder(view);
                }

                @Override
                protected void onBindViewHolder(SectionLayoutViewHolder holder, int position, SubCategoryItem model) {
                    // Hides the spinner as soon as any section row binds, meaning data has
                    // arrived.
                    mProgressBar.setVisibility(View.GONE);
                    holder.title.setText(model.getName());
                    setListView(holder, model, position);
                }
            };
            // The adapter shows nothing until it listens, so listening starts right after it is
            // built. onStop stops it and onStart starts it again.
            adapter.startListening();
            recyclerView.setAdapter(adapter);
        } else {
            noInternetConnection.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }
        return rootView;
    }

    private void setListView(SectionLayoutViewHolder holder, SubCategoryItem model, int position) {
        final SectionLayoutViewHolder sectionLayoutViewHolder = holder;
        sectionLayoutViewHolder.recyclerView.setHasFixedSize(true);
        Utilities.colorProgressBarForDefult(holder.progressBar);
        sectionLayoutViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(sectionLayoutViewHolder.context, LinearLayoutManager.HORIZONTAL, false));
        sectionLayoutViewHolder.recyclerView.setNestedScrollingEnabled(false);
        // Orders the section's node by key and keeps the eight highest keys. Together with the
        // reversed getItem below, the row shows up to eight of them from the highest key down.
        Query query = mFirebaseDatabase.getReference().child(model.getName()).orderByKey().limitToLast(8);
        // Checked again on each bind. A row bound while offline shows its own no-connection layout
        // instead of images.
        if (Utilities.isNetworkConnected(getActivity())) {
            FirebaseRecyclerOptions<ImageItem> imageOptions =
                    new FirebaseRecyclerOptions.Builder<ImageItem>()
                            .setQuery(query, ImageItem.class)
                            .build();
           // mAdapter is reached through the class, so every row shares it and each bind replaces
           // it. The row's RecyclerView keeps the adapter that is set on it below.
           // A recycled row stops the adapter of the section it showed before.
           sectionLayoutViewHolder.stopListening();
           SectionLayoutViewHolder.mAdapter =
                    new FirebaseRecyclerAdapter<ImageItem, SectionViewHolder>(imageOptions) {
                        @Override
                        public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                            View view = LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.item_users_draw, parent, false);


                            return new SectionViewHolder(view);
                        }

                        @Override
                        protected void onBindViewHolder(SectionViewHolder holder, int position, final ImageItem model) {
                            // The row's spinner is hidden once its first image item binds.
                            sectionLayoutViewHolder.progressBar.setVisibility(View.GONE);
                            holder.title.setText(getString(R.string.draw_by,model.getName()));
                            // Items without a list get only the caption; no image shows and a tap
                            // does nothing.
                            if (model.getList()!=null&&model.getList().size()>0) {

                                // Images get rounded corners with radius 15 and a margin taken
                                // from space_image_by_user_margin, and fall back to the
                                // no-connection logo on failure.
                                int margin = getResources().getDimensionPixelSize(R.dimen.space_image_by_user_margin);
                                RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.no_internet_connection_logo).diskCacheStrategy(DiskCacheStrategy.ALL);
                                RequestOptions transform = requestOptions.transform(new RoundedCornersTransformation(getActivity(), 15, margin));
                                // Shows the last element of the item's image list as its
                                // thumbnail.
                                Glide.with(holder.itemImage.getContext()).load(model.getImagesList().get(model.getImagesList().size() - 1)).apply(transform).into(holder.itemImage);
                                holder.itemImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The item is stored before the activity starts, so that
                                        // UserDrawImage can read it. The "root" value 1 is passed
                                        // as an extra.
                                        IMAGE_ITEM = model;
                                        Intent intent = new Intent(getActivity(), UserDrawImage.class);
                                        intent.putExtra("root", 1);
                                        startActivity(intent);
                                        // An interstitial ad is shown only when
                                        // Utilities.isTimeToADD returns true, after the new
                                        // activity has been started.
                                        if (Utilities.isTimeToADD()) {
                                            MainActivity.showInterstitle();
                                        }
                                    }
                                });
                            } else {
                                // Clears whatever image and click listener a recycled holder kept
                                // from an earlier item, so it does not show another item's
                                // drawing.
                                Glide.with(holder.itemImage.getContext()).clear(holder.itemImage);
                                holder.itemImage.setOnClickListener(null);
                            }
                        }

                        // Newest entries first
                        @Override
                        public ImageItem getItem(int position) {
                            // Reverses the index. With 8 items, position 0 reads item 7, the
                            // highest key, and position 7 reads item 0.
                            return super.getItem(getItemCount() - position - 1);
                        }
                    };
            // Listening starts at once, because the row's adapter receives no data until it
            // listens.
            SectionLayoutViewHolder.mAdapter.startListening();
            sectionLayoutViewHolder.recyclerView.setAdapter(SectionLayoutViewHolder.mAdapter);
        } else {
            sectionLayoutViewHolder.noInternetConnection.setVisibility(View.VISIBLE);
            sectionLayoutViewHolder.dataLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Resumes the outer adapter after it was stopped in onStop. It is null when the view was
        // created offline.
        if (adapter != null) {
            adapter.startListening();
        }
    }

    @Override
    public void onStop() {
        // Stops listening before the superclass call, so no updates reach the list while the
        // fragment is stopped.
        if (adapter != null) {
            adapter.stopListening();
        }
        super.onStop();
    }

    /**
     * Adds the search item, points its SearchView at SearchResultsActivity's searchable
     * configuration, and tints the item's icon white.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.made_by_user_menu, menu);

        SearchView searchView = null;

        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        if (searchMenuItem != null) {
            searchView = (SearchView) searchMenuItem.getActionView();
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(getActivity(), SearchResultsActivity.class)));
        }
        Drawable drawable = searchMenuItem.getIcon();
        // SRC_ATOP keeps the icon's shape and alpha while painting its visible pixels white.
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        super.onCreateOptionsMenu(menu, inflater);
    }


}
