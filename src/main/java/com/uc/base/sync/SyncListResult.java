/*
 * Read-only view of a list query's outcome: error code, description and data items.
 */
package com.uc.base.sync;

import java.util.List;

public interface SyncListResult {
    int getErrCode();

    String getDesc();

    List<SyncDataItem> getItems();
}
