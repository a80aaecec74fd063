/*
 * Robolectric tests of LeafSettingsActivity, opened from the launch page's settings button. They
 * check that list summaries follow the chosen values, that the banner loads, and that Back shows a
 * rate dialog until the user declines for good. The helper back detects a new dialog by comparing
 * the latest dialog before and after onBackPressed. Static ad state is reset before each test,
 * because open goes through the launcher.
 */
package best.live_wallpapers.hanuman_chalisa_wallpaper_2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.ListPreference;
import android.widget.TextView;

import best.live_wallpapers.hanuman_chalisa_wallpaper_2014.ads.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class SettingsTest {

    @Before
    public void freshProcess() {
        MainActivity1.adCount = 0;
        AdManager.preloadedAd = null;
    }

    /** Opens the settings screen as the launch page's settings button does. */
    private static LeafSettingsActivity open() {
        // The intent started by the settings tap is used to build the activity, so it opens the
        // way the app would open it.
        return Robolectric.buildActivity(LeafSettingsActivity.class,
                LaunchPageTest.tap(LaunchPageTest.start(), R.id.settings)).setup().get();
    }

    /** Presses Back and returns the rate dialog it showed, if any. */
    private static Dialog back(LeafSettingsActivity settings) {
        Dialog before = ShadowDialog.getLatestDialog();
        settings.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was already showing before Back, or a new one that closed at once, counts
        // as none.
        return dialog != before && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void summariesFollowTheChosenValuesAndTheBannerLoads() {
        LeafSettingsActivity settings = open();
        ListPreference speed = (ListPreference) settings.findPreference("leaf_falling_speed");
        ListPreference direction = (ListPreference) settings.findPreference("leaf_moving_direction");
        ListPreference color = (ListPreference) settings.findPreference("leaf_color");
        // Defaults: speed "20" reads Medium, direction "0" reads Downward, and colour "0" has an
        // empty name.
        assertEquals("Falling speed: Medium", speed.getSummary());
        assertEquals("Moving direction: Downward", direction.getSummary());
        assertEquals("Leaf colour: ", color.getSummary());

        // Each new value updates its summary at once: "10" is Fast, "1" is Upward, and "2" is
        // named by the love_bg_23 string.
        speed.setValue("10");
        direction.setValue("1");
        color.setValue("2");
        assertEquals("Falling speed: Fast", speed.getSummary());
        assertEquals("Moving direction: Upward", direction.getSummary());
        assertEquals("Leaf colour: " + settings.getString(R.string.love_bg_23), color.getSummary());

        assertEquals("Ad", ((TextView) settings.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void rateNowOpensTheStorePage() {
        LeafSettingsActivity settings = open();
        Dialog dialog = back(settings);
        // Back shows the dialog instead of finishing.
        assertFalse(settings.isFinishing());
        // Rate now opens the market page, closes the dialog and finishes.
        dialog.findViewById(R.id.rate_us_).performClick();
        assertEquals("market://details?id=" + settings.getPackageName(),
                shadowOf(settings).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void remindLaterAndCancelCloseButAskAgainNextTime() {
        // Remind-later and cancel both close the dialog and finish without recording a choice, so
        // the next visit asks again.
        for (int choice : new int[]{R.id.rate_dialog_remindlater, R.id.rate_dialog_cancel}) {
            LeafSettingsActivity settings = open();
            Dialog dialog = back(settings);
            dialog.findViewById(choice).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(settings.isFinishing());
        }
        LeafSettingsActivity settings = open();
        // Cancelling the dialog directly also finishes the activity, once the main looper has run
        // its pending work.
        back(settings).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        // After all three dismissals, a fresh settings screen still shows the dialog.
        assertNotNull(back(open()));
    }

    @Test
    public void afterNoThanksBackLeavesAtOnce() {
        LeafSettingsActivity settings = open();
        // No thanks is remembered beyond this activity, so the next settings screen finishes on
        // Back without any dialog.
        back(settings).findViewById(R.id.rate_dialog_no_thanks).performClick();
        assertTrue(settings.isFinishing());

        settings = open();
        assertNull(back(settings));
        assertTrue(settings.isFinishing());
    }
}
