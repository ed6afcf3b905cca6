/*
 * Maps a service class to its registered AccountInterface handler.
 */
package app.services;

/**
 * Finds the account service registered for a service class.
 */
public interface ServiceLookup {
    AccountInterface findHandler(Class<?> serviceClass);
}
