/*
 * Holds process-wide switches for the access endpoint and an on/off state; buildAccessUrl reads
 * the host flags each time it runs, so a setter takes effect on the next URL built.
 */
package app.access;

public class AccessConfig {
    private static boolean sUseAltHost = false;
    private static boolean sUseNAccessHost = false;
    private static boolean mCtaState = true;

    public static String buildAccessUrl() {
        // The N host flag wins over the alt flag; with both false, the third host is used.
        String host = sUseNAccessHost ? "https://n-access.open.vendor.example" : (sUseAltHost ? "https://access-open.partner.example" : "https://access.open.vendor.example");
        return host + "/acs.wsg_access";
    }

    public static boolean isEnabled() {
        return mCtaState;
    }

    public static void setUseNAccessHost(boolean z) {
        sUseNAccessHost = z;
    }

    public static void setUseAltHost(boolean z) {
        sUseAltHost = z;
    }

    public static void setEnabled(boolean z) {
        mCtaState = z;
    }
}
