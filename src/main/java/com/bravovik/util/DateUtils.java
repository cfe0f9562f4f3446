/*
 * Converts timestamps to a Date or to text, and tests whether instants fall on the same calendar
 * day by comparing year, month and day-of-month in the device's default time zone.
 */
package com.bravovik.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * 传入的时间戳解析成Date 字符串必须为Long类型时间戳，为空时返回null
     */
    public static Date parseDate(String timeStamp) {
        Date date;
        if (TextUtils.isEmpty(timeStamp)) {
            date = null;
        } else {
            // Text that is not a decimal long makes Long.parseLong throw NumberFormatException;
            // the number is taken as milliseconds since the epoch.
            date = new Date(Long.parseLong(timeStamp));
        }

        return date;
    }

    public static boolean isToday(long timeInMillis) {
        // Both isToday overloads set a fresh Calendar to now and compare its year, month and day
        // with the argument's, so the answer changes at local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        Calendar date = Calendar.getInstance();
        date.setTime(new Date(timeInMillis));
        return calendar.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)
                && calendar.get(Calendar.MONTH) == date.get(Calendar.MONTH)
                && calendar.get(Calendar.YEAR) == date.get(Calendar.YEAR);
    }

    public static boolean isToday(Date timeDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        Calendar date = Calendar.getInstance();
        date.setTime(timeDate);
        return calendar.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)
                && calendar.get(Calendar.MONTH) == date.get(Calendar.MONTH)
                && calendar.get(Calendar.YEAR) == date.get(Calendar.YEAR);
    }

    public static boolean isYesterDay(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        // Yesterday is the calendar day holding the instant exactly 86,400,000 ms before now,
        // found by subtracting 24*60*60*1000 from the current time; the argument matches when it
        // falls on that day.
        calendar.setTimeInMillis(calendar.getTimeInMillis() - 24*60*60*1000);
        Calendar date = Calendar.getInstance();
        date.setTime(new Date(timeInMillis));
        return calendar.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)
                && calendar.get(Calendar.MONTH) == date.get(Calendar.MONTH)
                && calendar.get(Calendar.YEAR) == date.get(Calendar.YEAR);
    }

    public static boolean isYesterDay(Date timeDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(calendar.getTimeInMillis() - 24*60*60*1000);
        Calendar date = Calendar.getInstance();
        date.setTime(timeDate);
        return calendar.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)
                && calendar.get(Calendar.MONTH) == date.get(Calendar.MONTH)
                && calendar.get(Calendar.YEAR) == date.get(Calendar.YEAR);
    }


    public static boolean isSameDay(long date1, long date2) {
        // Instants minutes apart can differ: 23:59 and 00:01 of the next day give false, while
        // 00:00 and 23:59 of one day give true.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(date2);
        return calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH)
                && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                && calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
    }

    public static boolean isSameDay(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        return calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH)
                && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                && calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
    }

    /*
     * 将时间戳转换为时间
     */
    public static String timeStampToStr(long longTime){

        // Input is in seconds and is multiplied by 1000 to get milliseconds, so 60 formats as one
        // minute after the epoch in local time, on a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(longTime * 1000L));
    }
}
