/*
 * Receives each subtitle cue that SubtitleApolloAction builds from player notifications.
 */
package com.MelvaLor.Apollo.subtitle;

import com.MelvaLor.Apollo.annotations.Keep;
import com.MelvaLor.Apollo.annotations.NonNull;

@Keep
public interface SubtitleListener {
    void onPlaySubtitle(@NonNull Subtitle subtitle);
}
