/*
 * Stand-in for the outside ad SDK's settings: it keeps what it is given and never has an ad ready.
 */
package com.daltalor.studio.ads;

public class AdConfig {
    public static String appKey;
    public static String appSecret;
    static String adUnitId;
    static long refreshInterval;

    public static void setAdUnitId(String id) {
        adUnitId = id;
    }

    public static void setRefreshInterval(long milliseconds) {
        refreshInterval = milliseconds;
    }

    public static boolean isReady() {
        return false;
    }
}
