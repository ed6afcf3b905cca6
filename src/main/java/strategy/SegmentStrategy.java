package strategy;

import com.uc.browser.download.downloader.impl.segment.Segment;

import java.util.List;

/**
 * How a download is cut into segments that workers fetch in parallel.
 */
public interface SegmentStrategy {
    /**
     * The next segment to start, or null when none should start now.
     */
    Segment nextSegment(List<Segment> activeSegments, List<Segment> transientSegments,
                        int activeSegmentCount, int maxSegmentCount, long contentLength, int recentSpeed);

    /** 1 for the flexible strategy, 2 for the fixed one. */
    int getType();

    /** True when the failure ends the download. */
    boolean handleSegmentFail(Segment failedSegment);

    /**
     * Told of a segment's first data; false rejects the segment. Segments whose ranges were cut
     * go to adjustedSegments.
     */
    boolean handleSegmentStart(Segment segment, List<Segment> activeSegments, List<Segment> adjustedSegments);
}
