/*
 * Symmetric encryption helpers: encode turns UTF-8 text into Base64 ciphertext, and decode
 * reverses it. Each call builds a fresh Cipher from the fixed key and IV, so no Cipher object is
 * shared between calls.
 */
package com.velbevo.xfb.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES (DESede/CBC/PKCS5Padding, UTF-8 text, Base64) used for requestData / responseData
 * and for the merchant's stored fields. The server uses the same key and IV.
 */
public class Des3Util {
    /**
     * DESedeKeySpec uses the first 24 bytes of its key material, so this string must encode to at
     * least 24 UTF-8 bytes.
     */
    private static final String SECRET_KEY = "xyfPosMerchant3DesKey#24";
    /**
     * CBC with DESede needs an 8-byte IV to match the cipher's block size; any other length makes
     * init throw.
     */
    private static final String IV = "xyf2019!";
    private static final String ALGORITHM = "DESede/CBC/PKCS5Padding";

    private static Cipher cipher(int mode) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("desede");
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(mode, factory.generateSecret(new DESedeKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    public static String encode(String plainText) throws Exception {
        byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(data);
    }

    public static String decode(String encryptText) throws Exception {
        // The input is trimmed first, because the Base64 decoder rejects surrounding whitespace.
        // Bad Base64, a wrong key or bad padding reach the caller as exceptions.
        byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(encryptText.trim()));
        return new String(data, StandardCharsets.UTF_8);
    }
}
