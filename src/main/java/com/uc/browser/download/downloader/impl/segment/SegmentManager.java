/*
 * Tracks the byte ranges (segments) of one download, restores them from a record file when a
 * download resumes, and saves them back while data is written. init must run first: it clears
 * state, builds a SegmentRecordFile from the reader and the path "<dataName>.cfg" under dataDir,
 * and then either reloads the header and segments or deletes the leftover record and data files.
 * Workers get work from nextSegment, which hands out restored segments before asking the
 * SegmentStrategy for new ones; new ones wait in a transient list until onSegmentReceived or
 * onSegmentFailed moves them into the scheduled list. Byte counters grow through addWroteLength
 * and addDownloadedLength, and saveRecord writes a snapshot at most every 2 seconds or every 512
 * KiB unless forced.
 */
package com.uc.browser.download.downloader.impl.segment;

import android.text.TextUtils;

import app.download.DownloadFactories.SegmentStrategyFactory;
import app.download.DownloadContext;
import app.download.DownloadLog;
import strategy.SegmentStrategy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Note: not thread-safe, sync outside manually.
 */
public class SegmentManager {

    /**
     * Set by init and placed in every log tag built by log.
     */
    private String dataName = "";
    /**
     * Segments accepted into the download plan; saveRecord writes these and isAllSegmentsSuccess
     * checks them.
     */
    private final List<Segment> segments = new ArrayList<>();
    /**
     * Segments the strategy has handed out whose worker has not yet reported through
     * onSegmentReceived or onSegmentFailed.
     */
    private final List<Segment> transientSegments = new LinkedList<>();
    private long contentLength = 0;
    /**
     * Bytes written to the data file; isDownloadComplete compares this with contentLength and
     * saveRecord stores it. Both counters start from the saved length on restore.
     */
    private long wroteLength = 0;
    private long downloadedLength = 0;
    /**
     * Defaults to 1 and goes back to 1 on reset; 2 and 3 make nextSegment return null, and 0 or 1
     * make isSingleSegment true.
     */
    private int segmentType = 1;
    /**
     * Stays null until it is restored, set or lazily created by nextSegment; while null,
     * saveRecord records strategy type 0.
     */
    private SegmentStrategy strategy;
    private SegmentRecordFile recordFile;
    // save record config
    private int saveIntervalMillis = 2000;
    /**
     * Newly written bytes beyond this amount (512 KiB) trigger a save even inside the time
     * interval.
     */
    private int saveThresholdBytes = 524288;
    /**
     * Zero means nothing has been saved yet, which makes the next saveRecord call write regardless
     * of the thresholds.
     */
    private long lastSaveTime = 0;
    private long lastSavedLength = 0;


    /**
     * Restores only if the reader's record is a non-empty regular file and the data file exists as
     * a regular file. If that check or the read fails, a non-empty record file and a non-empty
     * data file are deleted, so the download starts again from byte zero.
     */
    public void init(SegmentRecordFile.SegmentRecordReader reader, String dataDir, String dataName) {
        this.dataName = dataName;
        File record = new File(((DefaultSegmentRecordReader)reader).getPath());
        log("init", "dataDir:" + dataDir + " dataName:" + dataName + " recordPath:" + ((DefaultSegmentRecordReader)reader).getPath());
        // Clearing first means a failed restore leaves the lists empty and the counters at zero
        // instead of values from an earlier init.
        reset(); // reset at first
        recordFile = new SegmentRecordFile(reader, new File(dataDir, dataName + ".cfg").getPath());
        boolean canRestore = record.exists() && record.isFile() && record.length() > 0 && new File(dataDir, dataName).exists() && new File(dataDir, dataName).isFile();
        boolean restored = false;
        if (canRestore) {
            if (recordFile.read()) {
                FileHeader header = recordFile.getHeader();
                segmentType = header.segmentType;
                contentLength = header.contentLength;
                // With header currentLength 1,000,000 and contentLength 4,000,000, for example,
                // the download resumes with 3,000,000 bytes still to write.
                downloadedLength = wroteLength = header.currentLength;
                SegmentStrategyFactory factory = DownloadContext.getInstance().getSegmentStrategyFactory();
                // Stored type 1 gives the flex strategy; 2 and any other value give the no-flex
                // one, so an unknown stored type still restores.
                switch (header.strategyType) {
                case 1:
                    strategy = factory.createFlexSegmentStrategy();
                    break;
                case 2:
                default:
                    strategy = factory.createNoFlexSegmentStrategy();
                    break;
                }
                segments.addAll(recordFile.getSegments());
                log("loadSegments", "Restored segment type:" + segmentType + " contentLen:" + contentLength + " wroteLen:" + wroteLength + " strategyType:" + header.strategyType + " createdStrategyType:" + strategy.getType());
                for (Segment s:segments) {
                    log("loadSegments", "loaded:" + s);
                    // Incomplete segments become RESTORED, so nextRestoredSegment hands them out
                    // again before the strategy creates new ranges.
                    if (!s.isComplete()) {
                        s.setState(Segment.State.RESTORED);
                    }
                }
                restored = true;
            } else {
                log("loadSegments", "loadRecordFile failed");
            }
            log("init", "loadSegments success:" + restored);
        }
        if (!restored) {
            if (record.exists() && record.length() > 0) {
                record.delete();
            }
            File data = new File(dataDir, dataName);
            if (data.exists() && data.length() > 0) {
                data.delete();
            }
        }
    }

