/*
 * Shows a grid of user-submitted drawings from the Firebase child named by
 * Utilities.MADE_BY_USERS_KEY, with fixed primary colors and a toolbar titled from action_add.
 * Unlike ImagesListActivity, it queries the whole node with no limit and no reversal, so cards
 * keep the order in which the adapter receives them. The promotion strip is turned into a text
 * label with its icon, container and button hidden. The adapter starts listening in onCreate and
 * stops in onDestroy, and the banner ad follows the pause, resume and destroy callbacks.
 */
package com.landetia.apps.LearnToDraw.draw;

import android.graphics.Rect;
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
import com.landetia.apps.LearnToDraw.R;
import com.landetia.apps.LearnToDraw.models.ImageItem;
import com.landetia.apps.LearnToDraw.viewholders.MadeByUsersRowHolder;

public class MadeByUsers extends BaseActivity {

    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mDatabaseReference;

    public static ImageItem IMAGE_ITEM;
    /**
     * This is a separate static field from ImagesListActivity.mAdapter. onDestroy stops whichever
     * instance was assigned to it last.
     */
    public static FirebaseRecyclerAdapter<ImageItem, MadeByUsersRowHolder> mAdapter;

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

        // setStatusBarColor exists only from API 21 and needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // added and FLAG_TRANSLUCENT_STATUS cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            //for custome status bar color
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.action_add));
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        // getSupportActionBar is non-null because setSupportActionBar was called just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Reads no state, only views, so its place in onCreate depends only on setContentView
        // having run.
        setAppAdvetisment();

        //variables to make sure images spaces and cards hight and width are equals
        mCardWidth = Utilities.getCardWidthDimintion(MadeByUsers.this);
        // Card height is its width plus the header dimension. For example, a width of 300px and a
        // header of 48px give 348px.
        mCardHigh = mCardWidth + getResources().getDimensionPixelOffset(R.dimen.item_card_header_hight);
        int numberOfCol = getResources().getInteger(R.integer.number_of_col);

        mFirebaseDatabase = FirebaseDatabase.getInstance();
        // The listing always comes from the one fixed child. There is no intent key here.
        mDatabaseReference = mFirebaseDatabase.getReference().child(Utilities.MADE_BY_USERS_KEY);
        mProgressBar = findViewById(R.id.progressBar);
        Utilities.colorProgressBarDefult(mProgressBar,
                                    ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

        mImagesRecyclerView = findViewById(R.id.recycler_view);
        mImagesRecyclerView.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this,numberOfCol);
        mImagesRecyclerView.setLayoutManager(manager);
        int spaceHorizantalSize = getResources().getDimensionPixelSize(R.dimen.space_list_horizantal);
        mImagesRecyclerView.addItemDecoration(
                new SpacesItemDecoration(spaceHorizantalSize));
        //make scrooling smooth
        mImagesRecyclerView.setNestedScrollingEnabled(false);

        //layout to show when no internet connection
        LinearLayout connectionLayout = findViewById(R.id.no_internet_connection);
        //layout to show when data shows
        LinearLayout dataLayout = findViewById(R.id.data_layout);
        //check if there is an internet connection or not
        if (Utilities.isNetworkConnected(MadeByUsers.this)) {

            // The whole reference is the query, so every child under the node is loaded and kept
            // in sync.
            FirebaseRecyclerOptions<ImageItem> options =
                    new FirebaseRecyclerOptions.Builder<ImageItem>()
                            .setQuery(mDatabaseReference, ImageItem.class)
                            .build();

            mAdapter = new FirebaseRecyclerAdapter<ImageItem, MadeByUsersRowHolder>(options) {

                @Override
                public MadeByUsersRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                    View viewItem = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.card_item_view, viewGroup, false);
                    return new MadeByUsersRowHolder(viewItem);
                }

                @Override
                protected void onBindViewHolder(MadeByUsersRowHolder holder, final int position, ImageItem imageItem) {
                    // Hides the spinner on the first bind. With no children nothing binds, and the
                    // spinner stays visible.
                    mProgressBar.setVisibility(View.GONE);
                    // Every card uses the draw_by title, and the step count is always hidden.
                    holder.title.setText(getString(R.string.draw_by ,imageItem.getName()));

                    holder.steps.setVisibility(View.GONE);

                    // The last entry of the images list is the thumbnail. No image shows when
                    // the list is null or empty.
                    if (imageItem.getList() != null && imageItem.getList().size() > 0) {
                        RequestOptions requestOptions = new RequestOptions()
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.drawable.no_internet_connection_logo)
                                .fitCenter();
                        Glide.with(holder.itemImage.getContext())
                                .load(imageItem.getImagesList().get(imageItem.getImagesList().size() - 1))
                                .apply(requestOptions)
                                .into(holder.itemImage);
                    } else {
                        // Clears any pending or shown image, so a recycled holder does not show
                        // the previous card's drawing.
                        Glide.with(holder.itemImage.getContext()).clear(holder.itemImage);
                    }
                }

            };
            // The adapter fills only after startListening and stops at onDestroy. It is static, so a
            // newer instance replaces it.
            mAdapter.startListening();
            mImagesRecyclerView.setAdapter(mAdapter);
        }else{
            // Offline, no adapter is built. The no-connection layout replaces the data layout, and
            // this instance does not retry.
            connectionLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }
        // Runs in both branches, so the banner is requested even without a connection.
        setAdView();
    }

    /**
     * Gives each card halfSpace on every side and pads the list by halfSpace, so gaps between
     * cards and at the edges are both the full space. For example, a space of 16 gives 8+8 between
     * cards and 8+8 at the edges.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int halfSpace;

        public SpacesItemDecoration(int space) {
            // Integer division: an odd space such as 15 gives 7 and loses a pixel.
            this.halfSpace = space / 2;

        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            // Only the left padding is compared, so the padding is applied once rather than on
            // every item query.
            if (parent.getPaddingLeft() != halfSpace) {
                parent.setPadding(halfSpace,
                        halfSpace,
                        halfSpace,
                        halfSpace);
                // Lets cards scroll into the padding instead of being clipped at it.
                parent.setClipToPadding(false);
            }

            outRect.top = halfSpace;
            outRect.bottom = halfSpace;
            outRect.left = halfSpace;
            outRect.right = halfSpace;
        }
    }

    /**
     * Runs last in onCreate, so mAdView exists before onResume and onPause use it.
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
        // Releases the ad view, then stops the static adapter's database listening before super.
        if (mAdView != null) {
            mAdView.destroy();
        }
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
     * Reuses the promotion strip as a plain label: it sets a fixed text, hides the icon, container
     * and button, and sets a background. It adds no click handling.
     */
    private void setAppAdvetisment(){
        //layout to show app advirtisments
        LinearLayout setAppAdvetisementLayout = findViewById(R.id.app_ad_countainer);
        //text view which will cantain the app name
        TextView appName = findViewById(R.id.app_name);
        //image view to carry the app icone
        ImageView appIcone= findViewById(R.id.app1);

        appName.setText(getResources().getString(R.string.images_made_by_users));
        // setTextSize with a bare float uses scaled pixels, so 13 follows the user's font scale.
        appName.setTextSize(13);
        appIcone.setVisibility(View.GONE);

        //layout to carry the app name and download button
        LinearLayout containerLayout = findViewById(R.id.container_layout);
        containerLayout.setVisibility(View.GONE);

        //button to carry the download button and its functioon
        mDownloadButton = findViewById(R.id.app_download);
        mDownloadButton.setVisibility(View.GONE);

        //set the background
        setAppAdvetisementLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_prime_color_80));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow finishes this activity and returns to the screen that started it. The
            // call then still reaches super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
