/*
 * Draws the player's bitmap in a rectangle along the bottom of the screen and reports a hit only
 * from Missile objects. A hit is a missile whose rounded position falls inside that rectangle.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class Droid extends BaseObject{
    public final Bitmap bitmap;
    public Rect rect;
    private final Paint paint = new Paint();

    @Override
    public boolean isHit(BaseObject dst) {
        if(dst.getType() != Type.Missile) {
            return false;
        }
        int x = Math.round(dst.xPosition);
        int y = Math.round(dst.yPosition);
        return rect.contains(x,y);
    }

    public Droid(Bitmap bitmap,int width,int height){//引数は画像、画面の幅と高さ
        this.bitmap = bitmap;
        // Centred horizontally and resting on the bottom edge: width 1080, height 1920 and a
        // 200×150 bitmap give 440,1770 to 640,1920.
        int left = (width - bitmap.getWidth()) / 2;
        int top = height - bitmap.getHeight();
        int right = left + bitmap.getWidth();
        int bottom = top + bitmap.getHeight();
        rect = new Rect(left,top,right,bottom);
    }

    @Override
    public void move() {}

    @Override
    public Type getType(){
        return Type.Droid;
    }

    @Override
    public void draw(Canvas canvas){
            canvas.drawBitmap(bitmap,rect.left,rect.top,paint);
    }

    public void moveX(int x){
        if(xPosition-x>0){
            xPosition -= 10;
        }else{
            xPosition += 10;
        }
        // The rect is rebuilt centred on x with its top and bottom kept, so x 300 and width 200
        // give left 200, right 400. xPosition only steps 10 toward x, and steps up by 10 when it
        // already equals x.
        int left = x - (rect.width() / 2);
        int right = left + rect.width();
        rect = new Rect(left,rect.top,right,rect.bottom);
    }

}
