/*
 * One byte range of a download with two progress counters, received and written bytes counted from
 * the range start. A parent/child link is kept for when a running range is split. An end of -1
 * means the range is still open, and available, isComplete and rangeLength handle that case. Each
 * segment serializes to a fixed 92-byte record. Only the range, written length, range-header flag,
 * state and reserve slots are stored, so links, flags and bytes received but not written are lost
 * on reload.
 */
package com.uc.browser.download.downloader.impl.segment;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * download range segment
 */
public class Segment {

    /**
     * Count of int and of long reserve slots per record; changing it changes getSize and the
     * stored layout.
     */
    private static final int RESERVE_FILED_COUNT = 5;

    public enum State {
        PENDING,
        RECEIVING,
        SUCCESS,
        FAILED,
        RESTORED
    }

    private Segment mParentSegment;

    /**
     * -1 marks an unset start or an open end.
     */
    private long mRangeStart = -1;
    private long mRangeEnd = -1;

    /**
     * recv pos
     */
    private long mRecvLen;

    /**
     * write pos
     */
    private long mWroteLen = 0;

    private boolean mUseRangeHeader = true;

    private State mState = State.PENDING;

    /**
     * Children split off this range; addChild, removeChild and removeAllChild keep each child's
     * mParentSegment in step with this list.
     */
    private final ArrayList<Segment> mChildrenSegments = new ArrayList<Segment>();

    /**
     * Marks the first open segment whose tail NoFlexSegmentStrategy carves into test children.
     */
    private boolean mNeedDetectSeg = false;

    /**
     * Set when a parent's progress has already covered this child's start, so starting it is
     * refused.
     */
    private boolean mIsInvalidChild = false;

    /**
     * Reserve slots are zero for a new segment and are stored and reloaded unchanged.
     */
    private int mReserveInt[];

    private long mReserveLong[];

    public Segment() {
        mState = State.PENDING;
        mUseRangeHeader = true;
        mReserveInt = new int[RESERVE_FILED_COUNT];
        mReserveLong = new long[RESERVE_FILED_COUNT];
    }

    public Segment(long start, long end) {
        this();
        mRangeStart = start;
        mRangeEnd = end;
    }

    public void addChild(Segment child) {
        this.mChildrenSegments.add(child);
        child.mParentSegment = this;
    }

    public long available() {
        if (this.mRangeEnd == -1) {
            return -1;
        }
        // Example: range 100-199 with 30 bytes received leaves 70.
        return this.mRangeEnd + 1 - this.mRangeStart - this.mRecvLen;
    }

    public Segment getParentSegment() {
        return this.mParentSegment;
    }

    public long getRangeEnd() {
        return this.mRangeEnd;
    }

    public long getRangeStart() {
        return this.mRangeStart;
    }

    public long getRecvLen() {
        return this.mRecvLen;
    }

    /**
     * Requests resume from the written position, not the received one.
     */
    public long getRequestRangeStart() {
        return this.mRangeStart + this.mWroteLen;
    }

    public State getState() {
        return this.mState;
    }

    public long getWroteLen() {
        return this.mWroteLen;
    }

    public boolean hasChild() {
        return !this.mChildrenSegments.isEmpty();
    }

    public void increaseRecvLen(long delta) {
        this.mRecvLen += delta;
    }

    public void increaseWroteLen(long delta) {
        this.mWroteLen += delta;
    }

    /**
     * Completion counts written bytes, not received ones; range 100-199 with 100 bytes written
     * gives 200 >= 200.
     */
    public boolean isComplete() {
        if (this.mRangeEnd == -1) {
            return false;
        }
        return this.mRangeStart + this.mWroteLen >= this.mRangeEnd + 1;
    }

    public boolean isInvalidChild() {
        return mIsInvalidChild;
    }

    public boolean isNeedDetectSeg() {
        return mNeedDetectSeg;
    }

