/*
 * Global singleton that owns an ABTestProcess created with itself as the callback, passes init,
 * close, clear and lookup calls to it, and turns each callback into stored prefs plus listener
 * notices. onTestDataChange first saves the three joined id strings to CmsPrefs, only in the main
 * process, then reads them back. If all three stored values are non-empty, listeners get
 * onABTestDataChanged; otherwise they get onABTestStop. Listeners live in a set guarded by its own
 * lock and are copied before any call out, and the id getters read prefs, not memory.
 */
package com.uc.sdk.cms.abtest;

import com.uc.platform.base.util.ProcessUtils;
import com.uc.sdk.cms.listener.ABTestDataListener;
import com.uc.sdk.cms.utils.Logger;

import java.util.HashSet;
import java.util.List;

import app.context.ContextHolder;
import cms.core.CmsPrefs;
import cms.core.StringUtils;

/**
 * AB 测试 Helper，全局单例，供 CMS SDK 内部使用。
 * <p>
 * 调用 #initABTest() 启动处理，通过 #addABTestListener 设置监听器获取 abtest 数据状态变更。
 */
public class ABTestHelper implements ABTestProcess.ABTestCallback {

    /**
     * The holder class creates the instance, and with it the ABTestProcess, the first time
     * getInstance runs.
     */
    public static ABTestHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 所有 ABTest data 变更的监听器列表
     */
    private HashSet<ABTestDataListener> mABTestDataListenerList = new HashSet<>();

    private ABTestProcess mProcess;

    private ABTestHelper() {
        mProcess = new ABTestProcess(this);
    }

    private void notifyABTestDataChange(String testId, String testDataId) {
        HashSet<ABTestDataListener> listeners;
        synchronized (mABTestDataListenerList) {
            // Copies the set under the lock and calls listeners outside it, so listener code never
            // holds the lock and a listener added during dispatch does not disturb the loop.
            listeners = new HashSet<>(mABTestDataListenerList);
        }
        for (ABTestDataListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onABTestDataChanged(testId, testDataId);
        }
    }

    private void notifyABTestDataStop() {
        HashSet<ABTestDataListener> listeners;
        synchronized (mABTestDataListenerList) {
            listeners = new HashSet<>(mABTestDataListenerList);
        }
        for (ABTestDataListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onABTestStop();
        }
    }

    private static void saveABTest(String resCodes, String testIds, String dataIds) {
        // In any other process nothing is written, and later reads return whatever the prefs
        // already hold.
        if (ProcessUtils.isMainProcess(ContextHolder.getInstance().getContext())) {
            CmsPrefs.putString("abtest_res_code", resCodes);
            CmsPrefs.putString("abtest_test_id", testIds);
            CmsPrefs.putString("abtest_data_id", dataIds);
        }
    }

    /**
     * Stored in a HashSet, so adding the same listener twice keeps one entry.
     */
    public void addABTestListener(ABTestDataListener listener) {
        if (listener == null) {
            Logger.e("addABTestDataChangeListener listener is null.");
            return;
        }
        synchronized (mABTestDataListenerList) {
            mABTestDataListenerList.add(listener);
        }
    }

    public void clearABTestData() {
        // Clears the in-memory data only; no notice is sent and the stored prefs are left as they
        // are.
        mProcess.clearAll();
    }

    public void closeABTestByResCode(String resCode) {
        mProcess.closeByResCode(resCode);
    }

    public List<ABTestData> findTestData(String resCode) {
        return mProcess.findByResCode(resCode);
    }

    public String getDataIds() {
        return CmsPrefs.getString("abtest_data_id", null);
    }

    public String getResCodes() {
        return CmsPrefs.getString("abtest_res_code", null);
    }

    public String getTestIds() {
        return CmsPrefs.getString("abtest_test_id", null);
    }

    public void initABTest() {
        // Repeat calls do nothing, because ABTestProcess.init runs its work only once.
        mProcess.init();
    }

    public boolean isExistTest() {
        String resCodes = getResCodes();
        String testIds = getTestIds();
        String dataIds = getDataIds();
        // True only when all three stored strings are non-empty; a null pref fails the check.
        return (StringUtils.isNotEmpty(resCodes) && StringUtils.isNotEmpty(testIds) && StringUtils.isNotEmpty(dataIds));
    }

    @Override
    public void onTestDataChange(String testIds, String dataIds, String resCodes) {
        saveABTest(resCodes, testIds, dataIds);
        // Decides from the stored values, not the parameters. Null ids from a notify task are
        // saved, so this check is false and listeners get onABTestStop. Outside the main process
        // nothing was saved, so the branch follows the earlier stored state.
        if (isExistTest()) {
            notifyABTestDataChange(testIds, dataIds);
        } else {
            notifyABTestDataStop();
        }
    }

    private static class InstanceHolder {
        private static final ABTestHelper INSTANCE = new ABTestHelper();
    }
}
