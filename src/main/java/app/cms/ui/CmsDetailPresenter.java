/*
 * Forwards item clicks from a CmsDataAdapter list to the CMSDataDetailActivity it holds, passing
 * the clicked position unchanged to that activity's showDetail.
 */
package app.cms.ui;

import com.bririlin.clouddrive.watch.base.cms.test.CMSDataDetailActivity;
import com.bririlin.clouddrive.watch.base.cms.test.CmsDataAdapter;

public final class CmsDetailPresenter implements CmsDataAdapter.OnItemClickListener {

    public final CMSDataDetailActivity activity;

    public CmsDetailPresenter(CMSDataDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        activity.showDetail(position);
    }
}
