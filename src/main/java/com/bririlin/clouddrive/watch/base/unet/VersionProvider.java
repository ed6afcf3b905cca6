package com.bririlin.clouddrive.watch.base.unet;

import com.uc.base.net.unet.impl.UnetSettingValue;

/**
 * Always returns the fixed value "3.1".
 */
public final class VersionProvider implements UnetSettingValue.SimpleValueProvider {

    @Override
    public Object getValue() {
        return "3.1";
    }
}
