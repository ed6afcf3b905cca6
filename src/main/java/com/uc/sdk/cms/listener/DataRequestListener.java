/*
 * Callbacks at the start of a request and at its response, which carries an int and a string.
 */
package com.uc.sdk.cms.listener;

public interface DataRequestListener {
    void onResponse(int i, String str);

    void onStart();
}
