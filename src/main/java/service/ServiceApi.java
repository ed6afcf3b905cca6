package service;

/**
 * Marker of the service API types.
 */
public interface ServiceApi {
}
