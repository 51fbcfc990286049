/*
 * Shows a dialog that pages through a fixed list of eight other drawing apps, one at a time, with
 * a cover image, a name and a button that opens the app's link. onCreate builds the list, and
 * onCreateView inflates the layout, wires the buttons and shows the entry at mSelectedApp.
 * onActivityCreated then sizes the dialog from coverWidth, which setCoverParams has already
 * computed by then. Every button handler changes or reads mSelectedApp, and setAppInfo redraws
 * from it.
 */
package com.landetia.apps.LearnToDraw.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landetia.apps.LearnToDraw.R;
import com.landetia.apps.LearnToDraw.Utilities.Constants;
import com.landetia.apps.LearnToDraw.draw.MainActivity;
import com.landetia.apps.LearnToDraw.draw.Utilities;
import com.landetia.apps.LearnToDraw.models.AppInfo;

public class MoreFragment extends DialogFragment {
    public static final String TAG = "MoreFragment";
    /**
     * Set in setCoverParams during onCreateView and read by setupDialogHeight. It stays 0 until
     * the view has been created.
     */
    private int coverWidth;
    private AppInfo[] mAppInfoList;
    private ImageView mCoverImage;
    private TextView mAppNameTextView;
    private ImageButton mNextImageButton;
    private ImageButton mPreviousButton;
    private Button mDownloadImageButton;
    /**
     * Index into mAppInfoList of the entry on screen. It starts at the first entry.
     */
    private int mSelectedApp = 0;
    private View mFragmentView;
    private MainActivity mActivity;


    public MoreFragment() {
    }

    /**
     * Sets a dialog style with no title bar and the light dialog theme, so the cover and name fill
     * the window.
     */
    @SuppressLint("ValidFragment")
    public MoreFragment(AppCompatActivity activity) {
        mActivity = (MainActivity) activity;
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyleLight);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the host again, so the field is set whichever constructor ran. The cast fails
        // unless the host is a MainActivity.
        mActivity = (MainActivity) getActivity();
        // The array order is the paging order. Names come from getString, which needs the fragment
        // attached, so the list is built here and not at construction.
        mAppInfoList = new AppInfo[]{new AppInfo(getString(R.string.app_name_cartoon), R.drawable.c_cartoon, Constants.CARTOON_DRAW), new AppInfo(getString(R.string.app_name_paint), R.drawable.icone, Constants.PAINT_DRAW),
                new AppInfo(getString(R.string.app_name_anime), R.drawable.animy_draw, Constants.ANIME_DRAW), new AppInfo(getString(R.string.app_name_animales), R.drawable.c_animal, Constants.ANIMAL_DRAW),
                new AppInfo(getString(R.string.app_name_human), R.drawable.cover_face, Constants.FACE_DRAW), new AppInfo(getString(R.string.app_name_nature), R.drawable.natural, Constants.NUTURAL_DRAW),
                new AppInfo(getString(R.string.app_name_advance_draw_app), R.drawable.advance_cover, Constants.ADVANCE_DRAW),
                new AppInfo(getString(R.string.app_name_makeup), R.drawable.makeup_cover, Constants.MAKEUP)};

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.more_apps, container, false);
        // Must run after mFragmentView is assigned, because every lookup inside it goes through
        // that view.
        setupViewsInner();
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so coverWidth and mFragmentView are both ready when the dialog
        // is sized.
        setupDialogHeight();
    }

    private void setCoverParams() {
        coverWidth = calculateCoverWidth();
        ViewGroup.LayoutParams params = mCoverImage.getLayoutParams();
        params.width = coverWidth;
        // Keeps the cover at a 2:1 width-to-height ratio.
        params.height = coverWidth / 2;
        mCoverImage.setLayoutParams(params);

    }

    private void setupViewsInner() {
        mCoverImage = mFragmentView.findViewById(R.id.imageId);
        mAppNameTextView = mFragmentView.findViewById(R.id.appName);
        mNextImageButton = mFragmentView.findViewById(R.id.nextImageButton);
        mPreviousButton = mFragmentView.findViewById(R.id.previousImageButton);
        mDownloadImageButton = mFragmentView.findViewById(R.id.downloadButton);
        setCoverParams();
        setAppInfo();

        mNextImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances the index and redraws only while it is still a valid position.
                // setAppInfo disables this button on the last entry.
                mSelectedApp += 1;
                if (mSelectedApp <= mAppInfoList.length - 1) {
                    setAppInfo();
                }
            }
        });
        mPreviousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back and redraws only while the index is still 0 or more. The button is
                // disabled on the first entry.
                mSelectedApp -= 1;
                if (mSelectedApp >= 0) {
                    setAppInfo();
                }
            }
        });

        mDownloadImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the selected entry's URL with whatever app handles ACTION_VIEW for it.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(mAppInfoList[mSelectedApp].getAppUrl()));
                startActivity(intent);
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void setAppInfo() {
        try {
            Glide.with(MoreFragment.this).load(mAppInfoList[mSelectedApp].getDrawableCover()).into(mCoverImage);
            mAppNameTextView.setText(mAppInfoList[mSelectedApp].getAppName());
            // Both buttons are re-enabled first, and then the one at an end is switched off. Index
            // 0 disables previous, and index 7 of the eight entries disables next.
            mPreviousButton.setEnabled(true);
            mNextImageButton.setEnabled(true);
            if (mSelectedApp == 0) {
                mPreviousButton.setEnabled(false);

            } else if (mSelectedApp == (mAppInfoList.length - 1)) {
                mNextImageButton.setEnabled(false);
            }

        } catch (Exception e) {
        }
    }


    private int calculateCoverWidth() {
        int[] dimension = Utilities.getScreenSize(getActivity());
        int width = Math.min(dimension[0], dimension[1]);
        // Uses 81.25% of the shorter screen side, so the width is the same in either orientation.
        // For example, a 1080×1920 screen gives 1080 × 0.8125 = 877.5, which is truncated to 877.
        return (int) (width * 0.8125f);
    }


    private void setupDialogHeight() {
        // The dialog is the cover height plus a fixed block for the name and buttons. A coverWidth
        // of 877 gives 438 plus more_info_hight pixels.
        int height = (coverWidth / 2) + this.getResources().getDimensionPixelSize(R.dimen.more_info_hight);
        ViewGroup.LayoutParams params;
        // Reuses existing layout params when the view has them. Otherwise it creates new ones with
        // the same width and height.
        if (mFragmentView.getLayoutParams() != null) {
            params = mFragmentView.getLayoutParams();
            params.height = height;
            params.width = coverWidth;
        } else {
            params = new ViewGroup.LayoutParams(coverWidth, height);
        }

        mFragmentView.setLayoutParams(params);


    }




}
