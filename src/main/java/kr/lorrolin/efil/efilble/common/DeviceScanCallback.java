/*
 * Receives each RxBleDevice a scan finds, or one of three error notices: location disabled,
 * Bluetooth disabled, or another error.
 */
package kr.lorrolin.efil.efilble.common;

import com.polidea.rxandroidble2.RxBleDevice;

public interface DeviceScanCallback {
    void responseServices(RxBleDevice result);
    void locationDisabled();
    void bluetoothDisabled();
    void anotherError();
}
