/*
 * The three states UNLOAD, LOADING and LOADED that a library's loading can be in.
 */
package com.uc.base.sync;

/**
 * 
 * ****************************************************************
 * 描述：库的状态 <br>
 * ****************************************************************
 */
enum SyncSdk$LibraryState {
    UNLOAD, LOADING, LOADED
}
