/*
 * Int constants for the CMS environment, 0 for release and 1 for test, used to annotate env
 * parameters; the annotation is kept only in source and is gone at run time.
 */
package com.uc.sdk.cms.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CMSEnv {
    int RELEASE = 0;
    int TEST = 1;
}
