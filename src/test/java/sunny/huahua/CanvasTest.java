/*
 * Exercises canvas-wide menu actions. Undo and new change the stroke list, pause and resume stop
 * and restart stroke time, a shake restarts the strokes, and a picked picture becomes the
 * background. Each test starts from threeStrokes, which launches through GlHost and draws three
 * one-finger strokes at separate points. Undo is followed by GlHost.settle so work queued on the
 * GL thread has run before the list is read.
 */
package sunny.huahua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CanvasTest {

    /**
     * Three fingers go down together, each moving one step, so the renderer holds one stroke per
     * finger.
     */
    private static GlowActivity threeStrokes() throws Exception {
        GlowActivity activity = GlHost.launch();
        GlHost.draw(activity, new float[] { 10, 10, 12, 12 }, new float[] { 40, 10, 42, 12 }, new float[] { 10, 40, 12, 42 });
        assertEquals(3, GlHost.strokes(activity).size());
        return activity;
    }

    /**
     * Age of the first stroke by its own clock: elapsed time minus its creation time. It stops
     * growing while paused and drops when the strokes restart.
     */
    private static long age(GlowActivity activity) {
        ParticleEmitter stroke = (ParticleEmitter) GlHost.strokes(activity).get(0);
        return stroke.getElapsed() - stroke.createdTime;
    }

    @Test
    public void undoTakesTheNewestStrokeAndAfterNewBringsTheDrawingBack() throws Exception {
        GlowActivity activity = threeStrokes();
        // The copy is taken before undo, because strokes() returns the renderer's live list.
        ArrayList drawn = new ArrayList(GlHost.strokes(activity));
        GlHost.tapMenu(activity, R.drawable.btn_undo);
        GlHost.settle(activity);
        assertEquals(drawn.subList(0, 2), GlHost.strokes(activity));
        GlHost.tapMenu(activity, R.drawable.btn_undo);
        GlHost.settle(activity);
        assertEquals(drawn.subList(0, 1), GlHost.strokes(activity));
        // New empties the list without a settle. Yet the next undo brings back the one stroke that
        // was left before it, so new does not discard what undo can restore.
        GlHost.tapMenu(activity, R.drawable.btn_new);
        assertEquals(0, GlHost.strokes(activity).size());
        GlHost.tapMenu(activity, R.drawable.btn_undo);
        GlHost.settle(activity);
        assertEquals(drawn.subList(0, 1), GlHost.strokes(activity));
    }

    @Test
    public void pauseFreezesTheStrokesAndResumeGoesOn() throws Exception {
        GlowActivity activity = threeStrokes();
        GlHost.tapMenu(activity, R.drawable.btn_pause);
        // The pause icon is replaced in the menu grid by the resume icon, found by its drawable
        // tag.
        assertNotNull(activity.findViewById(R.id.menu_icon_grid).findViewWithTag(R.drawable.btn_resume));
        long paused = age(activity);
        // Real time passes, and a paused stroke's age must not move.
        Thread.sleep(30);
        assertEquals(paused, age(activity));
        GlHost.tapMenu(activity, R.drawable.btn_resume);
        assertNotNull(activity.findViewById(R.id.menu_icon_grid).findViewWithTag(R.drawable.btn_pause));
        Thread.sleep(30);
        // The lower bound proves the clock runs again after resume. The one-second upper bound
        // shows the age did not jump by more than the time waited.
        assertTrue(age(activity) >= paused + 30 && age(activity) < paused + 1000);
    }

    @Test
    public void aShakeRestartsTheStrokesAndAGentleMoveDoesNot() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Activity.SENSOR_SERVICE));
        // The sensor is added before launch so the activity finds an accelerometer when it starts.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        GlowActivity activity = threeStrokes();
        // The strokes age past 100 ms so that a restart shows as an age below it.
        Thread.sleep(100);
        float g = SensorManager.GRAVITY_EARTH;
        // A reading of g on x and on z counts as a gentle move and leaves the strokes aging.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { g, 0, g }).build());
        assertTrue(age(activity) >= 100);
        // Three g on x with g on z counts as a shake: the strokes restart and their age falls
        // under 100 ms.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 3 * g, 0, g }).build());
        assertTrue(age(activity) < 100);
    }

    @Test
    public void aPictureBecomesTheBackgroundAndOneThatCantBeReadIsRefused() throws Exception {
        GlowActivity activity = threeStrokes();
        GlHost.tapMenu(activity, R.drawable.btn_camera);
        // The camera icon opens a content picker for any image type.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png");
        // A Uri to a file that was never written makes the load fail: a toast says so and the
        // three strokes stay.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
        assertEquals("Sorry, fail to handle this image.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, GlHost.strokes(activity).size());

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 30 by 20 PNG gives the activity a real bitmap to decode.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The bitmap keeps its decoded size rather than the 64 by 48 surface size, and accepting a
        // background clears the strokes.
        assertEquals(30, GlRenderer.backgroundBitmap.getWidth());
        assertEquals(20, GlRenderer.backgroundBitmap.getHeight());
        assertTrue(activity.glowView.renderer.useBackground);
        assertEquals(0, GlHost.strokes(activity).size());

        GlHost.tapMenu(activity, R.drawable.btn_new);
        // New also turns the background off.
        assertEquals(false, activity.glowView.renderer.useBackground);
    }
}
