/*
 * AppSettingsService implements this; it makes the key on the first request and stores it.
 */
package serviceapi;

/**
 * The key the encrypt SDK is set up with.
 */
public interface EncryptServiceApi {
    String getKey();
}
