/*
 * Encodes a string by running its bytes through Rc4Cipher.crypt and then Base64 with flag 2,
 * Android's NO_WRAP, so the result has no line breaks; empty input or any failure yields an empty
 * string.
 */
package app.utdid2;

import android.text.TextUtils;

import app.logging.Logger2;
import app.util.Rc4Cipher;
import android.util.Base64;

public class ContentCodec {
    public static String encode(String str) {
        String str2 = "";
        if (TextUtils.isEmpty(str)) {
            return str2;
        }
        try {
            return new String(Base64.encode(Rc4Cipher.crypt(str.getBytes()), 2), "UTF-8");
        } catch (Exception e) {
            Logger2.error(str2, e);
            return str2;
        }
    }
}
