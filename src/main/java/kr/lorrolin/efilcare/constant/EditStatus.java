/*
 * Lists edit states with integer codes, where NONE is -1 and the others run from 0 to 2.
 */
package kr.lorrolin.efilcare.constant;

public enum EditStatus {
    NONE(-1),
    WAITING(0),
    COMPLETED(1),
    EDITING(2);

    private final int code;

    EditStatus(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
