package com.alibaba.mbg.unet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks the types and members that form the public unet SDK surface and must be kept as named.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Api {
}
