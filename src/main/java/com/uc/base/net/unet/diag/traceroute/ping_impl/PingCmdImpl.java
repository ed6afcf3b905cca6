/*
 * Runs one probe by launching the system ping command for a single packet with the given TTL, then
 * parses its output with PingCmdParser into a PingResult. A host that fails the name pattern is
 * reported as an unknown host without starting a process. After launch, a timeout task is posted
 * to the diagnostic pool while output is read on the current thread. The two race under the
 * instance lock, and only the first to finish reports. Each instance keeps one parser and one set
 * of flags, so it suits a single start.
 */
package com.uc.base.net.unet.diag.traceroute.ping_impl;

import android.os.SystemClock;
import android.text.TextUtils;

import com.uc.base.net.unet.NetLog;
import com.uc.base.net.unet.diag.DiagnosticThreadPool;
import com.uc.base.net.unet.diag.DiagnosticUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 使用ping 命令实现
 */
public class PingCmdImpl extends Ping {
    private static final String TAG = "NetDiag_PingCmdImpl";
    /**
     * Byte form of the command pattern; String.format fills the TTL for -t and the host, and -c 1
     * sends one packet.
     */
    private static final byte[] pingCommandFormat = {'p','i','n','g',' ','-','c',' ','1',' ','-','t',' ','%','d',' ','%','s'};      //"ping -c 1 -t %d %s"
    private boolean mPingFinished = false;  // 返回数据已经读完
    private boolean mIsTimeouted = false;
    private PingCmdParser mParser = new PingCmdParser();
    private ReadPingResultRunnable mReadRunnable;
    private TimeoutRunnable mTimeoutRunnable;

    /**
     * Returns true only when the whole string matches hostPattern; any exception, such as from a
     * null host, gives false.
     */
    public static boolean isValidHostOrIp(String host) {
        try {
            Matcher m = hostPattern.matcher(host);
            return m.matches();
        } catch (Exception e)  {
            e.printStackTrace();
            return false;
        }
    }

    private static Pattern hostPattern =
            Pattern.compile("^([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])(\\.([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]{0," +
                    "61}[a-zA-Z0-9]))*$");



    /**
     * Empty output is treated as unreachable without parsing. Otherwise success means the parser
     * saw a TTL-exceeded reply from a router or a reply from the target. The target IP and name
     * are taken from what ping printed rather than from the input.
     */
    private PingResult parsePingResult(int ttl, String result) {
        PingResult r = new PingResult();
        r.ttl = ttl;
        if (TextUtils.isEmpty(result)) {
            r.unReachable = true;
            return r;
        }
        mParser.parse(result);

        r.isSuccess = mParser.isExceeded || mParser.isReached;
        r.pingHostIp = mParser.pingHostIP;  // 以读取到的IP为准
        r.routerIp = mParser.routerIp;
        r.pingHostCanonicalName = mParser.pingHostCanonicalName;    // 以读取到的domain为准
        r.isReached = mParser.isReached;
        r.routerCanonicalName = mParser.routerCanonicalName;
        r.unReachable = mParser.isUnReachable;
        r.isUnknownHost = mParser.isUnKnownHost;

        return r;
    }

    @Override
    public void start(final String hostOrIP, final int ttl, final long timeout, final Callback callback, boolean isAsync) {
        // With isAsync the probe runs on the diagnostic pool and start returns at once; otherwise
        // the caller blocks until the output has been read or launching fails.
        if (isAsync) {
            DiagnosticThreadPool.get().execute(new Runnable() {
                @Override
                public void run() {
                    startImpl(hostOrIP, ttl, timeout, callback);
                }
            });
        } else {
            startImpl(hostOrIP, ttl, timeout, callback);
        }

    }

