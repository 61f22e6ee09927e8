/*
 * Lists the strength grades strong, right, weak and fail.
 */
package kr.lorrolin.efilcare.constant;

public enum StrengthGrade {
    STRONG("strong"),
    RIGHT("right"),
    WEAK("weak"),
    FAIL("fail"),
    ;

    StrengthGrade(String label) {
    }
}
