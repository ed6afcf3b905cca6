/*
 * Implements arithmetic in a binary Galois field of a given size, defined by a reduction value.
 * The constructor builds tables of the powers of 2 and their logarithms, and multiply, inverse,
 * log and exp then answer by table lookup. GaloisPoly builds its polynomial operations on these
 * plus monomial and getZero, and QR_CODE_FIELD is the 256-element instance with reduction value
 * 285 and generator base 0.
 */
package app.ecc;

public final class GaloisField {
    public static final GaloisField QR_CODE_FIELD;

    static {
        new GaloisField(4201, 4096, 1);
        new GaloisField(1033, 1024, 1);
        new GaloisField(67, 64, 1);
        new GaloisField(19, 16, 1);
        QR_CODE_FIELD = new GaloisField(285, 256, 0);
        new GaloisField(301, 256, 1);
    }

    private final int primitive;
    private final int size;
    private final int generatorBase;
    private final int[] expTable;
    private final int[] logTable;
    private final GaloisPoly zero;

    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        expTable = new int[size];
        logTable = new int[size];

        int value = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = value;
            value *= 2;
            if (value >= size) {
                // A doubled value that reaches size is reduced by XOR with primitive; for example,
                // in the 256 field 128 doubles to 256, and (256 ^ 285) & 255 gives 29.
                value = (value ^ primitive) & (size - 1);
            }
        }

        // The loop stops before the last exponent, so each nonzero element gets a log in
        // 0..size-2; logTable[0] stays 0 and is never read, since log, inverse and multiply all
        // handle zero first.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }

        zero = new GaloisPoly(this, new int[]{0});
        new GaloisPoly(this, new int[]{1});
    }

    GaloisPoly monomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zero;
        }

        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GaloisPoly(this, coefficients);
    }

    int exp(int a) {
        return expTable[a];
    }

    public int getGeneratorBase() {
        return generatorBase;
    }

    GaloisPoly getZero() {
        return zero;
    }

    int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        return expTable[size - logTable[a] - 1];
    }

    int log(int a) {
        if (a == 0) {
            throw new IllegalArgumentException();
        }
        return logTable[a];
    }

    int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Adds the logs modulo size-1; for example, 128 times 2 in the 256 field is expTable[7 +
        // 1], which is 29.
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    @Override
    public String toString() {
        return "GF(0x" + Integer.toHexString(primitive) + "," + size + ")";
    }
}
