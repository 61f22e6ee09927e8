/* Stand-in for the ebelter body-fat scale SDK (com.ebelter.scaleblesdk, not served by any registry): only the members the app calls. */
package com.ebelter.scaleblesdk.ble.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.ebelter.scaleblesdk.ble.bluetooth.device.WeightDataHandle;
import com.ebelter.scaleblesdk.ble.bluetooth.impl.IDeviceConnectCallback;
import java.util.UUID;

/** Scans for, connects to and writes to one scale; events go to the handle's WeightMessage (main thread). */
public class BlueToothMessageListener {
    private static final UUID LINK_LOSS = UUID.fromString("00001803-0000-1000-8000-00805f9b34fb");
    private static final UUID ALERT_LEVEL = UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb");
    private static BlueToothMessageListener instance;
    private final Context context;
    private final WeightDataHandle handle;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnDeviceConnectedListener connectedListener;
    private BluetoothGatt gatt;
    private final BluetoothAdapter.LeScanCallback scan = (device, rssi, record) -> main.post(() -> {
        IDeviceConnectCallback cb = callback();
        if (cb != null) cb.onDiscovered(device);
    });

    private BlueToothMessageListener(Context context, WeightDataHandle handle) {
        this.context = context.getApplicationContext();
        this.handle = handle;
    }

    public static synchronized BlueToothMessageListener getInstance(Context context, WeightDataHandle handle) {
        if (instance == null) instance = new BlueToothMessageListener(context, handle);
        return instance;
    }

    private IDeviceConnectCallback callback() {
        return handle.getMessage() == null ? null : handle.getMessage().getDeviceConnectCallback();
    }

    public void setOnDeviceConnectedListener(OnDeviceConnectedListener listener) {
        connectedListener = listener;
    }

    public void startScanDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) adapter.startLeScan(scan);
    }

    public void stopScanDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) adapter.stopLeScan(scan);
    }

    public void startConnectDevice(BluetoothDevice device) {
        if (device == null) return;
        gatt = device.connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                main.post(() -> {
                    IDeviceConnectCallback cb = callback();
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        g.discoverServices();
                        if (connectedListener != null) connectedListener.onDeviceConnected(device);
                        if (cb != null) cb.onDeviceConnected();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED && cb != null) {
                        cb.onDisConnected();
                    }
                });
            }
        });
    }

    /** Writes to the scale's Alert Level characteristic of the Link Loss service. */
    public void writeLlsAlertLevel(byte[] data) {
        BluetoothGattService service = gatt == null ? null : gatt.getService(LINK_LOSS);
        BluetoothGattCharacteristic ch = service == null ? null : service.getCharacteristic(ALERT_LEVEL);
        if (ch == null) return;
        ch.setValue(data);
        gatt.writeCharacteristic(ch);
    }

    public void disConnectDevice() {
        if (gatt == null) return;
        gatt.disconnect();
        gatt.close();
        gatt = null;
    }

    /** Forgets the scale: drops the link, so the next connect starts anew. */
    public void unbindDevice() {
        disConnectDevice();
    }

    public void release() {
        stopScanDevice();
        disConnectDevice();
        connectedListener = null;
        instance = null;
    }
}
