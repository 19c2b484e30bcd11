package com.pd.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters with the app key and secret of the HTTP config.
 */
public class SignUtils {

    public static final String KEY = "k";
    public static final String TIMESTAMP = "t";
    public static final String SIGN = "sign";

    /**
     * Adds the key and the timestamp, then "sign": the MD5 of every parameter as name=value,
     * sorted by name and joined by "&", followed by the secret. Parameters without a value are
     * left out.
     *
     * @param upperCase whether the sign is written in upper-case hex
     */
    public static Map<String, String> sign(boolean upperCase, String key, String secret, String timestamp,
                                           Map<String, String> params) {
        // The caller's map is copied, not changed. Key and timestamp overwrite params of the same
        // name. Any "sign" passed in is dropped so it never signs itself.
        Map<String, String> all = new HashMap<>(params);
        all.put(KEY, key);
        all.put(TIMESTAMP, timestamp);
        all.remove(SIGN);
        // TreeMap sorts the names for the signed text. It rejects a null key, which is one reason
        // null names are filtered out first.
        Map<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, String> param : all.entrySet()) {
            if (param.getKey() != null && param.getValue() != null) {
                signed.put(param.getKey(), param.getValue());
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : signed.entrySet()) {
            // Every pair ends with "&", so the secret follows straight after the last one.
            // Example: {b=2, a=1} with key K and timestamp 9 gives "a=1&b=2&k=K&t=9&" followed by
            // the secret.
            text.append(param.getKey()).append('=').append(param.getValue()).append('&');
        }
        String sign = org.apache.commons.codec.digest.DigestUtils.md5Hex(text.append(secret).toString());
        // The sign is added only after hashing, so it is not part of its own text.
        signed.put(SIGN, upperCase ? sign.toUpperCase() : sign);
        return signed;
    }
}
