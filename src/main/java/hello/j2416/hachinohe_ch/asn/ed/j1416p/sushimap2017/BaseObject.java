package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.graphics.Canvas;

/**
 * An object of the shooting games: the player (Droid), its bullets and the falling missiles.
 * state stays -1 while the object is in play, and hit() takes it out of play.
 */
public abstract class BaseObject {

    enum Type { Droid, Bullet, Missile }

    public float xPosition;
    public float yPosition;
    int state = -1;

    public abstract Type getType();

    public abstract void move();

    public abstract void draw(Canvas canvas);

    public abstract boolean isHit(BaseObject object);

    public void hit() {
        state = 0;
    }

    /**
     * False once the object is out of play or its position has left the canvas, so that the
     * views drop it.
     */
    public boolean isAvailable(int width, int height) {
        return state == -1
                && 0 <= xPosition && xPosition <= width
                && 0 <= yPosition && yPosition <= height;
    }

    static double calcDistance(BaseObject a, BaseObject b) {
        return Math.hypot(a.xPosition - b.xPosition, a.yPosition - b.yPosition);
    }
}
