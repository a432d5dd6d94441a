/*
 * Runs a falling-object game on a SurfaceView. A DrawThread, started when the surface is created,
 * calls drawGame about every 16 ms. Each frame paints the background, randomly spawns missiles,
 * moves and prunes missiles and bullets, tests missile hits on the Droid and on bullets, and draws
 * the score and time. A CountDown started in the constructor fires a bullet each second and
 * decides the result after 30 seconds, and isGameFinished is the flag the thread and the countdown
 * share. Results go to the EventCallback, which must be set before a game can end.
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

/**
 * ゲーム画面
 */
public class Game1View extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Created on the constructing thread, so runnables posted from the draw thread run the
     * callbacks on that thread's looper.
     */
    private Handler handler = new Handler();
    /** 画面更新をするためのスレッド */
    private DrawThread drawThread;
    private Rect rect;
    private Droid droid;
    /** 落ちてくるサーモンのリスト */
    private final List<BaseObject> missileList = new ArrayList<>();
    /**
     * fire adds bullets from the timer's thread while the draw thread iterates, and both go
     * through synchronized methods of this view.
     */
    private final List<BaseObject> bulletList = new ArrayList<>();
    private final Random rand = new Random(System.currentTimeMillis());
    /** ミサイル出現間隔(どれくらいの確率にするかを決めている) */
    private final static int MISSILE_LAUNCH_WEIGHT = 50;
    /** 何点が一つ上の難易度か */
    private final static int SCORE_LEVEL = 100;
    private long score;
    /**
     * Shown as -1 until the first countdown tick sets whole seconds left.
     */
    private long countDownTime=-1;
    /** スコアを表示するためのpaint */
    private final Paint paintScore = new Paint();
    //ゲーム画面に文字を表示させるためのPaint
    private final Paint txt = new Paint();
    private final Paint countDownNumber = new Paint();
    //scoreテキストサイズ
    private final static float SCORE_TEXT_SIZE = 60.0f;
    /**
     * Every game-ending path calls this without a null check.
     */
    private EventCallback eventCallback;
    /**
     * Set when the draw thread stops, except for a destroyed surface. The countdown reads it to
     * cancel itself.
     */
    private boolean isGameFinished = false;

    /**
     * イベントコールバック
     */
    public interface EventCallback {
        /**
         * ゲームオーバー時に呼ばれます。
         *
         * @param score スコア
         */
        void onGameOver(long score);
        void onGameClear(long score);

    }

    /**
     * EventCallbackを設定します。
     *
     * @param eventCallback EventCallback
     */
    public void setEventCallback(final EventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    public Game1View(final Context context) {
        super(context);

        // スコア用ペイントの初期化
        paintScore.setColor(Color.BLACK);
        paintScore.setTextSize(SCORE_TEXT_SIZE);
        paintScore.setAntiAlias(true);

        //決まり文句表示用ペイント
        txt.setColor(Color.BLACK);
        txt.setTextSize(SCORE_TEXT_SIZE);
        txt.setAntiAlias(true);

        //カウントダウン用ペイント
        countDownNumber.setColor(Color.BLACK);
        countDownNumber.setTextSize(SCORE_TEXT_SIZE);
        countDownNumber.setAntiAlias(true);

        // SurfaceHolderの更新を受け取るコールバック先を設定
        getHolder().addCallback(this);
        // Starts at construction, before any surface or draw thread exists, ticking every 1000 ms
        // over 30000 ms.
        new CountDown(30000,1000).start();
    }

    /**
     * 画面更新をするためのスレッドを開始します。
     */
    public void startDrawThread() {
        // Stopping first keeps drawThread pointing at a single thread, and the old thread leaves
        // its loop at its next flag check.
        stopDrawThread();
        drawThread = new DrawThread();
        drawThread.start();
            // Cleared after the stop above set it, so a restarted thread counts as a running game.
            isGameFinished = false;
    }

    /**
     * 画面更新をするためのスレッドを停止します。
     * スレッドが開始されていたかを返します。(つまり、スレッドが開始されていなかったらfalseが返ります)
     * @return スレッドが開始されていたかを返します。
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
    public void surfaceCreated(final SurfaceHolder holder) {
        // Each new surface gets a new thread, so drawing resumes when the surface comes back.
        startDrawThread();
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format,
                               final int width, final int height) {
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        // The game goes on without its surface, so the countdown is not cancelled.
        boolean finished = isGameFinished;
        stopDrawThread();
        isGameFinished = finished;
    }


    /**
     * ゲーム画面を描画します。
     *
     * @param canvas キャンパス
     */
    private synchronized void drawGame(final Canvas canvas) {
        // 画面サイズ
        if(rect == null){
            // Fixed from the view size on the first frame, so the background keeps that size after
            // a resize.
            rect = new Rect(0,0,getWidth(),getHeight());
        }

        //背景描画
        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.susiren),null,rect,null);
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();

        // Made on the first frame because it needs the canvas size, and until then touches and
        // fire ignore it.
        if(droid == null){
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ikura);
            droid = new Droid(bitmap,width,height);
        }

        // TODO:整理する
        // ミサイル

        if (rand.nextInt(MISSILE_LAUNCH_WEIGHT) == 0) {
            // 確率に応じてミサイルを追加
            final long level = (score / SCORE_LEVEL) + 1;
            // Runs on a 1-in-MISSILE_LAUNCH_WEIGHT chance per frame, and the burst grows with
            // score: score 250 gives level 3, so three missiles.
            for (int i = 0; i < level; i++) {
                final Missile missile = launchMissile(width, height);
                missileList.add(missile);
            }
        }
        // Moving and pruning come before the hit tests, so the tests use this frame's positions.
        drawObjectList(canvas, missileList, width, height);
        drawObjectList(canvas, bulletList, width, height);
        // A Droid hit posts game over, stops the thread and breaks, so no bullet scoring follows
        // in that frame.
        for (int missileNo = 0; missileNo < missileList.size(); missileNo++) {
            final BaseObject missile = missileList.get(missileNo);
            if (droid.isHit(missile)) {
                // ミサイルに当たったらメインが死亡
                missile.hit();
                droid.hit();
                // ゲームオーバーを通知する
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventCallback.onGameOver(score);
                    }
                });
                stopDrawThread();
                break;
            }
            // Each bullet that reports a hit on this missile adds 10.
            for (int bulletNo = 0; bulletNo < bulletList.size(); bulletNo++) {
                final BaseObject bullet = bulletList.get(bulletNo);
                if(bullet.isHit(missile)){
                    missile.hit();
                    bullet.hit();
                    score += 10;
                    // Score only rises in steps of 10 from 0, so it always passes exactly 500 on
                    // the way up.
                    if(score == 500){
                        handler.post(new Runnable(){
                            @Override
                            public void run(){
                                eventCallback.onGameClear(score);
                            }
                        });
                        // There is no break here, so later pairs in this frame are still checked.
                        // The thread then leaves after this frame because it is marked finished
                        // and drawThread is null.
                        stopDrawThread();
                    }
                }
            }
        }

        //タッチ位置のオブジェクト描画
        droid.draw(canvas);
        //残り時間表示
        canvas.drawText("残り時間:"+countDownTime,0,190,countDownNumber);
        // スコアの描画
        canvas.drawText("Score:" + score, 0, SCORE_TEXT_SIZE, paintScore);
        // Text is placed by baseline: the score at 60 px, this line at 120 px and the time at 190
        // px.
        canvas.drawText("いつかクリア",0,SCORE_TEXT_SIZE*2,txt);
    }

    private static void drawObjectList(final Canvas canvas,
                                       final List<BaseObject> objectList, final int width, final int height) {
        // Removing an object shifts the next one into its slot, and no-- makes the loop visit that
        // slot again.
        for (int no = 0; no < objectList.size(); no++) {
            final BaseObject object = objectList.get(no);
            if (object.isAvailable(width, height)) {
                object.move();
                object.draw(canvas);
            } else {
                objectList.remove(object);
                no--;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only drags move the Droid, and a drag before the first frame is ignored because droid is
        // still null.
        if (event.getAction() == MotionEvent.ACTION_MOVE && droid != null) {
            int x = (int) event.getX();
            droid.moveX(x);
        }

        return true;
    }

    /**
     * x and y are not read, and the bullet starts from the Droid's current rect.
     */
    private synchronized void fire(final float x, final float y) {
        if(droid==null){
            return;
        }
        Bullet bullet = new Bullet(droid.rect,0);
        bulletList.add(0,bullet);
    }

    /**
     * 画面の上部からランダムでミサイルを発射します。
     *
     * @param canvasWidth 画面の幅
     * @return ミサイル
     */
    private Missile launchMissile(final int canvasWidth, final int canvasHeight) {
        // canvasWidth must be positive or nextInt throws. deltaX, passed as the missile's
        // alignX, is the signed gap to a second random x over the height. For example, x 200 and
        // 920 with height 1920 gives 0.375.
        final int x = rand.nextInt(canvasWidth);
        final float deltaX = ((float) (rand.nextInt(canvasWidth) - x) / canvasHeight);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.samon);
        return new Missile(bitmap, x, deltaX);
    }


    /**
     * 画面更新のスレッドです。
     */
    private class DrawThread extends Thread {
        /** ゲームが終わっているかを表すフラグです。 */
        private final AtomicBoolean isFinished = new AtomicBoolean();

        /**
         * スレッドを終了させます。
         */
        public void finish() {
            // Only sets the flag, so a frame already in progress still completes and is posted.
            isFinished.set(true);
        }

        @Override
        public void run() {
            final SurfaceHolder holder = getHolder();
            while (!isFinished.get()) {
                // 描画処理
                if (holder.isCreating()) {
                    // Retries at once, without the wait below.
                    continue;
                }
                final Canvas canvas = holder.lockCanvas();
                // lockCanvas gives null while the surface is not ready, and the loop tries again
                // until the thread is finished.
                if (canvas == null) {
                    continue;
                }
                // unlockCanvasAndPost follows every non-null lockCanvas, including on the frame
                // that ends the game.
                drawGame(canvas);
                holder.unlockCanvasAndPost(canvas);

                // ゲーム終了の場合はループを抜ける
                if (isFinished.get()) {
                    // 後始末 (a thread that a new one has replaced leaves the new one alone)
                    if (drawThread == this) {
                        stopDrawThread();
                    }
                    break;
                }

                // The wait times out after DRAW_INTERVAL ms, pacing the loop at about 60 frames a
                // second.
                synchronized (this) {
                    try {
                        // 描画間隔を空けるために待機状態にする
                        wait(DRAW_INTERVAL);
                    } catch (final InterruptedException e) {
                        // スレッドを待機状態にすると、InterruptedExceptionがThrowされる可能性があります。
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
            // Cancels on the first tick after the game ends. That tick neither updates the time nor
            // fires.
            if(isGameFinished){
                cancel();
                return;
            }
            // Rounded down to whole seconds, so 29400 ms shows 29.
            countDownTime = millisUntilFinished/1000;
            if(droid==null){
                return;
            }
            // One bullet per tick, about one a second once the Droid exists.
            fire(droid.xPosition,droid.yPosition);
        }

        /**
         * カウントが終わったらスコアに応じてゲームクリアかゲームオーバーのイベントを実行する。
         */
        @Override
        public void onFinish() {
            // A game already ended by a hit or by reaching 500 gets no second result.
            if(isGameFinished){
                return;
            }
            isGameFinished = true;
            //数値表示を0に。
            countDownTime = 0;
            // On timeout a score below 50 is game over and 50 or more is a clear. The callback is
            // called directly, because timer callbacks run on the constructing thread.
            if(score<50){

                eventCallback.onGameOver(score);
            }else{
                eventCallback.onGameClear(score);
            }
        }
    }

    /** 画面更新間隔(ミリ秒) */
    private static final long DRAW_INTERVAL = 16;
}
