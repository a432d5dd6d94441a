/*
 * Starts at the centre of the given area, rises on each move and counts as hitting a Missile when
 * its rounded centre falls inside that missile's bitmap rectangle. It is drawn as a red circle of
 * radius 15 only while its state is -1.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class Bullet extends BaseObject {

    private static final float MOVE_WEIGHT = 2.0f;
    private static final float SIZE = 15.0f;

    private final Paint paint = new Paint();

    Bullet(Rect area, float speed) {
        xPosition = area.centerX();
        yPosition = area.centerY();
        paint.setColor(Color.RED);
    }

    @Override
    public void move() {
        // Canvas y grows downward, so subtracting 120 moves the bullet 120 pixels up the screen on
        // each call.
        yPosition -= 120.0f;
    }

    @Override
    public boolean isHit(BaseObject object) {

        // Objects of any type other than Missile never register a hit.
        if(object.getType() != Type.Missile) return false;

        Missile missile = (Missile) object;

        int missileWidth = missile.bitmap.getWidth();
        int missileHeight = missile.bitmap.getHeight();

        int left = (int) missile.xPosition;
        int top = (int) missile.yPosition;

        int right = left + missile.bitmap.getWidth();
        int bottom = top + missile.bitmap.getHeight();

        Rect missileRect = new Rect(left, top, right, bottom);
        // Rect.contains excludes the right and bottom edges: a missile at (100,200) with a 40x30
        // bitmap spans 100..139 by 200..229, so a bullet at (120.4, 229.6) rounds to (120,230) and
        // misses.
        if(missileRect.contains(Math.round(xPosition), Math.round(yPosition))) return true;

        return false;
    }

    @Override
    public Type getType() {
        return Type.Bullet;
    }

    @Override
    public void draw(Canvas canvas) {
        if(state != -1) return;

        canvas.drawCircle(xPosition, yPosition, SIZE, paint);

    }
}
