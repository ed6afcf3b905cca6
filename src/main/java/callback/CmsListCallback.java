/*
 * One call per resource code, carrying the items loaded for it.
 */
package callback;

import com.uc.sdk.cms.model.bean.CMSDataItem;

import java.util.List;

/**
 * Receives the items of a resource code whose resources have been loaded.
 */
public interface CmsListCallback {
    void onDataLoaded(String resCode, List<CMSDataItem> items);
}
