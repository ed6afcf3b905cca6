/*
 * Schedules CMS update checks on a main-looper handler with four message kinds: a repeating poll,
 * a one-shot delayed check, a timer for the first timed entry and a timer for pending update
 * deadlines. Handler messages pass the actual work to TaskExecutor runnables, and ExpiryRunnable
 * calls scheduleUpdates again, so pending updates are timed one after another. Entry deadline and
 * checkTime are seconds, while the stored next-check time and handler delays are milliseconds.
 * stop cancels messages but keeps entries.
 */
package app.cms;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cms.core.CmsPrefs;
import cms.core.NamedHandler;
import cms.core.StringUtils;
import cms.core.TaskExecutor;

import com.uc.sdk.cms.model.CMSMonitor;
import com.uc.sdk.cms.utils.Logger;

import java.util.TreeSet;

public class UpdateScheduler {
    private boolean started;
    private CheckHandler handler;
    TreeSet<ScheduledEntry> timedEntries;
    private TreeSet<ScheduledEntry> pendingUpdates;

    /**
     * Creates the handler lazily under the class lock. Callers call it before reading the handler
     * field directly in obtainMessage, which keeps that field non-null there.
     */
    private Handler getHandler() {
        if (handler == null) {
            synchronized (UpdateScheduler.class) {
                if (handler == null) {
                    handler = new CheckHandler();
                }
            }
        }
        return handler;
    }

    private UpdateScheduler() {
        timedEntries = new TreeSet<>();
        pendingUpdates = new TreeSet<>();
        started = false;
    }

    public static UpdateScheduler getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Adds an entry that is checked once its checkTime is reached
     */
    public synchronized void addTimedEntry(String bizType, long deadline, long checkTime) {
        ScheduledEntry entry = new ScheduledEntry(bizType, deadline, checkTime);
        // compareTo returns 0 for the same key, so TreeSet does not add a second entry for a key
        // already present.
        timedEntries.add(entry);
        scheduleTimedCheck();
    }

    /**
     * Adds an entry whose resources are refreshed once its deadline has passed
     */
    public synchronized void addUpdate(
            String bizType, long deadline, long checkTime, boolean scheduleCheck) {
        ScheduledEntry entry = new ScheduledEntry(bizType, deadline, checkTime);
        // A second entry for a key already pending is not added; the timer is armed only when
        // scheduleCheck is true.
        pendingUpdates.add(entry);
        if (scheduleCheck) {
            scheduleUpdates();
        }
    }

