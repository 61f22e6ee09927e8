/* Stand-in for the ebelter body-fat scale SDK (com.ebelter.scaleblesdk, not served by any registry): only the members the app calls. */
package com.ebelter.scaleblesdk.ble.bluetooth.impl;

import android.bluetooth.BluetoothDevice;

public interface IDeviceConnectCallback {
    void onBindSuccess();

    void onDeviceConnected();

    void onDisConnected();

    void onDiscovered(BluetoothDevice device);

    void onScaleSleep();

    void onScaleWake();
}
