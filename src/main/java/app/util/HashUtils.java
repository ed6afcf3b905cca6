/*
 * Computes an HMAC-MD5 of a string under a key derived inside the class and returns it as
 * lowercase hex. hmacMd5Hex builds the key, hmacMd5 applies the standard HMAC construction with a
 * 64-byte block over the md5 helper, and toHex renders each byte as two hex digits. Any failure
 * along the way collapses to a fixed string of sixteen zeros.
 */
package app.util;

import app.logging.Logger2;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String hmacMd5Hex(String content) {
        String secret = null;

        try {
            byte[] originBytes = "QrMgt8GGYI6T52ZY5AnhtxkLzb8egpFn".getBytes();
            // Each byte of the literal is shifted by its index, so byte 0 is unchanged and byte 31
            // gains 31. The 32 results become a 64-character hex string whose characters are the
            // key bytes; a shorter literal would make the loop throw, leave secret null, and lead
            // to the fallback.
            byte[] xorBytes = new byte[32];

            for (int i = 0; i < xorBytes.length; ++i) {
                xorBytes[i] = (byte) (originBytes[i] + i);
            }

            secret = toHex(xorBytes);
        } catch (Exception e) {
        }

        try {
            // The content is turned into bytes with the platform default charset, so for non-ASCII
            // text the result depends on that charset.
            byte[] hmacResult = hmacMd5(secret.getBytes(), content.getBytes());
            // A real digest is 16 bytes and renders as 32 hex digits, while the fallback is 16
            // characters, so its length tells the two apart.
            return hmacResult != null ? toHex(hmacResult) : "0000000000000000";
        } catch (Exception e) {
            return "0000000000000000";
        }
    }

    private static byte[] hmacMd5(byte[] key, byte[] data) throws NoSuchAlgorithmException {
        byte[] innerPad = new byte[64];
        byte[] outerPad = new byte[64];

        for (int i = 0; i < 64; ++i) {
            // 54 and 92 are the HMAC inner and outer padding bytes.
            innerPad[i] = 54;
            outerPad[i] = 92;
        }

        byte[] paddedKey = new byte[64];
        // Keys longer than the block are hashed first. The derived 64-character key equals the
        // block size, so it is used as is, with no hashing or zero padding.
        if (key.length > 64) {
            key = md5(key);
        }

        for (int i = 0; i < key.length; ++i) {
            paddedKey[i] = key[i];
        }

        if (key.length < 64) {
            for (int i = key.length; i < 64; ++i) {
                paddedKey[i] = 0;
            }
        }

        byte[] innerKey = new byte[64];
        for (int i = 0; i < 64; ++i) {
            innerKey[i] = (byte) (paddedKey[i] ^ innerPad[i]);
        }

        byte[] innerInput = new byte[data.length + 64];
        for (int i = 0; i < 64; ++i) {
            innerInput[i] = innerKey[i];
        }
        for (int i = 0; i < data.length; ++i) {
            innerInput[i + 64] = data[i];
        }

        // md5 returns null on failure, which makes innerHash.length throw; the caller catches that
        // and returns the fallback.
        byte[] innerHash = md5(innerInput);

        byte[] outerKey = new byte[64];
        for (int i = 0; i < 64; ++i) {
            outerKey[i] = (byte) (paddedKey[i] ^ outerPad[i]);
        }

        byte[] outerInput = new byte[innerHash.length + 64];
        for (int i = 0; i < 64; ++i) {
            outerInput[i] = outerKey[i];
        }
        for (int i = 0; i < innerHash.length; ++i) {
            outerInput[i + 64] = innerHash[i];
        }

        return md5(outerInput);
    }

    private static byte[] md5(byte[] input) {
        if (input != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(input);
                return digest.digest();
            } catch (Exception e) {
                Logger2.error("", e);
            }
        }

        return null;
    }

    private static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder(bytes.length * 2);

            for (int i = 0; i < bytes.length; ++i) {
                char[] digits = HEX_DIGITS;
                // Masking before the shift keeps sign extension out: byte -1 gives 240 >>> 4 = 15
                // and 15 & 15 = 15, so it renders as ff.
                builder.append(digits[(bytes[i] & 240) >>> 4]);
                builder.append(digits[bytes[i] & 15]);
            }

            return builder.toString();
        }
    }
}
