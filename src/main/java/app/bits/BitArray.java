/*
 * Growable sequence of bits packed 32 per int word, bit n stored in word n/32 at position n mod
 * 32. Bits are only ever added at the end, through appendBit, and read back by index with getBit.
 * Equality, hashing and XOR work over the whole word array rather than only the first size bits.
 */
package app.bits;

import java.util.Arrays;

public final class BitArray implements Cloneable {
    private int[] bits;
    private int size;

    /**
     * Grows the word array to exactly ceil(requiredBits / 32) words, copying the old words across;
     * e.g. 33 bits in a 1-word array gives (33 + 31) / 32 = 2 words. Growth is one word at a time
     * under single appends.
     */
    private void ensureCapacity(int requiredBits) {
        if (requiredBits > this.bits.length * 32) {
            int[] newBits = new int[(requiredBits + 31) / 32];
            System.arraycopy(this.bits, 0, newBits, 0, this.bits.length);
            this.bits = newBits;
        }

    }

    public BitArray() {
        this.size = 0;
        this.bits = new int[1];
    }

    /**
     * Wraps the given array without copying it; clone passes in its own cloned array.
     */
    BitArray(int[] bits, int size) {
        this.bits = bits;
        this.size = size;
    }

    public void appendBit(boolean bit) {
        ensureCapacity(this.size + 1);
        if (bit) {
            int[] bits = this.bits;
            int index = this.size / 32;
            // Only set bits are written, because the new slot is assumed to be zero already; e.g.
            // with size 37 this sets bit 5 of word 1.
            bits[index] |= 1 << (this.size & 31);
        }

        ++this.size;
    }

    public void appendBitArray(BitArray b) {
        int otherSize = b.size;
        // Reserving room up front means the appendBit calls below never need to grow the array.
        ensureCapacity(this.size + otherSize);

        for (int i = 0; i < otherSize; i++) {
            appendBit(b.getBit(i));
        }
    }

    public void appendBits(int value, int numBits) {
        if (numBits >= 0 && numBits <= 32) {
            ensureCapacity(this.size + numBits);

            // Takes the low numBits bits of value, most significant first; e.g. value 6 with
            // numBits 3 appends 1, 1, 0.
            for (int numBitsLeft = numBits; numBitsLeft > 0; --numBitsLeft) {
                appendBit((value >> (numBitsLeft - 1) & 1) == 1);
            }

        } else {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }
    }

    public Object clone() throws CloneNotSupportedException {
        return new BitArray(bits.clone(), size);
    }

    public boolean getBit(int i) {
        // Checks only against the array, not size: an index past size but inside the array reads a
        // stored bit, and an index past the array throws.
        boolean set = (this.bits[i / 32] & 1 << (i & 31)) != 0;
        return set;
    }

    public boolean equals(Object o) {
        if (!(o instanceof BitArray)) {
            return false;
        } else {
            BitArray other = (BitArray) o;
            // Arrays.equals also compares array lengths, so equal bits held in arrays of different
            // capacity compare unequal.
            return this.size == other.size && Arrays.equals(this.bits, other.bits);
        }
    }

    public int getSize() {
        return this.size;
    }

    public int getSizeInBytes() {
        // Rounds up, so 9 bits need 2 bytes.
        return (this.size + 7) / 8;
    }

    public void xor(BitArray b) {
        if (this.size != b.size) {
            throw new IllegalArgumentException("Sizes don't match");
        } else {
            // Walks this array's word count, so b.bits must have at least as many words.
            for (int i = 0; i < bits.length; i++) {
                bits[i] ^= b.bits[i];
            }
        }
    }

    public int hashCode() {
        int result = this.size;
        int hashCode = Arrays.hashCode(bits);
        result = result * 31 + hashCode;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder(this.size);

        for (int i = 0; i < this.size; ++i) {
            // A space comes before each group of eight, including the first, so 10 bits print as a
            // space, eight marks, a space and two marks.
            if ((i & 7) == 0) {
                builder.append(' ');
            }

            builder.append(this.getBit(i) ? 'X' : '.');
        }

        return builder.toString();
    }
}
