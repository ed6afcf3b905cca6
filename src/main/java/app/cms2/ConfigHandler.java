/*
 * Base for handlers that keep the last CMS item of one resource; subclasses test isChanged before
 * storing a new item and then notify their listener.
 */
package app.cms2;

import com.uc.sdk.cms.listener.BaseConfigListener;
import com.uc.sdk.cms.model.CMSItemSelector;
import com.uc.sdk.cms.model.bean.CMSDataItem;

public abstract class ConfigHandler<T> {
    protected CMSDataItem item;
    protected boolean loaded;

    /**
     * Counts as changed when nothing is stored, even for a repeated null, or when a stored timed
     * item is replaced by null; otherwise compares with equals.
     */
    boolean isChanged(CMSDataItem newItem) {
        if (item == null) {
            return true;
        } else if (CMSItemSelector.isTimedItem(item) && newItem == null) {
            return true;
        } else {
            return !item.equals(newItem);
        }
    }

    public abstract BaseConfigListener getListener();

    public abstract void onItemChanged(String resCode, CMSDataItem item);

    public abstract void onItemDeleted(String resCode);

    public boolean getLoaded(){
        return loaded;
    }

    public void setLoaded(boolean loaded){
        this.loaded =loaded;
    }

    public void reset(){
        this.item = null;
    }
}
