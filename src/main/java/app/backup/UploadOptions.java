/*
 * Implements BizHelper's three string transforms: a SHA-256 digest of a token passed through
 * ByteEncoder, and a decrypt/encrypt pair that wraps EncryptHelper with NO_WRAP Base64. Encrypt
 * output is single-line Base64 text, and decrypt expects that same form. Empty input to either
 * cipher method returns an empty string.
 */
package app.backup;

import android.text.TextUtils;
import android.util.Base64;

import com.uc.encrypt.EncryptHelper;

import uploadbiz.BizHelper;

import encoding.ByteEncoder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UploadOptions implements BizHelper {
    /**
     * 计算xpan的token
     */
    @Override
    public String calcXPanToken(String token) {
        byte[] bytes;
        try {
            bytes =  token == null ? null : token.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset; Java requires every runtime to support
            // UTF-8.
            bytes = token.getBytes();
        }

        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }

        return ByteEncoder.encodeToString(md.digest(bytes));
    }

    @Override
    public String decrypt(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return "";
        } else {
            // Flag 2 is Base64.NO_WRAP, the same flag encrypt uses.
            byte[] decrypt = EncryptHelper.decrypt(Base64.decode(origin, 2));
            String result;
            if (decrypt != null && decrypt.length > 0)  {
                result = new String(decrypt);
            } else  {
                // If decryption yields nothing, the input itself is returned, so a value that was
                // never encrypted passes through unchanged.
                result = origin;
            }

            return result;
        }
    }

    @Override
    public String encrypt(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        } else {
            byte[] bytes = content.getBytes();
            byte[] encoded = null;
            if (bytes != null && bytes.length > 0)  {
                encoded = Base64.encode(EncryptHelper.encrypt(bytes), 2);
            }

            return new String(encoded);
        }

    }
}
