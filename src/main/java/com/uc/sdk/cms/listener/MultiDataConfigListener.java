/*
 * Config listener that receives a string, the changed CMSMultiData and a boolean flag.
 */
package com.uc.sdk.cms.listener;

import androidx.annotation.Keep;

import com.uc.sdk.cms.data.BaseCMSBizData;
import com.uc.sdk.cms.data.CMSMultiData;

@Keep
public interface MultiDataConfigListener<T extends BaseCMSBizData> extends BaseConfigListener {
    void onMultiDataChanged(String str, CMSMultiData<T> cMSMultiData, boolean z);
}
