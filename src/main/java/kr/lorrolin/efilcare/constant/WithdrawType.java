/*
 * Lists withdraw types with codes 0 to 2, NORMAL being 1 between the two delete kinds.
 */
package kr.lorrolin.efilcare.constant;

public enum WithdrawType {
    SELF_DELETE(0),
    NORMAL(1),
    NOTIFY_DELETE(2);

    private final int code;

    WithdrawType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
