/*
 * Shows drawings that users have sent in, grouped by section and read from Firebase Realtime
 * Database. The outer vertical list is bound to the children of "Draw By Users", and each child's
 * name names another database node. setListView gives each row a horizontal list of that node's
 * last 20 entries by key, shown newest first. Tapping an image stores the entry in static fields
 * and opens UserDrawImage. Card sizes are written into this class's and UsersDrawingFragment's
 * static fields. Without a network connection, the no-connection layouts are shown in place of the
 * lists.
 */
package com.landetia.apps.LearnToDraw.draw;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.landetia.apps.LearnToDraw.Controls.RoundedCornersTransformation;
import com.landetia.apps.LearnToDraw.R;
import com.landetia.apps.LearnToDraw.fragment.UsersDrawingFragment;
import com.landetia.apps.LearnToDraw.models.ImageItem;
import com.landetia.apps.LearnToDraw.models.SubCategoryItem;
import com.landetia.apps.LearnToDraw.viewholders.SectionLayoutViewHolder;
import com.landetia.apps.LearnToDraw.viewholders.SectionViewHolder;

public class MainCategoriesPageActivity extends BaseActivity {

    private AdView mAdView;
    /**
     * Static hand-off of the tapped entry, set together with UsersDrawingFragment.IMAGE_ITEM in
     * the image click handler.
     */
    public static ImageItem IMAGE_ITEM;
    private DatabaseReference mDatabaseReference;
    private FirebaseDatabase mFirebaseDatabase;
    ProgressBar mProgressBar;
    /**
     * Kept so onDestroy can stop the outer adapter's database listener.
     */
    private FirebaseRecyclerAdapter adapter;
    /**
     * Width-to-height ratio of the background image, used to size its Glide load in onCreate.
     */
    private double mRatio;
    private ImageView mWorkWithUsBGImageView;
    /**
     * Card height is the card width plus the users' header height, also copied into
     * UsersDrawingFragment.
     */
    public static int mCardHigh = 0;
    public static int mCardWidth = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRatio = 1.377;
        setContentView(R.layout.category_page);
        // set Staus bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this.getApplicationContext(), R.color.colorPrimaryDark));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.action_add));
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.colorPrimary));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Example: a card width of 300 px and a header of 40 px give mCardWidth 300 and mCardHigh
        // 340, in both classes.
        int cardWidth = Utilities.getCardForMadeByDimintion(this);
        mCardWidth = UsersDrawingFragment.mCardWidth = cardWidth;
        mCardHigh = UsersDrawingFragment.mCardHigh = cardWidth + getResources().getDimensionPixelOffset(R.dimen.item_card_users_header_hight);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        mWorkWithUsBGImageView = findViewById(R.id.work_with_us_bg);
        int width = Utilities.getScreenWidthDimintion(this);
        // width / 3 is integer division, and the quotient is then divided by the double ratio.
        // Example: 1080 gives 360, and 360 / 1.377 = 261.4, truncated to 261.
        int hight = (int) ((width / 3) / mRatio);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.no_internet_connection_logo)
                .override(width / 3, hight)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(R.drawable.work_with_us_bg).apply(options).into(mWorkWithUsBGImageView);
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        // Each child of this node is read as a SubCategoryItem whose name is the path of its
        // section's node.
        mDatabaseReference = mFirebaseDatabase.getReference().child("Draw By Users");
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        final LinearLayout noInternetConnection = findViewById(R.id.no_internet_connection);
        final LinearLayout dataLayout = findViewById(R.id.data_layout);
        mProgressBar = findViewById(R.id.progressBar);
        Utilities.colorProgressBarForDefult(mProgressBar);
        // Connectivity is checked only once, during creation. When offline, no adapter is built
        // and this class never retries.
        if (Utilities.isNetworkConnected(this)) {
            FirebaseRecyclerOptions<SubCategoryItem> sectionOptions = new FirebaseRecyclerOptions.Builder<SubCategoryItem>()
                    .setQuery(mDatabaseReference, SubCategoryItem.class)
                    .build();

            adapter = new FirebaseRecyclerAdapter<SubCategoryItem, SectionLayoutViewHolder>(sectionOptions) {
                @Override
                public SectionLayoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    // Using a custom layout called R.layout.list_item for each item, we create a new instance of the viewholder
                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item, parent, false);
                    return new SectionLayoutViewHolder(view);
                }

                @Override
                protected void onBindViewHolder(final SectionLayoutViewHolder viewHolder, int position, final SubCategoryItem item) {
                    // The spinner is hidden on the first bind, so it stays visible while the node
                    // has no children.
                    mProgressBar.setVisibility(View.GONE);
                    viewHolder.title.setText(item.getName());
                    setListView(viewHolder, item, position);
                }
            };
            // Listening begins before the adapter is attached and ends only in onDestroy, so the
            // list keeps updating while it is in the background.
            adapter.startListening();
            recyclerView.setAdapter(adapter);
        } else {
            noInternetConnection.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }
        setAdView();
    }

    private void setAdView() {
        // Builds and loads a banner request with one registered test device; loading happens in
        // the background.
        mAdView = findViewById(R.id.ad_view);

        // Create an ad request. Check your logcat output for the hashed device ID to
        // get test ads on a physical device. e.g.
        // "Use AdRequest.Builder.addTestDevice("ABCDEF012345") to get test ads on this device."
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) mAdView.destroy();
        // Stops only the outer adapter; the row adapters are stopped by their view holders when a
        // row is rebound.
        if (adapter != null) adapter.stopListening();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (mAdView != null) mAdView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) mAdView.resume();
    }

    /**
     * Runs on every bind of a row, so a recycled or rebound row gets a new adapter for its current
     * section. The section name must be a valid database path.
     */
    private void setListView(final SectionLayoutViewHolder sectionLayoutViewHolder, SubCategoryItem itemList, int index) {
        sectionLayoutViewHolder.recyclerView.setHasFixedSize(true);
        Utilities.colorProgressBarForDefult(sectionLayoutViewHolder.progressBar);
        sectionLayoutViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(sectionLayoutViewHolder.context, OrientationHelper.HORIZONTAL, false));
        sectionLayoutViewHolder.recyclerView.setNestedScrollingEnabled(false);
        final DatabaseReference ref = mFirebaseDatabase.getReference().child(itemList.getName());
        // orderByKey with limitToLast(20) keeps the 20 greatest keys, delivered in ascending key
        // order; getItem below reverses them.
        Query query = ref.orderByKey().limitToLast(20);
        // Checked again for each row; an offline row shows its own no-connection layout and gets
        // no adapter.
        if (Utilities.isNetworkConnected(MainCategoriesPageActivity.this)) {
            FirebaseRecyclerOptions<ImageItem> imageOptions = new FirebaseRecyclerOptions.Builder<ImageItem>()
                    .setQuery(query, ImageItem.class)
                    .build();

            // A recycled row stops the adapter of the section it showed before.
            sectionLayoutViewHolder.stopListening();
            sectionLayoutViewHolder.mAdapter = new FirebaseRecyclerAdapter<ImageItem, SectionViewHolder>(imageOptions) {
                @Override
                public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    // Using a custom layout called R.layout.item_users_draw for each item, we create a new instance of the viewholder
                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_users_draw, parent, false);
                    return new SectionViewHolder(view);
                }

                @Override
                protected void onBindViewHolder(final SectionViewHolder viewHolder, int position, final ImageItem item) {
                    // Hides the row's spinner once any entry binds, so an empty section keeps
                    // spinning.
                    sectionLayoutViewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.title.setText(getString(R.string.draw_by, item.getName()));
                    // Entries with a null or empty list show no image, and a tap does nothing.
                    if (item.getList() != null && item.getList().size() > 0) {
                        // The margin and radius 15 are passed to RoundedCornersTransformation,
                        // which runs after a CenterCrop.
                        int margin = getResources().getDimensionPixelSize(R.dimen.space_image_by_user_margin);
                        RequestOptions myOptions = new RequestOptions()
                                .centerCrop()
                                .error(R.drawable.no_internet_connection_logo);
                        RequestOptions options = myOptions
                                .transform(new CenterCrop(), new RoundedCornersTransformation(MainCategoriesPageActivity.this, 15, margin))
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        // Shows the last element of getImagesList().
                        Glide.with(viewHolder.itemImage.getContext()).load(item.getImagesList().get(item.getImagesList().size() - 1)).apply(options)
                                .into(viewHolder.itemImage);
                        viewHolder.itemImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The entry is handed over through UsersDrawingFragment's static
                                // field, which UserDrawImage reads for "root" 1, the only extra.
                                IMAGE_ITEM = UsersDrawingFragment.IMAGE_ITEM = item;
                                Intent intent = new Intent(getApplicationContext(), UserDrawImage.class);
                                intent.putExtra("root", 1);
                                startActivity(intent);
                                // Utilities.isTimeToADD decides whether an interstitial follows
                                // the detail screen; it is checked after the activity has been
                                // started.
                                if (Utilities.isTimeToADD())
                                    showInterstitle();
                            }
                        });
                    } else {
                        // A recycled holder might still show an earlier entry's image and click
                        // handler, so both are cleared for entries without images.
                        Glide.with(viewHolder.itemImage.getContext()).clear(viewHolder.itemImage);
                        viewHolder.itemImage.setOnClickListener(null);
                    }
                }

                // newest entries first
                public ImageItem getItem(int position) {
                    // Maps display positions from the end of the snapshot list. Example: with 20
                    // items, position 0 reads index 19, the greatest key, and position 19 reads
                    // index 0.
                    return super.getItem(getItemCount() - position - 1);
                }
            };
            sectionLayoutViewHolder.mAdapter.startListening();
            sectionLayoutViewHolder.recyclerView.setAdapter(sectionLayoutViewHolder.mAdapter);
        } else {
            sectionLayoutViewHolder.noInternetConnection.setVisibility(View.VISIBLE);
            sectionLayoutViewHolder.dataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.made_by_user_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // The search view takes its searchable configuration from SearchResultsActivity, so
        // submitted queries open that activity.
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = null;
        if (item != null) {
            searchView = (SearchView) item.getActionView();
        }
        if (searchView != null) {
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(new ComponentName(this, SearchResultsActivity.class)));
        }
        // The search icon is tinted white to match the toolbar's other icons.
        item.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        return super.onCreateOptionsMenu(menu);
    }
}
