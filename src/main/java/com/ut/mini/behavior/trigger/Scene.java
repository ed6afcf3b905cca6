/*
 * The event holds both the trigger type and the rule tree, so each scene carries a single
 * condition.
 */
package com.ut.mini.behavior.trigger;

import com.ut.mini.behavior.data.Data;

/**
 * A sampling scene: its event says when ("b" begin, "e" event) and the rule to match.
 */
public class Scene {
    public Event event;

    public static class Event {
        public String type;
        public Data data;
    }
}
