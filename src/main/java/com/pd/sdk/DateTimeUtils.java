/*
 * Static helpers for converting, formatting and comparing dates and millisecond timestamps, with a
 * process-wide clock correction. setTimeOffset records how far a server timestamp is from the
 * local clock. getServerTime, getServerMillisAfterDays, isNowBetween and isAfterToday read that
 * shared offset; until it is set, the offset is 0 and they use local time. The parsing helpers
 * return 0 or an empty string on a parse error instead of throwing, and the formatters treat a
 * timestamp of 0 as missing and print "--". Every call builds its own SimpleDateFormat, so no
 * formatter state is shared between calls.
 */
package com.pd.sdk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date工具类
 */
public class DateTimeUtils {
    public static final int MILLIS_PER_MINUTE = 1000 * 60; // 1 minute = 60 seconds = 60 * 1000 ms
    public static final int MILLIS_PER_HOUR   = 60 * MILLIS_PER_MINUTE; // 1 hour = 60 minutes = 3600 * 1000 ms
    /**
     * 86,400,000 ms, which still fits in an int; products with a day count must be widened to
     * long, as the callers below do.
     */
    public static final int MILLIS_PER_DAY    = MILLIS_PER_MINUTE * 60 * 24;
    public static final int MILLIS_PER_TWO_HOURS    = 2 * MILLIS_PER_HOUR;

    public static final String PATTERN_DATE_MINUTE = "yyyy-MM-dd HH:mm";
    public static final String PATTERN_SHORT_DATE_MINUTE = "MM-dd HH:mm";
    public static final String PATTERN_HOUR_MINUTE = "HH:mm";
    public static final String PATTERN_DATE = "yyyy-MM-dd";
    public static final String PATTERN_TIME = "HH:mm:ss";
    public static final String PATTERN_DOT_DATE = "yyyy.MM.dd";
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String PATTERN_SHORT_DATE = "yy-MM-dd";
    public static final String PATTERN_YMD_COMPACT = "yyyyMMdd";// 紧凑型日期

    /**
     * Server time minus local time in milliseconds, written by setTimeOffset and shared by every
     * caller of getServerTime; starts at 0.
     */
    private static long timeOffset;

    /**
     * N天前的时间戳
     */
    public static long getMillisDaysAgo(int daysAgo) {
        Date date =new Date();
        // The cast keeps the multiplication in long; int would overflow after about 24
        // days.
        date.setTime(date.getTime()-(long) daysAgo*MILLIS_PER_DAY);

        return date.getTime();
    }

