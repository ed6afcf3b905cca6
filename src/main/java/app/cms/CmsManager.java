/*
 * Serves configuration items to the app and drives their loading through one CMSDataManager, which
 * reports changes back to this object through the CmsDataCallback methods. initialize runs the
 * startup sequence on the task executor. It resets stored summary info when the configured
 * environment has changed, loads hardcoded and cached items and checks for updates. It then sets
 * initialized and runs the fetch requests that runWhenReady queued earlier. Reads go through
 * DataItemCache and CMSItemSelector to pick an item. Change and removal events go first to an
 * optional external callback and then to CmsListenerRegistry, and saveLatest schedules timed items
 * with UpdateScheduler.
 */
package app.cms;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.uc.sdk.cms.CMSLifecycleHelper;
import com.uc.sdk.cms.abtest.ABTestHelper;
import com.uc.sdk.cms.config.CMSConfigManager;
import com.uc.sdk.cms.data.BaseCMSBizData;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.CMSUpdateCallback;
import com.uc.sdk.cms.listener.DataParserListener;
import com.uc.sdk.cms.listener.DataRequestListener;
import com.uc.sdk.cms.model.CMSDataManager;
import com.uc.sdk.cms.model.CMSItemSelector;
import com.uc.sdk.cms.model.bean.CMSDataItem;
import com.uc.sdk.cms.ut.CMSStatReporter;
import com.uc.sdk.cms.ut.UtReporter;
import com.uc.sdk.cms.utils.Logger;

