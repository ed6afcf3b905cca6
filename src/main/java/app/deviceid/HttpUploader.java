/*
 * Returns true only for an exact 200 answer, with 10 s allowed to connect and 10 s to read. Any
 * exception gives false, including one from a malformed URL or a non-HTTP URL failing the cast.
 * The connection is always disconnected.
 */
package app.deviceid;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one GET request; the upload counts as done when the server answers 200.
 */
public final class HttpUploader {

    private HttpUploader() {
    }

    public static boolean isSuccess(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
