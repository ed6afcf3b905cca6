/*
 * Handles one pending update: refreshes the entry's key when its deadline, in seconds, has passed,
 * then calls scheduleUpdates so the next pending entry gets its timer.
 */
package app.cms;

class ExpiryRunnable implements Runnable {
    final UpdateScheduler owner;
    final UpdateScheduler.ScheduledEntry entry;

    ExpiryRunnable(UpdateScheduler owner, UpdateScheduler.ScheduledEntry entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public void run() {
        UpdateScheduler.ScheduledEntry capture = entry;
        if (capture != null) {
            if (capture.deadline - (int)(System.currentTimeMillis() / 1000) <= 0) {
                CmsManager.getInstance().refreshResCode(capture.key);
            }
        }
        owner.scheduleUpdates();
    }
}
