/*
 * Fetches CMS data from the server and writes it into DataItemCache and the CmsDataCallback. When
 * no suminfo is stored it asks for everything; otherwise it asks for a differential update from
 * that suminfo. A successful JSON response is parsed into CMSResponse, and its result entries are
 * split into cleared codes (saveFlag 0) and stored codes (saveFlag 1). Codes listed in option.sort
 * or in cms_high_priority_res_config get localPriority 1 and are stored first. After storing,
 * UpdateFinishCallback saves the new suminfo, and the next poll time comes from the response
 * option, or falls back to five minutes on failure. Every read first calls loadHardcodeResources,
 * which stores the bundled asset data once when the config pair has changed and sets the
 * initialized flag; the static lastRequestTime debounce is shared by all instances.
 */
package com.uc.sdk.cms.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.uc.sdk.cms.config.CMSConfig;
import com.uc.sdk.cms.config.CMSConfigManager;
import com.uc.sdk.cms.listener.CMSUpdateCallback;
import com.uc.sdk.cms.listener.DataParserListener;
import com.uc.sdk.cms.listener.DataRequestListener;
import com.uc.sdk.cms.model.bean.CMSDataItem;
import com.uc.sdk.cms.model.bean.CMSResponse;
import com.uc.sdk.cms.model.bean.CMSResponseResultItem;
import com.uc.sdk.cms.model.bean.ResData;
import com.uc.sdk.cms.utils.Logger;
import com.uc.sdk.cms.ut.CMSStatReporter;
import com.uc.sdk.cms.ut.UtReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.cms.DataItemCache;
import app.cms.UpdateScheduler;

import callback.CmsDataCallback;
import callback.CmsParamCallback;
import callback.ItemDeliveryCallback;

import request.DataRequester;
import request.RequestCallback;

import cms.core.CmsPrefs;
import cms.core.FileUtil;
import cms.core.StringUtils;

import app.context.ContextHolder;

/**
 * CMS data manager.
 * <p>
 * Responsibilities:
 * <ul>
 *   <li>Manages data request lifecycle (full pull, differential update)</li>
 *   <li>Manages data version comparison (suminfo)</li>
 *   <li>Triggers parsing and storage of CMS responses</li>
 *   <li>Handles hardcode resource loading</li>
 *   <li>Provides data access APIs</li>
 * </ul>
 */
public class CMSDataManager {

    // =====================================================================
    // Static state
    // =====================================================================

    /** Last request timestamp in ms (for debounce) */
    private static long lastRequestTime = 0;

    // =====================================================================
    // Instance fields
    // =====================================================================
    /** Receiver of stored and removed CMS data items */
    private final CmsDataCallback cache;
    /** Requester for CMS data updates */
    private final DataRequester requester;
    /**
     * Set by loadHardcodeResources once both config name and value are non-empty; from then on
     * that method returns at once for this instance, whether or not the bundled data was loaded.
     */
    private volatile boolean hardcodeStarted = false;
    /**
     * Becomes true only inside the hardcode storeResults callback, so isReady stays false when the
     * config pair is missing, unchanged or the bundled data is empty.
     */
    private volatile boolean initialized = false;
    /**
     * Read only when the hardcode load finishes; if it is true at that moment, initialized is
     * cleared and the cache is persisted.
     */
    private volatile boolean paused = false;


    // =====================================================================
    // Constructor
    // =====================================================================

    public CMSDataManager(CmsDataCallback cache) {
        this.cache = cache;
        // Each manager has its own requester, whose isUpdateDue also gates checkAndUpdate.
        this.requester = new DataRequester();
    }

    // =====================================================================
    // Public API
    // =====================================================================

