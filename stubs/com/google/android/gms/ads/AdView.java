// Stand-in for the ad SDK's banner AdView (not served here). With no network, a load succeeds at
// once: the view shows a plain placeholder with the word "Ad" and tells its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private AdListener adListener;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Succeeds at once and calls onAdLoaded here; the SDK loads asynchronously and may report
     * failure.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        if (adListener != null)
            adListener.onAdLoaded();
    }
}
