/*
 * Keeps, for each resource code, an ABTestData built from the CMS data items of that code, and
 * sends a delayed change notice each time the map changes. loadAll fills the map from
 * DataItemCache and then registers this object as the CmsManager callback; after that,
 * onDataChanged and onDataRemoved update or drop entries. Each change removes any pending message
 * 1 from a main-looper handler and posts a new one 1.5 seconds later, so a burst of changes yields
 * a single notice. The handler then runs an ABTestNotifyTask on the TaskExecutor for the listener
 * set through setChangeListener, and getValidData returns only the entries whose isValid() holds.
 */
package com.uc.sdk.cms.abtest;

import android.os.Looper;
import android.os.Message;

import com.uc.sdk.cms.model.CMSItemSelector;
import com.uc.sdk.cms.model.bean.CMSDataItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import callback.CmsDataCallback;
import callback.DataChangeListener;
import app.cms.CmsManager;
import app.cms.DataItemCache;
import cms.core.NamedHandler;
import cms.core.StringUtils;
import cms.core.TaskExecutor;

/**
 * 运行时缓存的 资源 与 对应的ABTest data 关系。
 * <p>
 * 功能:<br/>
 * 1.全量加载 cms 缓存的资源。<br/>
 * 2.对 cms 推送的 data 变更做出维护。<br/>
 * 3.对外提供当前生效 abtest 的获取方法。<br/>
 * <p>
 * 注意:对于从 资源 生成 ABTestData 的操作，合法的判断只有 data.isValid()。
 */
class ABTestCache implements CmsDataCallback {

    /**
     * Turns the delayed message 1 into an ABTestNotifyTask for the current owner, cast to
     * ABTestProcess.
     */
    public static class DataChangeHandler extends NamedHandler {

        /**
         * Null until setChangeListener runs; while it is null, message 1 is consumed without any
         * notice.
         */
        private DataChangeListener owner;

        DataChangeHandler() {
            // Bound to the main looper, so the posts and removals from onDataChanged and
            // onDataRemoved all go through one message queue whatever thread calls them.
            super("DataChangeHandler", Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            DataChangeListener l;
            if (msg.what == 1) {
                // Read into a local once, so the null check and the task see the same listener.
                l = owner;
                if (l != null) {
                    // 通知 ABTest 事件变更。
                    TaskExecutor.getInstance().execute(new ABTestNotifyTask((ABTestProcess) l));
                }
            }
        }

        void setOwner(DataChangeListener l) {
            owner = l;
        }
    }

    private DataChangeHandler handler;

    /**
     * Holds one entry per code, including ABTestData with no ids, because buildData never returns
     * null; getValidData filters those entries out.
     */
    private ConcurrentHashMap<String/*资源码*/, ABTestData/*ABTest 数据*/> dataMap = new ConcurrentHashMap<>();

    /**
     * Returns an ABTestData with all fields null, so isValid() is false, when the list is null or
     * empty or no item is usable. For example, items (t1, d1) and (t2, d2) give testIds "t1@t2"
     * and testDataIds "t1_d1@t2_d2", with no '@' at either end. Null items, items that
     * CMSItemSelector reports as expired, and items missing testId or testDataId are skipped and
     * add no separator.
     */
    private ABTestData buildData(String resCode, List<CMSDataItem> resList) {
        ABTestData cacheData = new ABTestData();
        if (resList != null && !resList.isEmpty()) {
            // 拼装 abtest 数据到 ABTestData 对象中。
            StringBuilder testIds = new StringBuilder();
            StringBuilder dataIds = new StringBuilder();
            boolean first = true;
            for (CMSDataItem data : resList) {
                if (data == null || CMSItemSelector.isExpired(data)) {
                    continue;
                }
                boolean validAb = StringUtils.isNotEmpty(data.testId) && StringUtils.isNotEmpty(data.testDataId);
                if (!validAb) {
                    continue;
                }
                // The '@' goes only before the second and later kept items, so a single item gives
                // plain "t1" and "t1_d1".
                if (!first) {
                    testIds.append("@");
                    dataIds.append("@");
                }
                testIds.append(data.testId);
                // 以 "_" 连接 testId 与 testDataId，跳过空值和 "null"。
                CharSequence[] parts = {data.testId, "_", data.testDataId};
                StringBuilder dataId = new StringBuilder();
                for (CharSequence part : parts) {
                    // Both ids are already known to be non-empty, so only the text "null" can drop
                    // a part here: testId "null" with testDataId "d1" gives "_d1", while testIds
                    // still receives "null" as written.
                    if (part != null && part.length() > 0 && !"null".equals(part.toString())) {
                        dataId.append(part);
                    }
                }
                dataIds.append(dataId.toString());
                first = false;
            }
            String testIdString = testIds.toString();
            String dataIdString = dataIds.toString();
            if (StringUtils.isNotEmpty(testIdString) && StringUtils.isNotEmpty(dataIdString)) {
                // 仅当这两个字符串同时非空的时候，组成一个ABTestData更新。
                cacheData.setResCode(resCode);
                cacheData.setTestDataIds(dataIdString);
                cacheData.setTestIds(testIdString);
            }
        }
        return cacheData;
    }

