/*
 * Adapts the scale SDK's ConnectionCallback to nullable lambdas that a caller can set or swap at
 * any time. Each override passes its arguments on unchanged, and an event whose handler is null is
 * dropped.
 */
package app.scale.callback

import android.bluetooth.BluetoothDevice
import device.scale.sdk.ScaleDevice
import device.scale.sdk.listener.ConnectionCallback

/** Scale link events forwarded to settable handlers. */
class ConnectCallback2 : ConnectionCallback {
    var onConnected: ((ScaleDevice, BluetoothDevice) -> Unit)? = null
    var onDisconnected: ((ScaleDevice, BluetoothDevice) -> Unit)? = null
    var onMeasureDone: ((ScaleDevice) -> Unit)? = null

    override fun onConnected(scale: ScaleDevice, device: BluetoothDevice) {
        onConnected?.invoke(scale, device)
    }

    override fun onDisconnected(scale: ScaleDevice, device: BluetoothDevice) {
        onDisconnected?.invoke(scale, device)
    }

    override fun onMeasureDone(scale: ScaleDevice) {
        onMeasureDone?.invoke(scale)
    }

    /**
     * Nulls all three handlers, so any later event is ignored until new handlers are set.
     */
    fun clear() {
        onConnected = null
        onDisconnected = null
        onMeasureDone = null
    }
}
