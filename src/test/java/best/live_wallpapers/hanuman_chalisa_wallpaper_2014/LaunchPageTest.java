/*
 * Robolectric tests that start the app through MainActivity1 and check the launch page: its
 * banner, the ad gate, the buttons, the drawer, icon sizing and the storage permission flow. The
 * static helpers start and tap are shared with SettingsTest. Static state in MainActivity1 and
 * AdManager is reset before each test. The ad gate is observed through MainActivity1.adCount and
 * the intents the page starts.
 */
package best.live_wallpapers.hanuman_chalisa_wallpaper_2014;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import best.live_wallpapers.hanuman_chalisa_wallpaper_2014.ads.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchPageTest {

    /**
     * The two storage permissions that the launch page requests together, in this order.
     */
    static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Before
    public void freshProcess() {
        // These static fields outlive any activity, so each test resets them to the values a fresh
        // process would have.
        MainActivity1.adCount = 0;
        AdManager.preloadedAd = null;
    }

    /** Starts the app from its launcher intent and follows it to the launch page. */
    static Love_Launch_Page1 start() {
        // setup() runs the launcher through create, start and resume. Its onCreate has already
        // started the launch page and finished by the time setup returns.
        MainActivity1 launcher = Robolectric.buildActivity(MainActivity1.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        assertTrue(launcher.isFinishing());
        // getNextStartedActivity takes the intent off the shadow's queue, and the launch page is
        // then built from that same intent.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Love_Launch_Page1.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Love_Launch_Page1.class, next).setup().get();
    }

    /** Taps a view, lets animations and frames run, and returns the activity it opened. */
    static Intent tap(Love_Launch_Page1 page, int id) {
        page.findViewById(id).performClick();
        // One second of main-looper time lets the page's posted work, animations and ad callbacks
        // run before the started intent is read. The result is null when the tap opened nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void startShowsThePreloadedBanner() {
        Love_Launch_Page1 page = start();
        FrameLayout frame = page.findViewById(R.id.frameLayout);
        // assertSame checks that the page moved the very preloaded view into its frame instead of
        // loading a new one. The hidden loading text shows that showAd ran.
        assertSame(AdManager.preloadedAd.getAd(), frame.getChildAt(0));
        assertEquals("Ad", ((TextView) frame.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.adload).getVisibility());
    }

    @Test
    public void withoutTheLauncherTheBannerLoadsAfreshAndButtonsStillAct() {
        // With no interstitial the gate has nothing to show, yet the settings tap must still open
        // its screen.
        MainActivity1.interstitialAd = null;
        // Built without the launcher, so preloadedAd is null and the page loads its own banner.
        Love_Launch_Page1 page = Robolectric.buildActivity(Love_Launch_Page1.class).setup().get();
        FrameLayout frame = page.findViewById(R.id.frameLayout);
        assertEquals("Ad", ((TextView) frame.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.adload).getVisibility());
        shadowOf(page).clearNextStartedActivities(); // the permission request
        assertEquals(LeafSettingsActivity.class.getName(),
                tap(page, R.id.settings).getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheAdContainerIsHidden() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes canShowAds false. The launcher then skips the preload, and the
        // page hides the whole ad container.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Love_Launch_Page1 page = start();
        assertNull(AdManager.preloadedAd);
        assertEquals(View.GONE, page.findViewById(R.id.half_ad).getVisibility());
    }

    @Test
    public void setWallpaperShowsTheInterstitialThenThePreview() {
        Love_Launch_Page1 page = start();
        Intent preview = tap(page, R.id.setwall);
        // adCount of 1 means the interstitial was shown and closed before the preview started.
        assertEquals(1, MainActivity1.adCount);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        // The preview intent names LeafFallingService as the live wallpaper to offer.
        assertEquals(new ComponentName(page, LeafFallingService.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // Until the timer runs out, the next tap acts at once; then the gate shows an ad again.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, tap(page, R.id.setwall).getAction());
        assertEquals(1, MainActivity1.adCount);
        // One minute is the full adTimer length, and its onFinish sets adCount back to zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(0, MainActivity1.adCount);
    }

    @Test
    public void settingsShowsTheInterstitialThenTheSettingsScreen() {
        Love_Launch_Page1 page = start();
        Intent settings = tap(page, R.id.settings);
        // The settings button passes through the same gate as set-wallpaper.
        assertEquals(1, MainActivity1.adCount);
        assertEquals(LeafSettingsActivity.class.getName(), settings.getComponent().getClassName());
    }

    @Test
    public void rateAndMoreAppsButtonsOpenTheStore() {
        Love_Launch_Page1 page = start();
        // Rate opens the package's own store page over https, and more-apps opens a developer
        // page.
        assertEquals("https://play.google.com/store/apps/details?id=" + page.getPackageName(),
                tap(page, R.id.rateapp).getDataString());
        assertTrue(tap(page, R.id.moreapps).getDataString()
                .startsWith("https://play.google.com/store/apps/developer?id="));
        // adCount stays 0, so neither store button goes through the interstitial gate.
        assertEquals(0, MainActivity1.adCount);
    }

    @Test
    public void drawerOpensClosesAndItsRowsOpenTheirPages() {
        Love_Launch_Page1 page = start();
        DrawerLayout drawer = page.findViewById(R.id.drawer_layout);
        View menu = page.findViewById(R.id.drawerll);

        // The menu icon opens the drawer, and the home row closes it again.
        tap(page, R.id.navigationnn);
        drawer.computeScroll(); // the frame that would finish the slide
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(menu));
        tap(page, R.id.homel);
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(menu));

        assertEquals("market://details?id=" + page.getPackageName(), tap(page, R.id.ratel).getDataString());
        assertTrue(tap(page, R.id.morel).getDataString().startsWith("market://search?q=pub:"));
        for (int app : new int[]{R.id.app1, R.id.app2, R.id.app3, R.id.app4})
            assertTrue(tap(page, app).getDataString().startsWith("market://details?id=best.live_wallpapers."));

        // Share goes through a chooser. The real share intent is its EXTRA_INTENT, whose text is
        // the prefix string followed by the content string.
        Intent chooser = tap(page, R.id.sharel);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(page.getString(R.string.share_title), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(page.getString(R.string.share_text_prefix) + page.getString(R.string.share_text_content),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void drawerIconsAreSizedAndTintedAndTheMenuIconTrimmed() {
        Love_Launch_Page1 page = start();
        Bitmap home = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.home_l)).getDrawable()).getBitmap();
        // The home icon is scaled to a thirteenth of the screen width (1080 gives 83) and tinted
        // with frfr, the same colour as its label.
        assertEquals(page.screenWidth / 13, home.getWidth());
        assertEquals(page.getColor(R.color.frfr), home.getPixel(home.getWidth() / 2, home.getHeight() / 2));
        assertEquals(page.getColor(R.color.frfr), ((TextView) page.findViewById(R.id.homet)).getCurrentTextColor());

        Bitmap menu = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.navigationnn)).getDrawable()).getBitmap();
        // The menu icon is trimmed of its transparent margin, so its corner pixel is opaque white
        // and its width stays below a twentieth of the screen.
        assertTrue(menu.getWidth() < page.screenWidth / 20);
        assertEquals(Color.WHITE, menu.getPixel(0, 0));
    }

    @Test
    public void storagePermissionsAreRequestedOrExplained() {
        Love_Launch_Page1 page = start();
        // With no rationale due, the page requests both permissions at once on start.
        assertArrayEquals(STORAGE, shadowOf(page).getLastRequestedPermission().requestedPermissions);

        // Once a rationale is due, the page shows its own dialog and requests nothing until
        // continue1 is tapped; notnow only closes the dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(STORAGE[0], true);
        page = start();
        assertNull(shadowOf(page).getLastRequestedPermission());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialogtext)).getText().toString().contains("Save"));
        dialog.findViewById(R.id.notnow).performClick();
        assertFalse(dialog.isShowing());

        // The rationale flag set above still holds, so this start shows the dialog again.
        page = start();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.continue1).performClick();
        assertFalse(dialog.isShowing());
        assertArrayEquals(STORAGE, shadowOf(page).getLastRequestedPermission().requestedPermissions);
    }
}
