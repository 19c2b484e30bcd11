package com.pd.sdk;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.util.encoders.Hex;

public class DigestUtils {
	/**
	 * 返回串的摘要，返回字节数组
	 * 
	 * @param str 原串
	 * @param code 原字符编码
	 */
	public static byte[] digestBytes(String str, String code) throws Exception {
		SM3Digest md = new SM3Digest();
		byte[] bytes = str.getBytes(code);
		md.update(bytes, 0, bytes.length);

		byte[] b2 = new byte[md.getDigestSize()];
		md.doFinal(b2, 0);
		return b2;
	}

	/**
	 * 返回串的摘要，返回16进制
	 * 
	 * @param str 原串
	 * @param code 原字符编码
	 */
	public static String digestHex(String str, String code) throws Exception {
		SM3Digest md = new SM3Digest();
		byte[] bytes = str.getBytes(code);
		md.update(bytes, 0, bytes.length);

		byte[] b2 = new byte[md.getDigestSize()];
		md.doFinal(b2, 0);
		return Hex.toHexString(b2);
	}
	
	
}
