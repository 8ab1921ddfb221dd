/*
 * Robolectric tests for CommonUtil's seek-bar, house-size and date helpers and for LogUtil while
 * logging is off. The date tests build their inputs from the real clock through the year, month
 * and day helpers, so they hold on any run date. Months are passed as 1 to 12.
 */
package com.welranex.capp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void seekBarPositionMapsProgressOntoTheRange() {
        // The expected values fit min + (max − min) × progress / 100 with the fraction dropped: 50
        // + 150 × 33 / 100 = 99.5 gives "99", and progress 100 gives the maximum, "200".
        assertEquals("99", CommonUtil.getSeekBarPosition(50, 200, 33));
        assertEquals("200", CommonUtil.getSeekBarPosition(50, 200, 100));
    }

    @Test
    public void houseSizeRangeLabelsTheSizeAndAddsTheUnit() {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        // A size is expected to select its range label: 50 gives 50以下, 80 gives 80-110, and 49
        // matches no label, so only the unit 平方米 is left. trim() drops any padding around the
        // text.
        CommonUtil.getHouseSizeRange(RuntimeEnvironment.getApplication(), tv, "50");
        assertEquals("50以下平方米", tv.getText().toString().trim());
        CommonUtil.getHouseSizeRange(RuntimeEnvironment.getApplication(), tv, "80");
        assertEquals("80-110平方米", tv.getText().toString().trim());
        CommonUtil.getHouseSizeRange(RuntimeEnvironment.getApplication(), tv, "49");
        assertEquals("平方米", tv.getText().toString().trim());
    }

    @Test
    public void houseSizeGivesOneNumberPerRange() {
        // One number stands for each range: 50-80 gives its midpoint 65, the open-ended ranges
        // give 49 and 200, and a bare value with no range text gives the empty string.
        assertEquals("49", CommonUtil.getHouseSize("50以下"));
        assertEquals("65", CommonUtil.getHouseSize("50-80"));
        assertEquals("200", CommonUtil.getHouseSize("200以上"));
        assertEquals("", CommonUtil.getHouseSize("300"));
    }

    @Test
    public void isBeforeTodayCountsTheCurrentHourButNotToday() {
        Calendar now = Calendar.getInstance();
        // With an hour, the current hour counts as already passed; without one, today does not
        // count as before today.
        assertTrue(CommonUtil.isBeforeToday(year(now), month(now), day(now), now.get(Calendar.HOUR_OF_DAY)));
        assertFalse(CommonUtil.isBeforeToday(year(now), month(now), day(now)));

        // Near midnight the next hour falls on tomorrow, which still must not count as before.
        Calendar nextHour = Calendar.getInstance();
        nextHour.add(Calendar.HOUR_OF_DAY, 1);
        assertFalse(CommonUtil.isBeforeToday(year(nextHour), month(nextHour), day(nextHour), nextHour.get(Calendar.HOUR_OF_DAY)));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        assertTrue(CommonUtil.isBeforeToday(year(yesterday), month(yesterday), day(yesterday)));
    }

    @Test
    public void isInOneYearStopsBeforeTheSameDayNextYear() {
        Calendar nextYear = Calendar.getInstance();
        assertFalse(CommonUtil.isInOneYear(year(nextYear) + 1, month(nextYear), day(nextYear)));
        nextYear.add(Calendar.YEAR, 1);
        nextYear.add(Calendar.DATE, -1);
        assertTrue(CommonUtil.isInOneYear(year(nextYear), month(nextYear), day(nextYear)));
    }

    @Test
    public void logUtilLogsNothingWhileOff() {
        // The cast makes null pick the Map overload; with logging off, neither call may reach
        // ShadowLog.
        LogUtil.d("tag", (Map) null);
        LogUtil.e("tag", "content");
        assertTrue(ShadowLog.getLogsForTag("tag").isEmpty());
    }

    private static int year(Calendar c) {
        return c.get(Calendar.YEAR);
    }

    private static int month(Calendar c) {
        // Calendar counts months from 0, so one is added to give the 1-to-12 month that CommonUtil
        // takes.
        return c.get(Calendar.MONTH) + 1;
    }

    private static int day(Calendar c) {
        return c.get(Calendar.DAY_OF_MONTH);
    }
}
