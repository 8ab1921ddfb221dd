/*
 * Stateless helpers for the app's forms: mapping a slider percentage into a range, turning a house
 * size into a labelled bucket and back, formatting timestamps, and comparing picked dates with the
 * current time. The date checks pack year, 1-based month, day and hour into one number,
 * year*1000000 + month*10000 + day*100 + hour, so plain numeric comparison orders them like dates.
 */
package com.welranex.capp.util;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.welranex.capp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonUtil {
	//获取当前进度的值
	public static String getSeekBarPosition(int min,int max,int progress) {
		// Integer arithmetic truncates: min 50, max 200 and progress 33 give 150*33/100 = 49, plus
		// 50, so "99".
		return String.valueOf((max - min)*progress/100 + min);
	}

    //获取房子面积范围核算
    public static void getHouseSizeRange(Context mContext, TextView tv, String houseValue) {
        // Throws NumberFormatException for a non-numeric string; a size below 50 matches no branch
        // and leaves the label empty.
        int houseSize = Integer.parseInt(houseValue);
        String tvValue = "";
        //若当前进度刚好为50平米
        if(houseSize == 50) {
            tvValue = "50以下";
        }else if(houseSize > 50 && houseSize < 80){
            tvValue = "50-80";
        }else if(houseSize >= 80 && houseSize < 110){
            tvValue = "80-110";
        }else if(houseSize >= 110 && houseSize < 140){
            tvValue = "110-140";
        }else if(houseSize >= 140 && houseSize < 170){
            tvValue = "140-170";
        }else if(houseSize >= 170 && houseSize < 200){
            tvValue = "170-200";
        }else if(houseSize >= 200){
            tvValue = "200以上";
        }
        // The bucket label is coloured through HTML and followed by the text of
        // R.string.houseSizeNum.
        String html = "<html><head><title></title></head><body><font color=\"#ff5a5f\">"+tvValue+"</font>"+mContext.getString(R.string.houseSizeNum)+"</body></html>";
        tv.setText(Html.fromHtml(html));

    }

    //根据小范围获取不同面积 50以下  50-80
    public static String getHouseSize(String houseValue) {
        // Returns one representative size for each bucket label, e.g. "50-80" gives "65"; an
        // unknown label returns an empty string.
        String houseSize = "";
        if ("50以下".equals(houseValue)) {
            houseSize = "49";
        }else if("50-80".equals(houseValue)) {
            houseSize = "65";
        }else if("80-110".equals(houseValue)) {
            houseSize = "95";
        }else if("110-140".equals(houseValue)) {
            houseSize = "125";
        }else if("140-170".equals(houseValue)) {
            houseSize = "155";
        }else if("170-200".equals(houseValue)) {
            houseSize = "185";
        }else if("200以上".equals(houseValue)) {
            houseSize = "200";
        }
        return houseSize;
    }

    //根据时间戳（毫秒） 获取 yyyy-MM-dd  格式的日期
    public static String getFormatDate(long sysDate) {
        Date date = new Date();
        date.setTime(sysDate);
        // Uses the device's default time zone and locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    //格式化时间
	public static String dateToString(Date date){
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		return dateFormat.format(date);

	}
    //判断选择的时间是否不晚于当前时间，精确到小时
    public static boolean isBeforeToday(int year,int month,int day,int hour) {

        Calendar mCalendar = Calendar.getInstance();

        int mYear = mCalendar.get(Calendar.YEAR);

        // Calendar months start at 0, so adding 1 makes them match the 1-based month that callers
        // pass.
        int mMonth = mCalendar.get(Calendar.MONTH)+1;

        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);

        // With month 3, day 7 and hour 9, the lower part is 30000 + 700 + 9 = 30709; the year
        // fills the digits above.
        long nowDate = mYear*1000000+mMonth*10000+mDay*100+mHour;

        long compareDate = year*1000000+month*10000+day*100+hour;

        // Equal counts as not later, so the current hour returns true.
        if(compareDate <= nowDate) {
            return true;
        }else{
            return false;
        }
    }
    //判断选择的日期是否早于今天，精确到天
    public static boolean isBeforeToday(int year,int month,int day) {

        Calendar mCalendar = Calendar.getInstance();

        int mYear = mCalendar.get(Calendar.YEAR);

        int mMonth = mCalendar.get(Calendar.MONTH)+1;

        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        long nowDate = mYear*1000000+mMonth*10000+mDay*100;

        long compareDate = year*1000000+month*10000+day*100;

        // The comparison is strict, so today itself returns false.
        if(compareDate < nowDate) {
            return true;
        }else{
            return false;
        }
    }
    //判断选择的时间是否在一年中
    public static boolean isInOneYear(int year,int month,int day) {

        Calendar mCalendar = Calendar.getInstance();

        int mYear = mCalendar.get(Calendar.YEAR);

        int mMonth = mCalendar.get(Calendar.MONTH)+1;

        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        // This is the same month and day next year; a picked date equal to it is not within the
        // year and returns false.
        long oneYearLater = (mYear+1)*1000000+mMonth*10000+mDay*100;

        long compareDate = year*1000000+month*10000+day*100;

        LogUtil.d("oneYearLater:"+oneYearLater);
        LogUtil.d("selected:"+compareDate);

        if(oneYearLater > compareDate) {//在一年中返回true
            return true;
        }else{
            return false;
        }
    }
}
