/*
 * An hour picker view with one wheel of whole hours from 8:00 to 18:00 that returns the chosen
 * hour's title text as the hosting activity's result. `setDate` clamps the given time into that
 * range, fills the wheel and posts messages so that `mHandler` later sets the title and wheel
 * position. The hour listener updates `mHour` and posts a fresh title update.
 */
package com.welranex.capp.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welranex.capp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class TimePicker extends LinearLayout {

    /**
     * Intent extra key under which the confirmed title text is returned.
     */
    public static final String PICKED_TIME_EXT = "picked_time";
    private static final int UPDATE_TITLE_MSG = 0x111;


    private static final int UPDATE_WHEEL = 0x112;


    private Calendar mCalendar;
    private int mHour;


    private TextView mPickerTitle;
    private WheelView mWheelHour;

    private TextView mConfirmBtn, mCancelBtn;

    private Activity mContext;




    /**
     * Bound to the constructing thread's looper, so title and wheel updates run after the posting
     * method returns, in posting order.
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

            }

        }
    };

    private WheelView.OnSelectListener mHourListener = new WheelView.OnSelectListener() {

        @Override
        public void endSelect(int id, String text) {
            // The wheel lists hours starting at 8, so index `id` maps to hour 8+id: index 6 is 14.
            mHour = 8+id;
            mHandler.sendEmptyMessage(UPDATE_TITLE_MSG);
        }

        @Override
        public void selecting(int id, String text) {
        }
    };

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimePicker(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The cast requires an `Activity` context, because confirm and cancel call `setResult` and
        // `finish` on it.
        mContext = (Activity) getContext();

        LayoutInflater.from(mContext).inflate(R.layout.time_picker, this);

        mPickerTitle = findViewById(R.id.picker_title);

        mWheelHour = findViewById(R.id.hour);

        mCancelBtn = findViewById(R.id.cancel);
        mConfirmBtn = findViewById(R.id.confirm);

        mWheelHour.setOnSelectListener(mHourListener);




        mConfirmBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

				// Logs the formatted title for the chosen hour before returning it.
				Log.d(TimePicker.class.getSimpleName(), mContext.getString(R.string.picker_title2, mHour));

                Intent intent = new Intent();

                // Returns the title text as displayed, which `updateTitle` built from `mHour`.
                intent.putExtra(PICKED_TIME_EXT, mPickerTitle.getText());

                mContext.setResult(Activity.RESULT_OK, intent);

                mContext.finish();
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
     * @param date get default date
     */
    public void setDate(long date) {
        mCalendar = Calendar.getInstance(Locale.CHINA);
        mCalendar.setTimeInMillis(date);


        // Hours outside 8 to 18 fall back to 8: 21 gives 8, while 14 stays 14 and later becomes
        // wheel index 6 in `updateWheel`.
        if (mCalendar.get(Calendar.HOUR_OF_DAY)<=18 && mCalendar.get(Calendar.HOUR_OF_DAY)>=8){
            mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        }else{
            mHour = 8;
        }


        mWheelHour.setData(getHourData());

        // Both run after `setDate` returns: the title first, then the wheel position.
        mHandler.sendEmptyMessage(UPDATE_TITLE_MSG);
        mHandler.sendEmptyMessage(UPDATE_WHEEL);
    }



    private void updateTitle() {
        mPickerTitle.setText(mContext.getString(R.string.picker_title2, mHour));
    }

    private void updateWheel() {
        // Inverse of the listener's 8+id mapping, so `mHour` 8 selects index 0.
        mWheelHour.setDefault(mHour - 8);

    }


    private ArrayList<String> getHourData() {
        ArrayList<String> hourData = new ArrayList<String>();
        // Eleven entries, 8:00 through 18:00; the exclusive bound 19 matches the clamp's upper
        // limit of 18.
        for (int i = 8; i < 19; i++) {
            hourData.add(i + ":00");
        }
        return hourData;
    }

}
