/*
 * Walks every timed entry of the scheduler and asks the manager to refresh the resource code of
 * each entry whose checkTime, in seconds, has been reached; this task removes no entries.
 */
package app.cms;

class ExpiredEntriesRunnable implements Runnable {
    final UpdateScheduler owner;

    ExpiredEntriesRunnable(UpdateScheduler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        for (UpdateScheduler.ScheduledEntry i : owner.timedEntries) {
            final UpdateScheduler.ScheduledEntry entry = i;
            if (entry != null && entry.checkTime - (int)(System.currentTimeMillis() / 1000) <= 0) {
                CmsManager.getInstance().refreshResCode(entry.key);
            }
        }
    }
}
