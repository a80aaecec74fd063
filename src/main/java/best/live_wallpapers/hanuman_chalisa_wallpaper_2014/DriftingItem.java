/*
 * Keeps one sprite, a copy of the given image shrunk to a third of each side, and moves it for a
 * caller that alternates move, draw and, while active, moveToward. move slides it sideways at a
 * fixed random speed and wraps it to the opposite side, putting it back on its rest row.
 * moveToward pushes it in shrinking steps and clears active when the step drops below 1.
 */
package best.live_wallpapers.hanuman_chalisa_wallpaper_2014;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class DriftingItem {

    private int width, screenHeight;
    private Bitmap bitmap;
    private float x;
    private float speed;

    private float baseY;
    private float tilt;
    private float stepSize;
    private boolean active;
    private float range;
    private int endX;

    public DriftingItem(Bitmap sourceImage, int screenHeight, int offset) {

        Random random = new Random();

        width = sourceImage.getWidth();

        this.screenHeight = screenHeight;

        // Pixels per move call, in [0, 0.8).
        speed = random.nextFloat() * .8f;

        bitmap = Bitmap.createScaledBitmap(sourceImage,
                sourceImage.getWidth() / 3,
                sourceImage.getHeight() / 3, true);

        // Rest row in [0, screenHeight / 3), restored on every wrap.
        range = random.nextFloat() * screenHeight / 3;

        baseY = range;

        endX = offset + bitmap.getWidth();
        x = endX;

        stepSize = 8;

        active = false;

        // tilt ends in [0, 1.5) or, after the shift below, in [-1.5, -1).
        tilt = random.nextFloat() * 2;

        if (tilt >= 1.5)
            tilt -= 3;

    }

    public float getX() {
        return x;
    }

    public float getY() {
        return baseY;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void draw(Canvas canvas, Paint paint) {

        canvas.drawBitmap(bitmap, x, baseY, paint);
    }

    public void move(boolean moveLeftToRight) {

        if (moveLeftToRight) {

            x += speed;

            if (x >= endX) {
                x = -bitmap.getWidth();
                baseY = range;
            }
        } else {

            x -= speed;

            // The leftward wrap uses the unscaled source width, three times the drawn width, so
            // the item travels that far past the left edge before jumping back to endX.
            if (x <= -width) {
                x = endX;
                baseY = range;
            }
        }
    }

    /**
     * Steps the item away from the target on both axes: centre at or left of targetX goes left,
     * else right; centre at or above targetY goes up, else down. The step starts at 8 and shrinks
     * by a tenth per call (8, 7.2, 6.48, ...), so on the 20th call it is about 0.97, resets to 8
     * and clears active. The method does not check active itself.
     */
    public void moveToward(float targetX, float targetY) {

        float posX = 0, posY = 0;

        posX = x + bitmap.getWidth() / 2f;
        posY = baseY + bitmap.getHeight() / 2f;

        if (posX <= targetX) {

            x = x - stepSize;

            if (posY <= targetY) {

                baseY = baseY - stepSize;
            } else {

                baseY = baseY + stepSize;
            }

            // Undo one step once baseY reaches half the screen height (integer division), so a
            // downward push stops near the middle.
            if (baseY >= screenHeight / 2)
                baseY -= stepSize;
        } else {
            x = x + stepSize;

            if (posY <= targetY) {

                baseY = baseY - stepSize;
            } else {

                baseY = baseY + stepSize;
            }

            if (baseY >= screenHeight / 2)
                baseY -= stepSize;
        }

        stepSize = (float) (stepSize * .9);

        if (stepSize < 1) {

            stepSize = 8;
            active = false;
        }
    }

}