    /**
     * Parses dateString with oldFormat and prints it with newFormat, both in the default locale;
     * any failure, including text that does not match oldFormat, prints the trace and returns an
     * empty string.
     */
    public static String convertDateFormat(String dateString, String oldFormat, String newFormat) {
        SimpleDateFormat old = new SimpleDateFormat(oldFormat);
        SimpleDateFormat newf = new SimpleDateFormat(newFormat);
        try {
            Date oldDate = old.parse(dateString);
            return newf.format(oldDate);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Month and day go into the string unpadded, such as 3 rather than 03, which the numeric
     * fields of the pattern still parse. Month is 1-based here because it is parsed from text, not
     * set on a Calendar. A parse failure leaves result null, which toLongSafe turns into 0.
     */
    public static long toTimestamp(int year,int month,int day,int hour,int minute,int second){

        String result = null;
        SimpleDateFormat sdf = new SimpleDateFormat(DateTimeUtils.PATTERN_DATE_TIME, Locale.CHINA);
        String dateStr = year+"-"+month+"-"+day+" "+hour+":"+minute+":"+second;
        try {
            Date date = sdf.parse(dateStr);
            result = String.valueOf(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return StringUtils.toLongSafe(result);
    }

    /**
     * Returns the epoch milliseconds of dateString under format, or 0 when it does not parse, so 0
     * doubles as the error value.
     */
    public static long parseTimestamp(String dateString, String format) {
        String result = null;
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        try {
            Date date = sdf.parse(dateString);
            result = String.valueOf(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return StringUtils.toLongSafe(result);
    }

    /**
     * @return 本地时间戳
     */
    public static long currentTimeMillis() {

        return new Date().getTime();
    }

    /**
     * @return 使用服务器时间戳校正后的时间戳
     */
    public static long getServerTime() {
        // Local clock shifted by the offset from setTimeOffset; equals currentTimeMillis until
        // that has been called.
        return currentTimeMillis() + timeOffset;
    }

    /**
     * 传入秒数，转换为分：秒
     */
    public static String formatDuration(int second) {
        // Example: 125 seconds gives 125 / 60 = 2 and 125 % 60 = 5, so "02:05"; minute counts
        // above 99 print in full.
        return padTwoDigits(Math.round(second / 60)) + ":" + padTwoDigits(second % 60);
    }

    /**
     * 获取某月最后一天的最后一秒
     *
     * @param monthOfYear month属性，和日历中定义的一样，1月为1，12月为12
     */
    public static Date getMonthLastDay(int year, int monthOfYear) {
        // Calendar months are 0-based, so the 1-based monthOfYear selects the following month.
        // Setting day 1 at 23:59:59 and stepping back one day lands on the last day of the
        // requested month. Example: monthOfYear 2 sets index 2, which is March, and one day back
        // is the last day of February, leap years included. For 12, the lenient Calendar rolls
        // into January of the next year and then steps back.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.add(Calendar.DATE, -1);
        return calendar.getTime();
    }

    /**
     * 以服务器时间为基准，计算N天后的时间戳
     */
    public static long getServerMillisAfterDays(int days) {
        Date date = new Date();
        // Counts days as fixed 24-hour blocks added to the server-corrected current time.
        date.setTime(getServerTime() + (long) days*MILLIS_PER_DAY);
        return date.getTime();
    }

    /**
     * 格式化毫秒时间戳为可读字符串
     */
    public static String formatTime(long timeMillis, String pattern) {
        // 0 is treated as no timestamp and shown as "--".
        if(timeMillis == 0){
            return "--";
        }
        Date date = new Date(timeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }
    /**
     * 格式化、智能化毫秒时间戳为可读字符串
     *
     * @param abbr        显示方式（未使用）
     */
    public static String formatRelativeTime(long timeMillis, String pattern, boolean abbr) {
        if(timeMillis == 0){
            return "--";
        }
        Date date = new Date(timeMillis);
        // A timestamp in the future gives a negative duration and falls into the first branch.
        long dur = currentTimeMillis() - timeMillis;
        if(dur < MILLIS_PER_HOUR){
            return "刚刚";
        }else if(dur < MILLIS_PER_DAY) {
            // Whole hours rounded up, such as "3小时" for two and a half hours.
            return (int) Math.ceil((double) dur / MILLIS_PER_HOUR) + "小时";
        } else {
            return new SimpleDateFormat(pattern).format(date);
        }
    }


    /**
     * 判断现在是否在时间段内
     */
    public static boolean isNowBetween(String start, String end) {
        // Both bounds are epoch-millisecond strings; blank or unparseable input gives false.
        if(StringUtils.isEmpty(start) || StringUtils.isEmpty(end)){
            return false;
        }
        try {
            long startTime = Long.parseLong(start);
            long endTime = Long.parseLong(end);
            long now = getServerTime();
            // Bounds are exclusive, so a current time equal to start or end returns false.
            if (now < endTime && now > startTime) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * 判断两个时间戳是否处于同一天（忽略时分秒）
     */
    public static boolean isSameDay(long t1, long t2) {
        Date date1 = new Date(t1);
        Date date2 = new Date(t2);
        // Compares calendar fields in the default time zone, so two timestamps a few minutes apart
        // across local midnight fall on different days.
        return date1.getYear() == date2.getYear()
                && date1.getMonth() == date2.getMonth()
                && date1.getDate() == date2.getDate();
    }

    /**
     * 判断传入时间戳是否处于今日零点之后
     */
    public static boolean isAfterToday(long t1) {
        long nowLong = getServerTime();
        Date today = new Date(nowLong);
        // Midnight of the server-corrected current day in the default time zone; t1 must be
        // strictly later.
        today.setHours(0);
        today.setMinutes(0);
        today.setSeconds(0);
        return t1 > today.getTime();
    }

    public static void setTimeOffset(long timestamp) {
        // Example: if the server reports a time 1000 ms ahead of the local clock, the offset
        // becomes 1000 and getServerTime adds it back to each reading.
        timeOffset = timestamp - currentTimeMillis();
    }

    public static String padTwoDigits(int i) {
        // Pads only 0 to 9: 7 gives "07", 12 stays "12", and negative numbers are not padded.
        return (i >= 0 && i < 10) ? ("0" + Integer.toString(i)) : ("" + i);
    }

    public static boolean isWithinHour(long startTime, long endTime) {
        // Inclusive at exactly one hour; an end before the start gives a negative difference and
        // also returns true.
        return (endTime - startTime) <= MILLIS_PER_HOUR;
    }

    public static boolean isWithinDay(long startTime, long endTime) {
        // Same rule as isWithinHour with a 24-hour limit.
        return (endTime - startTime) <= MILLIS_PER_DAY;
    }

    public static boolean isWithinTwoHours(long startTime, long endTime) {
        // Same rule as isWithinHour with a two-hour limit.
        return (endTime - startTime) <= MILLIS_PER_TWO_HOURS;
    }

}
