/*
 * Models a push token record made of an integer type, a token name and a token, and converts it to
 * and from one stored string. That string is the type, a '+', then a JSON object with "name" and
 * "token" keys. save writes it through MixPushPrefs and load reads it back through parse. Null or
 * invalid records are saved as an empty string, and parse returns null for empty or malformed
 * input instead of throwing.
 */
package com.pd.sdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage {
    private int type;
    private String token;
    private String name;

    private static final String KEY_TOKEN = "token";
    private static final String KEY_NAME = "name";


    /**
     * Parameter order is type, name, token, while the fields are declared type, token, name.
     */
    public PushMessage(int type, String tokenName, String token) {
        this.type = type;
        this.token = token;
        this.name = tokenName;
    }

    public static PushMessage parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        // Splits at the first '+'. Example: "3+{\"name\":\"a\",\"token\":\"b\"}" yields type 3,
        // name a, token b.
        int index = data.indexOf('+');
        if (index == -1) {
            return null;
        }
        int type;
        try {
            // Anything Integer.parseInt rejects, including the empty prefix in "+{...}", returns
            // null.
            type = Integer.parseInt(data.substring(0, index));
        } catch (Throwable e) {
            return null;
        }
        index++;
        // A string ending in '+' has no JSON part and is rejected here.
        if (index == data.length()) {
            return null;
        }

        String jsonText = data.substring(index);
        JSONObject json = null;
        try {
            json = new JSONObject(jsonText);
            String tokenName = json.getString(KEY_NAME);
            String token = json.getString(KEY_TOKEN);
            // Parsed records are not checked with isValid, so a type of 0 or an empty name or
            // token can come back.
            return new PushMessage(type, tokenName, token);
        } catch (JSONException e) {
        }
        return null;
    }

    public static PushMessage load() {
        return parse(MixPushPrefs.getToken());
    }

    public static void save(PushMessage data) {
        MixPushPrefs.setToken(serialize(data));
    }

    private static String serialize(PushMessage data) {
        // An empty result keeps the stored value a string, and parse maps an empty string back to
        // null.
        if (data == null || !data.isValid()) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_NAME, data.name);
            json.put(KEY_TOKEN, data.token);
        } catch (JSONException e) {
            return "";
        }

        return data.type + "+" + json.toString();
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /**
     * A record needs a non-zero type and a non-empty token and name; save stores only such
     * records.
     */
    public boolean isValid() {
        return this.type != 0 && !TextUtils.isEmpty(this.token) && !TextUtils.isEmpty(this.name);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PushMessage)) {
            return false;
        }
        PushMessage other = (PushMessage) obj;
        return this.type == other.type && TextUtils.equals(this.token, other.token) && TextUtils.equals(this.name, other.name);
    }

    @Override
    public int hashCode() {
        // Every invalid record hashes to -1, which stays consistent with equals because equal
        // records have the same validity.
        if (!this.isValid()) {
            return -1;
        }

        // Example: a record of type 2 hashes to the two string hashes plus 2, with int overflow
        // wrapping.
        return this.token.hashCode() + this.name.hashCode() + this.type;
    }

    @Override
    public String toString() {
        return "type " + type + " tokenName " + this.name + " token " + this.token;

    }
}
