package anetwork.channel.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import anet.channel.request.ByteArrayEntry;
import anetwork.channel.Param;
import anetwork.channel.Request;

/** Stand-in for Taobao ANet: a request to one URL, GET unless told otherwise. */
public class RequestImpl implements Request {
    public final String url;
    public String charset = "utf-8";
    public int connectTimeout;
    public int readTimeout;
    public List<Param> params = new ArrayList<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    public ByteArrayEntry body;
    public String method = "GET";

    public RequestImpl(String url) {
        this.url = url;
    }

    @Override
    public void setCharset(String charset) {
        this.charset = charset;
    }

    @Override
    public void setConnectTimeout(int millis) {
        connectTimeout = millis;
    }

    @Override
    public void setReadTimeout(int millis) {
        readTimeout = millis;
    }

    @Override
    public void setParams(List<Param> params) {
        this.params = params;
    }

    @Override
    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    @Override
    public void setBodyEntry(ByteArrayEntry body) {
        this.body = body;
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }
}
