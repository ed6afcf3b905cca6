package com.ut.mini.internal;

import com.ut.mini.UTHitBuilders;

import java.util.Map;

/**
 * Stand-in for the UT analytics SDK (com.ut.mini), which can't be had: a hit with its own page,
 * event id and three arguments.
 */
public class UTOriginalCustomHitBuilder extends UTHitBuilders.UTHitBuilder {
    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3,
                                      Map<String, String> properties) {
        set(UTHitBuilders.PAGE, page);
        set(UTHitBuilders.EVENTID, String.valueOf(eventId));
        set(UTHitBuilders.ARG1, arg1);
        set(UTHitBuilders.ARG2, arg2);
        set(UTHitBuilders.ARG3, arg3);
        setProperties(properties);
    }
}
