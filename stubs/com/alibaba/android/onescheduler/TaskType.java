package com.alibaba.android.onescheduler;

/** Stand-in for OneScheduler's task kind (the OneScheduler SDK is not available). */
public enum TaskType {
    IO, NORMAL, CPU
}
