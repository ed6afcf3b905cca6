/*
 * Single-method callback whose boolean result goes back to its caller.
 */
package com.MelvaLor.Apollo;

import com.MelvaLor.Apollo.annotations.Keep;

/** A callback the engine calls with its info map as target. */
@Keep
public interface InternalApolloAction {
    boolean execute(Object target, Object param);
}
