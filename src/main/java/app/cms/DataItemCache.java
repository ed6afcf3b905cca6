/*
 * Keeps CMS data items per key in memory and fills them lazily from CmsStorage files, from a
 * one-time preload of all stored items, or from built-in assets. Reads go through loadFromStorage,
 * which checks the items map before disk, and getValue memoizes the "value" string of a key's best
 * available item in valueCache. Every writer changes items and drops that key's valueCache entry
 * so the value is rebuilt. deliverItems first prepares pack resources by copying assets or by
 * download, and only then does the list enter the cache.
 */
package app.cms;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.uc.platform.base.util.ProcessUtils;
import com.uc.sdk.cms.model.CMSItemSelector;
import com.uc.sdk.cms.model.bean.CMSDataItem;
import com.uc.sdk.cms.ut.CMSStatReporter;
import com.uc.sdk.cms.ut.UtReporter;
import com.uc.sdk.cms.utils.Logger;

import cms.core.CmsPrefs;
import cms.core.FileUtil;
import cms.core.StringUtils;
import cms.core.SumInfoStore;
import cms.core.TaskExecutor;

import app.context.ContextHolder;

import callback.ItemDeliveryCallback;
import callback.CmsListCallback;

import storage.CmsStorage;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * There is a single instance, obtained through getInstance; the constructor is private.
 */
public class DataItemCache {
    private DataItemCache() {
        // items is package-private because CacheFlushRunnable and the static helpers read it
        // directly. valueCache holds the derived value per key and is cleared for a key whenever
        // that key's list is replaced.
        items = new ConcurrentHashMap<>();
        valueCache = new ConcurrentHashMap<>();
        hardcodedItems = new ConcurrentHashMap<>();
        // missingKeys is consulted only once preload has set loaded, so before that every miss is
        // retried against storage.
        missingKeys = Collections.synchronizedSet(new HashSet<String>());
        loaded = false;
    }

    /**
     * 一次性加载缓存所有key,value数据
     */
    ConcurrentHashMap<String, List<CMSDataItem>> items;
    // 已经解析好的value缓存，
    private ConcurrentHashMap<String, String> valueCache;
    // 内置item
    private ConcurrentHashMap<String, List<CMSDataItem>> hardcodedItems;

    // 没有数据的key值缓存
    private Set<String> missingKeys;

    // 是否缓存全部加载到内存
    private boolean loaded;

    /**
     * 从硬盘加载CMSDataItem缓存
     * @param key 数据标志
     * @return 缓存中数据项
     */
    private List<CMSDataItem> loadFromStorage(String key) {
        // A non-empty list in memory is returned as it is, without filtering expired items again.
        List<CMSDataItem> cmsDataItems = items.get(key);
        if (cmsDataItems == null || cmsDataItems.isEmpty()) {
            // 无需加载，items中没有
            if (loaded && missingKeys.contains(key)) {
                // After preload, a key already found missing on disk is answered without reading
                // the file again.
                return null;
            }

            // A null or empty read marks the key missing, so later lookups after preload skip the
            // disk.
            String jsonString = CmsStorage.readItems(key);
            if (StringUtils.isEmpty(jsonString)) {
                missingKeys.add(key);
                return null;
            }
            try {
                cmsDataItems = JSON.parseArray(jsonString, CMSDataItem.class);
            } catch (Throwable e) {
                // On a parse failure, the stored summary marker is cleared and the summary
                // businesses are flushed. cmsDataItems keeps its earlier null or empty value, so
                // nothing is cached and null or an empty list is returned.
                Logger.e(e);
                Map<String, String> map = new HashMap<>(4);
                map.put("msg", "parse data:" + e.getMessage());
                CMSStatReporter.getInstance().statError("src_jsondata", map);

                CmsPrefs.putString("last_updated_suminfo", "");
                SumInfoStore.flushSumInfoBusinesses();
            }

            if (cmsDataItems != null && !cmsDataItems.isEmpty()) {
                // drop expired cms items from the loaded list
                List<CMSDataItem> temp = new ArrayList<>();
                // Null and expired entries are dropped. If every entry has expired, the list
                // becomes empty, putItems ignores it and the key is not marked missing, so the
                // next call reads the file again.
                for (CMSDataItem item : cmsDataItems) {
                    if (item != null && !CMSItemSelector.isExpired(item)) {
                        temp.add(item);
                    }
                }
                cmsDataItems = temp;
            }

            // 缓存到内存
            putItems(key, cmsDataItems, true);
        }

        return cmsDataItems;
    }

