/*
 * A date picker view with year, month, day and morning/afternoon wheels that returns a chosen date
 * through the hosting activity's result, limited to a window from the current month to `period`
 * months ahead. `setDate` computes the window end in `calculateEndYearAndMonthAndDay` and fills
 * the wheels from it. Wheel listeners then update `mYear`, `mMonth`, `mDay` and `mAmPm` and post
 * messages to `mHandler`, which rebuilds the dependent wheels and the title text later on the
 * handler's thread. Confirm checks the picked date with `CommonUtil` and, if it passes, hands the
 * title text back.
 */
package com.welranex.capp.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welranex.capp.R;
import com.welranex.capp.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerAmPm extends LinearLayout {

    /**
     * Intent extra key under which the confirmed title text is returned.
     */
    public static final String PICKED_TIME_EXT = "picked_time";
	private static final int UPDATE_TITLE_MSG = 0x111;
	private static final int UPDATE_DAY_MSG = 0x113;
	private static final int UPDATE_MONTH_MSG = 0x114;
	private static final int UPDATE_AMPM_MSG = 0x115;

	private static final int UPDATE_WHEEL = 0x112;

    private Calendar mCalendar;
    private int mYear, mMonth, mDay, mAmPm;

    private TextView mPickerTitle;
    private WheelView mWheelYear, mWheelMonth, mWheelDay, mWheelAmPm;
    private TextView mConfirmBtn, mCancelBtn;

    private Activity mContext;

    private String type;


    /**
     * Window bounds, with months 1-based: `START_*` begin at the current year and month when the
     * view is created. `END_*` are replaced by `calculateEndYearAndMonthAndDay`, and `updateMonth`
     * reassigns `START_MONTH`, to 1 for a year after the start year.
     */
    private int START_YEAR = Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR);
    private int END_YEAR = START_YEAR;
    private int START_MONTH = Calendar.getInstance(Locale.CHINA).get(Calendar.MONTH) + 1;
    private int END_MONTH = START_MONTH;
    /**
     * Last selectable day of the end month; it holds 28 until computed.
     */
    private int END_DAY = 28;
    
    /**
     * Length of the selectable window in months, added to the current date; it defaults to 1.
     */
    private int period = 1;
    
    
    /**
     * Day wheel index used when `mDay` exceeds the month's last day; 0 selects the first listed
     * day.
     */
    private int mDefaultDayWheelIndex = 0;


    /**
     * A `Handler` built with no arguments binds to the constructing thread's looper, so work
     * posted by the listeners and `setDate` runs after they return, in posting order.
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
            }

        }
    };

    private WheelView.OnSelectListener mYearListener = new WheelView.OnSelectListener() {

        @Override
        public void endSelect(int id, String text) {
            // Year indexes count from `START_YEAR`. The messages run in this order: `updateMonth`
            // resets `mMonth` to the year's first listed month, `updateDay` then rebuilds the days
            // for it, and the title updates last.
            mYear = START_YEAR + id;
            mHandler.sendEmptyMessage(UPDATE_MONTH_MSG);           
            mHandler.sendEmptyMessage(UPDATE_DAY_MSG);
            mHandler.sendEmptyMessage(UPDATE_TITLE_MSG);
        }

        @Override
        public void selecting(int id, String text) {
        }
    };

    private WheelView.OnSelectListener mMonthListener = new WheelView.OnSelectListener() {

        @Override
        public void endSelect(int id, String text) {
        	// `id` indexes a list that starts at `START_MONTH`, and `mMonth` is 0-based. With
        	// `START_MONTH` 5 in the start year, `id` 2 gives `mMonth` 6 (July). In a later year
        	// `updateMonth` has set `START_MONTH` to 1, so `id` 2 gives `mMonth` 2 (March).
        	mMonth = (START_MONTH-1) + id;
        	// The start month's day list begins at today's date, so `mDay` starts there; every
        	// other month starts at day 1.
        	if(mMonth==(START_MONTH-1) && mYear==START_YEAR){
        		mDay = Calendar.getInstance(Locale.CHINA).get(Calendar.DATE);
        	}else{
        		mDay = 1;
        	}
            mHandler.sendEmptyMessage(UPDATE_DAY_MSG);
            
            mHandler.sendEmptyMessage(UPDATE_TITLE_MSG);
        }

        @Override
        public void selecting(int id, String text) {
        }
    };
    
    private WheelView.OnSelectListener mWheelAmPmListener = new WheelView.OnSelectListener() {

        @Override
        public void endSelect(int id, String text) {
        	// 0 is morning and 1 is afternoon, matching the list order in `setDate`; `updateTitle`
        	// tests only for 0.
        	mAmPm = id;
        	mHandler.sendEmptyMessage(UPDATE_AMPM_MSG);
            mHandler.sendEmptyMessage(UPDATE_TITLE_MSG);
        }

        @Override
        public void selecting(int id, String text) {
        }
    };

    private WheelView.OnSelectListener mDayListener = new WheelView.OnSelectListener() {

        @Override
        public void endSelect(int id, String text) {
        	// In the start month the day wheel begins at today's date, so `id` is an offset from
        	// it: today 20 with `id` 3 gives 23. Elsewhere the list begins at 1, so `id` 3 gives
        	// 4.
        	if(mMonth==(START_MONTH-1) && mYear==START_YEAR){
        		mDay = Calendar.getInstance(Locale.CHINA).get(Calendar.DATE)+ id;
        	}else{
        		mDay = id+1;
        	}
            mHandler.sendEmptyMessage(UPDATE_TITLE_MSG);
        }

        @Override
        public void selecting(int id, String text) {
        }
    };

    public DatePickerAmPm(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DatePickerAmPm(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The cast requires an `Activity` context, because confirm and cancel call `setResult` and
        // `finish` on it.
        mContext = (Activity) getContext();

        LayoutInflater.from(mContext).inflate(R.layout.date_ampm_picker, this);

        mPickerTitle = findViewById(R.id.picker_title);

        mWheelYear = findViewById(R.id.year);
        mWheelMonth = findViewById(R.id.month);
        mWheelDay = findViewById(R.id.day);

        mCancelBtn = findViewById(R.id.cancel);
        mConfirmBtn = findViewById(R.id.confirm);

        // The wheels are found and wired only here, so `setDate` can be called only after
        // inflation finishes.
        mWheelYear.setOnSelectListener(mYearListener);
        mWheelMonth.setOnSelectListener(mMonthListener);
        mWheelDay.setOnSelectListener(mDayListener);
        
        mWheelAmPm = findViewById(R.id.ampm);
        mWheelAmPm.setOnSelectListener(mWheelAmPmListener);
        
        

        mConfirmBtn.setOnClickListener(new OnClickListener() {

            @SuppressWarnings("deprecation")
			@Override
            public void onClick(View v) {
            	// `mMonth` is 0-based, so both checks receive `mMonth + 1`. The one-year check
            	// applies only when the type is "MonthActivity". Either failure shows an alert and
            	// leaves the picker open.
            	if (CommonUtil.isBeforeToday(mYear,(mMonth+1),mDay)) {
            		new AlertDialog.Builder(mContext).setMessage("选择日期不能早于当前日期")
					.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).show();
            	}else if(!TextUtils.isEmpty(getType()) && "MonthActivity".equals(getType()) 
            			&& !CommonUtil.isInOneYear(mYear,(mMonth+1),mDay)){
            		new AlertDialog.Builder(mContext).setMessage("预产期时间不能超过一年")
					.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).show();
            	}
            		else {
            	
                // Only when both checks pass is the title text, meaning the date plus the
                // morning/afternoon label, returned with `RESULT_OK` and the activity finished.
                Intent intent = new Intent();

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

                // Cancel returns an empty intent with `RESULT_CANCELED`.
                mContext.setResult(Activity.RESULT_CANCELED, intent);

                mContext.finish();
            }
        });

    }

    /**
     * In the start month `mDay` is reset to today and `getDayData` lists from it to the month's
     * end, so index 0 is today; other months list from day 1. `getDayData` reads the field
     * `mMonth` rather than this parameter, and the handler passes `mMonth`, so the two agree.
     */
    private void updateDay(int month) {
        
        // `getMaxDay` takes a 1-based month.
        int endDay = getMaxDay(mYear, month+1);
        if(month==(START_MONTH-1) && mYear==START_YEAR){
        	mDay = Calendar.getInstance(Locale.CHINA).get(Calendar.DATE);
        	endDay = getMaxDay(mYear, month+1);
        	mWheelDay.resetData(getDayData(endDay));
	        if(mDay>endDay){
	        	mWheelDay.setDefault(mDefaultDayWheelIndex);
	        	mDay = mDefaultDayWheelIndex+1;
	        }else{
	        	mWheelDay.setDefault(0);
	        }
        } else {
        	mDay = 1;
        	
        	mWheelDay.resetData(getDayData(endDay));
	        if(mDay>endDay){
	        	mWheelDay.setDefault(mDefaultDayWheelIndex);
	        	mDay = mDefaultDayWheelIndex+1;
	        }else{
	        	mWheelDay.setDefault(mDay - 1);
	        }
        }
    }
    
  
	private void updateAmPm() {
		ArrayList<String> am = new ArrayList<String>();
		am.add("上午");
		am.add("下午");
		mWheelAmPm.resetData(am);
		mWheelAmPm.setDefault(0);
    }


    /**
     * Rebuilds the month wheel for the year and resets mMonth to its first entry: the start year
     * runs from START_MONTH, the end year up to END_MONTH, and a year between them is whole.
     */
    private void updateMonth(int year) {
    	ArrayList<String> monthData = new ArrayList<String>();
    	
    	// Refreshed from the current month on every call, because an earlier call for a later year
    	// may have set it to 1.
    	START_MONTH = Calendar.getInstance(Locale.CHINA).get(Calendar.MONTH) + 1;
    	
		 // Example: `period` 3 from November gives `START_MONTH` 11 and `END_MONTH` 2 of the next
		 // year. The start year then lists 11月 and 12月, and the next year lists 1月 and 2月.
		 if(year == START_YEAR && END_YEAR>START_YEAR){
        	for (int i = START_MONTH; i <= 12; i++) {
        		monthData.add(i + "月");
        	}
        	mMonth = START_MONTH-1;
        }else if(year == START_YEAR){
        	for (int i = START_MONTH; i <= END_MONTH; i++) {
        		monthData.add(i + "月");
        	}
        	mMonth = START_MONTH-1;
        }else if(year > START_YEAR){
        	for (int i = 1; i <= (year == END_YEAR ? END_MONTH : 12); i++) {
        		monthData.add(i + "月");
        	}
        	// With the list starting at January, setting this to 1 keeps the month listener's
        	// `START_MONTH - 1 + id` arithmetic and the start-month checks consistent.
        	START_MONTH = 1;
        	mMonth = 0;
        }
		mWheelMonth.resetData(monthData);
		mWheelMonth.setDefault(0);
    }



    /**
     * @param date get default date
     */
	public void setDate(long date) {
        // Year and day come from `date`, but `mMonth` is set to the window's first month whatever
        // month `date` holds.
        mCalendar = Calendar.getInstance(Locale.CHINA);
        mCalendar.setTimeInMillis(date);

        mYear = mCalendar.get(Calendar.YEAR);
        mDay = mCalendar.get(Calendar.DATE);
        
        // Must run before any wheel data is built, since `getYearData`, `getMonthData` and
        // `getDayData` read the `END_*` values.
        calculateEndYearAndMonthAndDay();
        
        mMonth = (START_MONTH-1);
        
        mWheelYear.setData(getYearData());
        mWheelMonth.setData(getMonthData());

        // `mDay` must already hold the date's day, because in the start month `getDayData` lists
        // from `mDay` to the month's end.
        int endDay = getMaxDay(mYear, mMonth+1);
        mWheelDay.setData(getDayData(endDay));
        
        ArrayList<String> amData = new ArrayList<String>();
        amData.add("上午");
        amData.add("下午");
        mWheelAmPm.setData(amData);
        mWheelAmPm.setDefault(0);
        
        // Both run after `setDate` returns: the wheels move to `mYear`'s index and to first
        // entries, then the title is built.
        mHandler.sendEmptyMessage(UPDATE_WHEEL);
        mHandler.sendEmptyMessage(UPDATE_TITLE_MSG);
    }
    
    /**
     * 取得月的最大天数
     */
    public static int getMaxDay(int year, int month) {
        // `Calendar` months are 0-based, so a 1-based `month` selects the first day of the
        // following month, and stepping back one day lands on the last day of the requested month.
        // In a leap year, month 2 goes to March 1, steps back to February 29 and returns 29. Month
        // 12 rolls into January of the next year, giving 31.
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, 1);
        cal.add(Calendar.DAY_OF_YEAR, -1);
        return cal.get(Calendar.DATE);
    }
    

    private void updateTitle() {
    	// `picker_title3` is formatted with year, 1-based month and day. The morning label is
    	// appended when `mAmPm` is 0, the afternoon label otherwise.
    	String title = mContext.getString(R.string.picker_title3, mYear, mMonth + 1, mDay);
        mPickerTitle.setText(title+" "+(mAmPm==0?"上午":"下午"));
       
    }

    private void updateWheel() {
        // The year index is an offset from `START_YEAR`. The other wheels go to their first entry,
        // which `setDate` made the window's first month and, in the start month, today.
        mWheelYear.setDefault(mYear - START_YEAR);
        mWheelMonth.setDefault(0);
        mWheelDay.setDefault(0);
        mWheelAmPm.setDefault(0);
    }
    
	@SuppressLint("SimpleDateFormat")
	private void calculateEndYearAndMonthAndDay() {

		// The fixed-width pattern has one-character separators, so the year sits at characters
		// 0–3, the month at 5–6 and the day at 8–9; the substrings below depend on this.
		SimpleDateFormat s = new SimpleDateFormat("yyyy'年'MM'月'dd'日'");

		Calendar c = Calendar.getInstance(Locale.CHINA);
		// Window end is now plus `period` months. For example, `period` 3 from November gives an
		// `END_YEAR` one above `START_YEAR` and an `END_MONTH` of 2.
		c.add(Calendar.MONTH, getPeriod());

		String endDate = s.format(c.getTime());
		
		END_YEAR = Integer.parseInt(endDate.substring(0, 4));
		
		
		String startMonth = String.valueOf(START_MONTH);
		if(startMonth.substring(0,1).equals("0")){
			START_MONTH = Integer.parseInt(startMonth.substring(1,2));
		}
		END_MONTH = Integer.parseInt(endDate.substring(5, 7));
		
		String endMonth = String.valueOf(END_MONTH);
		if(endMonth.substring(0,1).equals("0")){
			END_MONTH = Integer.parseInt(endMonth.substring(1,2));
		}
		
		END_DAY = Integer.parseInt(endDate.substring(8, 10));
		
		String endDay = String.valueOf(END_DAY);
		if(endDay.substring(0,1).equals("0")){
			END_DAY = Integer.parseInt(endDay.substring(1,2));
		}
		
	}
    

    /**
     * One label per year from `START_YEAR` to `END_YEAR` inclusive, so index 0 is the start year,
     * as the year listener assumes.
     */
    private ArrayList<String> getYearData() {
        ArrayList<String> yearData = new ArrayList<String>();
        for (int i = START_YEAR; i <= END_YEAR; i++) {
            yearData.add(i + "年");
        }
        return yearData;
    }

    private ArrayList<String> getMonthData() {
    	ArrayList<String> monthData = new ArrayList<String>();
    	// The branch is chosen by the current calendar year, not by `mYear`, using the same month
    	// ranges as `updateMonth`.
    	int currentYear = Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR);
        if(currentYear == START_YEAR && END_YEAR>START_YEAR){
        	for (int i = START_MONTH; i <= 12; i++) {
        		monthData.add(i + "月");
        	}
        }else if(currentYear == START_YEAR){
        	for (int i = START_MONTH; i <= END_MONTH; i++) {
        		monthData.add(i + "月");
        	}
        }else if(currentYear == END_YEAR && END_YEAR>START_YEAR){
        	for (int i = 1; i <= END_MONTH; i++) {
        		monthData.add(i + "月");
        	}
        }
        return monthData;
    }

    /**
     * `endDay` is the month's last day from `getMaxDay`. The start month lists from `mDay`, the
     * end month stops at `END_DAY` (with `END_DAY` 15 it lists 1 to 15), and any other month lists
     * every day.
     */
    private ArrayList<String> getDayData(int endDay) {
        ArrayList<String> dayData = new ArrayList<String>();
        if(mYear==START_YEAR && mMonth==(START_MONTH-1)){
        	for (int i = mDay; i <= endDay; i++) {
        		dayData.add(i + "日");
        	}
        }else if(mYear==END_YEAR && mMonth==(END_MONTH-1)){
        	for (int i = 1; i <= END_DAY; i++) {
        		dayData.add(i + "日");
        	}
        }else {
        	for (int i = 1; i <= endDay; i++) {
        		dayData.add(i + "日");
        	}
        }
        return dayData;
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


	public void setPeriod(int period) {
		this.period = period;
	}
}
