/*
 * Immutable holder for the values that USyncClientJni.onSyncComplete receives from native code.
 * The list reference is stored as passed, not copied, and is null when native code passed no item
 * array.
 */
package com.uc.base.sync;

import java.util.List;

public class SyncCompleteResultImpl implements SyncCompleteResult {
    private final int mErrCode;
    /**
     * Holds the all argument of onSyncComplete.
     */
    private final int mErrAllItemSize;
    private final String mDesc;
    private final List<SyncItem> mItems;

    SyncCompleteResultImpl(
            int errCode,
            int errAllItemSize,
            String desc,
            List<SyncItem> items) {
        mErrCode = errCode;
        mErrAllItemSize = errAllItemSize;
        mDesc = desc;
        mItems = items;
    }

    @Override
    public int getErrCode() {
        return mErrCode;
    }

    @Override
    public int getErrAllItemSize() {
        return mErrAllItemSize;
    }

    @Override
    public String getDesc() {
        return mDesc;
    }

    @Override
    public List<SyncItem> getItems() {
        return mItems;
    }
}
