/*
 * Reports the default locale as a BCP 47 language tag, such as en-US, read afresh on each call.
 */
package com.bririlin.clouddrive.watch.base.unet;

import com.uc.base.net.unet.impl.UnetSettingValue;

import java.util.Locale;

public final class LocaleTagProvider implements UnetSettingValue.SimpleValueProvider {

    @Override
    public Object getValue() {
        return Locale.getDefault().toLanguageTag();
    }
}
