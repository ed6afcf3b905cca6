/*
 * Callback for list data, given the current items after a load and the next items after a refresh;
 * either may be null.
 */
package app.preview;

import androidx.annotation.Nullable;

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean;
import com.bririlin.clouddrive.watch.components.baselist.commonlist.CommonListItem;

public interface ListLoadCallback {
    void onItemsLoaded(@Nullable CommonListItem<? extends UNetBaseBean> currentItems);
    void onItemsRefreshed(@Nullable CommonListItem<? extends UNetBaseBean> nextItems);
}
