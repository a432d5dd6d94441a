/*
 * Runs a brick-breaker game on a SurfaceView. The surface callbacks build a background, a
 * six-by-six block grid, a paddle and a ball sized to the view, then start a worker thread that
 * keeps locking the canvas and calling drawGame. drawGame paints the scene, and only while the
 * status is STARTING it moves the ball, resolves block, paddle and wall hits, adds score and
 * decides clear or over. Touch drags move the paddle, and the last drag step bends its bounce. The
 * view's own monitor guards the objects, status and touch state shared by the draw thread and the
 * UI thread, and each status or score change is posted to the main looper for the listener.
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
import hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.blockgame.BlockObject.BlockStatus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.EventListener;

/**
 * Registers itself as its own surface callback in both constructors, so the surface lifecycle
 * alone creates, resizes and stops the game, and the draw thread runs this object's run method.
 */
public class BlockGame2View extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * Both methods are called through mainHandler, so they run on the main thread and never on the
     * draw thread.
     */
    public interface GameListener extends EventListener {
        void onGameStatusChanged(@GameStatus int status);

        void onGameScoreChanged(float score);
    }
    /**
     * gameStatus holds exactly one of these codes. gameInit sets INIT, gameStart sets STARTING,
     * and gamePause sets PAUSE, also on a resize while running. CLEAR and OVER are decided inside
     * drawGame.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface GameStatus {
        int INIT = 0;
        int STARTING = 1;
        int PAUSE = 2;
        int CLEAR = 3;
        int OVER = 4;
    }
    // The statuses under the names that the activities read.
    public static final int GAME_INIT = GameStatus.INIT, GAME_STARTING = GameStatus.STARTING,
            GAME_PAUSE = GameStatus.PAUSE, GAME_CLEAR = GameStatus.CLEAR, GAME_OVER = GameStatus.OVER;
    // ゲームの状態
    @GameStatus
    private volatile int gameStatus = GameStatus.INIT;
    // 背景
    private BackmapObject backmap;
    // ブロック
    private ArrayList<BlockObject> blockList;
    // ボール
    private BallObject ball;
    // パドル
    private PaddleObject paddle;
    // 描画用スレッド
    private SurfaceHolder holder;
    /**
     * Owned by setDrawRunning: it is replaced only after the previous thread is seen to end, and
     * it is null while drawing is stopped.
     */
    private Thread drawThread;
    // 描画用スレッド動作判定
    private volatile boolean isDrawRunning = false;

    /**
     * The last size from surfaceChanged. drawGame bounces the ball off these edges and ends the
     * game once the ball passes viewHeight.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Each destroyed block adds scoreRatio times 100.
     */
    private volatile float totalScore = 0.0f;
    /**
     * Grows by 0.2 per destroyed block and drops back to 1 on each paddle bounce and in gameInit.
     */
    private volatile float scoreRatio = 1.0f;

    /**
     * Created in surfaceCreated. Every listener callback is posted through it, so it must exist
     * before gameInit or any status change runs.
     */
    private Handler mainHandler;
    private GameListener listener;

    public BlockGame2View(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public BlockGame2View(Context context, AttributeSet set) {
        super(context, set);
        getHolder().addCallback(this);
    }

    /**
     * Read without the lock. gameStatus is volatile, so a caller on any thread sees the last
     * status written.
     */
    @GameStatus
    public int getGameStatus() {
        return gameStatus;
    }

    public void setListener(GameListener listener) {
        this.listener = listener;
    }

    private synchronized void setGameStatus(@GameStatus int status) {
        this.gameStatus = status;
    }

    /**
     * The flag is cleared first so run leaves its loop after the current frame. This then waits
     * until the old thread is dead before starting a new one, so two draw threads never run at
     * once. With false and no thread, drawThread just stays null.
     */
    private synchronized void setDrawRunning(boolean isRunning) {
        this.isDrawRunning = isRunning;
        // スレッドの起動／停止
        if (drawThread != null) {
            while (drawThread.isAlive()) { // スレッドが止まるまで待機
                try {
                    // Lets go of this view's lock, which the draw thread needs to end its frame.
                    wait(1);
                } catch (InterruptedException ignored) {
                }
            }
            drawThread = null;
        }
        if (isRunning) {
            drawThread = new Thread(this);
            drawThread.start();
        }
    }

    /**
     * スコア加算
     */
    private synchronized void addScore() {
        // Example: three blocks in a row without a paddle bounce add 100, 120 and 140, a total of
        // 360, and leave scoreRatio near 1.6.
        this.totalScore += scoreRatio * 100.0f;
        this.scoreRatio += 0.2f;
        // The runnable reads totalScore when the main thread runs it, so a hit in the meantime
        // makes it report the newer total.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onGameScoreChanged(totalScore);
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Keeps the holder for run. Android calls this before surfaceChanged, which needs
        // mainHandler through gameInit and gamePause.
        this.holder = surfaceHolder;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Drawing stops before the objects are rebuilt, so the draw thread never paints a
        // half-made scene.
        setDrawRunning(false);
        viewWidth = width;
        viewHeight = height;
        // ゲームステータス確認
        if (gameStatus == GameStatus.STARTING) {
            // A running game is paused, not rebuilt, so the ball, paddle and blocks keep their
            // places.
            gamePause();
        } else if (gameStatus != GameStatus.PAUSE) {
            // INIT, CLEAR and OVER rebuild everything for the new size and reset. A paused game
            // skips both branches, so its objects keep the old size.
            prepareObjects(viewWidth, viewHeight);
            gameInit();
        }
        // Drawing restarts in every case, paused or not, so a frozen scene is still painted.
        setDrawRunning(true);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        setDrawRunning(false);
    }

    /**
     * ゲームオブジェクト生成
     */
    private void prepareObjects(int screenWidth, int screenHeight) {
        // 背景
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.utyu2);
        // The background is stretched over the whole view.
        Rect rect = new Rect(0, 0, screenWidth, screenHeight);
        backmap = new BackmapObject(bitmap, rect);
        // ブロック
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.samon2);
        // Example: a 1080-wide view gives 180-pixel blocks. A 200x100 bitmap then gives a height
        // of 100 * 180 / 200 = 90, keeping its aspect.
        final int blockWidth = screenWidth / 6;
        final int blockHeight = bitmap.getHeight() * blockWidth / bitmap.getWidth();
        blockList = new ArrayList<BlockObject>();
        // The list is filled row by row from the top, left to right, and drawGame tests hits in
        // this order.
        for (int y = 0; y < 6; y++) {
            for (int x = 0; x < 6; x++) {
                rect = new Rect(x * blockWidth, y * blockHeight, (x + 1) * blockWidth, (y + 1) * blockHeight);
                // Only the odd columns of the last row start INVINCIBLE. All others start ALIVE.
                if (y == 5 && x % 2 != 0) {
                    // 丈夫なブロック
                    blockList.add(new BlockObject(bitmap, rect, BlockStatus.INVINCIBLE));
                } else if (y == 10 && x % 6 != 0) {
                    // 丈夫なブロック
                    blockList.add(new BlockObject(bitmap, rect, BlockStatus.INVINCIBLE));
                } else {
                    // 普通のブロック
                    blockList.add(new BlockObject(bitmap, rect, BlockStatus.ALIVE));
                }
            }
        }
        // パドル
        final int paddleMargin = 0;
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ikura2);
        final int paddleWidth = screenWidth / 4;
        final int paddleHeight = bitmap.getHeight() * paddleWidth / bitmap.getWidth();
        // Example at 1080 wide: the paddle is 270 wide with its left edge at (1080 - 270) / 2 =
        // 405, and its bottom rests on the view's bottom edge.
        final int paddleCenterX = (screenWidth - paddleWidth) / 2;
        final int paddleRollLine = screenHeight - (paddleHeight * 1) - paddleMargin;
        rect = new Rect(paddleCenterX, paddleRollLine, paddleCenterX + paddleWidth, paddleRollLine + paddleHeight);
        paddle = new PaddleObject(bitmap, rect);
        // ボール
        final int ballMargin = 30;
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ikuraball);
        // A square 30 pixels smaller than a block's height: with 90-pixel blocks it is 60 across,
        // centred and sitting on the paddle's top.
        final int ballSize = blockList.get(0).dst.height() - ballMargin;
        final int ballCenterX = (screenWidth - ballSize) / 2;
        final int ballCenterY = paddle.dst.top - ballSize;
        rect = new Rect(ballCenterX, ballCenterY, ballCenterX + ballSize, ballCenterY + ballSize);
        ball = new BallObject(bitmap, rect);
    }

    @Override
    public void run() {
        // ゲーム描画処理
        while (isDrawRunning) {
            // lockCanvas can return null while the surface is not ready. The loop then tries again
            // at once, still checking isDrawRunning.
            Canvas canvas = holder.lockCanvas();
            if (canvas == null)
                continue;
            // drawGame takes the view's lock, so a frame's update never overlaps a touch event or
            // a status change.
            drawGame(canvas);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * ゲーム画面描画＆状態更新
     *
     * @param canvas
     */
    private synchronized void drawGame(Canvas canvas) {
        // 背景
        backmap.draw(canvas);
        // ブロック
        for (BlockObject block : blockList) {
            block.draw(canvas);
        }
        // パドル
        paddle.draw(canvas);
        // ボール
        ball.draw(canvas);
        // ゲームの状態で配置を変えたりする
        if (gameStatus == GameStatus.STARTING) {
            // ボールの動き & 全ブロックの生存確認
            ball.move();
            // Turns true only when an alive block is destroyed this frame, and that skips the
            // paddle and wall checks. A block that is neither dead nor alive still bounces the
            // ball but leaves this false.
            boolean isBlockVisible = false;
            for (BlockObject block : blockList) {
                if (!block.isDead()) {
                    // 判定用ボール情報 各座標を変えるタイミングを計るため
                    final int ballR = ball.dst.width() / 2;
                    final int ballX = ball.dst.centerX();
                    final int ballY = ball.dst.centerY();
                    // 判定用ブロック情報
                    final int blockLeft = block.dst.left;
                    final int blockRight = block.dst.right;
                    final int blockTop = block.dst.top;
                    final int blockBottom = block.dst.bottom;
                    // あたり判定 左右から当たった場合も天地から当たった場合もある
                    if (blockLeft <= ballX && ballX <= blockRight &&
                            blockTop - ballR <= ballY && ballY <= blockBottom + ballR) {
                        // 天地から当たったとき(天地で反射)
                        if (block.isAlive()) {
                            block.dead();
                            addScore();
                            isBlockVisible = true;
                        }
                        ball.reflectionY();
                        // One block a frame: a second at the same seam would undo this.
                        break;
                    } else if (blockLeft - ballR <= ballX && ballX <= blockRight + ballR &&
                            blockTop <= ballY && ballY <= blockBottom) {
                        // 左右から当たったとき(左右で反射)
                        if (block.isAlive()) {
                            // The side branch is reached only when the centre is outside the
                            // block's x range but within one radius of it, and level with the
                            // block.
                            block.dead();
                            addScore();
                            isBlockVisible = true;
                        }
                        ball.reflectionX();
                        break;
                    }
                }
            }
            // パドルとの当たり判定
            if (!isBlockVisible
                    && paddle.dst.left <= ball.dst.centerX() && ball.dst.centerX() <= paddle.dst.right
                    && ball.dst.bottom > paddle.dst.top) {
                // Example: a ball bottom of 1805 and a paddle top of 1800 give diff 5, which lifts
                // the ball to rest exactly on the paddle before it turns.
                int diff = Math.abs(ball.dst.bottom - paddle.dst.top); // めり込みの補正を計算
                ball.moveOffset(0, -diff); // めり込みの補正
                // A paddle bounce resets the multiplier. paddleStep is the last drag step and
                // is kept after the finger lifts; zero leaves the direction to reflectionY alone.
                scoreRatio = 1.0f;
                // パドルの移動方向で反射角を変える
                if (paddleStep < 0) {
                    ball.reflectionToLeft();
                } else if (paddleStep > 0) {
                    ball.reflectionToRight();
                }
                ball.reflectionY(); // ボールを反射
                isBlockVisible = true; // ※ここだけ isBlockVisible を流用する
            }
            // 壁に当たった判定
            if (!isBlockVisible) {
                // 当たる＝バウンドする＝位置補正＆跳ね返る方向変化
                if (ball.dst.left < 0) {
                    // The else-if chain handles one wall per frame. Each branch pushes the ball
                    // back by its overshoot before turning it: a left edge at -4 moves it 4 to the
                    // right.
                    int diff = Math.abs(ball.dst.left);
                    ball.moveOffset(diff, 0);
                    ball.reflectionX(); // ボールを反射
                } else if (ball.dst.right > viewWidth) {
                    int diff = Math.abs(ball.dst.right - viewWidth);
                    ball.moveOffset(-diff, 0);
                    ball.reflectionX(); // ボールを反射
                } else if (ball.dst.top < 0) {
                    int diff = Math.abs(ball.dst.top);
                    ball.moveOffset(0, diff);
                    ball.reflectionY(); // ボールを反射
                } else if (ball.dst.bottom > viewHeight) {
                    // 当たる＝ボール失う＝ゲームオーバー
                    gameOver();
                }
            }
            // ブロックチェック
            boolean isClear = true;
            // The game clears once no block reports isAlive, so blocks that are neither dead nor
            // alive do not hold it back.
            for (BlockObject block : blockList) {
                if (block.isAlive()) {
                    isClear = false;
                    break;
                }
            }
            if (isClear) {
                gameClear();
            }
        }
    }

    /**
     * ゲームの初期化
     */
    public synchronized void gameInit() {
        // Needs prepareObjects to have built ball, paddle and blockList, and surfaceCreated to
        // have set mainHandler. Only the status is posted, so the listener gets no score update
        // for the reset.
        setGameStatus(GameStatus.INIT);
        ball.reset();
        paddle.reset();
        for (BlockObject block : blockList) {
            block.alive();
        }
        totalScore = 0.0f;
        scoreRatio = 1.0f;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGameStatusChanged(gameStatus);
                }
            }
        });
    }

    /**
     * ゲームの開始
     */
    public synchronized void gameStart() {
        // Only this status lets drawGame move objects and onTouchEvent drag the paddle. The draw
        // thread picks it up on its next frame.
        setGameStatus(GameStatus.STARTING);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGameStatusChanged(gameStatus);
                }
            }
        });
    }

    /**
     * ゲームの一時停止
     */
    public synchronized void gamePause() {
        // Updates and touch control stop while frames are still drawn, and gameStart resumes from
        // the same positions.
        setGameStatus(GameStatus.PAUSE);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGameStatusChanged(gameStatus);
                }
            }
        });
    }

    /**
     * ゲームのクリア
     */
    public synchronized void gameClear() {
        // Called from drawGame on the draw thread, which already holds this lock. Java monitors
        // can be entered again by the same thread.
        setGameStatus(GameStatus.CLEAR);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGameStatusChanged(gameStatus);
                }
            }
        });
    }

    /**
     * ゲームの終了
     */
    public synchronized void gameOver() {
        setGameStatus(GameStatus.OVER);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGameStatusChanged(gameStatus);
                }
            }
        });
    }

    // スマートに実装したいところ
    private int prevTouchX = -1;
    /**
     * A value of -1 in prevTouchX or prevTouchY means no drag is in progress.
     */
    private int prevTouchY = -1;
    private int paddleStep = 0;

    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        // Touches are handled only while STARTING. In any other status they go to SurfaceView's
        // default handling.
        if (gameStatus == GameStatus.STARTING) {
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A drag starts only on a press inside the paddle's horizontal span and at or
                    // below its top edge.
                    if (paddle.dst.left <= touchX && touchX <= paddle.dst.right
                            && paddle.dst.top <= touchY) {
                        prevTouchX = touchX;
                        prevTouchY = touchY;
                    } else {
                        return super.onTouchEvent(event);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    prevTouchX = -1;
                    prevTouchY = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (prevTouchX == -1 || prevTouchY == -1) {
                        return super.onTouchEvent(event);
                    }
                    // Example: prevTouchX 500 and touchX 512 give paddleStep 12, which moves the
                    // paddle 12 pixels right and makes the next paddle bounce go right.
                    paddleStep = touchX - prevTouchX;
                    paddle.moveOffset(paddleStep, 0);
                    prevTouchX = touchX;
                    prevTouchY = touchY;
                    break;
                default:
                    return super.onTouchEvent(event);
            }
            // Returning true keeps this gesture's later MOVE and UP events coming to this view.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
