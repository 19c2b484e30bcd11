/*
 * Date and time helpers built on SimpleDateFormat, Calendar and Date. Parsing, formatting,
 * relative labels and range checks all use the default time zone. A shared offset, recorded by
 * setServerTime, lets getServerTimeMillis approximate server time from the device clock. Methods
 * such as isNowBetween, isAfterTodayStart and getServerTimeAfterDays read that offset, so they
 * reflect device time until setServerTime has been called. Failed parses are logged and mapped to
 * 0 or an empty string rather than thrown.
 */
package com.pd.sdk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * This is the server clock minus the device clock in milliseconds, and it stays 0 until
     * setServerTime runs.
     */
    private static long serverTimeOffset = 0l;
    /**
     * These are int constants. A day is 86,400,000 ms, which fits in an int, but the day
     * arithmetic below casts to long before multiplying so that large day counts do not overflow.
     */
    public static final int ONE_HOUR_MILLIS = 3600 * 1000;
    public static final int TWO_HOURS_MILLIS = 2 * ONE_HOUR_MILLIS;
    public static final int ONE_DAY_MILLIS = 24 * ONE_HOUR_MILLIS;
    public static final int ONE_MINUTE_MILLIS = 60 * 1000;

    final public static String DATETIME_FORMAT_SHORT = "MM-dd HH:mm";
    final public static String DATETIME_FORMAT_MINUTE = "yyyy-MM-dd HH:mm";
    final public static String DATETIME_FORMAT_SECOND = "yyyy-MM-dd HH:mm:ss";

    final public static String DATE_FORMAT_SHORT = "yy-MM-dd";
    final public static String DATE_FORMAT_YMD_DASH = "yyyy-MM-dd";
    final public static String DATE_FORMAT_DOT = "yyyy.MM.dd";
    final public static String DATE_YMD_COMPACT = "yyyyMMdd";

    final public static String TIME_FORMAT_HM = "HH:mm";
    final public static String TIME_FORMAT_HMS = "HH:mm:ss";

    //返回毫秒
    public static long getTimestampFromParts(int year, int month, int monthDay, int hour, int minute, int second) {
        // The month is taken as 1-based, because the parts are joined into text and parsed with
        // yyyy-MM-dd. For example, (2021,3,5,8,0,0) builds "2021-3-5 8:0:0", which is March 5. A
        // parse failure leaves timestamp null, and Long.parseLong then throws, so the method
        // returns 0.
        SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_SECOND, Locale.CHINA);
        String timeStr = year + "-" + month + "-" + monthDay + " " + hour + ":" + minute + ":" + second;
        String timestamp = null;

        try {
            timestamp = String.valueOf(sdf.parse(timeStr).getTime()) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return Long.parseLong(timestamp);
        } catch (Exception e) {
            return 0l;
        }
    }

    /**
     * Both formatters use the default locale. A parse failure is logged and returns "".
     */
    public static String convertDateFormat(String oldDate, String oldFormat, String newFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(oldFormat);
        SimpleDateFormat newsdf = new SimpleDateFormat(newFormat);

        try {
            return newsdf.format(sdf.parse(oldDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * This reads the raw device clock and does not apply the server offset, unlike
     * getServerTimeAfterDays below.
     */
    public static long getMillisDaysAgo(int days) {
        Date date = new Date();
        date.setTime(date.getTime() - (long) days * ONE_DAY_MILLIS);
        return date.getTime();
    }

    public static long getServerTimeAfterDays(int days) {
        Date date = new Date();
        date.setTime(getServerTimeMillis() + (long) days * ONE_DAY_MILLIS);
        return date.getTime();
    }

    /**
     * It uses the same null-then-0 fallback as getTimestampFromParts. Only ParseException is
     * caught around the parse itself.
     */
    public static long parseTimestamp(String timeStr, String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        String timestamp = null;

        try {
            timestamp = String.valueOf(sdf.parse(timeStr).getTime()) ;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            return Long.parseLong(timestamp);
        } catch (Exception e) {
            return 0l;
        }
    }

    /**
     * The month is effectively 1-based. Calendar.MONTH counts from 0, so setting it to month and
     * stepping back one day from the 1st lands on the last day of the month before. For example,
     * (2021, 2) sets March 1, and the result is Feb 28 at 23:59:59, with milliseconds left from
     * the current time.
     */
    public static Date getLastDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        //设置年份
        cal.set(Calendar.YEAR, year);
        //设置月份
        cal.set(Calendar.MONTH, month);

        cal.set(Calendar.DATE, 1);//把日期设置为当月第一天
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE,59);
        cal.set(Calendar.SECOND,59);
        cal.add(Calendar.DATE, -1);//把日期回滚一天。

        return cal.getTime();
    }

    /**
     * A zero timestamp is treated as missing and shows "--".
     */
    public static String formatTime(long mtime, String format) {
        if(mtime ==0){
            return "--";
        }
        Date date = new Date(mtime);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    public static String formatRelativeTime(long mtime, String format, boolean ceil) {
        if(mtime ==0){
            return "--";
        }
        Date date = new Date(mtime);
        // Elapsed time uses the device clock and not server time. A future mtime gives a negative
        // value and falls into the first branch.
        long elapsed = currentTimeMillis() - mtime;

        // Under one hour shows "刚刚", under a day shows whole hours rounded up, and anything older
        // is formatted. The ceil flag is not read.
        if (elapsed < ONE_HOUR_MILLIS){
            return "刚刚";
        }else if(elapsed < ONE_DAY_MILLIS){
            // For example, 5,400,000 ms gives 2小时.
            return  (int) Math.ceil((double) elapsed/ONE_HOUR_MILLIS) + "小时";
        }else{
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(date);
        }
    }

    /**
     * Both strings must be epoch milliseconds. The bounds are exclusive and are checked against
     * server time. A blank or non-numeric bound returns false.
     */
    public static boolean isNowBetween(String start, String end){
        if(!StringUtils.isEmpty(start) && !StringUtils.isEmpty(end)){
            try{
                long startTime = Long.parseLong(start);
                long endTime = Long.parseLong(end);
                long now = getServerTimeMillis();

                if(now < endTime && now > startTime){
                    return true;
                }
            }catch(Exception e){
            }
        }

        return false;
    }

    @SuppressWarnings("deprecation")
    public static boolean isSameDay(long mtime1, long mtime2){
        Date date1 = new Date(mtime1);
        Date date2 = new Date(mtime2);

        // Year, month and day are compared in the default time zone, so two instants on different
        // calendar days there count as different days.
        return (date1.getYear() == date2.getYear()) && (date1.getMonth() == date2.getMonth()) && (date1.getDate() == date2.getDate());
    }

    //Test if the mtime is after start day(start hour/minute/second).
    @SuppressWarnings("deprecation")
    public static boolean isAfterTodayStart(long mtime) {
        // The cutoff is midnight of the current server-time day in the device time zone.
        // Milliseconds are not cleared, so the cutoff keeps the current millisecond part, and the
        // comparison is strict.
        long now = getServerTimeMillis();

        Date todayStart = new Date(now);
        todayStart.setHours(0);
        todayStart.setMinutes(0);
        todayStart.setSeconds(0);

        return mtime > todayStart.getTime();
    }

    public static boolean isWithinOneHour(long first, long second){
        // The difference is signed and the bound inclusive, so second earlier than first always
        // gives true. The same holds for the two methods below.
        return (second - first) <= ONE_HOUR_MILLIS;
    }

    public static boolean isWithinOneDay(long first, long second){
        return (second - first) <= ONE_DAY_MILLIS;
    }

    public static boolean isWithinTwoHours(long first, long second){
        return (second - first) <= TWO_HOURS_MILLIS;
    }

    public static long currentTimeMillis() {
        return new Date().getTime();
    }

    public static long getServerTimeMillis() {
        return currentTimeMillis() + serverTimeOffset;
     }

    static public void setServerTime(long serverTime){
        long now = currentTimeMillis();
        // For example, a server time of 1,000,500 against a device time of 1,000,000 stores an
        // offset of 500, and that is added to every later getServerTimeMillis.
        serverTimeOffset = serverTime - now ;
    }

    public static String padZero(int time) {
        // Only 0 through 9 are padded. Negative values are returned unchanged, for example -5
        // gives "-5".
        if (time >= 0 && time < 10) {
            return "0" + Integer.toString(time);
        } else {
            return "" + time;
        }
    }

    public static String formatMinutesSeconds(int seconds) {
        String time = "";

        // seconds / 60 is already integer division, so Math.round does not change it. For example,
        // 125 gives "02:05", and 6000 gives "100:00" because minutes are not capped.
        time += padZero(Math.round(seconds / 60));
        time += ":";
        time += padZero(seconds % 60);

        return time;
    }
}
