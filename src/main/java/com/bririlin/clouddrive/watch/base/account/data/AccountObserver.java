package com.bririlin.clouddrive.watch.base.account.data;

/**
 * Marker interface; it declares no methods.
 */
public interface AccountObserver {
}
