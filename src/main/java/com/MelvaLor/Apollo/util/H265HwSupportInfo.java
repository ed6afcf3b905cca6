/*
 * Plain holder that HdrDetector.queryH265Info creates, fills and returns to its caller.
 */
package com.MelvaLor.Apollo.util;

import com.MelvaLor.Apollo.annotations.Keep;

/** The device's H.265 hardware decoding: hwSupport 1 when a hardware decoder exists, else 0. */
@Keep
public class H265HwSupportInfo {
    public int hwSupport;
}
