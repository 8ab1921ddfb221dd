/*
 * Robolectric tests for the time, date-and-time and AM/PM date pickers. Each picker is built in
 * code over a plain activity, given a start time and drained on the main looper. Its wheels are
 * then moved with synthetic touch drags, and the test reads the title text or the result that
 * confirm or cancel sets on the activity. Tests that depend on the time of day pin it by replacing
 * the default time zone with clockAt, and tearDown restores the zone captured when the test
 * instance was created.
 */
package com.welranex.capp.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welranex.capp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    private Activity activity;

    /**
     * Captured when JUnit creates the test instance, before any clockAt call, so tearDown can
     * restore the real zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // A created and resumed activity, because confirm and cancel are expected to set its
        // result and finish it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void timePickerReturnsTheDraggedHour() {
        TimePicker picker = new TimePicker(activity);
        // Called directly because no layout inflater builds this picker and so nothing else would
        // call it.
        picker.onFinishInflate();
        picker.setDate(at(14));
        // Drains any main-looper work that setDate posted, so the title is current before it is
        // read.
        idle();
        assertEquals("14:00", title(picker));

        // One item up moves 14:00 to 15:00; confirm is then expected to return that title as
        // PICKED_TIME_EXT with RESULT_OK.
        drag(picker.findViewById(R.id.hour), 1);
        assertEquals("15:00", title(picker));
        picker.findViewById(R.id.confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("15:00", shadowOf(activity).getResultIntent().getCharSequenceExtra(TimePicker.PICKED_TIME_EXT).toString());
    }

    @Test
    public void timePickerFallsBackToEightAndCancels() {
        TimePicker picker = new TimePicker(activity);
        picker.onFinishInflate();
        // 20:00 is not offered, so the picker is expected to start at 8:00. The drags show that
        // the wheel stops at its ends: −3 stays on 8:00, and +20 stops at 18:00.
        picker.setDate(at(20));
        idle();
        assertEquals("8:00", title(picker));
        drag(picker.findViewById(R.id.hour), -3);
        assertEquals("8:00", title(picker));
        drag(picker.findViewById(R.id.hour), 20);
        assertEquals("18:00", title(picker));

        picker.findViewById(R.id.cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Cancel is expected both to set RESULT_CANCELED and to finish the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dateAndTimePickerShowsThePickedSecondMonth() {
        // Pins local time to 10:00, so the offered slots do not depend on when the test runs.
        clockAt(10, 0);
        Calendar now = Calendar.getInstance();
        boolean december = now.get(Calendar.MONTH) == Calendar.DECEMBER;
        DateAndTimePicker picker = new DateAndTimePicker(activity);
        picker.onFinishInflate();
        picker.setPeriod(2);
        picker.setDate(now.getTimeInMillis());
        idle();
        if (december) {
            // The start year then holds December alone; the second month lies in the next year.
            drag(picker.findViewById(R.id.year), 1);
        }
        // Outside December the expected month is MONTH + 2, because MONTH counts from 0 and the
        // drag moves one month on: in May (MONTH 4) the prefix is <year>年6月1日. In December the
        // year moves on and the expected month is 2.
        String expected = (now.get(Calendar.YEAR) + (december ? 1 : 0)) + "年" + (december ? 2 : now.get(Calendar.MONTH) + 2) + "月1日";
        View monthWheel = picker.findViewById(R.id.month);
        drag(monthWheel, 1);
        assertTrue(title(picker), title(picker).startsWith(expected));
        // A day of a later month starts at 8:00, whatever its number.
        drag(picker.findViewById(R.id.day), 0);
        drag(picker.findViewById(R.id.hour), 0);
        assertTrue(title(picker), title(picker).endsWith(" 8:00"));
        // A zero-item touch on the month wheel must leave the chosen month and day as they are.
        drag(monthWheel, 0);
        assertTrue(title(picker), title(picker).startsWith(expected));

        picker.findViewById(R.id.confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned text must match the title exactly, time included.
        assertEquals(title(picker), shadowOf(activity).getResultIntent().getCharSequenceExtra(DateAndTimePicker.PICKED_TIME_EXT).toString());
    }

    @Test
    public void dateAndTimePickerGoesBackToTodayAndAlertsOnAPassedSlot() {
        clockAt(10, 0);
        Calendar now = Calendar.getInstance();
        DateAndTimePicker picker = new DateAndTimePicker(activity);
        picker.onFinishInflate();
        picker.setPeriod(2);
        picker.setDate(now.getTimeInMillis());
        idle();
        // At 10:00 the first slot offered is expected to be 11:30.
        assertTrue(title(picker), title(picker).endsWith(" 11:30"));
        // Moving the clock to 13:00 after the picker is set makes its 11:30 slot lie in the past,
        // so confirm must alert and set no result.
        clockAt(13, 0);
        picker.findViewById(R.id.confirm).performClick();
        assertEquals("选择日期不能早于当前日期", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(activity).getResultIntent());

        // In December the months after the current one sit under the next year, so the year wheel
        // is moved instead; going one step forward and one back is expected to return the picker
        // to today.
        View wheel = picker.findViewById(now.get(Calendar.MONTH) == Calendar.DECEMBER ? R.id.year : R.id.month);
        drag(wheel, 1);
        drag(wheel, -1);
        drag(picker.findViewById(R.id.day), 1);
        // The day wheel moves one day on but cannot pass the month's end: on 31 May the expected
        // day stays 31.
        int day = Math.min(now.get(Calendar.DAY_OF_MONTH) + 1, now.getActualMaximum(Calendar.DAY_OF_MONTH));
        assertTrue(title(picker), title(picker).contains("月" + day + "日"));
    }

    @Test
    public void datePickerAmPmOffersEveryMonthOfAYearLongPeriod() {
        // The current month as 1 to 12, for the title check at the end.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        DatePickerAmPm picker = new DatePickerAmPm(activity);
        picker.onFinishInflate();
        picker.setPeriod(12);
        picker.setDate(System.currentTimeMillis());
        idle();
        // Twelve items on runs past December in the current year, so the wheel is expected to stop
        // on 12月.
        drag(picker.findViewById(R.id.month), 12);
        assertTrue(title(picker), title(picker).contains("年12月"));
        drag(picker.findViewById(R.id.year), 1);
        assertTrue(title(picker), title(picker).contains("年1月"));
        // In the next year the year-long period is expected to end at the current month, so a
        // 12-item drag stops there: in May it gives 年5月.
        drag(picker.findViewById(R.id.month), 12);
        assertTrue(title(picker), title(picker).contains("年" + month + "月"));
    }

    @Test
    public void datePickerAmPmReturnsTheHalfDay() {
        // A picker set to now is expected to start on the morning half; one item on gives the
        // afternoon half.
        DatePickerAmPm picker = amPmPicker(null, 0);
        assertTrue(title(picker).endsWith("上午"));
        drag(picker.findViewById(R.id.ampm), 1);
        assertTrue(title(picker).endsWith("下午"));
        picker.findViewById(R.id.confirm).performClick();
        assertEquals(title(picker), shadowOf(activity).getResultIntent().getCharSequenceExtra(DatePickerAmPm.PICKED_TIME_EXT).toString());
    }

    @Test
    public void datePickerAmPmAlertsOnAPastDateOrOneOverAYearAhead() {
        // A date one year back must raise the "not earlier than today" alert and set no result.
        amPmPicker(null, -1).findViewById(R.id.confirm).performClick();
        assertEquals("选择日期不能早于当前日期", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(activity).getResultIntent());

        // With type MonthActivity, a date one year ahead must raise the "not more than a year"
        // alert and set no result.
        amPmPicker("MonthActivity", 1).findViewById(R.id.confirm).performClick();
        assertEquals("预产期时间不能超过一年", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(activity).getResultIntent());
    }

    /**
     * Builds an AM/PM picker with the given type, starting at now shifted by yearsAhead years (a
     * negative number goes back), drained so its title is ready.
     */
    private DatePickerAmPm amPmPicker(String type, int yearsAhead) {
        DatePickerAmPm picker = new DatePickerAmPm(activity);
        picker.onFinishInflate();
        picker.setType(type);
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, yearsAhead);
        picker.setDate(date.getTimeInMillis());
        idle();
        return picker;
    }

    /** Moves the default time zone so that the local time now is hour:minute. */
    private static void clockAt(int hour, int minute) {
        // Milliseconds in a day, kept as a long.
        long day = 24 * 3600_000L;
        // Target time of day minus the current UTC time of day, kept within one day. With UTC
        // 02:00 and a target of 10:00: (36,000,000 − 7,200,000) % day = 28,800,000, or +8 h. With
        // UTC 15:00 the difference −18,000,000 gives −5 h. Java's % keeps the sign, so the offset
        // stays within ±86,400,000, which fits an int. Time keeps running after this call, so
        // local time only starts at hour:minute.
        long offset = ((hour * 60L + minute) * 60_000L - System.currentTimeMillis() % day) % day;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "clock"));
    }

    private static long at(int hour) {
        Calendar c = Calendar.getInstance();
        // Only the hour is set; the date, minutes and seconds stay as they are now.
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c.getTimeInMillis();
    }

    private static String title(View picker) {
        return ((TextView) picker.findViewById(R.id.picker_title)).getText().toString();
    }

    /** Drags the wheel up by the given number of items, which moves its selection forward. */
    private static void drag(View wheel, int items) {
        // Each item is taken as 40 dp, scaled to pixels by the display density; the counts only
        // hold if the wheel uses that same item height.
        float itemHeight = 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Down at y 500, a move up by items × itemHeight, then up at the same point, all with one
        // timestamp. A negative count drags down to earlier items, and zero touches the wheel
        // without moving it.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 500 - items * itemHeight, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 500 - items * itemHeight, 0));
        // Lets the wheel's posted settling and selection callbacks run before the caller reads the
        // title.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
