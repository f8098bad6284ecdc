/*
 * Stand-in for the outside analytics library's logger: b(tag, message) logs an error.
 */
package com.umeng.common;

public class Log {
    public static void b(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
