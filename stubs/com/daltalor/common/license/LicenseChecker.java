/*
 * Stand-in for the outside licence check: the licence server can't be reached here, so every
 * check is refused.
 */
package com.daltalor.common.license;

import android.content.Context;

public class LicenseChecker {
    public static int[] keys;

    public static boolean check(Context context) {
        return false;
    }
}
