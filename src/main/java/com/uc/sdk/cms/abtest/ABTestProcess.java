/*
 * Tracks the currently active AB test entries for ABTestHelper. init loads ABTestCache once,
 * registers itself as the cache's change listener and queues an ABTestNotifyTask, and each such
 * task refreshes dataList from the cache and reports the joined ids through ABTestCallback.
 * closeByResCode removes a code from both the cache and dataList and queues a notice only when
 * dataList actually changed. clearAll, closeByResCode and init synchronize on the instance, and
 * collectIds locks the instance it is given.
 */
package com.uc.sdk.cms.abtest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import callback.DataChangeListener;
import cms.core.StringUtils;
import cms.core.TaskExecutor;

/**
 * 生成当前生效的 ABTest 数据。提供关闭某个资源生效ABTest的实现。
 */
public class ABTestProcess implements DataChangeListener {

    /**
     * Any of the three arguments may be null; all three are null when no valid entry remains.
     */
    public interface ABTestCallback {
        /**
         * 一批 ABTest item 变化的回调通知。
         *
         * @param testIds     ABTest id 集合。
         * @param testDataIds ABTest data id 集合。
         * @param resCodes    ABTest 关联的资源码集合。
         */
        void onTestDataChange(String testIds, String testDataIds, String resCodes);
    }

    static class ABTestIdSet {

        /**
         * 多个 ABTest 的 id 值集合。
         */
        String testIds;

        /**
         * 多个 ABTest 缓存中注册的 data id 集合。
         */
        String testDataIds;

        /**
         * 多个 ABTest 关联的资源码集合。
         */
        String resCodes;
    }

    /**
     * 资源改变后的通知。
     */
    final ABTestCallback callback;

    final ABTestCache cache = new ABTestCache();

    /**
     * Null until the first notify task runs; while it is null, findByResCode returns null and
     * closeByResCode returns false.
     */
    List<ABTestData> dataList;

    /**
     * Set before loading, so the init calls made by closeByResCode do nothing after the first.
     */
    private boolean initialized = false;

    /**
     * 将一批 id 转成 字符串，通过 @ 分割，首尾也带 @。<br/>
     * 注意：如果 id 集合为空，则返回 null。
     */
    private String joinIds(Set<String> idSet) {
        // Example: {"a", "b"} gives "@a@b@", in HashSet order. A set holding only empty or null
        // ids returns "" rather than null, because the first '@' is written only for a non-empty
        // id.
        if (idSet == null || idSet.isEmpty()) {
            return null;
        }
        StringBuilder idString = new StringBuilder();
        boolean first = true;
        for (String id : idSet) {
            if (StringUtils.isEmpty(id)) {
                continue;
            }
            if (first) {
                idString.append("@");
                first = false;
            }
            idString.append(id);
            idString.append("@");
        }
        return idString.toString();
    }

    public ABTestProcess(ABTestCallback callback) {
        this.callback = callback;
    }

    /**
     * Queues no notice. Since the cache is emptied too, the next notify task reports three nulls.
     */
    synchronized void clearAll() {
        if (dataList != null) {
            dataList.clear();
        }
        cache.clear();
    }

    synchronized boolean closeByResCode(String resCode) {
        // Ensures the cache is loaded and listening before the removal.
        init();
        // 从缓存中删除。
        cache.removeByResCode(resCode);
        // Searches dataList, which the cache removal above does not touch; if no notify task has
        // run yet, the result is null and the method returns false.
        List<ABTestData> closingList = findByResCode(resCode);
        boolean edited = (dataList != null && closingList != null)
                && closingList.size() != 0 && dataList.removeAll(closingList);
        if (edited) {
            // 发出事件通知 ABTest data 集合改变。
            TaskExecutor.getInstance().execute(new ABTestNotifyTask(this));
        }
        return edited;
    }

    /**
     * Returns an empty list when nothing matches, and null only while dataList is null.
     */
    List<ABTestData> findByResCode(String resCode) {
        if (dataList == null) {
            return null;
        }
        List<ABTestData> list = new ArrayList<>();
        for (ABTestData data : dataList) {
            if (data == null || !StringUtils.equalsNullable(resCode, data.getResCode())) {
                continue;
            }
            list.add(data);
        }
        return list;
    }

    /**
     * 集合 ABTest 的 id 信息 成 ABTestIdSet。
     *
     * @return 返回集合后的 ABTestIdSet，数据为空时返回 null。
     */
    static ABTestIdSet collectIds(ABTestProcess env, List<ABTestData> dataList) {
        // Duplicate strings collapse through the sets. Each element is already an '@'-joined
        // string from buildData, so one entry with testIds "t1@t2" yields "@t1@t2@".
        synchronized (env) {
            if (dataList == null || dataList.size() == 0) {
                return null;
            }
            ABTestIdSet idSet;
            Set<String> testIdSet = new HashSet<>();
            Set<String> dataIdSet = new HashSet<>();
            Set<String> resCodeSet = new HashSet<>();
            for (ABTestData data : dataList) {
                if (data == null) {
                    continue;
                }
                testIdSet.add(data.getTestId());
                dataIdSet.add(data.getTestDataId());
                resCodeSet.add(data.getResCode());
            }
            // 所有 id 以 @ 为分割，前后都带 @。
            idSet = new ABTestIdSet();
            idSet.testIds = env.joinIds(testIdSet);
            idSet.testDataIds = env.joinIds(dataIdSet);
            idSet.resCodes = env.joinIds(resCodeSet);
            return idSet;
        }
    }

    /**
     * Runs once. The notify task it queues fills dataList and reports the initial state, even when
     * that state is empty.
     */
    synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        cache.loadAll();
        cache.setChangeListener(this);
        // 通知一次ABTest状态变化
        TaskExecutor.getInstance().execute(new ABTestNotifyTask(this));
    }
}
