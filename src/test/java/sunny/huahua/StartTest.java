/*
 * Follows the first launch. The splash leads to the welcome screen, a click there opens the
 * drawing screen, and the drawing screen shows its introduction dialog once. On the next start the
 * splash goes straight to drawing. splash builds the loading activity, advances the main looper by
 * the splash delay and returns the intent it started.
 */
package sunny.huahua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Intent splash() {
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        // Nothing starts before the delay has passed.
        assertNull(shadowOf(load).getNextStartedActivity());
        ShadowLooper.idleMainLooper(LoadActivity.SPLASH_DELAY, TimeUnit.MILLISECONDS);
        assertTrue(load.isFinishing());
        return shadowOf(load).getNextStartedActivity();
    }

    @Test
    public void firstRunWelcomesThenTheDrawingScreenIntroducesItselfOnce() {
        Intent next = splash();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        ((android.view.ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(GlowActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        GlowActivity glow = Robolectric.buildActivity(GlowActivity.class).setup().get();
        AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(intro instanceof IntroductionDialog);
        assertTrue(intro.isShowing());
        // Under the intro, the first menu panel shows five icons and the brush panel is hidden.
        assertEquals(View.VISIBLE, glow.findViewById(R.id.menu_icon_grid).getVisibility());
        assertEquals(5, ((android.view.ViewGroup) glow.findViewById(R.id.menu_icon_grid)).getChildCount());
        assertEquals(View.GONE, glow.findViewById(R.id.brush_panel).getVisibility());
        assertFalse(glow.isFeatureEnabled());
        intro.dismiss();

        // On the second run the welcome screen is skipped, and the latest dialog is not showing,
        // so the intro does not appear again.
        assertEquals(GlowActivity.class.getName(), splash().getComponent().getClassName());
        Robolectric.buildActivity(GlowActivity.class).setup();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