    /**
     * Returns null for segment types 2 and 3, and also when no restored segment is left and the
     * strategy has nothing more. Segments that come from the strategy go only to the transient
     * list, not to segments.
     */
    public Segment nextSegment(final int currentSegmentCount, final int maxSegment, final int taskSpeedValue) {
        // segment types 2 and 3 are not scheduled here
        if (segmentType == 2 || segmentType == 3) {
            log("nextSegment", "call ignored by segment type:" + segmentType);
            return null;
        }
        if (strategy == null) {
            SegmentStrategyFactory factory = DownloadContext.getInstance().getSegmentStrategyFactory();
            strategy = factory.createNoFlexSegmentStrategy();
            log("nextSegment", "use default strategy: " + strategy.getType());
        }
        log("nextSegment", "strategy:" + strategy);
        // Restored segments are served one per call and are not added to the transient list,
        // because they are already in segments.
        Segment nextSeg = nextRestoredSegment();
        if (nextSeg == null) {
            log("nextSegment", "currentSegmentCount:" + currentSegmentCount + " max:" + maxSegment + " contentLength:" + contentLength + " speed:" + taskSpeedValue);
            nextSeg = strategy.nextSegment(segments, transientSegments, currentSegmentCount, maxSegment, contentLength, taskSpeedValue);
            if (nextSeg != null) {
                DownloadLog.info("nextSegment added to transient: " + nextSeg);
                transientSegments.add(nextSeg);
            } else {
                DownloadLog.info("nextSegment null");
            }
        }
        return nextSeg;
    }

    /**
     * Switching the segment to PENDING makes the next call skip it; returns null for an empty list
     * or when no RESTORED segment remains.
     */
    private Segment nextRestoredSegment() {
        if (segments.size() == 0) return null;
        for (Segment segment : segments) {
            if (segment.getState() == Segment.State.RESTORED) {
                log("nextRestoredSegment", segment+"");
                segment.setState(Segment.State.PENDING);
                return segment;
            }
        }
        return null;
    }

    /**
     * saveRecord writes the strategy type only into a header it creates itself, so a strategy set
     * after the header exists does not reach the header.
     */
    public void setStrategyType(int strategyType) {
        SegmentStrategyFactory factory = DownloadContext.getInstance().getSegmentStrategyFactory();
        switch (strategyType) {
        case 1:
            strategy = factory.createFlexSegmentStrategy();
            break;
        case 2:
        default:
            strategy = factory.createNoFlexSegmentStrategy();
            break;
        }
    }

    /**
     * Deletes only the record file; the in-memory lists, counters and data file are left as they
     * are.
     */
    public void release() {
        if (recordFile != null) {
            recordFile.deleteFile();
        }
    }

    public long getContentLength() {
        return contentLength;
    }

    public long getDownloadedLength() {
        return downloadedLength;
    }

    public int getSegmentType() {
        return segmentType;
    }

    public long getWroteLength() {
        return wroteLength;
    }

