/*
 * Finds, connects to and talks with a BLE thermometer that advertises the standard Health
 * Thermometer service, using an RxAndroidBle client. A caller scans with scanDevice, or with
 * scanDeviceAndConnect, which connects to the first match and gives up after five seconds.
 * connectDevice then opens the link, stores the RxBleConnection and caches the discovered GATT
 * services, and the read and notification methods do nothing until that link field is set.
 * Temperature arrives as notifications holding an IEEE-11073 float, while a custom status
 * characteristic is read or notified and its low bits become a human-mode flag and a disconnect
 * signal. Scan, connection, connection-state and notification streams are held as Disposables in
 * shared fields, and results reach caller-supplied callbacks on the Android main thread.
 */
package kr.lorrolin.efil.efilble.thermo;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.ParcelUuid;

import com.orhanobut.logger.Logger;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.RxBleDeviceServices;
import com.polidea.rxandroidble2.exceptions.BleAlreadyConnectedException;
import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.polidea.rxandroidble2.helpers.ValueInterpreter;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.StringCompanionObject;

import kr.lorrolin.efil.efilble.R;
import kr.lorrolin.efil.efilble.common.DeviceConnectCallback;
import kr.lorrolin.efil.efilble.common.DeviceConnectStateCallback;
import kr.lorrolin.efil.efilble.common.DeviceScanCallback;

/**
 * Holds one current device, link, service list and set of subscriptions at a time; a new scan or
 * connect call overwrites the fields the previous call set.
 */
public final class EfilThermo {

