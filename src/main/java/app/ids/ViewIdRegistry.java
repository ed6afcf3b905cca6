/*
 * Hands out small integer ids from one shared counter and names some of them as event ids that
 * other code can compare against. All ids are assigned during static initialization, in
 * declaration order, through the singleton's nextId; the getters only return values fixed at that
 * time. Two event ids reuse earlier values instead of drawing new ones, so they equal the values
 * returned by getUniqueId3 and getUniqueId5.
 */
package app.ids;

public final class ViewIdRegistry {
    /**
     * INSTANCE must be declared first, because the initializers below call nextId on it and would
     * hit a null reference if it came later.
     */
    public static final ViewIdRegistry INSTANCE = new ViewIdRegistry();
    // Ids are handed out sequentially in declaration order, starting at 0.
    private static final int uniqueId1 = INSTANCE.nextId();
    private static final int uniqueId2 = INSTANCE.nextId();
    private static final int uniqueId3 = INSTANCE.nextId();
    private static final int uniqueId4 = INSTANCE.nextId();
    private static final int uniqueId5 = INSTANCE.nextId();
    private static final int uniqueId6 = INSTANCE.nextId();
    private static final int uniqueId7 = INSTANCE.nextId();
    private static final int uniqueId8 = INSTANCE.nextId();
    private static final int uniqueId9 = INSTANCE.nextId();
    private static final int uniqueId10 = INSTANCE.nextId();
    private static final int uniqueId11 = INSTANCE.nextId();
    private static final int uniqueId12 = INSTANCE.nextId();
    private static final int uniqueId13 = INSTANCE.nextId();
    private static final int uniqueId14 = INSTANCE.nextId();
    private static final int uniqueId15 = INSTANCE.nextId();
    private static final int uniqueId16 = INSTANCE.nextId();
    private static final int uniqueId17 = INSTANCE.nextId();
    // Member info: a fresh fetch asked for (login, refresh), the cached info dropped (logout),
    // and new info stored.
    public static final int refreshMemberEventId = uniqueId3;
    /**
     * With ids counted from zero, uniqueId3 is 2 and uniqueId5 is 4, so the refresh id is 2 and
     * clearMemberEventId is 4. memberInfoUpdatedEventId is the eighteenth draw and gets 17.
     */
    public static final int clearMemberEventId = uniqueId5;
    public static final int memberInfoUpdatedEventId = INSTANCE.nextId();
    // The drive access token fetched and stored.
    public static final int accessTokenEventId = INSTANCE.nextId();
    // A cloud photo chosen in the album preview for the AI production page.
    public static final int imageChosenEventId = INSTANCE.nextId();
    // A local photo for an AI effect uploaded, or its upload failed (JSON text as the event's object).
    public static final int uploadSuccessEventId = INSTANCE.nextId();
    /**
     * accessTokenEventId is 18 and imageChosenEventId is 19, then upload success is 20 and this
     * one is 21. Adding a nextId call anywhere above shifts every later value by one.
     */
    public static final int uploadFailEventId = INSTANCE.nextId();
    /**
     * idCounter has no initializer, so it starts at the default 0 and is not reset when its
     * declaration is reached after the draws above.
     */
    private static int idCounter;

    private ViewIdRegistry() {
    }

    /**
     * Not synchronized; it is private and only called from static initializers, which the JVM runs
     * once under the class initialization lock.
     */
    private final int nextId() {
        return idCounter++;
    }

    /**
     * These getters return fixed values and can be called on INSTANCE in any order.
     */
    public final int getUniqueId2() {
        return uniqueId2;
    }

    public final int getUniqueId6() {
        return uniqueId6;
    }

    public final int getUniqueId3() {
        return uniqueId3;
    }

    public final int getUniqueId4() {
        return uniqueId4;
    }

    public final int getUniqueId5() {
        return uniqueId5;
    }

    public final int getUniqueId8() {
        return uniqueId8;
    }

    public final int getUniqueId14() {
        return uniqueId14;
    }

    public final int getUniqueId17() {
        return uniqueId17;
    }

    public final int getUniqueId16() {
        return uniqueId16;
    }

    public final int getUniqueId15() {
        return uniqueId15;
    }

    public final int getUniqueId9() {
        return uniqueId9;
    }

    public final int getUniqueId10() {
        return uniqueId10;
    }

    public final int getUniqueId13() {
        return uniqueId13;
    }

    public final int getUniqueId12() {
        return uniqueId12;
    }

    public final int getUniqueId1() {
        return uniqueId1;
    }

    public final int getUniqueId7() {
        return uniqueId7;
    }

    public final int getUniqueId11() {
        return uniqueId11;
    }
}
