/*
 * Reads a boolean preference by key, using the supplied default, or false when that default is
 * null.
 */
package com.bririlin.clouddrive.watch.base.unet;

import com.uc.base.net.unet.impl.UnetSettingValue;

import prefs.PreferenceStore;

public final class BooleanSettingProvider implements UnetSettingValue.ValueProvider {

    @Override
    public Object getValue(String key, Object defaultValue) {
        // A default that is not a Boolean throws ClassCastException at this cast.
        Boolean value = (Boolean) defaultValue;
        if (value == null) {
            value = false;
        }
        return PreferenceStore.getInstance().getBoolean(key, value);
    }
}