    /**
     * Static access point for the UUID constants below; the marker constructor only exists so this
     * class can create the single instance.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Standard Bluetooth Health Thermometer service (0x1809). Both scan methods filter
     * advertisements on it, and startThermoNotification looks it up among the cached services.
     */
    private static final UUID UUID_HEALTH_THERMOMETER = UUID.fromString("00001809-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Temperature Measurement characteristic (0x2A1C); its value starts with a flags
     * byte, followed by the temperature as an IEEE-11073 32-bit float.
     */
    private static final UUID UUID_TEMPERATURE_MEASUREMENT = UUID.fromString("00002a1c-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Client Characteristic Configuration descriptor (0x2902). It is exposed through the
     * Companion getter, while the notification methods write to every descriptor of the chosen
     * characteristic instead of looking this one up.
     */
    private static final UUID UUID_TEMPERATURE_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Standard Battery service (0x180F).
     */
    private static final UUID UUID_BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Battery Level characteristic (0x2A19), one unsigned byte read by getBetteryLevel.
     */
    private static final UUID UUID_BATTERY_VALUE = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    /**
     * Vendor-specific service that startCustomNotification finds among the cached services to
     * reach the descriptors of UUID_CUSTOM_MEASUREMENT.
     */
    private static final UUID UUID_CUSTOM_SERVICE = UUID.fromString("0bd51666-e7cb-469b-8e4d-2742f1ba77cc");
    /**
     * Status characteristic read by getIsHumanMode and subscribed to by startCustomNotification;
     * both decode its low four bits the same way.
     */
    private static final UUID UUID_CUSTOM_MEASUREMENT = UUID.fromString("f36f68d2-7a18-11e6-8b77-86f30ca893d3");

    /**
     * Used here only to load the permission error text when a scan fails with reason 3; when it is
     * null, that log line is empty.
     */
    private Context appContext;
    private RxBleClient rxBleClient;
    /**
     * Set by connectDevice and read by setConnectionStateCallback, so the state callback has to be
     * attached after a connect call has chosen the device.
     */
    private RxBleDevice device;
    /**
     * Services from the last successful discovery. It stays null until then, and in that case the
     * notification methods skip their descriptor writes.
     */
    private List<? extends BluetoothGattService> mBluetoothGattServices;
    /**
     * Set each time establishConnection emits a link. disconnectDevice does not clear it, so
     * isConnectedDevice pairs it with the disposed state of connectSubscription.
     */
    private RxBleConnection rxBleConnection;

    private Disposable scanSubscription;
    /**
     * The link stays open only while this subscription is live. disconnectDevice and both
     * notification error handlers dispose it, and that closes the connection.
     */
    private Disposable connectSubscription;
    /**
     * The subscription disposes itself at the first DISCONNECTED state or error, so it covers a
     * single connect-disconnect cycle.
     */
    private Disposable connectionStateSubscription;
    /**
     * Replaced by each startThermoNotification call, and set to null when there was no link to
     * subscribe on.
     */
    private Disposable temperatureSubscription;
    /**
     * Replaced by each startCustomNotification call, and set to null when there was no link to
     * subscribe on.
     */
    private Disposable thermoModeSubscription;

    /**
     * Last callback passed to connectDevice. The stream callbacks use the captured parameter, so
     * this copy only serves the getter.
     */
    private DeviceConnectCallback mDeviceConnectCallback;

    /**
     * Apart from storing its arguments, each construction replaces RxJava's process-wide error
     * handler. The handler therefore applies to every RxJava stream in the app, not just this
     * instance's streams.
     */
    public EfilThermo(Context context, RxBleClient rxBleClient) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(rxBleClient, "rxBleClient");
        appContext = context;
        this.rxBleClient = rxBleClient;

        // RxJava routes errors that no subscriber can receive to this handler; errors raised after
        // their stream was disposed arrive wrapped in UndeliverableException.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                // Undeliverable errors are swallowed, everything else is rethrown unchanged
                if (!(it instanceof UndeliverableException)) {
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    // rethrowUnchecked never returns. The throw keyword only satisfies the
                    // compiler, and the original throwable leaves the handler as is, even when it
                    // is a checked exception.
                    throw rethrowUnchecked(it);
                }
            }
        });
    }

    /**
     * T is erased, so the cast is never checked at run time, and any Throwable is thrown without
     * being declared or wrapped. The RuntimeException return type only lets callers write throw in
     * front of the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Connects directly to the given address, stores the link, discovers its services, caches them
     * and hands them to responseServices on the main thread. An already-connected error is
     * reported as onBluetoothAlreadyConnected, and every other error as onBluetoothConnectCancel.
     * Any earlier connect subscription is overwritten here without being disposed;
     * scanDeviceAndConnect calls disconnectDevice before reaching this method.
     */
    public final void connectDevice(final String macAddress, final DeviceConnectCallback deviceConnectCallback) {
        Intrinsics.checkParameterIsNotNull(macAddress, "macAddress");
        Intrinsics.checkParameterIsNotNull(deviceConnectCallback, "deviceConnectCallback");
        // When this device is already connected, the open link stays the one disconnectDevice closes.
        final Disposable previousSubscription = connectSubscription;
        // device is replaced before the link is up, so a later setConnectionStateCallback observes
        // the new address even if this connect then fails.
        device = rxBleClient.getBleDevice(macAddress);
        mDeviceConnectCallback = deviceConnectCallback;
        Disposable disposable = null;
        if (device != null) {
            Observable rxBleConnectionObs = null;
            Observable rxBleDeviceServicesObs;
            Observable observerOn;
            // With autoConnect false the library makes a direct connection attempt. The returned
            // stream, and the link with it, stays open until the subscription is disposed or the
            // link fails.
            rxBleConnectionObs = device.establishConnection(false);
            if (rxBleConnectionObs != null) {
                rxBleDeviceServicesObs = rxBleConnectionObs
                        .flatMapSingle(new Function<RxBleConnection, Single<RxBleDeviceServices>>() {
                            public Single<RxBleDeviceServices> apply(RxBleConnection rxBleConnection) {
                                Intrinsics.checkParameterIsNotNull(rxBleConnection, "rxBleConnection");
                                // Stored as soon as the link exists, before discovery finishes, so
                                // the read methods can already use it during discovery.
                                setRxBleConnection(rxBleConnection);
                                return rxBleConnection.discoverServices();
                            }
                        });
                if (rxBleDeviceServicesObs != null) {
                    // The callbacks below run on the main thread. When this method is itself
                    // called on the main thread, they also run only after it has returned.
                    observerOn = rxBleDeviceServicesObs.observeOn(AndroidSchedulers.mainThread());
                    if (observerOn != null) {
                        disposable = observerOn
                                .subscribe(new Consumer<RxBleDeviceServices>() {
                                               @Override
                                               public final void accept(RxBleDeviceServices rxBleDeviceServices) {
                                                   // A successful discovery ends any scan still
                                                   // running. This matters for scanDevice, which has no
                                                   // timeout of its own.
                                                   stopScanning();
                                                   EfilThermo efilthermo = EfilThermo.this;
                                                   Intrinsics.checkExpressionValueIsNotNull(rxBleDeviceServices, "rxBleDeviceServices");
                                                   // Cached for startThermoNotification and
                                                   // startCustomNotification, which search it for the
                                                   // descriptors they write.
                                                   efilthermo.setMBluetoothGattServices(rxBleDeviceServices.getBluetoothGattServices());
                                                   deviceConnectCallback.responseServices(macAddress, rxBleDeviceServices.getBluetoothGattServices());
                                               }
                                           },
                                        new Consumer<Throwable>() {
                                            @Override
                                            public final void accept(Throwable throwable) {
                                                throwable.printStackTrace();
                                                // After any error the subscription is disposed.
                                                // connectSubscription then still holds it, so
                                                // isConnectedDevice returns false.
                                                if (throwable instanceof BleAlreadyConnectedException) {
                                                    // This callback is posted to the main thread. On a
                                                    // main-thread call it therefore runs after the
                                                    // assignment at the end of this method, and it
                                                    // overwrites the failed subscription with the saved
                                                    // one, which may be null.
                                                    connectSubscription = previousSubscription;
                                                    deviceConnectCallback.onBluetoothAlreadyConnected();
                                                } else {
                                                    deviceConnectCallback.onBluetoothConnectCancel();
                                                }
                                            }
                                        });
                    }
                }
            }

        }
        // If any step above produced null, this stores null, and isConnectedDevice then returns
        // false.
        connectSubscription = disposable;
    }

    /**
     * Does nothing when no subscription exists or it is already disposed. The field keeps the
     * disposed object, and that is how isConnectedDevice learns the link is gone.
     */
    public final void disconnectDevice() {
        if (connectSubscription != null && connectSubscription != null && !connectSubscription.isDisposed()) {
            if (connectSubscription != null) {
                connectSubscription.dispose();
            }
        }
    }

    public final Context getAppContext() {
        return appContext;
    }

    /**
     * Reads the Battery Level characteristic once over the stored link on the io scheduler, and
     * passes the first byte, read as unsigned, to onResponse on the main thread. With no link, or
     * on a read error that is only printed, onResponse is never called. The Disposable is dropped,
     * so the read cannot be cancelled from here.
     */
    public final void getBetteryLevel(final Function1<? super Integer, Unit> onResponse) {
        Intrinsics.checkParameterIsNotNull(onResponse, "onResponse");
        if (rxBleConnection != null) {
            Single readBetteryObs = rxBleConnection.readCharacteristic(UUID_BATTERY_VALUE);
            if (readBetteryObs != null) {
                Single tempSub = readBetteryObs.subscribeOn(Schedulers.io());
                if (tempSub != null) {
                    Single disposable = tempSub.observeOn(AndroidSchedulers.mainThread());
                    if (disposable != null) {
                        disposable.subscribe(new Consumer<byte[]>() {
                            public final void accept(byte[] it) {
                                if ((!(it == null || (((byte[]) it).length) == 0)) != false) {
                                    byte[] bytes = it;
                                    StringBuilder resultStr = new StringBuilder(bytes.length);
                                    byte[] values = it;
                                    int count = values.length;
                                    for (int index = 0; index < count; ++index) {
                                        byte bytez = values[index];
                                        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                                        String format = "%02X ";
                                        Object[] formatArgs = new Object[]{Byte.valueOf(bytez)};
                                        String formatted = String.format(format, Arrays.copyOf(formatArgs, formatArgs.length));
                                        Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(format, *args)");
                                        resultStr.append(formatted);
                                    }
                                }
                                // 17 is the library's unsigned 8-bit format, as the check message
                                // below names it, read at offset 0. For example, {0x64} gives 100
                                // and {0xFF} gives 255, not -1.
                                Integer batteryValue = ValueInterpreter.getIntValue(it, 17, 0);
                                // This throws if the interpreter returned null, so onResponse
                                // never receives a missing value.
                                Intrinsics.checkExpressionValueIsNotNull(batteryValue, "ValueInterpreter.getIntV\u2026erpreter.FORMAT_UINT8, 0)");
                                int battery = batteryValue.intValue();
                                onResponse.invoke(battery);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                    }
                }
            }
        }
    }

    public final Disposable getConnectSubscription() {
        return connectSubscription;
    }

    public final Disposable getConnectionStateSubscription() {
        return connectionStateSubscription;
    }

    public final RxBleDevice getDevice() {
        return device;
    }

    /**
     * Reads the custom status characteristic once and passes true to onResponse when bit 1 of the
     * decoded status is clear. Threading, the no-link case and error handling are the same as in
     * getBetteryLevel.
     */
    public final void getIsHumanMode(final Function1<? super Boolean, Unit> onResponse) {
        Intrinsics.checkParameterIsNotNull(onResponse, "onResponse");
        if (rxBleConnection != null) {
            Single readCharacteristicObs = rxBleConnection.readCharacteristic(UUID_CUSTOM_MEASUREMENT);
            if (readCharacteristicObs != null) {
                Single tempSub = readCharacteristicObs.subscribeOn(Schedulers.io());
                if (tempSub != null) {
                    Single disposable = tempSub.observeOn(AndroidSchedulers.mainThread());
                    if (disposable != null) {
                        disposable.subscribe(new Consumer<byte[]>() {
                            public final void accept(byte[] it) {
                                StringBuilder resultStr = new StringBuilder(it.length);
                                if ((!(it == null || (((byte[]) it).length) == 0)) != false) {
                                    byte[] values = it;
                                    int count = values.length;

                                    for (int index = 0; index < count; ++index) {
                                        byte bytes = values[index];
                                        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                                        // Two lower-case hex digits per byte with no separator, so
                                        // {0x01, 0x0A} becomes "010a".
                                        String format = "%02x";
                                        Object[] formatArgs = new Object[]{Byte.valueOf(bytes)};
                                        String formatted = String.format(format, Arrays.copyOf(formatArgs, formatArgs.length));
                                        Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(format, *args)");
                                        resultStr.append(formatted);
                                    }
                                }

                                String results = resultStr.toString();
                                // Parsing the text as hex turns the bytes back into one big-endian
                                // number: "010a" gives 266 (0x10A), so all four tested bits come
                                // from the low nibble of the last byte. An empty value gives an
                                // empty string, parseInt throws, and onResponse is not called. The
                                // same happens once the number exceeds 0x7FFFFFFF, for example
                                // four bytes starting at 0x80 or above.
                                int result = Integer.parseInt(results, 16);
                                boolean[] statusBits = new boolean[4];

                                // Fills statusBits from bit 3 down to bit 0; a bit counts as set
                                // when masking leaves a nonzero value. For 266, whose low nibble
                                // is 1010, bits 1 and 3 are set and bits 0 and 2 are clear.
                                for (int bit = 3; 0 <= bit; --bit) {
                                    int mask = 1 << bit;
                                    int masked = mask & result;
                                    boolean isSet;

                                    if (1 <= masked) {
                                        isSet = true;
                                    } else {
                                        isSet = false;
                                    }

                                    statusBits[bit] = isSet;
                                }

                                // bit 1 cleared means human mode
                                if (!statusBits[1]) {
                                    // Only bit 1 decides the answer here: a status byte of 0x00 or
                                    // 0x08 reports true, and 0x02 or 0x0A reports false.
                                    onResponse.invoke(true);
                                } else {
                                    onResponse.invoke(false);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Returns the cached discovery result, or null before the first successful discovery; the cast
     * to the exact element type is unchecked.
     */
    public final List<BluetoothGattService> getMBluetoothGattServices() {
        return (List<BluetoothGattService>) mBluetoothGattServices;
    }

    public final DeviceConnectCallback getMDeviceConnectCallback() {
        return mDeviceConnectCallback;
    }

    public final RxBleClient getRxBleClient() {
        return rxBleClient;
    }

    public final RxBleConnection getRxBleConnection() {
        return rxBleConnection;
    }

    public final Disposable getScanSubscription() {
        return scanSubscription;
    }


    /**
     * True while the subscription from connectDevice is still live and a link object has been
     * stored. disconnectDevice, a connect error and either notification error handler each dispose
     * the subscription, which makes this false.
     */
    public final boolean isConnectedDevice() {
        return connectSubscription != null && rxBleConnection != null && connectSubscription != null && !connectSubscription.isDisposed();
    }

    /**
     * True while scanSubscription exists and is not disposed. stopScanning and a scan error both
     * leave the field set but disposed.
     */
    public final boolean isScanning() {
        return scanSubscription != null && (scanSubscription == null || !scanSubscription.isDisposed());
    }

    /**
     * Starts an open-ended scan for devices that advertise the Health Thermometer service and
     * reports each match to the callback. The scan runs until stopScanning, or a successful
     * discovery in connectDevice, ends it. Any earlier scan is stopped first, so only one scan
     * subscription is held.
     */
    public final void scanDevice(final DeviceScanCallback deviceScanCallback
    ) {
        Intrinsics.checkParameterIsNotNull(deviceScanCallback, "deviceScanCallback");
        if (isScanning()) {
            stopScanning();
        }
        final ArrayList deviceList = new ArrayList();
        RxBleClient client = rxBleClient;
        // Default scan settings; only the service filter narrows the results.
        ScanSettings scanSettings = (new ScanSettings.Builder()).build();
        ScanFilter[] scanFilters = new ScanFilter[1];
        ScanFilter.Builder filterBuilder = new ScanFilter.Builder();
        String serviceUuid = UUID_HEALTH_THERMOMETER.toString();
        // The filter compares advertised service UUIDs, so a thermometer that does not list 0x1809
        // in its advertisement is not reported.
        filterBuilder.setServiceUuid(ParcelUuid.fromString(serviceUuid));
        scanFilters[0] = filterBuilder.build();
        Observable scanDevicesObs = client
                .scanBleDevices(scanSettings, scanFilters);

        scanSubscription = (scanDevicesObs != null) ? (Disposable) scanDevicesObs
                .subscribe(new Consumer<ScanResult>() {
                    @Override
                    public final void accept(ScanResult scanResult) {

                        Intrinsics.checkExpressionValueIsNotNull(scanResult, "scanResult");
                        Logger.i("MAC ADDRESS : " + scanResult.getBleDevice().getMacAddress());
                        deviceList.add(scanResult.getBleDevice().getMacAddress());
                        // Results are not de-duplicated here, so the callback may receive the same
                        // device several times while the scan runs.
                        deviceScanCallback.responseServices(scanResult.getBleDevice());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable throwable) {

                        // A failing scan stream ends. In every branch below isScanning is false
                        // afterwards, and a new scanDevice call is needed to scan again.
                        boolean isScanException = throwable instanceof BleScanException;
                        if (isScanException) {
                            // Reason codes from BleScanException. 1 means Bluetooth is off, 3
                            // means a missing location permission, and 4 means location services
                            // are off. Code 3 is logged and reported to the caller as another
                            // error.
                            switch (((BleScanException) throwable).getReason()) {
                                case 1:
                                    deviceScanCallback.bluetoothDisabled();
                                    break;
                                case 3:
                                    // getString is called once for the null test and again for the
                                    // text; without a context the logged line is empty.
                                    Logger.i(appContext == null || (appContext.getString(R.string.bluetooth_permission_error)) == null ? "" : (appContext.getString(R.string.bluetooth_permission_error)));
                                    deviceScanCallback.anotherError();
                                    break;
                                case 4:
                                    deviceScanCallback.locationDisabled();
                                    break;
                                default:
                                    deviceScanCallback.anotherError();
                                    throwable.printStackTrace();
                            }
                        } else {
                            throwable.printStackTrace();
                            deviceScanCallback.anotherError();
                        }
                    }
                })
                : null;
    }

    /**
     * Closes any current link, scans for Health Thermometer devices, connects to the first one
     * seen and stops the scan. If no device appears within five seconds, it stops the scan and
     * reports onBluetoothConnectCancel. Once a device is found, connectDevice reports the outcome
     * through the same callback. The call needs a thread with a Looper, because the timeout posts
     * to a Handler bound to the calling thread.
     */
    public final void scanDeviceAndConnect(final DeviceConnectCallback deviceConnectCallback) {
        Intrinsics.checkParameterIsNotNull(deviceConnectCallback, "deviceConnectCallback");
        // A mutable holder, so the scan consumer and the timeout runnable can share and change one
        // flag. Each call gets its own holder starting at false.
        final Ref.BooleanRef isConnecting = new Ref.BooleanRef();
        isConnecting.element = false;
        if (this.isScanning()) {
            this.stopScanning();
        }

        // The previous link is disposed here, before connectDevice overwrites connectSubscription.
        this.disconnectDevice();
        RxBleClient client = rxBleClient;
        ScanSettings scanSettings = (new ScanSettings.Builder()).build();
        ScanFilter[] scanFilters = new ScanFilter[1];
        ScanFilter.Builder filterBuilder = new ScanFilter.Builder();
        String serviceUuid = UUID_HEALTH_THERMOMETER.toString();
        filterBuilder.setServiceUuid(ParcelUuid.fromString(serviceUuid));
        scanFilters[0] = filterBuilder.build();

        Observable scanDevicesObs = client.scanBleDevices(scanSettings, scanFilters);

        scanSubscription = (scanDevicesObs != null) ? ((Disposable) scanDevicesObs.subscribe(new Consumer<ScanResult>() {
            @Override
            public final void accept(ScanResult scanResult) {

                // Only the first result starts a connection; results already queued before the
                // scan is disposed are ignored.
                if (!isConnecting.element) {
                    isConnecting.element = true;
                    EfilThermo thermo = EfilThermo.this;
                    Intrinsics.checkExpressionValueIsNotNull(scanResult, "scanResult");
                    String macAddress = scanResult.getBleDevice().getMacAddress();
                    Intrinsics.checkExpressionValueIsNotNull((Object) macAddress, "scanResult.bleDevice.macAddress");
                    thermo.connectDevice(macAddress, deviceConnectCallback);
                    // The scan is disposed right after the connect starts, so the timeout later
                    // finds isScanning false.
                    if (EfilThermo.this.isScanning()) {
                        EfilThermo.this.stopScanning();
                    }

                }
            }
        }, new Consumer<Throwable>() {
            // Scan errors are not reported here. The scan ends, and the timeout then finds no link
            // and no attempt, and reports a cancel.
            @Override
            public final void accept(Throwable it) {
            }
        })) : null;
        // Kept by identity, so the timeout can tell whether scanSubscription has since been
        // replaced by a later scanDeviceAndConnect, scanDevice or setScanSubscription call.
        final Disposable ownScan = scanSubscription;
        Handler handler = new Handler();
        // Five seconds, in the milliseconds that postDelayed expects.
        long scanTimeout = (long) 5000;
        // Stop scanning after the timeout and report a cancel if nothing was found
        handler.postDelayed(new Runnable() {
            public final void run() {
                // A newer scan has replaced this one, so this timeout no longer applies.
                if (EfilThermo.this.scanSubscription != ownScan) {
                    return;
                }
                if (EfilThermo.this.isScanning()) {
                    EfilThermo.this.stopScanning();
                }

                // Two cases: a device seen at 1.2 s sets the flag, so nothing is reported at 5 s
                // and any failure comes from connectDevice. With no device in 5 s, the flag stays
                // false and there is no link, so onBluetoothConnectCancel fires once.
                if (!EfilThermo.this.isConnectedDevice() && !isConnecting.element) {
                    deviceConnectCallback.onBluetoothConnectCancel();
                }

            }
        }, scanTimeout);
    }

    public final void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * Replaces the held subscription without disposing the old one; disconnectDevice and
     * isConnectedDevice then act on the new value only.
     */
    public final void setConnectSubscription(Disposable disposable) {
        connectSubscription = disposable;
    }

    /**
     * Replaces any earlier state subscription with one on the current device and reports CONNECTED
     * and DISCONNECTED on the main thread. The subscription ends itself at the first DISCONNECTED
     * or error, so a caller that wants later changes must call this again. If no device has been
     * chosen yet, nothing is observed and the field becomes null.
     */
    public final void setConnectionStateCallback(final DeviceConnectStateCallback deviceConnectStateCallback
    ) {
        Intrinsics.checkParameterIsNotNull(deviceConnectStateCallback, "deviceConnectStateCallback");
        if (connectionStateSubscription != null && connectionStateSubscription != null && !connectionStateSubscription.isDisposed()) {
            if (connectionStateSubscription != null) {
                connectionStateSubscription.dispose();
            }
        }

        Observable connectionState = null;
        Observable observeOn;
        Disposable disposable;
        if (device != null) {
            observeOn = device.observeConnectionStateChanges();
            if (observeOn != null) {
                connectionState = observeOn
                        .observeOn(AndroidSchedulers.mainThread());
                if (connectionState != null) {
                    disposable = connectionState
                            .subscribe(new Consumer<RxBleConnection.RxBleConnectionState>() {
                                public final void accept(RxBleConnection.RxBleConnectionState it) {
                                    if (it != null) {
                                        // CONNECTING and DISCONNECTING have no case and produce no
                                        // callback.
                                        switch (it) {
                                            case CONNECTED:
                                                deviceConnectStateCallback.bluetoothConnected();
                                                break;
                                            case DISCONNECTED:
                                                // Disposing before the callback makes
                                                // bluetoothDisconnected the last event this
                                                // subscription delivers.
                                                if (getConnectionStateSubscription() != null) {
                                                    Disposable stateSubscription = getConnectionStateSubscription();
                                                    if (stateSubscription != null && !stateSubscription.isDisposed()) {
                                                        stateSubscription = getConnectionStateSubscription();
                                                        if (stateSubscription != null) {
                                                            stateSubscription.dispose();
                                                        }
                                                    }
                                                }
                                                deviceConnectStateCallback.bluetoothDisconnected();
                                        }
                                    }

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public final void accept(Throwable throwable) {
                                    throwable.printStackTrace();
                                    if (getConnectionStateSubscription() != null) {
                                        Disposable stateSubscription = getConnectionStateSubscription();
                                        if (stateSubscription != null && !stateSubscription.isDisposed()) {
                                            stateSubscription = getConnectionStateSubscription();
                                            if (stateSubscription != null) {
                                                stateSubscription.dispose();
                                            }
                                        }
                                    }
                                    deviceConnectStateCallback.bluetoothConnectStateError();
                                }
                            });
                    // The callbacks read this field when they run rather than capturing it, so
                    // they dispose whatever subscription is stored at that time.
                    connectionStateSubscription = (Disposable) disposable;
                    return;
                }
            }
        }

        disposable = null;
        connectionStateSubscription = (Disposable) disposable;
    }

    public final void setConnectionStateSubscription(Disposable disposable) {
        connectionStateSubscription = (Disposable) disposable;
    }

    /**
     * The device set here is what the next setConnectionStateCallback observes; connectDevice
     * overwrites it.
     */
    public final void setDevice(RxBleDevice device) {
        this.device = device;
    }

    /**
     * connectDevice calls this after discovery; the notification methods read the list when they
     * are called.
     */
    public final void setMBluetoothGattServices(List<? extends BluetoothGattService> mBluetoothGattServices) {
        this.mBluetoothGattServices = mBluetoothGattServices;
    }

    public final void setMDeviceConnectCallback(DeviceConnectCallback mDeviceConnectCallback) {
        this.mDeviceConnectCallback = mDeviceConnectCallback;
    }

    /**
     * Affects later scans and connects only; the check rejects null.
     */
    public final void setRxBleClient(RxBleClient rxBleClient) {
        Intrinsics.checkParameterIsNotNull(rxBleClient, "<set-?>");
        this.rxBleClient = rxBleClient;
    }

    /**
     * connectDevice calls this when a link is emitted; the read, notification and descriptor-write
     * paths all use this value.
     */
    public final void setRxBleConnection(RxBleConnection rxBleConnection) {
        this.rxBleConnection = rxBleConnection;
    }

    /**
     * Replaces the subscription without disposing it. A pending scanDeviceAndConnect timeout then
     * sees a different object and returns without acting.
     */
    public final void setScanSubscription(Disposable scanSubscription) {
        this.scanSubscription = scanSubscription;
    }


    /**
     * Subscribes to notifications of the custom status characteristic on the stored link. It then
     * writes the indication value to every descriptor of that characteristic found in the cached
     * services. Each notification is decoded as in getIsHumanMode and reported through
     * onResponseIsHumanMode, followed by onDisconnected when bit 3 is set. With no link, nothing
     * is subscribed, no callback fires and thermoModeSubscription becomes null.
     */
    public final void startCustomNotification(final CustomNotificationCallback customNotificationCallback) {
        Intrinsics.checkParameterIsNotNull(customNotificationCallback, "customNotificationCallback");
        Disposable disposable = null;
        Observable setupNotificationObs = null;
        RxBleConnection connection;
        Observable observeOn;
        if (rxBleConnection != null) {
            connection = rxBleConnection;
            // setupNotification emits an inner Observable once notifications are set up. That
            // emission drives the start callback below, and the flatMap then flattens the inner
            // stream into raw byte arrays.
            if (connection != null && (setupNotificationObs = connection.setupNotification(UUID_CUSTOM_MEASUREMENT)) != null) {
                observeOn = setupNotificationObs.observeOn(AndroidSchedulers.mainThread());
                Observable doOnNext = null;

                if (observeOn != null) {
                    Consumer<?> doOnNextDelaySchedule = new Consumer<Observable<byte[]>>() {
                        @Override
                        public final void accept(Observable it) {
                            customNotificationCallback.onStartCustomNotification();
                        }
                    };

                    // Runs once per setup, before any value arrives, so onStartCustomNotification
                    // precedes every onResponseIsHumanMode.
                    doOnNext = observeOn.doOnNext(doOnNextDelaySchedule);
                    Observable flatMap = null;

                    if (doOnNext != null) {

                        Function<Observable<byte[]>, ObservableSource<? extends byte[]>> flatMapDelaySchedule =
                                new Function<Observable<byte[]>, ObservableSource<? extends byte[]>>() {

                                    @Override
                                    public final ObservableSource<? extends byte[]> apply(Observable notificationObservable) {
                                        Intrinsics.checkParameterIsNotNull(notificationObservable, "notificationObservable");

                                        return notificationObservable;

                                    }
                                };

                        // The function returns the inner stream unchanged; flatMap merges its
                        // values into one byte[] stream.
                        flatMap = doOnNext.flatMap(flatMapDelaySchedule);
                        Observable subscribedOn = null;

                        if (flatMap != null) {

                            // subscribeOn moves the setup work to the io scheduler, and the
                            // following observeOn brings values back to the main thread for the
                            // callbacks.
                            subscribedOn = flatMap.subscribeOn(Schedulers.io());
                            if (subscribedOn != null) {
                                Observable notificationObs = subscribedOn.observeOn(AndroidSchedulers.mainThread());

                                Consumer<?> onNotification = new Consumer<byte[]>() {
                                    public final void accept(byte[] it) {
                                        StringBuilder hexBuilder = new StringBuilder(it.length);
                                        if ((!(it == null || (it.length) == 0)) != false) {
                                            byte[] values = it;
                                            int count = values.length;

                                            for (int index = 0; index < count; ++index) {
                                                byte bytez = values[index];
                                                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                                                // Uses the same unseparated lower-case format as
                                                // getIsHumanMode, so both paths decode the same bit
                                                // layout.
                                                String format = "%02x";
                                                Object[] formatArgs = new Object[]{Byte.valueOf(bytez)};
                                                String formatted = String.format(format, Arrays.copyOf(formatArgs, formatArgs.length));
                                                Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(format, *args)");
                                                hexBuilder.append(formatted);
                                            }
                                        }

                                        // Like the read path, the hex text is parsed as hex:
                                        // byte 0x08 gives the value 8, so bit 3 is set and
                                        // onDisconnected fires, while bit 1 is clear, which
                                        // reports human mode.
                                        String hexString = hexBuilder.toString();
                                        // An empty notification gives an empty string and parseInt
                                        // throws; the exception escapes onNotification, so the
                                        // stream ends in onError.
                                        int status = Integer.parseInt(hexString, 16);
                                        boolean[] statusBits = new boolean[4];

                                        for (int bit = 3; 0 <= bit; --bit) {
                                            int masked = (1 << bit) & status;
                                            boolean isSet;
                                            if (1 <= masked) {
                                                isSet = true;
                                            } else {
                                                isSet = false;
                                            }

                                            statusBits[bit] = isSet;
                                        }

                                        // bit 1 cleared means human mode, bit 3 set means the device disconnects
                                        if (!statusBits[1]) {
                                            customNotificationCallback.onResponseIsHumanMode(true);
                                        } else {
                                            customNotificationCallback.onResponseIsHumanMode(false);
                                        }

                                        // Checked after the mode callback, so
                                        // onResponseIsHumanMode always comes first and
                                        // onDisconnected second.
                                        if (statusBits[3] != false) {
                                            customNotificationCallback.onDisconnected();
                                        }
                                    }
                                };

                                Consumer<?> onError = new Consumer<Throwable>() {
                                    @Override
                                    public final void accept(Throwable throwable) {
                                        // Any failure of the notification stream, including a
                                        // decode exception thrown above, closes the whole link by
                                        // disposing the connect subscription, then reports
                                        // onFailCustomNotification.
                                        Disposable subscription = getConnectSubscription();
                                        if (subscription != null) {
                                            subscription.dispose();
                                        }

                                        customNotificationCallback.onFailCustomNotification();
                                        throwable.printStackTrace();
                                    }
                                };

                                disposable = notificationObs.subscribe(onNotification, onError);
                            }
                        }
                    }
                }
            }
        }
        // Overwrites any earlier subscription without disposing it. Nothing in this class disposes
        // it; it ends when the stream errors.
        thermoModeSubscription = disposable;
        // The descriptor writes run even when no notification was set up. writeIndication skips
        // them when there is no link, and with no cached services the loop does not run.
        List mBluetoothGattService = this.mBluetoothGattServices;
        if (mBluetoothGattService != null) {
            Iterable env = mBluetoothGattService;

            for (Object serviceItem : env) {
                BluetoothGattService service = (BluetoothGattService) serviceItem;
                if ((Intrinsics.areEqual(service.getUuid(), UUID_CUSTOM_SERVICE))) {
                    Iterable characteristics = service.getCharacteristics();
                    Intrinsics.checkExpressionValueIsNotNull(characteristics, "service.characteristics");
                    Iterator characteristicIterator = characteristics.iterator();
                    while (characteristicIterator.hasNext()) {
                        BluetoothGattCharacteristic characteristicItem = (BluetoothGattCharacteristic) characteristicIterator.next();
                        BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) characteristicItem;
                        Intrinsics.checkExpressionValueIsNotNull(characteristic, "characteristic");
                        // Every descriptor of this characteristic receives the indication value,
                        // not only one chosen by UUID.
                        if ((Intrinsics.areEqual(characteristic.getUuid(), UUID_CUSTOM_MEASUREMENT))) {
                            Iterable descriptors = characteristic.getDescriptors();
                            Intrinsics.checkExpressionValueIsNotNull(descriptors, "characteristic.descriptors");
                            Iterator descriptorIterator = descriptors.iterator();

                            while (descriptorIterator.hasNext()) {
                                BluetoothGattDescriptor descriptorItem = (BluetoothGattDescriptor) descriptorIterator.next();
                                BluetoothGattDescriptor descriptor = descriptorItem;
                                // Each write is a separate request on the link, issued after the
                                // notification subscription has been made.
                                writeIndication(descriptor);

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same pipeline as startCustomNotification, applied to the Temperature Measurement
     * characteristic. onStartTemperatureNotification fires once setup completes and
     * onResponseTemperature fires for each value. On failure the link is closed and
     * onFailTemperatureNotification is called.
     */
    public final void startThermoNotification(final ThermoNotificationCallback thermoNotificationCallback) {
        Intrinsics.checkParameterIsNotNull(thermoNotificationCallback, "thermoNotificationCallback");
        Disposable disposable = null;
        Observable setupNotificationObs = null;
        RxBleConnection connection;
        Observable observeOn;
        if (rxBleConnection != null) {
            connection = rxBleConnection;
            if (connection != null && (setupNotificationObs = connection.setupNotification(UUID_TEMPERATURE_MEASUREMENT)) != null) {
                observeOn = setupNotificationObs.observeOn(AndroidSchedulers.mainThread());
                Observable doOnNext = null;

                if (observeOn != null) {
                    Consumer<?> doOnNextDelaySchedule = new Consumer<Observable<byte[]>>() {
                        @Override
                        public final void accept(Observable it) {
                            thermoNotificationCallback.onStartTemperatureNotification();
                        }
                    };

                    doOnNext = observeOn.doOnNext(doOnNextDelaySchedule);
                    Observable flatMap = null;

                    if (doOnNext != null) {

                        Function<Observable<byte[]>, ObservableSource<? extends byte[]>> flatMapDelaySchedule =
                                new Function<Observable<byte[]>, ObservableSource<? extends byte[]>>() {

                                    @Override
                                    public final ObservableSource<? extends byte[]> apply(Observable notificationObservable) {
                                        Intrinsics.checkParameterIsNotNull(notificationObservable, "notificationObservable");

                                        return notificationObservable;

                                    }
                                };

                        flatMap = doOnNext.flatMap(flatMapDelaySchedule);
                        Observable subscribedOn = null;

                        if (flatMap != null) {

                            subscribedOn = flatMap.subscribeOn(Schedulers.io());
                            if (subscribedOn != null) {
                                Observable notificationObs = subscribedOn.observeOn(AndroidSchedulers.mainThread());

                                Consumer<?> onNotification = new Consumer<byte[]>() {
                                    public final void accept(byte[] it) {
                                        // 52 is the library's IEEE-11073 32-bit FLOAT format, as
                                        // the check message names it, read at offset 1 to skip the
                                        // flags byte. For example, bytes 6C 0E 00 FE there give
                                        // mantissa 0x000E6C = 3692 and exponent -2, so 36.92.
                                        Float temperature = ValueInterpreter.getFloatValue(it, 52, 1);
                                        // A null result throws here, which ends the stream in
                                        // onError and so closes the link.
                                        Intrinsics.checkExpressionValueIsNotNull(temperature, "ValueInterpreter.getFloa\u2026e(bytes, FORMAT_FLOAT, 1)");
                                        thermoNotificationCallback.onResponseTemperature(temperature);
                                    }
                                };

                                Consumer<?> onError = new Consumer<Throwable>() {
                                    @Override
                                    public final void accept(Throwable throwable) {
                                        Disposable subscription = getConnectSubscription();
                                        if (subscription != null) {
                                            subscription.dispose();
                                        }

                                        thermoNotificationCallback.onFailTemperatureNotification();
                                        throwable.printStackTrace();
                                    }
                                };

                                disposable = notificationObs.subscribe(onNotification, onError);
                            }
                        }
                    }
                }
            }
        }
        // Replaced on each call without disposing the previous one; nothing in this class disposes
        // it.
        temperatureSubscription = disposable;
        List mBluetoothGattService = this.mBluetoothGattServices;
        if (mBluetoothGattService != null) {
            Iterable env = mBluetoothGattService;

            for (Object serviceItem : env) {
                BluetoothGattService service = (BluetoothGattService) serviceItem;
                // Only the Health Thermometer service is searched, and within it only the
                // Temperature Measurement characteristic, each of whose descriptors is written.
                if ((Intrinsics.areEqual(service.getUuid(), UUID_HEALTH_THERMOMETER))) {
                    Iterable characteristics = service.getCharacteristics();
                    Intrinsics.checkExpressionValueIsNotNull(characteristics, "service.characteristics");
                    Iterator characteristicIterator = characteristics.iterator();
                    while (characteristicIterator.hasNext()) {
                        BluetoothGattCharacteristic characteristicItem = (BluetoothGattCharacteristic) characteristicIterator.next();
                        BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) characteristicItem;
                        Intrinsics.checkExpressionValueIsNotNull(characteristic, "characteristic");
                        if ((Intrinsics.areEqual(characteristic.getUuid(), UUID_TEMPERATURE_MEASUREMENT))) {
                            Iterable descriptors = characteristic.getDescriptors();
                            Intrinsics.checkExpressionValueIsNotNull(descriptors, "characteristic.descriptors");
                            Iterator descriptorIterator = descriptors.iterator();

                            while (descriptorIterator.hasNext()) {
                                BluetoothGattDescriptor descriptorItem = (BluetoothGattDescriptor) descriptorIterator.next();
                                BluetoothGattDescriptor descriptor = descriptorItem;
                                writeIndication(descriptor);

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the indication value to the descriptor through this object's own connection; with no
     * connection nothing is written.
     */
    private void writeIndication(BluetoothGattDescriptor descriptor) {
        if (rxBleConnection != null) {
            // The returned Disposable is not kept, so the write cannot be cancelled; completion is
            // ignored and errors are only printed.
            rxBleConnection.writeDescriptor(descriptor, (BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)).subscribe(new Action() {
                @Override
                public final void run() {
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }
    }

    /**
     * Disposes the scan but keeps the field. isScanning then reports false, and the identity check
     * in the scanDeviceAndConnect timeout still matches its own scan.
     */
    public final void stopScanning() {
        if (scanSubscription != null && scanSubscription != null && !scanSubscription.isDisposed()) {
            if (scanSubscription != null) {
                scanSubscription.dispose();
            }
        }
    }

    /**
     * Each getter returns the matching private UUID constant of the enclosing class.
     */
    public static final class Companion {
        private Companion() {
        }

        public final UUID getUUID_BATTERY_SERVICE() {
            return EfilThermo.UUID_BATTERY_SERVICE;
        }

        public final UUID getUUID_BATTERY_VALUE() {
            return EfilThermo.UUID_BATTERY_VALUE;
        }

        public final UUID getUUID_CUSTOM_MEASUREMENT() {
            return EfilThermo.UUID_CUSTOM_MEASUREMENT;
        }

        public final UUID getUUID_CUSTOM_SERVICE() {
            return EfilThermo.UUID_CUSTOM_SERVICE;
        }

        public final UUID getUUID_HEALTH_THERMOMETER() {
            return EfilThermo.UUID_HEALTH_THERMOMETER;
        }

        public final UUID getUUID_TEMPERATURE_DESCRIPTOR() {
            return EfilThermo.UUID_TEMPERATURE_DESCRIPTOR;
        }

        public final UUID getUUID_TEMPERATURE_MEASUREMENT() {
            return EfilThermo.UUID_TEMPERATURE_MEASUREMENT;
        }

        /**
         * Public constructor whose marker argument is ignored; it only delegates to the private
         * constructor.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
