/*
 * Carries out one HTTP request with java.net.HttpURLConnection behind the RequestConnection
 * interface. setParams must come before open, which URL-encodes them into a query string, appends
 * it to the url and opens the connection with 5-second timeouts and caching off. After open,
 * headers and the method are set, then setBody writes the body, and connect, getResponseCode,
 * getResponseHeaders and readBody use the same connection. addHeader, connect, setBody and
 * setMethod throw NullPointerException if open has not run.
 */
package app.network;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import request.RequestConnection;

import util.StreamUtils;

/**
 * 基于HttpURLConnection的RequestConnection协议的实现类
 *
 */
public class HttpUrlConnection implements RequestConnection {

    private HttpURLConnection connection;

    private Map<String, String> params;

    @Override
    public void open(String url) throws IOException {
        String query = "";
        if (params != null && !params.isEmpty()) {
            StringBuilder sb = new StringBuilder(64);
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    //key非空判断，不可缺失
                    if (entry.getKey() == null) {
                        continue;
                    }

                    // Key and value are encoded as UTF-8; a null value is sent as empty, so {"q":
                    // null} gives "q=".
                    sb.append(URLEncoder.encode(entry.getKey(), "utf-8"));
                    sb.append("=");
                    String val = entry.getValue() == null ? "" : entry.getValue();
                    //在URL中，’+’ 会被转成' '（空白），因此，这里要将空白改成%20
                    sb.append(URLEncoder.encode(val, "utf-8").replace("+","%20"));
                    sb.append("&");
                }
                // Drops the trailing '&' left by the loop, so "a=1&b=2&" becomes "a=1&b=2".
                sb.deleteCharAt(sb.length() - 1);
            } catch (UnsupportedEncodingException e) {
                //never run here
            }
            query = sb.toString();
        }

        StringBuilder sb2 = new StringBuilder(url);
        // The '?' is only added when there is a query, so with no params the url is used as given.
        if (!TextUtils.isEmpty(query)) {
            sb2.append('?');
            sb2.append(query);
        }

        URL realUrl = new URL(sb2.toString());
        connection = (HttpURLConnection) realUrl.openConnection();
        connection.setConnectTimeout((int) 5000);
        connection.setReadTimeout((int) 5000);
        connection.setUseCaches(false);
        connection.setDoInput(true);
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return connection == null ? null : connection.getHeaderFields();
    }

    @Override
    public void addHeader(String key, String value) {
        // Request properties can only be changed before the connection is made, so this must run
        // before connect or setBody.
        connection.addRequestProperty(key, value);
    }

    @Override
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public void connect() throws IOException {
        connection.connect();
    }

    @Override
    public String readBody() throws IOException {
        if (connection == null) {
            return null;
        }
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        // The body is buffered whole and decoded as UTF-8; for error statuses getInputStream
        // throws IOException, which is passed on after the streams are closed.
        try {
            is = connection.getInputStream();
            bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024 << 1];
            int read;
            while ((read = is.read(buf)) != -1) {
                bos.write(buf, 0, read);
            }
            return new String(bos.toByteArray(), "utf-8");
        } catch (IOException e) {
            throw e;
        } finally {
            StreamUtils.close(is);
            StreamUtils.close(bos);
        }
    }

    @Override
    public int getResponseCode() throws IOException {
        return connection == null ? 0 : connection.getResponseCode();
    }

    @Override
    public void setBody(byte[] body) throws IOException {
        // Writing needs output enabled, which setMethod turns on only for POST, so
        // setMethod("POST") has to run first; the body is flushed and the stream closed here.
        DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
        dos.write(body);
        dos.flush();
        StreamUtils.close(dos);
    }

    @Override
    public void setMethod(String method) throws ProtocolException {
        // A null or empty method leaves the default GET in place.
        if (!TextUtils.isEmpty(method)) {
            connection.setRequestMethod(method);
            if ("POST".equalsIgnoreCase(method)) {
                connection.setDoOutput(true);
            }
        }
    }
}
