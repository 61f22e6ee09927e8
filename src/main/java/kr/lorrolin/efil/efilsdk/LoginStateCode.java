/*
 * Enum that pairs each constant with a fixed int code, read through getValue; CORD_NORMAL maps to
 * 1000, and CORD_UNKNOWN_ERROR reuses 9999, the same number as the addition codes' unknown error.
 */
package kr.lorrolin.efil.efilsdk;

public enum LoginStateCode {
    CORD_NORMAL(1000),
    CORD_WAKEUP_ERROR(1990),
    CORD_NO_PROFILE(2163),
    CORD_INVALID_ID(2191),
    CORD_INVALID_PW(2292),
    CODE_INVALID_REFRESH_TOKEN(2395),
    CORD_CLIENT_APP_AUTH_FAIL(7290),
    CORD_CLIENT_SERVICEKEY_AUTH_FAIL(7291),
    CORD_UNKNOWN_ERROR(9999);

    private final int value;

    LoginStateCode(int value) {
        this.value = value;
    }

    public int getValue() {return value;}
}
