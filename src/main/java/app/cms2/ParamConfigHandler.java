/*
 * Reads the string under key "value" in the first JSON object of a CMS item and passes it to a
 * ParamConfigListener on the UI thread, but only when it differs from the last value sent.
 * onItemChanged extracts the value and applyValue filters repeats through the cached paramValue.
 */
package app.cms2;

import com.alibaba.fastjson.JSONObject;
import com.uc.sdk.cms.listener.BaseConfigListener;
import com.uc.sdk.cms.listener.ParamConfigListener;
import com.uc.sdk.cms.model.bean.CMSDataItem;
import com.uc.sdk.cms.utils.Logger;

import java.util.List;

import cms.core.StringUtils;
import cms.core.TaskExecutor;

public class ParamConfigHandler extends ConfigHandler<String> {
    public ParamConfigListener listener;
    public String paramValue;

    @Override
    public void onItemChanged(final String resCode, CMSDataItem item) {
        if (isChanged(item)) {
            this.item = item;
            String v = null;
            if (item != null) {
                try {
                    // Missing or empty items, a null first object or a failed read all leave v
                    // null.
                    List<JSONObject> items = item.items;
                    if (items != null && !items.isEmpty()) {
                        JSONObject jsonObject = item.items.get(0);
                        if (jsonObject != null) {
                            v = jsonObject.getString("value");
                        }
                    }
                } catch (Throwable e) {
                    Logger.e(e);
                }
            }
            // - 若item==null 则传值(可能为空)给业务方
            // - 若item!=null 且值为空, 则不传
            if (this.item == null || StringUtils.isNotEmpty(v)) {
                applyValue(resCode, v);
            }
        }
    }

    /**
     * Example: cached "a" and new "a" is skipped; cached "a" and new "b" or null is sent; an empty
     * or null cache sends whatever arrives, null included.
     */
    public void applyValue(final String resCode, final String value) {
        boolean apply = false;
        if (!StringUtils.isEmpty(paramValue)) {
            // paramValue曾经有值
            if (!StringUtils.equalsNullable(paramValue, value)) {
                //老值和新值不相等
                apply = true;
            }
        } else {
            // paramValue曾经没值
            apply = true;
        }

        if (apply) {
            // Cached before posting, so a second call with the same value is filtered right away.
            paramValue = value;
            TaskExecutor.getInstance().executeOnUi(new Runnable() {
                @Override
                public void run() {
                    ParamConfigListener l = listener;
                    if (l != null) {
                        l.onParamChanged(resCode, value, false);
                    }
                }
            });
        }
    }

    public ParamConfigHandler(ParamConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseConfigListener getListener() {
        return listener;
    }

    @Override
    public void onItemDeleted(final String resCode) {
        // Deletion leaves paramValue as is, so a later equal value is not sent again.
        TaskExecutor.getInstance().executeOnUi(new Runnable() {
            @Override
            public void run() {
                ParamConfigListener l = listener;
                if (l != null) {
                    l.onParamChanged(resCode, null, true);
                }
            }
        });
    }
}
