package com.pd.sdk;

/**
 * Contract for encryption and signing. Each build method takes three strings plus serialized
 * params and returns its result as a string.
 */
public interface CipherProvider {
  String encrypt(String data);

  String signParams(String s, String s1, String s2, String params);

  String sign(String s, String s1, String s2, String params);

  String signWithSecret(String s, String s1, String s2, String params);

  String signAlt(String s, String s1, String s2, String params);

  String buildChecksum(String s, String s1, String s2, String params);

  String buildToken(String s, String s1, String s2, String params);
}
