/*
 * Receives connection state changes: connected, disconnected, or a connection-state error.
 */
package kr.lorrolin.efil.efilble.common;

public interface DeviceConnectStateCallback {
    void bluetoothConnected();
    void bluetoothDisconnected();
    void bluetoothConnectStateError();
}
