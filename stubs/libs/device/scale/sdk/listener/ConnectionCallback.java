/* Stand-in for the vendor body-fat scale SDK (package device.scale.sdk, not served by any registry): only the members the app calls. */
package device.scale.sdk.listener;

import android.bluetooth.BluetoothDevice;
import device.scale.sdk.ScaleDevice;

public interface ConnectionCallback {
    void onConnected(ScaleDevice scale, BluetoothDevice device);

    void onDisconnected(ScaleDevice scale, BluetoothDevice device);

    void onMeasureDone(ScaleDevice scale);
}
