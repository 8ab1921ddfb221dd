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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void timePickerReturnsTheDraggedHour() {
        TimePicker picker = new TimePicker(activity);
        picker.onFinishInflate();
        picker.setDate(at(14));
        idle();
        assertEquals("14:00", title(picker));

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
        picker.setDate(at(20));
        idle();
        assertEquals("8:00", title(picker));
        drag(picker.findViewById(R.id.hour), -3);
        assertEquals("8:00", title(picker));
        drag(picker.findViewById(R.id.hour), 20);
        assertEquals("18:00", title(picker));

        picker.findViewById(R.id.cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dateAndTimePickerShowsThePickedSecondMonth() {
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
        String expected = (now.get(Calendar.YEAR) + (december ? 1 : 0)) + "年" + (december ? 2 : now.get(Calendar.MONTH) + 2) + "月1日";
        View monthWheel = picker.findViewById(R.id.month);
        drag(monthWheel, 1);
        assertTrue(title(picker), title(picker).startsWith(expected));
        drag(monthWheel, 0);
        assertTrue(title(picker), title(picker).startsWith(expected));

        picker.findViewById(R.id.confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(title(picker), shadowOf(activity).getResultIntent().getCharSequenceExtra(DateAndTimePicker.PICKED_TIME_EXT).toString());
    }

    @Test
    public void datePickerAmPmReturnsTheHalfDay() {
        DatePickerAmPm picker = amPmPicker(null, 0);
        assertTrue(title(picker).endsWith("上午"));
        drag(picker.findViewById(R.id.ampm), 1);
        assertTrue(title(picker).endsWith("下午"));
        picker.findViewById(R.id.confirm).performClick();
        assertEquals(title(picker), shadowOf(activity).getResultIntent().getCharSequenceExtra(DatePickerAmPm.PICKED_TIME_EXT).toString());
    }

    @Test
    public void datePickerAmPmAlertsOnAPastDateOrOneOverAYearAhead() {
        amPmPicker(null, -1).findViewById(R.id.confirm).performClick();
        assertEquals("选择日期不能早于当前日期", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(activity).getResultIntent());

        amPmPicker("MonthActivity", 1).findViewById(R.id.confirm).performClick();
        assertEquals("预产期时间不能超过一年", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(activity).getResultIntent());
    }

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

    private static long at(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c.getTimeInMillis();
    }

    private static String title(View picker) {
        return ((TextView) picker.findViewById(R.id.picker_title)).getText().toString();
    }

    /** Drags the wheel up by the given number of items, which moves its selection forward. */
    private static void drag(View wheel, int items) {
        float itemHeight = 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 500 - items * itemHeight, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 500 - items * itemHeight, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
