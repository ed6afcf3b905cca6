/*
 * Read-only view of a sync run's outcome: error code, error count, description and items.
 */
package com.uc.base.sync;

import java.util.List;

public interface SyncCompleteResult {
    int getErrCode();

    int getErrAllItemSize();

    String getDesc();

    List<SyncItem> getItems();
}
