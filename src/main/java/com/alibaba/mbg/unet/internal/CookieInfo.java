/*
 * Plain mutable holder for one cookie. It has name, value, path, domain, three long timestamps,
 * and persistent and HTTP-only flags. The constructor stores each argument unchanged.
 */
package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.unet.Api;

@Api
public class CookieInfo {
    public String name;
    public String value;
    public String path;
    public String domain;
    public long creationDate;
    public long lastAccessDate;
    public long expireDate;
    public boolean isPersistent;
    public boolean isHttpOnly;

    public CookieInfo(String name, String value, String path, String domain, long creationDate, long lastAccessDate,
                      long expireDate, boolean isPersistent, boolean isHttpOnly) {
        this.name = name;
        this.value = value;
        this.path = path;
        this.domain = domain;
        this.creationDate = creationDate;
        this.lastAccessDate = lastAccessDate;
        this.expireDate = expireDate;
        this.isPersistent = isPersistent;
        this.isHttpOnly = isHttpOnly;
    }
}
