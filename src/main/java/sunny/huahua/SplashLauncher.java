/*
 * Runs once to leave the loading screen: it opens the welcome screen while the private preference
 * "isFirstIn" in "first_pref" is true or absent, and the main glow screen otherwise, then finishes
 * the loading activity.
 */
package sunny.huahua;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

class SplashLauncher implements Runnable {
    final LoadActivity activity;

    SplashLauncher(LoadActivity activity) {
        this.activity = activity;
    }

    private Intent createTargetIntent() {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("isFirstIn", true)) {
            return new Intent(activity, WelcomeActivity.class);
        } else {
            return new Intent(activity, GlowActivity.class);
        }
    }

    public void run() {
        activity.startActivity(createTargetIntent());
        // Finishing after the start removes the loader from the back stack.
        activity.finish();
    }
}
