/*
 * Computes SM3 digests with the Bouncy Castle SM3Digest of a string encoded in a caller-named
 * charset. One method returns the raw digest bytes and the other returns them as hex text.
 */
package com.pd.sdk;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.util.encoders.Hex;

public class DigestUtils {
	/**
	 * 返回串的摘要，返回字节数组
	 * 
	 * @param str 原串
	 * @param charset 原字符编码
	 */
	public static byte[] digestBytes(String str, String charset) throws Exception {
		SM3Digest md = new SM3Digest();
		// An unknown charset name makes getBytes throw, and the throws Exception clause passes
		// that to the caller.
		byte[] bytes = str.getBytes(charset);
		md.update(bytes, 0, bytes.length);

		// SM3 produces a 32-byte digest, so the buffer is sized from the digest itself rather than
		// fixed.
		byte[] digest = new byte[md.getDigestSize()];
		md.doFinal(digest, 0);
		return digest;
	}

	/**
	 * 返回串的摘要，返回16进制
	 * 
	 * @param str 原串
	 * @param charset 原字符编码
	 */
	public static String digestHex(String str, String charset) throws Exception {
		SM3Digest md = new SM3Digest();
		byte[] bytes = str.getBytes(charset);
		md.update(bytes, 0, bytes.length);

		byte[] digest = new byte[md.getDigestSize()];
		md.doFinal(digest, 0);
		// Hex.toHexString writes two lowercase hex characters per byte, so the 32-byte digest
		// becomes 64 characters.
		return Hex.toHexString(digest);
	}
	
	
}
