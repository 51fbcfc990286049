/*
 * Shows the sub categories of the category chosen through MainActivity's static fields, with the
 * status bar and toolbar in the category colours. A FirebaseUI adapter lists the children of the
 * node named by CATEGORY_KEY as tiles. setCardSize stores the tile size statically before the grid
 * is built, so holders made here or by SectionListDataAdapter size themselves from it. Offline,
 * the data area is replaced by a no-connection view.
 */
package com.landetia.apps.LearnToDraw.draw;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.FirebaseDatabase;
import com.landetia.apps.LearnToDraw.R;
import com.landetia.apps.LearnToDraw.models.SubCategoryItem;
import com.landetia.apps.LearnToDraw.viewholders.SingleItemRowHolder;

/**
 * Shows, in the category's colours, the sub categories of the database node
 * MainActivity.CATEGORY_KEY as a grid of tiles. A tile opens ImagesListActivity for its node.
 */
public class SubCategoryActivity extends BaseActivity {

    /**
     * Static, read by SingleItemRowHolder and ImagesListActivity: the sub category tapped last
     * and the tile size.
     */
    public static String SUB_CATEGORY_KEY;
    /**
     * Written only by setCardSize, and zero until it has run once.
     */
    public static int mCardWidth;
    public static int mCardHigh;
    /**
     * An instance field, so each screen stops only the adapter it built.
     */
    private FirebaseRecyclerAdapter<SubCategoryItem, SingleItemRowHolder> mAdapter;
    private ProgressBar mProgressBar;
    private AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        // setStatusBarColor exists from Lollipop on. Older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The bars-background flag must be set and the translucent flag cleared, or the status
            // bar colour is not drawn.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Utilities.getColorDark(this));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        // CATEGORY_KEY must be set before this screen starts, because it serves as both the title
        // and the database path.
        toolbar.setTitle(MainActivity.CATEGORY_KEY);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Utilities.getColor(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        findViewById(R.id.app_ad_countainer).setVisibility(View.GONE);
        mProgressBar = findViewById(R.id.progressBar);
        Utilities.colorProgressBar(mProgressBar);
        // Runs before the grid is set up, so the first holders read the current size.
        setCardSize(this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // The column count comes from a resource and can change with the configuration.
        recyclerView.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.sub_col_num)));
        if (Utilities.isNetworkConnected(this)) {
            // Each direct child of the category node becomes one tile, parsed as a
            // SubCategoryItem.
            FirebaseRecyclerOptions<SubCategoryItem> options = new FirebaseRecyclerOptions.Builder<SubCategoryItem>()
                    .setQuery(FirebaseDatabase.getInstance().getReference().child(MainActivity.CATEGORY_KEY), SubCategoryItem.class)
                    .build();
            mAdapter = new FirebaseRecyclerAdapter<SubCategoryItem, SingleItemRowHolder>(options) {
                @Override
                public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new SingleItemRowHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.sub_category_item, parent, false));
                }

                @Override
                protected void onBindViewHolder(SingleItemRowHolder holder, int position, SubCategoryItem item) {
                    // Hidden on the first tile, so it keeps spinning while the node is empty.
                    mProgressBar.setVisibility(View.GONE);
                    holder.tvTitle.setText(item.getName());
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .error(R.drawable.no_internet_connection_logo)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    // All cache stages are kept, so after the first load the tile pictures come
                    // back without fetching again.
                    Glide.with(holder.itemImage.getContext()).load(item.getImage()).apply(options).into(holder.itemImage);
                }
            };
            // Listening starts before the adapter is attached and stops only in onDestroy.
            mAdapter.startListening();
            recyclerView.setAdapter(mAdapter);
        } else {
            findViewById(R.id.no_internet_connection).setVisibility(View.VISIBLE);
            findViewById(R.id.data_layout).setVisibility(View.GONE);
        }
        mAdView = findViewById(R.id.ad_view);
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Tile size of SingleItemRowHolder: sub_col_num columns wide, a square image plus the title
     * strip high.
     */
    public static void setCardSize(Context context) {
        mCardWidth = Utilities.getSubCardWidthDimintion(context);
        // Height is the width plus the header dimension; for example, width 300 and header 48 give
        // 348.
        mCardHigh = mCardWidth + context.getResources().getDimensionPixelOffset(R.dimen.item_card_header_hight);
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass pause and resumed after the superclass resume.
        mAdView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdView.resume();
    }

    @Override
    protected void onDestroy() {
        mAdView.destroy();
        // Null when the screen opened offline, since no adapter was built.
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen, and the call still reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
