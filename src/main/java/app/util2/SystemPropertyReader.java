/*
 * Reads Android system properties by reflecting on android.os.SystemProperties, which is not part
 * of the public SDK. Any reflection or invocation failure is swallowed: get then returns an empty
 * string, and getWithDefault returns the caller's default.
 */
package app.util2;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    public static String get(String key) {
        String value = "";
        try {
            // 获取SystemProperties类
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            // 获取get方法
            Method getMethod = systemPropertiesClass.getMethod("get", String.class);
            // 调用get方法获取属性值
            value = (String) getMethod.invoke(systemPropertiesClass, key);
        } catch (Exception ignored) {}
        return value;
    }
    
    public static String getWithDefault(String key, String defaultValue) {
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            // 获取带默认值的get方法
            Method getMethodWithDefault = systemPropertiesClass.getMethod(
                "get", 
                new Class[]{String.class, String.class}
            );
            // SystemProperties.get is static, so invoke ignores the Class object passed as the
            // receiver.
            defaultValue = (String) getMethodWithDefault.invoke(
                systemPropertiesClass, 
                key, 
                defaultValue
            );
        } catch (Exception ignored) {}
        return defaultValue;
    }
}
