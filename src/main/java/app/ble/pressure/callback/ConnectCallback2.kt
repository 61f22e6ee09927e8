/*
 * Reports the outcome of a connection attempt: the services found for one address, an existing
 * link, or a cancelled attempt.
 */
package app.ble.pressure.callback

import android.bluetooth.BluetoothGattService

/** Results of BloodPressureManager.connect: the discovered services, or why the link ended. */
interface ConnectCallback2 {
    fun responseServices(macAddress: String, services: List<BluetoothGattService>)
    fun onBluetoothAlreadyConnected()
    fun onBluetoothConnectCancel()
}
