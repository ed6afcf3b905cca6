/*
 * Defines a single ping probe sent with a fixed TTL, and the result record it reports.
 * Implementations run start on the calling thread or asynchronously and hand a PingResult to the
 * Callback; the tag lets a caller tell probes apart. PingResult carries flags for success,
 * timeout, unreachable, reached and unknown host. Its toString picks one line of text by checking
 * those flags in a fixed order.
 */
package com.uc.base.net.unet.diag.traceroute.ping_impl;

/**
 * ping 抽象类
 */
public abstract class Ping {
    private Object mTag;

    /**
     * 用于存储一些用户信息
     */
    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }


    public abstract void start(String hostOrIp, int ttl, long timeout, Callback callback, boolean async);

    public interface Callback {
        void onPingResult(Ping which, PingResult result);
    }

    public static class PingResult {
        public boolean isSuccess;       // 是否成功
        // ping的IP
        public String pingHostIp;                                   //  ping的IP
        // ping的 canonical name
        public String pingHostCanonicalName;
        // 中间节点IP
        public String routerIp;                                     // 中间节点IP
        // 中间节点完整名称(包括IP, 域名), 如果能获取到
        public String routerCanonicalName;
        /**
         * Defaults to "error" so a failed result built without a message still prints something.
         */
        public String errorMessage = "error";  // 只在失败时候生效
        public boolean isReached;                                // 是否到达目标节点
        public boolean isTimeout;
        public boolean unReachable;
        public int costTime;
        public int ttl;
        public boolean isUnknownHost;

        public static PingResult createFailedResult(String errorMessage, int ttl, int costTime) {
            PingResult r = new PingResult();
            r.isSuccess = false;
            r.errorMessage = errorMessage;
            r.ttl = ttl;
            r.costTime = costTime;
            return r;
        }

        public static PingResult createTimeoutResult(String errorMessage, int ttl, int costTime) {
            PingResult r = new PingResult();
            r.isSuccess = false;
            r.isTimeout = true;
            r.errorMessage = errorMessage;
            r.ttl = ttl;
            r.costTime = costTime;
            return r;
        }

        @Override
        public String toString() {
            // Flags are checked in priority order: unreachable, unknown host, timeout, plain
            // failure, then success; e.g. a result with ttl 3 and isTimeout set prints "seq=3
            // timeout".
            if (unReachable) {
                return "seq=" + ttl + " unreachable";
            }

            if (isUnknownHost) {
                return "unknown host";
            }

            if (isTimeout) {
                return "seq=" + ttl + " timeout";
            }

            if (!isSuccess) {
                return errorMessage;
            }

            if (routerCanonicalName == null) {
                routerCanonicalName = "";
            }
            return "from " + routerCanonicalName + (routerCanonicalName.length() > 0 ? " ":"") + "(" + routerIp + "): seq=" + ttl + " time=" + costTime +"ms";
        }
    }
}
