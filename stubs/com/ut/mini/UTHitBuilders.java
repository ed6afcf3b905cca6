package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UT analytics SDK (com.ut.mini), which can't be had: builds a hit as a map of
 * PAGE, EVENTID, ARG1..ARG3 and the properties.
 */
public class UTHitBuilders {
    public static final String PAGE = "PAGE";
    public static final String EVENTID = "EVENTID";
    public static final String ARG1 = "ARG1";
    public static final String ARG2 = "ARG2";
    public static final String ARG3 = "ARG3";

    public static class UTHitBuilder {
        private final Map<String, String> fields = new HashMap<>();
        private final Map<String, String> properties = new HashMap<>();

        protected UTHitBuilder set(String key, String value) {
            fields.put(key, value == null ? "" : value);
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> props) {
            if (props != null) {
                properties.putAll(props);
            }
            return this;
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>(properties);
            hit.putAll(fields);
            return hit;
        }
    }
}
