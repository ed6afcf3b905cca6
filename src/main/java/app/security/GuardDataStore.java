/*
 * Writes values into SecurityGuard's dynamic data store and signs strings with its secure
 * signature component, looking up the SecurityGuardManager from a ContextWrapper around the stored
 * context on every call. Errors never propagate: void writes print the stack trace, storeString
 * returns false and signData returns null. The static appKey and authCode must be set before
 * signData is used.
 */
package app.security;

import android.content.Context;
import android.content.ContextWrapper;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Locale;

import app.storage.StoreWriter;

public class GuardDataStore implements DataStore, StoreWriter {
    public static String appKey;
    public static String authCode;

    private final Context context;

    public GuardDataStore(Context context) {
        this.context = context;
    }

    /**
     * Parses data as a decimal short and emits its two big-endian bytes as four zero-padded
     * lowercase hex digits, e.g. "258" gives "0102" and "-1" gives "ffff"; text outside the short
     * range makes Short.valueOf throw.
     */
    private static String shortToHex(String data) {
        byte[] value = ByteBuffer.allocate(2).putShort(Short.valueOf(data)).array();
        if (value == null || value.length <= 0) {
            return null;
        }
        StringBuilder hex = new StringBuilder(value.length * 2);
        for (int i = 0; i < value.length; i++) {
            // Pads bytes below 0x10 so each byte always takes two digits.
            if ((value[i] & 0x000000FF) < 0x10) {
                hex.append("0");
            }
            hex.append(Long.toString(value[i] & 0x000000FF, 16));
        }
        return hex.toString().toLowerCase(Locale.ENGLISH);
    }

    @Override
    public void storeInt(String key, int value) {
        try {
            SecurityGuardManager.getInstance(new ContextWrapper(this.context)).getDynamicDataStoreComp()
                    .putInt(key, value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void storeBoolean(String key, boolean value) {
        try {
            SecurityGuardManager.getInstance(new ContextWrapper(this.context)).getDynamicDataStoreComp()
                    .putBoolean(key, value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean storeString(String key, String value) {
        try {
            return SecurityGuardManager.getInstance(new ContextWrapper(this.context)).getDynamicDataStoreComp()
                    .putStringDDpEx(key, value, 0);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public String signData(String data) {
        try {
            // A fixed suffix is appended to the input before it is signed under the INPUT key.
            data += "SIGN_SALT_PLACEHOLDER";
            ISecureSignatureComponent signComp = SecurityGuardManager.getInstance(new ContextWrapper(this.context))
                    .getSecureSignatureComp();
            HashMap<String, String> map = new HashMap<>();
            map.put("INPUT", data);
            SecurityGuardParamContext paramContext = new SecurityGuardParamContext();
            paramContext.appKey = appKey;
            paramContext.paramMap = map;
            paramContext.requestType = 3;
            String signResult = signComp.signRequest(paramContext, authCode);
            // The signature is prefixed with the hex form of appKey, so a non-numeric appKey
            // throws here and the method returns null.
            return shortToHex(appKey) + signResult;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
