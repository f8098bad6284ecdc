/*
 * Stand-in for the outside analytics agent: it sends nothing, only logs the session calls.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onPause(Context context) {
        Log.d("MobclickAgent", "onPause " + context);
    }

    public static void onResume(Context context) {
        Log.d("MobclickAgent", "onResume " + context);
    }
}
