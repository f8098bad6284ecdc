package sunny.huahua;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.opengl.GLES20;

/**
 * What the display and the memory of the device allow
 */
public class DisplayInfo {
    // pixels per density-independent pixel: brush sizes are given in dp
    public static float scale = 1.0F;
    // texture filter: smooth where the device has the memory for it
    public static int filter = GLES20.GL_LINEAR;

    public static void updateDisplayMetrics(Activity activity) {
        scale = activity.getResources().getDisplayMetrics().density;
    }

    public static void selectFilterByMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        filter = manager.getMemoryClass() >= 32 ? GLES20.GL_LINEAR : GLES20.GL_NEAREST;
    }
}
