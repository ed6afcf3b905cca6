/*
 * Supplies the data ids of the running A/B test as a setting value, or an empty string when no
 * test exists.
 */
package com.bririlin.clouddrive.watch.base.unet;

import com.uc.base.net.unet.impl.UnetSettingValue;
import com.uc.sdk.cms.abtest.ABTestHelper;

public final class AbTestIdsProvider implements UnetSettingValue.SimpleValueProvider{


    @Override
    public Object getValue() {
        // Any Throwable from the helper, including an Error, yields the empty string.
        try {
            ABTestHelper helper = ABTestHelper.getInstance();
            return helper.isExistTest() ? helper.getDataIds() : "";
        } catch (Throwable e) {
            return "";
        }
    }
}
