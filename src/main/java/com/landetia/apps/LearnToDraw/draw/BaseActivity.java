/*
 * Base activity that owns one interstitial ad in a static field shared by the whole app. Each
 * onCreate replaces the ad object, sets its unit id, loads a request, and reloads after every
 * close so that a later show has content. The static showInterstitle shows the ad only once it has
 * loaded.
 */
package com.landetia.apps.LearnToDraw.draw;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.landetia.apps.LearnToDraw.R;

public class BaseActivity extends AppCompatActivity {

    public static InterstitialAd mInterstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        setInterstitle();
        requestNewOne();

        // Reloading on close means each shown ad is replaced by a new request without the caller
        // doing anything.
        mInterstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewOne();
            }
        });
    }

    private void setInterstitle() {
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getString(R.string.intistital_ad_unit_id));
    }

    public void requestNewOne() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitial.loadAd(adRequest);
    }

    /**
     * Requires that some BaseActivity onCreate has already run to create mInterstitial.
     */
    public static void showInterstitle(){
        if (mInterstitial.isLoaded()) {
            mInterstitial.show();
        }
    }

}
