package anet.channel.request;

/**
 * Stand-in for Taobao ANet (anet/anetwork, which can't be had): a request body held as bytes.
 */
public class ByteArrayEntry {
    final byte[] bytes;

    public ByteArrayEntry(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