    /**
     * Stores a list for a key and ignores an empty key or a null or empty list, so it never
     * removes an entry. With reload true, an existing list whose first item is a hardcoded
     * resource is kept; with reload false, the new list always replaces the old one.
     */
    private void putItems(String bizKey, List<CMSDataItem> itemList, boolean reload) {
        if (StringUtils.isNotEmpty(bizKey)
                && itemList != null && !itemList.isEmpty()) {
            if (reload && items.get(bizKey) != null) {
                List<CMSDataItem> oldItems = items.get(bizKey);
                // reload
                if (oldItems != null && !oldItems.isEmpty() && oldItems.get(0).isHardcodeResource) {
                    return;
                }
            }
            items.put(bizKey, itemList);
        }
    }

    // keeps the active item of the current list when the new list has none
    static void putWithActiveItem(DataItemCache cache, String key, List<CMSDataItem> newItems) {
        // For example, if pickBestAvailable rejects every item in the new list but the old list
        // has an active item A, A is appended to newItems before storing. The caller's list is
        // changed in place, and the key keeps a usable item.
        List<CMSDataItem> oldItems = cache.items.get(key);
        if (oldItems != null && !oldItems.isEmpty() && CMSItemSelector.pickBestAvailable(key, newItems) == null) {
            CMSDataItem item = CMSItemSelector.pickBestAvailable(key, oldItems);
            if (item != null) {
                newItems.add(item);
            }
        }
        // reload is false, so this replaces even a hardcoded list, and the memoized value is
        // dropped only after the new list is in place.
        cache.putItems(key, newItems, false);
        cache.valueCache.remove(key);
    }

    /**
     * Writes the list to storage only; the in-memory map is not touched.
     */
    static void persistItems(DataItemCache cache, String key, List<CMSDataItem> list) {
        if (StringUtils.isNotEmpty(key)) {
            CmsStorage.saveItems(key, list);
        }
    }

    public static DataItemCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 获取当前使用的内部CMS数据Map（禁止修改）
     */
    public ConcurrentHashMap<String, List<CMSDataItem>> getItemMap() {
        // Returns the live map; writing to it directly does not invalidate valueCache.
        return items;
    }

    public ConcurrentHashMap<String, List<CMSDataItem>> copyItemMap() {
        // Shallow copy: the map is new, but its values are the same cached list objects.
        return new ConcurrentHashMap<>(items);
    }

    /**
     * 获取缓存的CMS数据对象列表
     * @param key 数据标志
     * @return 获取缓存中此标准的数据对象列表，返回不会为null
     */
    public List<CMSDataItem> getItems(String key) {
        // A fresh list is returned even on a miss, so callers get an empty list instead of null
        // and can change it without altering the cached list.
        List<CMSDataItem> result = new ArrayList<>();
        List<CMSDataItem> cacheItems = loadFromStorage(key);
        if (cacheItems != null && !cacheItems.isEmpty()) {
            result.addAll(cacheItems);
        }
        return result;
    }

    /**
     * 根据key查询对应的value，没有返回null
     */
    public String getValue(String key) {
        if (StringUtils.isEmpty(key)) {
            return null;
        }
        // A cached empty value counts as a miss, and a null value is never cached, so such keys
        // are rebuilt on each call.
        String value = valueCache.get(key);

        if (StringUtils.isEmpty(value)) {
            List<CMSDataItem> cmsDataItems = getItems(key);
            if (cmsDataItems.isEmpty()) {
                return null;
            }
            // The value is the "value" field of the first JSON object in the best available item.
            // A key with no available item, no objects or a null first object yields null.
            CMSDataItem item = CMSItemSelector.pickBestAvailable(key, cmsDataItems);
            if (item == null) {
                return null;
            }
            List<JSONObject> objects = item.items;
            if (objects != null && !objects.isEmpty()) {
                JSONObject object = item.items.get(0);
                if (object != null) {
                    value = object.getString("value");
                    if (value != null) {
                        valueCache.put(key, value);
                    }
                }
            }
        }
        return value;
    }

