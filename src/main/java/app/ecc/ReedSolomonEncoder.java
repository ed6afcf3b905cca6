/*
 * Computes Reed-Solomon check words in place: the data in the front of the array, times x^ecCount,
 * is divided by a generator polynomial, and the remainder overwrites the last ecCount entries.
 * Generator polynomials are built on demand and cached by degree for reuse by later calls on the
 * same encoder.
 */
package app.ecc;

import java.util.ArrayList;
import java.util.List;

public final class ReedSolomonEncoder {
    private final GaloisField field;
    private final List<GaloisPoly> cachedGenerators;

    public ReedSolomonEncoder(GaloisField galoisField) {
        field = galoisField;
        cachedGenerators = new ArrayList<>();
        cachedGenerators.add(new GaloisPoly(field, new int[]{1}));
    }

    public void encode(int[] dataWords, int ecCount) {
        if (ecCount == 0) {
            throw new IllegalArgumentException("No error correction bytes");
        }
        int dataLength = dataWords.length - ecCount;
        if (dataLength <= 0) {
            throw new IllegalArgumentException("No data bytes provided");
        }

        List<GaloisPoly> generators = cachedGenerators;
        // Entry d of the cache is the product of (x + exp(i + generatorBase)) for i from 0 to d-1;
        // entry 0 is the constant 1, and missing degrees are built by extending the last one.
        if (ecCount >= generators.size()) {
            GaloisPoly current = generators.get(generators.size() - 1);
            for (int degree = generators.size(); degree <= ecCount; degree++) {
                current = current.multiply(new GaloisPoly(field, new int[]{1, field.exp((degree - 1) + field.getGeneratorBase())}));
                generators.add(current);
            }
        }
        GaloisPoly generator = generators.get(ecCount);

        int[] dataCopy = new int[dataLength];
        System.arraycopy(dataWords, 0, dataCopy, 0, dataLength);

        GaloisPoly poly = new GaloisPoly(field, dataCopy);
        poly = poly.multiplyByMonomial(ecCount, 1);
        int[] ecCoefficients = poly.divide(generator)[1].getCoefficients();

        // A remainder shorter than ecCount has lost leading zeros, so those zeros are written back
        // first; for example, ecCount 4 with 3 remainder words writes one 0 and then the 3 words.
        int leadingZeros = ecCount - ecCoefficients.length;
        for (int i = 0; i < leadingZeros; i++) {
            dataWords[dataLength + i] = 0;
        }
        System.arraycopy(ecCoefficients, 0, dataWords, dataLength + leadingZeros, ecCoefficients.length);
    }
}
