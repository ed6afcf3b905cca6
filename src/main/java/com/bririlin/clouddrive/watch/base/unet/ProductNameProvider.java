/*
 * Returns a fixed product name string as the setting value on every call.
 */
package com.bririlin.clouddrive.watch.base.unet;

import com.uc.base.net.unet.impl.UnetSettingValue;

public final class ProductNameProvider implements UnetSettingValue.SimpleValueProvider {

    @Override
    public Object getValue() {
        return "watch_drive";
    }
}
