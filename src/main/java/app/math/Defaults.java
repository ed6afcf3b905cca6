/*
 * Creates one ProviderImpl when the class loads and shares it everywhere.
 */
package app.math;

import app.impl.ProviderImpl;

/**
 * Holds the shared default provider instance.
 */
public final class Defaults {
    public static final Provider DEFAULT = new ProviderImpl();
}
