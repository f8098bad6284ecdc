package sunny.huahua;

import android.util.Log;

/**
 * Debug logging of the app
 */
public class Logger {
    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }
}
