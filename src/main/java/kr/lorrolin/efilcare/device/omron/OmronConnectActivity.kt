/*
 * Drives one blood pressure reading over BLE through BloodPressureManager. initViews starts a
 * scan. The first device reported stops the scan and is connected. Indications are then
 * subscribed, either once its services arrive or when the link already exists, and the first
 * measurement ends the screen with its values. Bluetooth or location being off, a scan error or a
 * cancelled connect each show a state message with the retry button, and retry starts the scan
 * again. The activity is itself the scan, connect and indication callback, so the manager calls
 * back into it at every step.
 */
package kr.lorrolin.efilcare.device.omron

import android.bluetooth.BluetoothGattService
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.ble.pressure.BloodPressureManager
import app.ble.pressure.callback.ConnectCallback2
import app.ble.pressure.callback.IndicationCallback
import app.ble.pressure.callback.ScanCallback
import app.ble.pressure.model.BloodPressureResult
import com.polidea.rxandroidble2.RxBleDevice
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.base.BaseActivity

/**
 * Blood pressure screen behind activity-to://ecw-sid-530: scans for a monitor (service 0x1810), connects to the
 * first one found and returns its first reading (RESULT_OK with nextLink, valueSys, valueDia, valuePul);
 * back and cancel return the incoming cancelLink and cancelItemId.
 */
class OmronConnectActivity : BaseActivity<OmronView, OmronPresenter>(), OmronView, ScanCallback, ConnectCallback2, IndicationCallback {

    override val layoutResId: Int = R.layout.activity_omron_connect
    override val presenter: OmronPresenter = OmronPresenterImpl(this)
    override val view: OmronView = this

    /**
     * The manager comes from a shared instance, so onDestroy stops its scan instead of leaving it
     * running after this screen.
     */
    private val manager = BloodPressureManager.instance
    private lateinit var tvState: TextView
    private lateinit var btnRetry: View

    override fun initViews(savedInstanceState: Bundle?) {
        // The state text and retry button must be found before startScan runs, since showState
        // uses both.
        tvState = findViewById(R.id.tv_bp_state)
        btnRetry = findViewById(R.id.btn_retry)
        btnRetry.setOnClickListener { startScan() }
        findViewById<View>(R.id.btn_cancel).setOnClickListener { finishWithCancel() }
        startScan()
    }

    private fun startScan() {
        // Retry is hidden while a scan is running; only the failure callbacks show it again.
        showState(R.string.bp_scanning, false)
        // Devices reported by an earlier scan would be filtered out otherwise.
        manager.clearScanResults()
        manager.startScan(this)
    }

    private fun showState(resId: Int, canRetry: Boolean) {
        tvState.setText(resId)
        btnRetry.visibility = if (canRetry) View.VISIBLE else View.GONE
    }

    override fun responseServices(device: RxBleDevice) {
        // The scan stops before connecting, so only the first reported device is connected.
        manager.stopScan()
        showState(R.string.device_connecting, false)
        manager.connect(device.macAddress, this)
    }

    /**
     * Each failure below shows its own message and offers retry, which starts a new scan.
     */
    override fun bluetoothDisabled() = showState(R.string.bp_bluetooth_off, true)

    override fun locationDisabled() = showState(R.string.bp_location_off, true)

    override fun onError(throwable: Throwable) = showState(R.string.device_scan_busy, true)

    /**
     * Services found on the new link lead straight to subscribing for measurement indications.
     */
    override fun responseServices(macAddress: String, services: List<BluetoothGattService>) = manager.subscribeIndications(this)

    // The manager still holds the open link, so the indications can be set up on it.
    override fun onBluetoothAlreadyConnected() = manager.subscribeIndications(this)

    /**
     * A cancelled connect falls back to the retry state rather than ending the screen.
     */
    override fun onBluetoothConnectCancel() = showState(R.string.bp_connect_fail, true)

    /**
     * Once indications are set up, the screen waits for the monitor to send a reading, with no
     * retry offered.
     */
    override fun onIndicationSetUp() = showState(R.string.bp_measure_ready, false)

    override fun onMeasurement(result: BloodPressureResult) {
        // Readings go back as strings, and the caller's nextLink is passed through unchanged. Only
        // the first measurement is used, since the screen finishes right after.
        val data = Intent()
            .putExtra("nextLink", intent.getStringExtra("nextLink"))
            .putExtra("valueSys", result.high.toString())
            .putExtra("valueDia", result.low.toString())
            .putExtra("valuePul", result.heartRate.toString())
        setResult(RESULT_OK, data)
        finish()
    }

    private fun finishWithCancel() {
        // The caller's cancel extras are returned as they came; extras it did not send come back
        // as null.
        val data = Intent()
            .putExtra("cancelLink", intent.getStringExtra("cancelLink"))
            .putExtra("cancelItemId", intent.getStringExtra("cancelItemId"))
        setResult(RESULT_CANCELED, data)
        finish()
    }

    /**
     * Back reports the cancel result instead of simply closing.
     */
    override fun onBackPressed() = finishWithCancel()

    override fun onDestroy() {
        // The scan is stopped before super.onDestroy, so a cancel or back press during scanning
        // does not leave it running.
        manager.stopScan()
        super.onDestroy()
    }
}
