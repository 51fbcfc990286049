/*
 * Shows a grid of drawing cards read from Firebase Realtime Database, from the child named by the
 * "key" intent extra or, when that extra is null or "0", from the child named by
 * SubCategoryActivity.SUB_CATEGORY_KEY. onCreate makes that choice once, and the same choice then
 * sets the status bar, toolbar and progress bar colors, whether the app promotion strip shows, and
 * how each card's title and step count are bound. A FirebaseRecyclerAdapter over the last 50 keys
 * fills the grid, reversed so that the greatest key comes first. The adapter starts listening in
 * onCreate and stops in onDestroy, while the banner ad follows the pause, resume and destroy
 * callbacks.
 */
package com.landetia.apps.LearnToDraw.draw;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.landetia.apps.LearnToDraw.Controls.CircleTransform;
import com.landetia.apps.LearnToDraw.R;
import com.landetia.apps.LearnToDraw.models.ImageItem;
import com.landetia.apps.LearnToDraw.viewholders.SingleImageItemRowHolder;

public class ImagesListActivity extends BaseActivity {

    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mDatabaseReference;

    public static ImageItem IMAGE_ITEM;
    public static FirebaseRecyclerAdapter<ImageItem, SingleImageItemRowHolder> mAdapter;
    /**
     * Name of the database child to list, or null for the sub-category listing. It is static, so
     * it outlives this instance and is shared with every later one.
     */
    public static String key;

    RecyclerView mImagesRecyclerView;
    private AdView mAdView;
    private Button mDownloadButton;
    //variables to make sure images spaces and cards hight and width are equals
    public static int mCardWidth;
    public static int mCardHigh;

