/*
 * Supplies the page image-quality setting as the ordinal of UNetSettings.PageImageQuality, widened
 * to long.
 */
package com.bririlin.clouddrive.watch.base.unet;

import network.NetworkPolicy;
import prefs.PreferenceStore;
import com.uc.base.net.unet.impl.UnetSettingValue;

public final class ImageQualityValueProvider implements UnetSettingValue.BasicValueProvider {
    public final   UNetSettings settings;

    @Override
    public final Object getValue(String key) {
        UNetSettings.PageImageQuality ret = UNetSettings.PageImageQuality.ImageQualityFullColor;
        if (PreferenceStore.getInstance().getBoolean(key, false)) {
            if (!NetworkPolicy.isImageAllowed()) {
                ret = UNetSettings.PageImageQuality.ImageQualityNoImage;
            }
        }
        // The default is FullColor (3); only when the preference under the given key is true and
        // images are disallowed does it become NoImage (0).
        return (long)ret.ordinal();
    }

    public ImageQualityValueProvider(UNetSettings settings) {
        this.settings = settings;
    }
}
