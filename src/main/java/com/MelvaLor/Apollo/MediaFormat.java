package com.MelvaLor.Apollo;

/** Format of a subtitle track handed to player.MediaHandler. */
public final class MediaFormat {
    /** Offset added to the times of the track's subsamples. */
    public long subsampleOffsetUs;
}
