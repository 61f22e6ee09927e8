/*
 * Lists alarm kinds, each with a fixed integer code read through getCode; NONE uses -1.
 */
package kr.lorrolin.efilcare.constant;

public enum AlarmType {
    NONE(-1),
    FIRST(0),
    MENU(1),
    PUSH(2),
    SPECIFIC(3);

    private final int code;

    AlarmType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
