package app.services;

/**
 * Marker of the account services kept in ServiceRegistry.
 */
public interface AccountInterface {
}
