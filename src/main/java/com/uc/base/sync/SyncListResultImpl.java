package com.uc.base.sync;

import java.util.List;

public class SyncListResultImpl implements SyncListResult {
    /**
     * The arguments are not stored; this result carries no data.
     */
    SyncListResultImpl(
            int errCode,
            String desc,
            List<SyncDataItem> items) {
        
    }
}
