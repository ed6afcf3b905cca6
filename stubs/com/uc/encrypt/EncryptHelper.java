package com.uc.encrypt;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the UC encrypt SDK (com.uc.encrypt.EncryptHelper), which can't be had. The key
 * installed by {@link #j} (AES-128 from its MD5) encrypts: AES/CBC/PKCS5 with a random IV sent
 * before the cipher text. Before a key is installed, and on bad input, byte results are null and
 * string results are "".
 */
public final class EncryptHelper {
    private static volatile SecretKeySpec key;

    private EncryptHelper() {
    }

    /** Installs the key; the listeners of {@link e_2} learn how it went. */
    public static void j(Context context, String keyText, byte type) {
        SecretKeySpec spec = null;
        if (keyText != null && !keyText.isEmpty()) {
            try {
                spec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                        .digest(keyText.getBytes(StandardCharsets.UTF_8)), "AES");
            } catch (Exception ignored) {
            }
        }
        key = spec;
        e_2.c().installed(spec != null);
    }

    public static byte[] encrypt(byte[] data) {
        return encrypt(data, EncryptMethod.SECURE_AES128);
    }

    public static byte[] encrypt(byte[] data, EncryptMethod method) {
        SecretKeySpec k = key;
        if (k == null || data == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, k, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    /** Encrypts with the given method (the cookie and token callers' form). */
    public static byte[] d(byte[] data, EncryptMethod method) {
        return encrypt(data, method);
    }

    public static byte[] decrypt(byte[] data) {
        SecretKeySpec k = key;
        if (k == null || data == null || data.length <= 16) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, k, new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encrypt(String text) {
        return encrypt(text, false);
    }

    /** Base64 of the cipher text, URL-safe when asked. */
    public static String encrypt(String text, boolean urlSafe) {
        byte[] cipher = text == null ? null : encrypt(text.getBytes(StandardCharsets.UTF_8));
        if (cipher == null) {
            return "";
        }
        return Base64.encodeToString(cipher, Base64.NO_WRAP | (urlSafe ? Base64.URL_SAFE : 0));
    }

    /** The encrypted form of an id (the utdid), URL-safe Base64. */
    public static String f(String id) {
        return encrypt(id, true);
    }
}
