package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Each shooting stage, Game1Activity to Game5Activity with its own view. The test plays the
 * host's part: it hands the view's drawGame a canvas of its own, one frame at a time, or creates
 * the view's surface and gives its draw thread the frames; and it decides the dice of the falling
 * enemies.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShootingStageTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> stages() {
        return Arrays.asList(new Object[][]{
                {Game1Activity.class, R.drawable.susiren, R.drawable.samon, 30, 50},
                {Game2Activity.class, R.drawable.tane_hiru, R.drawable.uni, 30, 100},
                {Game3Activity.class, R.drawable.tane_yoru, R.drawable.tako, 60, 200},
                {Game4Activity.class, R.drawable.kabusima, R.drawable.ika, 60, 300},
                {Game5Activity.class, R.drawable.utyu1, R.drawable.hotate, 60, 500},
        });
    }

    private final Class<? extends Activity> stage;
    private final int background;
    private final int enemy;
    private final int seconds;
    private final long scoreBar;

    private Activity activity;
    private View view;
    private Bitmap frame;
    private Canvas canvas;
    private final Dice dice = new Dice();

    public ShootingStageTest(Class<? extends Activity> stage, int background, int enemy, int seconds,
                             int scoreBar) {
        this.stage = stage;
        this.background = background;
        this.enemy = enemy;
        this.seconds = seconds;
        this.scoreBar = scoreBar;
    }

    @Before
    public void registerSounds() {
        Sounds.register();
    }

    @Test
    public void musicFramesBulletsAndTheTimeUpDialogs() throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(stage).setup();
        activity = controller.get();
        MediaPlayer music = (MediaPlayer) Fields.get(Fields.get(activity, "bgm"), "mediaPlayer");
        assertTrue(music.isPlaying());
        controller.pause();
        assertFalse(music.isPlaying());
        controller.resume();
        assertTrue(music.isPlaying());

        takeView();
        // A drag before the first frame has no player to move yet.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
        drawFrame();
        Droid droid = (Droid) Fields.get(view, "droid");
        assertEquals(color(background), frame.getPixel(1, frame.getHeight() - 2));
        assertEquals(color(R.drawable.ikura), frame.getPixel(droid.rect.centerX(), droid.rect.centerY()));

        // An enemy falls in the player's column; the frames draw it where it is.
        Bitmap enemyBitmap = BitmapFactory.decodeResource(activity.getResources(), enemy);
        int x = droid.rect.centerX() - enemyBitmap.getWidth() / 2;
        dice.then(0, x, x);
        drawFrame();
        List<?> enemies = (List<?>) Fields.get(view, "missileList");
        assertEquals(1, enemies.size());
        for (int i = 0; i < 20; i++) {
            drawFrame();
        }
        BaseObject falling = (BaseObject) enemies.get(0);
        assertEquals(x, falling.xPosition, 0);
        assertEquals(21 * 9, falling.yPosition, 0);
        assertEquals(color(enemy), frame.getPixel(x + enemyBitmap.getWidth() / 2,
                (int) falling.yPosition + enemyBitmap.getHeight() / 2));

        // The countdown fires a bullet each second, and the bullet destroys the enemy it meets.
        idle(1);
        assertEquals(1, ((List<?>) Fields.get(view, "bulletList")).size());
        for (int i = 0; i < 10 && (long) Fields.get(view, "score") == 0; i++) {
            drawFrame();
        }
        assertEquals(10L, Fields.get(view, "score"));
        drawFrame();
        assertTrue(enemies.isEmpty());

        // Time up under the score bar: GameOver, whose retry starts a fresh view.
        idle(seconds);
        AlertDialog over = latestDialog("GameOver");
        View played = view;
        over.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        takeView();
        assertNotSame(played, view);
        assertEquals(0L, Fields.get(view, "score"));

        // Time up at the score bar: GameClear, whose other button closes the screen.
        Fields.set(view, "score", scoreBar);
        idle(seconds);
        latestDialog("GameClear").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEnemyReachingThePlayerInTheLastSecondEndsTheGameOnce() throws Exception {
        activity = Robolectric.buildActivity(stage).setup().get();
        takeView();
        FrameHolder holder = createSurface();
        idle(seconds - 1);
        holder.drawFrame();
        Droid droid = (Droid) Fields.get(view, "droid");
        dice.then(0, droid.rect.left + 10, droid.rect.left + 10);
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            holder.drawFrame();
            shadowOf(Looper.getMainLooper()).idle();
        }
        latestDialog("GameOver");

        // The time that runs out after the game has ended reports no second result.
        idle(1);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theDrawThreadFollowsTheSurfaceAndTheTimeRunsOnWithoutIt() throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(stage).setup();
        activity = controller.get();
        takeView();
        FrameHolder holder = createSurface();
        SurfaceHolder.Callback surface = (SurfaceHolder.Callback) view;
        holder.drawFrame();

        // The surface goes and comes back while the first thread waits to draw a frame: that
        // thread draws it and ends, and leaves the second one drawing.
        Thread first = (Thread) Fields.get(view, "drawThread");
        synchronized (view) {
            holder.giveFrame();
            for (int i = 0; i < 1000 && first.getState() != Thread.State.BLOCKED; i++) {
                Thread.sleep(1);
            }
            assertEquals(Thread.State.BLOCKED, first.getState());
            surface.surfaceDestroyed(holder);
            surface.surfaceCreated(holder);
        }
        Thread second = (Thread) Fields.get(view, "drawThread");
        holder.awaitFrame();
        first.join(1000);
        assertFalse(first.isAlive());
        assertSame(second, Fields.get(view, "drawThread"));
        holder.drawFrame();

        // Once the second thread waits for its next frame, the app goes to the background for a
        // second: the thread ends with no canvas to draw on, and back in front the time runs out
        // and ends the game.
        for (int i = 0; i < 1000 && second.getState() != Thread.State.TIMED_WAITING; i++) {
            Thread.sleep(1);
        }
        controller.pause();
        surface.surfaceDestroyed(holder);
        second.join(1000);
        assertFalse(second.isAlive());
        idle(1);
        controller.resume();
        surface.surfaceCreated(holder);
        idle(seconds);
        latestDialog("GameOver");
    }

    private void takeView() {
        shadowOf(Looper.getMainLooper()).idle();
        view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Fields.set(view, "rand", dice);
        if (frame == null) {
            frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(frame);
        }
    }

    /**
     * Plays the host: swaps the view's holder for one whose frames the test gives, and creates
     * the surface, which starts the view's draw thread.
     */
    private FrameHolder createSurface() {
        FrameHolder holder = new FrameHolder(frame.getWidth(), frame.getHeight());
        Fields.set(Shadow.extract(view), "fakeSurfaceHolder", holder);
        ((SurfaceHolder.Callback) view).surfaceCreated(holder);
        return holder;
    }

    private void drawFrame() throws Exception {
        Method drawGame = view.getClass().getDeclaredMethod("drawGame", Canvas.class);
        drawGame.setAccessible(true);
        drawGame.invoke(view, canvas);
    }

    private int color(int drawable) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawable);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
    }

    private static AlertDialog latestDialog(String title) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle))
                .getText().toString());
        return dialog;
    }

    /**
     * The falling enemies' dice: the values queued by then(), after them never a new enemy.
     */
    private static class Dice extends Random {
        private final ArrayDeque<Integer> values = new ArrayDeque<>();

        void then(Integer... next) {
            Collections.addAll(values, next);
        }

        @Override
        public int nextInt(int bound) {
            return values.isEmpty() ? 1 : values.poll();
        }
    }
}