    /**
     * Requests a full update (all data).
     */
    public void requestFullUpdate(final CMSUpdateCallback callback,
                                  final DataRequestListener requestListener,
                                  final DataParserListener parserListener,
                                  Map<String, String> params) {
        // A full request always refreshes the shared debounce timestamp, so any checkUpdate in the
        // next 30 seconds returns without requesting.
        lastRequestTime = System.currentTimeMillis();

        // An empty suminfo and an empty config pair make this a non-proxy full pull, so the parse
        // and failure paths save poll times and last_updated_suminfo.
        requester.request("", "", "", params, new RequestCallback() {
            @Override
            public void onStart() {
                if (requestListener != null) {
                    requestListener.onStart();
                }
            }

            @Override
            public void onError(int responseErrorCode, String errMsg) {
                // The request listener gets the raw error code, reportRequestFail schedules a
                // retry five minutes out, and the update callback receives the code as a string.
                if (requestListener != null) {
                    requestListener.onResponse(responseErrorCode, errMsg);
                }
                reportRequestFail("", "", responseErrorCode, errMsg);

                if (callback != null) {
                    callback.onFail(String.valueOf(responseErrorCode), errMsg);
                }
            }

            @Override
            public String onSuccess(String json) {
                // The listener is told 0 for a transport success even if the body later carries a
                // non-zero CMS code.
                if (requestListener != null) {
                    requestListener.onResponse(0, "");
                }

                // Parsing and storing run inside this callback, and onComplete follows whether or
                // not the parse succeeded.
                CMSResponse cmsResponse = parseResponse("", "", json, parserListener);

                if (callback != null) {
                    callback.onComplete();
                }
                // The trace id goes back to the requester; it is empty when parsing failed or the
                // option has none.
                return getTraceId(cmsResponse);
            }
        });

        // The statistic is recorded right after the request is issued, not when the response
        // arrives.
        CMSStatReporter.getInstance().statRequest("all", "", "");
    }

    /**
     * Checks for updates (main entry point).
     * <p>
     * Algorithm:
     * 1. Get last updated suminfo
     * 2. If empty -> request full update
     * 3. Otherwise -> request differential update
     */
    public synchronized void checkUpdate() {
        // lastRequestTime starts at 0, so the first call always passes; a call 29,999 ms after the
        // last full or non-proxy request returns without doing anything.
        if (System.currentTimeMillis() - lastRequestTime < 30000L) {
            // Prevent duplicate requests within 30 seconds
            return;
        }

        // The key is written by UpdateFinishCallback after a complete non-proxy update, so it is
        // empty until one has finished.
        String suminfo = CmsPrefs.getString("last_updated_suminfo", "");
        if (StringUtils.isEmpty(suminfo)) {
            // No local data -> full update
            requestFullUpdate(null, null, null, null);
        } else {
            // Has local data -> differential update
            requestUpdate(suminfo, null, null, null, "", "", null);
        }
    }

    /**
     * Fetches update with callbacks.
     */
    public void fetchUpdate(final CMSUpdateCallback callback,
                            final DataRequestListener requestListener,
                            final DataParserListener parserListener,
                            Map<String, String> params) {
        // Chooses between full and differential update just like checkUpdate, but without the
        // 30-second debounce, and passes on the caller's listeners and params.
        String suminfo = CmsPrefs.getString("last_updated_suminfo", "");
        if (StringUtils.isEmpty(suminfo)) {
            requestFullUpdate(callback, requestListener, parserListener, params);
        } else {
            requestUpdate(suminfo, callback, requestListener, parserListener, "", "", params);
        }
    }

    /**
     * Gets a single data item by resource code.
     */
    public CMSDataItem getDataItem(String resCode) {
        // A null or empty code is rejected before the hardcode load is attempted.
        if (StringUtils.isEmpty(resCode)) {
            Logger.e("The resCode must not be empty.");
            return null;
        }

        // Makes sure the bundled data has had its one chance to fill the cache before the cache is
        // read.
        loadHardcodeResources();
        List<CMSDataItem> items = DataItemCache.getInstance().getItems(resCode);
        // No cached items under the code gives null rather than a default item.
        if (items.size() == 0) {
            return null;
        }
        // The choice among all items stored under the code is made by CMSItemSelector.
        return CMSItemSelector.pickBestAvailable(resCode, items);
    }

