/*
 * Keeps a date string and a time string, filled at construction by splitting one combined
 * date-time value, and copies them into or out of a JSON object under the keys "date" and "time".
 * a() reports whether both are set and logs a message when either is missing.
 */
package com.umeng.analytics.a;

import com.umeng.common.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日期/时间记录
 * 
 */
public class n {
    /**
     * date的Json key
     */
    protected final String i_2 = "date";
    
    /**
     * 日期
     */
    public String g_2;
    
    /**
     * time的Json Key
     */
    protected final String j = "time";
    
    /**
     * 时间
     */
    public String h;
    
    public n() {
        String dateAndTime = com.umeng.common.util.g.a();
        // The combined value is split on a space: the part before the first space becomes the
        // date, the part after it the time.
        g_2 = dateAndTime.split(" ")[0];
        h = dateAndTime.split(" ")[1];
    }
    
    /**
     * 检测date和time是否已经初始化
     * 
     * @return
     */
    public boolean a() {
        if (g_2 != null && h != null) {
            return true;
        } else {
            Log.b(
                    "MobclickAgent",
                    "Date or Time is not initialized");
            return false;
        }
    }
    
    public void b(JSONObject json) throws JSONException {
        json.put(i_2, g_2);
        json.put(j, h);
    }
    
    public void a(JSONObject json) throws JSONException {
        g_2 = json.getString(i_2);
        h = json.getString(j);
    }
}
