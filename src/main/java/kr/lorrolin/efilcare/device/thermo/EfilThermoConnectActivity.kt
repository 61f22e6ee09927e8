/*
 * Drives a screen that finds and connects a Bluetooth LE thermometer. It checks that GPS location
 * is on, scans through EfilBLEManager's efilThermo, and puts each responding MAC address into
 * ThermoDeviceAdapter. It connects to one address when connectDevice is called. A repeating Timer
 * animates four center images, and a 60-second delayed task switches to a "not found" view if no
 * device has answered. Each way out sets a result intent with an "isConnected" extra; a successful
 * connection also saves the MAC in Preferences and passes on the incoming "nextLink" extra.
 */
package kr.lorrolin.efilcare.device.thermo

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattService
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.polidea.rxandroidble2.RxBleDevice

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_efil_thermo_connect.*

import kr.lorrolin.efil.efilble.common.DeviceConnectCallback
import kr.lorrolin.efil.efilble.common.DeviceScanCallback
import kr.lorrolin.efil.efilble.device.EfilBLEManager
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.config.Preferences
import kr.lorrolin.efilcare.dialog.ConfirmDialog
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.util.DelayedTask
import kr.lorrolin.efilcare.util.ProgressDialogHelper
import kr.lorrolin.efilcare.util.ToastUtils

class EfilThermoConnectActivity : BaseActivity<ThermoView, ThermoPresenter>(), ThermoView {

    private lateinit var listAdapter: ThermoDeviceAdapter
    override val layoutResId: Int = R.layout.activity_efil_thermo_connect

    /**
     * Each startBlinkTimer call assigns a new Timer here, and stopBlinking, the scan timeout and
     * onDestroy cancel whichever one is current. initViews assigns it before any of those can run.
     */
    private lateinit var timer: Timer
    /**
     * Only touched on the UI thread. Values 0 to 3 each reveal one image, and 4 hides them all.
     * With a 500 ms period, images 02 to 05 appear at 0, 500, 1000 and 1500 ms, all hide at 2000
     * ms, and the 2.5-second cycle repeats.
     */
    private var tick: Int = 0
    /**
     * Set by the first scan response and never cleared here, so later timeouts only show "not
     * found" if no device has ever answered.
     */
    private var deviceFound = false

    private val self = this
    override val presenter = ThermoPresenter(self)
    override val view = self

