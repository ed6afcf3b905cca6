/*
 * Extracts the ping target and the answering hop from the text of one ping run, line by line. The
 * first matching header line gives the target name and IP. Each later line is tried first as a
 * TTL-exceeded reply from a router, then as a reply from the target, and the first hop found is
 * kept. parse sets isUnReachable when none of reached, exceeded or unknown host was seen. Fields
 * are not reset, so one instance serves one parse.
 */
package com.uc.base.net.unet.diag.traceroute.ping_impl;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingCmdParser {
    /**
     * Group 1 is the name printed after "ping" and group 2 the address in parentheses.
     */
    private static Pattern hostNamePattern = Pattern.compile("^ping (\\S*)\\s?\\((\\S+)\\)", Pattern.CASE_INSENSITIVE);
//    ping  203.0.113.80 (203.0.113.80): 56 data bytes
//    ping  host.example  (203.0.113.59): 56 data bytes
//    ping  www.host.example (203.0.113.26): 56 data bytes

    private static Pattern middleRouteIpPattern = Pattern.compile("From (\\S*)\\s?\\(?([0-9.]*)\\)?:[a-zA-z\\s=\\d]+exceeded");
//    From  172.17.1.57  (172.17.1.57): Time to live exceeded
//    From  203.0.113.29  (203.0.113.29): icmp_seq=1 Time to live exceeded
//    From  ? (203.0.113.13): icmp_seq=1 Time to live exceeded

    private static Pattern targetRouteIpPattern = Pattern.compile("[1-9\\sa-z]bytes from (\\S*)\\s?\\(?([0-9.]*)\\)?:");  //56 bytes from host.example (203.0.113.59):
    //64 bytes from 8.8.8.8: icmp_seq=1
    //64 bytes from 8.8.8.8: icmp_seq=1
//           ping: cannot resolve host.example: Unknown host

    public String pingHostIP;               // ping 的目标IP
    public String pingHostCanonicalName;    // ping的主机名
    public String routerIp;                 // 中间节点IP
    public String routerCanonicalName;      // 中间节点名称
    public boolean isExceeded;              // 是否有中间节点
    public boolean isReached;
    public boolean isUnKnownHost;
    public boolean isUnReachable;

    private void parseLine(String line) {
        // The unknown-host check comes first, so such a line is handled even before the header
        // line has been seen.
        if (line.contains("unknown host")) {    // ping: unknown host host.example
            isUnKnownHost = true;
            return;
        }
        if (pingHostCanonicalName == null) {
            Matcher m = hostNamePattern.matcher(line);
            if (!m.find()) {
                return;
            }
            pingHostCanonicalName = m.group(1);
            pingHostIP = m.group(2);

        } else if (routerIp == null) {
            Matcher m = middleRouteIpPattern.matcher(line);
            if (m.find()) {
                if (m.group(2) != null && m.group(2).length() > 0) {
                    routerCanonicalName = m.group(1);
                    routerIp = m.group(2);
                } else {
                    routerIp = m.group(1);
                }
                if (routerIp != null) {
                    isExceeded = true;
                }
            }

            if (routerIp == null) { // maybe target
                m = targetRouteIpPattern.matcher(line);
                if (m.find()) {
                    if (m.group(2) != null && m.group(2).length() > 0) {
                        routerCanonicalName = m.group(1);
                        routerIp = m.group(2);
                    } else {
                        routerIp = m.group(1);
                    }
                }
                // A reply counts as reached only when its IP equals the header IP; a different IP
                // leaves routerIp set but isReached false.
                if (routerIp != null && routerIp.equals(pingHostIP)) {
                    isReached = true;
                    return;
                }
            }
        }

    }

    // 同一个parser只能调用一次
    public void parse(String data) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new StringReader(data));
            String line;
            while ((line = br.readLine()) != null) {
                try {
                    parseLine(line);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            isUnReachable = !isReached && !isExceeded && !isUnKnownHost;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

}
