/*
 * Stand-in for the outside ad SDK's manager: it shows no ads, so no ad is ever ready and the Back
 * key is never taken by an ad.
 */
package com.ads.sdk;

import android.app.Activity;

import com.daltalor.studio.common.callback.ActionCallback;

public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void init(Activity activity, String appKey, String appSecret, ActionCallback callback) {
    }

    public void start() {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    /** An ad would consume Back while it shows; none ever shows. */
    public boolean handleBackKey() {
        return false;
    }
}
