/*
 * A falling object drawn as a bitmap: it starts at the top (y 0) at the given x, and each move()
 * sends it 9 pixels down and alignX × 3 sideways. It registers hits only against other objects
 * whose type is Missile.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Missile extends BaseObject{

    public final float alignX;
    //弾丸X軸移動値
    private static final float MOVE_WEIGHT = 3;
    //重さ
    private static final float SIZE = 10;
    //大きさ
    public final Bitmap bitmap;
    //画像
    private final Paint paint = new Paint();
    //色



    Missile(Bitmap bitmap,int xPos,float alignX) {
        this.bitmap = bitmap;//マグロ画像
        this.yPosition = 0;//Y軸位置
        this.xPosition = xPos;//自分のX軸位置
        this.alignX = alignX;//X方向
        this.paint.setColor(Color.BLUE);
    }

    /**
     * For example, with alignX -1, each step moves the object 9 px down and 3 px left.
     */
    @Override
    //動き定義
    public void move() {
        //縦移動
        yPosition = yPosition + 9.0f;

        //横移動
        xPosition = xPosition + alignX * MOVE_WEIGHT;
    }

    @Override
    //当たり判定
    public boolean isHit(final BaseObject baseObject){
        if(baseObject.getType() != Type.Missile){
            return false;
        }
        //距離算出
        double openDistance = SIZE;
        // The test is a strict less-than, so objects exactly 10 apart by calcDistance do not hit.
        return calcDistance(this,baseObject) < openDistance;
    }

    @Override
    //種類
    public Type getType(){
        return Type.Missile;
    }


    @Override
    //描画
    public void draw(final Canvas canvas){
        // Draws only when state equals -1; any other value skips drawing.
        if(state != -1){
            //消えていたら描画しない
            return;
        }
        canvas.drawBitmap(bitmap,xPosition,yPosition,paint);
    }
}
