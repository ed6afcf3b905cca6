/*
 * A fixed-size byte array with fill counters that passes, as a Runnable, from the reading side to
 * a file thread.
 */
package buffer;

/**
 * A pooled receive buffer: count bytes of data were read from the connection, length of them are
 * to be written. Run on the file thread, it hands itself to its owner's writeBuffer.
 */
public class ReadBuffer implements Runnable {
    public interface Owner {
        void writeBuffer(ReadBuffer buffer);
    }

    public final byte[] data;
    public int count;
    public int length;
    /**
     * volatile because the owner is set on one thread and read in run on another. When no owner is
     * set, run does nothing.
     */
    private volatile Owner owner;

    public ReadBuffer(int size) {
        data = new byte[size];
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Owner target = owner;
        if (target != null) {
            target.writeBuffer(this);
        }
    }
}
