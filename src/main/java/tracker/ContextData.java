/*
 * A HashMap holds the values. put returns this for chaining, and getValue gives null both for a
 * missing key and for a stored null.
 */
package tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Values of the current page or event, looked up by key when a rule is evaluated.
 */
public class ContextData {
    private final Map<String, Object> values = new HashMap<>();

    public ContextData put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Object getValue(String key) {
        return values.get(key);
    }
}
