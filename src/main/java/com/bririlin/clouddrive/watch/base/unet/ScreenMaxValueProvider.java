/*
 * Reports the longer side of the display in pixels as a long, so a 1080×2340 screen gives 2340 in
 * either orientation.
 */
package com.bririlin.clouddrive.watch.base.unet;

import android.util.DisplayMetrics;

import app.log.DimenUtils;
import com.uc.base.net.unet.impl.UnetSettingValue;

public final class ScreenMaxValueProvider implements UnetSettingValue.SimpleValueProvider {
    @Override
    public final Object getValue() {
        DisplayMetrics displayMetrics = DimenUtils.metrics;
        return (long)Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }
}
