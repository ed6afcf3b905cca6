/*
 * Reports the device model from android.os.Build.MODEL as the setting value.
 */
package com.bririlin.clouddrive.watch.base.unet;

import com.uc.base.net.unet.impl.UnetSettingValue;

public final class DeviceModelProvider implements UnetSettingValue.SimpleValueProvider {

    @Override
    public Object getValue() {
        return android.os.Build.MODEL;
    }
}
