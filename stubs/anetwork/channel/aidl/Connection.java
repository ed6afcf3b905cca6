package anetwork.channel.aidl;

import android.os.RemoteException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/** Stand-in for Taobao ANet: one sent request and its answer, over HttpURLConnection. */
public class Connection {
    private final HttpURLConnection http;

    public Connection(HttpURLConnection http) {
        this.http = http;
    }

    public int getStatusCode() throws RemoteException {
        try {
            return http.getResponseCode();
        } catch (IOException e) {
            throw new RemoteException(e.toString());
        }
    }

    public Map<String, List<String>> getConnHeadFields() throws RemoteException {
        return http.getHeaderFields();
    }

    public ParcelableInputStream getInputStream() throws RemoteException {
        try {
            InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
            return new ParcelableInputStream(in != null ? in : new ByteArrayInputStream(new byte[0]));
        } catch (IOException e) {
            throw new RemoteException(e.toString());
        }
    }

    public void cancel() throws RemoteException {
        http.disconnect();
    }
}
