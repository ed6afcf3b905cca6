package com.uc.encrypt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the UC encrypt SDK's manager (com.uc.encrypt): the environment flag, the init state
 * {@link #g} (0 not installed, 1 installed, -1 failed) and the listeners told of the key install.
 */
public final class e_2 {
    public static volatile int g;

    private static final e_2 INSTANCE = new e_2();

    private final List<c_2> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean test;

    public static e_2 c() {
        return INSTANCE;
    }

    /** Whether the test environment's keys are meant. */
    public void h(boolean isTest) {
        test = isTest;
    }

    public boolean isTest() {
        return test;
    }

    /** Adds a listener; one added after the install is told at once. */
    public void addInitListener(c_2 listener) {
        listeners.add(listener);
        if (g != 0) {
            notify(listener);
        }
    }

    void installed(boolean ok) {
        g = ok ? 1 : -1;
        for (c_2 listener : listeners) {
            notify(listener);
        }
    }

    private static void notify(c_2 listener) {
        if (g == 1) {
            listener.onSuccess();
        } else {
            listener.onError();
        }
    }
}
