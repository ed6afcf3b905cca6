/*
 * Queued unit of work that sends one custom analytics hit with the given page, event id, event
 * name and spm, leaving both extra arguments empty.
 */
package app.stat;

import java.util.Map;

public final class TrackTask implements Runnable {

    public final String pageName;
    public final int eventId;
    public final String eventName;
    public final String spm;
    public final Map properties;

    @Override
    public final void run() {
        UtTracker.UtHitSender.sendCustomHit(pageName, eventId, eventName, "", "", spm, properties);
    }

    public TrackTask(String pageName, int eventId, String eventName, String spm, Map properties) {
        this.pageName = pageName;
        this.eventId = eventId;
        this.eventName = eventName;
        this.spm = spm;
        this.properties = properties;
    }
}
