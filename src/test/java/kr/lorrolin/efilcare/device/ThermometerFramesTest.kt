/*
 * Checks how EfilThermo turns raw notifications into callbacks. Each status byte on the custom
 * characteristic reports human or object mode and, when its off bit is set, a switch-off. Each
 * Temperature Measurement frame on the standard Health Thermometer service (0x1809, 0x2A1C)
 * becomes a float. Both callbacks append to one list, so the last assertion pins the decoding and
 * the order together.
 */
package kr.lorrolin.efilcare.device

import kr.lorrolin.efil.efilble.device.EfilBLEManager
import kr.lorrolin.efil.efilble.thermo.CustomNotificationCallback
import kr.lorrolin.efil.efilble.thermo.ThermoNotificationCallback
import kr.lorrolin.efilcare.Drive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The thermometer's frames as EfilThermo reads them: status bits and IEEE-11073 temperatures. */
@RunWith(RobolectricTestRunner::class)
class ThermometerFramesTest {
    @Test fun statusBitsAndTemperatures() {
        Ble.on()
        val heard = ArrayList<String>()
        val thermo = EfilBLEManager.getInstance().efilThermo!!
        thermo.connectDevice(MAC, Ble.linking(heard))
        // The link offers both services the thermometer uses; the custom UUIDs are shared with
        // ThermometerJobTest.
        val gatt = Ble.link(MAC, Ble.service(Ble.uuid(0x1809), Ble.uuid(0x2A1C)), Ble.service(ThermometerJobTest.CUSTOM_SERVICE, ThermometerJobTest.CUSTOM))
        Drive.waitFor { heard.takeIf { it.isNotEmpty() } }
        // Both notification callbacks are registered only after the link is reported, and every
        // frame is sent after that.
        thermo.startCustomNotification(object : CustomNotificationCallback() {
            override fun onResponseIsHumanMode(response: Boolean) { heard += if (response) "human" else "object" }
            override fun onDisconnected() { heard += "off" }
        })
        thermo.startThermoNotification(object : ThermoNotificationCallback() {
            override fun onResponseTemperature(value: Float) { heard += value.toString() }
        })
        // status: bit 1 object mode, bit 3 the thermometer switches off; 0x10 sets neither
        for (status in listOf(0x00, 0x02, 0x08, 0x10, 0x0A)) Ble.send(gatt, ThermometerJobTest.CUSTOM_SERVICE, ThermometerJobTest.CUSTOM, status)
        // FLOAT: flags, 24-bit mantissa, 8-bit exponent
        Ble.send(gatt, Ble.uuid(0x1809), Ble.uuid(0x2A1C), 0x00, 0x6F, 0x01, 0x00, 0xFF)
        // As FLOATs, the bytes 0x6F, 0x01, 0x00 before this line are the little-endian mantissa
        // 367 with exponent 0xFF = -1, giving 36.7. Here 0x8D, 0x0E, 0x00 is 3725 with exponent
        // 0xFE = -2, giving 37.25.
        Ble.send(gatt, Ble.uuid(0x1809), Ble.uuid(0x2A1C), 0x00, 0x8D, 0x0E, 0x00, 0xFE)
        // runCatching lets a timed-out wait fall through, so the assertion below reports the list
        // actually heard.
        runCatching { Drive.waitFor { heard.takeIf { it.size >= 10 } } }
        // Each status gives the mode first, then the switch-off: 0x00 gives human; 0x02 gives
        // object; 0x08 gives human, off; 0x10 gives human; 0x0A, with bits 1 and 3 set, gives
        // object, off. The first entry, "linked", is the connection report.
        assertEquals(listOf("linked", "human", "object", "human", "off", "human", "object", "off", "36.7", "37.25"), heard)
    }

    companion object { const val MAC = "00:11:22:33:44:88" }
}
