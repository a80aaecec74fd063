/*
 * Robolectric tests that run LeafFallingService's engine on a BitmapSurface, a SurfaceHolder that
 * draws into a 400×600 bitmap, and read the result pixel by pixel. show drives the engine through
 * the host's callback order, set writes preferences before the engine reads them, and frames
 * advances the main looper by whole frame delays. Direction, speed, colour and touch are each
 * checked from the pixels drawn or from the count of posted frames.
 */
package best.live_wallpapers.hanuman_chalisa_wallpaper_2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class WallpaperTest {

    static final int WIDTH = 400, HEIGHT = 600;
    /**
     * The colour expected at the background's bottom-right pixel, and the colour that leafColumns
     * treats as not a leaf.
     */
    static final int BACKGROUND = 0xFF1A237E;

    /** The host's part: a surface whose canvas draws on a Bitmap. */
    static class BitmapSurface implements SurfaceHolder {
        final Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        int frames;

        public Canvas lockCanvas() {
            // Erasing before each frame means only what the current frame drew is seen.
            frame.eraseColor(Color.TRANSPARENT);
            return new Canvas(frame) {
                @Override
                public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                    // Robolectric's legacy canvas fails on a bitmap wholly outside it, where a
                    // real canvas draws nothing.
                    if (left < WIDTH && top < HEIGHT && left + bitmap.getWidth() > 0 && top + bitmap.getHeight() > 0)
                        super.drawBitmap(bitmap, left, top, paint);
                }
            };
        }

        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        public void unlockCanvasAndPost(Canvas canvas) {
            // Counts posted frames, which is how the speed test measures the time between frames.
            frames++;
        }

        public void addCallback(Callback callback) {
        }

        public void removeCallback(Callback callback) {
        }

        public boolean isCreating() {
            return false;
        }

        public void setType(int type) {
        }

        public void setFixedSize(int width, int height) {
        }

        public void setSizeFromLayout() {
        }

        public void setFormat(int format) {
        }

        public void setKeepScreenOn(boolean screenOn) {
        }

        public Rect getSurfaceFrame() {
            return new Rect(0, 0, WIDTH, HEIGHT);
        }

        public Surface getSurface() {
            // The engine draws only through lockCanvas, so no Surface is needed.
            return null;
        }

        /** The columns that hold leaf pixels: {leftmost, rightmost}. */
        int[] leafColumns() {
            // The starting values mean no leaf was found: left stays WIDTH and right stays -1. Any
            // pixel whose colour differs from BACKGROUND counts as a leaf.
            int left = WIDTH, right = -1;
            for (int x = 0; x < WIDTH; x++)
                for (int y = 0; y < HEIGHT; y++)
                    if (frame.getPixel(x, y) != BACKGROUND) {
                        left = Math.min(left, x);
                        right = Math.max(right, x);
                    }
            return new int[]{left, right};
        }

        boolean holds(int color) {
            for (int x = 0; x < WIDTH; x++)
                for (int y = 0; y < HEIGHT; y++)
                    if (frame.getPixel(x, y) == color)
                        return true;
            return false;
        }
    }

    static void set(String key, String value) {
        // commit writes synchronously, so the value is in place before the engine's next
        // readPreferences.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(key, value).commit();
    }

    /** Creates the service and shows its engine on a surface, as the wallpaper host does. */
    static WallpaperService.Engine show(BitmapSurface surface) {
        // onCreate reads the preferences. onSurfaceChanged builds the items and draws the first
        // frame. onVisibilityChanged(true) re-reads the preferences, draws again and starts the
        // loop.
        WallpaperService.Engine engine = Robolectric.setupService(LeafFallingService.class).onCreateEngine();
        engine.onCreate(surface);
        engine.onSurfaceCreated(surface);
        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
        engine.onVisibilityChanged(true);
        return engine;
    }

    /** Runs the next frames, which follow each other after the given delay. */
    static void frames(int count, int delay) {
        // For example, 10 frames at 20 ms idles 200 ms of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) count * delay));
    }

    @Test
    public void framesDrawTheBackgroundAndMoveTheSpritesInTheChosenDirection() {
        BitmapSurface leftward = new BitmapSurface();
        show(leftward);
        assertEquals(BACKGROUND, leftward.frame.getPixel(WIDTH - 1, HEIGHT - 1));
        // The rightmost leaf column after the first frames. With the default direction it must
        // move left within 10 frames.
        int start = leftward.leafColumns()[1];
        assertTrue(start > 0 && start < WIDTH);
        frames(10, 20);
        assertTrue(leftward.leafColumns()[1] < start);

        set("leaf_moving_direction", "1");
        BitmapSurface rightward = new BitmapSurface();
        show(rightward);
        frames(10, 20);
        assertTrue(rightward.leafColumns()[1] > start);
    }

    @Test
    public void eachSpeedSetsTheTimeBetweenFramesWhileVisible() {
        for (int delay : new int[]{50, 20, 10}) {
            set("leaf_falling_speed", String.valueOf(delay));
            BitmapSurface surface = new BitmapSurface();
            WallpaperService.Engine engine = show(surface);
            int drawn = surface.frames;
            // One millisecond short of the delay posts nothing, and the final millisecond brings
            // exactly one frame.
            frames(1, delay - 1);
            assertEquals(drawn, surface.frames);
            frames(1, 1);
            assertEquals(drawn + 1, surface.frames);

            // Once hidden, the engine removes its pending frame, so no frames arrive during ten
            // delays.
            engine.onVisibilityChanged(false);
            frames(10, delay);
            assertEquals(drawn + 1, surface.frames);
        }
    }

    @Test
    public void eachColourChangesTheLeavesDrawn() {
        BitmapSurface surface = new BitmapSurface();
        WallpaperService.Engine engine = show(surface);
        // The default, untinted leaf has pixels of this colour and none of pure red.
        assertTrue(surface.holds(0xFF4CAF50));
        assertFalse(surface.holds(Color.RED));
        // Index 0 is unused. Colours 1 and 2 map to the love_bg_22 and love_bg_23 strings that
        // buildItems parses.
        int[] names = {0, R.string.love_bg_22, R.string.love_bg_23};
        for (int color = 1; color <= 2; color++) {
            // Hiding and showing again makes the engine re-read the colour and rebuild the leaves,
            // and the frame it then draws must show only the new tint.
            engine.onVisibilityChanged(false);
            set("leaf_color", String.valueOf(color));
            engine.onVisibilityChanged(true);
            assertFalse(surface.holds(0xFF4CAF50));
            assertTrue(surface.holds(Color.parseColor(RuntimeEnvironment.getApplication().getString(names[color]))));
        }
    }

    @Test
    public void aTouchPushesTheSpritesAwayForAShortBurst() {
        set("leaf_moving_direction", "1");
        BitmapSurface surface = new BitmapSurface();
        WallpaperService.Engine engine = show(surface);
        int start = surface.leafColumns()[1];
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, WIDTH - 1, HEIGHT - 1, 0));
        frames(10, 20);
        int pushed = surface.leafColumns()[1];
        assertTrue(pushed < start);

        // Twenty more frames outlast the burst, after which the leaves drift rightward again.
        frames(20, 20);
        int settled = surface.leafColumns()[1];
        frames(10, 20);
        assertTrue(surface.leafColumns()[1] > settled);
    }
}
