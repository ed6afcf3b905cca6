/*
 * Callbacks for the app moving to background or to foreground.
 */
package com.uc.sdk.cms.listener;

public interface AppStateChangeListener {
    void onChangeToBackground();

    void onChangeToForeground();
}
