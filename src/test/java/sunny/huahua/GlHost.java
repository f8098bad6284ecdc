package sunny.huahua;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Plays the device for the tests: the GL host that calls the renderer, and the fingers on the canvas
 */
class GlHost {

    static GlowActivity launch() {
        GlowActivity activity = Robolectric.buildActivity(GlowActivity.class).setup().get();
        GlRenderer renderer = activity.glowView.renderer;
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 64, 48);
        return activity;
    }

    /** Waits until the GL thread has run what was queued. */
    static void settle(GlowActivity activity) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        activity.glowView.queueEvent(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
    }

    static void frame(GlowActivity activity) throws InterruptedException {
        settle(activity);
        activity.glowView.renderer.onDrawFrame(null);
    }

    /** One finger for each list of x, y points, all moving together. */
    static void draw(GlowActivity activity, float[]... fingers) throws InterruptedException {
        long time = SystemClock.uptimeMillis();
        for (int f = 0; f < fingers.length; f++)
            touch(activity, f == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN, f, fingers, 0, time);
        for (int p = 2; p < fingers[0].length; p += 2)
            touch(activity, MotionEvent.ACTION_MOVE, 0, fingers, p, time);
        int last = fingers[0].length - 2;
        for (int f = fingers.length - 1; f >= 0; f--)
            touch(activity, f == 0 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP, f, fingers, last, time);
        settle(activity);
    }

    private static void touch(GlowActivity activity, int action, int finger, float[][] fingers, int p, long time) {
        // fingers down so far: a finger's down and up events count the fingers up to it
        int count = action == MotionEvent.ACTION_MOVE ? fingers.length : finger + 1;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = fingers[i][p];
            coords[i].y = fingers[i][p + 1];
        }
        int masked = action == MotionEvent.ACTION_MOVE ? action
                : action | finger << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        MotionEvent event = MotionEvent.obtain(time, time, masked, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        activity.glowView.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the menu icon of the drawable, switching to the menu panel that holds it. */
    static void tapMenu(GlowActivity activity, int icon) {
        ViewGroup grid = activity.findViewById(R.id.menu_icon_grid);
        if (grid.findViewWithTag(icon) == null)
            activity.switchPanel(activity.currentPanel == 1 ? 2 : 1);
        ((ViewGroup) grid.findViewWithTag(icon)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    static ArrayList strokes(GlowActivity activity) {
        return activity.glowView.renderer.particles;
    }
}
