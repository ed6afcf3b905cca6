/*
 * Callback receiving a changed configuration key, its new value and a flag.
 */
package com.uc.platform.base.service.cms;

public interface ParamConfigListener {

    void onParamChanged(String key, String value, boolean flag);
}
