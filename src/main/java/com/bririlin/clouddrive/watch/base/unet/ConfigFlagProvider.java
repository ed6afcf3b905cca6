/*
 * Turns an int preference into a boolean: true when the stored value is 2 or the key is absent
 * (default 2), false otherwise.
 */
package com.bririlin.clouddrive.watch.base.unet;

import com.uc.base.net.unet.impl.UnetSettingValue;

import prefs.PreferenceStore;

public final class ConfigFlagProvider implements UnetSettingValue.BasicValueProvider {

    @Override
    public Object getValue(String key) {
        int flag = PreferenceStore
                .getInstance()
                .getInt(key, 2);
        if (flag == 2)
            return true;
        return false;
    }
}
