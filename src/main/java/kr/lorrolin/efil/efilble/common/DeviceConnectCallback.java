/*
 * Receives the GATT services found for a device MAC address, or a notice that the device was
 * already connected, the connect was cancelled or a device write failed.
 */
package kr.lorrolin.efil.efilble.common;

import android.bluetooth.BluetoothGattService;

import java.util.List;

public interface DeviceConnectCallback {
    void responseServices(String deviceMacAddress, List<? extends BluetoothGattService> gattServices);
    void onBluetoothAlreadyConnected();
    void onBluetoothConnectCancel();
    void onBluetoothDeviceWriteError();
}
