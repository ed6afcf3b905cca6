package com.ut.mini;

import java.util.UUID;

/**
 * Stand-in for the UT analytics SDK's session keeper (com.ut.mini), which can't be had: A() starts
 * a session, whose id goes into every hit sent after it.
 */
public final class h_2 {
    private static final h_2 INSTANCE = new h_2();

    private volatile String sessionId;

    public static h_2 p() {
        return INSTANCE;
    }

    public void A() {
        sessionId = UUID.randomUUID().toString();
    }

    public String getSessionId() {
        return sessionId;
    }
}
