/*
 * Tries Application.getProcessName first and falls back to reading /proc/self/cmdline.
 */
package process;

import android.app.Application;

import java.io.FileInputStream;

/**
 * The name of the process this code runs in.
 */
public class ProcessNameResolver {
    public static String resolve() {
        String name = Application.getProcessName();
        if (name != null && !name.isEmpty()) return name;
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buf = new byte[256];
            int n = in.read(buf);
            // cmdline is NUL-separated, so the name ends at the first zero byte; "app:push"
            // followed by a zero byte gives "app:push".
            int end = 0;
            while (end < n && buf[end] != 0) end++;
            return new String(buf, 0, end).trim();
        } catch (Exception e) {
            // A read failure surfaces as IllegalStateException rather than as an empty name.
            throw new IllegalStateException("process name unknown", e);
        }
    }
}
