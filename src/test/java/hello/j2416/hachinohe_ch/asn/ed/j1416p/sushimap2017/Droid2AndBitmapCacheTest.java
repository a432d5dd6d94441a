/*
 * Exercises Droid2 and BitmapCache directly on the application context, without an activity. One
 * test touches a Droid2, draws it into a 400 by 500 bitmap and compares pixels with the maguro
 * drawable. The other checks that BitmapCache gives one shared bitmap, 100 pixels wide, for each
 * resource.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Two public classes that no screen uses, each from its own call.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Droid2AndBitmapCacheTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void droid2DrawsTheTunaWhereItIsTouched() {
        Droid2 view = new Droid2(context);
        // The touch at (200, 300) sets where the tuna is drawn.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
        Bitmap frame = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));

        Bitmap tuna = BitmapFactory.decodeResource(context.getResources(), R.drawable.maguro);
        int color = tuna.getPixel(tuna.getWidth() / 2, tuna.getHeight() / 2);
        // The tuna's center pixel must appear half the bitmap's size from the touch point, so the
        // bitmap is drawn with its top-left corner at the touch.
        assertEquals(color, frame.getPixel(200 + tuna.getWidth() / 2, 300 + tuna.getHeight() / 2));
        // (150, 250) lies above and to the left of the touch, outside the tuna, so it must not
        // show the tuna's center color.
        assertNotEquals(color, frame.getPixel(150, 250));
    }

    @Test
    public void bitmapCacheGivesAndKeepsTheBitmapFittedInto100Pixels() {
        BitmapCache cache = new BitmapCache(context);
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), R.drawable.sushisyugo);
        Bitmap first = cache.getBitmap(R.drawable.sushisyugo);
        // The same instance on the second call shows that the bitmap is kept, not decoded again.
        assertSame(first, cache.getBitmap(R.drawable.sushisyugo));
        assertEquals(100, first.getWidth());
        // The height keeps the aspect ratio using integer division; for example, a 200 by 150
        // source gives 100 by 75.
        assertEquals(100 * source.getHeight() / source.getWidth(), first.getHeight());
    }
}
