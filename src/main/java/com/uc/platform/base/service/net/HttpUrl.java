package com.uc.platform.base.service.net;

import android.text.TextUtils;

import java.net.URI;

public class HttpUrl {

    private String mUrl;

    private HttpUrl(String url) {
        this.mUrl = url;
    }

    public static HttpUrl get(String url) {
        return new Builder().url(url).build();
    }

    public boolean isFtpUrl() {
        return this.mUrl != null && this.mUrl.length() > 5 && this.mUrl.substring(0, 6).equalsIgnoreCase("ftp://");
    }

    public boolean isHttpOrHttpsUrl() {
        return this.isHttpUrl() || this.isHttpsUrl();
    }

    public boolean isHttpUrl() {
        return this.mUrl != null && this.mUrl.length() > 6 && this.mUrl.substring(0, 7).equalsIgnoreCase("http://");
    }

    public boolean isHttpsUrl() {
        return this.mUrl != null && this.mUrl.length() > 7 && this.mUrl.substring(0, 8).equalsIgnoreCase("https://");
    }

    public boolean isValid() {
        // Only http, https and ftp prefixes pass, so a relative path such as "/c" is invalid,
        // which is the test relativeToAbsoluteUrl uses.
        return this.mUrl != null && this.mUrl.length() != 0 && (this.isHttpUrl() || this.isHttpsUrl() || this.isFtpUrl());
    }

    public HttpUrl relativeToAbsoluteUrl(String baseUrl) {
        if (this.isValid()) {
            return this;
        } else {
            try {
                this.mUrl = URI.create(baseUrl).resolve(this.mUrl).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }
    }

    public HttpUrl replaceSpace() {
        if (TextUtils.isEmpty(this.mUrl)) {
            return this;
        } else {
            if (this.mUrl.contains(" ")) {
                // replaceAll takes a regex, but a single space matches literally, so "a b c"
                // becomes "a%20b%20c".
                this.mUrl = this.mUrl.replaceAll(" ", "%20");
            }
            return this;
        }
    }

    @Override
    public String toString() {
        return url();
    }

    public String url() {
        return this.mUrl;
    }

    public static class Builder {
        private String url = "";

        public Builder url(String u) {
            if (u == null) {
                u = "";
            }

            // a URL with a scheme, or a path relative to a base, is kept as given
            if (!u.contains("://") && !u.startsWith("/")) {
                u = "http://" + u;
            }
            this.url = u;

            return this;
        }

        public HttpUrl build() {
            return new HttpUrl(this.url);
        }
    }

}
