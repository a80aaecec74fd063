/*
 * Opens a raw resource by id and decodes it with BitmapFactory; try-with-resources closes the
 * stream afterwards.
 */
package best.live_wallpapers.hanuman_chalisa_wallpaper_2014.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the images kept in res/raw, at their own size.
 */
public class BitmapLoader {

    public static Bitmap loadBitmap(Resources resources, int rawId) {
        try (InputStream in = resources.openRawResource(rawId)) {
            // BitmapFactory.decodeStream returns null, rather than throwing, when it cannot decode
            // the data.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // Here an IOException can only come from closing the stream. It is rethrown as the
            // unchecked NotFoundException naming the resource id.
            throw new Resources.NotFoundException("raw image " + rawId);
        }
    }
}
