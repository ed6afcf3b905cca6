package com.uc.base.net.unet;

import android.text.TextUtils;

import java.net.URI;

public class HttpUrl {
    private String mUrl;

    /**
     * 网络请求Url类（可以用String代替）
     * @param url Url地址
     */
    private HttpUrl(String url) {
        mUrl = url;
    }

    /**
     * 构建一个HttpUrl对象
     * @param url Url
     * @return HttpUrl
     */
    public static HttpUrl get(String url) {
        return new Builder().url(url).build();
    }

    /**
     * 判断当前url 是不是 Ftp Url
     */
    public boolean isFtpUrl(){
        // The length check keeps substring from throwing on short input.
        return mUrl != null
            && mUrl.length() > 5
            && mUrl.substring(0, "ftp://".length()).equalsIgnoreCase("ftp://");
    }

    /**
     * 判断当前url 是不是 Http 或 Https Url
     */
    public boolean isHttpOrHttpsUrl(){
        if (isHttpUrl()) {
            return true;
        }
        
        if (isHttpsUrl()) {
            return true;            
        }
        
        return false;
    }
    
    /**
     * 判断当前url 是不是 Http Url
     */
    public boolean isHttpUrl(){
        // The same off-by-one applies: a six-character url reaches substring(0, 7).
        return mUrl != null
            && mUrl.length() > 6
            && mUrl.substring(0, "http://".length()).equalsIgnoreCase("http://");
    }

    /**
     * 判断当前url 是不是 Https Url
     */
    public boolean isHttpsUrl(){
        return mUrl != null
            && mUrl.length() > 7
            && mUrl.substring(0, "https://".length()).equalsIgnoreCase("https://");

    }

    /**
     * 判断当前Url是否是一个合法的Url
     */
    public boolean isValid() {
        return mUrl != null && mUrl.length() != 0 && (isHttpUrl() || isHttpsUrl() || isFtpUrl());
    }

    /**
     * 将 相对Url 补齐 为绝对Url
     * <p>PS:如果当前url已经是合法的 http/https/ftp Url，则会被直接返回
     * @param srcUrl 用于解析相对Url的基准Url
     */
    public HttpUrl relativeToAbsoluteUrl(String srcUrl) {
        // Absolute http, https and ftp urls are returned as they are; only other urls get resolved
        // against srcUrl.
        if (isValid()) {
            return this;
        }

        URI target = null;
        try {
            target = URI.create(srcUrl);
            // On a parse error mUrl is left unchanged, and the same instance is returned either
            // way.
            mUrl = target.resolve(mUrl).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 把URl中包含的空格符替换成%20
     */
    public HttpUrl replaceSpace() {
        if(TextUtils.isEmpty(mUrl)) {
            return this;
        }
        if (mUrl.contains(" ")) {
            mUrl = mUrl.replaceAll(" " ,"%20");
        }
        return this;
    }


    /**
     * Returns the URL of this request.
     */
    @Override
    public String toString() {
        return url();
    }

    /**
     * 返回Url
     */
    public String url() {
        return mUrl;
    }

    public static class Builder {
        private String url = "";

        public HttpUrl build() {
            return new HttpUrl(url);
        }

        public Builder url(String tempUrl) {
            String url = tempUrl == null ? "" : tempUrl;
            // Only a bare host gets the scheme; a relative url ("/p") or one of another scheme is
            // kept as given.
            if (!url.startsWith("http") && !url.startsWith("/") && !url.contains("://")) {
                url = "http://" + url;
            }
            this.url = url;
            return this;
        }
    }
}