    public void startImpl(String hostOrIP, int ttl, long timeout, Callback callback) {
        if (!isValidHostOrIp(hostOrIP)) {
            PingResult errResult = PingResult.createFailedResult("error invalid host or IP:" + hostOrIP, ttl, 0);
            errResult.isUnknownHost = true;
            callback.onPingResult(this, errResult);
            return;
        }

        String cmd = String.format(Locale.US, new String(pingCommandFormat), ttl, hostOrIP);    // "ping -c 1 -t %d %s"
        NetLog.d(TAG, "PingCmdImpl start:" + hostOrIP + " ttl:" + ttl + " timeout:" + timeout + " tid:" + Thread.currentThread().getName());
        long t = SystemClock.uptimeMillis();
        try {
            Process pingProcess = Runtime.getRuntime().exec(cmd);
            if (pingProcess == null) {
                callback.onPingResult(this, PingResult.createFailedResult("ping start failed", ttl, 0));
                return;
            }

            // The timeout task is posted before reading begins because reading blocks until the
            // output ends; if the task fires first, it reports a timeout and destroys the process.
            mTimeoutRunnable = new TimeoutRunnable(pingProcess, callback, ttl, t);
            DiagnosticThreadPool.get().post(mTimeoutRunnable, timeout);
            mReadRunnable = new ReadPingResultRunnable(pingProcess, callback, ttl, t);
            mReadRunnable.run();

        } catch (Throwable e) {
            e.printStackTrace();
            // Launch errors are reported as a failure with the time spent so far.
            callback.onPingResult(this, PingResult.createFailedResult("error:" + e.getMessage(), ttl, (int)(SystemClock.uptimeMillis() - t)));
        }
    }

    /**
     * Runs after the timeout delay unless the read task has removed it or marked the output
     * finished. Under the lock it sets mIsTimeouted so the read task drops its own result.
     */
    class TimeoutRunnable implements Runnable {
        private Process mProcess;
        private Callback mCallback;
        private long mStartMills;
        private int mTtl;

        TimeoutRunnable(Process process, Callback callback, int ttl, long startMills) {
            mProcess = process;
            mCallback = callback;
            mStartMills = startMills;
            mTtl = ttl;
        }

        @Override
        public void run() {
            synchronized (PingCmdImpl.this) {
                if (!mPingFinished) {
                    NetLog.d(TAG, "ping timeout");
                    mIsTimeouted = true;
                    int t = (int)(SystemClock.uptimeMillis() - mStartMills);
                    mCallback.onPingResult(PingCmdImpl.this, PingResult.createTimeoutResult("timeout", mTtl, t));
                    try {
                        mProcess.destroy();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }

        }
    }

    class ReadPingResultRunnable implements Runnable {

        private Process mPingProcess;
        private Callback mCallback;
        private long mStartMills;
        private int mTtl;

        ReadPingResultRunnable(Process pingProcess, Callback callback, int ttl, long startTime) {
            mPingProcess = pingProcess;
            mCallback = callback;
            mStartMills = startTime;
            mTtl = ttl;
        }

        @Override
        public void run() {
            try {

                synchronized (PingCmdImpl.this) {
                    if (mIsTimeouted) {
                        return;
                    }
                }


                StringBuilder sb = new StringBuilder();
                long t;
                DiagnosticUtils.readToBuffer(sb, mPingProcess.getInputStream());

                t = SystemClock.uptimeMillis() - mStartMills;

                // stderr is read only when stdout gave nothing, so a message printed only there
                // still reaches the parser.
                if (sb.length() == 0) { //兼容没有stdin的情况
                    NetLog.d(TAG, "stdin no data, try stderr");
                    DiagnosticUtils.readToBuffer(sb, mPingProcess.getErrorStream());

                }

                synchronized (PingCmdImpl.this) {
                    if (mIsTimeouted) {
                        return;
                    }

                    mPingFinished = true;
                    DiagnosticThreadPool.get().removeRunnableForPost(mTimeoutRunnable);
                }


                PingResult result = parsePingResult(mTtl, sb.toString());
                // Cost covers the time from launch to the end of stdout, not the stderr fallback
                // read.
                result.costTime = (int) t;
                try {
                    mCallback.onPingResult(PingCmdImpl.this, result);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                NetLog.d(TAG, "PingCmdImpl end cost:" + result.costTime + " end:" + result.pingHostIp + " ttl:" + result.ttl + " unreach:" + result.unReachable);


            } catch (Throwable throwable) {
                NetLog.e(TAG, "ping failed, exp:" + throwable.getMessage());
                throwable.printStackTrace();
                synchronized (PingCmdImpl.this) {
                    // A failure is reported only when no timeout result has been sent, keeping one
                    // report per probe.
                    if (!mIsTimeouted) {
                        int t = (int) (SystemClock.uptimeMillis() - mStartMills);
                        mCallback.onPingResult(PingCmdImpl.this, PingResult.createFailedResult("error:" + throwable.getMessage(), mTtl, t));
                    }
                }

            } finally {
                // After a timeout the timeout task has already destroyed the process, so it is
                // destroyed here only otherwise.
                if (!mIsTimeouted) {
                    try {
                        mPingProcess.destroy();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        }
    }

}
