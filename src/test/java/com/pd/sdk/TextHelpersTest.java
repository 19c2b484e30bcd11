/*
 * Checks the text helpers: dates measured against a settable server clock, and timestamp building,
 * parsing and formatting, including pre-2000 dates and relative hours. It also covers number, size
 * and masking formats, ID card validation, and colouring of em-marked text.
 */
package com.pd.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Dates, strings and display formatting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextHelpersTest {

    @Test
    public void datesFollowTheServerClock() {
        long day = DateUtils.ONE_DAY_MILLIS;
        long now = DateUtils.currentTimeMillis();
        // Moving the server clock two days ahead makes "now" fall at now + 2 days for
        // isNowBetween.
        DateUtils.setServerTime(now + 2 * day);
        try {
            // now + 2d lies inside (now + d, now + 3d) but after (now - d, now + d), and an empty
            // start bound is expected to give false.
            assertTrue(DateUtils.isNowBetween("" + (now + day), "" + (now + 3 * day)));
            assertFalse(DateUtils.isNowBetween("" + (now - day), "" + (now + day)));
            assertFalse(DateUtils.isNowBetween("", "" + (now + 3 * day)));
        } finally {
            // Reset in finally so the shifted clock cannot leak into other tests, even when an
            // assert fails.
            DateUtils.setServerTime(DateUtils.currentTimeMillis());
        }
        // Months are 1-based: 3 formats as March, "-03".
        long t = DateUtils.getTimestampFromParts(2024, 3, 5, 8, 9, 10);
        assertEquals("2024-03-05 08:09:10", DateUtils.formatTime(t, DateUtils.DATETIME_FORMAT_SECOND));
        // A zero timestamp is shown as "--" rather than as a date.
        assertEquals("--", DateUtils.formatTime(0, DateUtils.DATETIME_FORMAT_SECOND));
    }

    @Test
    public void timestampsBefore2001AndHoursAgo() {
        String f = DateUtils.DATETIME_FORMAT_SECOND;
        // Both DateUtils and DateTimeUtils must round-trip a time just before 2000, both when
        // building it from parts and when parsing it.
        assertEquals("1999-12-31 23:59:58", DateUtils.formatTime(DateUtils.getTimestampFromParts(1999, 12, 31, 23, 59, 58), f));
        assertEquals("1999-12-31 23:59:58", DateUtils.formatTime(DateUtils.parseTimestamp("1999-12-31 23:59:58", f), f));
        assertEquals("1999-12-31 23:59:58", DateTimeUtils.formatTime(DateTimeUtils.toTimestamp(1999, 12, 31, 23, 59, 58), f));
        assertEquals("1999-12-31 23:59:58", DateTimeUtils.formatTime(DateTimeUtils.parseTimestamp("1999-12-31 23:59:58", f), f));
        long ninetyMinutesAgo = DateUtils.currentTimeMillis() - 90 * 60 * 1000;
        // 90 minutes ago is expected to read as 2 hours, rounded up.
        assertEquals("2小时", DateUtils.formatRelativeTime(ninetyMinutesAgo, f, true));
        assertEquals("2小时", DateTimeUtils.formatRelativeTime(ninetyMinutesAgo, f, true));
    }

    @Test
    public void numbersSizesAndIdsFormatted() {
        // Indexes 6 to 13 become eight stars, so the first six and last four of the 18 characters
        // stay.
        assertEquals("110101********1234", FormatUtils.maskRangeWithStars("110101199003071234", 6, 14));
        // 123456 / 10000 = 12.3456, shown to two places as 12.35, while 9999 stays as it is.
        assertEquals("12.35", FormatUtils.formatWanText("123456"));
        assertEquals("9999", FormatUtils.formatWanText("9999"));
        assertEquals("2024-03-05", FormatUtils.formatDate(20240305));
        assertEquals("08:09:10", FormatUtils.formatTime("080910"));
        // 1025 bytes is just over 1 KB yet shows as 2KB, rounded up with no decimals. Megabytes
        // get two decimals, and 512 stays in bytes.
        assertEquals("2KB", StringHelper.formatFileSize(1025));
        assertEquals("3.00MB", StringHelper.formatFileSize(3 * 1024 * 1024));
        assertEquals("512B", StringHelper.formatFileSize(512));
    }

    @Test
    public void idCardChecksum() {
        // The X check character is accepted. The same number ending in 1 fails, and so do a
        // changed first digit and letters in the prefix.
        assertTrue(StringUtils.isValidIdCard("11010519491231002X"));
        assertFalse(StringUtils.isValidIdCard("110105194912310021"));
        assertFalse(StringUtils.isValidIdCard("10010519491231002X"));
        assertFalse(StringUtils.isValidIdCard("AB010519491231002X"));
    }

    @Test
    public void highlightColoursOnlyTheEmText() {
        SpannableStringBuilder text = ConvertUtils.highlightText(
                RuntimeEnvironment.getApplication(), "a<em>bc</em>d", android.R.color.black);
        assertEquals("abcd", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, 4, ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // The tags are removed, and the span covers [1, 3), the "bc" between them.
        assertArrayEquals(new int[]{1, 3}, new int[]{text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])});
        assertEquals(Color.BLACK, spans[0].getForegroundColor());
        // Map keys and values are written with single quotes.
        assertEquals("{'k':'v'}", ConvertUtils.mapToJson(Collections.singletonMap("k", "v")));
    }
}
