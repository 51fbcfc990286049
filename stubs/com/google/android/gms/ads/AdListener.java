// Stand-in for Google Mobile Ads' AdListener: the app subclasses it; no ad ever calls it here.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
