package app.preview;

import androidx.annotation.NonNull;

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean;
import com.bririlin.clouddrive.watch.components.baselist.commonlist.FileListItem;

/**
 * Delivers the current item list, and the next list after a refresh.
 */
public interface ListLoadCallback {
    void onItemsLoaded(@NonNull FileListItem<? extends UNetBaseBean> currentItems);
    void onItemsRefreshed(@NonNull FileListItem<? extends UNetBaseBean> nextItems);
}
