package com.pd.sdk;

/**
 * The app's request signer: the given "key=value&..." params plus appkey and timestamp (server
 * time), signed with an MD5 signcode over the sorted params (SignCodeUtils); the secret takes part
 * when useS is "1" or "true".
 */
public class SdkDataProvider implements CipherProvider {

    @Override
    public String encrypt(String data) {
        // Returns null for a null, empty or blank input, because md5Upper does.
        return SignCodeUtils.md5Upper(data);
    }

    /**
     * All six signing methods give the same result for the same input.
     */
    @Override
    public String signParams(String appKey, String secret, String params, String useS) {
        return signed(appKey, secret, params, useS);
    }

    @Override
    public String sign(String appKey, String secret, String params, String useS) {
        return signed(appKey, secret, params, useS);
    }

    @Override
    public String signWithSecret(String appKey, String secret, String params, String useS) {
        return signed(appKey, secret, params, useS);
    }

    @Override
    public String signAlt(String appKey, String secret, String params, String useS) {
        return signed(appKey, secret, params, useS);
    }

    @Override
    public String buildChecksum(String appKey, String secret, String params, String useS) {
        return signed(appKey, secret, params, useS);
    }

    @Override
    public String buildToken(String appKey, String secret, String params, String useS) {
        return signed(appKey, secret, params, useS);
    }

    private String signed(String appKey, String secret, String params, String useS) {
        // Only "1" or "true" select the secret. Any other value, including null, signs with an
        // empty key.
        String key = "1".equals(useS) || "true".equals(useS) ? secret : "";
        // The params are parsed, then given appkey, timestamp and signcode, then written back out.
        // The server time is read on every call, so two calls with the same params give different
        // results.
        return RequestHelper.toParamString(SignCodeUtils.addCommonParams(appKey, key,
                String.valueOf(DateUtils.getServerTimeMillis()), RequestHelper.fromParamString(params)));
    }
}
