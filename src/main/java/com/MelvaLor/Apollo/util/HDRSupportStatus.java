/*
 * HdrDetector answers DETECTING to every query until its background detection has finished.
 */
package com.MelvaLor.Apollo.util;

import com.MelvaLor.Apollo.annotations.Keep;

/** Whether a kind of HDR can be played: still being found out, yes or no. */
@Keep
public enum HDRSupportStatus {
    DETECTING,
    SUPPORTED,
    NOT_SUPPORTED
}
