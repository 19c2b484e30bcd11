/*
 * Encrypts and decrypts strings, byte arrays and files with DES under the key string given to the
 * constructor, and offers a standalone SHA-1 helper. Every encrypt or decrypt call builds a fresh
 * Cipher from that key, so instances keep no cipher state between calls. Strings and byte arrays
 * pass through encrypt or decrypt and are Base64 coded. encryptFile and decryptFile store a file
 * as a run of separately encrypted Base64 chunks, while the two stream methods write raw
 * ciphertext. A file can only be read back by the partner of the method that wrote it.
 */
package com.pd.sdk;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.spec.KeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCoder {

	public static final String CODER_NAME = "DESCoder";

	private static String CHARSET = "UTF-8";

	
	private String key = "";

	public DesCoder(String sKey) {
		key = sKey;
	}


	/**
	 * Hashes the whole array in one pass and does not use the instance key.
	 */
	public static byte[] sha1(byte[] byteSource) throws Exception {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.reset();
			md.update(byteSource);
			return md.digest();
		} catch (Exception ex) {
			throw ex;
		}
	}
	

	public void decryptFile(String file, String destFile) throws IOException {

		InputStream is = null;
		OutputStream out = null;

		try {
			is = new FileInputStream(file);
			out = new FileOutputStream(destFile);

			// each block is the Base64 text (with line breaks) of one encrypted 1024-byte block
			byte[] buffer = new byte[1395];
			int len;
			while ((len = is.read(buffer)) > 0) {
				// Example: a full 1024-byte block pads to 1032 cipher bytes under the default DES
				// padding. That becomes 1376 Base64 characters, plus 19 line breaks at one per
				// 76-character line, giving 1395 bytes. A 100-byte tail becomes 104 cipher bytes,
				// 140 characters and 2 breaks, so the final read returns 142 bytes.
				byte decrypted[] = decryptBytes(Arrays.copyOf(buffer, len));
				out.write(decrypted);
			}
		} catch (FileNotFoundException e1) {
			throw e1;
		} catch (IOException e1) {
			throw e1;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.getMessage();
			}
		}
	}

	
	public void encryptFile(String file, String destFile) throws IOException {

		InputStream is = null;
		OutputStream out = null;

		try {
			is = new FileInputStream(file);
			out = new FileOutputStream(destFile);

			// each block is encoded on its own, as many bytes as were read
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) > 0) {
				// Each chunk is padded and coded on its own, so the output is a concatenation of
				// independent Base64 texts that decryptFile splits again by fixed-size reads.
				byte encrypted[] = encryptBytes(Arrays.copyOf(buffer, len));
				out.write(encrypted);
			}
		} catch (FileNotFoundException e1) {
			throw e1;
		} catch (IOException e1) {
			throw e1;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.getMessage();
			}
		}
	}

	public void decryptFileStream(String decryptFile, String file)
			throws Exception {
		InputStream in = null;
		OutputStream out = null;
		CipherOutputStream cipherOut = null;
		try {

			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			// DESKeySpec takes the first 8 bytes of the key, encoded in the platform default
			// charset rather than CHARSET, and fails with fewer than 8 bytes.
			byte[] keyBytes = key.getBytes();
			KeySpec keySpec = new DESKeySpec(keyBytes);

			SecretKey secretKey = keyFactory.generateSecret(keySpec);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);

			byte[] bytes = new byte[1024];
			int numBytes;
			in = new FileInputStream(decryptFile);
			out = new FileOutputStream(file);
			cipherOut = new CipherOutputStream(out, cipher);
			// read returns -1 at end of file, and 0 only for an empty buffer, so this loop ends at
			// end of input.
			while ((numBytes = in.read(bytes)) >= 0) {
				cipherOut.write(bytes, 0, numBytes);
			}
		} catch (Exception exc) {
			throw exc;
		} finally {
			if (cipherOut != null) {
				// The stream cipher is closed first because closing it runs the final decrypt step
				// and writes the last bytes into out before out is closed.
				cipherOut.close();
			}
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}
	}

	
	public void encryptFileStream(String encryptFile, String file)
			throws Exception {
		InputStream in = null;
		OutputStream out = null;
		CipherInputStream cipherIn = null;
		try {
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			byte[] keyBytes = key.getBytes();
			KeySpec keySpec = new DESKeySpec(keyBytes);

			SecretKey secretKey = keyFactory.generateSecret(keySpec);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);

			byte[] bytes = new byte[1024];
			int numBytes;
			in = new FileInputStream(encryptFile);
			out = new FileOutputStream(file);
			cipherIn = new CipherInputStream(in, cipher);
			// At end of input, CipherInputStream returns the final padded block before it reports
			// end of stream.
			while ((numBytes = cipherIn.read(bytes)) > 0) {			
				out.write(bytes, 0, numBytes);
			}
		} catch (Exception exc) {
			throw exc;
		} finally {
			if (cipherIn != null) {
				cipherIn.close();
			}
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}
	}

	public byte[] decryptBytes(byte[] bytes) {
		byte[] decryptedText = null;
		try {

			// Gives null for null or empty input and for any decoding or decryption failure.
			if (bytes != null && bytes.length > 0) {
				decryptedText = decrypt(Base64.decode(new String(bytes,
						CHARSET), Base64.DEFAULT));
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return decryptedText;
	}

	public String decryptString(String encryptedText) {
		// For null or empty input, and also when decoding or decryption fails, the input text is
		// returned unchanged, because the assignment below happens only on success.
		String decryptedText = encryptedText;
		try {

			if (encryptedText != null && encryptedText.length() > 0) {
				decryptedText = new String(decrypt(Base64.decode(encryptedText,
						Base64.DEFAULT)), CHARSET);
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return decryptedText;
	}

	public String encryptString(String plainText) {
		String encryptedText = plainText;
		try {
			if (plainText != null && plainText.length() > 0) {
				encryptedText = Base64.encodeToString(
						encrypt(plainText.getBytes(CHARSET)),
						Base64.DEFAULT);
			}
		} catch (Exception e) {
			// Unlike decryptString, a failure gives null here, while null or empty input is still
			// returned as is.
			encryptedText = null;
		}
		return encryptedText;
	}

	public byte[] encryptBytes(byte[] bytes) {
		byte[] encryptedText = null;

		try {
			if (bytes != null && bytes.length > 0) {

				// Base64.DEFAULT inserts line breaks into the output, and decryptFile relies on
				// this when it sizes its read buffer.
				encryptedText = Base64.encode(encrypt(bytes), Base64.DEFAULT);
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return encryptedText;
	}

	public byte[] decrypt(byte[] encrypted) throws Exception {
		try {

			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			byte[] keyBytes = key.getBytes();
			KeySpec keySpec = new DESKeySpec(keyBytes);

			SecretKey secretKey = keyFactory.generateSecret(keySpec);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			// doFinal needs whole padded blocks, so the input must be exactly the output of
			// encrypt under the same key.
			return cipher.doFinal(encrypted);
		} catch (Exception exc) {
			throw exc;
		} finally {
		}
	}

	public byte[] encrypt(byte[] plain) throws Exception {
		try {
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			byte[] keyBytes = key.getBytes();
			KeySpec keySpec = new DESKeySpec(keyBytes);

			SecretKey secretKey = keyFactory.generateSecret(keySpec);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			return cipher.doFinal(plain);
		} catch (Exception exc) {
			throw exc;
		} finally {
		}
	}


}
