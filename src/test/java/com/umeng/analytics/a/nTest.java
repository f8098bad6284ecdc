/*
 * Robolectric test that a freshly made record carries the current date and time of day, and that
 * writing it to a JSONObject and reading it back into another record carries both values over.
 */
package com.umeng.analytics.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class nTest {

    @Test
    public void recordsTodayAndRoundTripsThroughJson() throws Exception {
        n record = new n();
        // The expected date uses the default time zone, formatted as year-month-day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), record.g_2);
        assertTrue(record.h.matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(record.a());

        JSONObject json = new JSONObject();
        record.b(json);
        n read = new n();
        // After g_2 is cleared, a() is expected to report false; reading the JSON back then fills
        // it again.
        read.g_2 = null;
        assertFalse(read.a());
        read.a(json);
        assertEquals(record.g_2, read.g_2);
        assertEquals(record.h, read.h);
        assertEquals(record.g_2, json.getString("date"));
    }
}
