/*
 * Settings screen for the leaf live wallpaper: it loads its preference entries from XML, shows a
 * banner ad, and keeps the summary text of three list preferences in step with their stored
 * values. onCreate registers the activity as a listener on the default shared preferences and
 * writes the first summaries from stored values. onSharedPreferenceChanged reruns the matching
 * summary method on each change, and onDestroy removes the listener. Pressing back reads a flag in
 * a separate preferences file to decide between closing at once and first showing a rating dialog
 * whose every button closes the activity.
 */
package best.live_wallpapers.hanuman_chalisa_wallpaper_2014;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LeafSettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set in onBackPressed and read later by the no-thanks button handler, so it is always
     * assigned before any dialog button can be clicked.
     */
    SharedPreferences ratePreferences;
    int screenWidth, screenHeight;
    private ListPreference fallingSpeedPreference, movingDirectionPreference, colorPreference;
    /**
     * Held as a field so the anonymous click and cancel listeners can dismiss it. A new dialog is
     * built on every back press that asks to rate.
     */
    private Dialog rateDialog;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The entries must be loaded before the findPreference lookups below, because those
        // lookups search only the loaded hierarchy.
        addPreferencesFromResource(R.xml.wallpaper_setting);
        // The custom layout holds the ad view, so it must be set before findViewById looks up
        // R.id.adView.
        setContentView(R.layout.preference_main);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        AdView adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()

                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")

                .addTestDevice(getString(R.string.banner_id))

                .build();

        adView.loadAd(adRequest);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Paired with the unregister call in onDestroy, so the listener does not outlive the
        // activity.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        fallingSpeedPreference = (ListPreference) findPreference("leaf_falling_speed");
        movingDirectionPreference = (ListPreference) findPreference("leaf_moving_direction");
        colorPreference = (ListPreference) findPreference("leaf_color");


        // The defaults here set what shows when nothing is stored yet: speed "20" shows the medium
        // label, direction "0" shows downward, and color "0" matches no case, so only the prefix
        // and ": " appear.
        updateFallingSpeedSummary(sharedPreferences.getString("leaf_falling_speed", "20"));
        updateMovingDirectionSummary(sharedPreferences.getString("leaf_moving_direction", "0"));
        updateColorSummary(sharedPreferences.getString("leaf_color", "0"));
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only these three keys update a summary, and any other key is ignored. The new value is
        // read from the ListPreference itself rather than from the sharedPreferences argument.
        switch (key) {
            case "leaf_falling_speed":
                updateFallingSpeedSummary(fallingSpeedPreference.getValue());
                break;
            case "leaf_moving_direction":
                updateMovingDirectionSummary(movingDirectionPreference.getValue());
                break;
            case "leaf_color":
                updateColorSummary(colorPreference.getValue());
                break;
        }
    }

    /**
     * Maps "0" to the downward label and "1" to the upward label. Any other value leaves the text
     * empty, giving just "prefix: ".
     */
    private void updateMovingDirectionSummary(String newDirection) {
        String direction = "";
        switch (newDirection) {
            case "0":
                direction = getString(R.string.leaf_direction_downward);
                break;

            case "1":
                direction = getString(R.string.leaf_direction_upward);
                break;
        }
        movingDirectionPreference.setSummary(getString(R.string.leaf_moving_direction_summary_prefix) + ": " + direction);
    }

    /**
     * A smaller stored number means faster movement: "50" is slow, "20" is medium and "10" is
     * fast. An unlisted value such as "30" shows an empty label after the prefix.
     */
    private void updateFallingSpeedSummary(String newSpeed) {
        String speed = "";
        switch (newSpeed) {
            case "50":
                speed = getString(R.string.leaf_speed_slow);
                break;

            case "20":
                speed = getString(R.string.leaf_speed_medium);
                break;

            case "10":
                speed = getString(R.string.leaf_speed_fast);
                break;
        }
        fallingSpeedPreference.setSummary(getString(R.string.leaf_falling_speed_summary_prefix) + ": " + speed);
    }

    private void updateColorSummary(String newColor) {
        String color = "";
        // Only "1" and "2" get a label. The default "0", or any other value, gives an empty name.
        if (newColor.equals("1"))
            color = getString(R.string.love_bg_22);
        else if (newColor.equals("2"))
            color = getString(R.string.love_bg_23);
        colorPreference.setSummary(getString(R.string.leaf_color_summary_prefix) + ": " + color);
    }

    @Override
    public void onBackPressed() {
        System.gc();
        Runtime.getRuntime().gc();
        // A missing flag counts as true, so the dialog appears on every back press until "no
        // thanks" stores false.
        ratePreferences = getSharedPreferences("rate_dailog_", MODE_PRIVATE);
        boolean askToRate = ratePreferences.getBoolean("rate_freference", true);

        if (askToRate) {

            rateDialog = new Dialog(this);
            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateDialog.setContentView(R.layout.rate_dialog);
            rateDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;

            // The dialog spans the full screen width, and its height fits its content.
            rateDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            final ImageView cancel = rateDialog
                    .findViewById(R.id.rate_dialog_cancel);

            ImageView rate_now = rateDialog
                    .findViewById(R.id.rate_us_);

            Button remindLater = rateDialog
                    .findViewById(R.id.rate_dialog_remindlater);
            Button no_thanks = rateDialog
                    .findViewById(R.id.rate_dialog_no_thanks);

            rate_now.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Opens the app's store page.

                    Uri uri = Uri.parse("market://details?id=best.live_wallpapers.hanuman_chalisa_wallpaper_2014");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                    }

                    rateDialog.dismiss();
                    System.gc();
                    Runtime.getRuntime().gc();
                    finish();

                }
            });

            // Leaves the flag unchanged, so the next back press shows the dialog again.
            remindLater.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    rateDialog.dismiss();
                    System.gc();
                    Runtime.getRuntime().gc();
                    finish();

                }
            });

            no_thanks.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // apply() writes the value in the background. Later back presses read false
                    // and go straight to the default back handling.
                    SharedPreferences.Editor editor = ratePreferences.edit();
                    editor.putBoolean("rate_freference", false);
                    editor.apply();
                    rateDialog.dismiss();
                    System.gc();
                    Runtime.getRuntime().gc();

                    finish();

                }
            });

            // Acts the same as "remind later": the flag stays true.
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    rateDialog.dismiss();
                    System.gc();
                    Runtime.getRuntime().gc();
                    finish();

                }
            });

            // Covers closing the dialog with back or an outside touch, so the activity also
            // finishes then rather than staying open.
            rateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    rateDialog.dismiss();
                    System.gc();
                    Runtime.getRuntime().gc();
                    finish();

                }
            });

            rateDialog.show();

        } else {
            System.gc();
            Runtime.getRuntime().gc();
            // Reached only once the flag is false, giving the normal back behaviour with no
            // dialog.
            super.onBackPressed();
        }
    }
}
