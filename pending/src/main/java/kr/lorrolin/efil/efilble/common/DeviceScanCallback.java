package kr.lorrolin.efil.efilble.common;

import f.f.a.g0;

/**
 * Reports scan results, or why a scan could not run.
 */
public interface DeviceScanCallback {
    void responseServices(g0 result);
    void locationDisabled();
    void bluetoothDisabled();
    void anotherError();
}
