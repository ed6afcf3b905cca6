package com.MelvaLor.Apollo.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Nullability note for SDK callers; no effect at run time. */
@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}
