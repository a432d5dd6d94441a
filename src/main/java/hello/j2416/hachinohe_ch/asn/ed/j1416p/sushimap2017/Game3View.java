/*
 * Runs a 60-second shooting round on a SurfaceView, with a night background and octopus objects. A
 * DrawThread calls drawGame in a loop; it launches objects at random, moves and culls them, checks
 * them against the droid and the shots, and paints the text. A CountDown ticks each second on the
 * constructing thread, showing time left and firing a shot through fire, which shares the view's
 * lock with drawGame. The round ends on a hit to the droid, on the score reaching 500, or at the
 * timer's end with a pass mark of 200. EventCallback receives the result, and isGameFinished tells
 * the timer to stop.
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

public class Game3View extends SurfaceView implements SurfaceHolder.Callback{

    /**
     * A frame launches objects only when rand.nextInt(35) returns 0, about one frame in 35.
     */
    private static final int MISSILE_LAUNCH_WEIGHT = 35; // ミサイル発射になる確率
    /**
     * Objects per launch = score / 100 + 1. For example, score 230 gives 3.
     */
    private static final int SCORE_LEVEL = 100; // ミサイルが増え始めるスコア
    /**
     * 1000 / 60 in integer math is 16 ms, the pause after each frame.
     */
    private static final long DRAW_INTERVAL = 1000 / 60; // 描画間隔
    private static final float SCORE_TEXT_SIZE = 60; // スコアのテキストサイズ
    /**
     * Touched only in drawGame, under the view's lock.
     */
    private final List<BaseObject> missileList = new ArrayList<>();
    /**
     * Added to by fire and culled by drawGame, both under the view's lock.
     */
    private final List<BaseObject> bulletList = new ArrayList<>();
    private final Random rand = new Random(System.currentTimeMillis());
    private Droid droid;
    private DrawThread drawThread;
    private EventCallback eventCallback;
    private Rect rect;
    private long score;

    /**
     * -1 until the first tick sets it.
     */
    private long countDownTime = -1;


    private final Paint paintScore = new Paint();
    private final Paint txt = new Paint();
    private final Paint countDownNumber = new Paint();
    /**
     * Raised by stopDrawThread and onFinish, and cleared by startDrawThread. The timer cancels
     * itself when it finds it raised.
     */
    private boolean isGameFinished = false;
    /**
     * Tied to the constructing thread's looper, and used to deliver end-of-game callbacks from the
     * draw thread.
     */
    private Handler handler = new Handler();

    public interface EventCallback {
        void onGameClear(long score);
        void onGameOver(long score);
    }

    /**
     * Needed before the round ends, since the callback is invoked without a null check.
     */
    public void setEventCallback(EventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    /**
     * SurfaceViewを継承したクラスは、このコンストラクタを実装してください。
     */
    public Game3View(Context context) {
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

        // Drawing starts only when the surface is created.
        getHolder().addCallback(this);
        // 60 000 ms in 1 000 ms ticks, started right away and not kept in a field.
        new CountDown(60000, 1000).start();
    }

    /**
     * 描画スレッドを起動することで、画面の描画が開始されます。
     */
    public void startDrawThread() {
        // Signals any old thread first, so only the newest thread is referenced.
        stopDrawThread();
        drawThread = new DrawThread();
        drawThread.start();
        // Cleared after stopDrawThread, which has just set it to true.
        isGameFinished = false;
    }

    /**
     * 描画スレッドを停止することで、画面の描画が停止します。
     * 何回呼び出しても安全です。
     */
    public boolean stopDrawThread() {
        // With no thread running, it returns false and leaves isGameFinished as it is.
        if (drawThread == null) {
            return false;
        }
        // Only a flag is raised. The thread finishes the frame it is drawing before it exits.
        drawThread.finish();
        drawThread = null;
        isGameFinished = true;
        return true;
    }

    /**
     * 非同期で画面を描画するためのスレッドです。
     */
    private class DrawThread extends Thread {
        /**
         * Written through finish from other threads and polled by the loop.
         */
        private final AtomicBoolean isFinished = new AtomicBoolean();

        public void finish() {
            isFinished.set(true);
        }

        @Override
        public void run() {
            final SurfaceHolder holder = getHolder();

            // The loop ends once finish() is called, after at most one more frame is posted.
            while (!isFinished.get()) {
                if (holder.isCreating()) {
                    // Surfaceが生成されていない場合は生成されるを待つ
                    continue;
                }

                // 描画処理
                final Canvas canvas = holder.lockCanvas();
                if (canvas == null) {
                    // 何らかの要因でキャンバスに書き込めないとき
                    continue;
                }
                drawGame(canvas);
                // Posted after drawGame has released the view's lock.
                holder.unlockCanvasAndPost(canvas);

                // After drawGame stops the game itself, drawThread is null, so this thread only
                // returns.
                if (isFinished.get()) {
                    // スレッドの終了 (a thread that a new one has replaced leaves the new one alone)
                    if (drawThread == this) {
                        stopDrawThread();
                    }
                    return;
                }

                // A timed wait acts as a DRAW_INTERVAL pause, and an interrupt ends it early.
                synchronized (this) {
                    try {
                        wait(DRAW_INTERVAL);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }
    }

    class CountDown extends CountDownTimer {
        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // After the game ends, the next tick cancels the timer, and onFinish then never runs.
            if (isGameFinished) {
                cancel();
                return;
            }

            // For example, 45 900 ms left shows 45.
            countDownTime = millisUntilFinished / 1000;

            // No shots until the first frame has created droid.
            if (droid == null)
                return;

            fire(droid.xPosition, droid.yPosition);

        }

        @Override
        public void onFinish() {
            if (isGameFinished) {
                return;
            }
            isGameFinished = true;

            // The time display shows 0 at the end.
            countDownTime = 0;

            // A final score of 190 reports a loss and 200 reports a clear. The call runs on the
            // timer's thread.
            if (score < 200){
                eventCallback.onGameOver(score);
            }else {
                eventCallback.onGameClear(score);
            }

        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 前回Surfaceが破棄された時にスレッドを停止していないかもしれないので、ここで呼び出す
        startDrawThread();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // do nothing
    }

    /**
     * Keeps isGameFinished as it was, so losing the surface does not make the next tick cancel the
     * timer.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The game goes on without its surface, so the countdown is not cancelled.
        boolean finished = isGameFinished;
        stopDrawThread();
        isGameFinished = finished;
    }



    /**
     * ゲームの描画処理です。
     * 画面の再描画のタイミングで呼び出されます。
     * UIスレッドと並行で動作しているため、UIスレッドで弾を追加する fire と排他しています。
     */
    private synchronized void drawGame(Canvas canvas) {
        // draw background image.
        if (rect == null) {
            // Built once on the first frame from the view size.
            rect = new Rect(0, 0, getWidth(), getHeight());
        }
        // Decoded again on every frame.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tane_yoru);
        canvas.drawBitmap(bitmap, null, rect, null);
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        if (droid == null) {
            final Bitmap droidBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ikura);
            // Created on the first frame, when the canvas size is known.
            droid = new Droid(droidBitmap, width, height);
        }

        // handle missile
        if (rand.nextInt(MISSILE_LAUNCH_WEIGHT) == 0) {
            long launchCount = score / SCORE_LEVEL + 1;
            for (int i = 0; i < launchCount; i++) {
                final Missile missile = launchMissile(width, height);
                missileList.add(missile);
            }
        }
        // Positions are updated before the hit checks below.
        drawObjectList(canvas, missileList, width, height);
        drawObjectList(canvas, bulletList, width, height);

        // check collision
        for (int i = 0; i < missileList.size(); ) {
            // The index advances only when the droid is not hit.
            final BaseObject missile = missileList.get(i);
            if (droid.isHit(missile)) {
                // droid hit
                missile.hit();
                droid.hit();
                handler.post(new Runnable(){
                    @Override
                    public void run() {
                        eventCallback.onGameOver(score);
                    }
                });
                // Stops drawing after this frame and marks the game finished, so the timer cancels
                // itself at its next tick.
                stopDrawThread();
                break;
            } else {
                for (int j = 0; j < bulletList.size(); j++) {
                    final BaseObject bullet = bulletList.get(j);
                    // Every bullet in the list is tested against the current missile.
                    if (bullet.isHit(missile)) {
                        missile.hit();
                        bullet.hit();
                        score += 10;

                        // The score rises by 10 from 0, so a hit that brings it to exactly 500
                        // posts the clear and stops drawing.
                        if (score == 500){
                            handler.post(new Runnable(){
                                @Override
                                public void run() {
                                    eventCallback.onGameClear(score); // 内部メソッドが他のスレッドと情報共有してるのでハンドラで囲む
                                }
                            });
                            stopDrawThread();
                        }

                    }
                }
                i++;
            }
        }

        // draw object
        droid.draw(canvas);


        // draw score
        canvas.drawText("残り時間:" + countDownTime, 0, 190, countDownNumber);
        // Text is painted over everything else, at baselines y 60, 120 and 190.
        canvas.drawText("Score:" + score, 0, SCORE_TEXT_SIZE, paintScore);
        canvas.drawText("いつかクリア", 0, 120, txt);
    }

    private static void drawObjectList(
            Canvas canvas, List<BaseObject> list, int canvasWidth, int canvasHeight) {
        // After a removal, i is decremented so the element that shifts into the freed slot is
        // checked next.
        for (int i = 0; i < list.size(); i++) {
            final BaseObject obj = list.get(i);
            if (obj.isAvailable(canvasWidth, canvasHeight)) {
                obj.move();
                obj.draw(canvas);
            } else {
                list.remove(obj);
                i--;
            }
        }
    }

    /**
     * タッチ時に呼び出されます。
     * このメソッドは非同期である点に気をつけてください。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_MOVE steers the droid, along x alone. Returning true consumes the gesture.
        if (event.getAction() == MotionEvent.ACTION_MOVE && droid != null) {
            int x = (int) event.getX();

            droid.moveX(x);
        }
        return true;
    }

    /**
     * ビームを発射します。
     */
    private synchronized void fire(float x, float y) {
        if (droid == null) {
            return;
        }

        // The shot starts from droid.rect; the x and y arguments go unread.
        final Bullet bullet = new Bullet(droid.rect, 0.0f);

        bulletList.add(0, bullet);
    }

    /**
     * ミサイルを打ち上げます。
     *
     */
    private Missile launchMissile(int width, int height) {
        // width must be positive or nextInt throws. The start and target are each in 0 to width -
        // 1.
        int x = rand.nextInt(width);
        int target = rand.nextInt(width);
        // For example, x 600, target 0 and height 1200 give -600 / 1200 = -0.5.
        float velocity = (float) (target - x) / height;
        final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tako);
        return new Missile(bitmap, x, velocity);
    }
}
