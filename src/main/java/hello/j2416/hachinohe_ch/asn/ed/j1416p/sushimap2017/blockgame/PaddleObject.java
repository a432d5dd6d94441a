/*
 * A paddle sprite that remembers where it started: moveOffset shifts it by a drag step, and reset
 * moves it back there while keeping its size.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.blockgame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class PaddleObject extends BaseObject {

    // 初期位置のRect
    private Rect initRect;

    public PaddleObject(Bitmap bitmap, Rect screenRect) {
        // 親クラスのBaseObjectを呼び出す
        super(bitmap, screenRect);
        // 初期位置を格納
        initRect = new Rect(screenRect.left, screenRect.top, screenRect.right, screenRect.bottom);
    }

    /**
     * BaseObjectの描画処理を上書き
     * @param canvas 描画キャンバス
     */
    @Override
    public void draw(Canvas canvas) {
        // imageサイズ→canvas上の好きな位置に描画
        canvas.drawBitmap(this.bitmap, this.src, this.dst, null);
    }

    /**
     * パドルの位置をリセットする
     */
    public void reset(){
        // offsetTo moves only the top-left corner, so width and height stay as they are.
        this.dst.offsetTo(initRect.left, initRect.top);
    }

    /**
     * 指定されたオフセット値だけ現在の位置からパドルを移動する
     * @param diffX X方向の移動量
     * @param diffY Y方向の移動量
     */
    public void moveOffset(int diffX, int diffY) {
        this.dst.offset(diffX, diffY);
    }
}
