/*
 * Found devices arrive as RxBleDevice, and failures split into adapter off, location off, or any
 * other Throwable.
 */
package app.ble.pressure.callback

import com.polidea.rxandroidble2.RxBleDevice

/** Results of BloodPressureManager.startScan: each new device once, or why the scan failed. */
interface ScanCallback {
    fun responseServices(device: RxBleDevice)
    fun bluetoothDisabled()
    fun locationDisabled()
    fun onError(throwable: Throwable)
}
