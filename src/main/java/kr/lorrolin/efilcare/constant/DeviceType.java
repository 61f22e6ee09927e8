/*
 * Lists the device kinds THERMO, OMRON, SCALE, TRACKER and SLEEP.
 */
package kr.lorrolin.efilcare.constant;

public enum DeviceType {
    THERMO(0),
    OMRON(1),
    SCALE(2),
    TRACKER(3),
    SLEEP(4);

    DeviceType(int code) {
    }
}
