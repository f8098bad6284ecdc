/*
 * Stand-in for the outside analytics library's date helper: a() is the current date and time as
 * "yyyy-MM-dd HH:mm:ss".
 */
package com.umeng.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class g {
    public static String a() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
