/*
 * A date-and-time picker built as a LinearLayout of four wheels (year, month, day, time), which
 * sends the chosen slot back to its host Activity as a result. setDate seeds the selection state
 * and wheel lists from the current time and the period, and after that each wheel's endSelect
 * listener updates the mYear/mMonth/mDay/mHour/mMinute fields. Each listener then posts messages
 * to mHandler, which rebuilds the dependent wheels and the title in the order they were posted.
 * The views exist only after onFinishInflate, and mCalendar exists only after setDate, so
 * setPeriod, then setDate, must run after inflation and before any wheel is touched. Confirm
 * returns the title text under PICKED_TIME_EXT and finishes the Activity.
 */
package com.welranex.capp.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welranex.capp.R;
import com.welranex.capp.util.CommonUtil;
import com.welranex.capp.widget.WheelView.OnSelectListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DateAndTimePicker extends LinearLayout {

	/**
	 * Current selection; mMonth is 1-based, unlike Calendar.MONTH, and mMinute is only ever 0 or
	 * 30.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;

	private Calendar mCalendar;

	private TextView mPickerTitle;

	private WheelView mWheelYear;
	private WheelView mWheelMonth;
	private WheelView mWheelDay;
	private WheelView mWheelHour;

	private TextView mCancelBtn;
	private TextView mConfirmBtn;
	private Activity mContext;

	public static final String PICKED_TIME_EXT = "picked_time";

	/**
	 * Taken from the clock when the view is constructed; the END_* values are placeholders until
	 * calculateEndYearAndMonthAndDay runs in setDate.
	 */
	private int START_YEAR = Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR);
	private int END_YEAR = START_YEAR;
	private int START_MONTH = Calendar.getInstance(Locale.CHINA).get(Calendar.MONTH) + 1;
	private int END_MONTH = START_MONTH;
	private int END_DAY = 28;

	/**
	 * Distinct what-codes dispatched by mHandler; their values carry no other meaning.
	 */
	private static final int UPDATE_TITLE_MSG = 273;
	private static final int UPDATE_WHEEL = 274;
	private static final int UPDATE_DAY_MSG = 275;
	private static final int UPDATE_MONTH_MSG = 276;
	private static final int UPDATE_HOUR_MSG = 277;
	/**
	 * Set by calculateHour when the next bookable slot falls past the last hour, so the range
	 * begins tomorrow instead of today.
	 */
	private boolean isNeedGotoNextDay = false;
	private int period = 1;// 可选范围为从本月起往后的月数
	/**
	 * Used both as a wheel index and, plus one, as the day number when the start rolls into the
	 * next month.
	 */
	private int mDefaultDayWheelIndex = 0;
	private String type;

	public DateAndTimePicker(Context context) {
		this(context, null);
	}

	public DateAndTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The cast requires the view to be inflated with an Activity context, because the buttons
		// call setResult and finish on it.
		this.mContext = (Activity) getContext();
		LayoutInflater.from(mContext).inflate(R.layout.dateandtime_picker, this);

		mPickerTitle = findViewById(R.id.picker_title);

		mWheelYear = findViewById(R.id.year);
		mWheelMonth = findViewById(R.id.month);
		mWheelDay = findViewById(R.id.day);
		mWheelHour = findViewById(R.id.hour);

		mCancelBtn = findViewById(R.id.cancel);
		mConfirmBtn = findViewById(R.id.confirm);

		mWheelYear.setOnSelectListener(mYearListener);
		mWheelMonth.setOnSelectListener(mMonthListener);
		mWheelDay.setOnSelectListener(mDayListener);
		mWheelHour.setOnSelectListener(mHourListener);

		mConfirmBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selected slot is checked against the present moment before anything is
				// returned, and the picker stays open after the dialog is dismissed.
				boolean isBeforeToday = CommonUtil.isBeforeToday(mYear, mMonth, mDay, mHour);
				if (isBeforeToday) {
					new AlertDialog.Builder(mContext)
							.setMessage("选择日期不能早于当前日期")
							.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface di, int i) {
								}
							}).show();
				} else {
					Intent intent = new Intent();
					// The extra is the formatted title text, not a timestamp, so receivers must
					// parse the picker_title format.
					intent.putExtra(PICKED_TIME_EXT, mPickerTitle.getText());
					mContext.setResult(Activity.RESULT_OK, intent);
					mContext.finish();
				}
			}
		});

		mCancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				mContext.setResult(Activity.RESULT_CANCELED, intent);
				mContext.finish();
			}
		});
	}

	/**
	 * Built without an explicit Looper, so it runs on the thread that constructs the view, and
	 * messages run one at a time in posting order after the current callback returns.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_TITLE_MSG:
				updateTitle();
				break;
			case UPDATE_WHEEL:
				updateWheel();
				break;
			case UPDATE_DAY_MSG:
				updateDay(mMonth);
				break;
			case UPDATE_MONTH_MSG:
				updateMonth(mYear);
				break;
			case UPDATE_HOUR_MSG:
				updateHourData(mDay);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Rebuilds the day wheel for the given 1-based month. In the start month of the start year the
	 * list begins at today, or at tomorrow when isNeedGotoNextDay is set. If tomorrow exceeds the
	 * month's length, mDay becomes 1 and mMonth advances. Every other month starts at day 1, and
	 * mCalendar's day is synced at the end.
	 */
	private void updateDay(int month) {
		int maxDay = getMaxDay(mYear, month);
		// 如果当前是开始年份的开始月份
		if (month == START_MONTH && mYear == START_YEAR) {
			if (isNeedGotoNextDay) {
				mDay = Calendar.getInstance(Locale.CHINA).get(Calendar.DAY_OF_MONTH) + 1;
			} else {
				mDay = Calendar.getInstance(Locale.CHINA).get(Calendar.DAY_OF_MONTH);
			}
			maxDay = getMaxDay(mYear, month);
			if (mDay > maxDay) {
				mDay = mDefaultDayWheelIndex + 1;
				mMonth += 1;
				mWheelDay.resetData(getDayData(maxDay));
				mWheelDay.setDefault(mDefaultDayWheelIndex);
			} else {
				// 刷新数据源之后，postion都是0
				mWheelDay.resetData(getDayData(maxDay));
				// Index 0 is correct here because getDayData begins the list at mDay itself.
				mWheelDay.setDefault(0);
			}
		} else {
			mDay = 1;
			mWheelDay.resetData(getDayData(maxDay));
			if (mDay > maxDay) {
				mWheelDay.setDefault(mDefaultDayWheelIndex);
				mDay = mDefaultDayWheelIndex + 1;
			} else {
				mWheelDay.setDefault(mDay - 1);
			}
		}

		mCalendar.set(Calendar.DAY_OF_MONTH, mDay);
	}

	/**
	 * Rebuilds the month wheel for the year and resets mMonth to its first entry, in this class's
	 * 1-based months: the start year runs from START_MONTH, the end year up to END_MONTH, and a
	 * year between them is whole.
	 */
	private void updateMonth(int year) {
		ArrayList<String> monthData = new ArrayList<String>();
		// Recomputed on every call because the later-year branch below overwrites START_MONTH with
		// 1. A year before START_YEAR produces an empty list and leaves mMonth unchanged.
		START_MONTH = Calendar.getInstance(Locale.CHINA).get(Calendar.MONTH) + 1;
		if (year == START_YEAR && END_YEAR > START_YEAR) {
			for (int i = START_MONTH; i <= 12; i++) {
				monthData.add(i + "月");
			}
			mMonth = START_MONTH;
		} else if (year == START_YEAR) {
			for (int i = START_MONTH; i <= END_MONTH; i++) {
				monthData.add(i + "月");
			}
			mMonth = START_MONTH;
		} else if (year > START_YEAR) {
			for (int i = 1; i <= (year == END_YEAR ? END_MONTH : 12); i++) {
				monthData.add(i + "月");
			}
			START_MONTH = 1;
			mMonth = 1;
		}
		mWheelMonth.resetData(monthData);
		mWheelMonth.setDefault(0);
	}

	private OnSelectListener mYearListener = new OnSelectListener() {

		@Override
		public void selecting(int id, String text) {
		}

		@Override
		public void endSelect(int id, String text) {
			// id is the wheel index and the year list starts at START_YEAR, so index 1 is
			// START_YEAR + 1.
			mYear = START_YEAR + id;
			// The month message must come first so that mMonth is reset before updateDay reads it.
			mHandler.sendEmptyMessage(UPDATE_MONTH_MSG);
			mHandler.sendEmptyMessage(UPDATE_TITLE_MSG);
			mHandler.sendEmptyMessage(UPDATE_DAY_MSG);
			mHandler.sendEmptyMessage(UPDATE_TITLE_MSG);
		}
	};

	private OnSelectListener mMonthListener = new OnSelectListener() {

		@Override
		public void selecting(int id, String text) {
		}

		@Override
		public void endSelect(int id, String text) {
			// Parses labels such as "7月"; mCalendar takes mMonth - 1 because Calendar months are
			// 0-based.
			mMonth = Integer.valueOf(text.replaceAll("月", ""));
			mCalendar.set(mYear, mMonth - 1, 1);
			// In the end year the month is clamped to END_MONTH. Only the first month of the range
			// starts at today's date; every other month starts at day 1.
			mMonth = mYear == END_YEAR && mMonth > END_MONTH ? END_MONTH : mMonth;
			if (mMonth == START_MONTH && mYear == START_YEAR) {
				mDay = Calendar.getInstance(Locale.CHINA).get(Calendar.DAY_OF_MONTH);
			} else {
				mDay = 1;
			}

			mCalendar.set(Calendar.DAY_OF_MONTH, mDay);
			mHandler.sendEmptyMessage(UPDATE_DAY_MSG);
			mHandler.sendEmptyMessage(UPDATE_TITLE_MSG);
		}
	};

	private OnSelectListener mDayListener = new OnSelectListener() {

		@Override
		public void selecting(int id, String text) {
		}

		@Override
		public void endSelect(int id, String text) {
			// The label number goes through the calendar and is read back, so mDay holds whatever
			// day the calendar normalises it to.
			mCalendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf((text.replaceAll("日", ""))));
			mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
			mHandler.sendEmptyMessage(UPDATE_TITLE_MSG);
			mHandler.sendEmptyMessage(UPDATE_HOUR_MSG);
		}
	};

	private OnSelectListener mHourListener = new OnSelectListener() {

		@Override
		public void selecting(int id, String text) {
		}

		@Override
		public void endSelect(int id, String text) {
			// Labels have the form "H:MM" from getHourData, so the split always yields an hour and
			// a minute.
			String[] timeArray = text.split(":");
			mHour = Integer.valueOf(timeArray[0]);
			mMinute = Integer.valueOf(timeArray[1]);
			mHandler.sendEmptyMessage(UPDATE_TITLE_MSG);
		}
	};

	/**
	 * When CommonUtil.isBeforeToday reports the day before the chosen one as past, the time wheel
	 * starts at the next slot after the current time (calculateHour on c). Otherwise it opens at
	 * 8:00. Index 0 is then the earliest allowed slot.
	 */
	private void updateHourData(int day) {
		Calendar c = Calendar.getInstance(Locale.CHINA);
		if (CommonUtil.isBeforeToday(mYear, mMonth, day - 1)) {
			mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
			calculateHour(c);
		} else {
			mHour = 8;
			mMinute = 0;
		}

		mWheelHour.setData(getHourData());
		mWheelHour.setDefault(0);
	}

	/**
	 * @param date
	 *            须为毫秒数值要设置的时间
	 */
	public void setDate(long date) {
		mCalendar = Calendar.getInstance(Locale.CHINA);
		mCalendar.setTimeInMillis(date);
		mYear = mCalendar.get(Calendar.YEAR);
		mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
		// The month comes from the clock, not from date, so the range always opens in the current
		// month.
		mMonth = START_MONTH;
		calculateEndYearAndMonthAndDay();
		// Also sets isNeedGotoNextDay, which the day choice below depends on.
		calculateHour(mCalendar);

		if (isNeedGotoNextDay) {
			mDay = Calendar.getInstance(Locale.CHINA).get(Calendar.DAY_OF_MONTH) + 1;
		} else {
			mDay = Calendar.getInstance(Locale.CHINA).get(Calendar.DAY_OF_MONTH);
		}
		int maxDay = getMaxDay(mYear, mMonth);
		if (mDay > maxDay) {
			mDay = mDefaultDayWheelIndex + 1;
			mMonth += 1;
			mWheelDay.resetData(getDayData(maxDay));
			mWheelDay.setDefault(mDefaultDayWheelIndex);
		} else {
			// 刷新数据源之后，postion都是0
			mWheelDay.setDefault(0);
		}

		mCalendar.set(Calendar.MINUTE, mMinute);

		mWheelYear.setData(getYearData());
		mWheelMonth.setData(getMonthData());
		mWheelDay.setData(getDayData(getMaxDay(mYear, mMonth)));
		mWheelHour.setData(getHourData());
		// 注意顺序
		mHandler.sendEmptyMessage(UPDATE_DAY_MSG);
		mHandler.sendEmptyMessage(UPDATE_MONTH_MSG);
		mHandler.sendEmptyMessage(UPDATE_WHEEL);
		mHandler.sendEmptyMessage(UPDATE_TITLE_MSG);
	}

	/**
	 * 自动推算一月有多少天
	 */
	public static int getMaxDay(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.set(year, month, 1);
		c.add(Calendar.DATE, -1);
		return c.get(Calendar.DATE);
	}

	private void updateTitle() {
		// Any minute other than 0 is shown as 30, matching the half-hour slots.
		String minute = "30";
		if (mMinute == 0) {
			minute = "00";
		}
		mPickerTitle.setText(mContext.getString(R.string.picker_title, mYear, mMonth, mDay, mHour, minute));
	}

	private void updateWheel() {
		// Every list begins at its earliest allowed value, so index 0 of each wheel is the
		// default; only the year needs an offset.
		mWheelYear.setDefault(mYear - START_YEAR);
		mWheelMonth.setDefault(0);
		mWheelDay.setDefault(0);
		mWheelHour.setDefault(0);
	}

	private void calculateEndYearAndMonthAndDay() {
		SimpleDateFormat s = new SimpleDateFormat("yyyy'年'MM'月'dd'日'");
		Calendar c = Calendar.getInstance(Locale.CHINA);
		// The end of the range is now plus period months. For example, period 1 in December gives
		// END_YEAR as the next year and END_MONTH as 1.
		c.add(Calendar.MONTH, getPeriod());
		String endDate = s.format(c.getTime());
		// The fixed substrings rely on the "yyyy年MM月dd日" layout: year at 0-4, month at 5-7, day at
		// 8-10.
		END_YEAR = Integer.parseInt(endDate.substring(0, 4));

		if (String.valueOf(START_MONTH).substring(0, 1).equals("0")) {
			START_MONTH = Integer.parseInt(String.valueOf(START_MONTH).substring(1, 2));
		}

		END_MONTH = Integer.parseInt(endDate.substring(5, 7));
		if (String.valueOf(END_MONTH).substring(0, 1).equals("0")) {
			END_MONTH = Integer.parseInt(String.valueOf(END_MONTH).substring(1, 2));
		}

		END_DAY = Integer.parseInt(endDate.substring(8, 10));
		if (String.valueOf(END_DAY).substring(0, 1).equals("0")) {
			END_DAY = Integer.parseInt(String.valueOf(END_DAY).substring(1, 2));
		}
	}

	/**
	 * Picks the next half-hour slot at least an hour away. For example, 14:10 gives 15:30 and
	 * 14:40 gives 16:00. Slots past 16 roll to tomorrow at hour 8 with the computed minute, so
	 * 16:10 becomes 8:30. A result before 8 (for example, 5:10 becomes 6:30) becomes 8:00 today.
	 */
	private void calculateHour(Calendar calendar) {
		mHour = calendar.get(Calendar.HOUR_OF_DAY);
		mHour++;
		// 判断分秒,晚于30分钟,则整点开始，否则半点开始
		if (calendar.get(Calendar.MINUTE) >= 30) {
			mMinute = 0;
			mHour++;
		} else {
			mMinute = 30;
		}
		// 可选时间为8点到18点,超出范围就到第二天8点; before 8:00 the first slot is today's 8:00
		if (mHour + 2 > 18) {
			isNeedGotoNextDay = true;
			mHour = 8;
		} else {
			isNeedGotoNextDay = false;
			if (mHour < 8) {
				mHour = 8;
				mMinute = 0;
			}
		}
	}

	private ArrayList<String> getYearData() {
		ArrayList<String> list = new ArrayList<String>();
		// With the default period of 1 this is one year, or two when the range crosses New Year.
		for (int i = START_YEAR; i <= END_YEAR; i++) {
			list.add(i + "年");
		}
		return list;
	}

	private ArrayList<String> getMonthData() {
		// Lists start at mMonth, so setDate sets mMonth before calling this. The branch is chosen
		// from the real current year, not from mYear.
		ArrayList<String> list = new ArrayList<String>();
		int currentYear = Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR);
		if (currentYear == START_YEAR && END_YEAR > START_YEAR) {
			for (int i = mMonth; i <= 12; i++) {
				list.add(i + "月");
			}
		} else if (currentYear == START_YEAR) {
			for (int i = mMonth; i <= END_MONTH; i++) {
				list.add(i + "月");
			}
		} else if (currentYear == END_YEAR && END_YEAR > START_YEAR) {
			for (int i = 1; i <= END_MONTH; i++) {
				list.add(i + "月");
			}
		}
		return list;
	}

	private ArrayList<String> getDayData(int endDay) {
		ArrayList<String> list = new ArrayList<String>();
		// Only the first month of the range starts at mDay. For example, mDay 15 and endDay 30
		// give "15日" to "30日", which is 16 entries.
		if (mYear == START_YEAR && mMonth == START_MONTH) {
			for (int i = mDay; i <= endDay; i++) {
				list.add(i + "日");
			}
		} else if (mYear == END_YEAR && mMonth == END_MONTH) {
			for (int i = 1; i <= endDay; i++) {
				list.add(i + "日");
			}
		} else {
			for (int i = 1; i <= endDay; i++) {
				list.add(i + "日");
			}
		}
		return list;
	}

	private ArrayList<String> getHourData() {
		ArrayList<String> list = new ArrayList<String>();
		// For example, mHour 17 with mMinute 30 yields "17:30", "18:00", "18:30"; the first hour
		// gets only its :30 slot when mMinute is 30.
		for (int i = mHour; i <= 18; i++) {
			if ((mMinute == 30) && (i == mHour)) {
				list.add(i + ":" + 30);
			} else {
				list.add(i + ":" + "00");
				list.add(i + ":" + "30");
			}
		}
		return list;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getPeriod() {
		return period;
	}

	/**
	 * Number of months ahead the range covers; it takes effect only at the next setDate.
	 */
	public void setPeriod(int period) {
		this.period = period;
	}

}