    ProgressBar mProgressBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);

        mProgressBar = findViewById(R.id.progressBar);

        // key is reassigned only when the intent carries extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The value "0" counts as no key, so both "0" and a missing extra lead to the
            // sub-category listing.
            if (bundle.getString("key") != null && !bundle.getString("key").equalsIgnoreCase("0")) {
                key = bundle.getString("key");
            } else {
                key = null;
            }
        }
        // setStatusBarColor exists only from API 21, and it takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added and FLAG_TRANSLUCENT_STATUS cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            //for custome status bar color
            if (key != null && key.length() > 0) {
                window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
            } else {
                window.setStatusBarColor(Utilities.getColorDark(this));
            }
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        // A keyed listing uses the fixed primary colors and the key as its title. Otherwise the
        // title is the sub-category key and the colors come from Utilities.
        if (key != null && key.length() > 0) {
            toolbar.setTitle(key);
            setSupportActionBar(toolbar);
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            Utilities.colorProgressBarForDefult(mProgressBar);
        } else {
            toolbar.setTitle(SubCategoryActivity.SUB_CATEGORY_KEY);
            setSupportActionBar(toolbar);
            toolbar.setBackgroundColor(Utilities.getColor(this));
            Utilities.colorProgressBar(mProgressBar);
        }
        // getSupportActionBar is non-null here because both branches above call
        // setSupportActionBar first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Must run after key is read from the intent, because the strip's visibility branches on
        // key.
        setAppAdvetisment();

        //variables to make sure images spaces and cards hight and width are equals
        mCardWidth = Utilities.getCardWidthDimintion(ImagesListActivity.this);
        // Card height is its width plus the header dimension. For example, a 300px width with a
        // 48px header gives 348px.
        mCardHigh = mCardWidth + getResources().getDimensionPixelOffset(R.dimen.item_card_header_hight);
        // The column count is a resource, so it can differ by screen configuration.
        int numberOfCol = getResources().getInteger(R.integer.number_of_col);

        mFirebaseDatabase = FirebaseDatabase.getInstance();
        if (key != null && key.length() > 0) {
            mDatabaseReference = mFirebaseDatabase.getReference().child(key);
        } else {
            mDatabaseReference = mFirebaseDatabase.getReference().child(SubCategoryActivity.SUB_CATEGORY_KEY);
        }
        mImagesRecyclerView = findViewById(R.id.recycler_view);
        mImagesRecyclerView.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this, numberOfCol);

        mImagesRecyclerView.setLayoutManager(manager);
        int spaceHorizantalSize = getResources().getDimensionPixelSize(R.dimen.space_list_horizantal);
        // Adds half the spacing around each card and pads the list by the same amount, so inner
        // and outer gaps match.
        mImagesRecyclerView.addItemDecoration(
                new SpacesItemDecoration(spaceHorizantalSize));
        //make scrooling smooth
        mImagesRecyclerView.setNestedScrollingEnabled(false);


        //layout to show when no internet connection
        LinearLayout connectionLayout = findViewById(R.id.no_internet_connection);
        //layout to show when data shows
        LinearLayout dataLayout = findViewById(R.id.data_layout);
        //check if there is an internet connection or not
        if (Utilities.isNetworkConnected(ImagesListActivity.this)) {

            // orderByKey().limitToLast(50) keeps the 50 greatest keys, or every child if there are
            // fewer than 50.
            Query lastItemsQuery = mDatabaseReference.orderByKey().limitToLast(50);

            FirebaseRecyclerOptions<ImageItem> options =
                    new FirebaseRecyclerOptions.Builder<ImageItem>()
                            .setQuery(lastItemsQuery, ImageItem.class)
                            .build();

            mAdapter = new FirebaseRecyclerAdapter<ImageItem, SingleImageItemRowHolder>(options) {

                @Override
                public SingleImageItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                    View viewItem = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.card_item_view, viewGroup, false);
                    return new SingleImageItemRowHolder(viewItem);
                }

                @Override
                protected void onBindViewHolder(SingleImageItemRowHolder holder, final int position, ImageItem imageItem) {
                    // The spinner hides on the first bind. If the node has no children, nothing is
                    // bound and the spinner stays visible.
                    mProgressBar.setVisibility(View.GONE);
                    // Keyed cards hide the step count and use the draw_by title. Sub-category
                    // cards show the list size as steps (0 when the list is null), and category 6
                    // uses the ordered_by title format.
                    if (key != null && key.length() > 0) {
                        holder.steps.setVisibility(View.GONE);
                        holder.title.setText(getString(R.string.draw_by, imageItem.getName()));
                    } else {
                        holder.steps.setText(getString(R.string.steps, String.valueOf(imageItem.getList() != null ? imageItem.getList().size() : 0)));
                        if (MainActivity.CATEGORY_ID != 6) {
                            holder.title.setText(imageItem.getName());
                        }else{
                            holder.title.setText(getString(R.string.ordered_by, imageItem.getName()));
                        }
                    }

                    // The last entry of the images list is the thumbnail. Items whose list is null
                    // or empty show no image.
                    if (imageItem.getList() != null && imageItem.getList().size() > 0) {
                        RequestOptions requestOptions = new RequestOptions()
                                .centerCrop()
                                .error(R.drawable.no_internet_connection_logo)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(holder.itemImage.getContext())
                                .load(imageItem.getImagesList().get(imageItem.getImagesList().size() - 1))
                                .apply(requestOptions)
                                .into(holder.itemImage);
                    } else {
                        // Clearing cancels any pending load and empties the view, so a recycled
                        // holder does not keep the previous card's image.
                        Glide.with(holder.itemImage.getContext()).clear(holder.itemImage);
                    }
                }

                // shows the newest items first
                @Override
                public ImageItem getItem(int position) {
                    // Mirrors the position. With 50 items, position 0 reads index 49 (the greatest
                    // key) and position 49 reads index 0.
                    return super.getItem(getItemCount() - position - 1);
                }
            };
            // The adapter fills only after startListening and stops at onDestroy. It is static, so a
            // newer instance replaces it.
            mAdapter.startListening();
            mImagesRecyclerView.setAdapter(mAdapter);
        } else {
            // Without a connection no query or adapter is made. The no-connection layout replaces
            // the data layout, and this instance does not retry.
            connectionLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }
        // Runs in both branches, so the banner loads even when offline.
        setAdView();
    }

    /**
     * Each card gets halfSpace on every side and the list is padded by halfSpace, so every gap is
     * the full space. For example, with space 16: 8+8 between neighbours, and 8 padding plus 8
     * offset at the edges.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int halfSpace;

        public SpacesItemDecoration(int space) {
            // Integer division drops an odd pixel: a space of 15 gives a halfSpace of 7.
            this.halfSpace = space / 2;

        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            // Checks the left padding only, so the padding is set once on the first offset query
            // instead of for every item.
            if (parent.getPaddingLeft() != halfSpace) {
                parent.setPadding(halfSpace,
                        halfSpace,
                        halfSpace,
                        halfSpace);
                // Lets cards scroll through the padded area instead of being clipped at it.
                parent.setClipToPadding(false);
            }

            outRect.top = halfSpace;
            outRect.bottom = halfSpace;
            outRect.left = halfSpace;
            outRect.right = halfSpace;
        }
    }

    /**
     * Called last in onCreate, so mAdView is set before onResume calls resume on it.
     */
    private void setAdView() {
        // Gets the ad view defined in the layout.
        mAdView = findViewById(R.id.ad_view);

        // Create an ad request. Check your logcat output for the hashed device ID
        // to get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Stops the static adapter, which is whichever instance most recently assigned it.
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Shows the promotion strip only when key is null and the category is 1 to 5. It tests key ==
     * null alone, so an empty key string hides the strip, while the rest of onCreate treats an
     * empty key like no key.
     */
    private void setAppAdvetisment() {
        //layout to show app advirtisments
        LinearLayout setAppAdvetisementLayout = findViewById(R.id.app_ad_countainer);
        if (key == null) {
            if (MainActivity.CATEGORY_ID == 1 || MainActivity.CATEGORY_ID == 2
                    || MainActivity.CATEGORY_ID == 3 || MainActivity.CATEGORY_ID == 5
                    || MainActivity.CATEGORY_ID == 4) {
                //text view which will cantain the app name
                TextView appName = findViewById(R.id.app_name);
                //image view to carry the app icone
                ImageView appIcone = findViewById(R.id.app1);
                //layout to carry the app name and download button
                LinearLayout containerLayout = findViewById(R.id.container_layout);
                Utilities.setViewColorBackground(containerLayout);


                appName.setText(Utilities.getAppName(ImagesListActivity.this));

                //button to carry the download button and its functioon
                mDownloadButton = findViewById(R.id.app_download);

                mDownloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the URL from Utilities.getAppUrl with ACTION_VIEW, which lets the
                        // system pick a handler.
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW, Uri.parse(Utilities.getAppUrl(getApplicationContext())));
                        startActivity(intent);
                    }
                });
                setAppAdvetisementLayout.setBackgroundColor(Utilities.getColor80(ImagesListActivity.this));
                Utilities.setControlBackground(mDownloadButton, Utilities.getColorDark(this));
                // The app icon is loaded with a circular transform and fully disk-cached.
                RequestOptions requestOptions = new RequestOptions()
                        .transform(new CircleTransform(ImagesListActivity.this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(ImagesListActivity.this)
                        .load(Utilities.getAppIcone(ImagesListActivity.this))
                        .apply(requestOptions)
                        .into(appIcone);
            } else {
                setAppAdvetisementLayout.setVisibility(View.GONE);
            }
        } else {
            setAppAdvetisementLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow finishes this activity and returns to whichever screen started it. The
            // call still falls through to super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
