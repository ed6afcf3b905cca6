/*
 * Hands out download ranges in two phases. First, one "detect" segment starts at byte 0 with no
 * end. While it is the only active segment, test children are cut from its tail, tracked by
 * testSegmentCount and testEnd across calls. The first child that starts cuts the detect segment
 * short and ends that phase. After that, gaps among all segments are filled with sized chunks, and
 * when none remain, the receiving segment with most bytes left is split in two.
 */
package com.uc.browser.download.downloader.impl.segment;

import app.download.DownloadLog;
import strategy.SegmentStrategy;

import java.util.Collections;
import java.util.List;

public class NoFlexSegmentStrategy implements SegmentStrategy {
    /**
     * Test children made from the detect segment so far; it is never reset here, so once it
     * reaches maxSegmentCount - 1 this object makes no more test children.
     */
    private int testSegmentCount = 0;
    /**
     * Exclusive end of the last test child, and so where the next test child begins.
     */
    private long testEnd = 0;

    @Override
    public Segment nextSegment(List<Segment> usingSegments, List<Segment> toUseSegments, int currentSegmentCount, int maxSegmentCount, long contentLength, int recentSpeed) {
        DownloadLog.info("NoFlex nextSegment currentSegmentCount:" + currentSegmentCount + " max:" + maxSegmentCount);

        Segment segment = null;

        // No free connection slot, so nothing is created.
        if (maxSegmentCount <= currentSegmentCount) {
            segment = null;
        } else if (usingSegments.isEmpty()) { // 还没有segment
            // The detect segment is created only when nothing at all is counted as running;
            // running work that is missing from usingSegments yields null.
            if (currentSegmentCount == 0) {
                segment = new Segment();
                segment.setNeedDetectSeg(true);
                segment.setRangeStart(0);
            } else {
                DownloadLog.info("NoFlex nextSegment no normal segment, active:" + currentSegmentCount + " : transient:" + toUseSegments.size());
                segment = null;
            }
        } else {
            if (contentLength <= 0) {
                DownloadLog.error("NoFlex nextSegment has segments but contentLength invalid");
                return null;
            }
            if (usingSegments.size() == 1 && usingSegments.get(0).isNeedDetectSeg()) {
                // Test children are capped at one fewer than the slot limit; the count also
                // includes test children that later failed.
                if (testSegmentCount >= maxSegmentCount - 1) {
                    DownloadLog.warn("NoFlex nextSegment all test transient segments failed, abort test");
                    segment = null;
                } else {
                    Segment detectSegment = usingSegments.get(0);
                    // The detect segment's open end is fixed to the last byte once the length is
                    // known, which handleSegmentStart relies on later.
                    if (detectSegment.getRangeEnd() < 0) {
                        detectSegment.setRangeEnd(contentLength - 1);
                    }
                    // recvLen works as an absolute offset because the detect segment starts at 0;
                    // the next test child begins past whichever is further, the last test child or
                    // the detect progress.
                    long nextStart = testEnd < detectSegment.getRecvLen() ? detectSegment.getRecvLen() : testEnd;
                    long freeSize = contentLength - nextStart;
                    long segSize;
                    // computeSize returns the share the detect segment keeps, and the child starts
                    // right after it. If fewer than about one more share would be left at the
                    // tail, the child takes the tail as well.
                    if (testSegmentCount == 0) {
                        segSize = computeSize(freeSize, maxSegmentCount, recentSpeed, true);
                        if (segSize > 0) {
                            nextStart = detectSegment.getRecvLen() + segSize;
                            // Example with contentLength 10485760, 3 slots, no speed and nothing
                            // received: the share is 3495253, so the child is 3495253-6990505 and
                            // testEnd becomes 6990506; a later call with 2 running uses one spare
                            // slot and makes child 6990506-10485759.
                            if (nextStart + segSize + maxSegmentCount > contentLength) {
                                segSize = contentLength - nextStart; // 避免最后一块极小的
                            }
                        }
                    } else {
                        // Later test children split what lies past testEnd over the free slots,
                        // without re-splitting.
                        segSize = computeSize(freeSize, maxSegmentCount - currentSegmentCount, recentSpeed, false);
                    }
                    if (segSize > 0) {
                        Segment testSegment = new Segment();
                        testSegment.setRangeStart(nextStart);
                        testEnd = nextStart + segSize;
                        testSegment.setRangeEnd(testEnd - 1);
                        detectSegment.addChild(testSegment);
                        segment = testSegment;
                        testSegmentCount++;
                        DownloadLog.info("NoFlex nextSegment test segment added:" + segment);
                    } else {
                        // With reSplit, a small remainder or a single slot gives size 0, so no
                        // test child is made.
                        segment = null;
                        DownloadLog.info("NoFlex nextSegment no more space for test");
                    }
                }
            } else {
                // Only the first gap is wanted, since a single segment is returned per call.
                List<SegmentUtils.SegmentRange> freeRanges = SegmentUtils.findFreeRanges(usingSegments, toUseSegments, contentLength, true);
                boolean foundFreeRange = !freeRanges.isEmpty();

                if (!foundFreeRange) {
                    Segment mostLeftSegment = null;
                    for (Segment usingSegment : usingSegments) {
                        // Candidates are receiving, childless segments with bytes still left; the
                        // one with the most left is chosen.
                        if (!usingSegment.hasChild() && usingSegment.available() > 0 && usingSegment.getState() == Segment.State.RECEIVING) {
                            if (mostLeftSegment == null || usingSegment.available() > mostLeftSegment.available()) {
                                mostLeftSegment = usingSegment;
                            }
                        }
                    }
                    if (mostLeftSegment != null) {
                        // A spare count of 2 roughly halves the rest: with 4194304 bytes left, the
                        // parent keeps 2097152 and the child takes everything after that.
                        long size = computeSize(mostLeftSegment.available(), 2, recentSpeed, true);
                        DownloadLog.debug("NoFlex nextSegment findReSegIfNeeded, most:" + mostLeftSegment + " cutSize:" + size);
                        if (size > 0) {
                            segment = new Segment();
                            segment.setRangeStart(mostLeftSegment.getRangeStart() + mostLeftSegment.getRecvLen() + size);
                            segment.setRangeEnd(mostLeftSegment.getRangeEnd());

                            mostLeftSegment.addChild(segment);

                            DownloadLog.info("NoFlex nextSegment findReSegIfNeeded, newSegment:" + segment);
                        }
                    }
                    DownloadLog.info("NoFlex nextSegment find reseg segment:" + segment);
                } else {
                    SegmentUtils.SegmentRange range = freeRanges.get(0);
                    // The gap is divided over the free slots and capped at 15 MiB, and any
                    // remainder stays a gap for later calls; for example, a 20971520-byte gap with
                    // one free slot yields a 15728640-byte segment.
                    long size = computeSize(range.length, maxSegmentCount - currentSegmentCount, recentSpeed, false);
                    Segment segment1 = new Segment();
                    segment1.setRangeStart(range.start);
                    segment1.setRangeEnd(range.start + size - 1);
                    segment = segment1;
                    DownloadLog.info("NoFlex nextSegment fill segment added:" + segment1);
                }
            }
        }
        return segment;
    }

