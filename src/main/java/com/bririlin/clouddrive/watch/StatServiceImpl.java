/*
 * Passes platform stat events on to AnalyticsBridge. Category and subcategory go into the
 * parameter map, which is created when null, the id string becomes an integer event code, and the
 * action is passed through unchanged.
 */
package com.bririlin.clouddrive.watch;

import com.uc.platform.base.service.stat.IStatService;
import com.uc.platform.base.service.stat.StatMapBuilder;

import appbase.LogConfig;
import stat.StatInit;
import app.stat.AnalyticsBridge;

class StatServiceImpl implements IStatService {
    @Override
    public void statEvent(String id, String category, String subCategory, String action, boolean flag, StatMapBuilder statMapBuilder) {
        StatInit.isEnabled();
        if (statMapBuilder == null) {
            statMapBuilder = StatMapBuilder.newInstance();
        }
        statMapBuilder.put("ev_ct", category);
        statMapBuilder.put("ev_sub", subCategory);
        int eventCode;
        if (id != null && id.length() != 0) {
            // Event ids may be given in hex with a "0x" prefix
            boolean hex = id.startsWith("0x");
            if (hex) {
                id = id.substring(2);
            }
            try {
                // For example, "0x1A" becomes 26 and "0xFFFFFFFF" becomes -1 once the long is cut
                // to int. "0X1A" and "abc" fail to parse and, like an empty or null id, give 0.
                eventCode = !hex ? Integer.parseInt(id) : (int) Long.parseLong(id, 16);
            } catch (Exception e) {
                LogConfig.log(e.toString());
                eventCode = 0;
            }
        } else {
            eventCode = 0;
        }
        AnalyticsBridge.trackCustomEvent("", eventCode, action, "", "", "", statMapBuilder.build());
    }
}
