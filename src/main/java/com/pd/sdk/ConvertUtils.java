/*
 * Static helpers for turning server text into display values: highlighting tagged keywords as
 * colored spans, flattening a map into a JSON-like string, and parsing numbers with a zero
 * fallback. Each method is independent and stateless, so callers may use any of them in any order.
 */
package com.pd.sdk;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.util.Iterator;
import java.util.Map;

public class ConvertUtils {

    static public SpannableStringBuilder highlightText(Context context, String oldStr, int colorRes){
        // Splitting on either tag puts the text inside each em pair at the odd indices. For
        // example, "a<em>b</em>c" gives ["a","b","c"], and only "b" is colored.
        String[] keyWords = oldStr.split("<em>|</em>");
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        for (int i =0;i < keyWords.length;i++){
            if(1 == i%2){
                ssb.append(StringUtils.createColorSpanJoined("", keyWords[i],"", context.getResources().getColor(colorRes)));
            }else{
                ssb.append(keyWords[i]);
            }
        }

        return ssb;
    }

    static public String mapToJson(Map map){
        // A null or empty map returns "{}" early. This also keeps the comma trimming below from
        // running on a string that has no comma.
        if(null == map || map.isEmpty() || map.size() ==0){
            return "{}";
        }

        String jsonStr = "{";
        // The raw map is read as String entries, so keys and values of other types are rendered
        // through string concatenation.
        Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            jsonStr += ("\'" + entry.getKey() + "\':");
            jsonStr += ("\'" + entry.getValue() + "\',");
        }

        // This cuts the trailing comma left by the last entry. For example, {'k':'v',} becomes
        // {'k':'v'}.
        jsonStr = jsonStr.substring(0,jsonStr.lastIndexOf(",")) + "}";
        return jsonStr;
    }

    /**
     * Null or malformed input is caught and yields 0, so a result of 0 cannot be told apart from a
     * failure. The same holds for toFloat, toLong and toInt.
     */
    public static double toDouble(String string) {
        try{
            return Double.parseDouble(string);
        }catch (Exception e){
            return 0.0d;
        }
    }

    public static float toFloat(String string) {
        try{
            return Float.parseFloat(string);
        }catch (Exception e){
            return 0.0f;
        }
    }

    public static long toLong(String string) {
        try{
            return Long.parseLong(string);
        }catch (Exception e){
            return 0;
        }
    }

    public static int toInt(String string) {
        try{
            return Integer.parseInt(string);
        }catch (Exception e){
            return 0;
        }
    }
}
