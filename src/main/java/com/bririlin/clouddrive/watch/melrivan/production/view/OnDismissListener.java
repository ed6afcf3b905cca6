/*
 * Callback interface with one no-argument dismiss notification.
 */
package com.bririlin.clouddrive.watch.melrivan.production.view;

public interface OnDismissListener {
    void onDismiss();
}
