/*
 * Returns true on API level 29 or later, or when the build codename is a single letter from Q to
 * Z.
 */
package app.util2;

import android.os.Build;

public class VersionCheck {
    public static boolean isPreviewSdk() {
        return Build.VERSION.SDK_INT >= 29 || isCodenameInRange(Build.VERSION.CODENAME);
    }

    private static boolean isCodenameInRange(String codename) {
        // 检查代号是否是单个字符且在'Q'到'Z'范围内
        return codename.length() == 1 && codename.charAt(0) >= 'Q' && codename.charAt(0) <= 'Z';
    }
}
