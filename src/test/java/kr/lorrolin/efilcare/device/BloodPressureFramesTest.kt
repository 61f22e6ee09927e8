package kr.lorrolin.efilcare.device

import android.bluetooth.BluetoothGattService
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.ble.pressure.BloodPressureManager
import app.ble.pressure.callback.ConnectCallback2
import app.ble.pressure.callback.IndicationCallback
import app.ble.pressure.model.BloodPressureResult
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.device.omron.OmronConnectActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Blood-pressure measurement frames (0x2A35) as BloodPressureManager reads them, and the end of the link. */
@RunWith(RobolectricTestRunner::class)
class BloodPressureFramesTest {
    private val service = Ble.uuid(0x1810)
    private val measurement = Ble.uuid(0x2A35)

    @Test fun framesWithAndWithoutTimeStamp() {
        Ble.on()
        val heard = ArrayList<Any>()
        val manager = BloodPressureManager.instance
        manager.connect(MAC, object : ConnectCallback2 {
            override fun responseServices(macAddress: String, services: List<BluetoothGattService>) = manager.subscribeIndications(object : IndicationCallback {
                override fun onIndicationSetUp() { heard += "ready" }
                override fun onMeasurement(result: BloodPressureResult) { heard += result }
            })
            override fun onBluetoothAlreadyConnected() {}
            override fun onBluetoothConnectCancel() { heard += "link lost" }
        })
        val gatt = Ble.link(MAC, Ble.service(service, measurement, Ble.uuid(0x2A08)))
        Drive.waitFor { heard.takeIf { it.isNotEmpty() } }
        val stamp = intArrayOf(0xEA, 0x07, 12, 14, 9, 30, 0)
        Ble.send(gatt, service, measurement, 0x00, 118, 0, 76, 0, 90, 0)
        Ble.send(gatt, service, measurement, 0x04, 120, 0, 80, 0, 93, 0, 72, 0)
        Ble.send(gatt, service, measurement, 0x06, 135, 0, 85, 0, 101, 0, *stamp, 66, 0)
        Ble.send(gatt, service, measurement, 0x03, 16, 0, 11, 0, 13, 0, *stamp)
        Drive.waitFor { heard.takeIf { it.size == 5 } }
        assertEquals(listOf("ready", BloodPressureResult(118, 76, 90, 0, "mmHg"), BloodPressureResult(120, 80, 93, 72, "mmHg"),
            BloodPressureResult(135, 85, 101, 66, "mmHg"), BloodPressureResult(16, 11, 13, 0, "kPa")), heard)
    }

    @Test fun aFailedLinkOffersARetry() {
        Ble.on()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("activity-to://ecw-sid-530")).putExtra("nextLink", "qn190")
        val screen = Robolectric.buildActivity(OmronConnectActivity::class.java, intent).setup().get()
        Ble.advertise(MAC2, 0x1810)
        // The monitor links but will not indicate its measurements.
        Ble.link(MAC2, Ble.service(service, measurement, Ble.uuid(0x2A08)), notify = false)
        runCatching { Drive.waitFor { screen.findViewById<View>(R.id.btn_retry).takeIf { it.visibility == View.VISIBLE } } }
        assertEquals(screen.getString(R.string.bp_connect_fail), screen.findViewById<TextView>(R.id.tv_bp_state).text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btn_retry).visibility)
    }

    companion object { const val MAC = "00:11:22:33:44:99"; const val MAC2 = "00:11:22:33:44:AA" }
}
