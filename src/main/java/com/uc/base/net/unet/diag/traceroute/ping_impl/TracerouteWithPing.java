/*
 * Builds a traceroute from ping probes with a growing TTL. startTrace clamps the hop count to
 * 1..64, sets the expected total to three probes per hop, and queues three PingCmdImpl probes for
 * each TTL on the diagnostic pool. Queuing stops early once a reply from the target has been seen.
 * Each result comes back through onPingResult, which under the instance lock files it under its
 * hop, records the first reach and forwards a line to the caller. When the result count equals the
 * expected total, it posts onEnd once on another thread.
 */
package com.uc.base.net.unet.diag.traceroute.ping_impl;

import android.os.SystemClock;

import com.uc.base.net.unet.NetLog;
import com.uc.base.net.unet.diag.DiagnosticThreadPool;
import com.uc.base.net.unet.diag.traceroute.Traceroute;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于ping的traceroute
 */
public class TracerouteWithPing extends Traceroute implements Ping.Callback {
    private static final String TAG = "NetDiag_TraceroutePing";
    public static final int MAX_HOPS = 64;
    public static final int TEST_COUNT_PER_TTL = 3; // 默认每跳测试3次

    private Traceroute.Callback mCallback;

    /**
     * Index is TTL minus one; an entry stays null until a result for that hop arrives.
     */
    PingResults[] mRouters = new PingResults[MAX_HOPS];
    private int mHops = 0;
    private int mTestCount = 0;
    private int mResultCount = 0;
    private boolean mIsEndNotified = false;

    @Override
    public List<String> getRouters() {
        List<String> ret = new ArrayList<>();
        synchronized (this) {
            for (int i = 0; i < mHops; i++) {
                PingResults rs = mRouters[i];
                // A hop with no result yet prints as "seq=N * ". The listing stops at the first
                // hop holding a reached result, e.g. a reach at TTL 5 with mHops 30 gives five
                // lines.
                String r = rs == null ? "seq=" + (i + 1) + " * " : rs.toString();
                ret.add(r);
                if (rs != null && rs.isReached()) {
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Posting keeps onEnd off the thread that holds the lock in onPingResult.
     */
    private void notifyOnEnd(final boolean isReached) {
        // 使用另外一个线程回调
        DiagnosticThreadPool.get().post(new Runnable() {
            @Override
            public void run() {
                mCallback.onEnd(TracerouteWithPing.this, isReached);
            }
        }, 0);
    }

    @Override
    public void onPingResult(Ping which, Ping.PingResult r) {
        synchronized (this) {
            if (mIsEndNotified) {
                return;
            }

            if (mTargetIp == null) {
                mTargetIp = r.pingHostIp;
            }

            if (mCanonicalName == null) {
                mCanonicalName = r.pingHostCanonicalName;
            }

            // Overwritten by each result, so the last probe to report decides the unknown-host
            // state.
            mIsUnknownHost = r.isUnknownHost;

            mResultCount++;
            int ttl = r.ttl - 1;

            if (mRouters[ttl] == null) {
                mRouters[ttl] = new PingResults();
            }

            mRouters[ttl].addResult(r);

            if (!mIsReached && r.isReached) {
                mIsReached = true;
                mReachedTtl = r.ttl;
            }
            NetLog.d(TAG, "trace:" + r.toString());

            mCallback.onTraceInfo(this, r.toString(), r.routerIp, r.ttl, r.costTime);

            // mTestCount holds the total number of probes, set by startTrace under the lock before
            // any probe runs and lowered to the scheduled count if scheduling stops early.
            if (mResultCount == mTestCount) {
                mStopMills = SystemClock.uptimeMillis();
                notifyOnEnd(mIsReached); // to avoid dead lock
                mIsEndNotified = true;
            }
        }

    }

    @Override
    public void startTrace(final String hostOrIp, int maxHops, final long timeout, Traceroute.Callback callback) {
        super.startTrace(hostOrIp, maxHops, timeout, callback);
        mCallback = callback;
        mHops = Math.min(maxHops <= 0 ? MAX_HOPS : maxHops, MAX_HOPS);
        synchronized (this) {
            mTestCount = mHops * TEST_COUNT_PER_TTL;
        }

        for (int ttl = 1; ttl <= mHops; ttl++) {
            synchronized (this) {
                if (mIsReached) {
                    // Lowers the expected total to the probes already queued, e.g. a reach seen
                    // before TTL 4 is scheduled gives 3 × 3 = 9. If all nine results are already
                    // in, the end is announced here; otherwise the last onPingResult announces it.
                    mTestCount = (ttl - 1) * TEST_COUNT_PER_TTL;
                    if (!mIsEndNotified && mResultCount == mTestCount) {
                        mStopMills = SystemClock.uptimeMillis();
                        notifyOnEnd(mIsReached); // to avoid dead lock
                        mIsEndNotified = true;
                    }
                    return;
                }
            }
            for (int j = 0; j < TEST_COUNT_PER_TTL; j++) {
                // A new probe is created for each attempt because PingCmdImpl keeps per-run state;
                // the tag records the attempt index, 0 to 2.
                Ping p = new PingCmdImpl();
                p.setTag(j);
                final int finalTtl = ttl;
                DiagnosticThreadPool.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        p.start(hostOrIp, finalTtl, timeout, TracerouteWithPing.this, false);
                    }
                });
            }
        }
    }

    @Override
    public void stopTrace() {

    }

    /**
     * 每跳ping的结果
     */
    public static class PingResults {

        private List<Ping.PingResult> pingResults = new ArrayList<>();

        public void addResult(Ping.PingResult result) {
            pingResults.add(result);
        }

        public boolean isReached() {
            for (Ping.PingResult r : pingResults) {
                if (r.isReached) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public String toString() {
            // The first result prints in full, and later ones add only their cost when successful,
            // e.g. "from (ip): seq=2 time=12ms 15ms 11ms".
            String ret = pingResults.get(0).toString();
            if (pingResults.size() > 1) {
                for (int i = 1; i < pingResults.size(); i++) {
                    if (pingResults.get(i).isSuccess) {
                        ret += " " + pingResults.get(i).costTime + "ms";
                    }
                }
            }
            return ret;
        }
    }
}
