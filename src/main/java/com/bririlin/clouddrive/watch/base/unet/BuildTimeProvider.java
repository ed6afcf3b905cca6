/*
 * Returns the same fixed string literal as the setting value on every call.
 */
package com.bririlin.clouddrive.watch.base.unet;

import com.uc.base.net.unet.impl.UnetSettingValue;

public final class BuildTimeProvider implements UnetSettingValue.SimpleValueProvider {

    @Override
    public Object getValue() {
        return "251230193057";
    }
}
