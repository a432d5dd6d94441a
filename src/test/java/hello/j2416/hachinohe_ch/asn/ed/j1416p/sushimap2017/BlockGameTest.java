/*
 * Plays one full round of each block game under Robolectric. The round starts the activity and
 * checks its music, creates a test surface and taps to start. It draws frames until a block
 * breaks, drags the paddle away until the ball is lost, and taps to restart. Frames are drawn only
 * when the FrameHolder hands one out, so each step runs under the test's control. At the end the
 * test stops the draw thread and checks that pausing stops the music.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

/**
 * Each block game: BlockActivity with GameView, and Block1Activity to Block5Activity with
 * BlockGame1View to BlockGame5View, each started from its own intent and bound through its
 * layout's data binding. The test plays the host: it creates the surface and hands the view a
 * holder whose frames it draws one at a time.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlockGameTest {

    /**
     * The surface size given to the view; the drags use it to put the finger near the bottom and
     * then past the left edge.
     */
    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> stages() {
        // Block1Activity to Block5Activity share these two messages, while BlockActivity's row
        // gives its own.
        String init = "タップしてスタート";
        String over = "タップして再チャレンジ";
        return Arrays.asList(new Object[][]{
                {BlockActivity.class, "< GAME INIT >", "< GAME OVER >"},
                {Block1Activity.class, init, over},
                {Block2Activity.class, init, over},
                {Block3Activity.class, init, over},
                {Block4Activity.class, init, over},
                {Block5Activity.class, init, over},
        });
    }

    private final Class<? extends Activity> stage;
    private final String initMessage;
    private final String overMessage;

    private Activity activity;

    /**
     * The runner passes each row's three values in this order.
     */
    public BlockGameTest(Class<? extends Activity> stage, String initMessage, String overMessage) {
        this.stage = stage;
        this.initMessage = initMessage;
        this.overMessage = overMessage;
    }

    @Before
    public void registerSounds() {
        // Runs before each parameter's test, ahead of the activity being built and starting its
        // music.
        Sounds.register();
    }

    @Test
    public void startBreakBlocksLoseAndStartOver() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), stage);
        // Checks that the package manager resolves the intent, that is, that the stage is declared
        // for the app.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(stage, intent).setup();
        activity = controller.get();
        // Reaches through the activity's private bgm field to the BgmPlayer's MediaPlayer, so
        // renaming either field breaks this line.
        MediaPlayer music = (MediaPlayer) Fields.get(Fields.get(activity, "bgm"), "mediaPlayer");
        assertTrue(music.isPlaying());

        View game = activity.findViewById(R.id.gameView);
        View overlay = activity.findViewById(R.id.overLayout);
        FrameHolder holder = new FrameHolder(WIDTH, HEIGHT);
        SurfaceHolder.Callback surface = (SurfaceHolder.Callback) game;
        // Stands in for the system: surfaceCreated hands the view the FrameHolder, and
        // surfaceChanged gives it the 480 by 800 size before the first frame.
        surface.surfaceCreated(holder);
        surface.surfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
        try {
            // Runs the work posted to the main thread, so the overlay and labels show the state
            // before the first tap.
            idle();
            assertEquals(View.VISIBLE, overlay.getVisibility());
            assertEquals(initMessage, text(R.id.messageLabel));
            assertEquals("score: 0.0", text(R.id.scoreLabel));

            tap();
            assertEquals(View.GONE, overlay.getVisibility());

            // The ball bounces off the paddle up to the blocks; each block it meets breaks and
            // scores 100, 120, 140, ... until the ball is back on the paddle.
            for (int i = 0; i < 300 && text(R.id.scoreLabel).equals("score: 0.0"); i++) {
                frame(holder);
            }
            // Cuts the "score: " prefix and parses the rest; for example, "score: 220.0" gives
            // 220, which is 100 + 120.
            float score = Float.parseFloat(text(R.id.scoreLabel).substring("score: ".length()));
            assertTrue(score + " is not a run of block points", isRunOfBlockPoints(score));

            // The paddle dragged away, the ball leaves the bottom.
            game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, WIDTH / 2, HEIGHT - 2, 0));
            game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -WIDTH, HEIGHT - 2, 0));
            // Gives the ball up to 1000 frames to fall out and the game-over message to appear.
            for (int i = 0; i < 1000 && !text(R.id.messageLabel).equals(overMessage); i++) {
                frame(holder);
            }
            assertEquals(overMessage, text(R.id.messageLabel));
            assertEquals(View.VISIBLE, overlay.getVisibility());

            // A tap on the game-over overlay goes back to the start state, with the score reset.
            tap();
            assertEquals(initMessage, text(R.id.messageLabel));
            assertEquals("score: 0.0", text(R.id.scoreLabel));
        } finally {
            // The surface goes while the draw thread, a frame in hand, waits for the view's lock
            // that the main thread holds: the draw thread still ends, and the main thread with it.
            Thread draw = (Thread) Fields.get(game, "drawThread");
            // A separate daemon thread takes the view's monitor, so the draw thread blocks on it
            // while the test thread stays free to join with a timeout.
            Thread main = new Thread(() -> {
                synchronized (game) {
                    // Hands out one frame, so the draw thread gets a canvas and then waits on the
                    // monitor this thread holds.
                    holder.giveFrame();
                    // Polls every millisecond, for up to about a second, until the draw thread is
                    // BLOCKED.
                    for (int i = 0; i < 1000 && draw.getState() != Thread.State.BLOCKED; i++) {
                        LockSupport.parkNanos(1_000_000);
                    }
                    surface.surfaceDestroyed(holder);
                }
            });
            // A daemon thread cannot keep the JVM alive if the teardown hangs; join waits at most
            // 5 seconds, and the assert below reports a hang.
            main.setDaemon(true);
            main.start();
            main.join(5000);
            assertFalse(main.isAlive());
        }
        // Pausing the activity must stop the music that was playing since setup.
        controller.pause();
        assertFalse(music.isPlaying());
    }

    /**
     * Adds 100, 120, 140, and so on until the total reaches or passes the score, and is true only
     * on an exact match. For example, 360 = 100 + 120 + 140 gives true, while 300 passes from 220
     * to 360 and gives false.
     */
    private static boolean isRunOfBlockPoints(float score) {
        float total = 0;
        for (int hit = 0; total < score; hit++) {
            total += 100 + 20 * hit;
        }
        return total == score;
    }

    private void tap() {
        // Dispatches through the activity at (10, 10), so the touch reaches whichever view is on
        // top there, then runs the posted work.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle();
    }

    private static void frame(FrameHolder holder) throws InterruptedException {
        // Lets the draw thread draw exactly one frame and waits until it is posted, then runs what
        // that frame posted to the main thread.
        holder.drawFrame();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
