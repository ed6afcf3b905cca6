/*
 * Represents a polynomial over a GaloisField as an array of coefficients with the highest degree
 * first, so index 0 is the leading coefficient and the last entry is the constant term. Every
 * constructor call strips leading zeros, which lets isZero and the degree arithmetic in divide
 * read only the array's first entry and length. Addition is XOR because the field has
 * characteristic 2, so subtraction is the same operation. ReedSolomonEncoder relies on multiply,
 * multiplyByMonomial and divide, whose remainder gives the check words.
 */
package app.ecc;

final class GaloisPoly {
    private final GaloisField field;
    private final int[] coefficients;

    GaloisPoly(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int length = coefficients.length;
        // Leading zeros are trimmed so that length - 1 is the degree; an all-zero array collapses
        // to the single-entry {0} form of zero.
        if (length > 1 && coefficients[0] == 0) {
            int i = 1;
            while (i < length && coefficients[i] == 0) {
                i++;
            }
            if (i == length) {
                this.coefficients = new int[]{0};
            } else {
                int[] trimmed = new int[length - i];
                this.coefficients = trimmed;
                System.arraycopy(coefficients, i, trimmed, 0, trimmed.length);
            }
        } else {
            // When no trimming is needed the caller's array is kept as is, so callers must not
            // change it afterwards, and getCoefficients hands back this same array.
            this.coefficients = coefficients;
        }
    }

    GaloisPoly[] divide(GaloisPoly other) {
        GaloisField otherField = other.field;
        GaloisField thisField = this.field;
        if (!thisField.equals(otherField)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (other.isZero()) {
            throw new IllegalArgumentException("Divide by 0");
        }

        GaloisPoly quotient = thisField.getZero();
        GaloisPoly remainder = this;
        int[] divisorCoeffs = other.coefficients;
        int divisorDegree = divisorCoeffs.length - 1;
        int leadingInverse = thisField.inverse(divisorCoeffs[divisorCoeffs.length - 1 - divisorDegree]);

        // Long division: each pass cancels the remainder's leading term, and it stops once the
        // remainder's degree is below the divisor's or the remainder is zero. For example, x^2
        // divided by x + 1 first subtracts x^2 + x, leaving x, then subtracts x + 1, leaving 1, so
        // the quotient is x + 1 and the remainder is 1.
        while (remainder.coefficients.length - 1 >= divisorCoeffs.length - 1 && !remainder.isZero()) {
            int[] remainderCoeffs = remainder.coefficients;
            int shift = remainderCoeffs.length - 1 - (divisorCoeffs.length - 1);
            int remainderDegree = remainderCoeffs.length - 1;
            // Both index expressions reduce to 0, so factor is the remainder's leading coefficient
            // times the inverse of the divisor's leading coefficient.
            int factor = thisField.multiply(remainderCoeffs[remainderCoeffs.length - 1 - remainderDegree], leadingInverse);
            GaloisPoly adjustment = other.multiplyByMonomial(shift, factor);
            quotient = quotient.add(thisField.monomial(shift, factor));
            remainder = remainder.add(adjustment);
        }

        return new GaloisPoly[]{quotient, remainder};
    }

    GaloisPoly add(GaloisPoly other) {
        GaloisField otherField = other.field;
        GaloisField thisField = this.field;
        if (!thisField.equals(otherField)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        int[] smaller = this.coefficients;
        int[] larger = other.coefficients;
        // After this swap, smaller holds the longer array (or the other one when the lengths are
        // equal); the shorter one is lined up against the low-degree end.
        if (smaller.length <= larger.length) {
            int[] temp = smaller;
            smaller = larger;
            larger = temp;
        }
        int[] sum = new int[smaller.length];
        int diff = smaller.length - larger.length;
        System.arraycopy(smaller, 0, sum, 0, diff);
        for (int i = diff; i < smaller.length; i++) {
            // The first diff entries are copied unchanged from the longer polynomial; cancelled
            // leading terms are trimmed by the constructor.
            sum[i] = smaller[i] ^ larger[i - diff];
        }
        return new GaloisPoly(thisField, sum);
    }

    int[] getCoefficients() {
        return this.coefficients;
    }

    boolean isZero() {
        // This is valid only because the constructor leaves a zero leading coefficient solely in
        // the {0} form.
        return this.coefficients[0] == 0;
    }

    GaloisPoly multiply(GaloisPoly other) {
        GaloisField otherField = other.field;
        GaloisField thisField = this.field;
        if (!thisField.equals(otherField)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero() || other.isZero()) {
            return thisField.getZero();
        }

        int[] a = this.coefficients;
        int aLength = a.length;
        int[] b = other.coefficients;
        int bLength = b.length;
        int[] product = new int[(aLength + bLength) - 1];

        for (int i = 0; i < aLength; i++) {
            int aCoeff = a[i];
            for (int j = 0; j < bLength; j++) {
                // Schoolbook product with XOR accumulation; for example, lengths 2 and 3 give a
                // product of length 4 whose index i + j collects every a[i]*b[j].
                product[i + j] = product[i + j] ^ thisField.multiply(aCoeff, b[j]);
            }
        }

        return new GaloisPoly(thisField, product);
    }

    GaloisPoly multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }

        GaloisField thisField = this.field;
        if (coefficient == 0) {
            return thisField.getZero();
        }

        int[] original = this.coefficients;
        int length = original.length;
        // The extra degree slots at the end stay zero, which multiplies by x^degree because
        // entries are ordered highest degree first.
        int[] shifted = new int[length + degree];

        for (int i = 0; i < length; i++) {
            shifted[i] = thisField.multiply(original[i], coefficient);
        }

        return new GaloisPoly(thisField, shifted);
    }

    @Override
    public String toString() {
        int[] coeffs = this.coefficients;
        StringBuilder result = new StringBuilder((coeffs.length - 1) * 8);
        for (int degree = coeffs.length; --degree >= 0; ) {
            int coeff = coeffs[coeffs.length - 1 - degree];
            if (coeff == 0) {
                continue;
            }
            if (coeff < 0) {
                result.append(" - ");
                coeff = -coeff;
            } else if (result.length() > 0) {
                result.append(" + ");
            }
            // Coefficients print as powers of a via the field log, and a coefficient of 1 is
            // omitted except on the constant term; for example, {1, 2, 1} prints as x^2 + ax + 1.
            if (degree == 0 || coeff != 1) {
                int exponent = field.log(coeff);
                if (exponent == 0) {
                    result.append('1');
                } else if (exponent == 1) {
                    result.append('a');
                } else {
                    result.append("a^").append(exponent);
                }
            }
            if (degree != 0) {
                if (degree == 1) {
                    result.append('x');
                } else {
                    result.append("x^").append(degree);
                }
            }
        }
        return result.toString();
    }
}
