/*
 * Runs the live wallpaper's engine. It reads speed, direction and colour from the default shared
 * preferences, builds a scaled background and ten leaf sprites for the surface size, and redraws
 * them in a loop posted on the main looper. onSurfaceChanged must come first, because it supplies
 * the holder and size that buildItems and drawFrame need. Visibility then starts and stops the
 * loop. Every frame paints the background and then each sprite, and moves the sprite along its
 * normal path, or away from the last touch while it stays active.
 */
package best.live_wallpapers.hanuman_chalisa_wallpaper_2014;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import best.live_wallpapers.hanuman_chalisa_wallpaper_2014.bitmap.BitmapEffects;
import best.live_wallpapers.hanuman_chalisa_wallpaper_2014.bitmap.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The live wallpaper: leaves drift over the background in the speed, direction and colour that
 * LeafSettingsActivity stores, and scatter from a touch.
 */
@SuppressWarnings("deprecation")
public class LeafFallingService extends WallpaperService {

    private static final int FALLING_ITEMS = 6;
    private static final int DRIFTING_ITEMS = 4;

    @Override
    public Engine onCreateEngine() {
        return new LeafEngine();
    }

    class LeafEngine extends Engine {

        /**
         * Frames are queued on the main looper. drawFrame removes any pending copy of itself
         * before posting, so at most one frame waits at a time.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable drawFrame = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };
        private final Paint paint = new Paint();
        private final List<FallingItem> fallingItems = new ArrayList<>();
        private final List<DriftingItem> driftingItems = new ArrayList<>();
        private SurfaceHolder holder;
        private Bitmap background;
        private int width, height;
        private boolean visible;
        /**
         * Milliseconds between frames, taken from the speed preference. The default "20" gives
         * about fifty frames a second.
         */
        private int frameDelay;
        private boolean moveLeftToRight;
        private String color;
        private float touchX, touchY;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
            readPreferences();
        }

        /** The same keys and defaults as LeafSettingsActivity. */
        private void readPreferences() {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LeafFallingService.this);
            // Integer.parseInt throws NumberFormatException if the stored speed is not a decimal
            // integer string.
            frameDelay = Integer.parseInt(preferences.getString("leaf_falling_speed", "20"));
            // Only the string "1" turns on left-to-right movement. Any other stored value,
            // including the default "0", moves the sprites leftward.
            moveLeftToRight = preferences.getString("leaf_moving_direction", "0").equals("1");
            // "0" keeps the leaf image as it was loaded; "1" and "2" choose a tint in buildItems.
            color = preferences.getString("leaf_color", "0");
        }

        private void buildItems() {
            // The background is scaled to exactly the surface size, so drawing it at 0,0 covers
            // every pixel and erases the previous frame.
            background = Bitmap.createScaledBitmap(BitmapLoader.loadBitmap(getResources(), R.raw.background),
                    width, height, true);
            Bitmap leaf = BitmapLoader.loadBitmap(getResources(), R.raw.leaf);
            // adjustBitmap tints only when the parsed colour's alpha byte is not zero. With a zero
            // alpha it would treat the same int as a width to scale to.
            if (color.equals("1"))
                leaf = new BitmapEffects().adjustBitmap(leaf, Color.parseColor(getString(R.string.love_bg_22)));
            else if (color.equals("2"))
                leaf = new BitmapEffects().adjustBitmap(leaf, Color.parseColor(getString(R.string.love_bg_23)));

            // Clearing first keeps the counts at six and four each time a size or colour change
            // rebuilds the items.
            fallingItems.clear();
            // Odd indices pass true as the last constructor argument, so items 1, 3 and 5 get true
            // and items 0, 2 and 4 get false.
            for (int i = 0; i < FALLING_ITEMS; i++)
                fallingItems.add(new FallingItem(leaf, height, width, i % 2 == 1));
            driftingItems.clear();
            for (int i = 0; i < DRIFTING_ITEMS; i++)
                driftingItems.add(new DriftingItem(leaf, height, width));
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            super.onSurfaceChanged(surfaceHolder, format, width, height);
            // buildItems and drawFrame use the holder and size stored here. Until this first call,
            // holder is null and nothing is drawn.
            holder = surfaceHolder;
            this.width = width;
            this.height = height;
            buildItems();
            // Draws at once instead of waiting for the next posted frame. If the engine is already
            // visible, this call also re-arms the loop.
            drawFrame();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                // The colour on screen is kept so that, after the re-read, only a colour change
                // costs a rebuild. A new speed or direction takes effect on the next frame without
                // one.
                String shownColor = color;
                readPreferences();
                // Visibility can arrive before onSurfaceChanged or after onSurfaceDestroyed. In
                // both cases holder is null and there is nothing to draw on.
                if (holder != null) {
                    // The leaves are rebuilt only when their colour has changed.
                    if (!color.equals(shownColor))
                        buildItems();
                    drawFrame();
                }
            } else {
                // Removing the pending frame stops the loop, and drawFrame also checks visible
                // before it posts again.
                handler.removeCallbacks(drawFrame);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
            // A false visible keeps drawFrame from posting again, and a null holder keeps
            // onVisibilityChanged from drawing, until a new surface arrives.
            visible = false;
            holder = null;
            handler.removeCallbacks(drawFrame);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(drawFrame);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // Every sprite shares the last touch point. A new touch therefore also redirects
            // sprites that are still reacting to an earlier one.
            touchX = event.getX();
            touchY = event.getY();
            for (FallingItem item : fallingItems)
                item.setActive(true);
            for (DriftingItem item : driftingItems)
                item.setActive(true);
            super.onTouchEvent(event);
        }

        /** Draws the background and every item, moves the items, and asks for the next frame. */
        private void drawFrame() {
            // lockCanvas returns null when the surface cannot be drawn on. That frame is then
            // skipped, but the loop is still rescheduled.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawBitmap(background, 0, 0, paint);
                // Each sprite is drawn where it is and then moved, so a move shows on the next
                // frame. Active sprites step with moveToward from the touch point until isActive
                // turns false, and then return to move in the chosen direction.
                for (FallingItem item : fallingItems) {
                    item.draw(canvas, paint);
                    if (item.isActive())
                        item.moveToward(touchX, touchY);
                    else
                        item.move(moveLeftToRight);
                }
                for (DriftingItem item : driftingItems) {
                    item.draw(canvas, paint);
                    if (item.isActive())
                        item.moveToward(touchX, touchY);
                    else
                        item.move(moveLeftToRight);
                }
                holder.unlockCanvasAndPost(canvas);
            }
            // drawFrame is also called directly from onSurfaceChanged and onVisibilityChanged.
            // Removing before posting keeps a second chain of frames from running beside the first
            // and doubling the rate.
            handler.removeCallbacks(drawFrame);
            if (visible)
                handler.postDelayed(drawFrame, frameDelay);
        }
    }
}
