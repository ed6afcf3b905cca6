package com.uc.base.net.util;

import java.net.URI;

/**
 * Parses a URL that may lack its scheme; a scheme-less URL is taken as http.
 */
public class UrlParser
{
    private final String mUrl;

    public UrlParser(String url) throws IllegalArgumentException
    {
        if (url == null || url.trim().isEmpty())
        {
            throw new IllegalArgumentException("empty url");
        }
        String s = url.trim();
        if (!s.contains("://") || URI.create(s).getScheme() == null)
        {
            s = "http://" + s;
        }
        URI uri = URI.create(s);
        if (uri.getHost() == null)
        {
            throw new IllegalArgumentException("no host in url: " + url);
        }
        mUrl = s;
    }

    @Override
    public String toString()
    {
        return mUrl;
    }
}
