/*
 * Write-side storage contract; the boolean tells the caller whether the value was kept.
 */
package app.storage;

/** Keeps a string under a key; false when it could not. */
public interface StoreWriter {
    boolean storeString(String key, String value);
}