    /**
     * Gets a single data item by resource code, same as {@link #getDataItem(String)}.
     */
    public CMSDataItem getFirstDataItem(String resCode) {
        if (StringUtils.isEmpty(resCode)) {
            Logger.e("The resCode must not be empty.");
            return null;
        }

        // Takes the same steps as getDataItem, so the two methods give the same result for the
        // same cache state.
        loadHardcodeResources();
        List<CMSDataItem> items = DataItemCache.getInstance().getItems(resCode);
        if (items.size() == 0) {
            return null;
        }
        return CMSItemSelector.pickBestAvailable(resCode, items);
    }

    /**
     * Checks if data is ready.
     */
    public boolean isReady() {
        // Reflects only the hardcode load; network updates never set this flag.
        return this.initialized;
    }

    /**
     * Checks and updates if needed.
     */
    public void checkAndUpdate() {
        // Even when the requester reports an update as due, checkUpdate can still drop the call
        // because of the 30-second debounce.
        if (requester.isUpdateDue()) {
            checkUpdate();
        }
    }

    public void setPaused(boolean paused) {
        // Has an effect only if it is set before the hardcode storeResults callback runs.
        this.paused = paused;
    }

    // =====================================================================
    // Internal methods
    // =====================================================================

    /**
     * Requests a differential update based on the given suminfo.
     */
    private void requestUpdate(String sumInfo,
                               final CMSUpdateCallback callback,
                               final DataRequestListener requestListener,
                               final DataParserListener parserListener,
                               final String configName,
                               final String configValue,
                               Map<String, String> params) {
        // Only requests without a config value move the debounce timestamp, so proxy requests
        // never delay checkUpdate.
        if (TextUtils.isEmpty(configValue)) {
            lastRequestTime = System.currentTimeMillis();
        }

        // The config pair is captured by the callbacks, so parsing and failure handling know
        // whether this is a proxy request and skip poll scheduling for it.
        requester.request(sumInfo, configName, configValue, params, new RequestCallback() {
            @Override
            public void onError(int responseErrorCode, String errMsg) {
                if (requestListener != null) {
                    requestListener.onResponse(responseErrorCode, errMsg);
                }
                // For a proxy request (both config fields set) this only logs; it does not
                // reschedule.
                reportRequestFail(configName, configValue, responseErrorCode, errMsg);

                if (callback != null) {
                    callback.onFail(String.valueOf(responseErrorCode), errMsg);
                }
            }

            @Override
            public void onStart() {
                if (requestListener != null) {
                    requestListener.onStart();
                }
            }

            @Override
            public String onSuccess(String json) {
                // As with the full request, the listener gets 0 here, before the body's own code
                // is checked.
                if (requestListener != null) {
                    requestListener.onResponse(0, "");
                }

                CMSResponse cmsResponse = parseResponse(configName, configValue, json, parserListener);

                if (callback != null) {
                    callback.onComplete();
                }
                return getTraceId(cmsResponse);
            }
        });

        // Differential requests are counted as diff, and proxy requests as diff_proxy together
        // with their config value.
        if (TextUtils.isEmpty(configValue)) {
            CMSStatReporter.getInstance().statRequest("diff", sumInfo, "");
        } else {
            CMSStatReporter.getInstance().statRequest("diff_proxy", sumInfo, configValue);
        }
    }

