package anetwork.channel.aidl;

import android.os.RemoteException;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for Taobao ANet: the response body, read across the (here local) service boundary. */
public class ParcelableInputStream {
    private final InputStream in;

    public ParcelableInputStream(InputStream in) {
        this.in = in;
    }

    public int read(byte[] buffer) throws RemoteException {
        try {
            return in.read(buffer);
        } catch (IOException e) {
            throw new RemoteException(e.toString());
        }
    }

    public void close() throws RemoteException {
        try {
            in.close();
        } catch (IOException e) {
            throw new RemoteException(e.toString());
        }
    }
}
