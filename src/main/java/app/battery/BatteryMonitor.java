/*
 * Tracks battery level, charging state and power-save mode and fans them out to listeners. The
 * first use of the holder builds the singleton, whose constructor registers two receivers once.
 * Both receivers reduce their broadcast to a percentage, a charging flag and a power-save flag,
 * and pass these to the static dispatchBatteryStatus. That method records the level in static
 * state and decides whether the battery is at or below 20 percent. It notifies threshold listeners
 * only when that flag flips, at most once per five seconds, and notifies status listeners on every
 * call. Each listener kind has a weak list and a strong list, and each list is copied under its
 * lock before callbacks run.
 */
package app.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import app.log.AppContextHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 电池状态监听器，监听电池电量变化和低电量状态
 */
public class BatteryMonitor {
    /**
     * Called on every dispatched broadcast, whether or not any value changed.
     */
    public interface StatusListener {
        void onBatteryStatusChanged(int batteryLevel, boolean isCharging, boolean isPowerSaving);
    }

    /**
     * Called only when the at-or-below-20-percent flag changes, subject to the five-second
     * throttle in dispatchBatteryStatus.
     */
    public interface ThresholdListener {
        void onBatteryLowThresholdChanged(boolean isLowBattery, int batteryLevel);
    }

    /**
     * Static, so it is shared by every instance; it is set once both receivers are registered.
     */
    private static boolean registered = false;

    /**
     * The JVM initialises this class once, on first access, so only one instance comes from here.
     */
    static class InstanceHolder {
        static BatteryMonitor INSTANCE = new BatteryMonitor();
    }

    /**
     * Is -1 until the first dispatch, so getBatteryLevel returns -1 and isBatteryAboveThreshold
     * returns false before any broadcast arrives.
     */
    private static int batteryLevel = -1;
    /**
     * Time of the last threshold notification in epoch milliseconds; starting at 0 lets the first
     * flip notify at once.
     */
    private static long lastNotifyTime = 0;

    /**
     * The low-battery state last reported to threshold listeners, which can lag the current level
     * while notifications are throttled.
     */
    private static boolean lowBattery = false;

