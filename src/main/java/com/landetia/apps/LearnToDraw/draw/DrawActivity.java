/*
 * Shows an item's images one page at a time in a ViewPager, with next and back buttons and a
 * "current / total" counter. mPosition is the single shared index. The buttons change it within
 * bounds and move the pager, and the pager's page-selected callback writes it back when the user
 * swipes, so both paths keep the counter in step. A banner AdView is loaded at the end of onCreate
 * and follows the activity's pause, resume and destroy.
 */
package com.landetia.apps.LearnToDraw.draw;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.landetia.apps.LearnToDraw.R;
import com.landetia.apps.LearnToDraw.adapters.CustomPagerAdapter;
import com.landetia.apps.LearnToDraw.models.ImageItem;

public class DrawActivity extends AppCompatActivity {
    ViewPager mViewPager;
    private ImageButton mNextButton;
    private ImageButton mBackButton;
    private TextView mCurrentTextView;
    private TextView mAllTextView;
    private int mPosition = 0;
    private ImageItem mImageItem;
    private AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fr_image_pager);
        // The item must be fetched first because the toolbar title, counter and adapter all read
        // it.
        mImageItem = getImageItem();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Utilities.getColorDark(this));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);

        // The name becomes the toolbar title only when it is non-null and MainActivity.CATEGORY_ID
        // is not 6; otherwise the toolbar keeps its default title.
        if (mImageItem.getName() != null &&
                MainActivity.CATEGORY_ID != 6) {
            toolbar.setTitle(mImageItem.getName());
        }
        setSupportActionBar(toolbar);

        toolbar.setBackgroundColor(Utilities.getColor(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mNextButton = findViewById(R.id.next_button);
        mBackButton = findViewById(R.id.back_button);
        mCurrentTextView = findViewById(R.id.current_number);
        mAllTextView = findViewById(R.id.all_numbers);
        // Runs after both counter views are found, since it writes to them.
        setInisialValueOfImageCount();

        mViewPager = this.findViewById(R.id.viewpager);
        mViewPager.setAdapter(new CustomPagerAdapter(this, mImageItem.getImagesList()));

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last index, e.g. with 4 images the position never goes past 3,
                // shown as "4".
                if (mPosition < mImageItem.getImagesList().size() - 1) {
                    mPosition = mPosition + 1;
                    updatePositionTextView();
                    // setCurrentItem also fires onPageSelected, which sets the same position
                    // again.
                    mViewPager.setCurrentItem(mPosition);
                }
            }
        });

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at index 0, so back on the first page does nothing.
                if (mPosition > 0) {
                    mPosition = mPosition - 1;
                    updatePositionTextView();
                    mViewPager.setCurrentItem(mPosition);
                }
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps mPosition in line with swipes, so the buttons continue from the page
                // actually shown.
                mPosition = position;
                updatePositionTextView();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setAdView();
    }

    private void setAdView() {
        mAdView = findViewById(R.id.ad_view);
        // Builds the banner request with a registered test device id.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity is torn down.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the banner before the activity pauses, and onResume resumes it after the activity
        // resumes.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen and returns to the previous one.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The item to page. Subclasses that are opened from other screens take it from elsewhere.
     */
    protected ImageItem getImageItem() {
        // Reads the static item held by ImagesListActivity, so that field must be set before this
        // activity starts.
        return ImagesListActivity.IMAGE_ITEM;
    }

    private void updatePositionTextView() {
        // mPosition is zero-based, and the counter shows it one-based.
        mCurrentTextView.setText(String.valueOf(mPosition + 1));
    }

    private void setInisialValueOfImageCount() {
        // A null or empty list shows "0" of "0"; otherwise the counter starts at "1" of the list
        // size.
        if (mImageItem.getImagesList() != null && mImageItem.getImagesList().size() > 0) {
            mCurrentTextView.setText("1");
            mAllTextView.setText(mImageItem.getImagesList().size() + "");
        } else {
            mCurrentTextView.setText("0");
            mAllTextView.setText("0");
        }
    }
}
