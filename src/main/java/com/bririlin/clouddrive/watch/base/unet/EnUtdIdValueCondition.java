/*
 * Gates the encrypted device-id setting: its value may be read only in debug builds when the
 * ContextChecker service accepts the application context.
 */
package com.bririlin.clouddrive.watch.base.unet;

import buildinfo.BuildConfig;
import service.ServiceLocator;
import app.gate.ContextChecker;
import app.log.AppContextHolder;
import com.uc.base.net.unet.impl.UnetSettingValue;

public final class EnUtdIdValueCondition implements UnetSettingValue.ValueConditionProvider {
    @Override
    public final boolean canGetValue() {
        return BuildConfig.debug && ServiceLocator.get(ContextChecker.class).test(AppContextHolder.getContext());
    }
}
