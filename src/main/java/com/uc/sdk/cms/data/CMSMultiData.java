/*
 * Extends CMSData with image-pack fields. parseCMSDataItem runs the base parse, then copies
 * imgPack and chkSum from the same item. The save path and the in-assets flag are set only through
 * setters.
 */
package com.uc.sdk.cms.data;

import com.uc.sdk.cms.model.bean.CMSDataItem;

public class CMSMultiData<T extends BaseCMSBizData> extends CMSData<T> {
    private String mCheckSum;
    private String mImagePackSavePath;
    private String mImgPack;
    private boolean mInAssets = false;

    public String getCheckSum() {
        return this.mCheckSum;
    }

    public String getImagePackSavePath() {
        return this.mImagePackSavePath;
    }

    public String getImgPack() {
        return this.mImgPack;
    }

    public boolean isInAssets() {
        return this.mInAssets;
    }

    @Override // com.uc.sdk.cms.data.CMSData
    public void parseCMSDataItem(CMSDataItem cMSDataItem) {
        super.parseCMSDataItem(cMSDataItem);
        if (cMSDataItem != null) {
            this.mImgPack = cMSDataItem.imgPack;
            // Unlike the base class's support map, this field takes chkSum even when it is empty
            // or null.
            this.mCheckSum = cMSDataItem.chkSum;
        }
    }

    public void setCheckSum(String str) {
        this.mCheckSum = str;
    }

    public void setImagePackSavePath(String str) {
        this.mImagePackSavePath = str;
    }

    public void setImgPack(String str) {
        this.mImgPack = str;
    }

    public void setInAssets(boolean z) {
        this.mInAssets = z;
    }
}
