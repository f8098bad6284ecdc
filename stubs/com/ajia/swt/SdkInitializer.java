/*
 * Stand-in for an outside SDK's start call; that SDK is not here, so starting it does nothing.
 */
package com.ajia.swt;

import android.content.Context;

public class SdkInitializer {
    public static void start(Context context) {
    }
}
