/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, turning UTF-8 text into a
 * single-line Base64 string and back. Both directions build the same 16-byte key from a key string
 * through deriveKeyBytes. createCipher then reuses those key bytes as the IV, so text only
 * decrypts with the exact key string that encrypted it.
 */
package com.sensetime.sensearsourcemanager.auth;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * AES 加密解密处理类
 *
 */
public class AesCipher {
    /*
     * 加密过程中使用AES/CBC/PKCS5Padding模式，
     * 初始所需的IV向量使用SecretKey前16个字节
     */
    private static Cipher createCipher(SecretKeySpec key, int mode) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher chipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is the encoded key, which is always 16 bytes here; that matches the AES block
        // size CBC needs for its IV.
        chipher.init(mode, key, new IvParameterSpec(key.getEncoded()));
        return chipher;
    }

    /**
     * 解密
     *
     * @param content    待解密的内容
     * @param key        解密用的key
     **/
    public static String decrypt(String content, String key) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = createCipher(createSecretKey(key), Cipher.DECRYPT_MODE);
        byte[] bytes = content.getBytes("UTF-8");
        // Flag 2 is Base64.NO_WRAP, the same flag encrypt uses to produce its output.
        byte[] decrypted = cipher.doFinal(Base64.decode(bytes, 2));
        return new String(decrypted, "UTF-8");
    }

    /**
     * Takes the string's bytes in the default charset two at a time and XORs each pair into one
     * key byte, stopping after 16 bytes. For example, "abcd" gives 0x61^0x62 = 0x03 and 0x63^0x64
     * = 0x07, and the other 14 bytes stay zero. An odd byte count of 33 or fewer reads past the
     * end of the array and throws.
     */
    private static byte[] deriveKeyBytes(String saltString) {
        byte[] saltBytes = saltString.getBytes();
        byte[] cryptKey = new byte[16];
        int index = 0;
        byte tmp = 0;
        for (int i = 0; i < saltBytes.length; i += 2) {
            tmp = (byte) (saltBytes[i] ^ saltBytes[i + 1]);
            if (index >= 16) {
                break;
            }
            cryptKey[index++] = tmp;
        }
        return cryptKey;
    }

    public static SecretKeySpec createSecretKey(String token) {
        byte[] key = deriveKeyBytes(token);
        // Each key byte is the XOR of a pair of characters of the given string
        return new SecretKeySpec(key, "AES");
    }


    // 加密
    public static String encrypt(String content,
                                 String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        Cipher cipher = createCipher(createSecretKey(key), Cipher.ENCRYPT_MODE);
        byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
        // NO_WRAP keeps the result on one line, so it can be stored as plain text and passed back
        // to decrypt unchanged.
        return Base64.encodeToString(encrypted, 2);
    }

}
