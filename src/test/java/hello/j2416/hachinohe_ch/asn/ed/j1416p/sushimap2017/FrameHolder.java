package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;

import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The host's part of a SurfaceView: a surface whose canvas draws into a Bitmap, and that gives it
 * to the draw thread one frame at a time, when the test asks for a frame. A SurfaceView's own
 * holder can be swapped for it, because it is one of Robolectric's.
 */
final class FrameHolder extends ShadowSurfaceView.FakeSurfaceHolder {

    private final Canvas canvas;
    private final Semaphore frames = new Semaphore(0);
    private final Semaphore posted = new Semaphore(0);

    FrameHolder(int width, int height) {
        canvas = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    /**
     * Lets the draw thread draw one frame and waits until it has posted it.
     */
    void drawFrame() throws InterruptedException {
        giveFrame();
        awaitFrame();
    }

    /**
     * Lets the draw thread draw one frame.
     */
    void giveFrame() {
        frames.release();
    }

    /**
     * Waits until the draw thread has posted a frame.
     */
    void awaitFrame() throws InterruptedException {
        if (!posted.tryAcquire(10, TimeUnit.SECONDS)) {
            throw new AssertionError("no frame was drawn");
        }
    }

    @Override
    public Canvas lockCanvas() {
        try {
            return frames.tryAcquire(5, TimeUnit.MILLISECONDS) ? canvas : null;
        } catch (InterruptedException e) {
            return null;
        }
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        posted.release();
    }

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
    }

    @Override
    public Surface getSurface() {
        return null;
    }
}
