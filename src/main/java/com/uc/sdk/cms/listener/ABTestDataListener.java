/*
 * Callbacks for A/B test data changes and for the test stopping.
 */
package com.uc.sdk.cms.listener;

public interface ABTestDataListener {
    void onABTestDataChanged(String str, String str2);

    void onABTestStop();
}
