/*
 * Decides once per process, in static fields shared by all instances, whether the device counts as
 * yunos. It calls the hidden android.os.SystemProperties.get by reflection. The result is true
 * when java.vm.name contains "lemur" in any case or ro.yunos.version is non-blank. If reflection
 * fails, both values stay null and the result is false.
 */
package app.stat;

import android.annotation.SuppressLint;

import tracking.YunosCheck;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class YunosDetector implements YunosCheck {
    private static boolean checked = false;
    private static boolean yunos = false;

    public YunosDetector() {
    }

    public boolean isYunos() {
        if (!checked) {
            // checked is set before the lookup, so a failed lookup is not retried.
            checked = true;
            String yunosVersion = null;
            String vmName = null;
            try {
                @SuppressLint("PrivateApi") Class<?> spClazz = Class.forName("android.os.SystemProperties");
                Method method = spClazz.getMethod("get", String.class);
                yunosVersion = (String) method.invoke(null, "ro.yunos.version");
                vmName = (String) method.invoke(null, "java.vm.name");
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | ClassNotFoundException e) {

            }

            if ((vmName == null || !vmName.toLowerCase().contains("lemur")) && (yunosVersion == null || yunosVersion.trim().length() <= 0)) {
                yunos = false;
            } else {
                yunos = true;
            }
        }

        return yunos;
    }
}
