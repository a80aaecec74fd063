/*
 * Runs the launch screen: it shows a banner ad or hides its container, builds a navigation drawer
 * whose entries open store pages or a share chooser, sizes four main buttons and asks for storage
 * permissions. A tap on a main button plays one shared animation and records the choice in
 * selectedAction. When the animation ends, onAnimationEnd reads that choice. Choices 1 and 2 go
 * through showAdThenAct, which may first show the interstitial kept in MainActivity1, and then
 * applySelectedAction opens the live wallpaper preview or the settings screen. Choices 3 and 4
 * open store web pages.
 */
package best.live_wallpapers.hanuman_chalisa_wallpaper_2014;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import best.live_wallpapers.hanuman_chalisa_wallpaper_2014.bitmap.BitmapEffects;
import best.live_wallpapers.hanuman_chalisa_wallpaper_2014.bitmap.BitmapLoader;
import best.live_wallpapers.hanuman_chalisa_wallpaper_2014.ads.AdManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Implements AnimationListener so the shared button animation reports its end back here, where the
 * chosen action runs.
 */
@SuppressLint("SetJavaScriptEnabled")
@SuppressWarnings("deprecation")
public class Love_Launch_Page1 extends Activity implements AnimationListener, ActivityCompat.OnRequestPermissionsResultCallback {

