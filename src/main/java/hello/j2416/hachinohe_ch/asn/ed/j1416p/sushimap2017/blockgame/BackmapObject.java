/*
 * A background sprite that draws its whole bitmap scaled into dst with no Paint, and has no other
 * behaviour.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.blockgame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class BackmapObject extends BaseObject {

    public BackmapObject(Bitmap bitmap, Rect dst) {
        super(bitmap, dst);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, src, dst, null);
    }


}
