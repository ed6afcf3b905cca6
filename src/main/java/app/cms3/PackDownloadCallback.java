/*
 * Receives the outcome of a CMS image pack download.
 */
package app.cms3;

import com.uc.sdk.cms.model.bean.CMSDataItem;

public interface PackDownloadCallback {

    void onError(int code, String msg);

    void onDataReady(String cmsId, CMSDataItem dataItem);
}
