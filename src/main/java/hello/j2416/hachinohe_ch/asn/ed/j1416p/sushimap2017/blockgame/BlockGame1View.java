/*
 * Runs a block-breaking game on a SurfaceView. A background thread repeatedly locks the canvas,
 * calls drawGame and posts the frame while isDrawRunning is set. Each frame draws every sprite
 * and, only in STARTING, moves the ball and resolves block, paddle and wall hits. Surface
 * callbacks stop and restart that thread and rebuild the sprites on resize. drawGame, onTouchEvent
 * and the game* methods all synchronize on the view, so a paddle drag or status change never lands
 * mid-frame. Status and score changes reach the listener through posts to the main looper, and the
 * view never calls gameStart itself.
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

public class BlockGame1View extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * Marks int fields, parameters and returns that hold one of these status codes.
     */
    @Retention(value = RetentionPolicy.RUNTIME)
    public @interface GameStatus {
        int INIT = 0x00;        //ゲームの初期化
        int STARTING = 0x01;    //ゲームの開始
        int PAUSE = 0x02;       //ゲームの休憩（一時停止）
        int CLEAR = 0x03;       //ゲームのクリア
        int OVER = 0x04;        //ゲームのオーバー
    }
    // The statuses under the names that the activities read.
    public static final int GAME_INIT = GameStatus.INIT, GAME_STARTING = GameStatus.STARTING,
            GAME_PAUSE = GameStatus.PAUSE, GAME_CLEAR = GameStatus.CLEAR, GAME_OVER = GameStatus.OVER;

    public interface GameListener extends EventListener {
        /**
         * Called on the main thread, because every call is posted through mainHandler.
         */
        void onGameStatusChanged(@GameStatus int gameStatus);

        /**
         * Receives the running total, not the points for the latest block.
         */
        void onGameScoreChanged(float score);
    }

    /**
     * Created in surfaceCreated. addScore and every game* method post through it, so they need the
     * surface to exist first.
     */
    private Handler mainHandler;

    private SurfaceHolder holder;
    private Thread drawThread;
    private int viewWidth;
    private int viewHeight;
    @GameStatus
    private volatile int gameStatus = GameStatus.INIT;
    /**
     * Checked once per loop pass by run(), so clearing it ends the thread after the current frame.
     */
    private volatile boolean isDrawRunning = false;
    private volatile float totalScore = 0.0f;
    /**
     * A combo multiplier. Each block adds ratio × 100 and then raises the ratio by 0.2, and a
     * paddle hit resets it to 1. For example, three blocks in a row give 100 + 120 + 140 = 360.
     */
    private volatile float scoreRatio = 1.0f;
    private GameListener listener;

    private BackmapObject backmap;
    private ArrayList<BlockObject> blockList;
    private PaddleObject paddle;
    private BallObject ball;

    /**
     * Registering the callback lets the surface lifecycle drive the draw thread.
     */
    public BlockGame1View(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public BlockGame1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public @GameStatus int getGameStatus() {
        return gameStatus;
    }

    public void setListener(GameListener listener) {
        this.listener = listener;
    }

    private synchronized void setGameStatus(@GameStatus int gameStatus) {
        this.gameStatus = gameStatus;
    }

    /**
     * The flag is cleared first so that run() leaves its loop. The method then waits until the old
     * thread has ended before starting a new one, so two threads never draw at the same time.
     */
    private synchronized void setDrawRunning(boolean isRun) {
        isDrawRunning = isRun;
        if (drawThread != null) {
            while (drawThread.isAlive()) {
                try {
                    // Lets go of this view's lock, which the draw thread needs to end its frame.
                    wait(1);
                } catch (InterruptedException ignored) {
                }
            }
            drawThread = null;
        }
        // When called with false, the method returns with no draw thread running, which
        // surfaceDestroyed relies on.
        if (isRun) {
            drawThread = new Thread(this);
            drawThread.start();
        }
    }

    private synchronized void addScore() {
        totalScore += (scoreRatio * 100.0f);
        scoreRatio += 0.2f;
        // The posted task reads totalScore when it runs, so if more blocks fall first it reports
        // the later total.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGameScoreChanged(totalScore);
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so run() can lock canvases on this surface.
        this.holder = holder;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Drawing stops first so no frame runs while sizes and sprites change.
        setDrawRunning(false);
        viewWidth = width;
        viewHeight = height;
        // A running game is paused and keeps its old layout, and a paused one is also left as is.
        // INIT, CLEAR and OVER rebuild everything at the new size and start over.
        if (gameStatus == GameStatus.STARTING) {
            gamePause();
        } else if (gameStatus != GameStatus.PAUSE) {
            prepareObjects(viewWidth, viewHeight);
            gameInit();
        }
        setDrawRunning(true);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Waits for the thread to end, so no canvas is locked after the surface is gone.
        setDrawRunning(false);
    }

    private void prepareObjects(int viewWidth, int viewHeight) {
        // 背景画像の設定
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.utyu2);
        Rect dst = new Rect(0, 0, viewWidth, viewHeight);
        backmap = new BackmapObject(bitmap, dst);

        // ブロックのリストを用意
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.samon2);
        // The blocks form a 5 × 5 grid across the width, with height scaled to keep the bitmap's
        // aspect ratio. For example, width 1080 gives 216 px blocks, and a 200 × 100 bitmap then
        // gives 108 px height.
        int widthBlock = viewWidth / 5;
        int heightBlock = bitmap.getHeight() * widthBlock / bitmap.getWidth();
        blockList = new ArrayList<>();
        for (int y = 0; y < 5; ++y) {
            for (int x = 0; x < 5; ++x) {
                dst = new Rect(
                        widthBlock * x, heightBlock * y,
                        widthBlock * (x + 1), heightBlock * (y + 1));
                blockList.add(new BlockObject(bitmap, dst));
            }
        }

        // パドルを用意
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ikura2);
        // The paddle is a quarter of the width, centred, with its bottom on the view's bottom
        // edge.
        int widthPaddle = viewWidth / 4;
        int heightPaddle = bitmap.getHeight() * widthPaddle / bitmap.getWidth();
        int leftPaddle = (viewWidth - widthPaddle) / 2;
        int topPaddle = viewHeight - heightPaddle * 1;
        dst = new Rect(leftPaddle, topPaddle, leftPaddle + widthPaddle, topPaddle + heightPaddle);
        paddle = new PaddleObject(bitmap, dst);

        // ボールを用意
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ikuraball);
        // The ball is a square 30 px smaller than a block's height, so 108 gives 78. A block
        // height of 30 or less gives an empty or inverted rect.
        int widthBall = blockList.get(0).dst.height() - 30;
        int heightBall = widthBall;
        int leftBall = (viewWidth - widthBall) / 2;
        // The ball starts centred and resting on the paddle's top.
        int topBall = paddle.dst.top - heightBall;
        dst = new Rect(leftBall, topBall, leftBall + widthBall, topBall + heightBall);
        ball = new BallObject(bitmap, dst);
    }

    @Override
    public void run() {
        while (isDrawRunning) {
            // lockCanvas can return null. The loop then just tries again without drawing.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                drawGame(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    private synchronized void drawGame(Canvas canvas) {
        // Sprites are painted back to front: background, blocks, paddle, ball.
        backmap.draw(canvas);
        for (BlockObject block : blockList) {
            block.draw(canvas);
        }
        paddle.draw(canvas);
        ball.draw(canvas);

        if (gameStatus == GameStatus.STARTING) {
            // The ball moves after it is drawn, so the posted frame shows its previous position.
            ball.move();
            boolean isCrashed = false;
            for (BlockObject block : blockList) {
                if (block.isDead()) {
                    continue;
                }
                // offsetX is the ball's half-width. The first test widens the block vertically by
                // it for top and bottom hits, and the second widens it horizontally for side hits.
                // For example, with block (0,0,216,108) and half-width 39, centre (100,140) falls
                // in the first test and flips Y, while centre (240,50) falls only in the second
                // and flips X.
                int offsetX = ball.dst.width() / 2;
                int offsetY = offsetX;
                int xC = ball.dst.centerX();
                int yC = ball.dst.centerY();
                int blockLeft = block.dst.left;
                int blockRight = block.dst.right;
                int blockTop = block.dst.top;
                int blockBottom = block.dst.bottom;
                // A centre inside the block itself passes both tests, and this one is checked
                // first, so such a hit always bounces vertically.
                if (blockLeft <= xC && xC <= blockRight && blockTop - offsetY <= yC && yC <= blockBottom + offsetY) {
                    if (block.isAlive()) {
                        block.dead();
                        addScore();
                        isCrashed = true;
                    }
                    ball.reflectionY();
                    // One block a frame: a second at the same seam would undo this.
                    break;
                } else if (blockLeft - offsetX <= xC && xC <= blockRight + offsetX && blockTop <= yC && yC <= blockBottom) {
                    if (block.isAlive()) {
                        block.dead();
                        addScore();
                        isCrashed = true;
                    }
                    ball.reflectionX();
                    break;
                }
            }

            // The paddle is checked only when no block was hit this frame. A hit needs the centre
            // within the paddle's horizontal span and the ball's bottom below the paddle's top.
            if (
                    !isCrashed &&
                            paddle.dst.left <= ball.dst.centerX() && ball.dst.centerX() <= paddle.dst.right &&
                            ball.dst.bottom > paddle.dst.top
                    ) {
                // The ball is lifted so its bottom sits exactly on the paddle's top, keeping it
                // out of the paddle on the next frame.
                int offset = Math.abs(ball.dst.bottom - paddle.dst.top);
                ball.moveOffset(0, -offset);
                scoreRatio = 1.0f;
                // paddleStep holds the last drag delta and is not cleared on release. A negative
                // value sends the ball left, a positive value sends it right, and 0 keeps its
                // current x direction.
                if (paddleStep < 0) {
                    ball.reflectionToLeft();
                } else if (paddleStep > 0) {
                    ball.reflectionToRight();
                }
                ball.reflectionY();
                isCrashed = true;
            }

            // At most one wall is handled per frame, checked in the order left, right, top,
            // bottom. The ball is pushed back by its overshoot, so left at -12 moves it +12 to 0.
            // Passing the bottom ends the game.
            if (!isCrashed) {
                if (ball.dst.left < 0) {
                    int offset = Math.abs(ball.dst.left);
                    ball.moveOffset(offset, 0);
                    ball.reflectionX();
                } else if (ball.dst.right > viewWidth) {
                    int offset = Math.abs(ball.dst.right - viewWidth);
                    ball.moveOffset(-offset, 0);
                    ball.reflectionX();
                } else if (ball.dst.top < 0) {
                    int offset = Math.abs(ball.dst.top);
                    ball.moveOffset(0, offset);
                    ball.reflectionY();
                } else if (ball.dst.bottom > viewHeight) {
                    gameOver();
                }
            }

            // Checked every STARTING frame. After CLEAR, later frames only draw, so the ball
            // stops.
            boolean isAllDead = true;
            for (BlockObject block : blockList) {
                if (block.isAlive()) {
                    isAllDead = false;
                }
            }
            if (isAllDead) {
                gameClear();
            }
        }
    }

    /**
     * Needs mainHandler and the sprites, which exist only after surfaceCreated and surfaceChanged.
     * Only the status callback is posted; the score reset to 0 is not reported.
     */
    public synchronized void gameInit() {
        setGameStatus(GameStatus.INIT);
        ball.reset();
        paddle.reset();
        for (BlockObject block : blockList) {
            block.alive();
        }
        totalScore = 0.0f;
        scoreRatio = 1.0f;
        // The task reads gameStatus when it runs, so two quick changes can both report the later
        // status.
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
     * Only sets the status. The next frame starts moving the ball, and the shared lock makes a
     * main-thread call wait for any frame in progress.
     */
    public synchronized void gameStart() {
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
     * Called by surfaceChanged when a running game is resized, and open to outside callers.
     */
    public synchronized void gamePause() {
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
     * Reached from drawGame once every block is dead, on the draw thread.
     */
    public synchronized void gameClear() {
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
     * Reached from drawGame when the ball passes the bottom edge, and the next frame stops moving
     * it.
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

    /**
     * -1 in both coordinates means no paddle drag is in progress.
     */
    private int prevTouchX = -1;
    private int prevTouchY = -1;
    private int paddleStep = 0;

    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        // Touches are handled only while the game is STARTING, and everything else goes to the
        // superclass.
        if (gameStatus == GameStatus.STARTING) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A drag starts only if the touch lands within the paddle's horizontal span
                    // and at or below its top.
                    if (paddle.dst.left <= x && x <= paddle.dst.right && paddle.dst.top <= y) {
                        prevTouchX = x;
                        prevTouchY = y;
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (prevTouchX != -1 && prevTouchY != -1) {
                        // The paddle follows the finger's x movement. For example, 500 to 530
                        // moves it 30 right, and the next paddle hit then sends the ball right.
                        paddleStep = x - prevTouchX;
                        paddle.moveOffset(paddleStep, 0);
                        prevTouchX = x;
                        prevTouchY = y;
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Release ends the drag, but paddleStep keeps its last value.
                    prevTouchX = -1;
                    prevTouchY = -1;
                    return true;
            }
        }
        return super.onTouchEvent(event);
    }

}
