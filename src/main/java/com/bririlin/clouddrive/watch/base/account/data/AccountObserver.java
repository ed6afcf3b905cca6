package com.bririlin.clouddrive.watch.base.account.data;

/**
 * Told the service ticket once a login's ticket refresh is done.
 */
public interface AccountObserver {
    void onServiceTicket(String serviceTicket);
}