import callback.CmsDataCallback;
import callback.CmsParamCallback;
import cms.core.CmsPrefs;
import cms.core.StringUtils;
import cms.core.SumInfoStore;
import cms.core.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CmsManager implements CmsDataCallback {
    /**
     * Set once the startup sequence finishes, under the instance lock. It decides whether
     * runWhenReady runs a task at once or queues it.
     */
    private volatile boolean initialized = false;
    private volatile boolean ready = false;
    private final CMSDataManager modelManager;
    private CmsDataCallback callback;
    /**
     * Fetch tasks queued by runWhenReady before startup finished; the list is created lazily and
     * run by PendingTaskRunner.
     */
    ArrayList<Runnable> pendingTasks;

    public static CmsManager getInstance() {
        return InstanceHolder.instance;
    }

    public void initDefault() {
        modelManager.requestFullUpdate(null, null, null, null);
    }

    public void init(CMSUpdateCallback callback, DataRequestListener requestListener, DataParserListener parserListener, Map<String, String> customTagsMap) {
        modelManager.requestFullUpdate(callback, requestListener, parserListener, customTagsMap);
    }

    public void scheduleDelayedInit() {
        // Waits 300 ms once startup has finished and 3000 ms before that, then checks for updates
        // on the executor.
        long delay = initialized ? 300 : 3000;
        TaskExecutor.getInstance().executeDelayed(new Runnable() {
            @Override
            public void run() {
                modelManager.checkUpdate();
            }
        }, delay);
    }

    public CMSDataItem getItem(String resCode) {
        return modelManager.getDataItem(resCode);
    }

    /**
     * Returns null when no item exists for the code. Otherwise the item's raw entries are
     * serialized to JSON and parsed back as the given class. If the item has no data in its time
     * range, or the parse throws, the result is marked as an empty bucket with a null list, but
     * the item's own fields are still copied in.
     */
    public <T extends BaseCMSBizData> CMSData<T> getData(String resCode, Class<T> clazz) {
        CMSData<T> cmsData = null;
        CMSDataItem item = modelManager.getDataItem(resCode);
        if (item != null) {
            cmsData = new CMSData<T>();
            List<T> biz = null;
            if (!CMSItemSelector.isEmptyDataInRange(item)) {
                try {
                    String dataJson = JSON.toJSONString(item.items);
                    biz = JSON.parseArray(dataJson, clazz);
                } catch (Exception ignored) {
                    cmsData.setEmptyBucket(true);
                }
            } else {
                cmsData.setEmptyBucket(true);
            }
            cmsData.setBizDataList(biz);
            cmsData.parseCMSDataItem(item);
        }
        return cmsData;
    }

    /**
     * Sends the current item to listeners again on the executor thread, but only when the item
     * lies in its time range.
     */
    public void reloadItem(final String resCode) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CMSDataItem cmsDataItem = modelManager.getDataItem(resCode);
                if (CMSItemSelector.isInTimeRange(cmsDataItem)) {
                    CmsListenerRegistry.getInstance().dispatchData(resCode, cmsDataItem);
                }
            }
        });
    }

    /**
     * Unlike reloadItem, this uses the first item with no time-range check and skips only a null
     * item.
     */
    public void refreshItem(final String resCode) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CMSDataItem cmsDataItem = modelManager.getFirstDataItem(resCode);
                if (cmsDataItem != null) {
                    CmsListenerRegistry.getInstance().dispatchData(resCode, cmsDataItem);
                }
            }
        });
    }

    /**
     * Reads the stored string with null as the default, and sends it to param listeners only when
     * it is not empty.
     */
    public void refreshRaw(final String resCode) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String value = getStringOrDefault(resCode, null);
                if (StringUtils.isNotEmpty(value)) {
                    CmsListenerRegistry.getInstance().dispatchString(resCode, value);
                }
            }
        });
    }

    public void runWhenReady(final CMSUpdateCallback callback, final DataRequestListener requestListener, final DataParserListener parserListener, final Map<String, String> customTagsMap) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                modelManager.fetchUpdate(callback, requestListener, parserListener, customTagsMap);
            }
        };
        // The check and the queueing share the instance lock with the step that sets initialized.
        // So a task either runs now on the caller's thread or is already in the queue before the
        // queue is run.
        synchronized (this) {
            if (initialized) {
                task.run();
            } else {
                if (pendingTasks == null) {
                    pendingTasks = new ArrayList<>();
                }
                pendingTasks.add(task);
            }
        }
    }

    public void initialize() {
        TaskExecutor.getInstance().executeSingle(new Runnable() {
            @Override
            public void run() {
                // Repeated calls return here once startup has completed.
                if (initialized) {
                    return;
                }
                long startMs = System.currentTimeMillis();

                // Defaults to 0 when the preference is missing or cannot be read.
                int lastEnv = 0;
                try {
                    SharedPreferences sp = CmsPrefs.getPrefs("cms_pref");
                    if (sp != null) {
                        lastEnv = sp.getInt("last_cms_evn", 0);
                    }
                } catch (Throwable t) {
                    Logger.e(t);
                }

                int currentCmsEnv = CMSConfigManager.getInstance().getEnv();
                // An environment change invalidates stored summary info. For example, a stored 0
                // with a current 1 clears it and stores 1, so the next start with environment 1
                // skips this block.
                if (lastEnv != currentCmsEnv) {
                    CmsPrefs.putString("last_updated_suminfo", "");
                    SumInfoStore.flushSumInfoBusinesses();

                    try {
                        SharedPreferences sp = CmsPrefs.getPrefs("cms_pref");
                        if (sp != null) {
                            SharedPreferences.Editor editor = sp.edit();
                            if (editor != null) {
                                editor.putInt("last_cms_evn", currentCmsEnv);
                                try {
                                    // If apply throws, commit writes the value synchronously
                                    // instead.
                                    editor.apply();
                                } catch (Throwable t) {
                                    editor.commit();
                                }
                            }
                        }
                    } catch (Throwable t) {
                        Logger.e(t);
                    }
                }
                // Hardcoded resources are loaded and the cache preloaded before ready is set and
                // passed to the data manager.
                modelManager.loadHardcodeResources();
                DataItemCache.getInstance().preload();
                ready = true;
                modelManager.setPaused(ready);
                // The cache is persisted only when the data manager reports itself ready.
                if (modelManager.isReady()) {
                    DataItemCache.getInstance().persist();
                }

                CmsManager.this.modelManager.checkUpdate();
                //local abtest
                ABTestHelper.getInstance().initABTest();

                UtReporter.Holder.get().flush();

                long cost = System.currentTimeMillis() - startMs;
                CMSStatReporter.getInstance().statCost("init", cost, "", startMs);
                // Set before pending tasks are scheduled so tasks added from now on run directly
                // instead of being queued; under the lock, so no task is added while they run.
                synchronized (CmsManager.this) {
                    initialized = true;
                }
                // The queued fetch tasks run on the executor rather than on this thread, after
                // initialized is already true.
                Runnable run = new PendingTaskRunner(CmsManager.this);

                TaskExecutor.getInstance().execute(new ScheduledTask(CmsManager.this, run));
                try {
                    // Schedules the time window of each cached code as a non-explicit fetch
                    // without a time check, then lets UpdateScheduler set up the updates. Any
                    // exception is printed, and startup is still treated as done.
                    ConcurrentHashMap<String, List<CMSDataItem>> map = DataItemCache.getInstance().getItemMap();
                    if (!map.isEmpty()) {
                        for (Map.Entry<String, List<CMSDataItem>> entry : map.entrySet()) {
                            saveLatest(entry.getKey(), entry.getValue(), false, false);
                        }
                    }
                    UpdateScheduler.getInstance().scheduleUpdates();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads hardcoded resources first so the cache can answer from them. An empty code logs an
     * error, and an empty or missing value returns defaultValue.
     */
    public String getStringOrDefault(String resCode, String defaultValue) {
        String retString = null;
        if (!StringUtils.isEmpty(resCode)) {
            modelManager.loadHardcodeResources();
            retString = DataItemCache.getInstance().getValue(resCode);
        } else {
            Logger.e("The resCode must not be empty.");
        }
        return StringUtils.isEmpty(retString) ? defaultValue : retString;
    }

    /**
     * Returns the best available item for the code as JSON, or null when the code is empty, has no
     * items, or none of them is available.
     */
    public String getItemJson(String resCode) {
        String retItemJson = null;
        if (!StringUtils.isEmpty(resCode)) {
            modelManager.loadHardcodeResources();
            List<CMSDataItem> dataItems = DataItemCache.getInstance().getItems(resCode);
            if (!dataItems.isEmpty()) {
                CMSDataItem pick = CMSItemSelector.pickBestAvailable(resCode, dataItems);
                if (pick != null) {
                    retItemJson = JSON.toJSONString(pick);
                }
            }
        } else {
            Logger.e("The resCode must not be empty.");
        }
        return retItemJson;
    }

    /**
     * With needHardCode, the first hardcoded item is used and the image pack path points into
     * assets. Otherwise the first data item is used and the path comes from PackPathResolver for
     * its dataId. The result is null when no item is found; parsing and empty-bucket handling
     * match getData.
     */
    public <T extends BaseCMSBizData> CMSMultiData<T> getMultiData(String resCode, Class<T> dataClass, boolean needHardCode) {
        CMSDataItem item = (needHardCode ? getHardcodeItem(resCode) : modelManager.getFirstDataItem(resCode));
        CMSMultiData<T> multiData = null;
        if (item != null) {
            multiData = new CMSMultiData<T>();
            List<T> biz = null;
            if (!CMSItemSelector.isEmptyDataInRange(item)) {
                try {
                    String dataJson = JSON.toJSONString(item.items);
                    biz = JSON.parseArray(dataJson, dataClass);
                } catch (Exception e) {
                    multiData.setEmptyBucket(true);
                }
            } else {
                multiData.setEmptyBucket(true);
            }
            multiData.setBizDataList(biz);
            if(needHardCode) {
                // The condition is always true, so the path joins cms_hardcode, the code and
                // img_pack with the file separator, for example cms_hardcode/home/img_pack.
                String dirPath = TextUtils.isEmpty(null) ? "cms_hardcode" + File.separator + resCode : null;
                dirPath += File.separator + "img_pack";
                multiData.setImagePackSavePath(dirPath);
                multiData.setInAssets(true);
            } else {
                multiData.setImagePackSavePath(PackPathResolver.getInstance().resolveDataDir(resCode, item.dataId));
            }
            multiData.parseCMSDataItem(item);
        }
        return multiData;
    }

    /**
     * Returns the first hardcoded item for the code, or null for an empty code or an empty list.
     */
    private CMSDataItem getHardcodeItem(String resCode) {
        if (!StringUtils.isEmpty(resCode)) {
            List<CMSDataItem> dataItems = DataItemCache.getInstance().getHardcodedItems(resCode);
            if (!dataItems.isEmpty()) {
                return dataItems.get(0);
            }
        }

        return null;
    }

    /**
     * Sends the best available item among the cached ones to listeners, which may be null when
     * none is available, then hands the same list to clearResources.
     */
    void refreshResCode(String resCode) {
        if (StringUtils.isEmpty(resCode)) {
            Logger.e("The resCode must not be empty.");
            return;
        }
        List<CMSDataItem> items = DataItemCache.getInstance().peekItems(resCode);
        CMSDataItem cmsDataItem = CMSItemSelector.pickBestAvailable(resCode, items);
        CmsListenerRegistry.getInstance().dispatchData(resCode, cmsDataItem);
        DataItemCache.getInstance().clearResources(resCode, items);
    }

    public void registerParamListener(Map<String, String> customTagsMap, CmsParamCallback callback) {
        modelManager.applyRawData(customTagsMap, callback);
    }

    private CmsManager() {

        modelManager = new CMSDataManager(this);
    }

    public void flushIfActive() {
        // Only checks for updates when the app is in the foreground.
        if (CMSLifecycleHelper.getInstance().getCurrentState() == CMSLifecycleHelper.STATE_FOREGROUND) {
            modelManager.checkAndUpdate();
        }
    }

    public void setCallback(CmsDataCallback callback) {
        this.callback = callback;
    }

    /**
     * The external callback hears of the change before registered listeners do. The window of the
     * chosen items is scheduled last, counted as an explicit fetch with time checks.
     */
    @Override
    public void onDataChanged(String themeCon, List<CMSDataItem> items) {
        if (callback != null) {
            callback.onDataChanged(themeCon, items);
        }
        CMSDataItem item = CMSItemSelector.pickBestAvailable(themeCon, items);
        CmsListenerRegistry.getInstance().dispatchData(themeCon, item);
        saveLatest(themeCon, items, true, true);
    }

    @Override
    public void onDataRemoved(List<String> expiredResCodes) {
        if (expiredResCodes != null) {
            if (expiredResCodes.isEmpty()) {
                return;
            }
            if (callback != null) {
                callback.onDataRemoved(expiredResCodes);
            }
            for (String removedResCode : expiredResCodes) {
                CmsListenerRegistry.getInstance().dispatchRemoved(removedResCode);
            }
        }
    }

    private static class InstanceHolder {
        static final CmsManager instance = new CmsManager();
    }

    /**
     * Filters the items down to the available ones, optionally checking time, and schedules the
     * window of one of them. Start times are parsed as longs, so starts of 200, 100 and 100 pick
     * the third item. A non-numeric start time throws out of the loop, nothing is scheduled, and
     * the stack trace is printed.
     */
    public void saveLatest(String resCode, List<CMSDataItem> items, boolean explicitFetch, boolean checkTime) {
        try {
            List<CMSDataItem> available = CMSItemSelector.filterAvailable(resCode, items, checkTime);
            if (available == null || available.isEmpty()) {
                return;
            }
            // keeps the item with the earliest start time (the last one on ties)
            CMSDataItem latestItem = null;
            for (CMSDataItem item : available) {
                if (item != null) {
                    if (latestItem == null || Long.parseLong(latestItem.startTime) >= Long.parseLong(item.startTime)) {
                        latestItem = item;
                    }
                }
            }
            if (latestItem != null) {
                CmsListenerRegistry.getInstance().notifyUpdateRange(resCode, latestItem, explicitFetch);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
