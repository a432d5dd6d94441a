/*
 * Holds a bitmap plus the two rectangles drawBitmap needs. src covers the whole bitmap, and dst is
 * the on-screen box, kept as the very Rect passed in, which subclasses move.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.blockgame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class BaseObject {

    protected Bitmap bitmap;
    protected Rect src;
    protected Rect dst;

    public BaseObject(Bitmap bitmap, Rect dst) {
        this.bitmap = bitmap;
        this.src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        this.dst = dst;
    }

    public abstract void draw(Canvas canvas);

}
