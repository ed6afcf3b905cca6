package app.deviceid;

import android.content.Context;
import android.text.TextUtils;

import app.util.AppInfo;
import app.util.DelayedTaskScheduler;
import app.logging.Logger2;
import app.util.ProcessFileLock;
import sdk.SdkManager;

/**
 * Process-wide holder of the device id. The first successful load is cached in memory and returned
 * on every later call.
 */
public class DeviceIdStore {

    private final static DeviceIdStore instance;

    private static long timeoutMillis;

    static boolean enabled;

    String deviceId;

    static {
        timeoutMillis = 30000L;
        instance = new DeviceIdStore();
        enabled = true;
    }

    private DeviceIdStore() {
        this.deviceId = "";
    }

    public static DeviceIdStore getInstance() {
        return instance;
    }

    /**
     * Negative values are ignored and the previous delay is kept. The default is 30000 ms.
     */
    public static void setTimeoutMillis(long timeoutMillis) {
        if (timeoutMillis >= 0){
            DeviceIdStore.timeoutMillis = timeoutMillis;
        }
    }

    public static void setEnabled(boolean enabled) {
        DeviceIdStore.enabled = enabled;
    }

    /**
     * The file lock is taken only on a cache miss. An empty or failed read returns the all-"f"
     * placeholder without caching it, so a later call tries again.
     */
    synchronized String loadDeviceId(Context context) {
        String deviceId = this.deviceId;
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        try {
            ProcessFileLock.acquireLock();
            OnDismissListener store = OnDismissListener.getStore(context);
            String id = store.readStoredId();

            if (TextUtils.isEmpty(id)) {
                return "ffffffffffffffffffffffff";
            }

            this.deviceId = id;
            deviceId = this.deviceId;
            // The report is scheduled only on the first successful load, because later calls
            // return from the cache above.
            if (!TextUtils.isEmpty(deviceId)){
                try {
                    Context ctx = SdkManager.getInstance().getContext();
                    String processName = AppInfo.getProcessName(ctx);
                    String packageName = AppInfo.getPackageName(ctx);
                    // Only the main process schedules the report
                    boolean equals = TextUtils.isEmpty(processName) ||
                            TextUtils.isEmpty(packageName) ||
                            processName.equals(packageName);
                    if (equals){
                        FingerprintReporter task = new FingerprintReporter(this, ctx);
                        DelayedTaskScheduler.getInstance().reschedule(null, task, timeoutMillis);
                    }
                } catch (Throwable ignored) {
                }
            }
            return deviceId;
        } catch (Throwable err) {
            Logger2.error("", err);
            return "ffffffffffffffffffffffff";
        }finally {
            // Runs on every path, including the early placeholder return.
            ProcessFileLock.releaseLock();
        }
    }

    public synchronized String getDeviceId() {
        return this.deviceId;
    }
}
