/*
 * Checks that DateUtil's current-time string has the "yyyy-MM-dd HH:mm:ss" shape, and that the
 * string, parsed back with that pattern in the default time zone, falls between clock readings
 * taken just before and just after the call.
 */
package com.norsanor.agencymanager.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtilTest {

    /** The closed order's time reads like the server's times, e.g. 2019-05-20 13:14:00, and is now. */
    @Test
    public void currentTimeIsShownAsDateAndSeconds() throws Exception {
        // The reading is rounded down to a whole second because the string has no milliseconds:
        // 12:00:05.700 becomes 12:00:05.000, which equals what "…12:00:05" parses to.
        long before = System.currentTimeMillis() / 1000 * 1000;
        String shown = DateUtil.getCurrentDateTimeyyyyMMddHHmmss();
        long after = System.currentTimeMillis();
        assertTrue(shown, shown.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        Date parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(shown);
        assertTrue(parsed.getTime() >= before && parsed.getTime() <= after);
    }
}
