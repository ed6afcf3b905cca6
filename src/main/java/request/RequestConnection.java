/*
 * Abstracts one HTTP exchange so that callers can drive a request without depending on a concrete
 * client.
 */
package request;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

/**
 * One HTTP exchange: set the query parameters, open the URL, set method, headers and body,
 * connect, then read the code, headers and body.
 */
public interface RequestConnection {
    void setParams(Map<String, String> params);

    void open(String url) throws IOException;

    void setMethod(String method) throws ProtocolException;

    void addHeader(String key, String value);

    void setBody(byte[] body) throws IOException;

    void connect() throws IOException;

    int getResponseCode() throws IOException;

    /**
     * Each header name maps to a list because a header may appear more than once.
     */
    Map<String, List<String>> getResponseHeaders();

    String readBody() throws IOException;

    /**
     * Releases the connection once the exchange ends, whether it succeeded or failed.
     */
    void disconnect();
}
