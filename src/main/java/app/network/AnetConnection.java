/*
 * Carries out one HTTP request over the Anet channel library behind the RequestConnection
 * interface. Callers pass params with setParams, then open builds a RequestImpl with UTF-8
 * charset, 5-second timeouts and those params. addHeader, setBody and setMethod only change that
 * request, so they do nothing before open. connect hands the request to a DegradableNetwork and
 * keeps the returned Connection, which getResponseCode, getResponseHeaders, readBody and
 * disconnect then use; before connect they return 0 or null or do nothing. Remote failures become
 * IOException in readBody and getResponseCode and are swallowed elsewhere.
 */
package app.network;

import android.os.RemoteException;

import anet.channel.request.ByteArrayEntry;

import anetwork.channel.Request;
import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.entity.StringParam;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.log.AppContextHolder;
import request.RequestConnection;

import util.StreamUtils;

/**
 * 基于Anet的RequestConnection协议的实现类
 *
 */
public class AnetConnection implements RequestConnection {

    private DegradableNetwork network;

    private Request request;

    private Connection connection;

    /**
     * Read only by open, so it must be set before open to reach the request.
     */
    private Map<String, String> params;

    @Override
    public void open(String url) throws IOException {
        network = new DegradableNetwork(AppContextHolder.getContext());
        request = new RequestImpl(url);
        request.setCharset("utf-8");
        request.setConnectTimeout(5000);
        request.setReadTimeout(5000);
        // Each map entry becomes a StringParam; a null or empty map leaves the request without
        // params.
        if (params != null && !params.isEmpty()) {
            List<anetwork.channel.Param> pps = new ArrayList<anetwork.channel.Param>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                pps.add(new StringParam(entry.getKey(), entry.getValue()));
            }
            request.setParams(pps);
        }
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        // Null both before connect and when the remote call fails, so callers cannot tell the two
        // cases apart.
        if (connection == null) {
            return null;
        }

        try {
            return connection.getConnHeadFields();
        } catch (RemoteException e) {
            return null;
        }
    }

    @Override
    public void addHeader(String key, String value) {
        if (request != null) {
            request.addHeader(key, value);
        }
    }

    @Override
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public void disconnect() {
        try {
            if (connection != null) {
                connection.cancel();
            }
        } catch (RemoteException e) {
        }
    }

    @Override
    public void connect() throws IOException {
        // Needs open first, because network and request are only created there.
        connection = network.getConnection(request, null);
    }

    @Override
    public String readBody() throws IOException {
        if (connection == null) {
            return null;
        }

        ParcelableInputStream pis = null;
        ByteArrayOutputStream bos = null;
        try {
            pis = connection.getInputStream();
            bos = new ByteArrayOutputStream();
            // Reads in 2048-byte chunks until -1, then decodes the whole buffer as UTF-8 at once,
            // so a multi-byte character split across two chunks is still decoded correctly.
            byte[] buf = new byte[1024 << 1];
            int read;
            while ((read = pis.read(buf)) != -1) {
                bos.write(buf, 0, read);
            }
            return new String(bos.toByteArray(), "utf-8");
        } catch (RemoteException e) {
            throw new IOException(e);
        } finally {
            // The remote stream's close can throw RemoteException, so it is closed here on its own
            // and that failure is ignored.
            if (pis != null) {
                try {
                    pis.close();
                } catch (RemoteException e) {
                }
            }
            StreamUtils.close(bos);
        }
    }

    @Override
    public int getResponseCode() throws IOException {
        if (connection == null) {
            // 0 here means no connection has been made yet, not an HTTP status.
            return 0;
        }

        try {
            return connection.getStatusCode();
        } catch (RemoteException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void setBody(byte[] body) throws IOException {
        if (request != null) {
            request.setBodyEntry(new ByteArrayEntry(body));
        }
    }

    @Override
    public void setMethod(String method) throws ProtocolException {
        if (request != null) {
            request.setMethod(method);
        }
    }
}
