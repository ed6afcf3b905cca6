/*
 * Two notifications: items stored for one resource code, and a batch of resource codes removed.
 */
package callback;

import com.uc.sdk.cms.model.bean.CMSDataItem;

import java.util.List;

/**
 * Receiver of the CMS items the data manager stores and removes.
 */
public interface CmsDataCallback {
    void onDataChanged(String resCode, List<CMSDataItem> items);

    void onDataRemoved(List<String> resCodes);
}