    private final static BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Besides filtering by action, this check drops a null intent.
            if (intent == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) return;
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Float division before truncating gives a percentage, e.g. level 150 of scale 200
            // gives 75; integer division would give 0 here.
            int batteryLevel = (int) ((level / (float) scale) * 100);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery is reported as charging, the same as one that is charging.
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
            PowerManager powerManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            // A missing PowerManager reads as not in power-save mode.
            boolean isPowerSaving = powerManager != null && powerManager.isPowerSaveMode();
            dispatchBatteryStatus(batteryLevel, isCharging, isPowerSaving);
        }
    };

    /**
     * Power-save broadcasts carry no battery data, so this receiver reads the last battery
     * broadcast itself.
     */
    private final static BroadcastReceiver powerSaveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (PowerManager.ACTION_POWER_SAVE_MODE_CHANGED.equals(intent.getAction())) {
                    // Registering a null receiver for ACTION_BATTERY_CHANGED returns the sticky
                    // last broadcast without registering anything.
                    Intent batteryStatus = context.registerReceiver(null,
                            new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    int level = -1;
                    if (batteryStatus != null) {
                        int levelEx = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                        // Level stays -1 unless both extras are present and the scale is positive,
                        // which avoids dividing by zero or by a negative scale.
                        if (levelEx >= 0 && scale > 0) {
                            level = (int) ((levelEx / (float)scale) * 100);
                        }
                    }
                    boolean isCharging = false;
                    Intent batteryStatusIntent = context.registerReceiver(null,
                            new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    if (batteryStatusIntent != null) {
                        int status = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                        isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING
                                || status == BatteryManager.BATTERY_STATUS_FULL);
                    }
                    boolean isPowerSaving = false;
                    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    if (powerManager != null) {
                        isPowerSaving = powerManager.isPowerSaveMode();
                    }
                    dispatchBatteryStatus(level, isCharging, isPowerSaving);
                }
            }
        }
    };

    /**
     * Weak lists let a listener be garbage-collected without being removed; strong lists keep
     * their listeners alive.
     */
    private final List<WeakReference<StatusListener>> weakStatusListeners = new ArrayList<>();
    private final List<StatusListener> statusListeners = new ArrayList<>();
    private final List<WeakReference<ThresholdListener>> weakThresholdListeners = new ArrayList<>();
    private final List<ThresholdListener> thresholdListeners = new ArrayList<>();

    BatteryMonitor() {
        Context context = AppContextHolder.getContext();
        // The static registered flag, checked under the class lock, keeps the receivers from being
        // registered twice even if more than one instance is constructed.
        synchronized (BatteryMonitor.class) {
            if (!registered) {
                IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                context.registerReceiver(batteryReceiver, ifilter);
                IntentFilter powerSaveFilter = new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
                context.registerReceiver(powerSaveReceiver, powerSaveFilter);
                registered = true;
            }
        }
    }

    /**
     * 分发电池状态到通知所有注册的监听器
     *
     * @param batteryLevel  当前电池电量百分比
     * @param isCharging    是否正在充电
     * @param isPowerSaving 是否处于省电模式
     */
    static void dispatchBatteryStatus(int batteryLevel, boolean isCharging, boolean isPowerSaving) {
        // Reading the holder here creates the instance, and so registers the receivers, if nothing
        // has done so yet.
        BatteryMonitor holder = InstanceHolder.INSTANCE;
        BatteryMonitor.batteryLevel = batteryLevel;
        // At or below 20 counts as low, e.g. 20 is low and 21 is not; isBatteryAboveThreshold
        // returns the complement.
        boolean lastLowBattery = batteryLevel <= 20;

        if (lowBattery != lastLowBattery) {
            long now = System.currentTimeMillis();
            // A flip within five seconds of the last notification is dropped without updating
            // lowBattery, so the next broadcast tries again. E.g. low is reported at time t, a
            // rise to 21 at t+3 s is ignored, and a broadcast at t+6 s still at 21 reports
            // not-low.
            if (now - lastNotifyTime > 5 * 1000) {
                lowBattery = lastLowBattery;
                lastNotifyTime = now;
                ArrayList<WeakReference<ThresholdListener>> weakList;
                synchronized (holder.weakThresholdListeners) {
                    // Listeners are copied under the lock and called outside it, so a callback can
                    // add or remove listeners without causing a ConcurrentModificationException
                    // and without holding the lock.
                    weakList = new ArrayList<>(holder.weakThresholdListeners);
                }
                for (int i = 0, size = weakList.size(); i < size; ++i) {
                    WeakReference<ThresholdListener> weakListener = weakList.get(i);
                    if (weakListener == null) {
                        continue;
                    }
                    ThresholdListener listener = weakListener.get();
                    // Cleared weak references are skipped here; only removeThresholdListener
                    // prunes them from the list.
                    if (listener == null) {
                        continue;
                    }
                    listener.onBatteryLowThresholdChanged(lastLowBattery, batteryLevel);
                }
                ArrayList<ThresholdListener> list;
                synchronized (holder.thresholdListeners) {
                    list = new ArrayList<>(holder.thresholdListeners);
                }
                for (ThresholdListener listener : list) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onBatteryLowThresholdChanged(lastLowBattery, batteryLevel);
                }
            }
        }

        // Status listeners are notified on every call, including calls where the threshold
        // notification was throttled.
        ArrayList<WeakReference<StatusListener>> weakList;
        synchronized (holder.weakStatusListeners) {
            weakList = new ArrayList<>(holder.weakStatusListeners);
        }
        for (int i = 0, size = weakList.size(); i < size; ++i) {
            WeakReference<StatusListener> weakListener = weakList.get(i);
            if (weakListener == null) {
                continue;
            }
            StatusListener listener = weakListener.get();
            if (listener == null) {
                continue;
            }
            listener.onBatteryStatusChanged(batteryLevel, isCharging, isPowerSaving);
        }

        ArrayList<StatusListener> list;
        synchronized (holder.statusListeners) {
            list = new ArrayList<>(holder.statusListeners);
        }
        for (StatusListener listener : list) {
            if (listener == null) {
                continue;
            }
            listener.onBatteryStatusChanged(batteryLevel, isCharging, isPowerSaving);
        }
    }

    /**
     * 获取当前电池电量百分比
     *
     * @return 当前电池电量百分比
     */
    public static int getBatteryLevel() {
        return batteryLevel;
    }

    public static BatteryMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 检测当前电池电量是否高于20%阈值
     *
     * @return 当前电池电量是否高于20%阈值，true表示高于，false表示低于
     */
    public static Boolean isBatteryAboveThreshold() {
        return batteryLevel > 20;
    }

    /**
     * 添加电池阈值监听器
     *
     * @param listener 要添加的电池阈值监听器，低电量状态（电量不高于20%）变化时接收通知
     * @param weak     true表示使用弱引用，false表示使用强引用
     */
    public void addThresholdListener(ThresholdListener listener, boolean weak) {
        if (listener == null) {
            return;
        }
        // Weak entries are not checked for duplicates, so adding the same listener weakly twice
        // gives two callbacks per change.
        if (weak) {
            synchronized (weakThresholdListeners) {
                weakThresholdListeners.add(new WeakReference<>(listener));
            }
        } else {
            synchronized (thresholdListeners) {
                // contains uses equals, so a listener equal to one already in the strong list is
                // not added again.
                if (!thresholdListeners.contains(listener)) {
                    thresholdListeners.add(listener);
                }
            }
        }
    }

    /**
     * 移除电池阈值监听器
     *
     * @param listener 要移除的电池阈值监听器
     */
    public void removeThresholdListener(ThresholdListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (weakThresholdListeners) {
            Iterator<WeakReference<ThresholdListener>> iterator = weakThresholdListeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<ThresholdListener> weakListener = iterator.next();
                // Matches by identity, and also prunes null entries and references whose listener
                // has been collected.
                if (weakListener == null || weakListener.get() == null || listener == weakListener.get()) {
                    iterator.remove();
                }
            }
        }
        synchronized (thresholdListeners) {
            Iterator<ThresholdListener> iterator = thresholdListeners.iterator();
            while (iterator.hasNext()) {
                ThresholdListener currentListener = iterator.next();
                // Matches by identity, whereas add checks duplicates with equals; the listener is
                // removed from both lists whichever way it was added.
                if (currentListener == null || listener == currentListener) {
                    iterator.remove();
                }
            }
        }
    }
}
