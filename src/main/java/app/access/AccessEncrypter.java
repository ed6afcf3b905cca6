/*
 * Encrypts a string by calling a static encrypt(String) on EncryptHelper found through reflection,
 * and returns the result's bytes in the platform default charset; any failure, including a null
 * result, yields a zero-length array.
 */
package app.access;

import com.uc.encrypt.EncryptHelper;

public final class AccessEncrypter {
    public static byte[] encryptToBytes(String str) {
        try {
            return ((String)EncryptHelper.class.getMethod("encrypt", String.class).invoke(null, str)).getBytes();
        } catch (Throwable th) {
            th.printStackTrace();
            return "".getBytes();
        }
    }
}
