/*
 * Finishes a network update once storeResults has run: when no image pack delivery was pending, it
 * records the response suminfo, under last_updated_suminfo for non-proxy requests or through
 * SumInfoStore keyed by config value otherwise, and it persists DataItemCache in every case.
 */
package com.uc.sdk.cms.model;

import android.text.TextUtils;

import app.cms.DataItemCache;

import callback.CmsParamCallback;

import cms.core.SumInfoStore;
import cms.core.CmsPrefs;

class UpdateFinishCallback implements CmsParamCallback {
        private final String sumInfo;
        private final String configValue;
        private final String configName;

        UpdateFinishCallback(final CMSDataManager manager,
                             final String sumInfo,
                             final String configValue,
                             final String configName) {
            this.sumInfo = sumInfo;

            this.configValue = configValue;
            this.configName = configName;
        }

        @Override
        public void onFinish(boolean complete) {
            // When complete is false the old suminfo is kept, so the next update asks again from
            // it.
            if (complete) {
                if (TextUtils.isEmpty(configValue)
                        || TextUtils.isEmpty(configName)) {
                    CmsPrefs.putString("last_updated_suminfo", sumInfo);
                } else {
                    SumInfoStore.saveSumInfo(configValue, sumInfo);
                }
            }
            // Persisting also runs when delivery is still pending, saving what was stored
            // synchronously.
            DataItemCache.getInstance().persist();
        }

    }
