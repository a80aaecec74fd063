/*
 * Checks, on plain bitmaps, how FallingItem and DriftingItem move, wrap and react to a touch, and
 * what BitmapEffects.adjustBitmap and Love_Launch_Page1.trimTransparent produce. Every sprite uses
 * a 90×90 transparent leaf in an area 400 wide and 600 or 60 high.
 */
package best.live_wallpapers.hanuman_chalisa_wallpaper_2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import best.live_wallpapers.hanuman_chalisa_wallpaper_2014.bitmap.BitmapEffects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sprite and bitmap rules that the launch page and the live wallpaper rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Bitmap leaf = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);

    @Test
    public void fallingItemsWrapAtBothEdges() {
        FallingItem item = new FallingItem(leaf, 600, 400, false);
        float baseY = item.getY();
        // Moving rightward, x grows until the item passes the right edge and reappears at -60. The
        // 400-move bound fails the test if it never wraps.
        for (int moves = 0; item.getX() >= 0; moves++) {
            item.move(true);
            assertTrue(moves < 400);
        }
        assertEquals(-60, item.getX(), 0);

        // One push away from (0,0) takes x further below zero. The next leftward move therefore
        // wraps it to endX, and y is back at its starting value.
        item.setActive(true);
        item.moveToward(0, 0);
        item.move(false);
        assertEquals(item.endX, item.getX(), 0);
        assertEquals(baseY, item.getY(), 0);
    }

    @Test
    public void driftingItemsWrapAtBothEdges() {
        DriftingItem item = new DriftingItem(leaf, 600, 400);
        // A new drifting item sits at -30 after one rightward move. Moving leftward from there, it
        // reaches a non-negative x only by wrapping to width + 30, which is 430.
        item.move(true);
        assertEquals(-30, item.getX(), 0);
        for (int moves = 0; item.getX() < 0; moves++) {
            item.move(false);
            assertTrue(moves < 10_000_000);
        }
        assertEquals(400 + 30, item.getX(), 0);
    }

    @Test
    public void moveTowardStepsAwayThenGoesInactiveAfterItsBurst() {
        FallingItem item = new FallingItem(leaf, 600, 400, false);
        float x = item.getX(), y = item.getY();
        item.setActive(true);
        // A push steps 8 pixels on each axis away from the touch. With the touch below and to the
        // right, both coordinates drop by 8.
        item.moveToward(1000, 1000);
        assertEquals(x - 8, item.getX(), 0.001);
        assertEquals(y - 8, item.getY(), 0.001);
        // Nineteen pushes leave the item active; the twentieth ends the burst.
        for (int steps = 1; steps < 19; steps++)
            item.moveToward(1000, 1000);
        assertTrue(item.isActive());
        item.moveToward(1000, 1000);
        assertFalse(item.isActive());

        // A drifting item is pulled back before it passes into the lower half.
        DriftingItem drifting = new DriftingItem(leaf, 60, 400);
        x = drifting.getX();
        drifting.setActive(true);
        while (drifting.isActive()) {
            drifting.moveToward(0, 0);
            assertTrue(drifting.getY() < 30);
        }
        assertTrue(drifting.getX() > x + 60);
    }

    @Test
    public void adjustBitmapScalesByWidthOrTintsByColour() {
        Bitmap shape = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        shape.setPixel(5, 5, 0x80123456);
        BitmapEffects effects = new BitmapEffects();

        // Value 10 has a zero alpha byte, so it is a width: 40×20 becomes 10×5.
        Bitmap scaled = effects.adjustBitmap(shape, 10);
        assertEquals(10, scaled.getWidth());
        assertEquals(5, scaled.getHeight());

        // White has alpha 0xFF, so adjustBitmap tints. The half-transparent pixel keeps its 0x80
        // alpha, and its transparent neighbour is untouched.
        Bitmap tinted = effects.adjustBitmap(shape, Color.WHITE);
        assertEquals(40, tinted.getWidth());
        assertEquals(0x80FFFFFF, tinted.getPixel(5, 5));
        assertEquals(Color.TRANSPARENT, tinted.getPixel(6, 5));
    }

    @Test
    public void trimTransparentCropsTheMargin() {
        Bitmap icon = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        for (int x = 2; x <= 5; x++)
            for (int y = 1; y <= 3; y++)
                icon.setPixel(x, y, Color.RED);
        // The red block covers columns 2 to 5 and rows 1 to 3, so the trimmed bitmap is 4×3 and
        // its (3, 2) is the source's (5, 3).
        Bitmap trimmed = Love_Launch_Page1.trimTransparent(icon);
        assertEquals(4, trimmed.getWidth());
        assertEquals(3, trimmed.getHeight());
        assertEquals(Color.RED, trimmed.getPixel(3, 2));
    }
}
