/*
 * Snapshot of network quality: an effective connection type, the HTTP round trip time, the
 * transport round trip time and downstream throughput. The constructor sets all four once, and
 * they are read back through getters and a one-line toString.
 */
package com.uc.base.net.unet;

public class NetworkQualityEstimatorInfo {
    private String effectiveConnectionType;

    /**
     * Round trip time of the HTTP request.
     */
    private int httpRtt;

    /**
     * The downstream throughput of the recent requests.
     */
    private int downStreamThroughput;

    /**
     * Round trip time of the transport protocol.
     */
    private int tcpRtt;

    /**
     * The argument order puts tcpRtt before httpRtt; passing them the other way round swaps the
     * two values without any error.
     */
    public NetworkQualityEstimatorInfo(String effectiveConnectionType, int tcpRtt, int httpRtt, int downStreamThroughput) {
        this.effectiveConnectionType = effectiveConnectionType;
        this.tcpRtt = tcpRtt;
        this.httpRtt = httpRtt;
        this.downStreamThroughput = downStreamThroughput;
    }

    public String getEffectiveConnectionType() {
        return effectiveConnectionType;
    }

    public int getHttpRtt() {
        return httpRtt;
    }

    public int getDownStreamThroughput() {
        return downStreamThroughput;
    }

    public int getTcpRtt() {
        return tcpRtt;
    }

    @Override
    public String toString() {
        // For example, type "4G" with tcpRtt 50, httpRtt 120 and throughput 900 prints "NQE ect:4G
        // httpRtt:120 tcpRtt:50 downstreamThroughput:900".
        return "NQE " +
                "ect:" + effectiveConnectionType +
                " httpRtt:" + httpRtt +
                " tcpRtt:" + tcpRtt +
                " downstreamThroughput:" + downStreamThroughput;
    }
}
