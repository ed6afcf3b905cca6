/*
 * Signals readiness per resource code, together with the items delivered for it.
 */
package callback;

import com.uc.sdk.cms.model.bean.CMSDataItem;

import java.util.List;

/**
 * Told when the items of a resource code, with their image packs, are ready in the cache.
 */
public interface ItemDeliveryCallback {
    void onDelivered(String resCode, List<CMSDataItem> items);
}
