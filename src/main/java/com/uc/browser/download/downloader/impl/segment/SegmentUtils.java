/*
 * Range arithmetic shared by the segment strategies. One part finds the byte ranges of the file
 * that no existing segment covers. The other sizes a new segment from the bytes left, free
 * connection slots, size bounds and recent speed. A comparator orders segments by range start for
 * both uses.
 */
package com.uc.browser.download.downloader.impl.segment;

import app.download.DownloadLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class SegmentUtils {

    public static class SegmentRange {
        public final long start;
        public final long end;
        public final long length;

        SegmentRange(long start, long end) {
            this.start = start;
            this.end = end;
            // Bounds are inclusive, so 30-49 has length 20.
            this.length = (end - start) + 1;
        }
    }

    public static class SegmentStartComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            Segment threadInfo1 = (Segment) o1;
            Segment threadInfo2 = (Segment) o2;
            if (threadInfo1.getRangeStart() == threadInfo2.getRangeStart()) {
                return 0;
            } else if (threadInfo1.getRangeStart() > threadInfo2.getRangeStart()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    public static List<SegmentRange> findFreeRanges(List<Segment> usingSegments, List<Segment> transientSegments, long contentLength, boolean stopIfFound) {
        ArrayList<Segment> allSegments = new ArrayList<Segment>(usingSegments.size() + transientSegments.size());
        allSegments.addAll(usingSegments);
        allSegments.addAll(transientSegments);
        // A sentinel starting at contentLength is appended after sorting, so a gap reaching the
        // end of the file is also reported.
        Collections.sort(allSegments, new SegmentUtils.SegmentStartComparator());
        ArrayList<SegmentRange> ranges = new ArrayList<SegmentRange>();
        allSegments.add(new Segment(contentLength, contentLength));
        // scanEnd is the first byte not yet known to be covered.
        long scanEnd = 0;
        for (Segment segment : allSegments) {
            if (segment.getRangeStart() > scanEnd) {
                ranges.add(new SegmentRange(scanEnd, segment.getRangeStart() - 1));
                if (stopIfFound) {
                    break;
                }
            }
            // An open end covers the rest of the file, and a range nested inside an earlier one
            // never moves scanEnd back. Example with contentLength 100 and segments 0-29 and 50-99
            // (or 50 open): the gap is 30-49; with only 0-29, the sentinel yields 30-99.
            if (segment.getRangeEnd() < 0) {
                scanEnd = contentLength;
            } else if (segment.getRangeEnd() >= scanEnd) {
                scanEnd = segment.getRangeEnd() + 1;
            }
        }
        return ranges;
    }

    /**
     * 计算jobSieze
     * @param spareCount
     * 		剩下空间允许的最多分段数
     */
    public static long calcSegmentSize(long availableSize, long maxSize, long minSize, int spareCount, long recentSpeed,
                                                      boolean reSplit) {
        DownloadLog.info("getSegmentSize" + " available:" + availableSize + " max:" + maxSize + " min:" + minSize + " rangeCount:" + spareCount + " speed:" + recentSpeed + " isReSeg:" + reSplit);
        // A recent speed above the floor becomes the new floor.
        if (recentSpeed > minSize) {
            minSize = (int) recentSpeed;
        }
        // The spare count must be positive. A remainder of at most two floors is returned whole,
        // or as 0 when re-splitting. Re-splitting with one spare slot gives 0. More than spare
        // count times the cap gives the cap. Less than spare count times the floor lowers the
        // count to available / floor, which is at least 2 here.
        if (spareCount <= 0) {
            throw new IllegalArgumentException();
        } else if (availableSize <= 2 * minSize) { // 若可用空间很小,就不需要考虑复杂的分段info_task
            DownloadLog.debug("getSegmentSize available too small");
            if (reSplit) {
                return 0; // reSplit not allow for small size rest
            }
            return availableSize;
        } else if (spareCount == 1 && reSplit) {  // 反分片但只剩一维线程
            return 0;
        } else if (availableSize > spareCount * maxSize) {
            DownloadLog.debug("getSegmentSize return maxSize:" + maxSize);
            return maxSize;
        } else if (availableSize < spareCount * minSize) {
            // 防止取出来的size还能继续分割出更小的size
            spareCount = (int) (availableSize / minSize);
            DownloadLog.debug("getSegmentSize recalc rangeCount:" + spareCount);
        }

        // Example with bounds 262144 and 15728640: 10485760 bytes over 4 slots gives 2621440;
        // 600000 bytes over 4 slots lowers the count to 2 and gives 300000.
        long jobSize = availableSize / spareCount;
        DownloadLog.debug("getSegmentSize size:" + jobSize);

        return jobSize;
    }
}
