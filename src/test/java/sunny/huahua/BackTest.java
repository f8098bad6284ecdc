/*
 * Checks what the back key does on the drawing screen. It opens a quit dialog whose neutral button
 * keeps the activity and whose positive button finishes it. After more than five minutes of stored
 * session time, the first back asks for a rating instead. The helpers back and tap drive the key
 * and the dialog buttons.
 */
package sunny.huahua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BackTest {

    /**
     * Sends one back key-down straight to the activity and returns the newest AlertDialog
     * Robolectric recorded, asserting that it is showing.
     */
    private static AlertDialog back(GlowActivity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs what the click posted to the main looper, such as a finish or a started activity,
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void backAsksToQuitAndCancelStays() {
        GlowActivity activity = Robolectric.buildActivity(GlowActivity.class).setup().get();
        assertFalse("other keys go on to the system",
                activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        AlertDialog exit = back(activity);
        assertEquals(activity.getString(R.string.preface_quit_msg), shadowOf(exit).getMessage());
        tap(exit, AlertDialog.BUTTON_NEUTRAL);
        assertFalse(activity.isFinishing());
        tap(back(activity), AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterFiveMinutesBackAsksForARatingOnceAndRateOpensTheStorePage() {
        // 301000 ms is five minutes and one second of session time, just past five minutes. It is
        // written with commit so the activity created next reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("GlowActivity", 0).edit()
                .putLong("sesstion-time", 301000L).commit();
        GlowActivity activity = Robolectric.buildActivity(GlowActivity.class).setup().get();
        AlertDialog rate = back(activity);
        assertEquals(activity.getString(R.string.preface_quit_rate_msg), shadowOf(rate).getMessage());
        tap(rate, AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The store link must name this package; what follows the & is not checked.
        assertTrue(store.getDataString().startsWith("market://details?id=sunny.huahua&"));
        // The rating is asked only once: the next back from the same activity shows the plain quit
        // message.
        assertEquals(activity.getString(R.string.preface_quit_msg), shadowOf(back(activity)).getMessage());

        // A fresh activity on the same preferences also gets the plain quit dialog, so the answer
        // is kept beyond the activity.
        GlowActivity again = Robolectric.buildActivity(GlowActivity.class).setup().get();
        assertEquals(activity.getString(R.string.preface_quit_msg), shadowOf(back(again)).getMessage());
    }
}
