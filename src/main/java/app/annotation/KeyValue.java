package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 自定义注解 可以获取标注元素对应的值
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface KeyValue {
    /**
     * 获取注解的值
     * @return key
     */
    public String value();
}
