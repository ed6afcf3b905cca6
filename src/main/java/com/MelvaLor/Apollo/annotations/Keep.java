package com.MelvaLor.Apollo.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks SDK members the engine reaches by name; no effect at run time. */
@Retention(RetentionPolicy.CLASS)
public @interface Keep {
}
