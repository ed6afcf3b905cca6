/*
 * A singleton whose map returns its argument unchanged, so routing keys through it has no effect.
 */
package mapper;

/**
 * Maps the key names of rule configs to the keys of context values; no key is renamed yet, so
 * each maps to itself.
 */
public class KeyMapper {
    private static final KeyMapper INSTANCE = new KeyMapper();

    public static KeyMapper getInstance() {
        return INSTANCE;
    }

    public String map(String key) {
        return key;
    }
}
