package anetwork.channel;

import java.util.List;

import anet.channel.request.ByteArrayEntry;

/** Stand-in for Taobao ANet: what a request carries. */
public interface Request {
    void setCharset(String charset);

    void setConnectTimeout(int millis);

    void setReadTimeout(int millis);

    void setParams(List<Param> params);

    void addHeader(String key, String value);

    void setBodyEntry(ByteArrayEntry body);

    void setMethod(String method);
}
