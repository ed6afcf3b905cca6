/*
 * Receives each stats event's type and a raw, untyped parameter map.
 */
package app.services;

import java.util.Map;

/**
 * Sink of the account module's stats events.
 */
public interface StatsCallback {
    void reportStat(String type, Map params);
}
