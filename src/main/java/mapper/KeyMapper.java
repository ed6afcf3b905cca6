package mapper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps the key names of rule configs to the keys of context values; unknown keys map to themselves.
 */
public class KeyMapper {
    private static final KeyMapper INSTANCE = new KeyMapper();
    private final ConcurrentHashMap<String, String> keys = new ConcurrentHashMap<>();

    public static KeyMapper getInstance() {
        return INSTANCE;
    }

    public void put(String configKey, String contextKey) {
        keys.put(configKey, contextKey);
    }

    public String map(String key) {
        if (key == null) {
            return null;
        }
        String mapped = keys.get(key);
        return mapped != null ? mapped : key;
    }
}
