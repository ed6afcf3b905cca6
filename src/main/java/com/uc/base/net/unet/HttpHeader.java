/*
 * Holds a header's name, its value and optional raw bytes. Only the value can change after
 * construction, through setValue.
 */
package com.uc.base.net.unet;

/**
 * One header: its name, its value and, when the engine gave them, the value's raw bytes.
 */
public class HttpHeader {
    private final String mName;
    private String mValue;
    private final byte[] mSinglePartValue;

    public HttpHeader(String name, String value, byte[] singlePartValue) {
        mName = name;
        mValue = value;
        mSinglePartValue = singlePartValue;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getSinglePartValue() {
        return mSinglePartValue;
    }
}
