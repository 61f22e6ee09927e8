/*
 * Enum that pairs each constant with a fixed int code, read through getValue;
 * ADDITION_CORD_INVALID_PW maps to 2141, and ADDITION_CORD_UNKNOWN_ERROR maps to 9999.
 */
package kr.lorrolin.efil.efilsdk;

public enum LoginStateAdditionCode {
    ADDITION_CORD_NEW_SNS_USER(2111),
    ADDITION_CORD_INVALID_PW(2141),
    ADDITION_CORD_SLEEP_OLD_PW(2180),
    ADDITION_CORD_SNS_NO_PW(2194),
    ADDITION_CORD_OLD_PW(2252),
    ADDITION_CORD_LEAVE_SERVICE(3500),
    ADDITION_CORD_UNKNOWN_ERROR(9999);

    private final int value;

    LoginStateAdditionCode(int value) {
        this.value = value;
    }

    public int getValue() {return value;}
}
