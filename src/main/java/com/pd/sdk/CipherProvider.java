package com.pd.sdk;

/**
 * Contract for encryption and signing. Each signing method takes the app key, the secret, the
 * serialized params and the useS flag, and returns its result as a string.
 */
public interface CipherProvider {
  String encrypt(String data);

  String signParams(String appKey, String secret, String params, String useS);

  String sign(String appKey, String secret, String params, String useS);

  String signWithSecret(String appKey, String secret, String params, String useS);

  String signAlt(String appKey, String secret, String params, String useS);

  String buildChecksum(String appKey, String secret, String params, String useS);

  String buildToken(String appKey, String secret, String params, String useS);
}
