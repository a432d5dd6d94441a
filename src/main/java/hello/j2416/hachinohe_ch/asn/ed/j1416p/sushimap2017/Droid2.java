/*
 * A plain View that draws the maguro bitmap at the last touch point and then a Droid laid out for
 * a 100×100 area, redrawing after every touch.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class Droid2 extends View {

    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.maguro);
    int x;
    int y;

    Droid droid = new Droid(bmp,100,100);

    public Droid2(Context context){
        super(context);
    }

    //キャンバスに描かれる時に呼び出されるメソッド
    @Override
    protected void onDraw(Canvas canvas){
        canvas.drawBitmap(bmp,x,y,null);
        droid.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e){
        // Every touch action, not only down, moves the point and sets the droid's xPosition before
        // invalidate schedules onDraw.
        x = (int)e.getX();
        y = (int)e.getY();
        droid.xPosition=x;
        invalidate();
        return true;
    }
}
