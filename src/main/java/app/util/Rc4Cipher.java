/*
 * Applies the RC4 stream cipher with a fixed embedded key, so the same call both encrypts and
 * decrypts. Each call builds a fresh state, mixes the key into it, and then XORs the keystream
 * into the given array.
 */
package app.util;

public class Rc4Cipher {

    /**
     * The array is changed in place and the same reference is returned. Every call restarts the
     * keystream, so two arrays processed separately are XORed with identical bytes.
     */
    public static byte[] crypt(byte[] data) {
        if (data == null) {
            return null;
        }
        String key = "QrMgt8GGYI6T52ZY5AnhtxkLzb8egpFn3j5JELI8H6wtACbUnZ5cc3aYTsTRbmkAkRJeYbtx92LPBWm7nBO9UIl7y5i5MQNmUZNf5QENurR5tGyo7yJ2G0MBjWvy6iAtlAbacKP0SwOUeUWx5dsBdyhxa7Id1APtybSdDgicBDuNjI0mlZFUzZSS9dmN8lBD0WTVOMz0pRZbR3cysomRXOO1ghqjJdTcyDIxzpNAEszN8RMGjrzyU7Hjbmwi6YNK";
        Rc4State state = new Rc4State();

        for (int i = 0; i < 256; ++i) {
            state.sBox[i] = i;
        }

        state.iIndex = 0;
        state.jIndex = 0;

        // Key scheduling
        int keyIndex = 0;
        int j = 0;
        // keyIndex wraps at 256, so only the first 256 key characters are used; a shorter key
        // would make charAt throw, and the method would return null.
        for (int i = 0; i < 256; ++i) {
            try {
                char keyChar = key.charAt(keyIndex);
                int tmp = state.sBox[i];
                // Adding the key char and the current entry, then reducing mod 256, keeps j a
                // valid index.
                j = (keyChar + tmp + j) % 256;
                state.sBox[i] = state.sBox[j];
                state.sBox[j] = tmp;
                ++keyIndex;
                keyIndex %= 256;
            } catch (Exception e) {
                state = null;
                break;
            }
        }

        if (state == null) {
            return null;
        }

        // Keystream generation, XORed into the data in place
        int x = state.iIndex;
        int y = state.jIndex;
        for (int n = 0; n < data.length; ++n) {
            // Example for the first byte: x becomes 1, y becomes sBox[1], the two entries swap,
            // and the output is the input XORed with sBox at the sum of both entries mod 256.
            ++x;
            x %= 256;
            int tmp = state.sBox[x];
            y = (y + tmp) % 256;
            state.sBox[x] = state.sBox[y];
            state.sBox[y] = tmp;
            int t = (state.sBox[x] + tmp) % 256;
            data[n] = (byte) (state.sBox[t] ^ data[n]);
        }
        state.iIndex = x;
        state.jIndex = y;

        return data;
    }

    private static class Rc4State {
        public int[] sBox = new int[256];
        public int iIndex;
        public int jIndex;
    }
}