    override fun initViews(bundle: Bundle?) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.btn_right)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        listAdapter = ThermoDeviceAdapter(self)
        device_list.adapter = listAdapter
        // Both start before the GPS check, so the 60-second countdown keeps running while the
        // location dialog or settings screen is open.
        startScanTimeout()
        startBlinkTimer()

        val lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Scanning is only started once the GPS provider is on. Otherwise the dialog either opens
        // location settings (request 14, handled in onActivityResult) or finishes the screen.
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER))
            ConfirmDialog(presenter.disposables, this, true, false,
                    getString(R.string.bluetooth_gps_required),
                    {
                        @Suppress("DEPRECATION")
                        startActivityForResult(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 14)
                    },
                    {finish()}
            )
        else
            startScan()

        // Brings back the list hidden by the timeout and arms a new 60-second timeout through
        // showDeviceList before scanning again.
        bluetooth_retry_btn.setOnClickListener {
            showDeviceList()
            startScan()
            startBlinkTimer()
        }
    }

    override fun onResume() {
        super.onResume()
        Analytics.logScreenView(this, getString(R.string.analytics_screen_sidemenu_device_efilthermo))
    }

    // Reveals the four center images one by one every 500 ms, then starts over
    private fun startBlinkTimer() {
        hideCenterImages()
        var task: TimerTask = object : TimerTask() {
            override fun run() {
                // TimerTask.run executes on the timer's own thread, so the view changes and tick
                // updates are posted to the UI thread.
                runOnUiThread {
                    when (tick) {
                        0 -> {
                            center_img_02.visibility = View.VISIBLE
                        }
                        1 -> {
                            center_img_03.visibility = View.VISIBLE
                        }
                        2 -> {
                            center_img_04.visibility = View.VISIBLE
                        }
                        3 -> {
                            center_img_05.visibility = View.VISIBLE
                        }
                        else -> {
                            hideCenterImages()
                            // Set to -1 so the increment below restarts the cycle at 0.
                            tick = -1
                        }
                    }
                    ++tick
                }
            }
        }
        // A daemon timer thread does not keep the process alive.
        timer = Timer(true)

        timer.schedule(task, 0, 500)
    }

    /**
     * A cancelled Timer cannot be scheduled again, which is why startBlinkTimer builds a new one
     * each time.
     */
    private fun stopBlinking() = timer.cancel()

    private fun hideCenterImages() {
        center_img_02.visibility = View.GONE
        center_img_03.visibility = View.GONE
        center_img_04.visibility = View.GONE
        center_img_05.visibility = View.GONE
    }

    override fun onBackPressed() {
        val intent = Intent(this, EfilThermoConnectActivity::class.java)
        intent.putExtra("isConnected", false)
        // The intent only carries the result extras back to the caller; its target class is not
        // started.
        setResult(RESULT_CANCELED, intent)
        super.onBackPressed()
    }


    override fun onDestroy() {
        super.onDestroy()
        val deviceManager = EfilBLEManager.getInstance()
        // Stops the scan so scan callbacks stop arriving after the screen is gone.
        deviceManager.efilThermo?.stopScanning()
        timer.cancel()
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            14 -> {
                val lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // Rechecks the provider, because the user may come back from settings without
                // turning GPS on.
                if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    startScan()
                } else {
                    val msg = getString(R.string.bluetooth_gps_required)
                    ToastUtils.showToast(this, msg)
                    finish()
                }
            }
        }

    }

    // Shows the "not found" state if no device answered within 60 seconds
    fun startScanTimeout() {
        // Stored in presenter.disposables so the pending task can be disposed together with the
        // presenter's other work.
        presenter.disposables.add(DelayedTask.postDelayed(60_000) {
            if (!deviceFound) {
                runOnUiThread {
                    tv_searching_device.visibility = View.GONE
                    device_list_layout.visibility = View.GONE
                    device_not_found.visibility = View.VISIBLE
                    // Shows all four images at once as a still picture; the blink timer is
                    // cancelled just below.
                    center_img_02.visibility = View.VISIBLE
                    center_img_03.visibility = View.VISIBLE
                    center_img_04.visibility = View.VISIBLE
                    center_img_05.visibility = View.VISIBLE

                    EfilBLEManager.getInstance().efilThermo?.stopScanning()
                    timer.cancel()
                }
            }
        })
    }

    fun showDeviceList() {
        device_not_found.visibility = View.GONE
        device_list_layout.visibility = View.VISIBLE
        startScanTimeout()
    }

    fun startScan() {
        // An empty string means no address has been saved. A saved MAC is listed before any scan
        // result, so the known device appears immediately.
        val address = Preferences.get("KeyDeviceTemperatureMacAddress", "")
        if(address != "" && !listAdapter.macAddresses.contains(address)) listAdapter.macAddresses.add(address)
        tv_searching_device.visibility = View.VISIBLE
        val deviceManager = EfilBLEManager.getInstance()
        deviceManager.efilThermo?.scanDevice(object : DeviceScanCallback {
            override fun locationDisabled() { }
            // Turns the adapter on directly instead of asking the user.
            override fun bluetoothDisabled() { BluetoothAdapter.getDefaultAdapter().enable() }
            override fun anotherError() {
                val msg = getString(R.string.device_scan_busy)
                ToastUtils.showToast(this@EfilThermoConnectActivity, msg)
                val intent = Intent(this@EfilThermoConnectActivity, EfilThermoConnectActivity::class.java)
                intent.putExtra("isConnected", false)
                setResult(RESULT_CANCELED, intent)
                finish()
            }
            override fun responseServices(rxBleDevice: RxBleDevice) {
                deviceFound = true
                // When the saved device answers, the adapter's searching flag is set and the list
                // redrawn.
                if (rxBleDevice.macAddress == Preferences.get("KeyDeviceTemperatureMacAddress", "")) {
                    listAdapter.searching = true
                    listAdapter.notifyDataSetChanged()
                }
                // Repeat responses from the same MAC do not add rows, so the list only grows with
                // new addresses.
                if (!listAdapter.macAddresses.contains(rxBleDevice.macAddress)) {
                    listAdapter.macAddresses.add(rxBleDevice.macAddress)
                    listAdapter.notifyDataSetChanged()
                }

            }
        })
    }

    fun connectDevice(mac: String) {
        // Stops the animation, then drops any current thermometer connection before connecting to
        // the chosen MAC.
        stopBlinking()
        EfilBLEManager.getInstance().efilThermo?.disconnectDevice()
        EfilBLEManager.getInstance().efilThermo?.connectDevice(mac, object : DeviceConnectCallback {
            override fun onBluetoothConnectCancel() {
                // Toast and dialog calls are skipped once the activity is destroyed, but the list
                // is still refreshed.
                if (!isDestroyed) {
                    ToastUtils.showToast(this@EfilThermoConnectActivity, getString(R.string.device_connect_fail))
                    ProgressDialogHelper.dismiss(this@EfilThermoConnectActivity)
                }
                listAdapter.notifyDataSetChanged()
            }

            override fun responseServices(macAddress: String, bluetoothGattServices: List<BluetoothGattService>) {
                // Saving the MAC lets the next startScan list this device first and set the
                // searching flag when it answers.
                Preferences.put("KeyDeviceTemperatureMacAddress", mac)
                ToastUtils.showToast(this@EfilThermoConnectActivity, getString(R.string.device_connect_complete))
                ProgressDialogHelper.dismiss(this@EfilThermoConnectActivity)
                val intent = Intent(this@EfilThermoConnectActivity, EfilThermoConnectActivity::class.java)
                intent.putExtra("isConnected", true)
                intent.putExtra("nextLink", getIntent().getStringExtra("nextLink"))
                setResult(RESULT_OK, intent)
                finish()
            }

            override fun onBluetoothDeviceWriteError() {

            }

            override fun onBluetoothAlreadyConnected() {
                // Sets an OK result and shows a toast but does not call finish, so the screen
                // stays open.
                ProgressDialogHelper.dismiss(this@EfilThermoConnectActivity)
                val intent = Intent(this@EfilThermoConnectActivity, EfilThermoConnectActivity::class.java)
                intent.putExtra("isConnected", true)
                intent.putExtra("nextLink", getIntent().getStringExtra("nextLink"))
                setResult(RESULT_OK, intent)
                ToastUtils.showToast(this@EfilThermoConnectActivity, getString(R.string.device_already_connected))
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow returns the same cancelled result as the back button.
            android.R.id.home -> {
                val intent = Intent(this, EfilThermoConnectActivity::class.java)
                intent.putExtra("isConnected", false)
                setResult(RESULT_CANCELED, intent)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)


    }
}
