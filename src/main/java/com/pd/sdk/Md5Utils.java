/*
 * Computes lower-case hex MD5 digests of byte arrays, of strings encoded as UTF-8, and of files.
 * md5String encodes its text and hands the bytes to md5. md5File feeds the file to one digest in 4
 * KB reads, so the whole file is never held in memory at once. Failures differ by method: md5 and
 * md5String throw an unchecked exception, while md5File prints the error and returns null.
 */
package com.pd.sdk;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import org.bouncycastle.util.encoders.Hex;

public class Md5Utils {

    /**
     * 对字节数组生成MD5摘要
     *
     * @param source 字节数组
     * @return MD5摘要
     */
    public static String md5(byte[] source) {
        try {
            final MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The hex form (lower case) comes from Hex; an MD5 digest is always 16 bytes.
            return Hex.toHexString(md5.digest(source));
        } catch (Exception e) {
            // Checked errors such as NoSuchAlgorithmException are rethrown unchecked, so callers
            // need no try block.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * 对字符串生成MD5摘要，编码utf-8
     *
     * @param text 字符串
     * @return MD5摘要
     */
    public static String md5String(String text) {
        // Null, empty or whitespace-only text returns null instead of a digest; for example "  "
        // gives null.
        if (text == null || text.trim().length() < 1) {
            return null;
        }
        try {
            // Every Java platform must support UTF-8, so the catch below should not be reached in
            // practice.
            return md5(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * 对文件(体积大的)生成MD5摘要
     *
     * @param filePath 文件路径
     * @return MD5摘要
     */
    public static String md5File(String filePath) {
        int len;
        byte[] buffer = new byte[1024 * 4];
        // Stays null if opening, reading or digesting fails, so a bad path yields null rather than
        // an exception.
        String result = null;
        BufferedInputStream bis = null;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            bis = new BufferedInputStream(new FileInputStream(filePath));
            // read returns -1 at end of stream; only the len bytes just read are digested, so a
            // short final chunk does not add stale bytes left from the previous read.
            while ((len = bis.read(buffer)) > 0) {
                messagedigest.update(buffer, 0, len);
            }
            bis.close();
            result = Hex.toHexString(messagedigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on the failure path as well.
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
