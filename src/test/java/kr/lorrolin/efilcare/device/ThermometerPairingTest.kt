/*
 * Opens the thermometer pairing screen with a thermometer address already saved and searches again
 * twice. It checks that the saved device is listed once, not once per search.
 */
package kr.lorrolin.efilcare.device

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.ListView
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.config.Preferences
import kr.lorrolin.efilcare.device.thermo.EfilThermoConnectActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ThermometerPairingTest {
    @Test fun searchingAgainListsTheSavedThermometerOnce() {
        Ble.on()
        // No device is advertised in this test, so any row in the list comes from this saved
        // address.
        Preferences.put("KeyDeviceTemperatureMacAddress", ThermometerJobTest.MAC)
        // The screen is opened by its activity-to deep link rather than from the chat.
        val screen = Robolectric.buildActivity(EfilThermoConnectActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("activity-to://ecw-sid-510"))).setup().get()
        repeat(2) {
            // Each round runs 61 seconds of the main looper's clock before retry is pressed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
            screen.findViewById<android.view.View>(R.id.bluetooth_retry_btn).performClick()
        }
        // Two retries still leave one row: the saved thermometer is not added again on each
        // search.
        assertEquals(1, screen.findViewById<ListView>(R.id.device_list).adapter.count)
    }
}
