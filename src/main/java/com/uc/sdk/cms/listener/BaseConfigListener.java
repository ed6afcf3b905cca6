/*
 * Empty marker type that the data, multi-data and param config listeners extend.
 */
package com.uc.sdk.cms.listener;

import androidx.annotation.Keep;

@Keep
public interface BaseConfigListener {
}
