/*
 * Either scales a bitmap to a width or recolours its visible pixels, choosing between the two by
 * the alpha byte of the int it is given.
 */
package best.live_wallpapers.hanuman_chalisa_wallpaper_2014.bitmap;

import android.graphics.Bitmap;

/**
 * Sizes and tints the app's images.
 */
public class BitmapEffects {

    /**
     * A value whose alpha byte is not zero is a colour: every visible pixel takes it and keeps its
     * own alpha. Any other value is the width to scale to, with the height in proportion.
     */
    public Bitmap adjustBitmap(Bitmap bitmap, int value) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if ((value >>> 24) == 0)
            return Bitmap.createScaledBitmap(bitmap, value, Math.max(1, height * value / width), true);

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // With white as the value, pixel 0x80123456 becomes 0x80FFFFFF. Fully transparent
            // pixels are skipped and stay transparent.
            if ((pixels[i] >>> 24) != 0)
                pixels[i] = (pixels[i] & 0xFF000000) | (value & 0x00FFFFFF);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
