/*
 * Shows a grid of search results fed by a live FirebaseUI adapter over a prefix query on the
 * "name" child of the user drawings node, reusing the sub category screen's layout. Each card
 * shows the author line and the last picture of the drawing. The adapter and the card width are
 * kept in static fields. The adapter listens from onCreate until onDestroy; without a network, the
 * grid is hidden and a no-connection view is shown.
 */
package com.landetia.apps.LearnToDraw.draw;

import android.app.SearchManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.landetia.apps.LearnToDraw.R;
import com.landetia.apps.LearnToDraw.models.ImageItem;
import com.landetia.apps.LearnToDraw.viewholders.SearchResultViewHolder;

/**
 * The search target: lists the drawings of Utilities.MADE_BY_USERS_KEY whose name starts with
 * the query of the ACTION_SEARCH intent.
 */
public class SearchResultsActivity extends BaseActivity {

    /**
     * Static, read by SearchResultViewHolder: the tapped drawing, this list's adapter and the
     * card width.
     */
    public static ImageItem IMAGE_ITEM;
    /**
     * Static and replaced on each onCreate that is online. onDestroy stops whichever adapter the
     * field holds at that moment.
     */
    public static FirebaseRecyclerAdapter<ImageItem, SearchResultViewHolder> mAdapter;
    /**
     * Computed before the grid is built, so holders created afterwards see the current width.
     */
    public static int mCardWidth;
    private ProgressBar mProgressBar;
    private AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the sub category layout. Its app ad container is hidden below, and ad_view
        // carries the banner instead.
        setContentView(R.layout.activity_sub_category);
        // The query text also becomes the toolbar title.
        String query = getIntent().getStringExtra(SearchManager.QUERY);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(query);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        findViewById(R.id.app_ad_countainer).setVisibility(View.GONE);
        mProgressBar = findViewById(R.id.progressBar);
        Utilities.colorProgressBarForDefult(mProgressBar);
        mCardWidth = Utilities.getCardWidthDimintion(this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // The column count comes from a resource, so it can differ between screen configurations.
        recyclerView.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.number_of_col)));
        if (Utilities.isNetworkConnected(this)) {
            // Names from the query up to the query followed by the highest character: every name
            // that starts with the query.
            Query search = FirebaseDatabase.getInstance().getReference().child(Utilities.MADE_BY_USERS_KEY)
                    .orderByChild("name").startAt(query).endAt(query + "\uf8ff");
            // Database string ordering is case-sensitive, so the query "cat" does not match a name
            // that starts with "Cat".
            FirebaseRecyclerOptions<ImageItem> options = new FirebaseRecyclerOptions.Builder<ImageItem>()
                    .setQuery(search, ImageItem.class)
                    .build();
            mAdapter = new FirebaseRecyclerAdapter<ImageItem, SearchResultViewHolder>(options) {
                @Override
                public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new SearchResultViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.card_item_view, parent, false));
                }

                @Override
                protected void onBindViewHolder(SearchResultViewHolder holder, int position, ImageItem imageItem) {
                    // The spinner is hidden only when a result binds, so it keeps spinning when
                    // nothing matches.
                    mProgressBar.setVisibility(View.GONE);
                    // The title is the draw_by string formatted with the item's name.
                    holder.title.setText(getString(R.string.draw_by, imageItem.getName()));
                    holder.steps.setVisibility(View.GONE);
                    // Only a drawing whose list is non-empty gets a picture.
                    if (imageItem.getList() != null && imageItem.getList().size() > 0) {
                        RequestOptions requestOptions = new RequestOptions()
                                .centerCrop()
                                .error(R.drawable.no_internet_connection_logo)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        // Shows the last entry of the images list; with three pictures, that is
                        // index 2.
                        Glide.with(holder.itemImage.getContext())
                                .load(imageItem.getImagesList().get(imageItem.getImagesList().size() - 1))
                                .apply(requestOptions)
                                .into(holder.itemImage);
                    } else {
                        // Clearing cancels any load a recycled holder still has and empties the
                        // view, so an old picture does not appear on a drawing without images.
                        Glide.with(holder.itemImage.getContext()).clear(holder.itemImage);
                    }
                }
            };
            // Listening starts before the adapter is attached and ends only in onDestroy, so
            // updates keep arriving while the activity is in the background.
            mAdapter.startListening();
            recyclerView.setAdapter(mAdapter);
        } else {
            // Offline, no query is run and nothing retries it; the screen has to be opened again.
            findViewById(R.id.no_internet_connection).setVisibility(View.VISIBLE);
            findViewById(R.id.data_layout).setVisibility(View.GONE);
        }
        // The banner loads whether or not the device is online.
        mAdView = findViewById(R.id.ad_view);
        mAdView.loadAd(new AdRequest.Builder().build());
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
        // Null only when no online onCreate has built an adapter yet.
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen, and the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