    /**
     * Parses the CMS response, applies it and reports the outcome to the listener.
     */
    private CMSResponse parseResponse(String configName,
                                      String configValue,
                                      String json,
                                      DataParserListener parserListener) {
        // Timing starts before onParserStart, and the cost is read after applyResponse, so
        // parse_resp covers parsing, storing and both listener steps in between.
        long startParseTime = System.currentTimeMillis();
        if (parserListener != null) {
            parserListener.onParserStart();
        }

        CMSResponse cmsResponse = null;
        try {
            // A null result from the parser falls through to the third branch below.
            cmsResponse = JSON.parseObject(json, CMSResponse.class);
            // Only a response with code 0 is applied to the cache; any other code leaves the local
            // data untouched.
            if (cmsResponse != null && cmsResponse.code == 0) {
                applyResponse(configName, configValue, cmsResponse);

                long parseCost = System.currentTimeMillis() - startParseTime;
                CMSStatReporter.getInstance().statCost("parse_resp", parseCost,
                        getTraceId(cmsResponse), startParseTime);

                if (parserListener != null) {
                    parserListener.onParserFinished(0, "parse success.");
                }
            } else if (cmsResponse != null) {
                // A non-zero server code is handled like a failed request: a five-minute retry for
                // non-proxy requests, and the server's code and message for the listener.
                reportRequestFail(configName, configValue, cmsResponse.code, cmsResponse.msg);
                if (parserListener != null) {
                    parserListener.onParserFinished(cmsResponse.code, cmsResponse.msg);
                }
            } else {
                // The null case is reported with an empty trace id, because no response exists to
                // read one from.
                reportParseError(configName, configValue, "parse data error: response is null.", "");
                if (parserListener != null) {
                    parserListener.onParserFinished(-1, "response is null.");
                }
            }
        } catch (Throwable t) {
            // The catch also covers exceptions thrown from applyResponse, so the trace id can be
            // non-empty when the failure came after a good parse.
            reportParseError(configName, configValue,
                    "parse data error:" + t.getMessage(), getTraceId(cmsResponse));
            Logger.e(t);

            if (parserListener != null) {
                parserListener.onParserFinished(-1, t.getMessage());
            }
        }

        // May be null or partly applied; callers use it only to read the trace id.
        return cmsResponse;
    }

    /**
     * Applies parsed response: partitions items, stores them, and updates scheduler.
     * <p>
     * High-priority resources come from the option sort list and from
     * the cms_high_priority_res_config item.
     */
    private void applyResponse(String configName, String configValue, CMSResponse response) {
        Map<String, CMSResponseResultItem> result = response.result;
        // With a null or empty result, nothing is stored and UpdateFinishCallback never runs, so
        // the old suminfo stays; the poll time below is still saved.
        if (result != null && !result.isEmpty()) {
            // Separate cleared keys from data keys
            ArrayList<String> clearedKeys = new ArrayList<>();
            Map<String, CMSResponseResultItem> dataItems = new LinkedHashMap<>(result.size());
            // Order matters: entries from option.sort come first, then codes from the config item
            // not already listed, and this list later sets the order of storing.
            List<String> higherPriorityResCodes = new ArrayList<>();

            // Read high-priority resources from response option
            if (response.option != null && response.option.sort != null && response.option.sort.size() > 0) {
                higherPriorityResCodes.addAll(response.option.sort);
            }

            // Also check cms_high_priority_res_config from data keys
            CMSResponseResultItem resultItem = result.get("cms_high_priority_res_config");
            if (resultItem != null && resultItem.resData != null
                    && resultItem.resData.data != null && resultItem.resData.data.size() > 0) {
                // The config item is written straight into the cache here; unless it is named in
                // the priority list, it is also stored again by the loop below.
                DataItemCache.getInstance().setItems("cms_high_priority_res_config", resultItem.resData.data);

                List<CMSDataItem> items = resultItem.resData.data;
                // Only the first sub-item of the first data item is read; a value of "a,b" adds
                // the codes a and b, and the parts are not trimmed.
                CMSDataItem item = items.get(0);
                if (item.items != null && item.items.size() > 0) {
                    String resCodes = item.items.get(0).getString("value");
                    String[] resCode = resCodes.split(",");
                    if (resCode != null && resCode.length > 0) {
                        for (String rc : resCode) {
                            if (!higherPriorityResCodes.contains(rc)) {
                                higherPriorityResCodes.add(rc);
                            }
                        }
                    }
                }
            }

            // Precompute local priority
            if (higherPriorityResCodes.size() > 0) {
                // Listed codes that are missing from result are skipped; because priority items go
                // into dataItems first, the LinkedHashMap stores them before every other code.
                for (String resCode : higherPriorityResCodes) {
                    CMSResponseResultItem item = result.get(resCode);
                    if (item == null) {
                        continue;
                    }
                    int saveFlag = item.saveFlag;
                    // This flag is copied later by storeResults onto every CMSDataItem of the
                    // code.
                    item.localPriority = 1;

                    // saveFlag 0 removes the code and 1 stores it; any other value is only logged,
                    // so the code is neither cleared nor updated.
                    switch (saveFlag) {
                        case 0:
                            clearedKeys.add(resCode);
                            break;
                        case 1:
                            dataItems.put(resCode, item);
                            break;
                        default:
                            Logger.e("CMSResponseResultItem not support saveFlag: " + saveFlag);
                            break;
                    }
                }
            }

            // Non-high-priority
            Iterator<Map.Entry<String, CMSResponseResultItem>> it = result.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, CMSResponseResultItem> entry = it.next();
                if (entry == null) {
                    continue;
                }
                String code = entry.getKey();
                // Codes in the priority list are skipped here even if the first pass found no item
                // for them.
                if (higherPriorityResCodes.contains(code)) {
                    continue;
                }

                CMSResponseResultItem item = entry.getValue();
                if (item == null) {
                    continue;
                }
                int saveFlag = item.saveFlag;
                item.localPriority = 0;

                switch (saveFlag) {
                    case 0:
                        clearedKeys.add(code);
                        break;
                    case 1:
                        dataItems.put(code, item);
                        break;
                    default:
                        Logger.e("CMSResponseResultItem not support saveFlag: " + saveFlag);
                        break;
                }
            }

            // Process invalidated keys
            invalidateKeys(clearedKeys);

            // Validate and store data keys only
            String sumInfo = response.option != null ? response.option.sumInfo : "";
            String traceId = getTraceId(response);
            // false marks these items as network data, not bundled hardcode data.
            storeResults(traceId, dataItems, false,
                    new UpdateFinishCallback(this, sumInfo, configValue, configName));
        }

