/*
 * Keeps one sprite, a copy of the given image shrunk to two thirds of each side, drawn at (x, y)
 * and moved sideways by a fixed random speed in [1, 2) per move call. Wrapping at either end
 * resets y to baseY, which also undoes any vertical shift left by moveToward. moveToward pushes
 * the item in shrinking steps and clears active when the step drops below 1.
 */
package best.live_wallpapers.hanuman_chalisa_wallpaper_2014;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class FallingItem {

    private Bitmap bitmap;
    private float x;
    private float y;
    private int scaledHeight;
    private int scaledWidth;
    private float speed;
    private float tilt;
    int wrapLimit;
    int endX;
    private float baseY;
    private int startX;
    boolean mirrored;
    private boolean active;
    private float stepSize;

    public FallingItem(Bitmap sourceImage, int screenHeight,
                       int offset, boolean mirrored) {

        this.mirrored = mirrored;

        Random random = new Random();

        // Left wrap threshold: x must fall to minus (source width - 60) before the item reappears
        // at endX.
        wrapLimit = sourceImage.getWidth() - 60;

        speed = random.nextFloat() + 1;

        // scaleFactor ends in (0.4, 0.5) or exactly 0.5, because every value up to 0.4 becomes
        // 0.5; the drawn bitmap uses a fixed two-thirds scale, not this factor.
        float scaleFactor = random.nextFloat() * 0.5f;

        if (scaleFactor <= .4) {
            scaleFactor = 0.5f;
        }

        scaledWidth = (int) (sourceImage.getWidth() * scaleFactor);
        scaledHeight = (int) (sourceImage.getHeight() * scaleFactor);

        bitmap = Bitmap.createScaledBitmap(sourceImage,
                sourceImage.getWidth() - sourceImage.getWidth() / 3,
                sourceImage.getHeight() - sourceImage.getHeight() / 3,
                true);

        // Rest row in [screenHeight / 25, screenHeight / 3 + screenHeight / 25); a 1000-pixel
        // screen gives [40, 373.3).
        baseY = random.nextFloat() * screenHeight / 3 + (screenHeight / 25);
        y = baseY;
        x = bitmap.getWidth();
        startX = sourceImage.getWidth() + offset;
        // Right wrap point sits just past offset: a 300-pixel-wide scaled bitmap gives offset + 6.
        endX = offset + bitmap.getWidth() / 50;

        stepSize = 8;

        active = false;

        tilt = random.nextFloat() * 2;

        if (tilt >= 1.5)
            tilt -= 3;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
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

        canvas.drawBitmap(bitmap, x, y, paint);
    }

    public void move(boolean moveLeftToRight) {

        if (moveLeftToRight) {

            x += speed;

            if (x >= endX) {
                x = -bitmap.getWidth();
                y = baseY;
            }
        } else {

            x -= speed;

            if (x <= -wrapLimit) {
                x = endX;
                y = baseY;
            }
        }
    }

    /**
     * Steps the item away from the target on both axes, judged from its centre, with a step of 8
     * shrinking by a tenth per call. On the 20th call the step is about 0.97, so it resets to 8
     * and active becomes false. Unlike DriftingItem, y moves with no half-screen limit, and move
     * later snaps it back to baseY on the next wrap.
     */
    public void moveToward(float targetX, float targetY) {

        float posX = 0, posY = 0;

        posX = x + bitmap.getWidth() / 2f;
        posY = y + bitmap.getHeight() / 2f;

        if (posX <= targetX) {

            x = x - stepSize;

            if (posY <= targetY) {

                y = y - stepSize;
            } else {

                y = y + stepSize;
            }
        } else {
            x = x + stepSize;

            if (posY <= targetY) {

                y = y - stepSize;
            } else {

                y = y + stepSize;
            }
        }

        stepSize = (float) (stepSize * .9);

        if (stepSize < 1) {

            stepSize = 8;
            active = false;
        }
    }
}
