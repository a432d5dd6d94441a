/*
 * A sprite with a per-frame velocity (speedX, speedY). Bounces flip or force the sign of each
 * component, and reset() returns the ball to where it was built.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.blockgame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class BallObject extends BaseObject {

    private int speedX = 5;
    private int speedY = 5;
    private Rect initRect;

    public BallObject(Bitmap bitmap, Rect dst) {
        super(bitmap, dst);
        // A copy is kept because dst is moved in place, so the start point survives every later
        // offset.
        initRect = new Rect(dst.left, dst.top, dst.right, dst.bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, src, dst, null);
    }

    public void reset() {
        dst.offsetTo(initRect.left, initRect.top);
        // After a reset the speed is 30 per frame on each axis, not the initial 5.
        speedX = 30;
        speedY = 30;
    }

    public void move() {
        dst.offset(speedX, speedY);
    }

    public void moveOffset(int offsetX, int offsetY) {
        dst.offset(offsetX, offsetY);
    }

    public void reflectionX() {
        speedX *= -1;
    }

    public void reflectionY() {
        speedY *= -1;
    }

    public void reflectionToLeft() {
        // Forces a negative x speed whatever the current sign, whereas reflectionX only flips it.
        speedX = Math.abs(speedX) * -1;
    }

    public void reflectionToRight() {
        speedX = Math.abs(speedX);
    }

}