    private ImageView setWallIcon, settingsIcon, rateAppIcon, moreAppsIcon;
    Animation buttonAnimation;
    /**
     * Last tapped main button: 0 none, 1 set wallpaper, 2 settings, 3 rate, 4 more apps. It is
     * never reset, so it keeps the last choice.
     */
    int selectedAction = 0;
    /**
     * Picks the permission dialog text and whether Not Now shows a toast; onCreate sets it to 0
     * before asking.
     */
    int permissionState = 0;
    Dialog permissionDialog;
    LinearLayout homeLayout, rateLayout, shareLayout, moreLayout, app1Layout, app2Layout, app3Layout, app4Layout;
    ImageView homeIcon, rateIcon, shareIcon, moreIcon;
    TextView homeText, rateText, shareText, moreText;
    RelativeLayout drawerPanel;
    int screenWidth, screenHeight;
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fullscreen flag is set before setContentView so the layout is built without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main_ddd);

        RelativeLayout adContainer = findViewById(R.id.half_ad);
        // Without ad permission the whole ad area is hidden. Otherwise a preloaded ad that has
        // finished loading is shown at once, and in every other case a fresh load into the frame
        // starts, with the loading text shown meanwhile.
        if (AdManager.canShowAds(getApplicationContext())) {

            AdManager adManager = AdManager.getInstance();

            FrameLayout adLayout = findViewById(R.id.frameLayout);
            TextView loadingText = findViewById(R.id.adload);
            if (AdManager.preloadedAd != null) {
                if (AdManager.preloadedAd.isLoaded()) {
                    adManager.showAd(getApplicationContext(), adLayout, loadingText, AdManager.preloadedAd.getAd());
                } else
                    adManager.loadAd(getApplicationContext(), adLayout, loadingText);
            } else
                adManager.loadAd(getApplicationContext(), adLayout, loadingText);
        } else {
            adContainer.setVisibility(View.GONE);
        }

        // screenWidth sizes every icon and button below; screenHeight is stored but not read here.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        drawer = findViewById(R.id.drawer_layout);
        drawerPanel = findViewById(R.id.drawerll);
        ImageView drawerButton = findViewById(R.id.navigationnn);
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                drawer.openDrawer(drawerPanel);
            }
        });


        homeLayout = findViewById(R.id.homel);
        rateLayout = findViewById(R.id.ratel);
        shareLayout = findViewById(R.id.sharel);
        moreLayout = findViewById(R.id.morel);
        app1Layout = findViewById(R.id.app1);
        app2Layout = findViewById(R.id.app2);
        app3Layout = findViewById(R.id.app3);
        app4Layout = findViewById(R.id.app4);

        homeIcon = findViewById(R.id.home_l);
        rateIcon = findViewById(R.id.rate_l);
        shareIcon = findViewById(R.id.share_l);
        moreIcon = findViewById(R.id.more_l);

        homeText = findViewById(R.id.homet);
        rateText = findViewById(R.id.ratet);
        shareText = findViewById(R.id.sharet);
        moreText = findViewById(R.id.moret);

        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                drawer.closeDrawer(drawerPanel);
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                drawer.closeDrawer(drawerPanel);
                // A market: URI opens the store app; if no app handles it, the exception is
                // swallowed and the tap does nothing beyond closing the drawer.
                Uri uri = Uri.parse("market://details?id=best.live_wallpapers.hanuman_chalisa_wallpaper_2014");
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(uri);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                drawer.closeDrawer(drawerPanel);
                shareApp();
            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Unlike the other entries, this one closes the drawer after starting the store
                // search.
                Uri uri = Uri.parse("market://search?q=pub:" + "Sample%20Studio" + "&hl=en");
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(uri);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
                drawer.closeDrawer(drawerPanel);
            }
        });
        app1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                drawer.closeDrawer(drawerPanel);
                Uri uri = Uri.parse("market://details?id=best.live_wallpapers.face_projector_photo_frames");
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(uri);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        app2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                drawer.closeDrawer(drawerPanel);
                Uri uri = Uri.parse("market://details?id=best.live_wallpapers.name_on_birthday_cake_pro");
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(uri);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        app3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                drawer.closeDrawer(drawerPanel);
                Uri uri = Uri.parse("market://details?id=best.live_wallpapers.name_on_birthday_cake");
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(uri);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        app4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                drawer.closeDrawer(drawerPanel);
                Uri uri = Uri.parse("market://details?id=best.live_wallpapers.photo_drops_live_wallpaper");
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(uri);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        // Each of the four drawer icons is loaded from a raw resource and passed through
        // adjustBitmap twice, first with screenWidth / 13 and then with its color value. The same
        // color is applied to the entry's label text.
        BitmapEffects bitmapEffects = new BitmapEffects();

        ImageView[] drawerIcons = new ImageView[]{homeIcon, rateIcon, shareIcon, moreIcon};
        TextView[] drawerIconsText = new TextView[]{homeText, rateText, shareText, moreText};
        int[] drawerIconsResource = new int[]{R.raw.home, R.raw.rate, R.raw.share, R.raw.more};
        int[] drawerColors = new int[]{R.color.frfr, R.color.frfr, R.color.frfr, R.color.frfr, R.color.frfr};

        // The loop is bounded by the four icon resources, so only the first four entries of
        // drawerColors are read.
        for (int i = 0; i < drawerIconsResource.length; i++) {

            Bitmap scaledIcon = bitmapEffects.adjustBitmap(BitmapLoader.loadBitmap(getResources(), drawerIconsResource[i]),
                    screenWidth / 13);

            Bitmap tintedIcon = bitmapEffects.adjustBitmap(scaledIcon, getResources().getColor(drawerColors[i]));
            BitmapDrawable iconDrawable = new BitmapDrawable(getResources(), tintedIcon);

            drawerIcons[i].setImageDrawable(iconDrawable);
            drawerIconsText[i].setTextColor(getResources().getColor(drawerColors[i]));
        }

        // The drawer button icon goes through the same two adjustBitmap calls, with screenWidth /
        // 20 and white. trimTransparent then crops its empty border so the visible glyph fills the
        // button.
        Bitmap scaledIcon = bitmapEffects.adjustBitmap(BitmapLoader.loadBitmap(getResources(), R.raw.dpng),
                screenWidth / 20);
        Bitmap tintedIcon = bitmapEffects.adjustBitmap(scaledIcon, Color.WHITE);
        BitmapDrawable iconDrawable = new BitmapDrawable(getResources(), trimTransparent(tintedIcon));
        drawerButton.setImageDrawable(iconDrawable);

        setWallIcon = findViewById(R.id.setwall);
        settingsIcon = findViewById(R.id.settings);
        rateAppIcon = findViewById(R.id.rateapp);
        moreAppsIcon = findViewById(R.id.moreapps);

        // Each main button is made square with side screenWidth / 6; a 1080-pixel-wide screen
        // gives 180-pixel buttons.
        ViewGroup.LayoutParams params = setWallIcon.getLayoutParams();
        params.width = screenWidth / 6;
        params.height = screenWidth / 6;
        setWallIcon.setLayoutParams(params);

        params = settingsIcon.getLayoutParams();
        params.width = screenWidth / 6;
        params.height = screenWidth / 6;
        settingsIcon.setLayoutParams(params);

        params = rateAppIcon.getLayoutParams();
        params.width = screenWidth / 6;
        params.height = screenWidth / 6;
        rateAppIcon.setLayoutParams(params);

        params = moreAppsIcon.getLayoutParams();
        params.width = screenWidth / 6;
        params.height = screenWidth / 6;
        moreAppsIcon.setLayoutParams(params);


        // One Animation instance serves all four buttons, so its end callback cannot tell which
        // button played it; selectedAction carries that.
        buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonsanim);
        buttonAnimation.setAnimationListener(this);

        // Permission is requested if either storage permission is missing, and both are always
        // requested together.
        if (ActivityCompat
                .checkSelfPermission(this,
                        "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
                || ActivityCompat
                .checkSelfPermission(this,
                        "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            permissionState = 0;
            requestStoragePermissions();
        }

        // Each main button stops the animation on the other three so only one is running, then
        // plays the shared animation. It records its number for onAnimationEnd; nothing happens on
        // the tap itself.
        setWallIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                settingsIcon.clearAnimation();
                rateAppIcon.clearAnimation();
                moreAppsIcon.clearAnimation();
                setWallIcon.startAnimation(buttonAnimation);
                selectedAction = 1;
            }
        });

        settingsIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setWallIcon.clearAnimation();
                rateAppIcon.clearAnimation();
                moreAppsIcon.clearAnimation();
                settingsIcon.startAnimation(buttonAnimation);
                selectedAction = 2;
            }
        });

        rateAppIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setWallIcon.clearAnimation();
                settingsIcon.clearAnimation();
                moreAppsIcon.clearAnimation();
                rateAppIcon.startAnimation(buttonAnimation);
                selectedAction = 3;
            }
        });

        moreAppsIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setWallIcon.clearAnimation();
                settingsIcon.clearAnimation();
                rateAppIcon.clearAnimation();
                moreAppsIcon.startAnimation(buttonAnimation);
                selectedAction = 4;
            }
        });

    }

    /**
     * If the system says a rationale should be shown for either permission, a custom dialog
     * explains it first and its Continue button makes the request. Otherwise the request is made
     * at once. Both paths use request code 0.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermissions() {

        if (ActivityCompat
                .shouldShowRequestPermissionRationale(
                        this,
                        "android.permission.READ_EXTERNAL_STORAGE")
                || ActivityCompat
                .shouldShowRequestPermissionRationale(
                        this,
                        "android.permission.WRITE_EXTERNAL_STORAGE")) {

            permissionDialog = new Dialog(this);
            permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            permissionDialog
                    .setContentView(R.layout.permissions_dialog);

            TextView notNowButton = permissionDialog.findViewById(R.id.notnow);
            TextView text = permissionDialog.findViewById(R.id.dialogtext);
            // permissionState 0 asks for save and read access; any other value asks only for read
            // access.
            if (permissionState == 0)
                text.setText("To Save images and get Photos on your device, allow Hanuman Chalisa Wallpaper to Access photos");
            else
                text.setText("To Get Photos from your device, allow Hanuman Chalisa Wallpaper to Access photos");
            TextView continueButton = permissionDialog.findViewById(R.id.continue1);

            notNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // The toast appears only when permissionState is 1; with the value 0 set in
                    // onCreate, Not Now just closes the dialog.
                    if (permissionState == 1)
                        Toast.makeText(
                                getApplicationContext(),
                                "Sorry.. Images cannot be retrieved, please allow storage permission in app settings, to see images",
                                Toast.LENGTH_LONG).show();
                    permissionDialog.dismiss();
                }
            });

            continueButton.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View arg0) {

                    ActivityCompat
                            .requestPermissions(
                                    Love_Launch_Page1.this,
                                    new String[]{
                                            "android.permission.READ_EXTERNAL_STORAGE",
                                            "android.permission.WRITE_EXTERNAL_STORAGE"},
                                    0);
                    permissionDialog.dismiss();

                }
            });

            permissionDialog.show();

        } else {
            ActivityCompat
                    .requestPermissions(
                            Love_Launch_Page1.this,
                            new String[]{
                                    "android.permission.READ_EXTERNAL_STORAGE",
                                    "android.permission.WRITE_EXTERNAL_STORAGE"},
                            0);
        }
    }

    /*
        Call intent to share app
     */
    private void shareApp() {

        // The subject comes from share_title and the body is the prefix string followed directly
        // by the content string. The chooser is titled with this activity's title.
        String title = getString(R.string.share_title);
        String text = getString(R.string.share_text_prefix);
        String content = getString(R.string.share_text_content);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, title);
        i.putExtra(Intent.EXTRA_TEXT, text + content);
        startActivity(Intent.createChooser(i, getTitle()));
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 222 with RESULT_OK closes this screen; the wallpaper preview started
        // in applySelectedAction uses code 0, so its result reaches only the superclass.
        if (requestCode == 222 && resultCode == RESULT_OK) {
            finish();
        }
    }


    /**
     * @param bitmap input bitmap
     * @return transparent border cropped bitmap
     */
    public static Bitmap trimTransparent(Bitmap bitmap) {
        // Scans every pixel column by column, keeping the leftmost and topmost visible coordinates
        // and the smallest empty margins on the right and bottom. Example: a 10x8 bitmap drawn
        // only in columns 2..6 and rows 1..5 gives smallX 2, largeX 3, smallY 1, largeY 2, so the
        // crop starts at (2,1) and is 5 by 5. Each pixel costs one getPixel call.
        int imgHeight = bitmap.getHeight();
        int imgWidth = bitmap.getWidth();
        int smallY = imgHeight;
        // largeX and largeY are the empty margins at the right and bottom edges. They start at the
        // full size and shrink to the smallest margin seen.
        int largeY = smallY;
        int smallX = imgWidth;
        int largeX = smallX;
        for (int i = 0; i < imgWidth; i++) {
            for (int j = 0; j < imgHeight; j++) {
                // Only a pixel whose whole ARGB value is 0 counts as empty, so a pixel with zero
                // alpha but nonzero color bits still widens the crop.
                if (bitmap.getPixel(i, j) != Color.TRANSPARENT) {
                    if (i < smallX)
                        smallX = i;
                    if (imgWidth - 1 - i < largeX)
                        largeX = imgWidth - 1 - i;
                    if (j < smallY)
                        smallY = j;
                    if (imgHeight - 1 - j < largeY)
                        largeY = imgHeight - 1 - j;
                }
            }
        }

        // A bitmap with nothing visible is returned as it is.
        if (smallX == imgWidth)
            return bitmap;

        // Width and height are the full size minus the left/top margin and the right/bottom
        // margin.
        return Bitmap.createBitmap(bitmap, smallX, smallY, imgWidth - smallX
                - largeX, imgHeight - smallY - largeY);
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // Choices 1 and 2 share the ad gate in showAdThenAct, which later branches on
        // selectedAction again.
        if (selectedAction == 1)
            showAdThenAct();
        if (selectedAction == 2)
            showAdThenAct();
        // Choices 3 and 4 open https store pages directly, with no ad and no catch for a missing
        // handler.
        if (selectedAction == 3) {
            Uri uri = Uri
                    .parse("https://play.google.com/store/apps/details?id=best.live_wallpapers.hanuman_chalisa_wallpaper_2014");
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(uri);
            startActivity(i);
        }
        if (selectedAction == 4) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=" + "Sample%20Studio" + "&hl=en");
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(uri);
            startActivity(i);
        }
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }

    @Override
    public void onBackPressed() {

        // Both calls only ask the VM to collect garbage; it may ignore them, and the back press
        // continues either way.
        System.gc();
        Runtime.getRuntime().gc();

        super.onBackPressed();
    }

    /**
     * Installs a close listener on the shared interstitial, replacing any earlier one. On close it
     * increments adCount, restarts adTimer, starts loading the next ad and then runs the chosen
     * action. The ad is shown only when skipFirstAd is false and adCount is 0, or when skipFirstAd
     * is true and adCount is above 0. With skipFirstAd false, the first closed ad raises adCount
     * to 1, so later taps skip the ad here. With skipFirstAd true and adCount 0, the action runs
     * at once. When the ad is null or not loaded, the action also runs at once instead of waiting
     * for it.
     */
    private void showAdThenAct() {

        if (MainActivity1.interstitialAd != null)
            MainActivity1.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    MainActivity1.adCount++;
                    MainActivity1.adTimer.start();
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(getString(R.string.device_id)).build();
                    MainActivity1.interstitialAd.loadAd(adRequest);
                    applySelectedAction();
                }
            });

        if ((!MainActivity1.skipFirstAd && MainActivity1.adCount == 0)
                || (MainActivity1.skipFirstAd && MainActivity1.adCount > 0)) {
            if (MainActivity1.interstitialAd != null) {
                if (MainActivity1.interstitialAd.isLoaded()) {
                    MainActivity1.interstitialAd.show();
                } else {
                    applySelectedAction();
                }
            } else {
                applySelectedAction();
            }
        } else {
            applySelectedAction();
        }
    }

    /**
     * Values other than 1 and 2 do nothing.
     */
    private void applySelectedAction() {

        switch (selectedAction) {
            case 1:
                Intent intent = new Intent();
                // From Jelly Bean on, the preview opens directly on LeafFallingService, named by
                // its package and canonical class name. Older versions get the generic live
                // wallpaper chooser instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    String packageName = LeafFallingService.class.getPackage().getName();
                    String className = LeafFallingService.class.getCanonicalName();
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(packageName, className));
                } else {
                    intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                }
                startActivityForResult(intent, 0);
                break;
            case 2:
                startActivity(new Intent(getApplicationContext(), LeafSettingsActivity.class));
                break;
        }
    }

}
