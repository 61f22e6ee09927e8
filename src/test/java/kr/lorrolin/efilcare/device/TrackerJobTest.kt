/*
 * Drives TrackerS1 end to end with no screen. A name-filtered scan finds the advertised tracker,
 * and the found address is connected. Notifications are then started, and saved data is requested
 * and fed back as chunked notify frames. A live step line follows, and a height command is
 * written. Every callback appends to heard, so the last assertion checks decoding and order
 * together.
 */
package kr.lorrolin.efilcare.device

import com.polidea.rxandroidble2.RxBleDevice
import kr.lorrolin.efil.efilble.common.DeviceScanCallback
import kr.lorrolin.efil.efilble.device.EfilBLEManager
import kr.lorrolin.efil.efilble.tracker.TrackerNotificationCallback
import kr.lorrolin.efil.efilble.tracker.TrackerS1
import kr.lorrolin.efil.efilble.tracker.TrackerSleepData
import kr.lorrolin.efil.efilble.tracker.TrackerSportsData
import kr.lorrolin.efilcare.Drive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** The tracker S1, a library call no screen makes, played as its caller and the device. */
@RunWith(RobolectricTestRunner::class)
class TrackerJobTest {
    @Test fun aFoundTrackerConnectsSyncsCountsAndTakesCommands() {
        Ble.on()
        val heard = ArrayList<String>()
        val tracker = EfilBLEManager.getInstance().trackerS1!!
        tracker.scanDevice(object : DeviceScanCallback {
            override fun responseServices(result: RxBleDevice) { heard += result.macAddress }
            override fun locationDisabled() {}
            override fun bluetoothDisabled() {}
            override fun anotherError() {}
        }, TrackerS1.TRACKER_S1_DEVICE_NAME)
        Ble.advertise(MAC, 0x190A, "efil_t S1")
        // The first scan hit is the tracker's address, and connectDevice waits for it. Its
        // connection report lands as the second entry.
        tracker.connectDevice(Drive.waitFor { heard.firstOrNull() }, Ble.linking(heard))
        val gatt = Ble.link(MAC, Ble.service(SERVICE, WRITE, NOTIFY))
        // Exactly two entries, the scanned address and the link report, mean the tracker is
        // connected.
        Drive.waitFor { heard.takeIf { it.size == 2 } }
        tracker.startNotification(object : TrackerNotificationCallback() {
            override fun onSportsDataResponse(deviceType: Int, sportsData: List<TrackerSportsData>) { sportsData.forEach { heard += "${it.sportsLong} min ${it.steps} steps" } }
            override fun onSleepDataResponse(deviceType: Int, sleepData: List<TrackerSleepData>) { sleepData.forEach { heard += "slept ${(it.End_Time.time - it.Start_Time.time) / 60000} min" } }
            override fun onSavedDataEnd() { heard += "end" }
            override fun onCurrentStepResponse(response: String) { heard += "now $response" }
        })
        tracker.getSavedData()
        // One package: total 1, 33 bytes of records (type, start s, minutes, steps; little-endian), sent 20 bytes at a time.
        val records = intArrayOf(1, 0, 33, 0, 1, 0, 0, 0, 0x60, 30, 0, 0xB0, 4, 0, 0, 1, 0x10, 0x0E, 0, 0x60, 20, 0, 0x20, 3, 0, 0, 2, 0, 0, 1, 0x60, 0xA4, 1, 0, 0, 0, 0)
        // The 37 bytes (package total 1, 33 record bytes, three 11-byte records) go out as chunks
        // of 20 and 17, so the library must join frames. Record one is type 1 with minutes 30, 0 =
        // 30 and steps 0xB0, 0x04 = 1200. Record two is minutes 20 and steps 0x0320 = 800. Record
        // three is type 2 with minutes 0xA4, 0x01 = 420, which comes back as a sleep span of 420
        // minutes. The type 1 records come back as sports data.
        records.toList().chunked(20).forEach { Ble.send(gatt, SERVICE, NOTIFY, *it.toIntArray()) }
        // A text line starting AT+PACE: reports the current count, which is heard as "now 1234".
        Ble.send(gatt, SERVICE, NOTIFY, *"AT+PACE:1234\r\n".map { it.code }.toIntArray())
        tracker.setUserHeight(172)
        // Ble.settle lets the height write go out before its bytes are read.
        Ble.settle()
        // setUserHeight(172) becomes the text command AT+HEIGHT=172 ending in CR LF, and it is the
        // last write.
        assertEquals("AT+HEIGHT=172\r\n", String(shadowOf(gatt).latestWrittenBytes))
        assertTrue(tracker.isConnectedDevice)
        tracker.disconnectDevice()
        // disconnectDevice clears the connected state at once, so no wait is needed.
        assertFalse(tracker.isConnectedDevice)
        assertEquals(listOf(MAC, "linked", "30 min 1200 steps", "20 min 800 steps", "slept 420 min", "end", "now 1234"), heard)
    }

    companion object {
        const val MAC = "00:11:22:33:44:BB"
        val SERVICE: UUID = Ble.uuid(0x190A)
        val WRITE: UUID = UUID.fromString("00000001-0000-1000-8000-00805f9b34fb")
        val NOTIFY: UUID = UUID.fromString("00000002-0000-1000-8000-00805f9b34fb")
    }
}
