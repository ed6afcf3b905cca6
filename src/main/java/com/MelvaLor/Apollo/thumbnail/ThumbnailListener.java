/*
 * Callback contract for thumbnail events: preparation time, a produced thumbnail file with its
 * error code, and statistics.
 */
package com.MelvaLor.Apollo.thumbnail;

import com.MelvaLor.Apollo.annotations.Keep;

import java.util.Map;

@Keep
public interface ThumbnailListener {

    public void onPrepared(long cost);

    public void onThumbnail(long time, String fileName, int error);

    public void onStat(Map<String, String> statMap);
}
