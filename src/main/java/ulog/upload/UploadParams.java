/*
 * The Builder gathers a request, and build fixes it in public final fields, with wifiOnly read
 * through isWifiOnly. The built object keeps the builder's own extras map and process set, not
 * copies of them. setTimeRange derives the date, day offset and hours from two instants, and build
 * adds the task and trigger ids to the extras last.
 */
package ulog.upload;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One upload request: the days (date and the days after it, from beginHour of the first day to
 * endHour of the last), the processes (none means all), the network it may use, whether the
 * business files go with it, and the ids and extras its events carry.
 */
public class UploadParams {
    public final Map<String, String> extras;
    public final String taskId;
    public final String triggerId;
    public final Date date;
    public final int dayOffset;
    public final int beginHour;
    public final int endHour;
    public final Set<String> processNames;
    public final boolean enabled;
    private final boolean wifiOnly;

    private UploadParams(Builder b) {
        extras = b.extras;
        taskId = b.taskId;
        triggerId = b.triggerId;
        date = b.date;
        dayOffset = b.dayOffset;
        beginHour = b.beginHour;
        endHour = b.endHour;
        processNames = b.processNames;
        enabled = b.enabled;
        wifiOnly = b.wifiOnly;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public static class Builder {
        private final Map<String, String> extras = new HashMap<>();
        private String taskId = "";
        private String triggerId = "";
        /**
         * Defaults: now, no extra days, hours 0 to 24 (the whole day), every process, enabled, any
         * network.
         */
        private Date date = new Date();
        private int dayOffset;
        private int beginHour = 0;
        /**
         * endHour is an exclusive bound: the last hour included plus one.
         */
        private int endHour = 24;
        private final Set<String> processNames = new HashSet<>();
        private boolean enabled = true;
        private boolean wifiOnly;

        public Builder setNetAll() {
            wifiOnly = false;
            return this;
        }

        public Builder setWifiOnly() {
            wifiOnly = true;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder clearProcesses() {
            processNames.clear();
            return this;
        }

        public Builder addProcess(String processName) {
            // Names are upper-cased, so "main" and "MAIN" are one entry; a null name throws.
            processNames.add(processName.toUpperCase());
            return this;
        }

        public Builder setDateAndOffset(Date date, int dayOffset) {
            this.date = date;
            // A negative offset is clamped to 0.
            this.dayOffset = Math.max(0, dayOffset);
            return this;
        }

        /** The days and hours from begin to end (both included). */
        public Builder setTimeRange(Date begin, Date end) {
            Calendar b = Calendar.getInstance();
            b.setTime(begin);
            Calendar e = Calendar.getInstance();
            // An end earlier than the begin is replaced by the begin, so the range covers at least
            // that one hour.
            e.setTime(end.before(begin) ? begin : end);
            int days = 0;
            Calendar day = (Calendar) b.clone();
            // Steps a copy of the begin day forward one calendar day at a time, counting steps,
            // until its year and day of year match the end. The loop always ends because the end
            // is never earlier than the begin.
            while (day.get(Calendar.YEAR) != e.get(Calendar.YEAR)
                    || day.get(Calendar.DAY_OF_YEAR) != e.get(Calendar.DAY_OF_YEAR)) {
                day.add(Calendar.DAY_OF_MONTH, 1);
                days++;
            }
            setDateAndOffset(begin, days);
            // Example: begin 22:30 on one day and end 01:10 on the next give offset 1, beginHour
            // 22 and endHour 2. Begin 09:15 and end 09:40 on the same day give offset 0, beginHour
            // 9 and endHour 10.
            beginHour = b.get(Calendar.HOUR_OF_DAY);
            // Adding one includes the end hour, so endHour reaches 24 when the end falls in the
            // hour from 23:00.
            endHour = e.get(Calendar.HOUR_OF_DAY) + 1;
            return this;
        }

        public Builder setIds(String taskId, String triggerId) {
            this.taskId = taskId;
            this.triggerId = triggerId;
            return this;
        }

        public Builder addExtras(Map<String, String> extras) {
            if (extras != null) {
                // Later maps overwrite keys from earlier ones; a null map is ignored.
                this.extras.putAll(extras);
            }
            return this;
        }

        public UploadParams build() {
            // These are written at build, so the ids override any same keys in added extras,
            // whatever order setIds and addExtras ran in.
            extras.put("w_taskid", taskId);
            extras.put("w_triggerid", triggerId);
            return new UploadParams(this);
        }
    }
}
