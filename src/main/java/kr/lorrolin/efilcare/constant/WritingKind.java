/*
 * Lists the writing kinds POST and COMMENT with codes 1 and 2.
 */
package kr.lorrolin.efilcare.constant;

public enum WritingKind {
    POST(1),
    COMMENT(2),
    ;

    private final int code;

    WritingKind(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
