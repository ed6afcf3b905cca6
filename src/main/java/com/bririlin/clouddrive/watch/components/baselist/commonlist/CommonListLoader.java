/*
 * Base class for paged list data. Subclasses load or refresh a page by its number and report the
 * items, or an error code and message, through LoadCallback.
 */
package com.bririlin.clouddrive.watch.components.baselist.commonlist;

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean;

import java.util.List;

public abstract class CommonListLoader {

    public interface LoadCallback {
        void onError(int code, String message);

        void onLoaded(List<? extends CommonListItem<? extends UNetBaseBean>> list, boolean hasMore);
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean hasMore() {
        return false;
    }

    public abstract void loadPage(int i, LoadCallback callback);

    public abstract void refreshPage(int i, LoadCallback callback);
}
