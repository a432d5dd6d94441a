/*
 * Runs a brick-breaking game on a SurfaceView with a 10 by 8 grid, where some blocks reflect
 * without breaking and the bottom row needs two hits. A background thread keeps drawing the
 * backdrop, blocks, paddle and ball. While the status is STARTING, each frame also moves the ball
 * and resolves contact with blocks, the paddle and the walls. Drawing, touch handling and status
 * changes are synchronized on the view, so they never interleave. Surface callbacks stop the draw
 * thread before objects are rebuilt and restart it afterwards. Status and score changes reach the
 * GameListener through a Handler on the main looper.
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

public class BlockGame5View extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private SurfaceHolder holder;
    /**
     * Set in surfaceCreated and used for every listener call, so that callback must run before any
     * game* method or addScore.
     */
    private Handler mainHandler;
    /**
     * May stay null; each posted callback checks for null before calling it.
     */
    private GameListener listener;

    private int viewWidth, viewHeight;
    private BackmapObject backmap;
    private ArrayList<BlockObject> blockList;
    private PaddleObject paddle;
    private BallObject ball;

    /**
     * Written under the view's lock; volatile so that getGameStatus, which takes no lock, sees the
     * latest value.
     */
    @GameStatus
    private volatile int gameStatus = GameStatus.INIT;
    /**
     * Loop flag for run; volatile so a false set on another thread ends the draw thread after its
     * current frame.
     */
    private volatile boolean isDrawRunning = false;
    private Thread drawThread;

    /**
     * A break adds scoreRatio times 100 to totalScore and then raises scoreRatio by 0.2. Contact
     * with the paddle sets scoreRatio back to 1.
     */
    private volatile float totalScore = 0;
    private volatile float scoreRatio = 1;


    public BlockGame5View(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public BlockGame5View(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @GameStatus
    public int getGameStatus() {
        return gameStatus;
    }

    public void setListener(GameListener listener) {
        this.listener = listener;
    }

    // ゲームスレッド制御
    private synchronized void setGameStatus(@GameStatus int gameStatus) {
        this.gameStatus = gameStatus;
    }

    /**
     * The flag is set first so an old draw thread leaves its loop, and the caller waits until that
     * thread ends. Objects can then be rebuilt with no frame in progress.
     */
    private synchronized void setDrawRunning(boolean isDrawRunning) {
        this.isDrawRunning = isDrawRunning;
        if(drawThread != null) {
            while (drawThread.isAlive()) {
                try {
                    // Lets go of this view's lock, which the draw thread needs to end its frame.
                    wait(1);
                } catch (InterruptedException ignored) {
                }
            }
            drawThread = null;
        }
        if(isDrawRunning) {
            // A fresh Thread is needed each time, since a Java Thread cannot be restarted.
            drawThread = new Thread(this);
            drawThread.start();
        }
    }

    /*----------------------------------------番号一覧
        addScore                  スコア加算
     */
    private synchronized void addScore() {
        // Example: from a ratio of 1, three breaks add 100, 120 and 140, about 360 in all, leaving
        // the ratio at 1.6.
        totalScore += (scoreRatio * 100);
        scoreRatio += 0.2f;
        // totalScore is read when the runnable runs on the main thread, not when it is posted.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(listener != null) listener.onGameScoreChanged(totalScore);
            }
        });
    }

    /*----------------------------------------番号一覧
        surfaceCreated            初期化
        surfaceChanged            画面外サイズ変更時
        surfaceDestroyed          画面終了
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The draw thread locks and posts each canvas through this holder.
        this.holder = holder;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Stopping the draw thread first keeps prepareObjects and gameInit from changing objects
        // during a frame.
        setDrawRunning(false);
        viewWidth = width;
        viewHeight = height;

        // 新しく画面を作るとき
        if(gameStatus == GameStatus.STARTING) gamePause();
        else if(gameStatus != GameStatus.PAUSE) {
            // A running game turns to PAUSE and keeps its objects, and a paused game is left
            // alone. INIT, CLEAR and OVER rebuild every object for the new size and return to
            // INIT. Kept objects keep their old geometry, while wall checks use the new size.
            prepareObjects(viewWidth, viewHeight);
            gameInit();
        }

        // 再びゲームを動かすスレッドを開始する
        setDrawRunning(true);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Returns only once the draw thread has ended.
        setDrawRunning(false);
    }

    /*----------------------------------------番号一覧
        prepareObjects            オブジェクト作成
     */
    private void prepareObjects(int screenWidth, int screenHeight) {
        // 背景の準備
        Bitmap backmapSrc = BitmapFactory.decodeResource(getResources(), R.drawable.utyu2);
        // Stretched over the whole view.
        Rect backmapDst = new Rect(0, 0, screenWidth, screenHeight);
        backmap = new BackmapObject(backmapSrc, backmapDst);

        // ブロックの準備
        Bitmap blockSrc = BitmapFactory.decodeResource(getResources(), R.drawable.samon2);
        // Block width is a tenth of the screen by integer division, so up to 9 pixels may stay
        // empty at the right. Height keeps the bitmap's aspect ratio. Example: 1080 pixels and a
        // 200×100 bitmap give 108×54 blocks, and eight rows fill the top 432 pixels.
        int blockWidth = screenWidth / 10;
        int blockHeight = (blockSrc.getHeight() * blockWidth) / blockSrc.getWidth();
        blockList = new ArrayList<BlockObject>();
        for(int y=0; y<8; y++) {
            for(int x=0; x<10; x++) {
                Rect blockDst = new Rect(x * blockWidth, y * blockHeight, (x+1) * blockWidth, (y+1) * blockHeight);
                // Row 3's odd columns (five blocks) start INVINCIBLE, and all of row 7 (ten blocks)
                // starts SECOND. Their bitmaps are decoded once per block.
                if(y==3&&x%2!=0){
                    // These blocks take the size of the grid cell, not of their own bitmap.
                    Bitmap sabaSrc = BitmapFactory.decodeResource(getResources(), R.drawable.saba);
                    blockList.add(new BlockObject(sabaSrc,blockDst,BlockStatus.INVINCIBLE));
                }
                else if(y==7){
                    Bitmap uniSrc = BitmapFactory.decodeResource(getResources(), R.drawable.uni);
                    blockList.add(new BlockObject(uniSrc, blockDst,BlockStatus.SECOND));
                }
                else blockList.add(new BlockObject(blockSrc, blockDst,BlockStatus.ALIVE));
            }
        }

        // バーの準備
        Bitmap paddleSrc = BitmapFactory.decodeResource(getResources(),R.drawable.ikura2);
        // A quarter of the screen wide, centred, with its bottom edge on the screen's bottom edge.
        // Example: 1080 pixels gives a 270-wide paddle from x 405.
        int paddleWidth = screenWidth / 4;
        int paddleHeight = (paddleSrc.getHeight() * paddleWidth) / paddleSrc.getWidth();
        int paddleLeftTopX = (screenWidth - paddleWidth) / 2;
        int paddleLeftTopY = screenHeight - paddleHeight * 1;
        Rect paddleDst = new Rect(paddleLeftTopX, paddleLeftTopY, paddleWidth+paddleLeftTopX, paddleHeight+paddleLeftTopY);
        paddle = new PaddleObject(paddleSrc, paddleDst);

        // ボールの準備
        Bitmap ballSrc = BitmapFactory.decodeResource(getResources(),R.drawable.ikuraball);
        // Block 0 is the plain block at row 0, column 0, so with 54-pixel blocks the ball is 24
        // pixels. The ball starts centred, resting on the paddle's top.
        int ballWidth = blockList.get(0).dst.height() - 30;
        int ballHeight = ballWidth;
        int ballLeftTopX = (screenWidth - ballWidth) / 2;
        int ballLeftTopY = paddle.dst.top - ballHeight;
        Rect ballDst = new Rect(ballLeftTopX, ballLeftTopY, ballWidth + ballLeftTopX, ballHeight + ballLeftTopY);
        ball = new BallObject(ballSrc, ballDst);

    }

    /*----------------------------------------番号一覧
        run                       ゲームスレッドのループ
        drawGame                  ゲーム描写
     */
    @Override
    public void run() {
        // Loops until the flag is cleared. When lockCanvas returns null, the frame is skipped and
        // the loop retries.
        while(isDrawRunning) {
            Canvas canvas = holder.lockCanvas();
            if(canvas == null) continue;
            drawGame(canvas);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Draws first and steps the physics afterwards, only while STARTING, so a frame shows
     * positions from before that step. Being synchronized, it never overlaps a touch step or a
     * status change.
     */
    private synchronized void drawGame(Canvas canvas) {
        // 順番にオブジェクトを表示する
        backmap.draw(canvas);
        for(BlockObject block : blockList) {
            block.draw(canvas);
        }
        paddle.draw(canvas);
        ball.draw(canvas);

        // ボールと他のブロックの当たり判定
        if(gameStatus == GameStatus.STARTING) {
            ball.move();

            // ブロックの当たり判定
            boolean isBlockHit = false;
            for(BlockObject block : blockList) {
                // Dead blocks are skipped. Any other block reflects the ball, but only a SECOND
                // block on its second hit, or an alive block, breaks and scores.
                if(block.isDead()) continue;

                int ballRadius = ball.dst.width() / 2;
                int ballCenterX = ball.dst.centerX();
                int ballCenterY = ball.dst.centerY();
                int blockLeft = block.dst.left;
                int blockRight = block.dst.right;
                int blockTop = block.dst.top;
                int blockBottom = block.dst.bottom;

                // blockの上辺下辺当たり判定
                if(blockLeft <= ballCenterX && ballCenterX <= blockRight && blockTop - ballRadius <= ballCenterY && ballCenterY <= blockBottom + ballRadius) {
                    // A SECOND block needs two hits. The first raises hitcount from 0 to 1 and
                    // only reflects the ball: no score, and isBlockHit stays false, so the paddle
                    // and wall checks still run. The second hit, with hitcount at 1, kills the
                    // block and scores.
                    if(block.isSecond()){
                        if(block.hitcount!=1)block.hitcount++;
                        else {
                            block.dead();
                            addScore();
                            isBlockHit = true;
                        }
                    }else if(block. isAlive()) {
                        block.dead();
                        addScore();
                        isBlockHit = true;
                    }
                    // One reflection per frame, whether or not the block broke.
                    ball.reflectionY();
                    // One block a frame: a second at the same seam would undo this.
                    break;
                }
                // blockの左辺右辺当たり判定
                else if(blockLeft - ballRadius <= ballCenterX && ballCenterX <= blockRight + ballRadius && blockTop <= ballCenterY && ballCenterY <= blockBottom) {
                    // Same two-hit rule as the top/bottom case.
                    if(block.isSecond()){
                        if(block.hitcount!=1)block.hitcount++;
                        else {
                            block.dead();
                            addScore();
                            isBlockHit = true;
                        }
                    }
                    else if(block.isAlive()) {
                        block.dead();
                        addScore();
                        isBlockHit = true;
                    }
                    ball.reflectionX();
                    break;
                }
            }

            // パドルの当たり判定
            if(!isBlockHit && paddle.dst.left <= ball.dst.centerX() && ball.dst.centerX() <= paddle.dst.right && ball.dst.bottom > paddle.dst.top) {
                int offset = Math.abs(ball.dst.bottom - paddle.dst.top);
                ball.moveOffset(0, -offset);
                isBlockHit = true;
                // Paddle contact ends the run of rising points.
                scoreRatio = 1;
                // paddleStep holds the x change of the last drag move, even after the finger
                // lifts. Its sign picks the left or right reflection, and zero picks neither.
                if(paddleStep<0)ball.reflectionToLeft();
                else if(paddleStep>0)ball.reflectionToRight();
                ball.reflectionY();
            }

            //  画面端の当たり判定
            if(!isBlockHit) {
                // 左右の当たり判定
                if(ball.dst.left < 0) {
                    // At most one wall is handled per frame, in the order left, right, top,
                    // bottom. Side and top walls push the ball back inside by its overshoot before
                    // reflecting it.
                    int offset = Math.abs(ball.dst.left);
                    ball.moveOffset(offset, 0);
                    ball.reflectionX();
                } else if(ball.dst.right > viewWidth) {
                    int offset = Math.abs(ball.dst.right - viewWidth);
                    ball.moveOffset(-offset, 0);
                    ball.reflectionX();
                }
                // 上下の当たり判定
                else if(ball.dst.top < 0) {
                    int offset = Math.abs(ball.dst.top);
                    ball.moveOffset(0, offset);
                    ball.reflectionY();
                } else if(ball.dst.bottom > viewHeight){
                    // Crossing the bottom edge ends the game, and later frames only draw.
                    gameOver();
                }
            }

            // ゲームクリア判定
            boolean isClear = true;
            for(BlockObject block : blockList) {
                // A block still in SECOND holds the game open like an alive one, so it must take
                // both hits before the game can clear.
                if(block.isAlive()||block.isSecond()) {
                    isClear = false;
                }
            }
            if(isClear) gameClear();
        }
    }

    /**
     * Resets ball, paddle, hit counts, score and ratio, then announces INIT. prepareObjects must
     * have built the objects first.
     */
    public synchronized void gameInit() {
        setGameStatus(GameStatus.INIT);
        ball.reset();
        paddle.reset();
        for(BlockObject block : blockList) {
            // Back to 0, so a block again needs two hits if it becomes SECOND.
            block.hitcount = 0;
            // A SECOND-type block goes through second(). SINGLE and any other type start alive
            // and break on one hit.
            switch(block.getBlockType()){
                case BlockObject.SINGLE:
                    block.alive();
                    break;
                case BlockObject.SECOND:
                    block.second();
                    break;
                default:
                    block.alive();
                    break;
            }

        }
        totalScore = 0;
        scoreRatio = 1;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // gameStatus is read when the runnable runs, so a quicker later change is what the
                // listener sees.
                if(listener != null) listener.onGameStatusChanged(gameStatus);
            }
        });


    }

    public synchronized void gameStart() {
        // Only STARTING lets drawGame move the ball and lets touches move the paddle.
        setGameStatus(GameStatus.STARTING);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(listener != null) listener.onGameStatusChanged(gameStatus);
            }
        });
    }


    public synchronized void gamePause() {
        // Physics and touch input stop while drawing continues, and surfaceChanged keeps a paused
        // game's objects.
        setGameStatus(GameStatus.PAUSE);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(listener != null) listener.onGameStatusChanged(gameStatus);
            }
        });
    }

    public synchronized void gameClear() {
        setGameStatus(GameStatus.CLEAR);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(listener != null) listener.onGameStatusChanged(gameStatus);
            }
        });
    }

    public synchronized void gameOver() {
        setGameStatus(GameStatus.OVER);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(listener != null) listener.onGameStatusChanged(gameStatus);
            }
        });
    }

    /*----------------------------------------番号一覧
        onTouchEvent                  タッチしたとき
     */
    private int prevTouchX = -1;
    private int prevTouchY = -1;
    private int paddleStep=0;
    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        // Outside STARTING, every touch goes to the SurfaceView's own handling.
        if(gameStatus == GameStatus.STARTING) {
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();

            switch(event.getAction()) {
                // タッチ開始
                case MotionEvent.ACTION_DOWN:
                {
                    // A drag starts only on a press within the paddle's columns and at or below
                    // its top edge. Other presses fall through to super.
                    if(paddle.dst.left <= touchX && touchX <= paddle.dst.right && paddle.dst.top <= touchY) {
                        prevTouchX = touchX;
                        prevTouchY = touchY;
                        return true;
                    }
                }
                break;

                // タッチ終了
                case MotionEvent.ACTION_UP:
                {
                    // -1 in both fields means no drag is in progress.
                    prevTouchX = -1;
                    prevTouchY = -1;
                    return true;
                }

                // タッチ動作
                case MotionEvent.ACTION_MOVE:
                {
                    if(prevTouchX != -1 && prevTouchY != -1) {
                        // Example: pressed at x 500 and moved to 520, the paddle shifts 20 to the
                        // right and paddleStep becomes 20.
                        paddleStep = (touchX - prevTouchX);
                        paddle.moveOffset(paddleStep, 0);
                        prevTouchX = touchX;
                        prevTouchY = touchY;
                        return true;
                    }
                }
                break;

                // タッチキャンセル
                case MotionEvent.ACTION_CANCEL:
                {
                    prevTouchX = -1;
                    prevTouchY = -1;
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /*----------------------------------------番号一覧
        GameListener                  Activityとの受け渡し
        GameStatus                    ゲームの状態
     */
    public interface GameListener extends EventListener {
        /**
         * Called on the main thread with the running total.
         */
        void onGameScoreChanged(float score);
        /**
         * Called on the main thread after each game* status method.
         */
        void onGameStatusChanged(@GameStatus int gameStatus);
    }

    /**
     * Status values are plain int constants; members of an annotation type like these are
     * implicitly public static final.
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

}
