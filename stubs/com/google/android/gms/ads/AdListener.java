// Stand-in for the ad SDK's AdListener (not served here): the two events that the app listens to.
package com.google.android.gms.ads;

/**
 * The SDK's AdListener also has other callbacks.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
