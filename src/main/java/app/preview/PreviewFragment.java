/*
 * Base preview fragment that reads its index from its arguments and uses it to pick its item from
 * the hosting preview activity's list.
 */
package app.preview;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean;
import com.bririlin.clouddrive.watch.components.baselist.commonlist.CommonListItem;
import com.bririlin.clouddrive.watch.components.baselist.commonpreview.CommonPreviewActivity;
import com.bririlin.clouddrive.watch.modular.BaseFragment;

import kotlin.collections.CollectionsKt;

public abstract class PreviewFragment extends BaseFragment {
    private int position;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // With no arguments, or no "position" key, the index falls back to 0.
        position = arguments != null ? arguments.getInt("position") : 0;
    }

    protected final CommonListItem<? extends UNetBaseBean> currentList() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof CommonPreviewActivity) {
            CommonPreviewActivity previewActivity = (CommonPreviewActivity) activity;
            // getOrNull gives null for an index outside the list, such as position 5 in a
            // three-item list, instead of throwing.
            return (CommonListItem) CollectionsKt.getOrNull(previewActivity.getPreviewItems(), position);
        }
        return null;
    }
}
