package app.deviceid;

public class ChecksumHexEncoder {

    /**
     * Two hex digits per masked byte, then four checksum digits. Example: {0x01} gives "5B" plus
     * (66+1)^90=25, so "5B0019".
     */
    public static String toHexWithChecksum(byte[] bytes) {
        int j = 66;

        for(byte b : bytes) {
            j += b & 0xFF;
        }

        j ^= 90;


        CharSequence[] stringBuilder = new CharSequence[2];
        stringBuilder[0] = new StringBuilder();

        // Each byte is masked with 0x5A, followed by a 4-digit checksum
        for(byte b : bytes) {
            ((StringBuilder) stringBuilder[0]). append(String.format("%02X", b & 0xFF ^ 0x5A));
        }

        stringBuilder[1] = String.format("%04X", 0xFFFF & j);

        return stringBuilder[0].toString() + stringBuilder[1];
    }

}
