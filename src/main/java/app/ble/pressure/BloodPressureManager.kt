/*
 * Wraps RxAndroidBle to find, connect to and read blood pressure monitors over Bluetooth LE
 * through one lazily created shared instance. Calls must follow an order: init supplies the client
 * that startScan and connect use, and connect stores the connection and discovered services that
 * subscribeIndications later reads. Scan results, connection events and measurements reach the
 * caller's callback objects on the Android main thread, and small handler classes turn failures
 * into callback calls. Each incoming indication is decoded by parseMeasurement into a
 * BloodPressureResult. Building the instance also installs a process-wide RxJava error handler.
 */
package app.ble.pressure

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.content.Context
import android.os.ParcelUuid
import app.ble.pressure.callback.ConnectCallback2
import app.ble.pressure.callback.IndicationCallback
import app.ble.pressure.callback.ScanCallback
import app.ble.pressure.model.BloodPressureResult
import com.orhanobut.logger.Logger
import com.polidea.rxandroidble2.exceptions.BleAlreadyConnectedException
import com.polidea.rxandroidble2.exceptions.BleScanException
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.helpers.ValueInterpreter
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.exceptions.UndeliverableException
import java.util.UUID

class BloodPressureManager {
    companion object InstanceHolder {
        /**
         * UUID.fromString ignores case, so the upper-case measurement UUID below still equals the
         * lower-case form the stack reports.
         */
        private val bloodPressureService = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb")
        private val dateTimeCharacteristic = UUID.fromString("00002a08-0000-1000-8000-00805f9b34fb")
        private val bloodPressureMeasurement = UUID.fromString("00002A35-0000-1000-8000-00805f9b34fb")

        /**
         * Built on first read and then shared, so every caller sees the same client, connection
         * and scan cache.
         */
        val instance: BloodPressureManager by lazy { BloodPressureManager() }
    }

    init {
        // RxJavaPlugins.setErrorHandler is global to the process, so this replaces any handler set
        // elsewhere; it runs once, when the lazy instance is first built.
        RxJavaPlugins.setErrorHandler(RethrowingErrorHandler)
    }

    /**
     * Assigned only by init; a scan or connect before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRxBleClient: RxBleClient

    private var scanSubscription: Disposable? = null
    /**
     * Disposing this subscription is what ends the GATT link, which the indication error path
     * relies on.
     */
    private var connectSubscription: Disposable? = null
    /**
     * Kept so the indication error path can report the end of the link to whoever connected.
     */
    private var connectCallback: ConnectCallback2? = null

    //设备
    private var bleDevice: RxBleDevice? = null
    /**
     * Set inside the connection stream once the link is up and read by subscribeIndications; it is
     * not cleared when the link ends.
     */
    private var connection: RxBleConnection? = null
    /**
     * Last discovered service list, searched for descriptors to write when indications are
     * started.
     */
    private var services: List<BluetoothGattService>? = null

    /**
     * Survives between scans until clearScanResults, so a device seen in an earlier scan is not
     * reported again by a later one.
     */
    private val scanResults = mutableSetOf<ScanResult>()

    /**
     * 是否正在扫描
     * @return true 正在扫描
     */
    fun isScanning(): Boolean {
        return null != scanSubscription && !scanSubscription!!.isDisposed
    }

    /**
     * 停止扫描
     */
    fun stopScan() {
        // Disposing the subscription stops the underlying scan; with no scan running this does
        // nothing.
        if (null != scanSubscription && !scanSubscription!!.isDisposed) {
            scanSubscription!!.dispose()
        }
    }

    fun init(context: Context) {
        mRxBleClient = RxBleClient.create(context)
    }

