/*
 * Drives connectivity changes through Robolectric's ConnectivityManager. It checks what
 * NetStateNotifier listeners receive and what NetworkState and NetworkUtils report afterwards. The
 * first part feeds network callbacks with capabilities, and the second feeds NetworkInfo and a
 * connectivity broadcast. Phone-state permission checks are tested separately.
 */
package misc

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import app.log.AppContextHolder
import env.NetworkState
import netstate.NetStateNotifier
import network.NetworkUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import permission.PermissionChecker

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceInfoTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val cm = app.getSystemService(ConnectivityManager::class.java)!!

    /**
     * Polls up to 200 times, 10 ms apart, and idles the main looper each round so that posted
     * listener and broadcast work can run. When time runs out it returns quietly and leaves the
     * next assertion to fail.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun listenersAndCachedStringsFollowConnectivityChanges() {
        AppContextHolder.init(app)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // The active network is marked as Wi-Fi before the listener is added, so the starting
        // state is Wi-Fi.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        val seen = mutableListOf<Pair<Boolean, Boolean>>()
        NetStateNotifier.getInstance().addListener({ ok, isWifi -> seen.add(ok to isWifi) }, false)
        assertTrue(NetworkState.isWifiConnected())
        assertEquals(3, NetworkState.getNetworkType())

        // These are the callbacks registered with ConnectivityManager. Calling them directly plays
        // the part of the system reporting a change.
        val callbacks = shadowOf(cm).networkCallbacks
        callbacks.forEach { it.onLost(cm.activeNetwork!!) }
        idleUntil { seen.isNotEmpty() }
        // Losing the network gives exactly one event: not connected and not on Wi-Fi.
        assertEquals(listOf(false to false), seen)
        assertFalse(NetworkState.isConnected())
        callbacks.forEach {
            it.onAvailable(cm.activeNetwork!!)
            // Capabilities without any transport leave the network connected but not on Wi-Fi, and
            // NetworkState then reports it as mobile.
            it.onCapabilitiesChanged(cm.activeNetwork!!, ShadowNetworkCapabilities.newInstance())
        }
        idleUntil { seen.size > 1 }
        assertEquals(true to false, seen.last())
        assertTrue(NetworkState.isMobileConnected())

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED))
        assertTrue(NetworkUtils.isMobileData(app))
        assertEquals("4G", NetworkUtils.getCurrentNetworkType())
        // After register, the broadcast below is what makes NetworkUtils see the switch to Wi-Fi,
        // and idleUntil waits for the receiver to run.
        NetworkUtils.register(app)
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idleUntil { NetworkUtils.isWifi(app) }
        assertEquals("Wi-Fi", NetworkUtils.getNetworkType(app))
        assertFalse(NetworkUtils.isMobileData(app))
    }

    @Test
    fun permissionChecks() {
        assertFalse(PermissionChecker.hasPhoneStatePermission(app))
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        assertTrue(PermissionChecker.hasPhoneStatePermission(app))
        // A null context gives false instead of throwing.
        assertFalse(PermissionChecker.hasPhoneStatePermission(null as Context?))
    }
}
