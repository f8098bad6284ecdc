/*
 * Runs the app's start-up path twice inside one Robolectric test. It finds the launcher activity
 * in the manifest and steps from each screen to the next until GlowActivity is reached, printing
 * each activity's view tree and any dialog showing. Both passes share one application, so whatever
 * the first pass stores stays for the second.
 */
package sunny.huahua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android would, from the manifest's launcher activity, twice: a first run and the
 * next. It prints each activity reached and what its screen shows. README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        for (String run : new String[] { "first run", "next run" }) {
            System.out.println("=== " + run);
            // setPackage limits the query to this app's own activities.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("sunny.huahua");
            // The first match is taken; the query must find at least one launcher activity.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
            Activity activity = start(Class.forName(launcher.activityInfo.name), main);
            // Each step either taps the welcome button or idles the looper for the splash delay,
            // then starts the activity the current one asked for. Every step must start one, or
            // next is null.
            while (!(activity instanceof GlowActivity)) {
                if (activity instanceof WelcomeActivity) {
                    System.out.println("(tap)");
                    ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
                } else {
                    // the splash hands over after its delay, as on a device
                    ShadowLooper.idleMainLooper(LoadActivity.SPLASH_DELAY, TimeUnit.MILLISECONDS);
                }
                Intent next = shadowOf(activity).getNextStartedActivity();
                activity = start(Class.forName(next.getComponent().getClassName()), next);
            }
            // The latest dialog is dismissed and the shadow reset, so that the next pass doesn't
            // print a dialog left over from this one.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            ShadowAlertDialog.reset();
        }
    }

    private static Activity start(Class<?> type, Intent intent) {
        // setup drives the activity to resumed, so its views exist before they are printed.
        Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
        System.out.println("activity: " + type.getSimpleName());
        print(activity.findViewById(android.R.id.content), "  ");
        // The latest dialog may have come from an earlier activity, so only one still showing is
        // printed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            ShadowAlertDialog shadow = shadowOf(dialog);
            System.out.println("  dialog: " + shadow.getTitle() + ": " + shadow.getMessage());
            // Only buttons the dialog has and shows are printed, in positive, neutral, negative
            // order.
            for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE }) {
                Button button = dialog.getButton(which);
                if (button != null && button.getVisibility() == View.VISIBLE)
                    System.out.println("    [" + button.getText() + "]");
            }
        }
        return activity;
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent + view.getClass().getSimpleName());
        // App resources have ids whose top byte is 0x7f, so their names can be looked up;
        // framework ids and generated ids are printed without a name.
        if (view.getId() > 0x7f000000)
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        // An Integer tag is taken as a resource id and printed by its entry name, so any Integer
        // tag must be a valid id; other tags print through their toString.
        if (view.getTag() != null)
            line.append(" ").append(view.getTag() instanceof Integer ? view.getResources().getResourceEntryName((Integer) view.getTag()) : view.getTag());
        if (view instanceof TextView)
            line.append(" \"").append(((TextView) view).getText()).append("\"");
        if (view.getVisibility() != View.VISIBLE)
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        // The size is the laid-out width and height, 0 x 0 for a view that was never laid out.
        line.append(" ").append(view.getWidth()).append("x").append(view.getHeight());
        System.out.println(line);
        // Children are printed depth-first, each level indented two more spaces.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
