/*
 * States a list screen can be in: loading, loaded with items, empty, or failed.
 */
package com.bririlin.clouddrive.watch.components.baselist;

public enum ListState {
    LOADING,
    SUCCESS,
    EMPTY,
    ERROR
}
