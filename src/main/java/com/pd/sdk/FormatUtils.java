/*
 * Formats values for display. It masks a character range of a string, scales numbers into units of
 * ten thousand, and inserts separators into compact date and time digits. Both ten-thousand
 * methods round through roundToTwoDecimals. Empty strings produce "--" in the masking and
 * text-scaling methods.
 */
package com.pd.sdk;

/**
 * <p>数字格式化类</p>
 *
 */
public class FormatUtils {
	private static String roundToTwoDecimals(double value) {
		// Rounds half up at two decimals, for example 12.3456 * 100 = 1234.56, rounded to 1235,
		// then divided by 100 gives 12.35.
		double rounded = Math.round(value * 100.0) / 100.0;
		// Whole results drop the trailing ".0", so 3.0 prints as "3".
		if (rounded % 1 == 0) {
			return String.valueOf((long) rounded);
		}
		return String.valueOf(rounded);
	}

	// 将 [startHiddenPos, endHiddenPos) 区间的字符替换为 replaceStr
	public static String maskRangeWith(String data,int startHiddenPos,int endHiddenPos,String replaceStr) {
		int len = data.length();
		if (len == 0) {
			return "--";
		}
		// Masking happens only when the string has at least two characters and the end index fits.
		// Otherwise the input comes back unchanged. Callers must keep 0 ≤ start ≤ end.
		if (len != 1 && endHiddenPos <= len) {
			String result = data.substring(0, startHiddenPos);
			// Writes one copy of replaceStr per hidden character, so a multi-character replaceStr
			// makes the result longer than the input.
			for (int i = 0; i < endHiddenPos-startHiddenPos; i++) {
				result = result + replaceStr;
			}
			data = result + data.substring(endHiddenPos, len);
		}
		return data;
	}

	// 将 [startHiddenPos, endHiddenPos) 区间的字符替换为 *
	public static String maskRangeWithStars(String data, int startHiddenPos, int endHiddenPos) {
		int len = data.length();
		if (len == 0) {
			return "--";
		}
		// Same rule as maskRangeWith. For example "13812345678" with 3 and 7 becomes
		// "138****5678".
		if (len != 1 && endHiddenPos <= len) {
			String result = data.substring(0, startHiddenPos);
			for (int i = 0; i < endHiddenPos-startHiddenPos; i++) {
				result = result + "*";
			}
			data = result + data.substring(endHiddenPos, len);
		}
		return data;
	}
	public static String formatWan(double normalNum){
		// Uses strict greater-than, so exactly 10000 is not scaled and prints "10000", while
		// 123456 prints "12.35".
		if(normalNum > 10000){
			return roundToTwoDecimals(normalNum/10000);
		}
        return roundToTwoDecimals(normalNum);
	}
	// 小于一万时原样返回
	public static String formatWanText(String normalNum) {
	    if ("".equals(normalNum)) {
	        return "--";
	    }
		// Non-numeric text throws NumberFormatException.
		double value = Double.parseDouble(normalNum);
		if (value >= 10000) {
			return roundToTwoDecimals(value / 10000);
		}
		// Values below ten thousand keep their original text, so they are not rounded.
		return normalNum;
	}

	/*
	 * date yyyyMMdd 格式化为 yyyy-MM-dd
	 */
	public static String formatDate(int curDate) {
		String dateText = String.valueOf(curDate);
		// Only an eight-digit value is split 4-2-2 with hyphens. Any other length is returned as
		// plain digits.
		if (8 != dateText.length()) {
			return dateText;
		}
		String result = dateText.substring(0, 4) + "-";
		result += dateText.substring(4, 6) + "-";
		result += dateText.substring(6, 8);
		return result;
	}

	// HHmmss--->HH:mm:ss
	public static String formatTime(String curTime) {
		// A six-character string such as "093015" becomes "09:30:15". Other lengths pass through
		// untouched.
		if (6 != curTime.length()) {
			return curTime;
		}
		String result = curTime.substring(0, 2) + ":";
		result += curTime.substring(2, 4) + ":";
		result += curTime.substring(4, 6);
		return result;
	}

}
