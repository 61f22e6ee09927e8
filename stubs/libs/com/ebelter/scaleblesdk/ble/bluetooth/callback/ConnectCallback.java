/* Stand-in for the ebelter body-fat scale SDK (com.ebelter.scaleblesdk, not served by any registry): only the members the app calls. */
package com.ebelter.scaleblesdk.ble.bluetooth.callback;

import android.bluetooth.BluetoothDevice;

public interface ConnectCallback {
    void onConnected(BluetoothDevice device);

    void onDisConnected();

    void onScaleSleep();

    void onScaleWake();
}
