/*
 * Immutable holder: the url is fixed at construction and may be null.
 */
package com.MelvaLor.Apollo.download;

/** One stream a player is downloading while it plays, known by its url. */
public class CmsStorage {
    private final String mUrl;

    public CmsStorage(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
