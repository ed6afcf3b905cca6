/*
 * Receives upload SDK callbacks and turns them into app stats. Flag 99 is logged as text. For any
 * other flag, the first parameter is parsed as JSON: its arg1 names the event, and the entries of
 * its args object become the parameters sent through AnalyticsBridge.
 */
package com.bririlin.clouddrive.watch.backupupload

import android.util.Log
import com.alibaba.fastjson.JSON
import com.uc.clouddrive.common.UploadJNICallback
import com.uc.sdk.ulog.LogFacade
import app.stat.AnalyticsBridge
import app.stat.StatsReporter
import app.statdef.EventNameBuilder
import app.statdef.TrackingCode
import java.util.Objects

/**
 * Callback that forwards upload SDK statistics to the app's stat reporting.
 */
open class BackupStatHelper : UploadJNICallback {
    override fun callback(flag: Int, paramsInfo: Array<String>?) {
        val parsedParams = HashMap<String, String>()

        // Code 99 carries a plain log line instead of a stat event
        if (flag == 99) {
            LogFacade.info("BackupStat", paramsInfo!![0])
            return
        }
        try {
            // Malformed JSON, a missing arg1, a missing args object, or a null or empty paramsInfo
            // throws inside this try and lands in the catch, so no event is sent.
            val paramsJson = JSON.parseObject(paramsInfo!![0])
            val itemName = Objects.requireNonNull(paramsJson["arg1"]).toString()
            val paramsJsonStr = paramsInfo[0]
            val payload = paramsJson.getJSONObject("args")
            for (key in payload.keys) {
                parsedParams[key] = payload.getString(key)
            }
            AnalyticsBridge.trackEvent(
                19999,
                EventNameBuilder.define(
                    "",
                    itemName,
                    TrackingCode.createExtended("", "", "", "")
                ),
                StatsReporter.toParams(parsedParams)
            )
        } catch (e: Exception) {
            // Errors are only logged, not passed back to the SDK.
            Log.e("BackupTags", "Error onStat exception callback", e)
        }
    }
}
