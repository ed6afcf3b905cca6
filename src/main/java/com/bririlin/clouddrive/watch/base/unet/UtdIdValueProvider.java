/*
 * Supplies the plain device-id setting: the id from UtdidProvider, or an empty string when that id
 * is empty or only one character long.
 */
package com.bririlin.clouddrive.watch.base.unet;

import android.text.TextUtils;

import app.utdid.UtdidProvider;
import com.uc.base.net.unet.impl.UnetSettingValue;

public final class UtdIdValueProvider implements UnetSettingValue.SimpleValueProvider {
    public final UNetSettings settings;
    @Override
    public final Object getValue() {
        String utdId = UtdidProvider.getUtdid();
        return (TextUtils.isEmpty(utdId) || (utdId.length() == 1) ? "" : utdId);
    }
    public UtdIdValueProvider(UNetSettings settings) {
        this.settings = settings;
    }
}
