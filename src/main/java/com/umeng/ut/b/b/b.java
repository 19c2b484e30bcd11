/*
 * Parses a JSON reply string into a b holding its integer code. When the reply's data object
 * carries both id and d_ts, it passes that pair on. A helper judges whether a code means success.
 */
package com.umeng.ut.b.b;

import com.umeng.ut.a.a_2;

import org.json.JSONObject;

public class b {

    public int d_4 = -1;
    public static b a(String str){
        b bizResponse = new b();
        try{
            JSONObject jsonObject = new JSONObject(str);
            if(jsonObject.has("code")) {
                bizResponse.d_4 = jsonObject.getInt("code");
            }
            if(jsonObject.has("data")){
                JSONObject obj = jsonObject.getJSONObject("data");
                if(obj != null && obj.has("id") && obj.has("d_ts")){
                    String id = obj.getString("id");
                    long d_ts = obj.getLong("d_ts");
                    d.a(a_2.a().a_5()).a(id, d_ts);
                }
            }
            com.umeng.ut.a.c.e.a("BizResponse", "content", str);
        }catch (Throwable throwable){
            com.umeng.ut.a.c.e.a("", throwable.toString());
        }
        return bizResponse;
    }

    /**
     * Accepts non-negative codes except 10012, so the default -1 counts as failure.
     */
    public static boolean a(int code){
        return (code >= 0 && code != 10012);
    }
}
