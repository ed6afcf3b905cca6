package com.alibaba.android.onescheduler;

/** Stand-in for OneScheduler's task priority (the OneScheduler SDK is not available). */
public enum Priority {
    HIGH, NORMAL, LOW
}
