/*
 * Encrypts and decrypts strings with AES in CTR mode without padding, carrying the IV alongside
 * the ciphertext in one string of the form base64(ciphertext) + "%IV1%" + base64(IV). encrypt lets
 * the cipher pick a fresh random IV on each call and appends it, and decrypt splits the string on
 * the separator to recover both parts. The output of encrypt is therefore exactly the input
 * decrypt expects, given the same base64 key. generateKey produces such a key. decryptDefault
 * wraps decrypt with DEFAULT_KEY and turns any failure into an empty string.
 */
package com.pd.sdk;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Base64;

/**
 * %IV1%前为加密文本，%IV1%后为偏移
 */
public class AesUtil {
    /**
     * 指定使用 AES 加密算法
     */
    private static final String ALGORITHM = "AES";
    /**
     * 指定使用 AES/CTR/NoPadding 加密策略
     */
    private static final String TRANSFORMATION = ALGORITHM + "/CTR/NoPadding";
    /**
     * 生成密钥的长度(位)
     */
    private static final int KEY_SIZE_BITS = 256;
    /**
     * 密文与偏移之间的分隔符
     */
    private static final String IV_SEPARATOR = "%IV1%";

    /**
     * 默认密钥 (base64)
     */
    public static final String DEFAULT_KEY = "REPLACE_WITH_BASE64_AES_KEY";

    /**
     * 解密
     *
     * @param encryptedData 密文
     * @param keyStr        base64密钥
     * @return 明文
     */
    public static String decrypt(String keyStr, String encryptedData) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // String.split treats the separator as a regex, and "%IV1%" holds no metacharacters, so it
        // matches literally. Input without the separator yields one element, and reading split[1]
        // then throws the unchecked ArrayIndexOutOfBoundsException, which is not in the throws
        // list.
        String[] split = encryptedData.split(IV_SEPARATOR);
        // 密文(base64)
        byte[] encryptedDataBase64 = split[0].getBytes();
        // 加密文本
        byte[] encryptedDataBytes = Base64.decode(new String(encryptedDataBase64));
        // 偏移(base64)
        byte[] iv = split[1].getBytes();
        // 偏移(byte)
        byte[] ivBytes = Base64.decode(new String(iv));
        // 解密密钥
        byte[] key = Base64.decode(keyStr);
        // 转成AES专用密钥
        SecretKeySpec skey = new SecretKeySpec(key, ALGORITHM);
        // 密码器AES/CTR/NoPadding
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The IV must be the one produced at encryption. A key that does not decode to 16, 24 or
        // 32 bytes makes init throw InvalidKeyException. CTR checks no padding, so a wrong key
        // yields garbage text rather than an exception.
        cipher.init(Cipher.DECRYPT_MODE, skey, new IvParameterSpec(ivBytes));
        // 解密
        byte[] decryptedDataBytes = cipher.doFinal(encryptedDataBytes);
        // Bytes become text in the platform default charset, mirroring getBytes() in encrypt.
        return new String(decryptedDataBytes);
    }

    // 用默认密钥解密，失败时返回空串
    public static String decryptDefault(String encryptedData) {
        try {
            return AesUtil.decrypt(DEFAULT_KEY, encryptedData);
        } catch (Exception e) {
            // Every exception, including malformed input or a bad key, is logged at verbose level
            // and swallowed, so callers cannot tell a failure from an empty plaintext.
            PushLogger.verbose(e.getLocalizedMessage());
        }
        return "";
    }

    /**
     * 加密
     *
     * @param toCryptData 明文
     * @param keyStr      base64密钥
     * @return base64密文 + %IV1% + base64偏移
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     */
    public static String encrypt(String keyStr, String toCryptData) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 转成AES专用密钥
        SecretKeySpec skey = new SecretKeySpec(Base64.decode(keyStr), ALGORITHM);
        // 密码器AES/CTR/NoPadding，初始化时生成随机偏移
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Initialising without an IvParameterSpec makes the provider generate a random IV, so
        // encrypting the same text twice gives different output; getIV must be read after init.
        cipher.init(Cipher.ENCRYPT_MODE, skey);
        byte[] iv = cipher.getIV();
        // 偏移的base64
        String ivStr = new String(Base64.encode(iv));
        // 加密
        byte[] encryptedData = cipher.doFinal(toCryptData.getBytes());
        // 加密文本的base64
        String encryptedDataStr = new String(Base64.encode(encryptedData));
        // Example: a 5-byte plaintext gives 5 ciphertext bytes, since CTR keeps the length, which
        // encode to 8 base64 characters; the 16-byte IV encodes to 24, so the result is 8 + 5 + 24
        // = 37 characters.
        return encryptedDataStr + IV_SEPARATOR + ivStr;
    }

    /**
     * AES 生成随机密钥
     *
     * @return base64密钥
     * @throws NoSuchAlgorithmException
     */
    public static String generateKey() throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(ALGORITHM);
        // 256 bits is 32 bytes, which base64-encodes to 44 characters, ready for encrypt and
        // decrypt.
        keyGenerator.init(KEY_SIZE_BITS);
        SecretKey key = keyGenerator.generateKey();
        byte[] keyBytes = key.getEncoded();
        return new String(Base64.encode(keyBytes));
    }
}
