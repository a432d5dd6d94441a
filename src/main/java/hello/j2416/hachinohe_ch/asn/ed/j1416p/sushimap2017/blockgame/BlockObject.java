/*
 * A block sprite with a life status: draw paints it only while ALIVE or INVINCIBLE, and dead() and
 * alive() change the status of any block that is not INVINCIBLE. GameView reads isDead to skip
 * blocks in its hit test and isAlive to decide whether any block is left, so INVINCIBLE blocks
 * bounce the ball yet never hold back a clear.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.blockgame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BlockObject extends BaseObject {

    public static final int SINGLE = 1, SECOND = 2;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private int blockType;

    int hitcount=0;

    // ブロックステータス
    public @Retention(RetentionPolicy.RUNTIME)
    @interface BlockStatus {
        int DEAD = 0, ALIVE = 1, INVINCIBLE = 2, SECOND = 3;

    }

    // 初期設定はALIVE
    private @BlockStatus
    int status = BlockStatus.ALIVE;

    public BlockObject(Bitmap bitmap, Rect screenRect) {
        // 親クラスへ
        super(bitmap, screenRect);
    }

    /**
     * Lets a block start in any status, e.g. INVINCIBLE, which dead() and alive() then never
     * change.
     */
    public BlockObject(Bitmap bitmap, Rect screenRect, @BlockStatus int initStatus) {
        // 親クラスへ
        super(bitmap, screenRect);
        // ステータス設定
        this.status = initStatus;
    }

    public boolean isInvincible() {
        return status == BlockStatus.INVINCIBLE;
    }

    public boolean isAlive() {
        return status == BlockStatus.ALIVE;
    }

    public boolean isDead() {
        return status == BlockStatus.DEAD;
    }
    public boolean isSecond() {
        return status == BlockStatus.SECOND;
    }

    public void dead() {
        // 無敵以外の状態がDEADになる
        if (!isInvincible()) {
            status = BlockStatus.DEAD;
        }
    }

    public void alive() {
        // 無敵以外の状態がALIVEになる
        if (!isInvincible()) {
            status = BlockStatus.ALIVE;
        }
    }
    public void second(){
        status = BlockStatus.DEAD;
    }

    public void setBlockType(int blockType) {
        this.blockType = blockType;
    }
    public int getBlockType() {
        return blockType;
    }

    /**
     * BlockObjectの描画処理を上書き
     * 状態がALIVEかINVINCIBLEの場合描画するように
     * @param canvas 描画キャンバス
     */
    @Override
    public void draw(Canvas canvas) {
        // DEAD and SECOND blocks are skipped, so they vanish from the screen while staying in the
        // list.
        if (isAlive() || isInvincible()) {
            canvas.drawBitmap(this.bitmap, this.src, this.dst, null);
        }
    }
}
