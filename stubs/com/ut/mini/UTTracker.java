package com.ut.mini;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the UT analytics SDK's tracker (com.ut.mini), which can't be had: keeps each hit it
 * is sent (with the session id and the YunOS flag), logs it while the debug switch is on, and
 * hands the list to a run.
 */
public class UTTracker {
    private final List<Map<String, String>> hits = new ArrayList<>();

    public void send(Map<String, String> hit) {
        if (hit == null) {
            return;
        }
        Map<String, String> copy = new HashMap<>(hit);
        String session = h_2.p().getSessionId();
        if (session != null) {
            copy.put("_session", session);
        }
        copy.put("_yunos", String.valueOf(UTAnalytics.getInstance().isYunos()));
        synchronized (hits) {
            hits.add(copy);
        }
        if (switches.FeatureSwitch.isEnabled()) {
            Log.i("UTAnalytics", "hit " + copy);
        }
    }

    public List<Map<String, String>> getSentHits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }
}
