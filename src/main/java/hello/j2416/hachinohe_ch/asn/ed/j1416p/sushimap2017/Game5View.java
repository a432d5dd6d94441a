/*
 * Runs a 60-second falling-object shooting game drawn in white text over a space background. When
 * the surface is created, a DrawThread calls drawGame about every 16 ms to launch waves, move and
 * draw objects, test hits and draw the status text. A CountDown started in the constructor ticks
 * each second: it updates the remaining time, adds one bullet per tick and, at time-out, reports
 * the result. Both paths share isGameFinished: stopDrawThread sets it, and the timer then cancels
 * itself and skips its final report.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class Game5View extends SurfaceView implements SurfaceHolder.Callback {
    private static final float SCORE_TEXT_SIZE = 60.0f;
    /**
     * A 1-in-20 chance per frame, so a wave comes on average every 20 frames, about a third of a
     * second or more.
     */
    private static final int MISSILE_LAUNCH_WEIGHT = 20;
    private static final long DRAW_INTERVAL = 16L;
    /**
     * Wave size grows by one missile per 100 points: a score of 340 gives 4.
     */
    private static final int SCORE_LEVEL = 100;
    /**
     * Bound to the constructing thread; results found on the draw thread are posted through it.
     */
    private Handler handler = new Handler();
    //まずは宣言
    private EventCallback eventCallback;
    private final List<BaseObject> missileList = new ArrayList<>();
    private final List<BaseObject> bulletList = new ArrayList<>();
    private final Random rand = new Random(System.currentTimeMillis());
    private Rect rect;
    private DrawThread drawThread;
    private Droid droid;
    private long score;
    /**
     * Whole seconds left as drawn; -1 until the first tick.
     */
    private long countDownTime = -1;
    private final Paint paintScore = new Paint();
    private final Paint txt = new Paint();
    private final Paint countDownNumber = new Paint();

    /**
     * Marks the end of play by hit, by score or by time-out, and lets the timer stop itself.
     */
    private boolean isGameFinished = false;


    public void setEventCallback(EventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    public interface EventCallback {
        void onGameOver(long score);

        void onGameClear(long score);
    }

    public Game5View(Context context) {
        super(context);
        paintScore.setColor(Color.WHITE);
        paintScore.setTextSize(SCORE_TEXT_SIZE);
        paintScore.setAntiAlias(true);
        txt.setColor(Color.WHITE);
        txt.setTextSize(SCORE_TEXT_SIZE);
        txt.setAntiAlias(true);
        countDownNumber.setColor(Color.WHITE);
        countDownNumber.setTextSize(SCORE_TEXT_SIZE);
        countDownNumber.setAntiAlias(true);

        getHolder().addCallback(this);

        // The clock starts at construction, before any frame is drawn.
        new CountDown(60 * 1000, 1000).start();
    }


    /**
     * Stops any old draw thread, starts a new one and clears the finished flag; surfaceCreated
     * calls it.
     */
    public void startDrawThread() {
        stopDrawThread();
        drawThread = new DrawThread();
        drawThread.start();
        isGameFinished = false;
    }

    /**
     * Requests the end of the current thread without waiting for it, and returns false when none
     * is set.
     */
    public boolean stopDrawThread() {
        if (drawThread == null) {
            return false;
        }
        drawThread.finish();
        drawThread = null;
        isGameFinished = true;
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startDrawThread();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The game goes on without its surface, so the countdown is not cancelled.
        boolean finished = isGameFinished;
        stopDrawThread();
        // Restores the earlier flag so that losing the surface does not count as the end of the
        // game.
        isGameFinished = finished;
    }

    /**
     * One frame of drawing and game logic, synchronized with fire so the bullet list is not
     * changed mid-frame.
     */
    private synchronized void drawGame(Canvas canvas) {
        if(rect == null) {
            // Sized from the view on the first frame only.
            rect = new Rect(0, 0, getWidth(), getHeight());
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.utyu1);
        canvas.drawBitmap(bitmap, null, rect, null);
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        // Created on the first frame, when the canvas size is known; the touch handler and the
        // timer skip the droid while it is still null.
        if (droid == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ikura);
            droid = new Droid(bitmap, width, height);
        }
        if (rand.nextInt(MISSILE_LAUNCH_WEIGHT) == 0) {

            // For example, a score of 1230 gives 1230 / 100 + 1 = 13 missiles in this wave.
            final long itemNum = (score / SCORE_LEVEL) + 1;
            for (int i = 0; i < itemNum; i++) {
                final Missile missile = launchMissile(width, height);
                missileList.add(missile);
            }

        }

        // Objects are moved first, and any outside the bounds are dropped before the hit tests.
        drawObjectList(canvas, missileList, width, height);
        drawObjectList(canvas, bulletList, width, height);

        // The index advances only when the droid is not hit; a hit ends the loop.
        for (int i = 0; i < missileList.size(); ) {
            final BaseObject missile = missileList.get(i);
            if (droid.isHit(missile)) {


                missile.hit();
                droid.hit();
                // The game-over callback runs on the handler's thread with the score current at
                // that time.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Game5View.this.eventCallback.onGameOver(score);
                    }
                });
                stopDrawThread();
                break;
            } else {
                // Fixed size is valid because fire cannot add bullets while this synchronized
                // method runs.
                final int bulletNum = bulletList.size();
                for (int j = 0; j < bulletNum; j++) {
                    final BaseObject bullet = bulletList.get(j);
                    if (bullet.isHit(missile)) {
                        missile.hit();
                        bullet.hit();
                        score += 10;

                        // The score rises by 10 from 0, so it reaches exactly 50000 after 5000
                        // bullet hits, and the game clears then.
                        if(score==50*1000) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Game5View.this.eventCallback.onGameClear(score);
                                }
                            });
                            // The frame still completes, and the thread exits after posting it.
                            stopDrawThread();
                        }
                    }
                }
                i++;
            }
        }

        droid.draw(canvas);
        // Text rows sit at y = 60, 120 and 190.
        canvas.drawText("残り時間:" + countDownTime, 0, SCORE_TEXT_SIZE*3+10, countDownNumber);
        canvas.drawText("Score:" + score, 0, SCORE_TEXT_SIZE, paintScore);
        canvas.drawText("いつかクリア", 0, SCORE_TEXT_SIZE*2, txt);
    }

    /**
     * Moves and draws objects inside the bounds and removes the rest; i-- revisits the slot a
     * removal has filled.
     */
    private static void drawObjectList(Canvas canvas, List<BaseObject> objectList,
                                       int parentWidth, int parentHeight) {
        for (int i = 0; i < objectList.size(); i++) {
            final BaseObject object = objectList.get(i);
            if (object.isAvailable(parentWidth, parentHeight)) {
                object.move();
                object.draw(canvas);
            } else {
                objectList.remove(object);
                i--;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Horizontal drags move the droid; all touch events are consumed.
        if (event.getAction() == MotionEvent.ACTION_MOVE && droid != null) {
            final int x = (int) event.getX();
            droid.moveX(x);
        }
        return true;
    }

    /**
     * Adds a bullet from the droid's rect at the front of the list, once per timer tick.
     */
    private synchronized void fire(float droidX, float droidY) {
        if (droid == null) return;

        final Bullet bullet = new Bullet(droid.rect, 0);
        bulletList.add(0, bullet);
    }

    /**
     * 画面上部からランダムに落下するものを生成して返す
     *
     * @param width　画面の幅（px）
     * @param height 画面の高さ（px）
     * @return 落下するもの
     */
    private Missile launchMissile(int width, int height) {
        final int initialX = rand.nextInt(width);
        // deltaX = (second random x - start x) / height; width 800, height 1600, start 100 and
        // second x 500 give 0.25.
        final float deltaX = (float) (rand.nextInt(width) - initialX) / height;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hotate);
        return new Missile(bitmap, initialX, deltaX);
    }

    /**
     * The callbacks run on the thread that started the timer.
     */
    class CountDown extends CountDownTimer {
        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // cancel() stops later ticks, and this one returns at once.
            if (isGameFinished) {
                cancel();
                return;
            }
            // Rounds down: 30999 ms shows 30.
            countDownTime = millisUntilFinished / 1000;
            if (droid == null) return;
            fire(droid.xPosition, droid.yPosition);
        }

        @Override
        public void onFinish() {
            // No second result once play has already ended.
            if (isGameFinished) {
                return;
            }
            isGameFinished = true;
            countDownTime = 0;
            // At time-out, a score below 500 loses and 500 or more clears.
            if(score<500) {
                eventCallback.onGameOver(score);
            }
            else {
                eventCallback.onGameClear(score);
            }
        }
    }

    private class DrawThread extends Thread {
        /**
         * Atomic so the loop sees a finish requested from another thread.
         */
        private final AtomicBoolean isFinished = new AtomicBoolean();

        public void finish() {
            isFinished.set(true);
        }

        @Override
        public void run() {
            final SurfaceHolder surfaceHolder = getHolder();
            Canvas canvas;

            while (!isFinished.get()) {
                // Spins while the surface is being created, and retries while lockCanvas returns
                // null.
                if (surfaceHolder.isCreating()) continue;
                canvas = surfaceHolder.lockCanvas();
                if (canvas == null) continue;
                drawGame(canvas);
                surfaceHolder.unlockCanvasAndPost(canvas);
                // Checked after posting, so at most one extra frame is drawn after finish.
                if (isFinished.get()) {
                    // A thread that a new one has replaced leaves the new one alone.
                    if (drawThread == this) {
                        stopDrawThread();
                    }
                    return;
                }
                synchronized (this) {
                    try {
                        // Pauses 16 ms between frames on its own monitor; an interrupt only
                        // shortens the pause.
                        wait(DRAW_INTERVAL);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

}
