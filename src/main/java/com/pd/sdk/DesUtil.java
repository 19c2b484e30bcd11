/*
 * Decrypts base64 DES ciphertext with a base64-encoded DES key, using the provider's default mode
 * and padding for the bare "DES" transformation, and returns the trimmed plaintext.
 */
package com.pd.sdk;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public abstract class DesUtil
{

    public static String decryptDes(String text, String key)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException
    {
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, buildDesKey(key));
        // The text is base64 decoded first; doFinal can throw BadPaddingException or
        // IllegalBlockSizeException when the key or the ciphertext length does not fit.
        byte[] data = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
        // trim removes leading and trailing characters up to U+0020, so spaces or zero bytes
        // around the plaintext are dropped too.
        return new String(data, Charset.defaultCharset()).trim();
    }

    // 由base64密钥生成DES密钥对象
    private static Key buildDesKey(String key)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException
    {
        byte[] decode = Base64.decode(key, Base64.DEFAULT);
        // DESKeySpec reads the first 8 decoded bytes, ignores any beyond them, and throws
        // InvalidKeyException if fewer than 8 are given.
        DESKeySpec dks = new DESKeySpec(decode);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        return keyFactory.generateSecret(dks);
    }

}
