/*
 * Builds and places banner ads. A banner preloaded by PreloadedAd, or one loaded on demand by
 * loadAd, is put into a FrameLayout by showAd, which also hides the loading text. canShowAds gates
 * all of this on a connected network. Every banner uses the same ad unit id and a request that
 * names the device_id string as a test device.
 */
package best.live_wallpapers.hanuman_chalisa_wallpaper_2014.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import best.live_wallpapers.hanuman_chalisa_wallpaper_2014.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Fills the launch page's banner frame: with the ad that the launcher preloaded, or with a fresh
 * load while the loading text shows.
 */
public class AdManager {

    /**
     * Created lazily by getInstance. AdManager holds no instance state, so every caller shares
     * this one object.
     */
    private static AdManager instance;
    /** Set by the launcher where ads can be shown; null otherwise. */
    public static PreloadedAd preloadedAd;

    public static AdManager getInstance() {
        if (instance == null)
            instance = new AdManager();
        return instance;
    }

    /** Ads are shown only while the device has a connected network. */
    public static boolean canShowAds(Context context) {
        // getActiveNetworkInfo returns null when there is no active network. That case, and a
        // network that is not yet connected, both mean no ads.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    static AdView newBanner(Context context) {
        AdView ad = new AdView(context);
        ad.setAdUnitId(context.getString(R.string.banner_id));
        return ad;
    }

    static AdRequest newRequest(Context context) {
        return new AdRequest.Builder().addTestDevice(context.getString(R.string.device_id)).build();
    }

    public void loadAd(final Context context, final FrameLayout frame, final TextView loadingText) {
        // The loading text stays visible until showAd runs from onAdLoaded. Meanwhile the frame
        // keeps its old content.
        loadingText.setVisibility(View.VISIBLE);
        final AdView ad = newBanner(context);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showAd(context, frame, loadingText, ad);
            }
        });
        ad.loadAd(newRequest(context));
    }

    public void showAd(Context context, FrameLayout frame, TextView loadingText, AdView ad) {
        // A view can have only one parent, and addView throws on a view that already has one. A
        // banner that was shown elsewhere, such as a preloaded one, is therefore detached first.
        if (ad.getParent() != null)
            ((ViewGroup) ad.getParent()).removeView(ad);
        // Removes any earlier banner or placeholder so that the frame holds only this one.
        frame.removeAllViews();
        frame.addView(ad);
        loadingText.setVisibility(View.GONE);
    }

    /** A banner loaded ahead of the launch page. */
    public static class PreloadedAd extends AdListener {

        private final AdView ad;
        private boolean loaded;

        /**
         * Loading starts at once, and the object listens to its own banner. loaded turns true when
         * the load succeeds and is never reset.
         */
        public PreloadedAd(Context context) {
            ad = newBanner(context);
            ad.setAdListener(this);
            ad.loadAd(newRequest(context));
        }

        @Override
        public void onAdLoaded() {
            loaded = true;
        }

        /**
         * Stays false until onAdLoaded has run.
         */
        public boolean isLoaded() {
            return loaded;
        }

        public AdView getAd() {
            return ad;
        }
    }
}
