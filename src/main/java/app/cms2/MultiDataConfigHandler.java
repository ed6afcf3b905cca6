/*
 * Builds a CMSMultiData from a CMS item and delivers it to a MultiDataConfigListener on the UI
 * thread, along the same path as the single-data handler: resolve the element class at
 * construction, re-parse item.items into it on change, and notify with a deleted flag on removal.
 * It also records where the item's image pack is saved, keyed by resCode and the item's dataId.
 */
package app.cms2;

import com.alibaba.fastjson.JSON;
import com.uc.sdk.cms.config.CMSConfigManager;
import com.uc.sdk.cms.data.BaseCMSBizData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.BaseConfigListener;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.uc.sdk.cms.model.CMSItemSelector;
import com.uc.sdk.cms.model.bean.CMSDataItem;
import com.uc.sdk.cms.ut.CMSStatReporter;
import com.uc.sdk.cms.utils.Logger;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.List;

import app.cms.PackPathResolver;

import cms.core.BizDataClassResolver;
import cms.core.TaskExecutor;

public class MultiDataConfigHandler extends ConfigHandler<CMSMultiData> {
    public MultiDataConfigListener<? extends BaseCMSBizData> listener;
    /**
     * Element class for parsing; when null, changed items are logged and dropped without a
     * callback, in debug mode too.
     */
    public Class<? extends BaseCMSBizData> dataClass;

    @Override
    public void onItemChanged(final String resCode, final CMSDataItem item) {
        if (isChanged(item)) {
            // The item is stored before parsing, so a skipped or failed parse is not retried for
            // an equal item.
            this.item = item;
            CMSMultiData cmsMultiData = null;
            if (this.item != null) {
                if (dataClass == null) {
                    Logger.e("CMSMultiData parse error, biz data class need extends BaseCMSBizData.");
                } else {
                    try {
                        cmsMultiData = new CMSMultiData<>();
                        List bizDataList = null;
                        // For an empty bucket the list stays null and only the flag is set.
                        if (CMSItemSelector.isEmptyDataInRange(item)) {
                            cmsMultiData.setEmptyBucket(true);
                        } else {
                            bizDataList = JSON.parseArray(JSON.toJSONString(item.items), dataClass);
                        }
                        cmsMultiData.setBizDataList(bizDataList);
                        cmsMultiData.parseCMSDataItem(item);

                        // The save path comes from PackPathResolver using resCode and item.dataId,
                        // and is set only after both parse steps succeed.
                        cmsMultiData.setImagePackSavePath(PackPathResolver.getInstance().resolveDataDir(resCode, item.dataId));
                    } catch (Throwable e) {
                        HashMap<String, String> statMap = new HashMap<>(8);
                        statMap.put("biz", "MultiCMSData");
                        statMap.put("dataClass", dataClass.toString());
                        statMap.put("msg", e.getMessage());
                        CMSStatReporter.getInstance().statError("generic_parse", statMap);
                        if (CMSConfigManager.getInstance().isDebug()) {
                            // Debug mode rethrows the original throwable unchanged, after the
                            // error stat has been sent.
                            throw e;
                        }
                    }
                }
            }
            // Notifies for a null item, with a null result, or once cmsMultiData exists.
            if (this.item == null || cmsMultiData != null) {
                final CMSMultiData result = cmsMultiData;
                TaskExecutor.getInstance().executeOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // Read at run time on the UI thread; a null listener means no callback.
                        MultiDataConfigListener<? extends BaseCMSBizData> l = listener;
                        if (l != null) {
                            l.onMultiDataChanged(resCode, result, false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Class lookup falls back from the argument to BizDataClassResolver, then to the first type
     * argument of the listener's first direct generic interface.
     */
    public <T extends BaseCMSBizData> MultiDataConfigHandler(MultiDataConfigListener<T> listener, Class<T> dataClass) {
        try {
            this.listener = listener;
            this.dataClass = dataClass;
            if (this.dataClass == null) {
                this.dataClass = BizDataClassResolver.findBizDataClass(listener.getClass());
            }
            if (this.dataClass == null) {
                // A non-parameterized or missing interface throws here and lands in the catch,
                // which reports it.
                this.dataClass = (Class) ((ParameterizedType) listener.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
            }
            if (this.dataClass == null) {
                throw new IllegalArgumentException("检查DataConfigListener是否定义异常");
            }
        } catch (Throwable e) {
            HashMap<String, String> statMap = new HashMap<>(8);
            statMap.put("biz", "MultiCMSData");
            statMap.put("dataClass", this.dataClass != null ? this.dataClass.toString() : "null");
            statMap.put("msg", e.getMessage());
            CMSStatReporter.getInstance().statError("generic_parse", statMap);
            if (CMSConfigManager.getInstance().isDebug()) {
                throw e;
            }
        }

    }

    @Override
    public BaseConfigListener getListener() {
        return listener;
    }

    @Override
    public void onItemDeleted(final String resCode) {
        // Only notifies; the stored item is kept, so an equal item arriving later is seen as
        // unchanged.
        TaskExecutor.getInstance().executeOnUi(new Runnable() {
            @Override
            public void run() {
                MultiDataConfigListener<? extends BaseCMSBizData> l = listener;
                if (l != null) {
                    l.onMultiDataChanged(resCode, null, true);
                }
            }
        });
    }
}
