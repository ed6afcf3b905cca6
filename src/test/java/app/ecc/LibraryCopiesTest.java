/*
 * Compares this package's Reed-Solomon encoder with ZXing's on the same data, and checks what
 * ChecksumHexEncoder gives for a single byte.
 */
package app.ecc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.zxing.common.reedsolomon.GenericGF;

import org.junit.Test;

import app.deviceid.ChecksumHexEncoder;

public class LibraryCopiesTest {

    @Test
    public void reedSolomonMatchesZxing() {
        int[] ours = {32, 91, 11, 120, 209, 114, 220, 77, 67, 64, 236, 17, 236, 17, 236, 17, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        int[] theirs = ours.clone();
        // Both encoders get the same 26-number array and fill its last 10 entries with check
        // symbols. The two arrays must then match element by element.
        new ReedSolomonEncoder(GaloisField.QR_CODE_FIELD).encode(ours, 10);
        new com.google.zxing.common.reedsolomon.ReedSolomonEncoder(GenericGF.QR_CODE_FIELD_256).encode(theirs, 10);
        assertArrayEquals(theirs, ours);
    }

    @Test
    public void checksumHexMasksBytesAndAppendsSum() {
        // A single input byte gives six hex digits.
        assertEquals("5B0019", ChecksumHexEncoder.toHexWithChecksum(new byte[]{1}));
    }
}
