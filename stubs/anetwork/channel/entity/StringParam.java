package anetwork.channel.entity;

import anetwork.channel.Param;

/** Stand-in for Taobao ANet: a query parameter with a text value. */
public class StringParam implements Param {
    private final String key;
    private final String value;

    public StringParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }
}