    /**
     * Sizes use a 15 MiB cap and a 256 KiB floor, raised to three times recentSpeed when that is
     * larger, with halfSize passed as reSplit.
     */
    private static long computeSize(long freeSize, int spareCount, int recentSpeed, boolean halfSize) {
        return SegmentUtils.calcSegmentSize(freeSize, // available
                15728640L,
                262144L,
                spareCount, // 剩下空间允许的最多分段数
                recentSpeed * 3,
                halfSize);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public boolean handleSegmentFail(Segment failedSegment) {
        Segment parentSegment = failedSegment.getParentSegment();
        // The detach happens before the log line, so the logged child no longer shows its parent.
        if (parentSegment == null) { // 主segment失败,没有更多自救措施
            DownloadLog.warn("NoFlex handleSegmentFail:" + failedSegment + " no parent, mark failed");
            return true;
        } else {
            parentSegment.removeChild(failedSegment);
            DownloadLog.warn("handleSegmentFail:" + failedSegment);
            return false;
        }
    }

    @Override
    public boolean handleSegmentStart(Segment segment, final List<Segment> activeSegments, List<Segment> transientSegments) {
        // A child that a sibling's start marked as overtaken by parent progress is refused.
        if (segment.isInvalidChild()) {
            return false;
        }
        // A segment that already has children starts without any change to the tree.
        if (segment.hasChild()) {
            DownloadLog.info("NoFlex handleSegmentStart has child segment, return true:" + segment);
            return true;
        }
        Segment parentSegment = segment.getParentSegment();
        if (parentSegment != null) {
            // end2 is the parent's absolute next-byte position.
            long end2 = parentSegment.getRangeStart() + parentSegment.getRecvLen();
            if (end2 >= segment.getRangeStart()) {
                parentSegment.removeChild(segment);
                DownloadLog.warn("NoFlex handleSegmentStart parent overwrite, return false" + " seg:" + segment + " parent:" + parentSegment);
                return false; // parent & child 重叠
            }
            long parentEnd = parentSegment.getRangeEnd();
            // A parent with no fixed end cannot be cut, so this throws; the detect segment's end
            // is set when its first test child is made.
            if (parentEnd <= 0) {
                throw new IllegalStateException();
            }
            parentSegment.setNeedDetectSeg(false);
            // Every sibling is unlinked, not only this child, and leaving detect mode stops
            // nextSegment from making further test children.
            parentSegment.removeAllChild();

            // The caller's list is sorted in place by start. The nearest active segment inside the
            // parent's original range that begins beyond its progress becomes the cut point, and
            // this need not be the starting child. Segments inside the range that the parent has
            // already passed are marked invalid, so their own start returns false.
            Collections.sort(activeSegments, new SegmentUtils.SegmentStartComparator());
            Segment newParentEnd = segment;
            for (Segment sg : activeSegments) {
                long sgStart = sg.getRangeStart();
                long sgEnd = sg.getRangeEnd();
                if (sgStart > parentSegment.getRangeStart() && sgEnd <= parentSegment.getRangeEnd()) {
                    if (sgStart > end2) {
                        newParentEnd = sg;
                        break;
                    } else {
                        // 已被主分片接收进度覆盖的子分片
                        sg.setIsInvalidChild();
                    }
                }
            }
            // Example: parent 0-9999 at progress 4000, with children starting at 3000 and 6000,
            // and the child at 6000 starting: 3000 is marked invalid and the parent becomes
            // 0-5999.
            parentSegment.setRangeEnd(newParentEnd.getRangeStart() - 1); // 截断主segment
            transientSegments.add(parentSegment); // 添加到临时队列
            DownloadLog.info("NoFlex handleSegmentStart parent new end seg:" + segment + " parent:" + parentSegment);
        } else {
            DownloadLog.info("NoFlex handleSegmentStart no parent, return true:" + segment);
        }
        return true;
    }
}
