/*
 * Finds the data class a type declares through its directly implemented generic interfaces. It
 * returns the first type argument that is a class extending BaseCMSBizData, or null when none is
 * found.
 */
package cms.core;

import com.uc.sdk.cms.data.BaseCMSBizData;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class BizDataClassResolver {
    public static Class<? extends BaseCMSBizData> findBizDataClass(Class<?> clazz) {
        try {
            // Only direct interfaces are scanned, in declaration order, and the superclass is not
            // looked at; for a type implementing Listener<NewsData>, NewsData is returned.
            for (Type genericInterface : clazz.getGenericInterfaces()) {
                if (genericInterface instanceof ParameterizedType) {
                    Type actualTypeArgument = ((ParameterizedType) genericInterface).getActualTypeArguments()[0];
                    if (actualTypeArgument instanceof Class && BaseCMSBizData.class.isAssignableFrom((Class<?>) actualTypeArgument)) {
                        return (Class<? extends BaseCMSBizData>) actualTypeArgument;
                    }
                } else if (genericInterface instanceof Class) {
                    // A raw interface ends the scan with its own recursive result, even when that
                    // result is null.
                    return findBizDataClass((Class<?>) genericInterface);
                }
            }
        } catch (Throwable throwable) {
            // In debug mode the error reaches the caller; otherwise it is swallowed and null is
            // returned.
            if (com.uc.sdk.cms.config.CMSConfigManager.getInstance().isDebug()) {
                throw throwable;
            }
        }
        return null;
    }
}
