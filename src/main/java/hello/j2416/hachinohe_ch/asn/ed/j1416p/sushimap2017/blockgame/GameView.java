/*
 * Runs a block-breaking game on a SurfaceView: the surface callbacks size the background, block
 * grid, paddle and ball to the view and start or stop one draw thread. Each pass of that thread
 * locks the canvas and calls drawGame, which draws everything and, only while the status is
 * STARTING, moves the ball, tests it against blocks, paddle and walls, and checks for a clear.
 * Status changes and score reach the listener through a main-thread Handler. Touch drags move the
 * paddle and record the step that steers its next bounce. drawGame, the touch handler and the
 * game* methods all lock this view, so none of them runs during another.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.blockgame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.EventListener;

public class GameView extends SurfaceView
        implements SurfaceHolder.Callback, Runnable {
    /**
     * May stay null; every posted notification checks it on the main thread before calling it.
     */
    private GameListener listener;
    /**
     * Created in surfaceCreated; addScore and every game* method post through it, so they need
     * that callback to have run first.
     */
    private Handler mainHandler;

    /**
     * コンストラクタ
     * @param context コンテキスト
     */
    public GameView(Context context) {
        super(context);
        // SurfaceHolder.Callbackを登録するおまじない
        getHolder().addCallback(this);
    }
    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SurfaceHolder.Callbackを登録するおまじない
        getHolder().addCallback(this);
    }

    // ゲーム画面のステータス(状態)を示す定数
    public @Retention(RetentionPolicy.RUNTIME)
    @interface GameStatus {
        /**
         * Only STARTING lets drawGame move the ball and lets touches move the paddle; drawGame
         * itself sets CLEAR and OVER, while INIT, STARTING and PAUSE come from the public game*
         * methods or surfaceChanged.
         */
        int INIT = 0, STARTING = 1, PAUSE = 2, CLEAR = 3, OVER = 4;

    }
    // The statuses under the names that the activities read.
    public static final int GAME_INIT = GameStatus.INIT, GAME_STARTING = GameStatus.STARTING,
            GAME_PAUSE = GameStatus.PAUSE, GAME_CLEAR = GameStatus.CLEAR, GAME_OVER = GameStatus.OVER;

    // ゲームの状態[参照用]
    private volatile @GameStatus
    int gameStatus = GameStatus.INIT;
    /**
     * ゲーム状態のGetter
     * @return 現在のゲーム状態
     */
    public @GameStatus
    int getGameStatus() {
        // The field is volatile, so the main thread sees a status set by the draw thread without
        // taking the lock.
        return gameStatus;
    }

    // ゲーム状態の変更を通知するインタフェイス管理クラス
    public interface GameListener extends EventListener{
        /**
         * Both callbacks run on the main thread, posted by this view.
         */
        void onGameStatusChanged(@GameStatus int gameStatus);
        void onGameScoreChanged(float score);
    }
    public void setListener(GameListener listener){
        this.listener = listener;
    }

    /**
     * ゲーム状態のSetter
     * @param gameStatus 新しいゲーム状態
     */
    private synchronized void setGameStatus(@GameStatus int gameStatus) {
        this.gameStatus = gameStatus;
    }

    // 描画管理の準備
    private SurfaceHolder holder; // 描画サーフェイス
    /**
     * Started and joined only in setDrawRunning; this view's run() is its body.
     */
    private Thread drawThread; // 描画スレッド

    // 描画対象(変化しない)
    private BackmapObject backmap; // 背景
    /**
     * Rebuilt by prepareObjects in top-to-bottom, left-to-right order, so index 0 is the top-left
     * block.
     */
    private ArrayList<BlockObject> blockList; // ブロック(初期5*5=25個)
    private BallObject ball; // ボール
    private PaddleObject paddle; // パドル

    // 変化する変数
    private volatile boolean isDrawRunning = false;
    /**
     * Written under the view's lock and read by posted notifications on the main thread, hence
     * volatile.
     */
    private volatile float totalScore = 0, scoreRatio = 1f; // 得点と増加比率
    private int viewWidth, viewHeight; // View(画面)サイズ

    // タッチイベント用変数
    private int prevTouchX = -1, prevTouchY = -1; // タッチ座標(移動距離計算用)

    // パドル位置変更判定用変数
    private int paddleStep = 0;

    /**
     * 実際に描画/更新されるスレッドの動作マネージャ
     * @param flag 描画を続けるかどうか
     */
    private synchronized void setDrawRunning(boolean flag) {
        // 描画フラグ状態の変更
        this.isDrawRunning = flag;

        // 現在描画スレッドが動作している場合は終了を待つ
        if (drawThread != null) {
            // Clearing the flag first lets run() leave its loop. This waits until that thread has
            // ended, so at most one draw thread exists at a time.
            while (drawThread.isAlive()) {
                // スレッドが終了するまで待機
                try {
                    // Lets go of this view's lock, which the draw thread needs to end its frame.
                    wait(1);
                } catch (InterruptedException ignored) {
                }
            }
            drawThread = null;
        }

        // 再度描画するフラグなら動作するように生成
        if (flag) {
            // A new Thread each time, as a Thread cannot be started twice; its run() loops while
            // isDrawRunning stays true.
            drawThread = new Thread(this);
            drawThread.start();
        }
    }

    /**
     * 得点加算を行う処理
     */
    private synchronized void addScore() {
        // Each block hit raises the next award: starting from ratio 1 the hits give 100, about 120
        // and about 140, about 360 in all, until a paddle bounce sets the ratio back to 1.
        this.totalScore += this.scoreRatio * 100;
        this.scoreRatio += 0.2f;
        // UIスレッドを通じてリスナーへ得点を通知する
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(listener!=null){
                    listener.onGameScoreChanged(totalScore);
                }
            }
        });
    }

    /*****************************************************
     * ☆SurfaceHolder.Callbackのメソッド↓(3種類)
     * サーフェイスの生成、変更、破棄
     ****************************************************/

    /**
     * サーフェイスが生成された際に呼ばれる
     * 描画準備をする
     *
     * @param surfaceHolder 描画サーフェイス管理クラス
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.holder = surfaceHolder;
        // Bound to the main Looper so listener calls never run on the draw thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * サーフェイスが変更(向き変更など)された際に呼ばれる
     * 描画準備をする
     *
     * @param surfaceHolder 描画サーフェイス管理クラス
     * @param format        描画領域情報フォーマット
     * @param width         画面の横幅
     * @param height        画面の縦幅
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // 一旦描画を停止する
        setDrawRunning(false);

        // 新しい情報を持って描画準備する
        this.viewWidth = width;
        this.viewHeight = height;
        // Every object is replaced, so all blocks come back ALIVE and the ball and paddle return
        // to their start places; a running game is then paused, and any other status resets to
        // INIT with score 0.
        prepareObjects(this.viewWidth, this.viewHeight);

        // 状態を判定してそれぞれの処理を
        if (gameStatus == GameStatus.STARTING) {
            gamePause();
        } else {
            gameInit();

        }

        // 描画再開する
        setDrawRunning(true);

    }

    /**
     * サーフェイスが破棄される際に呼ばれる
     * 描画をやめるようにする
     *
     * @param surfaceHolder 描画サーフェイス管理クラス
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Blocks until the draw thread has ended, so run() no longer touches the holder after this
        // returns.
        setDrawRunning(false);
    }

    /**
     * 背景、ブロック、ボール、パドルの初期配置をする
     *
     * @param width  画面の横幅
     * @param height 画面の縦幅
     */
    private void prepareObjects(int width, int height) {
        /**
         * 背景「BackmapObject」の表示設定
         */
        Bitmap bitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.utyu2);
        // 背景サイズは画面サイズと同じ
        Rect screenSize = new Rect(0, 0, width, height);
        backmap = new BackmapObject(bitmap, screenSize);

        /**
         * ひとつのブロック「BlockObject→blockList」の表示設定
         */
        // ブロック画像サイズ取得して画面サイズをもとに変更しておく
        bitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.samon2);
        // 横5個のブロックを表示したい=画面サイズ/5
        int blockWidth = width / 5;
        // Height keeps the image's aspect ratio: a 1080-pixel-wide view gives 216-pixel blocks,
        // and a 200×100 image then gives 100*216/200 = 108.
        int blockHeight = (bitmap.getHeight() * blockWidth / bitmap.getWidth());
        // Rectの位置指示数字
        int blockRectLeft = 0, blockRectTop = 0,
                blockRectRight = 0, blockRectBottom = 0;

        // ブロック初期化
        blockList = new ArrayList<BlockObject>();

        // ブロック個数：配置は縦5、横5
        for (int column = 0; column < 5; column++) {
                // The outer index sets the top edge, so each outer pass lays a horizontal line of
                // five blocks; the line spans width/5*5, which can fall a few pixels short of
                // width, e.g. 1080 of 1081.
                blockRectTop = column * blockHeight;
                blockRectBottom = blockRectTop + blockHeight;

                for (int row = 0; row < 5; row++) {
                    blockRectLeft = row * blockWidth;
                    blockRectRight = blockRectLeft + blockWidth;
                    // 表示位置を計算
                    Rect dst = new Rect(blockRectLeft, blockRectTop, blockRectRight, blockRectBottom);
                        // ブロック生成して追加
                        blockList.add(new BlockObject(bitmap, dst));
                }
            }

        /**
         * ひとつのパドル「PaddleObject」の表示設定
         */
        // パドル画像サイズ取得して画面サイズをもとに変更しておく
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ikura2);
        // パドルサイズ調整
        int paddleWidth = width / 4;
        int paddleHeight = (bitmap.getHeight() * paddleWidth / bitmap.getWidth());
        // パドルの画面上の位置は横方向中央、縦方向は画面の一番下
        int paddleRectLeft = (width - paddleWidth) / 2;
        // The paddle's bottom sits on the screen's bottom edge.
        int paddleRectTop = height - (paddleHeight * 1);
        int paddleRectRight = paddleRectLeft + paddleWidth;
        int paddleRectBottom = paddleRectTop + paddleHeight;
        // パドル初期化
        Rect dst = new Rect(paddleRectLeft, paddleRectTop, paddleRectRight, paddleRectBottom);
        paddle = new PaddleObject(bitmap, dst);

        /**
         * ひとつのボール「BallObject」の表示設定
         */
        // ボール画像を取得
        bitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.ikuraball);
        // ボールサイズはブロックのサイズ-30
        int ballSize = blockList.get(0).dst.height() - 30;
        // ボールの画面上の位置は横方向中央、縦方向はパドルの位置-自分の大きさ
        int ballRectLeft = (width - ballSize) / 2;
        // With 108-pixel blocks the ball is 78 pixels; in a 1080-wide view its left edge is
        // (1080-78)/2 = 501, and its bottom touches the paddle's top.
        int ballRectTop = paddle.dst.top - ballSize;
        int ballRectRight = ballRectLeft + ballSize;
        int ballRectBottom = ballRectTop + ballSize;
        // ボール初期化
        dst = new Rect(ballRectLeft, ballRectTop, ballRectRight, ballRectBottom);
        ball = new BallObject(bitmap, dst);
    }

    /*****************************************************
     * ☆Runnableから継承されたメソッド↓
     * 別スレッドで実行される
     ****************************************************/

    @Override
    public void run() {
        // isDrawRunning is re-read each pass; setDrawRunning(false) clears it and then waits for
        // this loop to end.
        while (isDrawRunning) {
            // ロックキャンバス
            Canvas canvas = holder.lockCanvas();

            // 描画に失敗しているなら何もしない
            if (canvas == null) {
                // No frame is drawn; the loop tries again at once while the flag is still set.
                continue;
            }

            // 描画処理を行う
            drawGame(canvas);

            // キャンバスのロックを解除・事後処理・画面反映
            holder.unlockCanvasAndPost(canvas);

        }
    }

    /**
     * キャンバスに書き込み・ゲームの状態計算を行う
     *
     * @param canvas 描画キャンバス
     */
    private synchronized void drawGame(Canvas canvas) {
        // サーフェイスに各オブジェクトを書き込み→描画
        backmap.draw(canvas);
        // Drawn in this order so the ball and paddle lie over the blocks and all lie over the
        // background.
        for (BlockObject block : blockList) {
            block.draw(canvas);
        }
        paddle.draw(canvas);
        ball.draw(canvas);


        // ゲーム中の時のみ更新
        if (gameStatus == GameStatus.STARTING) {

            // ★☆★ゲームロジックの組み立て★☆★
            // ボールの移動処理
            ball.move();

            // (1)ブロックの接触判定
            // ブロック接触判定フラグ
            boolean hitBlock = false;
            // ブロックとボールが接触しているか調べる
            for (BlockObject block : blockList) {
                // 状態がDEAD以外のときのみ
                if (!block.isDead()) {
                    // ボールの座標と大きさを格納
                    int ballRadius = ball.dst.width() / 2;
                    // Three tests, tried in order: the ball's centre inside the block's horizontal
                    // span and within one radius above or below it is a top/bottom hit; inside its
                    // vertical span and within one radius of a side is a side hit; otherwise a
                    // corner strictly inside the ball's circle is a corner hit. E.g. a block 0–216
                    // by 0–108 and a ball of radius 39 centred at (100, 140) hits from below,
                    // since 140 ≤ 108+39.
                    int ballCenterX = ball.dst.centerX();
                    int ballCenterY = ball.dst.centerY();
                    // ブロックの座標と大きさを格納
                    int blockLeft = block.dst.left;
                    int blockRight = block.dst.right;
                    int blockTop = block.dst.top;
                    int blockBottom = block.dst.bottom;
                    // 接触判定
                    if ((blockLeft <= ballCenterX && ballCenterX <= blockRight)
                            && ((blockTop - ballRadius) <= ballCenterY && ballCenterY <= (blockBottom + ballRadius))) {
                        // ブロックとボールの中心が縦方向にぶつかった→状態をDEADへ
                        block.dead();
                        // addScore takes this view's lock again, which Java allows since the draw
                        // thread already holds it.
                        addScore();
                        // ボールの移動方向もY方向は逆転させる
                        ball.reflectionY();
                        // フラグをONに
                        hitBlock = true;
                        // One block a frame: a second at the same seam would undo this.
                        break;
                    } else if ((blockLeft - ballRadius) <= ballCenterX && ballCenterX <= (blockRight + ballRadius)
                            && (blockTop <= ballCenterY && ballCenterY <= blockBottom)) {

                        // ブロックとボールの中心が横方向にぶつかった→状態をDEADへ
                        // ボールの移動方向もX方向は逆転させる
                        // フラグをONに
                        block.dead();
                        addScore();
                        ball.reflectionX();
                        hitBlock = true;
                        break;
                    } else if (Math.pow((blockLeft - ballCenterX), 2) + Math.pow((blockTop - ballCenterY), 2) < Math.pow(ballRadius, 2)
                            || Math.pow((blockRight - ballCenterX), 2) + Math.pow((blockTop - ballCenterY), 2) < Math.pow(ballRadius, 2)
                            || Math.pow((blockLeft - ballCenterX), 2) + Math.pow((blockBottom - ballCenterY), 2) < Math.pow(ballRadius, 2)
                            || Math.pow((blockRight - ballCenterX), 2) + Math.pow((blockBottom - ballCenterY), 2) < Math.pow(ballRadius, 2)) {

                        // ブロックの角にボールが触れた→状態をDEADへ
                        block.dead();
                        // Reached only when the centre lies off both spans, diagonal to the block,
                        // so both directions are flipped.
                        addScore();
                        // ボールの移動方向もX,Y方向は逆転させる
                        ball.reflectionX();
                        ball.reflectionY();
                        hitBlock = true;
                        break;
                    }
                }
            }

            // (2)パドル接触判定
            if (!hitBlock
                    && (paddle.dst.left <= ball.dst.centerX() && ball.dst.centerX() <= paddle.dst.right)
                    && (ball.dst.bottom > paddle.dst.top)) {
                // ボールの座標を調整
                int diffY = Math.abs(ball.dst.bottom - paddle.dst.top);
                // Lifts the ball so its bottom is level with the paddle's top; e.g. bottom 1850
                // and paddle top 1840 move it up by 10. Any paddle contact also ends the block
                // combo through scoreRatio.
                ball.moveOffset(0, -diffY);
                // スコア加算比率をリセット
                scoreRatio = 1f;

                // パドル接触によるボールの左右反射をつける
                if (paddleStep < 0) {
                    // paddleStep is the last drag's step, kept after the finger lifts; a step of
                    // zero calls neither side method.
                    ball.reflectionToLeft();
                } else if (paddleStep > 0) {
                    ball.reflectionToRight();
                }
                // ボールの移動方向もY方向は逆転させる
                ball.reflectionY();
                // フラグをONに
                hitBlock = true;
            }

            // (3)壁接触判定(左)
            if (!hitBlock) {
                // Skipped after a block or paddle hit; the else-if chain corrects at most one wall
                // a frame.
                if (ball.dst.left < 0) {
                    // ボールの座標を調整
                    int diffX = Math.abs(ball.dst.left);
                    ball.moveOffset(diffX, 0);
                    // ボールの移動方向もX方向は逆転させる
                    ball.reflectionX();
                }
                // (4)壁接触判定(右)
                else if (ball.dst.right > viewWidth) {
                    // ボールの座標を調整
                    int diffX = Math.abs(ball.dst.right - viewWidth);
                    // E.g. a right edge at 1090 in a 1080-wide view moves the ball left by 10,
                    // back inside.
                    ball.moveOffset(-diffX, 0);
                    // ボールの移動方向もX方向は逆転させる
                    ball.reflectionX();
                }
                // (5)壁接触判定(上)
                else if (ball.dst.top < 0) {
                    // ボールの座標を調整
                    int diffY = Math.abs(ball.dst.top);
                    // Pushes the ball down by as far as it had gone above the screen.
                    ball.moveOffset(0, diffY);
                    // ボールの移動方向もY方向は逆転させる
                    ball.reflectionY();
                }
                // (6)壁接触判定(下)
                else if (ball.dst.bottom > viewHeight) {
                    // The ball has left through the bottom; nothing moves it back, and drawGame
                    // stops updating once the status is no longer STARTING.
                    gameOver();
                }
            }

            // (7)★★クリア判定
            // クリア判定フラグ
            boolean cntBlock = true;
            // ALIVEのブロックが残っているか調べる
            for (BlockObject block : blockList) {
                // 状態がALIVEなら(まだ残っていたら)フラグを戻す
                if (block.isAlive()) {
                    // Only ALIVE blocks hold off a clear, so blocks left INVINCIBLE or SECOND do
                    // not.
                    cntBlock = false;
                }
            }

            // ★クリア判定フラグがON(=ALIVEのブロックが残っていない)ならクリア状態にする
            if (cntBlock == true) {
                gameClear();
            }


        }
    }

    /**
     * 得点を初期化してゲームをリセットする
     */
    public synchronized void gameInit() {
        // ゲームをリセット
        setGameStatus(GameStatus.INIT);
        // Calls the reset of ball and paddle and revives every block that is not INVINCIBLE; the
        // blocks keep the places prepareObjects gave them.
        ball.reset();
        paddle.reset();
        for (BlockObject block : blockList) {
            block.alive();
        }

        // 得点データのリセット
        totalScore = 0f;
        scoreRatio = 1f;

        // UIスレッドを通じてリスナーへ状態を通知する
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(listener!=null){
                    // gameStatus is read when the task runs, so a later change can be reported in
                    // place of this one.
                    listener.onGameStatusChanged(gameStatus);
                }
            }
        });
    }

    /**
     * ゲームを開始状態にする
     */
    public synchronized void gameStart() {
        // ゲーム開始
        setGameStatus(GameStatus.STARTING);



        // UIスレッドを通じてリスナーへ状態を通知する
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(listener!=null){
                    listener.onGameStatusChanged(gameStatus);
                }
            }
        });
    }

    /**
     * ゲームを一時停止状態にする
     */
    public synchronized void gamePause() {
        // ゲーム一時停止
        setGameStatus(GameStatus.PAUSE);

        // UIスレッドを通じてリスナーへ状態を通知する
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(listener!=null){
                    listener.onGameStatusChanged(gameStatus);
                }
            }
        });
    }

    /**
     * ゲームをクリア状態にする
     */
    public synchronized void gameClear() {
        // ゲームクリア
        setGameStatus(GameStatus.CLEAR);

        // UIスレッドを通じてリスナーへ状態を通知する
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(listener!=null){
                    listener.onGameStatusChanged(gameStatus);
                }
            }
        });
    }

    /**
     * ゲームをオーバー状態にする
     */
    public synchronized void gameOver() {
        // ゲームオーバー
        setGameStatus(GameStatus.OVER);

        // UIスレッドを通じてリスナーへ状態を通知する
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(listener!=null){
                    listener.onGameStatusChanged(gameStatus);
                }
            }
        });
    }

    ///////////////////パドルタッチ処理///////////////////////
    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        // Touches only move the paddle while playing; other statuses fall through to the
        // SurfaceView handling.
        if (gameStatus == GameStatus.STARTING) {
            // タッチ座標を取得
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A drag only counts if it begins over the paddle's span and at or below its
                    // top; otherwise prevTouchX stays -1 and ACTION_MOVE ignores it.
                    if ((paddle.dst.left <= touchX && touchX <= paddle.dst.right) && (paddle.dst.top <= touchY)) {
                        // 「タッチしている座標がパドル範囲内」→タッチ座標の更新
                        prevTouchX = touchX;
                        prevTouchY = touchY;
                        return true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // タッチ解除したら座標リセット
                    prevTouchX = -1;
                    prevTouchY = -1;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    // 前回タッチ位置からの移動距離を取得してパドルを動かす
                    if (prevTouchX != -1 && prevTouchY != -1) {
                        // パドルの移動
                        paddleStep = touchX - prevTouchX;
                        paddle.moveOffset(paddleStep, 0);

                        // 移動完了後改めて座標を取得
                        prevTouchX = touchX;
                        prevTouchY = touchY;
                        return true;
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // タッチがキャンセルされたら座標リセット
                    prevTouchX = -1;
                    prevTouchY = -1;
                    return true;
            }
        }
        // その他の処理は継承元の処理へ
        return super.onTouchEvent(event);
    }
}
