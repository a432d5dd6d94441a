/*
 * Runs a 60-second falling-object shooting game on a SurfaceView. When the surface is created, a
 * DrawThread calls drawGame about every 16 ms. Each frame may launch a wave of missiles, then
 * moves and draws missiles and bullets, checks hits, and draws the score and remaining time. A
 * CountDown started in the constructor ticks once a second: it updates the shown time, adds one
 * bullet per tick and, at time-out, reports a clear or a loss to the EventCallback. The
 * isGameFinished flag links the two paths: stopDrawThread sets it, and the timer then cancels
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

public class Game4View extends SurfaceView implements SurfaceHolder.Callback {
    private static final float SCORE_TEXT_SIZE = 60.0f;
    /**
     * Each frame has a 1-in-35 chance of launching a wave, so with 16 ms or more between frames a
     * wave comes on average every 35 frames, over half a second.
     */
    private static final int MISSILE_LAUNCH_WEIGHT = 35;
    private static final long DRAW_INTERVAL = 16L;
    /**
     * Each full 100 points adds one missile per wave: scores 0 to 90 give 1 missile, 100 to 190
     * give 2, and so on.
     */
    private static final int SCORE_LEVEL = 100;
    /**
     * Bound to the thread that constructs the view, so results posted through it from drawGame run
     * on that thread and not on the draw thread.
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
     * Whole seconds left as drawn on screen; it stays -1 until the first timer tick sets it.
     */
    private long countDownTime = -1;
    private final Paint paintScore = new Paint();
    private final Paint txt = new Paint();
    private final Paint countDownNumber = new Paint();

    /**
     * Set when the draw thread is stopped or the time runs out. The timer reads it to cancel
     * itself and to avoid reporting a second result.
     */
    private boolean isGameFinished = false;


    public void setEventCallback(EventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    /**
     * Receives the final score, either posted from drawGame through the handler or called directly
     * from the timer's onFinish.
     */
    public interface EventCallback {
        void onGameOver(long score);

        void onGameClear(long score);
    }

    public Game4View(Context context) {
        super(context);
        paintScore.setColor(Color.BLACK);
        paintScore.setTextSize(SCORE_TEXT_SIZE);
        paintScore.setAntiAlias(true);
        txt.setColor(Color.BLACK);
        txt.setTextSize(SCORE_TEXT_SIZE);
        txt.setAntiAlias(true);
        countDownNumber.setColor(Color.BLACK);
        countDownNumber.setTextSize(SCORE_TEXT_SIZE);
        countDownNumber.setAntiAlias(true);

        getHolder().addCallback(this);

        // The timer starts with construction, not with the surface, so the clock is already
        // running before the first frame is drawn.
        new CountDown(60 * 1000, 1000).start();
    }


    /**
     * Replaces any running draw thread with a new one and marks the game as running again;
     * surfaceCreated calls it each time a surface appears.
     */
    public void startDrawThread() {
        stopDrawThread();
        drawThread = new DrawThread();
        drawThread.start();
        // The reset comes after stopDrawThread, which sets the flag to true whenever a thread was
        // running.
        isGameFinished = false;
    }

    /**
     * Asks the current thread to end and clears the reference, returning false and changing
     * nothing when no thread is set. The thread is not joined, so it may still finish the frame it
     * is drawing.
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
        // Undoes the flag that stopDrawThread just set, so losing the surface alone does not end
        // the game.
        isGameFinished = finished;
    }

    /**
     * Draws one frame and advances the game, on the draw thread. It is synchronized on the view so
     * it never interleaves with fire, which adds bullets from the timer's thread.
     */
    private synchronized void drawGame(Canvas canvas) {
        if(rect == null) {
            // The background target is fixed from the view size on the first frame and is not
            // updated afterwards.
            rect = new Rect(0, 0, getWidth(), getHeight());
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.kabusima);
        canvas.drawBitmap(bitmap, null, rect, null);
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        // The player sprite is made lazily on the first frame, once the canvas size is known;
        // until then the touch handler and the timer skip their droid work.
        if (droid == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ikura);
            droid = new Droid(bitmap, width, height);
        }
        if (rand.nextInt(MISSILE_LAUNCH_WEIGHT) == 0) {

            // For example, a score of 250 gives 250 / 100 + 1 = 3 missiles in this wave.
            final long itemNum = (score / SCORE_LEVEL) + 1;
            for (int i = 0; i < itemNum; i++) {
                final Missile missile = launchMissile(width, height);
                missileList.add(missile);
            }

        }

        // Moving and drawing come before the hit tests, so collisions use this frame's new
        // positions, and objects that have left the bounds are already removed.
        drawObjectList(canvas, missileList, width, height);
        drawObjectList(canvas, bulletList, width, height);

        // The index advances only on the no-hit path, and a hit on the droid breaks out, so the
        // loop cannot stay on one missile.
        for (int i = 0; i < missileList.size(); ) {
            final BaseObject missile = missileList.get(i);
            if (droid.isHit(missile)) {


                missile.hit();
                droid.hit();
                // The callback runs later on the handler's thread and reads the score at that
                // time.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Game4View.this.eventCallback.onGameOver(score);
                    }
                });
                // Ends the draw thread after this frame is posted; the break skips the remaining
                // missiles.
                stopDrawThread();
                break;
            } else {
                // The bullet count is read once. Bullets are added only in fire, which cannot run
                // during this synchronized method, so every index stays valid.
                final int bulletNum = bulletList.size();
                for (int j = 0; j < bulletNum; j++) {
                    final BaseObject bullet = bulletList.get(j);
                    if (bullet.isHit(missile)) {
                        missile.hit();
                        bullet.hit();
                        score += 10;

                        // The clear check matches exactly 500. Score starts at 0 and rises only in
                        // steps of 10, so it passes through 500 on the way up.
                        if(score==500) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Game4View.this.eventCallback.onGameClear(score);
                                }
                            });
                            // There is no break here, so the rest of this frame still runs before
                            // the thread exits.
                            stopDrawThread();
                        }
                    }
                }
                i++;
            }
        }

        droid.draw(canvas);
        // The rows sit at y = 60 for the score, 120 for the label and 60 * 3 + 10 = 190 for the
        // seconds left.
        canvas.drawText("残り時間:" + countDownTime, 0, SCORE_TEXT_SIZE*3+10, countDownNumber);
        canvas.drawText("Score:" + score, 0, SCORE_TEXT_SIZE, paintScore);
        canvas.drawText("いつかクリア", 0, SCORE_TEXT_SIZE*2, txt);
    }

    /**
     * Moves and draws each object still inside the parent bounds and removes the others in place.
     * The i-- keeps the index on the element that slid into the freed slot.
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
        // Only drags move the droid, and only horizontally; returning true keeps the rest of the
        // gesture coming to this view.
        if (event.getAction() == MotionEvent.ACTION_MOVE && droid != null) {
            final int x = (int) event.getX();
            droid.moveX(x);
        }
        return true;
    }

    /**
     * Puts one new bullet at the front of the list, built from the droid's rect; the timer calls
     * it once per tick, so one bullet is added each second.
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
        // deltaX is (second random x - start x) / height. For example, width 1000, height 2000,
        // start 200 and second x 600 give 400 / 2000 = 0.2.
        final float deltaX = (float) (rand.nextInt(width) - initialX) / height;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ika);
        return new Missile(bitmap, initialX, deltaX);
    }

    /**
     * Its callbacks run on the thread that started it, here the view constructor's thread.
     */
    class CountDown extends CountDownTimer {
        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // cancel() stops later ticks, and this tick returns at once.
            if (isGameFinished) {
                cancel();
                return;
            }
            // Rounds down to whole seconds: 59500 ms shows 59.
            countDownTime = millisUntilFinished / 1000;
            if (droid == null) return;
            fire(droid.xPosition, droid.yPosition);
        }

        @Override
        public void onFinish() {
            // Skipped when the game already ended by a hit on the droid or by reaching 500 points.
            if (isGameFinished) {
                return;
            }
            isGameFinished = true;
            countDownTime = 0;
            // At time-out, a score below 300 is a loss and 300 or more is a clear; the callback is
            // called directly on the timer's thread.
            if(score<300) {
                eventCallback.onGameOver(score);
            }
            else {
                eventCallback.onGameClear(score);
            }
        }
    }

    private class DrawThread extends Thread {
        /**
         * Atomic, so a finish requested from another thread is seen by the loop.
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
                // Spins without drawing while the surface is still being created.
                if (surfaceHolder.isCreating()) continue;
                canvas = surfaceHolder.lockCanvas();
                // lockCanvas gives null while no surface is usable, so the loop retries until
                // finish is asked for.
                if (canvas == null) continue;
                drawGame(canvas);
                surfaceHolder.unlockCanvasAndPost(canvas);
                // Checked after posting, so at most one more frame is drawn after finish is asked
                // for.
                if (isFinished.get()) {
                    // A thread that a new one has replaced leaves the new one alone.
                    if (drawThread == this) {
                        stopDrawThread();
                    }
                    return;
                }
                synchronized (this) {
                    try {
                        // Waits 16 ms on its own monitor between frames; nothing in this class
                        // notifies it, and an interrupt only cuts the wait short.
                        wait(DRAW_INTERVAL);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }


}
