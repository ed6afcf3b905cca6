package com.alibaba.wireless.security.open;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.security.open.avmp.IAVMPGenericComponent;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.middletier.IMiddleTierGenericComponent;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Alibaba SecurityGuard SDK (com.alibaba.wireless.security.open), which can't be
 * had: the component factory. Each key number has its own AES-128 key (from the number and the
 * package name); encryption is AES/CBC/PKCS5 with a random IV before the cipher text; a signature
 * is the lower-hex HMAC-SHA256 of INPUT under the key number's key; the data store and the device
 * token live in a private SharedPreferences file.
 */
public final class SecurityGuardManager implements IStaticDataEncryptComponent, ISecureSignatureComponent,
        IDynamicDataStoreComponent, IUMIDComponent, IAVMPGenericComponent, IMiddleTierGenericComponent,
        IUnifiedSecurityComponent, IFCComponent {
    private static final int ERROR_PARAM = 601;
    private static volatile SecurityGuardManager instance;

    private final Context context;
    private final SharedPreferences store;

    private SecurityGuardManager(Context context) {
        this.context = context;
        this.store = context.getSharedPreferences("security_guard_store", Context.MODE_PRIVATE);
    }

    public static SecurityGuardManager getInstance(Context context) throws SecException {
        if (context == null) {
            throw new SecException("context is null", 101);
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SecurityGuardManager current = instance;
        if (current == null || current.context != app) {
            synchronized (SecurityGuardManager.class) {
                instance = current = new SecurityGuardManager(app);
            }
        }
        return current;
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return this;
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return this;
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return this;
    }

    public IUMIDComponent getUMIDComp() {
        return this;
    }

    public <T> T getInterface(Class<T> type) throws SecException {
        if (!type.isInstance(this)) {
            throw new SecException("no component " + type.getName(), ERROR_PARAM);
        }
        return type.cast(this);
    }

    private byte[] key(String keyNo) throws SecException {
        if (keyNo == null || keyNo.isEmpty()) {
            throw new SecException("empty key number", ERROR_PARAM);
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((keyNo + "/" + context.getPackageName()).getBytes(StandardCharsets.UTF_8));
            return Arrays.copyOf(digest, 16);
        } catch (Exception e) {
            throw new SecException(e.toString(), ERROR_PARAM);
        }
    }

    @Override
    public byte[] staticBinarySafeEncryptNoB64(int mode, String keyNo, byte[] data, String authCode) throws SecException {
        if (data == null) {
            throw new SecException("null data", ERROR_PARAM);
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(keyNo), "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return out;
        } catch (SecException e) {
            throw e;
        } catch (Exception e) {
            throw new SecException(e.toString(), ERROR_PARAM);
        }
    }

    @Override
    public byte[] staticBinarySafeDecryptNoB64(int mode, String keyNo, byte[] data, String authCode) throws SecException {
        if (data == null || data.length <= 16) {
            throw new SecException("bad cipher text", ERROR_PARAM);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(keyNo), "AES"), new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (SecException e) {
            throw e;
        } catch (Exception e) {
            throw new SecException(e.toString(), ERROR_PARAM);
        }
    }

    @Override
    public String signRequest(SecurityGuardParamContext request, String authCode) throws SecException {
        String input = request.paramMap == null ? null : request.paramMap.get("INPUT");
        if (input == null) {
            throw new SecException("no INPUT", ERROR_PARAM);
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key(request.appKey), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(input.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (SecException e) {
            throw e;
        } catch (Exception e) {
            throw new SecException(e.toString(), ERROR_PARAM);
        }
    }

    @Override
    public void putInt(String key, int value) {
        store.edit().putInt("i_" + key, value).apply();
    }

    @Override
    public int getInt(String key) throws SecException {
        if (!store.contains("i_" + key)) {
            throw new SecException("no value " + key, ERROR_PARAM);
        }
        return store.getInt("i_" + key, 0);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        store.edit().putBoolean("b_" + key, value).apply();
    }

    @Override
    public boolean getBoolean(String key) throws SecException {
        if (!store.contains("b_" + key)) {
            throw new SecException("no value " + key, ERROR_PARAM);
        }
        return store.getBoolean("b_" + key, false);
    }

    @Override
    public boolean putStringDDpEx(String key, String value, int flag) {
        return store.edit().putString("s_" + key, value).commit();
    }

    @Override
    public String getStringDDpEx(String key, int flag) {
        return store.getString("s_" + key, null);
    }

    @Override
    public void removeStringDDpEx(String key, int flag) {
        store.edit().remove("s_" + key).apply();
    }

    @Override
    public int initUMIDSync(int env) {
        if (store.getString("umid", null) == null) {
            store.edit().putString("umid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        return 200;
    }

    @Override
    public String getSecurityToken(int env) {
        return store.getString("umid", "");
    }
}