    /**
     * The strategy decides whether to retry; the segment leaves the transient list either way, and
     * on retry it is added to segments once so it stays in the saved plan.
     */
    public boolean onSegmentFailed(Segment failedSegment) {
        boolean retry = strategy.handleSegmentFail(failedSegment);
        transientSegments.remove(failedSegment);
        if (retry) {
            if (!segments.contains(failedSegment)) {
                DownloadLog.info("Task add failed segment to list:" + failedSegment);
                segments.add(failedSegment);
            }
        }
        return retry;
    }

    // 返回语义：是否接受该 segment
    public boolean onSegmentReceived(Segment parentSegment, List<Segment> segments) {
        // Null arguments are rejected before the strategy is asked, and the parent stays in the
        // transient list.
        if (parentSegment == null || segments == null) {
            return false;
        }
        // The parameter named segments hides the field, so the scheduled list is reached through
        // this.segments below.
        boolean accept = strategy.handleSegmentStart(parentSegment, transientSegments, segments);
        transientSegments.remove(parentSegment);
        if (accept) {
            if (!this.segments.contains(parentSegment)) {
                DownloadLog.info("Task add segment to list:" + parentSegment);
                this.segments.add(parentSegment);
            }
        }
        if (!accept) {
            DownloadLog.error("onWorkerReceiveData parent segment recv data more than this, ignore this segment:" +  parentSegment);
        }
        return accept;
    }

    public void addDownloadedLength(int addedLength) {
        downloadedLength += addedLength;
    }

    public void addWroteLength(long addedLength) {
        wroteLength += addedLength;
    }

    /**
     * An empty list counts as not successful; a single segment in any state other than SUCCESS
     * also makes the result false.
     */
    public boolean isAllSegmentsSuccess() {
        if (segments.size() == 0) return false;
        for (Segment s:segments) {
            if (s.getState() != Segment.State.SUCCESS) {
                log("isAllSegmentSuccess", "scheduled segment failed:" + s);
                return false;
            }
        }
        return true;
    }

    public boolean isSingleSegment() {
        // True for any segment type while nothing has been downloaded yet.
        return segmentType == 1 || segmentType == 0 || downloadedLength == 0;
    }

    public boolean isDownloadComplete() {
        // An unknown length of 0 is never complete; with 4,000,000 bytes written out of 4,000,000,
        // it is.
        return contentLength > 0 && wroteLength == contentLength;
    }

    public void log(String tag, String message) {
        // Produces "[Segmentation][tag][dataName]message"; a null or empty message leaves only the
        // bracketed tag.
        StringBuilder tagBuilder = new StringBuilder(16).append("[Segmentation]").append('[').append(tag).append(']');
        tagBuilder.append('[').append(dataName).append(']');
        StringBuilder logBuilder = new StringBuilder("");
        if (!TextUtils.isEmpty(message)) {
            logBuilder.append(message);
        }
        tagBuilder.append(logBuilder.toString());
        DownloadLog.info(tagBuilder.toString());
    }

    /**
     * Leaves contentLength, the strategy, the record file and the save timestamps untouched.
     */
    public void reset() {
        segments.clear();
        transientSegments.clear();
        wroteLength = 0;
        downloadedLength = 0;
        segmentType = 1;
    }

    public  boolean saveRecord(boolean force) {
        if (recordFile == null) return false;
        // Reads wroteLength once, so the length written to the file and the one kept as
        // lastSavedLength are the same value.
        long writeLen = wroteLength;
        // Example: last saved at 1,000,000 bytes and now at 1,600,000; 600,000 exceeds 524,288, so
        // it saves even if only 1 second has passed. When no condition holds, it returns true
        // without writing.
        if (force || lastSaveTime == 0 || lastSavedLength == 0 || (System.currentTimeMillis() - lastSaveTime) > saveIntervalMillis || (writeLen - lastSavedLength) > saveThresholdBytes) {
            if (recordFile.getHeader() == null) {
                int strategyType = strategy == null ? 0 : strategy.getType();
                recordFile.initHeader(segmentType, contentLength, strategyType);
            }
            try {
                recordFile.write(segments, writeLen);
                lastSavedLength = writeLen;
                lastSaveTime = System.currentTimeMillis();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setSegmentType(int segmentType) {
        // Also passed to the record file, so later writes carry the new type.
        this.segmentType = segmentType;
        if (recordFile != null) {
            recordFile.setSegmentType(segmentType);
        }
    }
}
