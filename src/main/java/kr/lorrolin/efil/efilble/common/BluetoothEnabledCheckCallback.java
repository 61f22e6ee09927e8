/*
 * Receives the result of a Bluetooth availability check, with one method for each of three
 * outcomes.
 */
package kr.lorrolin.efil.efilble.common;

public interface BluetoothEnabledCheckCallback {
    void bluetoothNotSupported();
    void bluetoothEnabled();
    void bluetoothDisabled();
}
