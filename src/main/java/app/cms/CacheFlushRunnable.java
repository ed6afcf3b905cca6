/*
 * Pushes CMS data already held in memory to registered listeners. For each non-empty key that the
 * listener registry reports, it takes that key's list from the cache's items map and picks the
 * best available item. It then dispatches that item through the registry. Keys with no list in
 * memory are skipped, and nothing is read from storage here.
 */
package app.cms;

import com.uc.sdk.cms.model.CMSItemSelector;
import com.uc.sdk.cms.model.bean.CMSDataItem;

import cms.core.StringUtils;

import java.util.List;
import java.util.Set;

class CacheFlushRunnable implements Runnable {
    final DataItemCache cache;

    CacheFlushRunnable(DataItemCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        Set<String> cmsKeys = CmsListenerRegistry.getInstance().getKeys();
        if (cmsKeys != null && !cmsKeys.isEmpty()) {
            for (String key : cmsKeys) {
                if (StringUtils.isEmpty(key)) {
                    continue;
                }

                List<CMSDataItem> cmsDataItems = cache.items.get(key);
                if (cmsDataItems != null && !cmsDataItems.isEmpty()) {
                    // 获取当前一个有效配置
                    CMSDataItem valuableCMSDataItem = CMSItemSelector.pickBestAvailable(key, cmsDataItems);
                    if (valuableCMSDataItem != null) {
                        CmsListenerRegistry.getInstance().dispatchDataIfReady(key, valuableCMSDataItem);
                    }
                }
            }
        }
    }
}
