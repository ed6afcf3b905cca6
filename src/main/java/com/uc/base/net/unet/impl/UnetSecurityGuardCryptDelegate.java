/*
 * Implements the native crypt delegate on top of the SecurityGuard static-data encryption and
 * secure-signature components. Both components are fetched lazily from the manager for the stored
 * Context and cached in fields. Encrypted output is a 2-byte big-endian key number followed by the
 * component's ciphertext. Decryption strips those two bytes and passes the rest to the component,
 * with the key number given as decimal text. Signing puts the same key number, as four lowercase
 * hex digits, in front of the component's signature. Overloads without a key argument use the
 * number parsed in the constructor, and failures come back as null, or as an empty string when
 * signing cannot start.
 */
package com.uc.base.net.unet.impl;

import android.content.Context;
import android.util.Log;

import com.alibaba.mbg.unet.internal.UNetCryptJni;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Locale;

public class UnetSecurityGuardCryptDelegate implements UNetCryptJni.UNetCryptDelegate {

    private static final String TAG = "UNetCryptDelegateImpl";

    private static final boolean DISABLED = false;

    /**
     * Length of the key-number header placed before ciphertext, the two bytes a short occupies.
     */
    private static final int PREFIX_BYTES_SIZE = 2;

    private IStaticDataEncryptComponent mEncryptComponent;
    /**
     * Passed as the last argument to every encrypt, decrypt and sign call on the components.
     */
    private String mPicSuffix;
    /**
     * Key number used by the overloads that take no num argument. It stays 0 if the constructor's
     * string does not parse as a short, because the parse failure is only printed.
     */
    private short mKeyNumberShort;
    private Context mContext;

    private ISecureSignatureComponent mSignatureComponent;

