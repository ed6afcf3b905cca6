/*
 * A mutable bean holding one backup type's settings. The caller fills it through setters and calls
 * validate before passing it on. Only backupType and switchStatus are checked; the battery,
 * network and background fields pass through exactly as set.
 */
package backupmodel;

/** One media type's auto-backup setting as the backup engine takes it. */
public class BackupItem {
    private String backupType;
    private int switchStatus;
    private int batteryLimit;
    private boolean wifiOnly;
    private boolean freeflowEnable;
    private boolean backgroundEnable;

    public String getBackupType() { return backupType; }
    public void setBackupType(String value) { backupType = value; }
    public int getSwitchStatus() { return switchStatus; }
    public void setSwitchStatus(int value) { switchStatus = value; }
    public int getBatteryLimit() { return batteryLimit; }
    public void setBatteryLimit(int value) { batteryLimit = value; }
    public boolean getWifiOnly() { return wifiOnly; }
    public void setWifiOnly(boolean value) { wifiOnly = value; }
    public boolean getFreeflowEnable() { return freeflowEnable; }
    public void setFreeflowEnable(boolean value) { freeflowEnable = value; }
    public boolean getBackgroundEnable() { return backgroundEnable; }
    public void setBackgroundEnable(boolean value) { backgroundEnable = value; }

    /** The engine knows only IMAGE and VIDEO tasks, switched off (0) or on (1). */
    public void validate() {
        // The constant comes first, so a null backupType is reported as unknown instead of
        // throwing NullPointerException.
        if (!"IMAGE".equals(backupType) && !"VIDEO".equals(backupType)) {
            throw new IllegalArgumentException("unknown backup type: " + backupType);
        }
        // For example, switchStatus 2 throws IllegalArgumentException. A fresh item passes this
        // check with its default of 0, but it fails on the type check above until a type is set.
        if (switchStatus != 0 && switchStatus != 1) {
            throw new IllegalArgumentException("bad switch status: " + switchStatus);
        }
    }
}
