/*
 * Wraps the encrypt, decrypt and sign routines of PlatformInnerAPI with input checks, optional
 * UTF-8 and Base64 or URL encoding, and error handling that logs through PlatformLog instead of
 * throwing. Byte-array methods return null for null or empty input and on failure. The String
 * methods return an empty string for empty input and on failure, except securitySign, which
 * returns null on failure. Overloads taking a key name pass it through to PlatformInnerAPI; the
 * others call its keyless variant.
 */
package com.uc.platform.base.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.uc.platform.base.PlatformInnerAPI;
import com.uc.platform.base.log.PlatformLog;

import java.net.URLEncoder;
import java.nio.charset.Charset;

public class EncryptHelper {

    private static final String TAG = "EncryptHelper";

    public static String decrpytBase64(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return "";
        }

        // Decoding runs outside the try, so only exceptions from decrypt are caught and logged
        // here.
        byte[] decodeById = Base64.decode(base64, Base64.DEFAULT);
        byte[] deobfuscator = null;

        try {
            deobfuscator = PlatformInnerAPI.decrypt(decodeById);
        } catch (Exception e) {
            PlatformLog.printErrStackTrace(TAG, e, "decrpytBase64 failed");
        }

        if (deobfuscator == null) {
            return "";
        }
        // Bytes become text with the platform default charset, while the encrypt helpers build
        // their input with UTF-8 named explicitly.
        return new String(deobfuscator);
    }

    @Nullable
    public static byte[] decrypt(byte[] srcBytes) {
        byte[] destBytes = null;
        // Null and empty arrays skip PlatformInnerAPI entirely and come back as null.
        if (srcBytes != null && srcBytes.length != 0) {
            try {
                destBytes = PlatformInnerAPI.decrypt(srcBytes);
            } catch (Exception e) {
                PlatformLog.printErrStackTrace(TAG, e, "decrypt failed!");
            }
        }
        return destBytes;
    }

    @Nullable
    public static byte[] encrypt(String aeskeyName, byte[] srcs) {
        byte[] result = null;
        // Same guard as decrypt: null or empty input returns null without calling
        // PlatformInnerAPI.
        if (srcs != null && srcs.length != 0) {
            try {
                result = PlatformInnerAPI.encrypt(aeskeyName, srcs);
            } catch (Exception e) {
                PlatformLog.printErrStackTrace(TAG, e, "encrypt failed!");
            }
        }

        return result;
    }

    /**
     * 加密数据
     *
     * @param srcs 加密前数据
     * @return 加密后的数据, 出现异常时返回null
     */
    @Nullable
    public static byte[] encrypt(byte[] srcs) {
        byte[] result = null;
        if (srcs != null && srcs.length != 0) {
            try {
                result = PlatformInnerAPI.encrypt(srcs);
            } catch (Exception e) {
                PlatformLog.printErrStackTrace(TAG, e, "encrypt failed!");
            }
        }

        return result;
    }

    public static String encryptAndBase64(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }

        // UTF-8 is named explicitly, so the bytes sent for encryption do not depend on the default
        // charset.
        byte[] srcBytes = src.getBytes(Charset.forName("UTF-8"));

        String result = "";
        try {
            // NO_WRAP keeps the Base64 output on one line without newline characters; any
            // exception from encryption or encoding leaves result empty.
            result = Base64.encodeToString(PlatformInnerAPI.encrypt(srcBytes), Base64.NO_WRAP);
        } catch (Exception e) {
            PlatformLog.printErrStackTrace(TAG, e, "encryptAndBase64 failed");
        }

        return result;
    }

    public static String encryptAndBase64(String  aesKEYName, String srcString) {
        if (TextUtils.isEmpty(srcString)) {
            return "";
        }
        byte[] srcBytes = srcString.getBytes(Charset.forName("UTF-8"));

        String result = "";
        try {
            // Same steps as the overload above, but the named key is handed to PlatformInnerAPI.
            result = Base64.encodeToString(PlatformInnerAPI.encrypt(aesKEYName, srcBytes), Base64.NO_WRAP);
        } catch (Exception e) {
            PlatformLog.printErrStackTrace(TAG, e, "encryptAndBase64 failed");
        }

        return result;
    }

    public static String encryptAndUrlEncode(String stringToEncrypt) {
        if (TextUtils.isEmpty(stringToEncrypt)) {
            return "";
        }
        byte[] bytes = stringToEncrypt.getBytes(Charset.forName("UTF-8"));
        try {
            // Base64 output can contain '+', '/' and '=', which URLEncoder escapes as %2B, %2F and
            // %3D so the value fits in a query string.
            return URLEncoder.encode(
                Base64.encodeToString(PlatformInnerAPI.encrypt(bytes), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            PlatformLog.printErrStackTrace(TAG, e, "encryptAndUrlEncode failed");
            return "";
        }
    }

    public static String encryptAndUrlEncode(String aesKEYName, String stringToEncrypt) {
        if (TextUtils.isEmpty(stringToEncrypt)) {
            return "";
        }
        byte[] bytes = stringToEncrypt.getBytes(Charset.forName("UTF-8"));
        try {
            return URLEncoder.encode(
                Base64.encodeToString(PlatformInnerAPI.encrypt(aesKEYName, bytes), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            PlatformLog.printErrStackTrace(TAG, e, "encryptAndUrlEncode failed");
            return "";
        }
    }

    @Nullable
    public static String securitySign(String src) {
        String ret = null;
        // Empty input returns "" while a failed sign call leaves ret null, so callers see two
        // different failure values.
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        try {
            ret = PlatformInnerAPI.sign(src);
        } catch (Exception e) {
            PlatformLog.printErrStackTrace(TAG, e, "securitySign failed");
        }

        return ret;
    }
}
