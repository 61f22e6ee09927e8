/* Stand-in for the vendor body-fat scale SDK (package device.scale.sdk, not served by any registry): only the members the app calls. */
package device.scale.sdk.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import device.scale.sdk.ScaleDevice;
import device.scale.sdk.ScaleLibrary;
import vendor.scale.ble.model.data.UserInfo;
import device.scale.sdk.listener.ConnectionCallback;
import device.scale.sdk.listener.ScaleEventListener;
import device.scale.sdk.listener.measure.MeasurementCallback;

/** Connects to one scale by address and reports the link and measurement to the callbacks (main thread). */
public final class ScaleManager {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScaleEventListener eventListener;
    private ConnectionCallback connectionCallback;
    private MeasurementCallback measurementCallback;
    private String address;
    private UserInfo userInfo;
    private BluetoothGatt gatt;
    private ScaleDevice scale;

    public ScaleManager(Context context) {
        ScaleLibrary.requireContext();
        this.context = context.getApplicationContext();
    }

    public void setEventListener(ScaleEventListener listener) {
        eventListener = listener;
    }

    public void setConnectionCallback(ConnectionCallback callback) {
        connectionCallback = callback;
    }

    public void setMeasurementCallback(MeasurementCallback callback) {
        measurementCallback = callback;
    }

    public void setDeviceAddress(String address) {
        this.address = address;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public void connect() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            if (eventListener != null) eventListener.onError("cannot reach scale " + address);
            return;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        gatt = device.connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                handler.post(() -> onLinkChanged(device, newState == BluetoothProfile.STATE_CONNECTED));
            }
        });
    }

    private void onLinkChanged(BluetoothDevice device, boolean connected) {
        scale = connected ? new ScaleDevice(device) : scale;
        if (connectionCallback == null || scale == null) return;
        if (connected) connectionCallback.onConnected(scale, device);
        else connectionCallback.onDisconnected(scale, device);
    }

    /** Asks the connected scale to measure the person set by setUserInfo. */
    public void startMeasurement() {
        if (scale != null && userInfo != null && measurementCallback != null) measurementCallback.onMeasuring();
    }

    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        scale = null;
    }
}
