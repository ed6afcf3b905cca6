package com.uc.base.sync;

import java.util.List;

/**
 * 
 * ****************************************************************
 * 描述：同步之后的结果返回 <br>
 * ****************************************************************
 */
public class SyncCompleteResultImpl implements SyncCompleteResult {
    
    /**
     * errAllItemSize and items are dropped; the result object holds no state.
     */
    SyncCompleteResultImpl(
            int errCode,
            int errAllItemSize,
            String desc,
            List<SyncItem> items) {
        
    }

}
