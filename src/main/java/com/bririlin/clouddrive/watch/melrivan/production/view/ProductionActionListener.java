/*
 * Callback interface with one no-argument confirm notification.
 */
package com.bririlin.clouddrive.watch.melrivan.production.view;

public interface ProductionActionListener {
    void onConfirm();
}