    public void scheduleUpdates() {
        try {
            // The first pending entry is removed and armed, and one whose deadline is not in the
            // future is dropped without a message. For example, a deadline of 1,000,100 s at now
            // 1,000,000 s gives a 100 s delay, sent as 100,000 ms.
            ScheduledEntry currentEntry = pendingUpdates.pollFirst();
            if (currentEntry != null) {
                long delay = currentEntry.deadline - (int)(System.currentTimeMillis() / 1000);
                if (delay > 0) {
                    // Removes any still-queued message for this same entry object before posting
                    // it again.
                    getHandler().removeMessages(MSG_EXPIRED_BIZ, currentEntry);
                    getHandler().sendMessageDelayed(handler.obtainMessage(
                            MSG_EXPIRED_BIZ, currentEntry), delay * 1000);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * One-shot check scheduled some moment in future
     */
    public void scheduleDelayedCheck(long delay) {
        // A negative delay is clamped to 0, and an earlier queued delayed check is replaced, so
        // only the latest one fires.
        delay = delay < 0 ? 0 : delay;
        getHandler().removeMessages(MSG_DELAYED_CHECK);
        getHandler().sendMessageDelayed(handler.obtainMessage(MSG_DELAYED_CHECK), delay);
    }

    /**
     * Starts checking unless already started
     */
    public void startIfNeeded() {
        if (!started) {
            start(false);
        }
    }

    /**
     * @param checkImmediately true if check update *right now*
     */
    public void start(boolean checkImmediately) {
        started = true;
        // The stored value is in milliseconds; when nothing is stored it is 0, so the first start
        // always runs the immediate path.
        long lastCheckUpdateTime = 0;
        try {
            SharedPreferences prefs = CmsPrefs.getPrefs("cms_pref");
            if (prefs != null) {
                lastCheckUpdateTime = prefs.getLong(NEXT_CHECK_UPDATE_TIME, 0);
            }
        } catch (Throwable e) {
            Logger.e(e);
        }
        // next update time reached, do check at once even if checkImmediately is false
        if (System.currentTimeMillis() >= lastCheckUpdateTime) {
            CmsManager.getInstance().scheduleDelayedInit();

            CMSMonitor.getInstance().notifyCMSTimerCheckUpdate();
        } else if (checkImmediately) {
            CMSMonitor.getInstance().notifyCMSTimerCheckUpdate();
        }
        // Whatever, always start to check according to update and timer schedule
        schedulePollCheck();
        scheduleTimedCheck();
        scheduleUpdates();
    }

    public void stop() {
        started = false;
        // Only queued messages are removed; timed and pending entries are kept for the next start.
        getHandler().removeMessages(MSG_EXPIRED_TIMED);
        getHandler().removeMessages(MSG_DELAYED_CHECK);
        getHandler().removeMessages(MSG_EXPIRED_BIZ);
        getHandler().removeMessages(MSG_POLL);
    }

    public void saveNextCheckTime(long timestamp) {
        // A time that is not in the future is replaced, for example a timestamp equal to now
        // becomes now plus 300,000 ms.
        if (timestamp - System.currentTimeMillis() <= 0) {
            timestamp = System.currentTimeMillis() + 5 * 60 * 1000; // 5min
        }
        try {
            SharedPreferences prefs = CmsPrefs.getPrefs("cms_pref");
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (editor != null) {
                    editor.putLong(NEXT_CHECK_UPDATE_TIME, timestamp);
                    try {
                        // apply is tried first; commit is used only when apply throws.
                        editor.apply();
                    } catch (Throwable t) {
                        editor.commit();
                    }
                }
            }
        } catch (Throwable e) {
            Logger.e(e);
        }
    }

    /**
     * Same as scheduleUpdates but keyed on checkTime; the first entry stays in the set, so
     * ExpiredEntriesRunnable sees it along with the others.
     */
    private void scheduleTimedCheck() {
        // When the first entry's checkTime has already passed, no timed message is sent.
        ScheduledEntry nextAlarm = timedEntries.isEmpty() ? null : timedEntries.first();
        if (nextAlarm != null) {
            long delay = nextAlarm.checkTime - (int)(System.currentTimeMillis() / 1000);
            if (delay > 0) {
                getHandler().removeMessages(MSG_EXPIRED_TIMED);
                getHandler().sendMessageDelayed(handler.obtainMessage(
                        MSG_EXPIRED_TIMED), delay * 1000);
            }
        }
    }

    private void schedulePollCheck() {
        // The interval is read in minutes; the default of 30 becomes 30 * 60 * 1000 = 1,800,000
        // ms.
        int pollCheckIntervalMin = 30; // default check 30min
        try {
            SharedPreferences prefs = CmsPrefs.getPrefs("cms_pref");
            if (prefs != null) {
                pollCheckIntervalMin = prefs.getInt(
                        "poll_check_interval_time", pollCheckIntervalMin);
            }
        } catch (Throwable e) {
            Logger.e(e);
        }
        long delay = pollCheckIntervalMin * 60 * 1000L;
        getHandler().removeMessages(MSG_POLL);
        getHandler().sendMessageDelayed(handler.obtainMessage(MSG_POLL), delay);
    }

    static class InstanceHolder {
        static final UpdateScheduler instance = new UpdateScheduler();
    }

    static class CheckHandler extends NamedHandler {
        CheckHandler() {
            // Messages are handled on the main thread, and the timed and update cases move their
            // work to TaskExecutor.
            super("CMSChecker", Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DELAYED_CHECK) {
                triggerCheck(InstanceHolder.instance);
            } else if (msg.what == MSG_EXPIRED_TIMED) {
                synchronized (InstanceHolder.instance) {
                    TaskExecutor.getInstance().execute(new ExpiredEntriesRunnable(
                            InstanceHolder.instance));
                }
            } else if (msg.what == MSG_EXPIRED_BIZ) {
                UpdateScheduler scheduler = InstanceHolder.instance;
                ScheduledEntry entry = (ScheduledEntry) msg.obj;
                // The entry arrives as msg.obj, exactly as scheduleUpdates posted it.
                TaskExecutor.getInstance().execute(new ExpiryRunnable(scheduler, entry));
            } else if (msg.what == MSG_POLL) {
                // The poll message re-arms itself after each check, so polling repeats every
                // interval until stop removes it.
                triggerCheck(InstanceHolder.instance);
                // schedule next cycle
                InstanceHolder.instance.schedulePollCheck();
            }
        }
    }

    /**
     * Two entries are equal when both key and deadline match. hashCode uses only the key, so equal
     * entries always share a hash.
     */
    static class ScheduledEntry implements Comparable {
        long deadline;
        long checkTime;
        String key;

        ScheduledEntry(String key, long deadline, long checkTime) {
            this.key = key;
            this.deadline = deadline;
            this.checkTime = checkTime;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof ScheduledEntry)) return false;
            ScheduledEntry that = (ScheduledEntry) obj;
            return key.equals(that.key) && deadline == that.deadline;
        }

        @Override
        public int hashCode() {
            // since entry is unique to bizType(one entry for each bizType),
            // use bizType instead of deadline or checkTime.
            return key.hashCode();
        }

        @Override
        public int compareTo(Object o) {
            // Same key gives 0. Otherwise the earlier deadline comes first when both deadlines are
            // ahead, and the earlier checkTime when neither is. When only one deadline is ahead,
            // its remaining time is compared with the other's remaining checkTime. For example, at
            // now 1000, deadlines 1100 and 1050 put the 1050 entry first. A tie returns -1 and
            // never 0, and the order uses the clock at the time of comparison.
            ScheduledEntry that = (ScheduledEntry) o;
            // An entry counts as available while its deadline, in seconds, is still ahead of now.
            boolean deadlineAvail = deadline - (int)(System.currentTimeMillis() / 1000) > 0;
            boolean deadlineAvailThat = that.deadline - (int)(System.currentTimeMillis() / 1000) > 0;
            // return less deadline first, otherwise updateCheckTime
            return StringUtils.equalsNullable(key, that.key) ? 0 :
                    (deadlineAvail && deadlineAvailThat ? deadline <= that.deadline : // both available
                            deadlineAvail ? deadline - (int)(System.currentTimeMillis() / 1000) <= that.checkTime - (int)(System.currentTimeMillis() / 1000) : // deadline available
                                    deadlineAvailThat ? (checkTime - (int)(System.currentTimeMillis() / 1000)) <= that.deadline - (int)(System.currentTimeMillis() / 1000) : // deadlineThat available
                                            checkTime <= that.checkTime // both unavailable
                    )? -1 : 1;
        }
    }

    /**
     * These are the message kinds handled by CheckHandler, and stop removes each of them.
     */
    private static final int MSG_DELAYED_CHECK = 1;
    private static final int MSG_EXPIRED_TIMED = 2;
    private static final int MSG_EXPIRED_BIZ = 3;
    private static final int MSG_POLL = 4;
    /**
     * Preference key for the next check time in milliseconds; start reads it and saveNextCheckTime
     * writes it.
     */
    private static final String NEXT_CHECK_UPDATE_TIME = "next_check_update_time";

    static void triggerCheck(UpdateScheduler scheduler) {
        // Used by both the delayed-check and poll messages: starts delayed init and notifies the
        // monitor, the same pair that start runs when its stored time has passed.
        CmsManager.getInstance().scheduleDelayedInit();

        CMSMonitor.getInstance().notifyCMSTimerCheckUpdate();
    }
}
