/*
 * Holds an XMP date-time as separate fields from year to nanosecond, plus flags recording whether
 * a date, a time and a zone were given. ISO8601Converter parses text into it through the setters,
 * which clamp values and raise the flags, and renders it back for getISO8601String and toString.
 * getCalendar rebuilds a purely Gregorian Calendar from the fields, and compareTo uses that
 * calendar to order values by instant.
 */
package com.pd.sdk;

import com.adobe.xmp.XMPDateTime;
import com.adobe.xmp.XMPException;
import com.adobe.xmp.impl.ISO8601Converter;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarDateTime implements XMPDateTime
{
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    private int nanoSecond;
    private TimeZone timeZone;
    /**
     * Raised by the year, month and day setters and by the Calendar and Date constructors.
     */
    private boolean hasDate;
    /**
     * Raised by the time setters and by setTimeZone, so a zone always implies a time.
     */
    private boolean hasTime;
    private boolean hasTimeZone;
    
    /**
     * Empty value: all fields zero, no zone and all flags false.
     */
    public CalendarDateTime() {
        this.year = 0;
        this.month = 0;
        this.day = 0;
        this.hour = 0;
        this.minute = 0;
        this.second = 0;
        this.timeZone = null;
        this.hasDate = false;
        this.hasTime = false;
        this.hasTimeZone = false;
    }
    
    public CalendarDateTime(final String iso8601String) throws XMPException {
        this.year = 0;
        this.month = 0;
        this.day = 0;
        this.hour = 0;
        this.minute = 0;
        this.second = 0;
        this.timeZone = null;
        this.hasDate = false;
        this.hasTime = false;
        this.hasTimeZone = false;
        // ISO8601Converter.parse fills the fields through the setters, so their clamping applies. It
        // throws XMPException on bad input.
        ISO8601Converter.parse(iso8601String, this);
    }
    
    public CalendarDateTime(final Calendar calendar) {
        this.year = 0;
        this.month = 0;
        this.day = 0;
        this.hour = 0;
        this.minute = 0;
        this.second = 0;
        this.timeZone = null;
        this.hasDate = false;
        this.hasTime = false;
        this.hasTimeZone = false;
        final Date time = calendar.getTime();
        final TimeZone timezone = calendar.getTimeZone();
        final GregorianCalendar gregCal = (GregorianCalendar)Calendar.getInstance(Locale.US);
        // A cutover at Long.MIN_VALUE makes the calendar purely Gregorian, so dates before 1582
        // are not read as Julian. MONTH is zero-based, hence +1.
        gregCal.setGregorianChange(new Date(Long.MIN_VALUE));
        gregCal.setTimeZone(timezone);
        gregCal.setTime(time);
        this.year = gregCal.get(Calendar.YEAR);
        this.month = gregCal.get(Calendar.MONTH) + 1;
        this.day = gregCal.get(Calendar.DAY_OF_MONTH);
        this.hour = gregCal.get(Calendar.HOUR_OF_DAY);
        this.minute = gregCal.get(Calendar.MINUTE);
        this.second = gregCal.get(Calendar.SECOND);
        // Milliseconds are scaled to nanoseconds, e.g. 250 ms gives 250000000.
        this.nanoSecond = gregCal.get(Calendar.MILLISECOND) * 1000000;
        this.timeZone = gregCal.getTimeZone();
        this.hasTimeZone = true;
        this.hasTime = true;
        this.hasDate = true;
    }
    
    public CalendarDateTime(final Date date, final TimeZone zone) {
        this.year = 0;
        this.month = 0;
        this.day = 0;
        this.hour = 0;
        this.minute = 0;
        this.second = 0;
        this.timeZone = null;
        this.hasDate = false;
        this.hasTime = false;
        this.hasTimeZone = false;
        // Unlike the Calendar constructor, this calendar keeps the default Julian cutover, so
        // instants before that cutover yield Julian field values.
        final GregorianCalendar calendar = new GregorianCalendar(zone);
        calendar.setTime(date);
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
        this.second = calendar.get(Calendar.SECOND);
        this.nanoSecond = calendar.get(Calendar.MILLISECOND) * 1000000;
        this.timeZone = zone;
        this.hasTimeZone = true;
        this.hasTime = true;
        this.hasDate = true;
    }
    
    @Override
    public int getMonth() {
        return this.month;
    }
    
    @Override
    public int getYear() {
        return this.year;
    }
    
    @Override
    public void setTimeZone(final TimeZone zone) {
        // Also marks the value as having a time; hasDate is left unchanged.
        this.timeZone = zone;
        this.hasTime = true;
        this.hasTimeZone = true;
    }
    
    @Override
    public int getDay() {
        return this.day;
    }
    
    @Override
    public boolean hasDate() {
        return this.hasDate;
    }
    
    @Override
    public boolean hasTime() {
        return this.hasTime;
    }
    
    @Override
    public void setMinute(final int minute) {
        // Negative input is made positive before capping: -5 becomes 5 and 75 becomes 59.
        this.minute = Math.min(Math.abs(minute), 59);
        this.hasTime = true;
    }
    
    @Override
    public void setSecond(final int second) {
        this.second = Math.min(Math.abs(second), 59);
        this.hasTime = true;
    }
    
    @Override
    public void setDay(final int dayOfMonth) {
        // Clamped to 1..31 whatever the month, so day 31 in February is kept; the lenient calendar
        // in getCalendar then rolls it into March.
        if (dayOfMonth < 1) {
            this.day = 1;
        }
        else if (dayOfMonth > 31) {
            this.day = 31;
        }
        else {
            this.day = dayOfMonth;
        }
        this.hasDate = true;
    }
    
    @Override
    public void setYear(final int year) {
        // The absolute value is capped at 9999, e.g. -50 becomes 50.
        this.year = Math.min(Math.abs(year), 9999);
        this.hasDate = true;
    }
    
    @Override
    public void setHour(final int hour) {
        // Clamped the same way into 0..23, e.g. 30 becomes 23.
        this.hour = Math.min(Math.abs(hour), 23);
        this.hasTime = true;
    }
    
    @Override
    public String getISO8601String() {
        return ISO8601Converter.render(this);
    }
    
    @Override
    public int getHour() {
        return this.hour;
    }
    
    @Override
    public int compareTo(final Object dt) {
        // Compares instants through getCalendar and breaks millisecond ties by nanoSecond. dt must
        // be an XMPDateTime.
        final long thisTime = this.getCalendar().getTimeInMillis();
        final long otherTime = ((XMPDateTime)dt).getCalendar().getTimeInMillis();
        final long diff = thisTime - otherTime;
        if (diff == 0L) {
            // Example: two values in the same millisecond, with nanoSecond 5000100 and 5000000,
            // give 1.
            final int nanoDiff = this.nanoSecond - ((XMPDateTime)dt).getNanoSecond();
            return (int)Math.signum((double)nanoDiff);
        }
        // signum keeps only the sign, so the result is -1, 0 or 1 even when the gap does not fit
        // in an int.
        return (int)Math.signum((double)diff);
    }
    
    @Override
    public int getNanoSecond() {
        return this.nanoSecond;
    }
    
    @Override
    public Calendar getCalendar() {
        // Every field from YEAR to MILLISECOND is set, so the current time that getInstance starts
        // from does not remain in the result. Without a zone, the default zone applies, and
        // nanoseconds below a millisecond are dropped.
        final GregorianCalendar cal = (GregorianCalendar)Calendar.getInstance(Locale.US);
        cal.setGregorianChange(new Date(Long.MIN_VALUE));
        if (this.hasTimeZone) {
            cal.setTimeZone(this.timeZone);
        }
        cal.set(Calendar.YEAR, this.year);
        cal.set(Calendar.MONTH, this.month - 1);
        cal.set(Calendar.DAY_OF_MONTH, this.day);
        cal.set(Calendar.HOUR_OF_DAY, this.hour);
        cal.set(Calendar.MINUTE, this.minute);
        cal.set(Calendar.SECOND, this.second);
        cal.set(Calendar.MILLISECOND, this.nanoSecond / 1000000);
        return cal;
    }
    
    @Override
    public int getMinute() {
        return this.minute;
    }
    
    @Override
    public int getSecond() {
        return this.second;
    }
    
    @Override
    public TimeZone getTimeZone() {
        return this.timeZone;
    }
    
    @Override
    public void setMonth(final int month) {
        // Clamped to 1..12; getCalendar subtracts 1 for the zero-based Calendar.MONTH.
        if (month < 1) {
            this.month = 1;
        }
        else if (month > 12) {
            this.month = 12;
        }
        else {
            this.month = month;
        }
        this.hasDate = true;
    }
    
    @Override
    public void setNanoSecond(final int nanoSecond) {
        // Stored as given, without clamping.
        this.nanoSecond = nanoSecond;
        this.hasTime = true;
    }
    
    @Override
    public boolean hasTimeZone() {
        return this.hasTimeZone;
    }
    
    @Override
    public String toString() {
        return this.getISO8601String();
    }
}
