/*
 * Immutable holder of one int mode set at construction.
 */
package com.MelvaLor.Apollo;

/** Holds one sample of a track; player.MediaHandler makes a new one on each reset. */
public final class f_2 {
    /** How the sample buffer may be replaced (1: normal). */
    public final int bufferReplacementMode;

    /**
     * The value is stored as given; nothing checks its range.
     */
    public f_2(int bufferReplacementMode) {
        this.bufferReplacementMode = bufferReplacementMode;
    }
}