    /**
     * 一个资源 buffer 变化的后续处理。
     */
    @Override
    public void onDataChanged(String resCode, List<CMSDataItem> results) {
        // An empty code is ignored, so the map gets no entry under an empty key and no notice is
        // scheduled.
        if (StringUtils.isEmpty(resCode)) {
            return;
        }
        ABTestData cacheData = buildData(resCode, results);
        // Replaces any earlier entry for the code. An empty result list stores an invalid
        // ABTestData instead of removing the key, and getValidData skips it.
        dataMap.put(resCode, cacheData);
        // Removing the pending message before posting a new one merges nearby changes: changes at
        // 0 ms and 1000 ms give one notice at about 2500 ms.
        getHandler().removeMessages(1);
        // Uses the field directly and relies on the getHandler() call just above having created
        // it.
        getHandler().sendMessageDelayed(handler.obtainMessage(1), 1500);
    }

    /**
     * 一批资源 buffer 变化的后续处理。
     */
    @Override
    public void onDataRemoved(List<String> resCodes) {
        // A null list returns with no notice. A non-null list always schedules a notice, even if
        // every code in it is empty or none was in the map.
        if (resCodes == null) {
            return;
        }
        for (String resCode : resCodes) {
            if (StringUtils.isEmpty(resCode)) {
                continue;
            }
            dataMap.remove(resCode);
        }
        getHandler().removeMessages(1);
        getHandler().sendMessageDelayed(handler.obtainMessage(1), 1500);
    }

    /**
     * 全量遍历缓存的所有数据进缓存。
     */
    public void loadAll() {
        Map<String, List<CMSDataItem>> itemMap = DataItemCache.getInstance().copyItemMap();
        for (Map.Entry<String, List<CMSDataItem>> entry : itemMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            String resCode = entry.getKey();
            if (StringUtils.isEmpty(resCode)) {
                continue;
            }
            ABTestData cacheData = buildData(resCode, entry.getValue());
            // Entries loaded here schedule no notice; ABTestProcess.init queues its own notify
            // task after this returns.
            dataMap.put(resCode, cacheData);
        }
        // Registered only after the full load, so later pushed changes are applied on top of the
        // loaded entries.
        CmsManager.getInstance().setCallback(this);
    }

    /**
     * Creates the handler lazily under a class-wide lock, so callers racing on first use share one
     * instance.
     */
    private DataChangeHandler getHandler() {
        if (handler == null) {
            synchronized (ABTestCache.class) {
                if (handler == null) {
                    handler = new DataChangeHandler();
                }
            }
        }
        return handler;
    }

    /**
     * Schedules no notice; closeByResCode in ABTestProcess queues its own task.
     */
    public void removeByResCode(String resCode) {
        dataMap.remove(resCode);
    }

    public void clear() {
        dataMap.clear();
    }

    /**
     * Builds a new list on each call; its order follows map iteration, not the order of insertion.
     */
    public List<ABTestData> getValidData() {
        List<ABTestData> validData = new ArrayList<>();
        for (Map.Entry<String, ABTestData> entry : dataMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            ABTestData data = entry.getValue();
            if (data != null && data.isValid()) {
                validData.add(data);
            }
        }
        return validData;
    }

    /**
     * 设置 ABTest 缓存变化的监听器。
     *
     * @param l ABTest 缓存变化的监听。
     */
    public void setChangeListener(final DataChangeListener l) {
        // Creates the handler if needed and replaces any earlier listener; only one listener is
        // kept.
        getHandler().setOwner(l);
    }
}
