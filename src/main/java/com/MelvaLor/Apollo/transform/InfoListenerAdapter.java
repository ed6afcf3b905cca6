/*
 * Moves info callbacks onto the main thread by posting each onInfo call to the owning
 * transformer's mMainHandler as an InfoEventRunnable.
 */
package com.MelvaLor.Apollo.transform;

import java.util.Map;

class InfoListenerAdapter implements IMediaFileTransformer.OnInfoListener {
    final MediaFileTransformer transformer;
    final IMediaFileTransformer.OnInfoListener listener;

    InfoListenerAdapter(MediaFileTransformer transformer, IMediaFileTransformer.OnInfoListener listener) {
        this.transformer = transformer;
        this.listener = listener;
    }

    /**
     * The mp argument is dropped; the posted runnable reports the adapter's stored transformer
     * instead.
     */
    public void onInfo(IMediaFileTransformer mp, int infoType, long value, String info, Map<String, String> extras) {
        this.transformer.mMainHandler.post(new InfoEventRunnable(this, infoType, value, info, extras));
    }
}
