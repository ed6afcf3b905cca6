/*
 * Carries one info event's type, value, text and extras and, when run on the main thread, hands
 * them to the wrapped listener with the adapter's transformer as source.
 */
package com.MelvaLor.Apollo.transform;

import java.util.Map;

class InfoEventRunnable implements Runnable {
    final InfoListenerAdapter adapter;

    final int infoType;
    final long value;
    final String info;
    final Map extras;

    InfoEventRunnable(InfoListenerAdapter adapter, int infoType, long value, String info, Map extras) {
        this.adapter = adapter;

        this.infoType = infoType;
        this.value = value;
        this.info = info;
        this.extras = extras;
    }

    public void run() {
        adapter.listener.onInfo(adapter.transformer, infoType, value, info, extras);
    }
}
