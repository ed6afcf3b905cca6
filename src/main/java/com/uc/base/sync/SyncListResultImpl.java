/*
 * Immutable holder built by USyncClientJni.onListComplete. The item list is kept by reference and
 * is null when native code passed no array.
 */
package com.uc.base.sync;

import java.util.List;

public class SyncListResultImpl implements SyncListResult {
    private final int mErrCode;
    private final String mDesc;
    private final List<SyncDataItem> mItems;

    SyncListResultImpl(
            int errCode,
            String desc,
            List<SyncDataItem> items) {
        mErrCode = errCode;
        mDesc = desc;
        mItems = items;
    }

    @Override
    public int getErrCode() {
        return mErrCode;
    }

    @Override
    public String getDesc() {
        return mDesc;
    }

    @Override
    public List<SyncDataItem> getItems() {
        return mItems;
    }
}
