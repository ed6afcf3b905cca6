/*
 * Feeds three short ping transcripts into PingCmdParser and checks the public fields it sets:
 * isReached and pingHostIP for an echo reply, isExceeded and routerIp for a TTL-exceeded line, and
 * isUnReachable when only the header line is present.
 */
package com.uc.base.net.unet.diag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.uc.base.net.unet.diag.traceroute.ping_impl.PingCmdParser;

import org.junit.Test;

/** The traceroute's reading of ping output: a reply, a hop whose TTL ran out, no answer. */
public class PingCmdParserTest {

    /**
     * A new parser for each transcript, so flags from one parse cannot leak into the next.
     */
    private static PingCmdParser parse(String output) {
        PingCmdParser parser = new PingCmdParser();
        parser.parse(output);
        return parser;
    }

    @Test
    public void readsReplyHopAndSilence() {
        PingCmdParser reached = parse("PING localhost (127.0.0.1) 56(84) bytes of data.\n"
                + "64 bytes from localhost (127.0.0.1): icmp_seq=1 ttl=64 time=0.04 ms\n");
        assertTrue(reached.isReached);
        assertEquals("127.0.0.1", reached.pingHostIP);

        PingCmdParser hop = parse("PING host.example (203.0.113.59) 56(84) bytes of data.\n"
                + "From gw.example (10.0.0.1): icmp_seq=1 Time to live exceeded\n");
        assertTrue(hop.isExceeded);
        // The router address comes from the "From" line, not from the target address in the
        // header.
        assertEquals("10.0.0.1", hop.routerIp);

        assertTrue(parse("PING host.example (203.0.113.59) 56(84) bytes of data.\n").isUnReachable);
    }
}
