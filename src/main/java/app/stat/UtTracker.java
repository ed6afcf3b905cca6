/*
 * Builds and sends analytics hits through the default UTAnalytics tracker. Each sender copies the
 * caller's properties into a new map, builds a custom or page hit, and may add the spm locator. It
 * then merges defaultProps over the map, sets the final map on the builder and sends.
 * AnalyticsBridge and TrackTask call these senders from tasks run on the TaskQueue worker.
 */
package app.stat;

import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

import tracking.PageHitBuilder;

public class UtTracker {

    public static boolean isEnabled() {
        return true;
    }

    static class UtHitSender {

        public static final int defaultFlag = 0;
        /**
         * Merged last into every hit, so its keys override both caller properties and spm; nothing
         * in this class adds entries to it.
         */
        private static final Map<String, String> defaultProps = new HashMap<String, String>();

        /**
         * Uses the fixed event id 2201, with controlName as the event argument; spm is put even
         * when null or empty.
         */
        static void sendSpmHit(
                String pageName, String controlName, String spmLocator, Map<String, String> properties) {
            //spm也作为properties属性下发
            Map<String, String> params = copyProperties(properties);
            UTHitBuilders.UTHitBuilder hbSpm = new UTOriginalCustomHitBuilder
                    (
                            pageName,
                            2201,
                            controlName,
                            "",
                            "",
                            params
                    );
            //控件点击及事件的spm也通过properties传递
            params.put("spm", spmLocator);

            Map<String, String> commonProperties = new HashMap<String, String>(defaultProps);
            params.putAll(commonProperties);
            hbSpm.setProperties(params);
            UTAnalytics.getInstance().getDefaultTracker().send(hbSpm.build());
        }

        /**
         * ev_id and the three string arguments pass straight to the builder. spm is added only
         * when non-empty, so an empty locator leaves any spm the caller supplied in place.
         */
        static void sendCustomHit
                (
                        String pageName,
                        int ev_id,
                        String ev_ct,
                        String arg1,
                        String arg2,
                        String spmLocator,
                        Map<String, String> properties
                ) {
            Map<String, String> params = copyProperties(properties);
            UTHitBuilders.UTHitBuilder hbCustom = new UTOriginalCustomHitBuilder
                    (
                            pageName, ev_id, ev_ct, arg1, arg2, params
                    );
            //spm也作为properties属性下发
            if (!TextUtils.isEmpty(spmLocator)) {
                params.put("spm", spmLocator);
            }
            Map<String, String> commonProperties = new HashMap<String, String>(defaultProps);
            params.putAll(commonProperties);
            hbCustom.setProperties(params);
            UTAnalytics.getInstance().getDefaultTracker().send(hbCustom.build());

        }

        /**
         * Works like sendSpmHit but with the fixed event id 2101 and ev_ct as the event argument.
         */
        static void sendEventWithSpm(String pageName, String ev_ct, String spmLocator, Map<String, String> properties) {
            Map<String, String> params = copyProperties(properties);
            UTHitBuilders.UTHitBuilder hbCustom = new UTOriginalCustomHitBuilder
                    (
                            pageName,
                            2101,
                            ev_ct,
                            "",
                            "",
                            params
                    );
            //spm也作为properties属性下发
            params.put("spm", spmLocator);
            Map<String, String> commonProperties = new HashMap<String, String>(defaultProps);
            params.putAll(commonProperties);
            hbCustom.setProperties(params);
            UTAnalytics.getInstance().getDefaultTracker().send(hbCustom.build());
        }

        /**
         * Page hits carry no spm, only the caller's properties and the defaults.
         */
        static void sendPageHit(final String pageName, Map<String, String> properties) {
            Map<String, String> params = copyProperties(properties);
            PageHitBuilder hbPage = new PageHitBuilder(pageName);
            Map<String, String> commonProperties = new HashMap<String, String>(defaultProps);
            params.putAll(commonProperties);
            hbPage.setProperties(params);
            UTAnalytics.getInstance().getDefaultTracker().send(hbPage.build());
        }

        /**
         * Copying keeps the caller's map unchanged by the spm and default merges; null gives an
         * empty map.
         */
        private static Map<String, String> copyProperties(Map<String, String> properties) {
            Map<String, String> params;
            if (null == properties) {
                params = new HashMap<String, String>();
            } else {
                params = new HashMap<String, String>(properties);
            }
            return params;
        }
    }

}
