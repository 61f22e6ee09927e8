/*
 * Lists member levels with integer codes 0 to 4, DROP being 0 and EXPERT 4.
 */
package kr.lorrolin.efilcare.constant;

public enum MemberLevel {
    DROP(0),
    PRIVATE(1),
    CANCER_PATIENT(2),
    PROTECTOR(3),
    EXPERT(4),
    ;

    private final int code;

    MemberLevel(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
