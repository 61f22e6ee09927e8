/*
 * Lists approval states, each paired with an integer code from 0 to 3 that getCode returns.
 */
package kr.lorrolin.efilcare.constant;

public enum ApprovalState {
    UNUSED(0),
    APPROVAL(1),
    WAITING(2),
    DEFER(3),
    ;

    private final int code;

    ApprovalState(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
