/*
 * Stand-in for the outside analytics library's event call: it sends nothing, only logs the event.
 */
package com.b.a;

import android.util.Log;

import java.util.Map;

public class d {
    public static void a(String event, Map<String, String> params) {
        Log.i("Analytics", event + (params == null ? "" : " " + params));
    }
}
