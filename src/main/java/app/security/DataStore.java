/*
 * Write-only contract: values go in under string keys.
 */
package app.security;

/** Keeps int and boolean values under keys. */
public interface DataStore {
    void storeInt(String key, int value);

    void storeBoolean(String key, boolean value);
}
