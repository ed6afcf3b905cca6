/*
 * Finds a method by name and parameter types on a class or any of its superclasses, including
 * non-public ones, and makes it accessible before returning it.
 */
package app.reflect;

import java.lang.reflect.Method;

public final class ReflectUtils {
    public static Method findMethod(Class<?> c, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        if (c == null) {
            throw new IllegalArgumentException("class is null pointer");
        } else if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("invalid method name");
        } else {
            Method ret = null;
            NoSuchMethodException error2 = null;
            Class cl2 = c;
            // For each class, getMethod tries public members including inherited ones, then
            // getDeclaredMethod tries members of any visibility declared there; on failure the
            // search moves up to the superclass until none is left.
            while (ret == null && cl2 != null) {
                try {
                    try {
                        ret = cl2.getMethod(name, parameterTypes);
                    } catch (NoSuchMethodException e) {
                        ret = cl2.getDeclaredMethod(name, parameterTypes);
                    }
                } catch (NoSuchMethodException e2) {
                    error2 = e2;
                    cl2 = cl2.getSuperclass();
                }
            }
            if (ret != null) {
                try {
                    // A failure to make the method accessible is ignored, and the method is still
                    // returned.
                    ret.setAccessible(true);
                } catch (Throwable e3) {
                    e3.toString();
                }
                return ret;
            }
            c.toString();
            // When nothing matches, the exception from the last class searched is rethrown.
            if (error2 != null) {
                throw error2;
            } else {
                throw new NoSuchMethodException("can\'t find method " + name + "(" + parameterTypes + ") in class " + c);
            }
        }
    }
}
