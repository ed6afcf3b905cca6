/*
 * With no members and a private constructor, the class itself is all it offers.
 */
package app.lib;

/**
 * A class of the app's own loader: the native libraries are looked up through its ClassLoader.
 */
public final class NativeLibHolder {
    private NativeLibHolder() {
    }
}
