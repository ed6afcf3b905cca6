/*
 * Orders CMSDataItemDetail objects by comparing their resCode fields with compareTo; passing any
 * other object type fails the cast with ClassCastException.
 */
package app.cms.ui;

import com.bririlin.clouddrive.watch.base.cms.test.CMSDataDetailActivity;
import com.uc.sdk.cms.model.bean.CMSDataItemDetail;

import java.util.Comparator;

public final class CmsResCodeComparator implements Comparator {
    public CmsResCodeComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int unused = CMSDataDetailActivity.DEFAULT_VALUE;
        return ((CMSDataItemDetail) obj).resCode.compareTo(((CMSDataItemDetail) obj2).resCode);
    }
}
