/*
 * Encodes a byte array as hex by writing the high nibble and then the low nibble of each byte.
 */
package encoding;

/** Bytes as lowercase hex text, two digits a byte. */
public final class ByteEncoder {

    private ByteEncoder() {
    }

    public static String encodeToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xF drops sign extension, so the byte -1 gives "ff".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
