/*
 * Process-wide singleton that sends a common video statistics event. The caller's map is passed
 * through StatsReporter.addCommonParams, and the map that call returns gets a fixed version entry.
 * That map is then sent as a custom event through AnalyticsBridge.
 */
package com.bririlin.clouddrive.watch.business.video.stat;

import android.util.LruCache;

import app.stat.AnalyticsBridge;
import app.stat.StatsReporter;

import java.util.Map;

public class VideoCommonStatHelper {

    /**
     * Lazy holder: the JVM runs this static initializer on the first use of Holder, so the single
     * instance is created once, thread-safely, when getInstance is first called.
     */
    private static class Holder {
        private static com.bririlin.clouddrive.watch.business.video.stat.VideoCommonStatHelper INSTANCE = null;

        static {
            INSTANCE = new VideoCommonStatHelper();
        }

        static com.bririlin.clouddrive.watch.business.video.stat.VideoCommonStatHelper getInstance() {
            return INSTANCE;
        }
    }


    /**
     * Business subtype codes read through getValue; for example, COMMON yields 1 and DEFAULT
     * yields -2.
     */
    public enum VideoBusinessSubType {
        DEFAULT(-2),
        COMMON(1);
        
        private int value;

        private VideoBusinessSubType(int i) {
            this.value = i;
        }

        public int getValue() {
            return this.value;
        }
    }

    VideoCommonStatHelper() {
        new LruCache(100);
    }

    public static VideoCommonStatHelper getInstance() {
        return Holder.getInstance();
    }

    public void reportCommonStat(Map<String, String> map, int i) {
        // The version entry is added to the map returned by addCommonParams, and that returned map
        // is the one sent.
        Map<String, String> commonParams = StatsReporter.INSTANCE.addCommonParams(map);
        commonParams.put("apollo_ver", "2.22.1.491-Watch");
        commonParams.toString();
        AnalyticsBridge.trackCustomEvent("", 12009, "apollo_stat", "", "", "", commonParams);
    }
}
