/*
 * Config listener that receives a string, the changed CMSData and a boolean flag.
 */
package com.uc.sdk.cms.listener;

import androidx.annotation.Keep;

import com.uc.sdk.cms.data.BaseCMSBizData;
import com.uc.sdk.cms.data.CMSData;

@Keep
public interface DataConfigListener<T extends BaseCMSBizData> extends BaseConfigListener {
    void onDataChanged(String str, CMSData<T> cMSData, boolean z);
}
