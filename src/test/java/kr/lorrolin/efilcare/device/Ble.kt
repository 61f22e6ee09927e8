package kr.lorrolin.efilcare.device

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.location.LocationManager
import android.os.SystemClock
import kr.lorrolin.efil.efilble.common.DeviceConnectCallback
import kr.lorrolin.efil.efilble.device.EfilBLEManager
import kr.lorrolin.efilcare.Drive
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/** Bluetooth LE at the lowest point Robolectric offers: advertisements, links and characteristic frames (../shared/notes/driving.md). */
object Ble {
    private val CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    val adapter: BluetoothAdapter get() = BluetoothAdapter.getDefaultAdapter()

    fun uuid(short: Int): UUID = UUID.fromString("0000%04x-0000-1000-8000-00805f9b34fb".format(short))

    /** A caller's link callback that tells [heard] "linked", "link lost" or "write error". */
    fun linking(heard: MutableList<String>) = object : DeviceConnectCallback {
        override fun responseServices(deviceMacAddress: String, gattServices: List<BluetoothGattService>) { heard += "linked" }
        override fun onBluetoothAlreadyConnected() {}
        override fun onBluetoothConnectCancel() { heard += "link lost" }
        override fun onBluetoothDeviceWriteError() { heard += "write error" }
    }

    /** Bluetooth and location on (and allowed), as a user has them to measure. */
    fun on() {
        // Each test's Application is a new process to the app; the thermometer cached by the last one holds its Bluetooth client.
        EfilBLEManager.getInstance().efilThermo = null
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(adapter).setEnabled(true)
        val lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
    }

    /** [mac], named [name], advertises the 16-bit [service] to every scan running (waits for one). */
    fun advertise(mac: String, service: Int, name: String? = null) {
        val bytes = byteArrayOf(3, 3, (service and 0xff).toByte(), (service shr 8).toByte())
        val device = adapter.getRemoteDevice(mac)
        shadowOf(device).setName(name)
        Drive.waitFor { (shadowOf(adapter.bluetoothLeScanner).scanCallbacks.size + shadowOf(adapter).leScanCallbacks.size > 0).takeIf { it } }
        val record = ReflectionHelpers.callStaticMethod<ScanRecord>(ScanRecord::class.java, "parseFromBytes", ReflectionHelpers.ClassParameter.from(ByteArray::class.java, bytes))
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.toList().forEach { cb: ScanCallback ->
            cb.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(device, record, -50, SystemClock.elapsedRealtimeNanos()))
        }
        shadowOf(adapter).leScanCallbacks.toList().forEach { it.onLeScan(device, -50, bytes) }
    }

    /** A service whose characteristics can be read, written and notify or indicate (each with its client configuration). */
    fun service(uuid: UUID, vararg chars: UUID) = BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        for (c in chars) addCharacteristic(BluetoothGattCharacteristic(c,
            BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY or BluetoothGattCharacteristic.PROPERTY_INDICATE,
            BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE).apply {
            value = byteArrayOf(0)
            addDescriptor(Configuration())
        })
    }

    /** A client configuration that keeps each value the app writes to it. */
    class Configuration : BluetoothGattDescriptor(CCC, PERMISSION_READ or PERMISSION_WRITE) {
        val written: MutableList<List<Byte>> = CopyOnWriteArrayList()
        override fun setValue(value: ByteArray?) = super.setValue(value).also { written += value!!.toList() }
    }

    /** Whether the app set [char] of [service] to indicate. */
    fun indicates(gatt: BluetoothGatt, service: UUID, char: UUID) =
        BluetoothGattDescriptor.ENABLE_INDICATION_VALUE.toList() in (gatt.getService(service).getCharacteristic(char).getDescriptor(CCC) as Configuration).written

    /** Answers the app's newest link to [mac] with [services] (whose characteristics notify unless [notify] is false). */
    fun link(mac: String, vararg services: BluetoothGattService, notify: Boolean = true): BluetoothGatt {
        val gatt = Drive.waitFor { shadowOf(adapter.getRemoteDevice(mac)).bluetoothGatts.lastOrNull() }
        for (s in services) {
            shadowOf(gatt).addDiscoverableService(s)
            if (notify) s.characteristics.forEach { shadowOf(gatt).allowCharacteristicNotification(it) }
        }
        shadowOf(gatt).notifyConnection(mac)
        return gatt
    }

    /** Lets the app's Bluetooth work (its own threads) and the main looper run for a second. */
    fun settle() = repeat(20) { Drive.waitFor { true }; Thread.sleep(50) }

    /** The device sends [bytes] on [char] of [service]. */
    fun send(gatt: BluetoothGatt, service: UUID, char: UUID, vararg bytes: Int) {
        val ch = Drive.waitFor { gatt.getService(service)?.getCharacteristic(char) }
        settle()
        ch.value = ByteArray(bytes.size) { bytes[it].toByte() }
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, ch)
        Drive.waitFor { true }
    }
}
