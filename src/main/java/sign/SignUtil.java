/*
 * Hashes the whole array in one call and returns 32 hex characters; any exception gives an empty
 * string instead of a throw.
 */
package sign;

import java.security.MessageDigest;

/**
 * Digest used by the sign token: MD5 of the bytes as lower-case hex.
 */
public final class SignUtil {
    public static String digest(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // The mask maps each byte to 0 to 255, so byte -1 prints as "ff" and every byte
                // gives exactly two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
