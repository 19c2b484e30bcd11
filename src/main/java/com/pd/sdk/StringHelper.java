/*
 * Static string helpers: one-sided trimming, UTF-8 conversion, UUID strings, and file-URL parsing.
 * getMimeType lower-cases the URL, then relies on getFileExtension, which returns "" for anything
 * it will not accept as an extension.
 */
package com.pd.sdk;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class StringHelper {

	/**
	 * 去除字符串尾部的空白
	 * 
	 * @param s 字符串
	 * @return String
	 */
	public static String trimRight(String s) {
		if (TextUtils.isEmpty(s)) {
			return s;
		}
		int len = s.length();
		int st = 0;
		char[] val = s.toCharArray();
		// Any char <= ' ' (space or control) counts as whitespace, as in String.trim; st stays 0,
		// so only the tail is cut, and "  " becomes "".
		while ((st < len) && (val[len - 1] <= ' ')) {
			len--;
		}
		return (len < s.length()) ? s.substring(st, len) : s;
	}

	/**
	 * 去除字符串头部的空白
	 * 
	 * @param s 字符串
	 * @return string
	 */
	public static String trimLeft(String s) {
		if (TextUtils.isEmpty(s)) {
			return s;
		}
		final int len = s.length();
		int st = 0;
		char[] val = s.toCharArray();
		// Same whitespace rule from the front; "  a " becomes "a ".
		while ((st <= len - 1) && (val[st] <= ' ')) {
			st++;
		}
		return (st > 0) ? s.substring(st, len) : s;
	}

	/**
	 * utf-8解码
	 * 
	 * @param bytes 字节数组
	 * @return String
	 */
	public static String decodeUtf8(byte[] bytes) {
		if (bytes != null) {
			try {
				return new String(bytes, "utf-8");
			} catch (UnsupportedEncodingException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * utf-8编码
	 * 
	 * @param s 字符串
	 * @return byte[]
	 */
	public static byte[] encodeUtf8(String s) {
		try {
			// Null encodes as an empty array, unlike decodeUtf8, which maps null to null.
			if (s == null) {
				s = "";
			}
			return s.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * 随机UUID
	 * 
	 * @return String
	 */
	public static String randomUuidCompact() {
		// Removes the four hyphens, so the 36-char form becomes 32 hex chars.
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

	public static String randomUuid() {
		return UUID.randomUUID().toString();
	}

	public static String getMimeType(String fileUrl) {
		if (TextUtils.isEmpty(fileUrl)) {
			return "";
		}
		// Lower-casing first makes "IMG.PNG" and "img.png" pass the same extension "png" to
		// MimeTypeMap.
		fileUrl = fileUrl.toLowerCase();
		String type = "";
		String extension = getFileExtension(fileUrl);
		if (!TextUtils.isEmpty(extension)) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					extension);
		}
		return type;
	}

	public static String getFileExtension(String fileUrl) {
		String ext = "";
		// Only the text after the last dot is considered; "a.tar.gz" gives "gz".
		int lastIdx = fileUrl.lastIndexOf('.');
		if (lastIdx == -1) {
			return ext;
		}

		// Each char after the dot must be an ASCII letter or digit, so "x.php?id=1" gives "";
		// "file." gives "" from an empty substring.
		for (int i = lastIdx + 1; i < fileUrl.length(); i++) {
			char c = fileUrl.charAt(i);
			if (c >= 'a' && c <= 'z') {
				continue;
			} else if (c >= 'A' && c <= 'Z') {
				continue;
			} else if (c >= '0' && c <= '9') {
				continue;
			} else {
				return ext;
			}
		}
		ext = fileUrl.substring(lastIdx + 1, fileUrl.length());
		return ext;
	}

	public static String formatFileSize(long size) {
		// MB keeps two decimals, while KB rounds up: 1025 and 1536 both give "2KB", and 1048576
		// gives "1.00MB".
		if (size >= 1024 * 1024) {
			return String.format("%.2fMB", (float) size / 1024 / 1024);
		} else if (size >= 1024) {
			int kb = (int) Math.ceil((double) size / 1024);
			return String.format("%dKB", kb);
		} else {
			return String.format("%dB", size);
		}
	}

	public static String getFileName(String fileUrl) {
		// Keeps the text after the last '/', or the whole string if there is none; "a/b/" gives
		// "".
		int idx = fileUrl.lastIndexOf('/');
		if (idx != -1) {
			fileUrl = fileUrl.substring(idx + 1, fileUrl.length());
		}
		return fileUrl;
	}

}
