/*
 * Mutable static fields. The two paths stay null until set, and gLoadFromAppLibPath starts as
 * true.
 */
package com.MelvaLor.Apollo;

/** Process-wide settings of the SDK, read by ApolloSDK when it loads the player libraries. */
public class Global {
    public static String gApolloSoPath;
    public static String gApolloDebugSoPath;
    public static boolean gLoadFromAppLibPath = true;
}