    /**
     * 开始扫描
     * @param deviceScanCallback 扫描结果回调
     */
    fun startScan(deviceScanCallback: ScanCallback) {
        // A restart replaces the old subscription rather than running two scans.
        if (isScanning()) {
            // Stop scanning in case we're already scanning.
            stopScan()
        }
        val scanSettings = ScanSettings.Builder().build()
        val scanFilterBuilder = ScanFilter.Builder()
        scanFilterBuilder.setServiceUuid(ParcelUuid.fromString(bloodPressureService.toString()))
        val scanFilter = scanFilterBuilder.build()
        // Only advertisers listing the blood pressure service UUID pass the filter, with default
        // scan settings.
        val scanObservable = mRxBleClient.scanBleDevices(scanSettings, scanFilter)
        scanSubscription = scanObservable?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ scanResult ->
                    // Skip devices that have already been reported.
                    var device: ScanResult? = null
                    // Matching by MAC address means repeated advertisements from one device report
                    // it only once.
                    for (i in scanResults) {
                        if (i.bleDevice.macAddress == scanResult.bleDevice.macAddress) {
                            device = i
                            break
                        }
                    }
                    // Add new scan result
                    if (null == device) {
                        scanResults.add(scanResult)
                        deviceScanCallback.responseServices(scanResult.bleDevice)
                    }
                }, ScanErrorHandler(deviceScanCallback))
    }

    fun clearScanResults() {
        scanResults.clear()
    }

    /**
     * 连接GATT服务
     * @param macAddress mac address to connect
     * @param deviceConnectCallback connection callback [ConnectCallback2]
     */
    fun connect(macAddress: String, deviceConnectCallback: ConnectCallback2) {
        // getBleDevice only builds a device handle from the address; nothing connects until the
        // subscription below.
        bleDevice = mRxBleClient.getBleDevice(macAddress)
        connectCallback = deviceConnectCallback
        // autoConnect is false, and flatMapSingle runs service discovery for the connection once
        // it is established.
        connectSubscription = bleDevice?.establishConnection(false)
                ?.flatMapSingle { rxBleConnection ->
                    connection = rxBleConnection
                    return@flatMapSingle rxBleConnection.discoverServices()
                }
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ rxBleDeviceServices ->
                    //获取到设备的服务
                    //保存下来,开启指示时会用到
                    services = rxBleDeviceServices.bluetoothGattServices
                    // Services are stored before this call, so a subscribeIndications made from
                    // inside responseServices finds them.
                    deviceConnectCallback.responseServices(macAddress, rxBleDeviceServices.bluetoothGattServices)
                }, ConnectErrorHandler(deviceConnectCallback))
    }

    /**
     * 开启血压值指示
     * @param pressureIndicationCallback 血压数据callback [IndicationCallback]
     */
    fun subscribeIndications(pressureIndicationCallback: IndicationCallback) {
        //开启Indications
        // Listen for measurement indications.
        connection?.setupIndication(bloodPressureMeasurement)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.doOnNext(IndicationStarter(pressureIndicationCallback))
                ?.flatMap(IndicationPassThrough)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ bytes ->
                    //血压值数据回调
                    pressureIndicationCallback.onMeasurement(parseMeasurement(bytes))
                }) { t ->
                    //异常
                    connectSubscription?.dispose()
                    // Disposing drops the connection's own error, so the link's end is told here.
                    connectCallback?.onBluetoothConnectCancel()
                }


        //使能
        services?.forEach {
            // Writes the enable-indication value to every descriptor of the date-time
            // characteristic in the blood pressure service; each write is its own subscription,
            // write errors are only printed, and the writes start right after the indication setup
            // is subscribed, without waiting for it.
            if (it.uuid == bloodPressureService) {
                it.characteristics.forEach {
                    if (it.uuid == dateTimeCharacteristic) {
                        it.descriptors.forEach {
                            connection?.writeDescriptor(it, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)?.subscribe({ }, { it.printStackTrace() })
                        }
                    }
                }
            }

        }

    }

    /**
     * 该设备是否配对过
     * @param macAddress mac address
     * @return true if is bonded
     */
    fun isBonded(macAddress: String): Boolean {
        // Compares addresses case-insensitively and logs every bonded device's name and address;
        // the loop goes on past a match, so the whole bonded set is always logged.
        val isBonded = BluetoothAdapter.getDefaultAdapter().bondedDevices.let { devices ->
            var isBonded = false
            devices.forEach {
                Logger.i("name: %s\naddress: %s", it.name, it.address)
                if (it.address.equals(macAddress, true)) {
                    isBonded = true
                }
            }
            isBonded
        }
        return isBonded
    }

    /**
     * 解析血压数据
     * @param bytes 血压数据字节数组
     * @return [BloodPressureResult]
     */
    private fun parseMeasurement(bytes: ByteArray): BloodPressureResult {
        // 抽取 flag byte
        // Get bpm flags.
        val flag = ValueInterpreter.getIntValue(bytes, BluetoothGattCharacteristic.FORMAT_UINT8, 0)
        // toBinaryString drops leading zeros, so its last character is flag bit 0, and a flag of 0
        // gives "0".
        val flagString = Integer.toBinaryString(flag)
        var high = 0
        var low = 0
        var medium = 0
        var heartRate = 0
        var unit = ""
        // i counts down from the string length and position i-1 holds bit (length - i): i ==
        // length reads bit 0, length-1 bit 1, length-2 bit 2. Bits above the highest set bit are
        // never visited, which changes nothing since they are zero.
        var i = flagString.length

        // Walk the flag bits from the lowest one upwards.
        while (i > 0) {
            when (i) {
                //解析血压单位
                flagString.length -> {
                    val fl = flagString.substring(i - 1, i)

                    unit = when (fl) {
                        "0" -> "mmHg"
                        else -> "kPa"
                    }
                    // The three pressure values are SFLOATs at offsets 1, 3 and 5, in the order
                    // high, low, medium, truncated to Int whatever the unit.
                    high = ValueInterpreter.getFloatValue(bytes, BluetoothGattCharacteristic.FORMAT_SFLOAT, 1).toInt()
                    low = ValueInterpreter.getFloatValue(bytes, BluetoothGattCharacteristic.FORMAT_SFLOAT, 3).toInt()
                    medium = ValueInterpreter.getFloatValue(bytes, BluetoothGattCharacteristic.FORMAT_SFLOAT, 5).toInt()
                }
                // The time stamp bit is read, but neither branch acts on it.
                flagString.length - 1 -> {
                    //解析时间戳检测
                    val sw1 = flagString.substring(i - 1, i)
                    when (sw1) {
                        "1" -> {
                        }
                        else -> {
                        }
                    }
                }
                flagString.length - 2 -> {
                    //解析脉率
                    val fl = flagString.substring(i - 1, i)

                    // Example: flag 0x06 gives "110"; i=3 reads bit 0 as "0", so mmHg; i=2 sees
                    // the time stamp bit; i=1 sees the pulse bit "1", and since flag and 2 is
                    // nonzero the pulse is read at offset 14 rather than 7.
                    when (fl) {
                        // The pulse follows the time stamp (7 bytes) when flag bit 1 says there is one.
                        "1" -> heartRate = ValueInterpreter.getFloatValue(bytes, BluetoothGattCharacteristic.FORMAT_SFLOAT, if (flag and 2 != 0) 14 else 7).toInt()
                        else -> {
                        }
                    }
                }
                // Bits 3 and 4 are read here and below with no effect on the result.
                flagString.length - 3 -> {
                    val dd = flagString.substring(i - 1, i)
                    when (dd) {
                        "1" -> {
                        }
                        else -> {
                        }
                    }
                }
                flagString.length - 4 -> {
                    val fl = flagString.substring(i - 1, i)

                    when (fl) {
                        "1" -> {
                        }
                        else -> {
                        }
                    }
                }
            }
            i--
        }

        // heartRate stays 0 when the pulse bit is clear.
        return BloodPressureResult(high, low, medium, heartRate, unit)
    }

    /**
     * 扫描错误处理器
     * @param callback 回调 [ScanCallback]
     */
    internal class ScanErrorHandler(private val callback: ScanCallback) : Consumer<Throwable> {

        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            // Scan reasons other than 1 and 4, and errors that are not BleScanException, all go to
            // onError.
            if (throwable is BleScanException) {
                // Scan failure reason codes
                when (throwable.reason) {
                    1 ->
                        //蓝牙未开启
                        callback.bluetoothDisabled()
                    4 ->
                        //定位功能未开启
                        callback.locationDisabled()
                    else ->
                        callback.onError(throwable)

                }
            } else {
                callback.onError(throwable)
            }
        }
    }

    /**
     * 连接错误处理器
     * @param callback 回调 [ConnectCallback2]
     */
    internal class ConnectErrorHandler(private val callback: ConnectCallback2) : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            // Every other error, an ordinary disconnect included, is reported as a cancelled
            // connection.
            if (throwable is BleAlreadyConnectedException) {
                callback.onBluetoothAlreadyConnected()
            } else {
                callback.onBluetoothConnectCancel()
            }
        }
    }

    /**
     * Swallows UndeliverableException, which RxJava raises for errors it could not hand to a
     * subscriber that was already disposed, and rethrows everything else so it reaches the
     * thread's uncaught-exception handler.
     */
    internal object RethrowingErrorHandler : Consumer<Throwable> {

        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            if (throwable !is UndeliverableException) {
                throw throwable
            }
        }
    }

    /**
     * Runs through doOnNext when setupIndication emits its inner observable, that is once
     * indications are set up and before any value arrives.
     */
    internal class IndicationStarter(private val callback: IndicationCallback) : Consumer<Observable<ByteArray>> {
        @Throws(Exception::class)
        override fun accept(notificationObservable: Observable<ByteArray>) {
            callback.onIndicationSetUp()
        }
    }

    /**
     * Identity mapping; passed to flatMap it flattens the nested observable so the subscriber
     * receives each indication's bytes.
     */
    internal object IndicationPassThrough : Function<Observable<ByteArray>, Observable<ByteArray>> {
        @Throws(Exception::class)
        override fun apply(bytesObservable: Observable<ByteArray>): Observable<ByteArray> = bytesObservable
    }
}
