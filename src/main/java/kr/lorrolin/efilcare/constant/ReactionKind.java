/*
 * Lists reaction kinds with codes starting at 1: SYMPATHY is 1 and CHEER is 2.
 */
package kr.lorrolin.efilcare.constant;

public enum ReactionKind {
    SYMPATHY(1),
    CHEER(2),
    ;

    private final int code;

    ReactionKind(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
