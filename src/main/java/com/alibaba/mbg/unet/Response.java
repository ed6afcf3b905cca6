/*
 * Deprecated read-only view of an HTTP response. It covers the final URL and redirect chain,
 * received byte count, cache flag, negotiated protocol, status code and text, headers as a map or
 * as an ordered list, and the body as a stream.
 */
package com.alibaba.mbg.unet;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

@Api
@Deprecated
public interface Response {

    String getUrl();

    List<String> getUrlChain();

    long getReceivedBytesCount();

    boolean wasCached();

    String getLastLocation();

    String getNegotiatedProtocol();

    String[] getMetricInfoArray();

    int getHttpStatusCode();

    String getHttpStatusText();

    Map<String, List<String>> getAllHeaders();

    List<Map.Entry<String, String>> getAllHeadersAsList();

    InputStream readResponse();

    @Override
    String toString();
}
