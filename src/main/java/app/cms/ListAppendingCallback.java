/*
 * Adds each newly loaded batch to the shared list and hands the whole accumulated list to the
 * wrapped callback. It then reports a download result for each item of the new batch.
 */
package app.cms;

import com.uc.sdk.cms.model.bean.CMSDataItem;
import com.uc.sdk.cms.ut.CMSStatReporter;

import callback.CmsListCallback;

import java.util.List;

class ListAppendingCallback implements CmsListCallback {
    final PackPathResolver owner;
    final List items;
    final CmsListCallback callback;

    ListAppendingCallback(PackPathResolver host, List itemsList, CmsListCallback dataCallback) {
        this.owner = host;
        this.items = itemsList;
        this.callback = dataCallback;
    }

    @Override
    public void onDataLoaded(String resCode, List<CMSDataItem> itemList) {
        items.addAll(itemList);
        callback.onDataLoaded(resCode, (List) items);
        for (CMSDataItem dataItem : itemList) {
            CMSStatReporter instance = CMSStatReporter.getInstance();
            instance.statDlResult(resCode, dataItem, null);
        }
    }
}
