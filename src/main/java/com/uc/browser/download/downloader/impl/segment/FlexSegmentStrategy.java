/*
 * Picks the next byte range to download and keeps parent/child links between segments in step as
 * connections start or fail. The first request is one open range from byte 0. After that, any
 * uncovered gap is handed out whole. When the file is fully covered, the receiving segment with
 * most bytes left is split, and its tail becomes a child; the parent is cut short only when that
 * child starts. No new split is made while an active segment still links to a parent.
 */
package com.uc.browser.download.downloader.impl.segment;

import android.text.TextUtils;

import app.download.DownloadLog;
import strategy.SegmentStrategy;

import java.util.List;

@Deprecated
public class FlexSegmentStrategy implements SegmentStrategy {

    @Override
    public Segment nextSegment(List<Segment> activeSegments,
                               List<Segment> transientSegments,
                               int activeSegmentCount,
                               int segmentLimitPerSession,
                               long contentLength,
                               int recentSpeed){
        logSegment("next", "currentSegmentCount:" + activeSegmentCount + " max:" + segmentLimitPerSession + " contentLength:" + contentLength + " speed:" + recentSpeed);

        // With nothing running or listed, one segment from byte 0 with its end left at -1 covers
        // the whole file.
        if (activeSegmentCount == 0 && activeSegments.size() == 0) {
            Segment segment = new Segment();
            segment.setRangeStart(0);
            logSegment("next", "first segment 0-");
            return segment;
        }

        // Gaps are searched among both running and transient segments, and the first gap is
        // returned as a segment of exactly that size.
        List<SegmentUtils.SegmentRange> ranges = SegmentUtils.findFreeRanges(activeSegments, transientSegments, contentLength, true);
        if (!ranges.isEmpty()) {
            SegmentUtils.SegmentRange range = ranges.get(0);
            return new Segment(range.start, range.end);
        }

        Segment standbySegment = null;
        // An active segment with a parent is a child that neither handleSegmentStart nor
        // handleSegmentFail has detached yet, so splitting waits.
        if (activeSegments.size() != 0) {
            for (Segment segment : activeSegments) {
                if (segment.getParentSegment() != null) {
                    standbySegment = segment; // have standby segment
                    break;
                }
            }
        }

        String msg = "";

        Segment newSegment = null;
        if (standbySegment != null) {
            msg = "standby segment found, ignore create new";
        } else {
            Segment mostLeftSegment = null;
            if (activeSegments.size() != 0) {
                for(Segment segment : activeSegments) {
                    // An open-ended segment reports -1 from available(); if it is picked,
                    // calcSegmentSize with reSplit returns 0 and nothing is split.
                    if (segment.getState() == Segment.State.RECEIVING && !segment.hasChild()
                            && (mostLeftSegment == null || mostLeftSegment.available() < segment.available())) {
                        mostLeftSegment = segment;
                    }
                }
            }
            if (mostLeftSegment == null) {
                msg = "no mostLeftSegment found";
            } else {
                long mostLeftAvailable = mostLeftSegment.available();
                // The result is how much the parent keeps past its receive position. The floor is
                // 256 KiB, raised to twice the speed, and the cap is 30 MiB. The spare count is
                // limit - active + 1, so with every slot taken it is 1 and reSplit gives 0. A
                // count below 1 makes calcSegmentSize throw.
                long mustLeftSize = SegmentUtils.calcSegmentSize(mostLeftAvailable,
                                                                                                    31457280L,
                                                                                                    262144L,
                                                                                                    segmentLimitPerSession - activeSegmentCount + 1,
                                                                                                    recentSpeed * 2,
                                                                                                    true);
                if (mustLeftSize <= 0) {
                    msg = "no more space";
                } else {
                    // Example: parent 0-9999999 that has received 1000000 and keeps 3000000 gets a
                    // child spanning 4000000-9999999.
                    long rangeStart = mostLeftSegment.getRangeStart() + mostLeftSegment.getRecvLen() + mustLeftSize;
                    long rangeEnd = mostLeftSegment.getRangeEnd();
                    if (rangeStart >= rangeEnd) {
                        return null;
                    }
                    newSegment = new Segment();
                    newSegment.setRangeStart(rangeStart);
                    newSegment.setRangeEnd(rangeEnd);

                    mostLeftSegment.addChild(newSegment);

                    msg = "New #[" + newSegment.getRangeStart() + " - " + newSegment.getRangeEnd() + "]" +
                            " created, parent:" + mostLeftSegment;
                }
            }
        }
        logSegment("next", msg);
        return newSegment;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean handleSegmentFail(Segment failedSegment) {
        // A failed root segment returns true; a failed child is only unlinked, and false is
        // returned, because its parent still spans its range.
        Segment parentSegment = failedSegment.getParentSegment();
        if (parentSegment == null) {
            return true;
        } else {
            parentSegment.removeChild(failedSegment);
            return false;
        }
    }

    @Override
    public boolean handleSegmentStart(Segment segment, final List<Segment> activeSegments, List<Segment> transientSegments) {
        Segment parentSegment = segment.getParentSegment();
        if (parentSegment == null) {
            return true;
        } else {
            parentSegment.removeChild(segment);
            // The link is already gone here, so when the parent's progress has passed the child's
            // first byte, the parent keeps its full range and false is returned.
            if (parentSegment.getRecvLen() + parentSegment.getRangeStart() > segment.getRangeStart()) {
                // this parent range is about to overwritten by brother task;
                return false;
            } else {
                // The parent is trimmed to end right before the child and queued as transient, so
                // findFreeRanges counts that range as covered.
                parentSegment.setRangeEnd(segment.getRangeStart() - 1);
                transientSegments.add(parentSegment);
                return true;
            }
        }
    }

    public void logSegment(String opTag, String msg) {
        // Every line gets the "[FlexSeg][opTag]" prefix; an empty message leaves only the prefix.
        StringBuilder sb = new StringBuilder();
        sb.append("[FlexSeg][")
                .append(opTag)
                .append("]");
        if (!TextUtils.isEmpty(msg)) {
            sb.append(msg);
        }
        DownloadLog.info(sb.toString());
    }

}
