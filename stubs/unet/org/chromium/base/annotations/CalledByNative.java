package unet.org.chromium.base.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in of the Chromium base JNI marker carried by the unet engine (not to be had here):
 * a hint for the native binding generator only.
 */
@Retention(RetentionPolicy.CLASS)
public @interface CalledByNative {
    String value() default "";
}
