/*
 * An immutable holder built only through define. The page and event names are returned as given.
 * The spm and content are read from the TrackingCode on each call and fall back to "" when there
 * is none.
 */
package app.statdef;

/**
 * One analytics event: its page, its name and the tracking code its spm and content come from.
 */
public final class EventNameBuilder {
    private final String pageName;
    private final String eventName;
    private final TrackingCode code;

    private EventNameBuilder(String pageName, String eventName, TrackingCode code) {
        this.pageName = pageName;
        this.eventName = eventName;
        this.code = code;
    }

    public static EventNameBuilder define(String pageName, String eventName, TrackingCode code) {
        return new EventNameBuilder(pageName, eventName, code);
    }

    public String getPageName() {
        return pageName;
    }

    public String getEventName() {
        return eventName;
    }

    public String getSpm() {
        return code == null ? "" : code.getSpm();
    }

    public String getEventContent() {
        return code == null ? "" : code.getEventContent();
    }
}
