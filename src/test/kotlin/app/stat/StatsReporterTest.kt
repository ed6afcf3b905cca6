/*
 * Reports a click through StatsReporter, after the analytics bridge is set up for a release
 * device, and checks the hit the tracker sent. Common parameters are merged into the hit, and the
 * page and block names form the spm. A parameter passed with the call wins over a common parameter
 * of the same name.
 */
package app.stat

import android.app.Application
import com.ut.mini.UTAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import service.ServiceLocator
import sharedapi.DeviceInfoService

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StatsReporterTest {

    /**
     * Returns the first hit sent by the default tracker whose ARG1 is the event name, or null if
     * there is none.
     */
    private fun hit(event: String): Map<String, String>? =
        UTAnalytics.getInstance().defaultTracker.sentHits.firstOrNull { it["ARG1"] == event }

    @Test
    fun clickCarriesPageSpmAndCommonParameters() {
        ServiceLocator.register(DeviceInfoService::class.java, object : DeviceInfoService {
            override fun isRelease() = true
            override fun isEmulator() = false
            override fun isDebugBuild() = false
            override fun isDebugMode() = false
            override fun getSubVersion() = "release"
        })
        AnalyticsBridge.init(RuntimeEnvironment.getApplication(), true)
        StatsReporter.setCommonParamsProvider(object : StatsReporter.CommonParamsProvider {
            override fun buildCommonParams() = hashMapOf("uid" to "u1", "btn_name" to "common")
        })
        StatsReporter.reportClick("xtc_picture_tab", pageName = "xtc_picture", blockName = "tab",
            params = hashMapOf("btn_name" to "tab"))
        var sent: Map<String, String>? = null
        // Sending is asynchronous, so the loop polls up to 100 times at 50 ms, about five seconds.
        for (i in 0 until 100) {
            sent = hit("xtc_picture_tab") ?: run { Thread.sleep(50); null }
            if (sent != null) break
        }
        assertNotNull(sent)
        assertEquals("2101", sent!!["EVENTID"])
        assertEquals("xtc_picture", sent["PAGE"])
        assertEquals("xtc_picture.tab", sent["spm"])
        assertEquals("u1", sent["uid"])
        // btn_name comes from the call's own params ("tab"), not from the common params
        // ("common").
        assertEquals("tab", sent["btn_name"])
    }
}
