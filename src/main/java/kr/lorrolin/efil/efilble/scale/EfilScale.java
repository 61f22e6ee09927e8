/*
 * Drives a body-fat scale through the ScaleBleManager singleton, which its constructor initializes
 * with the given context. scanDevice runs the platform's legacy LE scan and passes on only devices
 * named "Body Fat-B". The two connect helpers start that scan, hand the first suitable device to
 * ScaleBleManager.startConnect with the caller's ConnectCallback, and after 5 seconds stop the
 * scan and may call a failure callback. isScanning and mLeScanCallback are shared between
 * scanDevice and stopScanning, which must stop the same callback object that started the scan.
 * startScale sends the user's age and height to the scale and registers the measurement callback.
 */
package kr.lorrolin.efil.efilble.scale;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.ebelter.scaleblesdk.ble.bluetooth.callback.ConnectCallback;
import com.ebelter.scaleblesdk.ble.bluetooth.callback.ScanResultCallback;
import com.ebelter.scaleblesdk.ble.bluetooth.impl.IMeasureResultCallback;
import com.ebelter.scaleblesdk.model.ScaleUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class EfilScale {

    public static final Companion Companion;

    /**
     * Set true by scanDevice and false by stopScanning; only the timer in scanDeviceAndConnect
     * reads it.
     */
    private boolean isScanning;

    private Context appContext;
    /**
     * Each scanDevice call replaces this, so stopScanning stops only the most recently started
     * scan.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    private BluetoothDevice mDevice;

    public EfilScale(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.appContext = context;
        // init stores the context on every call but builds the SDK objects only on the first.
        ScaleBleManager.init(this.appContext);
    }

    /**
     * The callback is registered before the connect starts so that connect events reach it;
     * ScaleBleManager holds one ConnectCallback, so this replaces any earlier one.
     */
    public final void connectDevice(BluetoothDevice device, ConnectCallback connectCallback) {
        Intrinsics.checkParameterIsNotNull(device, "device");
        Intrinsics.checkParameterIsNotNull(connectCallback, "connectCallback");
        ScaleBleManager.getInstance().registerConnectCallback(connectCallback);
        ScaleBleManager.getInstance().startConnect(device);
    }

    public final void disconnectDevice() {
        ScaleBleManager.getInstance().disConnectDevice();
    }

    public final Context getAppContext() {
        return this.appContext;
    }

    /**
     * True only between ScaleBleManager's onDeviceConnected and onDisConnected events.
     */
    public final boolean isConnectedDevice() {
        ScaleBleManager scaleBleManager = ScaleBleManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) scaleBleManager, "ScaleBleManager.getInstance()");
        return scaleBleManager.isConnected();
    }

    // 스캔 후에 콜백을 이용하여 어떤것도 하지 않고 디바이스 객체만 넘김
    public final void scanDevice(ScanResultCallback scanResultCallback) {
        // The scan has no timeout of its own and runs until stopScanning is called.
        Intrinsics.checkParameterIsNotNull(scanResultCallback, "scanResultCallback");
        this.mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                Intrinsics.checkExpressionValueIsNotNull((Object) device, "device");
                // The name must match exactly; a device with a null name never matches, and the
                // same scale may be reported more than once while the scan runs.
                if (Intrinsics.areEqual((Object) device.getName(), (Object) EfilScale.Companion.getEFIL_SCALE_NAME())) {
                    scanResultCallback.onDiscovered(device);
                }
            }
        };
        BluetoothAdapter.getDefaultAdapter().startLeScan(this.mLeScanCallback);
        this.isScanning = true;
    }

    // 기기를 스캔후에 처음 발견한 기기에 connect 연결까지 자동으로 해주는 함수
    public final void scanDeviceAndConnect(ConnectCallback connectCallback, Function0<Unit> connectFailCallback) {
        Intrinsics.checkParameterIsNotNull(connectCallback, "connectCallback");
        Intrinsics.checkParameterIsNotNull(connectFailCallback, "connectFailCallback");
        // A Ref wrapper lets the two anonymous callbacks below share one mutable flag.
        Ref.BooleanRef isConnecting = new Ref.BooleanRef();
        isConnecting.element = false;

        // Drops any current scale link before looking for a new one.
        disconnectDevice();
        scanDevice(new ScanResultCallback() {
            @Override
            public final void onDiscovered(BluetoothDevice device) {
                // Only the first discovered scale starts a connect; later discoveries are ignored.
                if (!isConnecting.element) {
                    isConnecting.element = true;
                    ScaleBleManager.getInstance().registerConnectCallback(connectCallback);
                    ScaleBleManager.getInstance().startConnect(device);
                }
            }
        });
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (EfilScale.this.isScanning) {
                    EfilScale.this.stopScanning();
                }
                // Failure is reported only if nothing connected and no connect was started; for
                // example, a scale found at 2 s that is still connecting at 5 s sets isConnecting,
                // so connectFailCallback is not called.
                if (!EfilScale.this.isConnectedDevice() && !isConnecting.element) {
                    connectFailCallback.invoke();
                }
            }
        }, 5000L);
    }

    public final void setAppContext(Context context) {
        this.appContext = context;
    }

    /**
     * The user info is sent before the measurement callback is registered; registering replaces
     * any callback set earlier.
     */
    public final void startScale(int age, int height, IMeasureResultCallback measureResultCallback) {
        Intrinsics.checkParameterIsNotNull(measureResultCallback, "measureResultCallback");
        ScaleBleManager.getInstance().startScale(makeUser(age, height));
        ScaleBleManager.getInstance().registerMeasureResultCallback(measureResultCallback);
    }

    public final void stopScanning() {
        BluetoothAdapter.getDefaultAdapter().stopLeScan(this.mLeScanCallback);
        this.isScanning = false;
    }

    // 특정 디바이스를 자동으로 스캔해서 알아서 연결해주는 기능
    public final void connectDevice(String macAddress, ConnectCallback connectCallback, Function0<Unit> connectFailCallback) {
        Intrinsics.checkParameterIsNotNull(macAddress, "macAddress");
        Intrinsics.checkParameterIsNotNull(connectCallback, "connectCallback");
        Intrinsics.checkParameterIsNotNull(connectFailCallback, "connectFailCallback");

        Ref.BooleanRef isConnecting = new Ref.BooleanRef();
        isConnecting.element = false;

        // After 5 seconds the scan stops, and failure is reported only if the scale is not
        // connected by then.
        new Handler().postDelayed(new Runnable() {
            public final void run() {
                if (!EfilScale.this.isConnectedDevice()) {
                    connectFailCallback.invoke();
                }
                EfilScale.this.stopScanning();
            }
        }, 5000L);
        scanDevice(new ScanResultCallback() {
            @Override
            public final void onDiscovered(BluetoothDevice device) {
                // Only the first discovery whose MAC matches starts a connect attempt, as in
                // scanDeviceAndConnect.
                if (!isConnecting.element && Intrinsics.areEqual((Object) (device != null ? device.getAddress() : null), (Object) macAddress)) {
                    isConnecting.element = true;
                    ScaleBleManager.getInstance().registerConnectCallback(connectCallback);
                    ScaleBleManager.getInstance().startConnect(device);
                }
            }
        });
    }

    /**
     * Sex and role type are always 0 here, so only age and height change from call to call.
     */
    private final ScaleUser makeUser(int age, int height) {
        ScaleUser user = ScaleUser.getUser();
        Intrinsics.checkExpressionValueIsNotNull(user, "user");
        user.setBtId(ScaleUser.toBtId("0000"));
        user.setAge(age);
        user.setHeight(height);
        user.setSex(0);
        user.setRoleType(0);
        return user;
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getEFIL_SCALE_NAME() {
            return EfilScale.EFIL_SCALE_NAME;
        }

        /**
         * Returns 60000, the value set in the static block.
         */
        public final long getSCALE_SCAN_TIME_OUT() {
            return EfilScale.SCALE_SCAN_TIME_OUT;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        Companion = new Companion(null);
        SCALE_SCAN_TIME_OUT = 60000;
        EFIL_SCALE_NAME = "Body Fat-B";
    }

    private static String EFIL_SCALE_NAME;
    private static long SCALE_SCAN_TIME_OUT;

}
