/*
 * BackupPresenter implements these. Both event methods take engine JSON text, and the last two
 * make it request progress again.
 */
package com.bririlin.clouddrive.watch.backup.ui;

/** What the backup page hands its presenter: the view is ready, engine events, network and battery changes. */
public interface OnDismissListener {
    void init();

    void onEventText(String text);

    void onEventTexts(String[] texts);

    void onNetChanged();

    void onBatteryLow();
}
