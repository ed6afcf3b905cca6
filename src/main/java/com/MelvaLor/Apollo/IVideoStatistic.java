/*
 * Single-callback statistics sink, called once per event map.
 */
package com.MelvaLor.Apollo;

import java.util.Map;

/** Receives a player's statistics, one map of values per event. */
public interface IVideoStatistic {
    void onStatistic(Map<String, String> stats);
}
