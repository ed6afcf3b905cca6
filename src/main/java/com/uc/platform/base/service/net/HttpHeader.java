/*
 * The name is fixed at construction. setValue changes the value in place, so every holder of this
 * object sees the new value.
 */
package com.uc.platform.base.service.net;

/**
 * One header: a name and its (replaceable) value.
 */
public class HttpHeader {
    private final String name;
    private String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
