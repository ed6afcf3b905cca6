/*
 * An immutable value of up to three spm parts plus event content. create leaves the content "" and
 * createExtended sets it. getSpm rebuilds the dotted string on every call.
 */
package app.statdef;

/**
 * The spm position of a tracked event (page code, block, item) and, in its extended form, the
 * event content it is filed under.
 */
public final class TrackingCode {
    private final String eventContent;
    private final String[] parts;

    /**
     * The factories pass the parts as separate arguments, so the varargs array is new and not
     * shared with any caller.
     */
    private TrackingCode(String eventContent, String... parts) {
        this.eventContent = eventContent;
        this.parts = parts;
    }

    public static TrackingCode create(String page, String block, String item) {
        return new TrackingCode("", page, block, item);
    }

    public static TrackingCode createExtended(String eventContent, String page, String block, String item) {
        return new TrackingCode(eventContent, page, block, item);
    }

    public String getEventContent() {
        return eventContent;
    }

    /** The non-empty parts joined by dots; "" when all are empty. */
    public String getSpm() {
        // For example, parts ("a1", null, "c3") give "a1.c3". A dot is added only when something
        // already precedes it, so there are no leading or doubled dots.
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.isEmpty()) {
                if (sb.length() > 0) sb.append('.');
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
