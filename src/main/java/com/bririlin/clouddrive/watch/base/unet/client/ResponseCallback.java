/*
 * UnetRequest decodes data with getBodyClass's serializer and then calls onResponse, whose
 * unchecked cast relies on that class. Missing or null data reaches onSuccess as null.
 */
package com.bririlin.clouddrive.watch.base.unet.client;

import kotlin.reflect.KClass;

/**
 * The answer of one cloud-drive API call, on the main thread: the response's data decoded into
 * the class given here (onResponse, which hands it to onSuccess), or an error's code and message
 * (onError): the server's code, the HTTP status, or the network error's code.
 */
public abstract class ResponseCallback<T> {
    private final KClass<T> mBodyClass;

    public ResponseCallback(KClass<T> bodyClass) {
        mBodyClass = bodyClass;
    }

    public KClass<T> getBodyClass() {
        return mBodyClass;
    }

    @SuppressWarnings("unchecked")
    public void onResponse(Object body) {
        onSuccess((T) body);
    }

    /**
     * Does nothing unless overridden, so a caller that only needs errors can override onError
     * alone.
     */
    public void onSuccess(T body) {
    }

    public abstract void onError(int code, String message);
}
