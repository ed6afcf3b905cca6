/*
 * On each CMS parameter change, refreshes the stored CMS setting for that key; the new value and
 * changed flag go unused.
 */
package com.bririlin.clouddrive.watch.base.unet;

import com.uc.base.net.unet.impl.UnetSettingManager;
import com.uc.sdk.cms.listener.ParamConfigListener;

public final class CmsParamChangeListener implements ParamConfigListener {

    @Override
    public void onParamChanged(String key, String value, boolean changed) {
        UnetSettingManager.getInstance().getCmsValues().update(key);
    }
}