    public UnetSecurityGuardCryptDelegate(Context context, String picSuffix, String number) {
        mContext = context;
        mPicSuffix = picSuffix;
        try {
            mKeyNumberShort = Short.parseShort(number);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each byte as two lowercase hex digits and pads values below 0x10 with a leading zero,
     * so {0x01, 0x2A} gives "012a". Null or empty input returns null.
     */
    private static String byteToHexString(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            StringBuffer strBuf = new StringBuffer(bytes.length * 2);
            for (int i = 0; i < bytes.length; i++) {
                if ((bytes[i] & 0xff) < 0x10) {
                    strBuf.append("0");
                }

                // Masking with 0xff makes a byte of -1 print as "ff" rather than "-1".
                strBuf.append(Long.toString(bytes[i] & 0xff, 16));
            }

            return strBuf.toString().toLowerCase(Locale.ENGLISH);
        }

        return null;
    }

    /**
     * Fetches the encryption component only once it is needed. If getInstance throws or returns
     * null, the field stays null, callers treat that as failure, and the next call tries again.
     */
    private void createComponentIfNeeded() {
        if (mEncryptComponent == null && mContext != null) {
            SecurityGuardManager securityGuardManager = null;
            try {
                securityGuardManager = SecurityGuardManager.getInstance(mContext);
            } catch (SecException e) {
                e.printStackTrace();
            }

            if (securityGuardManager == null) {
                return;
            }

            mEncryptComponent = securityGuardManager.getStaticDataEncryptComp();
        }
    }

    private byte[] decryptBytesByKey(String number, byte[] bytes) {
        // Drops the 2-byte header and decrypts the remainder; the header's value is never read,
        // because the key comes from the number argument. Input of two bytes or fewer gives null,
        // so the header-only result that encryptBytes returns for empty input does not decrypt to
        // an empty array. Any Throwable, SecException included, also ends in null.
        try {
            if (bytes == null || bytes.length <= PREFIX_BYTES_SIZE) {
                Log.e(TAG, "invalid data format, not include prefix bytes");
                return null;
            }
            byte[] realBytes = new byte[bytes.length - PREFIX_BYTES_SIZE];
            System.arraycopy(bytes, PREFIX_BYTES_SIZE, realBytes, 0, realBytes.length);
            return staticBinarySafeDecryptNoB64(number, realBytes);
        } catch (Throwable e) {
        }

        return null;
    }

    /**
     * For null or empty input, returns only the 2-byte header and never calls the component;
     * otherwise the component's output follows the header. For num 258 the header is {0x01, 0x02}.
     */
    private byte[] encryptBytes(short num, byte[] bytes) {
        createComponentIfNeeded();

        if (mEncryptComponent == null) {
            return null;
        }

        try {
            byte[] prefixBytes = toByteArray(num);

            if (bytes == null || bytes.length == 0) {
                byte[] newBytes = new byte[prefixBytes.length];
                System.arraycopy(prefixBytes, 0, newBytes, 0, prefixBytes.length);
                return newBytes;
            }

            // The key number reaches the component as decimal text, so 258 becomes "258".
            // Decryption passes the same form, which keeps the two sides paired.
            byte[] encData = mEncryptComponent.staticBinarySafeEncryptNoB64(16, Short.toString(num), bytes, mPicSuffix);
            byte[] encAllBytes = new byte[prefixBytes.length + encData.length];

            System.arraycopy(prefixBytes, 0, encAllBytes, 0, prefixBytes.length);
            System.arraycopy(encData, 0, encAllBytes, prefixBytes.length, encData.length);

            return encAllBytes;
        } catch (SecException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Repeats the lazy lookup of createComponentIfNeeded so that decryption can also set up the
     * component, and returns null when the component is unavailable.
     */
    private byte[] staticBinarySafeDecryptNoB64(String number, byte[] bytes) throws SecException {
        if (mEncryptComponent == null && mContext != null) {
            SecurityGuardManager securityGuardManager = null;
            try {
                securityGuardManager = SecurityGuardManager.getInstance(mContext);
            } catch (SecException e) {
                e.printStackTrace();
            }

            if (securityGuardManager == null) {
                return null;
            }
            mEncryptComponent = securityGuardManager.getStaticDataEncryptComp();
        }

        if (mEncryptComponent == null) {
            return null;
        }

        return mEncryptComponent.staticBinarySafeDecryptNoB64(16, number, bytes, mPicSuffix);
    }

    /**
     * ByteBuffer writes big-endian by default, so -1 becomes {0xff, 0xff}.
     */
    private static byte[] toByteArray(short value) {
        return ByteBuffer.allocate(PREFIX_BYTES_SIZE).putShort(value).array();
    }

    @Override
    public byte[] decrypt(short num, byte[] bytes) {
        // Null input returns null before any component lookup; later failures are caught and also
        // give null.
        if (bytes == null) {
            return null;
        }

        try {
            return decryptBytesByKey(Short.toString(num), bytes);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public byte[] decrypt(byte[] bytes) {
        return decrypt(mKeyNumberShort, bytes);
    }

    @Override
    public byte[] encrypt(short num, byte[] bytes) {
        return encryptBytes(num, bytes);
    }

    @Override
    public byte[] encrypt(byte[] bytes) {
        return encrypt(mKeyNumberShort, bytes);
    }

    @Override
    public short getNumber() {
        return mKeyNumberShort;
    }

    @Override
    public String sign(String input) {
        return sign(mKeyNumberShort, input);
    }

    @Override
    public String sign(short num, String input) {
        // The signature component is cached the same way as the encryption component. With no
        // manager or no component, the method returns an empty string.
        if (mSignatureComponent == null && mContext != null) {
            SecurityGuardManager securityGuardManager = null;
            try {
                securityGuardManager = SecurityGuardManager.getInstance(mContext);
            } catch (SecException e) {
                e.printStackTrace();
            }

            if (securityGuardManager == null) {
                return "";
            }

            mSignatureComponent = securityGuardManager.getSecureSignatureComp();
        }

        if (mSignatureComponent == null) {
            return "";
        }

        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("INPUT", input);

        SecurityGuardParamContext context = new SecurityGuardParamContext();
        context.appKey = Short.toString(num);
        context.paramMap = params;
        context.requestType = 3;

        // A SecException from signing gives null, not the empty string used when the component is
        // missing.
        try {
            String result = mSignatureComponent.signRequest(context, mPicSuffix);
            String indexHex = byteToHexString(toByteArray(num));
            result = indexHex + result;
            return result == null ? "" : result;
        } catch (SecException e) {
            e.printStackTrace();
        }
        return null;
    }
}
