/*
 * Holds the shared state of one traceroute run and turns it into a text report. Subclasses fill in
 * several fields as probes come back: the target IP, canonical name, reach flag, reached hop and
 * stop time. They also supply the per-hop lines through getRouters. startTrace here only records
 * the host, hop limit and start time, so an override calls it first. getTraceSummary joins a
 * header, the hop lines or an unknown-host line, a separator, and a success or failure line with
 * the elapsed time.
 */
package com.uc.base.net.unet.diag.traceroute;

import android.os.SystemClock;

import java.util.List;

/**
 * traceroute 抽象类
 */
public abstract class Traceroute {
    /**
     * Volatile so isReached and the summary see a value set by the thread that receives probe
     * results.
     */
    protected volatile boolean mIsReached = false;
    protected int mMaxHops;
    protected boolean mIsUnknownHost = false;
    protected int mReachedTtl;
    protected long mStartMills;
    protected long mStopMills;
    protected String mTargetIp;
    protected String mCanonicalName; // 规范名
    protected String mHostOrIp;

    /**
     * 本次traceroute的规范名
     */
    public String getCanonicalName() {
        return mCanonicalName == null ? mHostOrIp : mCanonicalName;
    }

    public abstract List<String> getRouters();

    /**
     * traceroute结果
     */
    public String getTraceSummary() {
        StringBuilder sb = new StringBuilder(2048);
        String name = mCanonicalName == null ? mHostOrIp : mCanonicalName;
        sb.append("traceroute to ").append(name).append(" (").append(mTargetIp) .append("), ") .append(mMaxHops).append(" hops max\r\n");
        if (mIsUnknownHost) {
            sb.append("unknown host\r\n");
        } else {
            List<String> nets = getRouters();
            for (int i=0; i<nets.size(); i++) {
                sb.append(nets.get(i)).append("\r\n");
            }
        }
        sb.append("----------------------------------\r\n");
        // A reached trace reports the TTL at which the target first answered; otherwise the
        // configured hop limit is printed.
        if (mIsReached) {
            sb.append("traceroute success to: ").append(mTargetIp).append(" hops:").append(mReachedTtl);
        } else {
            sb.append("traceroute failed, hops:").append(mMaxHops);
        }
        long t = mStopMills - mStartMills;
        sb.append(" test cost:").append(t).append("ms");
        return sb.toString();
    }

    public boolean isReached() {
        return mIsReached;
    }

    public boolean isUnknownHost() {
        return mIsUnknownHost;
    }

    /**
     *  启动traceroute
     */
    public void startTrace(final String hostOrIp, int maxHops, long timeout, Callback callback) {
        mHostOrIp = hostOrIp;
        mMaxHops = maxHops;
        mStartMills = SystemClock.uptimeMillis();
    }

    /**
     * 中断traceroute
     */
    public abstract void stopTrace();

    public interface Callback {
        void onTraceInfo(Traceroute traceroute, String fullRouterInfo, String ip, int ttl, int costMs);
        void onEnd(Traceroute traceroute, boolean isReached);
    }
}
