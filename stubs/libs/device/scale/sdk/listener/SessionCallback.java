/* Stand-in for the vendor body-fat scale SDK (package device.scale.sdk, not served by any registry): only the members the app calls. */
package device.scale.sdk.listener;

import android.bluetooth.BluetoothDevice;

/** Scan session events, on the main thread. */
public interface SessionCallback {
    void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onStart();

    void onStop();
}
