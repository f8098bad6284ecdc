package sunny.huahua;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The splash screen: after a short delay SplashLauncher opens the welcome or the drawing screen
 */
public class LoadActivity extends Activity {
    static final long SPLASH_DELAY = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.app_name);
        title.setTextSize(32);
        title.setGravity(Gravity.CENTER);
        setContentView(title);
        new Handler().postDelayed(new SplashLauncher(this), SPLASH_DELAY);
    }
}
