/*
 * Lists update states with the codes -1, 2, 1 and 5; declaration order does not follow code order.
 */
package kr.lorrolin.efilcare.constant;

public enum UpdateState {
    NONE(-1),
    NECESSARY_UPDATE(2),
    OPTIONAL_UPDATE(1),
    SERVER_CHECKING(5);

    private final int code;

    UpdateState(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
