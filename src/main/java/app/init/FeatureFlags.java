/*
 * Holds two boolean flags, both false, computed by a method call, so neither is a compile-time
 * constant.
 */
package app.init;

public final class FeatureFlags {
    public static final boolean isTraceEnabled = Boolean.valueOf("false").booleanValue();
    public static final boolean isDebugEnabled = Boolean.valueOf("false").booleanValue();
}
