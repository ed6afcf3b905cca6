/*
 * A static ConcurrentHashMap keyed by interface class backs both registration and lookup, so any
 * thread can use them.
 */
package service;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's services by the interface callers ask for; registered at the app's start.
 */
public class ServiceLocator {
    private static final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> type, T service) {
        // A second registration for the same type replaces the first.
        services.put(type, service);
    }

    /** The service registered for the type, or null. */
    public static <T> T get(Class<T> type) {
        // cast passes null through, so a type with no registration yields null rather than an
        // exception.
        return type.cast(services.get(type));
    }

    /**
     * The same lookup as get, under a second name.
     */
    public static <T> T getService(Class<T> type) {
        return get(type);
    }
}
