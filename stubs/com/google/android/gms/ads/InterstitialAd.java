// Stand-in for the ad SDK's InterstitialAd (not served here). With no network, a load succeeds at
// once; show() uses the loaded ad up and tells the listener that it closed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (adListener != null)
            adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Displays nothing; the SDK calls onAdClosed only after the user dismisses the ad.
     */
    public void show() {
        loaded = false;
        if (adListener != null)
            adListener.onAdClosed();
    }
}
