/*
 * Static string helpers: colored spans for Android text, checks on 18-character ID numbers,
 * template and HTML paragraph replacement, null-safe comparison and emptiness tests, Map-to-JSON
 * conversion, and number parsing that returns 0 instead of throwing. isValidIdCard relies on
 * toIntSafe for the region prefix, and createColorSpanJoined builds its span through
 * createColorSpan. The class holds no state.
 */
package com.pd.sdk;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils {

    /**
     * Colors the characters from start up to start + count, end exclusive; EXCLUSIVE_EXCLUSIVE
     * keeps text later inserted at either edge uncolored.
     */
    public static SpannableStringBuilder createColorSpan(String string,int start,int count,int color){
        SpannableStringBuilder spanString = new SpannableStringBuilder(string);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        spanString.setSpan(span, start, start + count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return  spanString;
    }

    public static boolean isValidIdCard(String idCard) {
        if (idCard == "")
            return false;
        //18位身份证 最后一位可能为X
        if (idCard.length() != 18)
            return false;
        //省、直辖市代码表
        Map cityCode = new HashMap();
        cityCode.put(11, "北京");
        cityCode.put(12, "天津");
        cityCode.put(13, "河北");
        cityCode.put(14, "山西");
        cityCode.put(15, "内蒙古");
        cityCode.put(21, "辽宁");
        cityCode.put(22, "吉林");
        cityCode.put(23, "黑龙江");
        cityCode.put(31, "上海");
        cityCode.put(32, "江苏");
        cityCode.put(33, "浙江");
        cityCode.put(34, "安徽");
        cityCode.put(35, "福建");
        cityCode.put(36, "江西");
        cityCode.put(37, "山东");
        cityCode.put(41, "河南");
        cityCode.put(42, "湖北");
        cityCode.put(43, "湖南");
        cityCode.put(44, "广东");
        cityCode.put(45, "广西");
        cityCode.put(46, "海南");
        cityCode.put(50, "重庆");
        cityCode.put(51, "四川");
        cityCode.put(52, "贵州");
        cityCode.put(53, "云南");
        cityCode.put(54, "西藏");
        cityCode.put(61, "陕西");
        cityCode.put(62, "甘肃");
        cityCode.put(63, "青海");
        cityCode.put(64, "宁夏");
        cityCode.put(65, "新疆");
        cityCode.put(71, "台湾");
        cityCode.put(81, "香港");
        cityCode.put(82, "澳门");
        cityCode.put(91, "国外");

        // A non-numeric prefix parses to 0 via toIntSafe, and a prefix like "01" parses to 1;
        // neither is in the table, so the number is rejected.
        if (cityCode.get(toIntSafe(idCard.substring(0, 2))) == null)
            return false;

        //十八位加权因子
        Integer[] Wi = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1};

        Integer m = 0;
        // The first 17 characters must be digits; any other character fails at once.
        for (int i = 0; i < 17; i++) {
            if (idCard.charAt(i) < '0' || idCard.charAt(i) > '9')
                return false;
            Integer tempInt = idCard.charAt(i) - '0';
            m += tempInt * Wi[i];
        }
        if (idCard.charAt(17) == 'X' || idCard.charAt(17) == 'x') {
            m += 10 * Wi[17];
        } else {
            //第十八位是数字
            if (idCard.charAt(17) < '0' || idCard.charAt(17) > '9')
                return false;
            m += (idCard.charAt(17) - '0') * Wi[17];
        }
        // The check character carries weight 1 and X counts as 10, so the full weighted sum must
        // be 1 modulo 11. Example: if the first 17 digits weigh 35, then 35 % 11 = 2, and only X
        // works, since 35 + 10 = 45 and 45 % 11 = 1.
        if (m % 11 != 1)
            return false;
        return true;
    }

    public static String htmlToText(String html) {
        // Escaped and literal paragraph openers are dropped and closers become CRLF, so paragraphs
        // end up as lines; other tags stay in the text.
        html = html.replace("&lt;p&gt;", "");
        html = html.replace("&lt;/p&gt;", "\r\n");
        html = html.replace("<p>", "");
        html = html.replace("</p>", "\r\n");
        return html;
    }

    public static String formatPlaceholders(String format, Object... args) {
        int i = 0;
        for (Object e : args) {
            // Each {i} is replaced by args[i].toString() everywhere it occurs, in index order over
            // the already-replaced text. Example: "{0}-{1}-{0}" with ("a", 5) gives "a-5-a".
            format = format.replace("{" + i + "}", e.toString());
            i++;
        }
        return format;
    }

    public static boolean isAdult(String idCard) {
        if (idCard.length() == 18) {
            // Characters 7 to 14 hold the birth date as yyyyMMdd.
            String birthdayStr = idCard.substring(6, 14);
            Integer year = Integer.parseInt(birthdayStr.substring(0, 4));
            Integer month = Integer.parseInt(birthdayStr.substring(4, 6), 10);
            Integer day = Integer.parseInt(birthdayStr.substring(6, 8));
            Calendar calendar = Calendar.getInstance();
            Integer cYear = calendar.get(Calendar.YEAR);
            Integer cMonth = calendar.get(Calendar.MONTH) + 1;
            Integer cDay = calendar.get(Calendar.DATE);
            // Compared with today's local date, a year gap over 18 is adult. With a gap of exactly
            // 18, the birthday month and day must have been reached, so the 18th birthday itself
            // counts. Lengths other than 18 return false.
            if ((cYear - year) > 18)
                return true;
            else if ((cYear - year) == 18) {
                if ((cMonth - month) > 0)
                    return true;
                else if ((cMonth - month) == 0 && ((cDay - day) >= 0))
                    return true;
            }
        }
        return false;
    }

    public static boolean equalsNullSafe(String s1, String s2) {
        // Two nulls are equal; a single null never equals a string.
        if (s1 == null && s2 == null) {
            return true;
        } else if (s1 == null) {
            return false;
        } else if (s2 == null) {
            return false;
        } else {
            return s1.equals(s2);
        }
    }


    /**
     * True when the target version names the current one, e.g. "2.8" for "2.8.0".
     */
    public static boolean isMatchVersion(String target, String current) {
        // A null, empty or whitespace-only target returns false without comparing.
        return isNotEmpty(target) && VersionUtil.compareVersion(target, current) == 0;
    }

    public static boolean isEmpty(String str) {

        // Whitespace-only strings count as empty.
        return str == null || "".equals(str.trim());
    }

    public static boolean isNotEmpty(String str) {

        return str != null && !"".equals(str.trim());
    }


    public static String mapToJson(Map<String, Object> json) {

        // A null or empty map gives an empty string, not "{}".
        if (json == null || json.isEmpty()) {

            return "";

        }

        JSONObject object = new JSONObject();

        try {

            for (Map.Entry<String, Object> entry : json.entrySet()) {

                // With Android's JSONObject, a null value removes the key instead of storing it.
                object.put(entry.getKey(), entry.getValue());

            }

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();

        }

        // If a put fails, the trace is printed and the entries added before it are still returned.
        return object.toString();

    }


    public static SpannableStringBuilder createColorSpanJoined(String str1,String str2,String str3,int color){
        int str1Length = str1.length();
        int str2Length = str2.length();
        String newString = str1+str2+str3;
        // Only str2 is colored. Example: ("Pay ", "10", " now") colors indices 4 and 5.
        return createColorSpan(newString,str1Length,str2Length,color);
    }

    /**
     * Any failure, including null or blank input, returns 0, so 0 also stands for an unparseable
     * value; the float, long and int variants below follow the same rule.
     */
    public static double toDoubleSafe(String str){
        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
            return 0;
        }
    }
    public static float toFloatSafe(String str){
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
            return 0;
        }
    }
    public static long toLongSafe(String str){
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            return 0;
        }
    }
    public static int toIntSafe(String str){
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }
}
