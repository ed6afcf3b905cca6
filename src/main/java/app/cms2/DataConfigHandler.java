/*
 * Turns a CMS data item into a CMSData holding a list of business objects and hands it to a
 * DataConfigListener on the UI thread. The constructor settles the element class, from the
 * argument or from the listener's type, and onItemChanged uses it to convert item.items. Setup and
 * parse failures are reported as generic_parse errors and rethrown only in debug mode.
 */
package app.cms2;

import com.alibaba.fastjson.JSON;
import com.uc.sdk.cms.config.CMSConfigManager;
import com.uc.sdk.cms.data.BaseCMSBizData;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.listener.BaseConfigListener;
import com.uc.sdk.cms.listener.DataConfigListener;
import com.uc.sdk.cms.model.CMSItemSelector;
import com.uc.sdk.cms.model.bean.CMSDataItem;
import com.uc.sdk.cms.ut.CMSStatReporter;
import com.uc.sdk.cms.utils.Logger;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.List;

import cms.core.BizDataClassResolver;
import cms.core.TaskExecutor;

public class DataConfigHandler extends ConfigHandler<CMSData> {
    public DataConfigListener listener;
    /**
     * Class each element of item.items is parsed into; stays null if the constructor could not
     * resolve it, and onItemChanged then logs instead of parsing.
     */
    private  Class<? extends BaseCMSBizData> dataClass;

    @Override
    public void onItemChanged(final String resCode, final CMSDataItem item) {
        if (isChanged(item)) {
            this.item = item;
            CMSData cmsData = null;
            if (this.item != null) {
                // Outside debug mode the item is already stored, so an equal item is not retried
                // and no listener call follows.
                if (dataClass == null) {
                    Logger.e("CMSData parse error, biz data class need extends BaseCMSBizData.");
                    if (CMSConfigManager.getInstance().isDebug()) {
                        throw new IllegalArgumentException("检查DataConfigListener是否定义异常, resCode=" + resCode);
                    }
                } else {
                    try {
                        cmsData = new CMSData<>();
                        List bizDataList = null;
                        if (CMSItemSelector.isEmptyDataInRange(item)) {
                            cmsData.setEmptyBucket(true);
                        } else {
                            // Serializing the raw JSON objects back to text lets fastjson bind
                            // them to dataClass, one element per entry.
                            bizDataList = JSON.parseArray(JSON.toJSONString(item.items), dataClass);
                        }
                        cmsData.setBizDataList(bizDataList);
                        cmsData.parseCMSDataItem(item);
                    } catch (Throwable e) {
                        HashMap<String, String> statMap = new HashMap<>(8);
                        statMap.put("biz", "DataConfig");
                        statMap.put("dataClass", dataClass.toString());
                        statMap.put("msg", e.getMessage());
                        CMSStatReporter.getInstance().statError("generic_parse", statMap);

                        if (CMSConfigManager.getInstance().isDebug()) {
                            throw new RuntimeException("检查DataConfigListener是否定义异常, resCode=" + resCode, e);
                        }
                    }
                }
            }
            // A null item still reaches the listener, as a null result with deleted false; a
            // non-null item does so only once cmsData was created.
            if (this.item == null || cmsData != null) {
                final CMSData result = cmsData;
                TaskExecutor.getInstance().executeOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // The field is read when the task runs on the UI thread, so a listener
                        // cleared in between is skipped.
                        DataConfigListener l = listener;
                        if (l != null) {
                            l.onDataChanged(resCode, result, false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Resolution order: the explicit class, then BizDataClassResolver on the listener class, then
     * the first type argument of the listener's first directly implemented generic interface.
     */
    public <T extends BaseCMSBizData> DataConfigHandler(DataConfigListener<T> listener, Class<T> dataClass) {
        try {
            this.listener = listener;
            this.dataClass = dataClass;
            if (this.dataClass == null) {
                this.dataClass = BizDataClassResolver.findBizDataClass(listener.getClass());
            }
            if (this.dataClass == null) {
                // Throws if that interface is not parameterized or the class implements none
                // directly; the catch below reports it, and outside debug mode the handler is
                // still built.
                this.dataClass = (Class) ((ParameterizedType) listener.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
            }
            if (this.dataClass == null) {
                throw new IllegalArgumentException("检查DataConfigListener是否定义异常");
            }
        } catch (Throwable e) {
            HashMap<String, String> statMap = new HashMap<>(8);
            statMap.put("biz", "DataConfig");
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
        // Deletion does not clear the stored item; it only tells the listener, with a null result
        // and the deleted flag set.
        TaskExecutor.getInstance().executeOnUi(new Runnable() {
            @Override
            public void run() {
                DataConfigListener l = listener;
                if (l != null) {
                    l.onDataChanged(resCode, null, true);
                }
            }
        });
    }
}
