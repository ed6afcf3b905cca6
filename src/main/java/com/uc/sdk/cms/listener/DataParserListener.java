/*
 * Callbacks at the start and finish of parsing, the finish carrying an int and a string.
 */
package com.uc.sdk.cms.listener;

public interface DataParserListener {
    void onParserFinished(int i, String str);

    void onParserStart();
}
