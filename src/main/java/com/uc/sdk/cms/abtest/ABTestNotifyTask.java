/*
 * Refreshes process.dataList with the cache's valid entries, reduces them to '@'-joined id strings
 * through collectIds, and passes those to the process callback. When no valid entry exists,
 * collectIds returns null and the callback receives three nulls.
 */
package com.uc.sdk.cms.abtest;

/**
 * 计算当前生效的 ABTest id 集合并通知 testData 变更。
 */
class ABTestNotifyTask implements Runnable {

    final ABTestProcess process;

    ABTestNotifyTask(ABTestProcess process) {
        this.process = process;
    }

    @Override
    public void run() {
        ABTestProcess p = process;
        p.dataList = p.cache.getValidData();
        ABTestProcess.ABTestIdSet idSet = ABTestProcess.collectIds(p, p.dataList);
        ABTestProcess.ABTestCallback callback = p.callback;
        if (idSet == null) {
            callback.onTestDataChange(null, null, null);
        } else {
            callback.onTestDataChange(idSet.testIds, idSet.testDataIds, idSet.resCodes);
        }
    }
}
