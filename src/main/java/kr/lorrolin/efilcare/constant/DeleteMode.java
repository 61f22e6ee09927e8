/*
 * Lists delete modes with integer codes 0 to 2; NORMAL sits between the two delete variants as
 * code 1.
 */
package kr.lorrolin.efilcare.constant;

public enum DeleteMode {
    USER_DELETE(0),
    NORMAL(1),
    ADMIN_DELETE(2),
    ;

    private final int code;

    DeleteMode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
