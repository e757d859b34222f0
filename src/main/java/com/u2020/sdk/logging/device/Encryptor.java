package com.u2020.sdk.logging.device;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding, Base64 (no line breaks) output. The key is the UTF-8 bytes of the secret
 * when they are 16, 24 or 32 bytes long, otherwise the 16-byte MD5 of those bytes; the IV is the
 * UTF-8 bytes of the iv string (16 characters).
 */
public final class Encryptor {

    public static String encrypt(String key, String iv, String plaintext) throws Exception {
        byte[] k = key.getBytes("UTF-8");
        if (k.length != 16 && k.length != 24 && k.length != 32) {
            k = MessageDigest.getInstance("MD5").digest(k);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"),
                new IvParameterSpec(iv.getBytes("UTF-8")));
        return Base64.encodeToString(cipher.doFinal(plaintext.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
