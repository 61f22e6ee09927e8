/*
 * Plays both the caller and the scale for EfilScale, with no screen involved: it connects by
 * address, answers as the advertising device, writes the user on startScale and then disconnects.
 * Each ConnectCallback event is appended to heard in order. The final assertion therefore also
 * proves that the failure lambda never ran.
 */
package kr.lorrolin.efilcare.device

import android.bluetooth.BluetoothDevice
import android.os.Looper
import com.ebelter.scaleblesdk.ble.bluetooth.callback.ConnectCallback
import com.ebelter.scaleblesdk.ble.bluetooth.impl.IMeasureResultCallback
import kr.lorrolin.efil.efilble.device.EfilBLEManager
import kr.lorrolin.efilcare.Drive
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The Ebelter scale (EfilScale), a library call no screen makes, played as its caller and the device. */
@RunWith(RobolectricTestRunner::class)
class EbelterScaleJobTest {
    @Test fun aScaleConnectedByItsAddressTakesTheUserAndReportsTheEnd() {
        Ble.on()
        val heard = ArrayList<String>()
        val scale = EfilBLEManager.getInstance().efilScale!!
        scale.connectDevice(MAC, object : ConnectCallback {
            override fun onConnected(device: BluetoothDevice?) { heard += "connected" }
            override fun onDisConnected() { heard += "disconnected" }
            override fun onScaleSleep() {}
            override fun onScaleWake() {}
        }) { heard += "failed" }
        Ble.advertise(MAC, 0xFFF0, "Body Fat-B")
        // The scale's Link Loss service, whose Alert Level takes the user's data.
        val gatt = Ble.link(MAC, Ble.service(Ble.uuid(0x1803), Ble.uuid(0x2A06)))
        // takeIf turns an empty list into null, so the wait lasts until the first connection event
        // arrives.
        Drive.waitFor { heard.takeIf { it.isNotEmpty() } }
        assertTrue(scale.isConnectedDevice)
        // Advances the main looper's clock six seconds, so that work the library posted with a
        // delay runs before startScale writes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // Age 40 and height 170 land in the fourth and fifth bytes checked below. 170 is past a
        // signed byte's range, so it is expected as 170.toByte(), which is -86 but the same
        // unsigned byte on the wire.
        scale.startScale(40, 170, object : IMeasureResultCallback {})
        // user id 0000, sex, age, height, role
        assertArrayEquals(byteArrayOf(0, 0, 0, 40, 170.toByte(), 0), shadowOf(gatt).latestWrittenBytes)
        scale.disconnectDevice()
        // disconnectDevice reports through onDisConnected, so a size above one means this second
        // event has arrived.
        Drive.waitFor { heard.takeIf { it.size > 1 } }
        assertEquals(listOf("connected", "disconnected"), heard)
    }

    companion object { const val MAC = "00:11:22:33:44:CC" }
}
