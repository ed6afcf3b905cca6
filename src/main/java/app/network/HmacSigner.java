/*
 * Produces a lowercase hex HMAC-SHA1 of the url, keyed with the UTF-8 bytes of appSecret; the
 * other arguments do not enter the result.
 */
package app.network;

import android.content.Context;
import android.text.TextUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import request.Signer;

import app.logging.Logger2;

/**
 * HmacSHA1签名，Signer的实现类
 *
 */
public class HmacSigner implements Signer {

    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    @Override
    public String sign(Context context, String appKey, String appSecret, String url, String query) {
        // Returns null for an empty url or secret, and also after logging any exception.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appSecret)) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(appSecret.getBytes("utf-8"), "HmacSHA1"));
            byte[] b = mac.doFinal(url.getBytes("utf-8"));

            int l = b.length;
            char[] out = new char[l << 1];
            int i = 0;
            // Each byte yields two characters, high nibble first, so the 20-byte digest becomes
            // 40; a byte of -1 gives (0xF0 & -1) >>> 4 = 15 and 0x0F & -1 = 15, that is "ff".
            for (int j = 0; i < l; i++) {
                out[j++] = hexDigits[(0xF0 & b[i]) >>> 4];
                out[j++] = hexDigits[0x0F & b[i]];
            }

            return new String(out);
        } catch (Exception e) {
            Logger2.error("HmacSign", "hmacSha1", e);
        }
        return null;
    }
}
