package com.MelvaLor.Apollo.upstream;

import java.io.IOException;

/**
 * Thrown when a priority is lower than the highest one.
 */
public class NetworkLock$PriorityTooLowException extends IOException {

    public NetworkLock$PriorityTooLowException(int priority, int highestPriority) {
        // With priority 1 and highest 0 the message reads "Priority too low [priority=1,
        // highest=0]".
        super("Priority too low [priority=" + priority + ", highest=" + highestPriority + "]");
    }

}