    /**
     * mark as complete when download complete
     * @return
     *      invalid length between real server range and client response range
     */
    public long markAsRecvComplete() {
        // Example: range 0-99 with 80 bytes received ends at byte 79, so the overflow is 20, the
        // end becomes 79 and 20 is returned; receiving at least the full range leaves the end
        // unchanged and returns 0.
        long expectLength = this.mRangeStart + this.mRecvLen - 1;
        long overFlow = this.mRangeEnd - expectLength;
        if (overFlow > 0) {
            this.mRangeEnd -= overFlow; // real range end
            return overFlow;
        }
        return 0;
    }

    public long rangeLength() {
        // An unset start gives 0; start 0 with end -1 also gives 0.
        if (this.mRangeStart < 0) {
            return 0;
        }
        return this.mRangeEnd - this.mRangeStart + 1;
    }

    public void readFromFile(ByteBuffer buffer) throws IOException {
        this.mRangeStart = buffer.getLong();
        this.mRangeEnd = buffer.getLong();
        this.mWroteLen = buffer.getLong();
        // Only written bytes are stored, so a reloaded segment resumes receiving from its write
        // position.
        this.mRecvLen = this.mWroteLen;
        this.mUseRangeHeader = (buffer.getInt() == 1);
        State[] stateValues = State.values();
        int stateOrdinal = buffer.getInt();
        // The state is stored by ordinal, so reordering State changes the meaning of stored files;
        // an unknown ordinal throws ArrayIndexOutOfBoundsException.
        this.mState = stateValues[stateOrdinal];
        this.mReserveInt = new int[RESERVE_FILED_COUNT];
        for (int i = 0; i < RESERVE_FILED_COUNT; i++) {
            this.mReserveInt[i] = buffer.getInt();
        }
        this.mReserveLong = new long[RESERVE_FILED_COUNT];
        for (int i = 0; i < RESERVE_FILED_COUNT; i++) {
            this.mReserveLong[i] = buffer.getLong();
        }
    }

    public void removeAllChild() {
        for (Segment s : this.mChildrenSegments) {
            s.mParentSegment = null;
        }
        this.mChildrenSegments.clear();
    }

    public void removeChild(Segment child) {
        child.mParentSegment = null;
        this.mChildrenSegments.remove(child);
    }

    public void setIsInvalidChild() {
        this.mIsInvalidChild = true;
    }

    public void setNeedDetectSeg(boolean b) {
        this.mNeedDetectSeg = b;
    }

    public void setRangeEnd(long mRangeEnd) {
        this.mRangeEnd = mRangeEnd;
    }

    public void setRangeStart(long mRangeStart) {
        this.mRangeStart = mRangeStart;
    }

    public void setState(State mState) {
        this.mState = mState;
    }

    public void setUseRangeHeader(boolean enable) {
        this.mUseRangeHeader = enable;
    }

    @Override
    public String toString() {
        // The parent's own text is appended, so a child prints its whole ancestor chain.
        return "[Segment " + this.mRangeStart + "-" + this.mRangeEnd + ", wp:" + this.mWroteLen + " rp:" + this.mRecvLen + " st:" + this.mState + " hc:" + (!this.mChildrenSegments.isEmpty()) + "]" + this.mParentSegment;
    }

    public boolean useRangeHeader() {
        return this.mUseRangeHeader;
    }

    public void writeToFile(ByteBuffer buffer) throws IOException {
        buffer.putLong(this.mRangeStart);
        buffer.putLong(this.mRangeEnd);
        buffer.putLong(this.mWroteLen);
        buffer.putInt(this.mUseRangeHeader ? 1 : 0);
        buffer.putInt(this.mState.ordinal());
        for (int i = 0; i < RESERVE_FILED_COUNT; i++) {
            buffer.putInt(this.mReserveInt[i]);
        }
        for (int i = 0; i < RESERVE_FILED_COUNT; i++) {
            buffer.putLong(this.mReserveLong[i]);
        }
    }

    public static int getSize() {
        // 3 longs + 2 ints + 5 ints + 5 longs = 24 + 8 + 20 + 40 = 92 bytes, matching writeToFile.
        return 3 * 8 + 2 * 4 + RESERVE_FILED_COUNT * 4 + RESERVE_FILED_COUNT * 8;
    }
}
