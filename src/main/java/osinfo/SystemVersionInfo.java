/*
 * Reads a system property through reflection on the hidden SystemProperties class.
 */
package osinfo;

import java.lang.reflect.Method;

/**
 * The HarmonyOS version the watch runs, from the system property; "" on other systems.
 */
public class SystemVersionInfo {
    public static String getVersion() {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, "hw_sc.build.platform.version", "");
        } catch (Exception e) {
            return "";
        }
    }
}
