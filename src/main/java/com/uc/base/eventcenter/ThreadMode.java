/*
 * Four constants that name thread choices; they carry no other data.
 */
package com.uc.base.eventcenter;

/**
 * The thread an event listener is called on.
 */
public enum ThreadMode {
    MainThread,
    SenderThread,
    AsyncThread,
    WorkerThread
}
