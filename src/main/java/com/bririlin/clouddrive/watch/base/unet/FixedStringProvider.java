/*
 * Returns the same constant string as the setting value on every call.
 */
package com.bririlin.clouddrive.watch.base.unet;

import com.uc.base.net.unet.impl.UnetSettingValue;

public final class FixedStringProvider implements UnetSettingValue.SimpleValueProvider {

    @Override
    public Object getValue() {
        return "3300";
    }
}
