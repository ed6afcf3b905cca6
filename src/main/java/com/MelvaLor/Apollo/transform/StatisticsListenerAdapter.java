/*
 * Moves each statistics callback onto the main looper by posting a StatisticsEventRunnable to the
 * transformer's mMainHandler; the incoming mp argument is dropped in favour of the stored
 * transformer.
 */
package com.MelvaLor.Apollo.transform;

import java.util.Map;

class StatisticsListenerAdapter implements IMediaFileTransformer.OnStatisticsListener {
    final MediaFileTransformer transformer;
    final IMediaFileTransformer.OnStatisticsListener listener;

    StatisticsListenerAdapter(MediaFileTransformer transformer, IMediaFileTransformer.OnStatisticsListener listener) {
        this.transformer = transformer;
        this.listener = listener;
    }

    public void onStatistics(IMediaFileTransformer mp, Map<String, String> statistics) {
        this.transformer.mMainHandler.post(new StatisticsEventRunnable(this, statistics));
    }
}
