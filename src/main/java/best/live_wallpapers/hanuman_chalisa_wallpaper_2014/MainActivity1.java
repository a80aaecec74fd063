/*
 * Launcher activity. It creates the shared interstitial and its one-minute timer, preloads a
 * banner when a network is connected, then opens Love_Launch_Page1 and finishes itself. The static
 * fields outlive this activity and are read and changed by the launch page's ad gate, so they must
 * be set before that page starts.
 */
package best.live_wallpapers.hanuman_chalisa_wallpaper_2014;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import best.live_wallpapers.hanuman_chalisa_wallpaper_2014.ads.AdManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher: sets up the interstitial and its timer, preloads the launch page's banner and
 * opens the launch page.
 */
public class MainActivity1 extends Activity {

    /** Read by the launch page's ad gate, which shows it and loads the next one. */
    public static InterstitialAd interstitialAd;
    /** Interstitials closed since the timer last ran out. */
    public static int adCount = 0;
    /** Started when an interstitial closes; when it runs out, the gate shows an ad again. */
    public static CountDownTimer adTimer;
    public static boolean skipFirstAd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        // Loading starts here so that an interstitial can be ready by the time the launch page's
        // buttons are tapped.
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build());

        // The timer runs 60000 ms with a tick each second. onTick does nothing; only the end
        // matters, when onFinish sets adCount back to zero.
        adTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                adCount = 0;
            }
        };

        // Without a connected network no banner is preloaded, and preloadedAd keeps its previous
        // value.
        if (AdManager.canShowAds(getApplicationContext()))
            AdManager.preloadedAd = new AdManager.PreloadedAd(getApplicationContext());

        startActivity(new Intent(this, Love_Launch_Page1.class));
        // Finishing removes the launcher from the back stack, so Back from the launch page does
        // not return here.
        finish();
    }
}