    /**
     * 用来更新本地cms数据
     * @param key 数据标志
     * @param items 更新的数据对象列表
     */
    public void setItems(String key, List<CMSDataItem> items) {
        if (StringUtils.isEmpty(key)) {
            return;
        }

        // 缓存到内存
        putItems(key, items, false);

        // 保存到文件
        if (StringUtils.isNotEmpty(key)) {
            valueCache.remove(key);
        }
        // The value cache is cleared and the list is written to storage even when items is null or
        // empty. In that case putItems leaves the previous in-memory list in place.
        CmsStorage.saveItems(key, items);
    }

    /**
     * Updates the items of a key after preparing their resources
     * @param fromHardcode true to copy resources from the built-in assets, false to download them
     * @return true if items needing resources were handed over for preparation
     */
    public boolean deliverItems(String key, List<CMSDataItem> newItems, boolean fromHardcode,
                               ItemDeliveryCallback callback) {
        // Returns true when items were handed to asset copying or to a pack download. In the asset
        // branch, every non-null item counts, with or without a pack. Returns false when
        // everything was ready or there was nothing to deliver.
        boolean hasResourceItems;
        if (fromHardcode) {
            PackPathResolver resolver = PackPathResolver.PathHelper.instance;
            // Both branches finish through this step. An empty ready list changes nothing.
            // Otherwise the ready items become the key's list through putWithActiveItem and the
            // caller is notified. If the previous list came from hardcoded resources, the full
            // incoming newItems list, not only the ready subset, is written to storage.
            CmsListCallback onReady = new CmsListCallback() {
                @Override
                public void onDataLoaded(String bizKey, List<CMSDataItem> readyItems) {
                    if (!readyItems.isEmpty()) {
                        DataItemCache cache = DataItemCache.this;
                        // Read before the update, because putWithActiveItem replaces the entry
                        // that decides whether to persist.
                        List<CMSDataItem> oldItems = cache.items.get(bizKey);
                        putWithActiveItem(cache, bizKey, readyItems);
                        callback.onDelivered(bizKey, readyItems);
                        if (oldItems != null && !oldItems.isEmpty() && oldItems.get(0).isHardcodeResource) {
                            persistItems(cache, bizKey, newItems);
                        }
                    }
                }
            };
            if (newItems != null && !newItems.isEmpty()) {
                ArrayList<CMSDataItem> readyItems = new ArrayList<>();
                ArrayList<CMSDataItem> validItems = new ArrayList<>();
                for (CMSDataItem item : newItems) {
                    if (item == null) {
                        continue;
                    }
                    validItems.add(item);
                }
                if (!validItems.isEmpty()) {
                    int size = validItems.size();
                    UtReporter reporter = UtReporter.Holder.get();
                    if (size > 0) {
                        ArrayList<CMSDataItem> copiedItems = new ArrayList<>();
                        for (CMSDataItem item : validItems) {
                            // Only items with an image pack are copied, so items without one never
                            // reach readyItems in this branch.
                            if (item != null && !TextUtils.isEmpty(item.imgPack)) {
                                long startTime = System.currentTimeMillis();
                                String imgPack = item.imgPack;
                                String resourceDir = null;
                                if (TextUtils.isEmpty(resourceDir)) {
                                    resourceDir = "cms_hardcode_resource";
                                }
                                // the asset folder of a pack is named by the MD5 of imgPack
                                String packName;
                                if (TextUtils.isEmpty(imgPack)) {
                                    packName = "";
                                } else {
                                    try {
                                        MessageDigest digest = MessageDigest.getInstance("MD5");
                                        digest.update(imgPack.getBytes());
                                        byte[] hash = digest.digest();
                                        if (hash == null || hash.length <= 0) {
                                            packName = null;
                                        } else {
                                            StringBuffer buffer = new StringBuffer(hash.length * 2);
                                            for (int index = 0; index < hash.length; index++) {
                                                // Pads bytes below 16 with a leading zero, for
                                                // example 0x0a becomes "0a" and not "a", so a
                                                // 16-byte digest always gives a 32-character name.
                                                if ((hash[index] & 0xff) < 16) {
                                                    buffer.append("0");
                                                }
                                                buffer.append(Long.toString(hash[index] & 0xff, 16));
                                            }
                                            packName = buffer.toString();
                                        }
                                    } catch (Exception e) {
                                        packName = "";
                                    }
                                }
                                // Copies from cms_hardcode_resource/<key>/<pack name> into the
                                // data directory that the resolver gives for this key and the
                                // item's dataId. Success records the elapsed time; failure records
                                // the key.
                                String assetPath = resourceDir + File.separator + key + File.separator
                                        + packName.toLowerCase();
                                if (CmsStorage.copyAssets(assetPath, resolver.resolveDataDir(key, item.dataId))) {
                                    long cost = System.currentTimeMillis() - startTime;
                                    reporter.recordPack(cost);
                                    copiedItems.add(item);
                                } else {
                                    reporter.recordMsg(key);
                                }
                            }
                        }
                        // Exceptions from the ready step or its report are caught here, so
                        // reportDownload and the storage write below still run.
                        try {
                            readyItems.addAll(copiedItems);
                            onReady.onDataLoaded(key, readyItems);
                            reporter.reportReady(key, copiedItems);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    reporter.reportDownload(key, validItems);
                    hasResourceItems = true;
                } else {
                    onReady.onDataLoaded(key, readyItems);
                    hasResourceItems = false;
                }
            } else {
                onReady.onDataLoaded(key, newItems);
                hasResourceItems = false;
            }
        } else {
            PackPathResolver resolver = PackPathResolver.PathHelper.instance;
            CmsListCallback onReady = new CmsListCallback() {
                @Override
                public void onDataLoaded(String bizKey, List<CMSDataItem> readyItems) {
                    if (!readyItems.isEmpty()) {
                        DataItemCache cache = DataItemCache.this;
                        List<CMSDataItem> oldItems = cache.items.get(bizKey);
                        putWithActiveItem(cache, bizKey, readyItems);
                        callback.onDelivered(bizKey, readyItems);
                        if (oldItems != null && !oldItems.isEmpty() && oldItems.get(0).isHardcodeResource) {
                            persistItems(cache, bizKey, newItems);
                        }
                    }
                }
            };
            if (newItems != null && !newItems.isEmpty()) {
                ArrayList<CMSDataItem> readyItems = new ArrayList<>();
                ArrayList<CMSDataItem> pendingItems = new ArrayList<>();
                for (CMSDataItem item : newItems) {
                    if (item == null) {
                        continue;
                    }
                    // Items whose pack is already present are ready at once; the rest wait for
                    // download. ListAppendingCallback is given readyItems and onReady, so
                    // completion goes through the same step.
                    if (resolver.isImgPackReady(key, item)) {
                        readyItems.add(item);
                        continue;
                    }
                    pendingItems.add(item);
                }
                if (!pendingItems.isEmpty()) {
                    ListAppendingCallback downloadCallback =
                            new ListAppendingCallback(resolver, readyItems, onReady);
                    if (pendingItems.size() <= 0) {
                        hasResourceItems = true;
                    } else {
                        CMSDataItem first = pendingItems.get(0);
                        hasResourceItems = true;
                        // When the first pending item has localPriority 1, the download task
                        // starts after 50 ms instead of 150 ms.
                        boolean highPriority = first != null && first.localPriority == 1;
                        TaskExecutor.getInstance().executeDelayed(
                                new PackDownloadTask(resolver, pendingItems, key, downloadCallback),
                                highPriority ? 50L : 150L);
                    }
                    for (CMSDataItem item : pendingItems) {
                        CMSStatReporter.getInstance().statStartDl(key, item, null);
                    }
                } else {
                    // Nothing needs a download, so the ready items are applied right away and
                    // false is returned.
                    onReady.onDataLoaded(key, readyItems);
                    hasResourceItems = false;
                }
            } else {
                onReady.onDataLoaded(key, newItems);
                hasResourceItems = false;
            }
        }
        // newItems is saved to storage unless the key's current in-memory list starts with a
        // hardcoded resource. When no download was needed, onReady has already updated the map;
        // with a pending download, this write does not wait for it.
        List<CMSDataItem> currentItems = items.get(key);
        if ((currentItems == null || currentItems.isEmpty() || !currentItems.get(0).isHardcodeResource)
                && StringUtils.isNotEmpty(key)) {
            CmsStorage.saveItems(key, newItems);
        }
        return hasResourceItems;
    }

    /**
     * 清除业务及业务下的所有数据项缓存
     * @param bizType 业务值
     */
    public synchronized void removeItems(String bizType) {
        if (StringUtils.isNotEmpty(bizType)) {
            // Removes the key from memory, drops its memoized value and deletes its stored file.
            items.remove(bizType);
            // remove values for key
            if (StringUtils.isNotEmpty(bizType)) {
                valueCache.remove(bizType);
            }
            CmsStorage.deleteItems(bizType);
        }
    }

    /**
     * 删除bizType下的item数据列表中所有过期放的资源文件
     * @param bizType 业务值
     * @param deadItems 过期的数据项
     */
    public synchronized void clearResources(String bizType, List<CMSDataItem> deadItems) {
        if (StringUtils.isNotEmpty(bizType)) {
            // Only the memoized value is dropped; the items list stays in the map.
            DataItemCache cache = InstanceHolder.instance;
            if (StringUtils.isNotEmpty(bizType)) {
                cache.valueCache.remove(bizType);
            }
            if (deadItems == null) return;
            // delete the resource files of expired items
            for (CMSDataItem item : deadItems) {
                // Null items and items that have not yet expired are skipped, so passing a full
                // list deletes only the data directories of the expired items.
                if (item == null || !CMSItemSelector.isExpired(item)) {
                    continue;
                }
                String path = PackPathResolver.PathHelper.instance.resolveDataDir(
                        bizType, item.dataId);
                if (StringUtils.isNotEmpty(path)) {
                    FileUtil.deleteRecursively(new File(path));
                }
            }
        }
    }

    /**
     * 从assets读取内置数据
     * @param bizType 业务值
     * @return 内置保存的数据项
     */
    public List<CMSDataItem> getHardcodedItems(String bizType) {
        List<CMSDataItem> list = new ArrayList<>();
        List<CMSDataItem> hardcodedItemsItems = hardcodedItems.get(bizType);
        if (hardcodedItemsItems == null || hardcodedItemsItems.isEmpty()) {
            hardcodedItemsItems = null;
            // 读取内置配置
            String content = "";
            try {
                String name = null;
                if (TextUtils.isEmpty(name)) {
                    name = "cms_hardcode" + File.separator + bizType;
                }
                content = FileUtil.readAsset(ContextHolder.getInstance().getContext(), name + File.separator + "data.json");
            } catch (Throwable e) {
                Logger.e(e);
            }

            if (!StringUtils.isEmpty(content)) {
                hardcodedItemsItems = JSON.parseArray(content, CMSDataItem.class);
                // 缓存到内存
                if (hardcodedItemsItems != null && !hardcodedItemsItems.isEmpty()) {
                    hardcodedItems.put(bizType, hardcodedItemsItems);
                }
            }
        }
        if (hardcodedItemsItems != null && !hardcodedItemsItems.isEmpty()) {
            list.addAll(hardcodedItemsItems);
        }

        // A new list is returned each time; it is empty when nothing is built in.
        return list;
    }

    /**
     * 从硬盘中一次性加载所有CMSDataItem缓存
     */
    public void preload() {
        // loaded is set before any work, so a second call returns at once and loadFromStorage
        // starts trusting missingKeys.
        if (!loaded) {
            loaded = true;
            long timeStart = System.currentTimeMillis();
            String content = "";
            long startTime = System.currentTimeMillis();
            try {
                content = CmsStorage.readAllItems();
            } catch (Throwable e) {
                Logger.e("getAllCMSDataItemsJsonStr", e);
            }
            long loadCostTime = System.currentTimeMillis() - startTime;
            CMSStatReporter.getInstance().statCost("load_cms_file", loadCostTime, "", startTime);
            if (StringUtils.isNotEmpty(content)) {
                try {
                    // The combined store maps each key to its item array. Each array is serialized
                    // again and parsed into CMSDataItem objects. Unlike loadFromStorage, this path
                    // keeps expired items, and reload true keeps hardcoded lists.
                    JSONObject root = JSON.parseObject(content);
                    for (Map.Entry<String, Object> entry : root.entrySet()) {
                        if (entry == null) {
                            continue;
                        }
                        String key = entry.getKey();
                        if (StringUtils.isEmpty(key)) {
                            continue;
                        }
                        Object value = entry.getValue();
                        String jsonString = JSON.toJSONString(value);
                        List<CMSDataItem> items = JSON.parseArray(jsonString, CMSDataItem.class);

                        putItems(key, items, true);
                    }
                } catch (Throwable e) {
                    Logger.e(e);
                }
            }

            // 加载文件缓存到内存
            File rootDir = new File(CmsStorage.getRootDir());
            // Each subdirectory of the storage root is scanned next. For example, a file named
            // order.cms gives the key "order", which is loaded through loadFromStorage unless the
            // combined store already filled it.
            File[] files = rootDir.listFiles();
            if (files != null && files.length != 0) {
                for (File file : files) {
                    if (file != null && file.isDirectory()) {
                        File[] listFiles = file.listFiles(new CmsFileFilter(this));
                        if (listFiles == null || listFiles.length == 0) {
                            // A subdirectory without ".cms" files is skipped; only the first file
                            // of each directory is read.
                            continue;
                        }
                        String fileName = listFiles[0].getName();
                        String key = fileName.replace(".cms", "");
                        if (StringUtils.isNotEmpty(key) && !items.containsKey(key)) {
                            loadFromStorage(key);
                        }
                    }
                }
            }

            long costTime = System.currentTimeMillis() - timeStart;
            CMSStatReporter.getInstance().statCost("pre_load", costTime, "", timeStart);

            // Dispatch runs on the executor only when at least one listener is registered and the
            // map is not empty.
            if (CmsListenerRegistry.getInstance().hasListeners()) {
                // dispatch the loaded items to registered listeners
                if (!items.isEmpty()) {
                    TaskExecutor.getInstance().execute(new CacheFlushRunnable(this));
                }
            }
        }
    }

    /**
     * 清除所有缓存的数据(内存)
     */
    public void clearAll() {
        // Clears memory only. Stored files, built-in items and the loaded flag are kept, so later
        // reads go back to storage.
        items.clear();
        valueCache.clear();
        missingKeys.clear();
    }

    public List<CMSDataItem> peekItems(String key) {
        // Reads memory only: storage is not consulted, and the result is null when the key is not
        // loaded.
        return items.get(key);
    }

    /**
     * The instance is created when getInstance first touches this holder class.
     */
    static final class InstanceHolder {
        static final DataItemCache instance = new DataItemCache();
    }
    public void persist() {
        // Only the main process writes. The whole items map is serialized in a task passed to
        // executeSingle and written to a fixed file under the storage root while the CmsStorage
        // class lock is held.
        if (ProcessUtils.isMainProcess(ContextHolder.getInstance().getContext())) {
            TaskExecutor.getInstance().executeSingle(new Runnable() {
                @Override
                public void run() {
                    String jsonData = JSON.toJSONString(items);
                    try {
                        synchronized (CmsStorage.class) {
                            String filePath = CmsStorage.getRootDir() + File.separator + "0b48a05c5516bd9e";
                            FileUtil.writeFile(filePath, jsonData);
                        }
                    } catch (Throwable throwable) {

                    }
                }
            });
        }
    }

}
