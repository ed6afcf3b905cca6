/*
 * Exposes the volatile hook field; getActive returns null while no hook is installed.
 */
package j8;

/**
 * Holds the active privacy hook; none is active unless privacy mode installs one, and the
 * wrappers then answer with the system's data.
 */
public class ProfileView {
    private static volatile PrivacyHook sActive;

    public static PrivacyHook getActive() {
        return sActive;
    }
}