        // Update polling time
        if (TextUtils.isEmpty(configValue)
                || TextUtils.isEmpty(configName)) {


            // Polling is updated only for non-proxy requests, that is, when either config field is
            // empty.
            if (response.option != null) {
                long nextUpdateTime = response.option.nextUpdate;
                int interval = response.option.pollInterval;

                // nextUpdate is passed through unchanged; the scheduler's use of it is its own.
                UpdateScheduler.getInstance().saveNextCheckTime(nextUpdateTime);
                // Poll interval in minutes, 30 when not given
                if (interval <= 0) {
                    // Example: a pollInterval of 0 or -5 is stored as 30, while 15 is kept as 15.
                    interval = 30;
                }
                try {
                    SharedPreferences preferences = CmsPrefs.getPrefs("cms_pref");
                    if (preferences != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        if (editor != null) {
                            editor.putInt("poll_check_interval_time", interval);
                            // apply is tried first, with a synchronous commit only if apply
                            // throws.
                            try {
                                editor.apply();
                            } catch (Throwable t) {
                                editor.commit();
                            }
                        }
                    }
                } catch (Throwable t) {
                    Logger.e(t);
                }
            } else {
                Logger.e("parse response error, the option is null.");
                // Without an option, the next check is set to now plus 300,000 ms.
                UpdateScheduler.getInstance().saveNextCheckTime(System.currentTimeMillis() + 5 * 60 * 1000L);
            }
        }
    }

    /**
     * Invalidates keys whose saveFlag is 0.
     * <p>
     * When saveFlag=0, content will be null, so only clear cache and mappings.
     */
    private void invalidateKeys(List<String> clearedKeys) {
        // An empty list returns before onDataRemoved, so the callback never sees an empty removal.
        if (clearedKeys == null || clearedKeys.isEmpty()) {
            return;
        }
        // The callback receives the whole list in one call, before the per-code cache removal.
        cache.onDataRemoved(clearedKeys);
        for (String resCode : clearedKeys) {
            // Empty codes are not removed from the cache, but are still passed to the monitor
            // below.
            if (StringUtils.isNotEmpty(resCode)) {
                try {
                    // A failure for one code is swallowed, so the other codes are still removed
                    // and announced.
                    DataItemCache.getInstance().removeItems(resCode);
                } catch (Throwable ignored) {
                }
            }
            // true marks this notification as a removal; storeResults sends false for stored data.
            CMSMonitor.getInstance().notifyCMSDataChanged(resCode, true);
        }
    }

    /**
     * Reports parse error.
     */
    private void reportParseError(String configName, String configValue, String errMsg, String traceId) {
        Logger.e("CMS request update error: data exception.");

        // Uses the same non-proxy condition as reportRequestFail: only then is the next check
        // moved five minutes ahead.
        if (TextUtils.isEmpty(configValue)
                || TextUtils.isEmpty(configName)) {
            UpdateScheduler.getInstance().saveNextCheckTime(System.currentTimeMillis() + 5 * 60 * 1000L);
        }

        HashMap<String, String> extraInfo = new HashMap<>(8);
        extraInfo.put("msg", errMsg);
        // traceId may be empty, for example when the response itself could not be parsed.
        extraInfo.put("trace_id", traceId);
        CMSStatReporter.getInstance().statError("parse", extraInfo);
    }

    /**
     * Reports request failure.
     */
    private void reportRequestFail(String configName, String configValue, int errCode, String errMsg) {
        // Proxy requests with both config fields set are only logged, with no new check time.
        if (TextUtils.isEmpty(configValue)
                || TextUtils.isEmpty(configName)) {
            UpdateScheduler.getInstance().saveNextCheckTime(System.currentTimeMillis() + 5 * 60 * 1000L);
        }
        Logger.e("CMS request update fail, code:" + errCode + ", msg:" + errMsg);
    }

    /**
     * Stores results to memory and disk caches.
     * <p>
     * The callback gets false when an image pack delivery is still pending.
     */
    private void storeResults(String traceId, Map<String, CMSResponseResultItem> results,
                              boolean isHardcodeResource, final CmsParamCallback callback) {
        // An empty or null map counts as complete at once; the callback must not be null on either
        // path.
        if (results == null || results.isEmpty()) {
            callback.onFinish(true);
        } else {
            boolean needDelay = false;
            for (Map.Entry<String, CMSResponseResultItem> entry : results.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String resCode = entry.getKey();
                CMSResponseResultItem resResultItem = entry.getValue();

                if (StringUtils.isEmpty(resCode)) {
                    continue;
                }
                // Codes without resData or data are skipped silently; they are neither stored nor
                // removed.
                if (resResultItem.resData == null) {
                    continue;
                }
                List<CMSDataItem> items = resResultItem.resData.data;
                if (items == null || items.isEmpty()) {
                    continue;
                }

                // Set trace_id, local_priority and isHardcodeResource on all items
                for (CMSDataItem item : items) {
                    // Every item of a code gets the same priority, trace id and hardcode flag,
                    // which later reads can use to tell network data from bundled data.
                    item.localPriority = resResultItem.localPriority;
                    item.traceId = traceId;
                    item.isHardcodeResource = isHardcodeResource;
                }

                // Only the first item's imgPack decides which path the whole list of the code
                // takes.
                CMSDataItem item = items.get(0);
                boolean hasImgPack = (item != null && StringUtils.isNotEmpty(item.imgPack));

                // addAll to cache
                if (hasImgPack) {
                    // true from deliverItems means delivery is still pending; onDelivered then
                    // passes the items to the data callback and the monitor, possibly later.
                    boolean b = DataItemCache.getInstance().deliverItems(resCode, items,
                            isHardcodeResource, new ItemDeliveryCallback() {
                                @Override
                                public void onDelivered(String resCode, List<CMSDataItem> items) {
                                    cache.onDataChanged(resCode, items);
                                    CMSMonitor.getInstance().notifyCMSDataChanged(resCode, false);
                                }
                            });
                    // A single pending code makes the whole batch incomplete.
                    if (b) {
                        needDelay = true;
                    }

                } else {
                    // Without an image pack the items replace the cached ones at once, and
                    // listeners are told straight away.
                    DataItemCache.getInstance().setItems(resCode, items); // 覆盖本地的资源
                    cache.onDataChanged(resCode, items);
                    CMSMonitor.getInstance().notifyCMSDataChanged(resCode, false);
                }

                // Receipt is reported on both paths right away, even while an image pack delivery
                // is still pending.
                reportReceived(resCode, items, isHardcodeResource);
            }
            // complete is false if any delivery is pending, and in that case UpdateFinishCallback
            // keeps the previous suminfo.
            callback.onFinish(!needDelay);
        }
    }

    /**
     * Reports received events.
     */
    private void reportReceived(String resCode, List<CMSDataItem> items,
                                boolean isHardcodeResource) {

        CMSConfig config = CMSConfigManager.getInstance().getConfig();
        Iterator<CMSDataItem> it = items.iterator();
        while (it.hasNext()) {
            CMSDataItem item = it.next();
            // Hardcode items are reported item by item through UtReporter; network items are
            // reported only when the receive statistic is on or the code equals the fixed test
            // code.
            if (isHardcodeResource) {
                UtReporter.Holder.get().reportItem(resCode, item);
            } else {
                if (config.isStatCmsReceiveEnable() || "test_20180806".equals(resCode)) {
                    CMSStatReporter.getInstance().statReceive(resCode, item, null, false);
                }
            }
        }
        // The monitor is notified once per code with the full list, whatever the statistic
        // settings are.
        CMSMonitor.getInstance().notifyCMSDataReceive(resCode, items);
    }

    /**
     * Stores caller-supplied raw items: each value is the JSON array of a resource code's items, as
     * getOriginCMSDataJson gives it.
     */
    public void applyRawData(Map<String, String> rawData, CmsParamCallback callback) {
        // LinkedHashMap keeps the caller's order of codes when storing.
        Map<String, CMSResponseResultItem> results = new LinkedHashMap<>();
        if (rawData != null) {
            for (Map.Entry<String, String> entry : rawData.entrySet()) {
                CMSResponseResultItem item = new CMSResponseResultItem();
                // storeResults ignores saveFlag; the items are stored with an empty trace id, the
                // default local priority and the non-hardcode flag.
                item.saveFlag = 1;
                item.resData = new ResData();
                // A value that fails to parse throws out of this method before anything in the map
                // is stored.
                item.resData.data = JSON.parseArray(entry.getValue(), CMSDataItem.class);
                results.put(entry.getKey(), item);
            }
        }
        storeResults("", results, false, callback);
    }

    /**
     * Returns the trace_id from response, or empty string.
     */
    private String getTraceId(CMSResponse cmsResponse) {
        if (cmsResponse != null) {
            // Both the option and its trace_id must be present; otherwise "" is returned, never
            // null.
            if (cmsResponse.option != null && cmsResponse.option.trace_id != null) {
                return cmsResponse.option.trace_id;
            }
        }
        return "";
    }

    /**
     * Loads the bundled hardcode resources once per config change.
     */
    public void loadHardcodeResources() {
        // Once set, even by a call that found the config unchanged, later calls on this instance
        // return here.
        if (hardcodeStarted) {
            return;
        }

        final String configName = CMSConfigManager.getInstance().getConfigName();
        final String configValue = CMSConfigManager.getInstance().getConfigValue();

        // A missing config pair leaves hardcodeStarted false, so a later call tries again.
        if (TextUtils.isEmpty(configName) || TextUtils.isEmpty(configValue)) {
            return;
        }

        // The key is plain concatenation: name "a" with value "bc" gives "abc", the form saved
        // after a successful load.
        String configKey = configName + configValue;
        String lastConfig = CmsPrefs.getString("last_hardcode_cover_local", "");
        boolean configChanged = !TextUtils.equals(configKey, lastConfig);
        // The flag is set before the comparison, so an unchanged config also stops any further
        // checks on this instance.
        hardcodeStarted = true;
        if (!configChanged) {
            return; // config not changed, do nothing
        }


        final long startTime = System.currentTimeMillis();
        UtReporter.Holder.get().beginRecord();
        try {
            // Config changed: read the bundled hardcode data and override local data
            String json = "";
            // A failed asset read is only logged, and parsing goes on with json as it was left.
            try {
                String hardcodePath = "cms_hardcode_resource";
                String fileName = hardcodePath + File.separator + "data.json";
                json = FileUtil.readAsset(ContextHolder.getInstance().getContext(), fileName);
            } catch (Throwable t) {
                Logger.e(t);
            }

            long startParseTime = System.currentTimeMillis();

            CMSResponse cmsResponse = JSON.parseObject(json, CMSResponse.class);
            // An empty or missing result ends the load without saving the config key; initialized
            // stays false, and this instance does not retry.
            if (cmsResponse == null || cmsResponse.result == null || cmsResponse.result.isEmpty()) {
                return;
            }

            Map<String, CMSResponseResultItem> result = cmsResponse.result;
            ArrayList<String> clearedKeys = new ArrayList<>();
            Map<String, CMSResponseResultItem> dataItems = new LinkedHashMap<>(result.size());

            // Process all keys based on saveFlag
            Iterator<Map.Entry<String, CMSResponseResultItem>> it = result.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, CMSResponseResultItem> entry = it.next();
                if (entry == null) {
                    continue;
                }
                String resCode = entry.getKey();

                CMSResponseResultItem item = entry.getValue();
                if (item == null) {
                    continue;
                }
                int saveFlag = item.saveFlag;
                // Bundled entries all get priority 0; no high-priority list is applied to them.
                item.localPriority = 0;

                switch (saveFlag) {
                    case 0:
                        clearedKeys.add(resCode);
                        break;
                    case 1:
                        dataItems.put(resCode, item);
                        break;
                    default:
                        Logger.e("CMSResponseResultItem not support saveFlag: " + saveFlag);
                        break;
                }
            }

            // Process invalidated keys
            invalidateKeys(clearedKeys);
            long endParseTime = System.currentTimeMillis();

            String traceId = getTraceId(cmsResponse);
            // true flags these items as hardcode; the callback saves the config key so that later
            // loads with the same config skip the asset.
            storeResults(traceId, dataItems, true, new CmsParamCallback() {
                @Override
                public void onFinish(boolean complete) {
                    long endTime = System.currentTimeMillis();
                    if (!TextUtils.isEmpty(configName) && !TextUtils.isEmpty(configValue)) {
                        String suffix = configName + configValue;
                        // Once saved, a manager created later with the same config pair finds
                        // configChanged false and skips the asset.
                        CmsPrefs.putString("last_hardcode_cover_local", suffix);
                    }

                    UtReporter.Holder.get().recordHardcode(startTime, startParseTime, endParseTime, endTime);
                    // complete is false when an image pack delivery of a bundled code is still
                    // pending.
                    UtReporter.Holder.get().reportSwitch(complete);

                    initialized = true;

                    // When paused, readiness is withdrawn and the cache is persisted here; network
                    // updates persist through UpdateFinishCallback instead.
                    if (paused) {
                        initialized = false;
                        DataItemCache.getInstance().persist();
                    }
                }
            });

        } catch (Throwable t) {
            // Any parse or store exception is only logged; the config key is not saved, so a later
            // manager tries the asset again.
            Logger.e("readHardCodeResource:" + t);
        }
    }
}
