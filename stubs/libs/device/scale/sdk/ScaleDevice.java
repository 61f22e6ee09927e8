/* Stand-in for the vendor body-fat scale SDK (package device.scale.sdk, not served by any registry): only the members the app calls. */
package device.scale.sdk;

import android.bluetooth.BluetoothDevice;

/** The scale a ScaleManager is connected to. */
public final class ScaleDevice {
    public final BluetoothDevice device;

    public ScaleDevice(BluetoothDevice device) {
        this.device = device;
    }
}
