/*
 * Holds the UNetSettings instance given at construction and implements the key-and-default lookup
 * interface of the network settings layer.
 */
package com.bririlin.clouddrive.watch.base.unet;

import com.uc.base.net.unet.impl.UnetSettingValue;

public final class SettingsValueProvider implements UnetSettingValue.ValueProvider {
    public final UNetSettings settings;

    public SettingsValueProvider(UNetSettings settings) {
        this.settings = settings;
    }

    @Override
    public Object getValue(String key, Object value) {
        String cmsValue = (String) value;
        return null;
    }
}
