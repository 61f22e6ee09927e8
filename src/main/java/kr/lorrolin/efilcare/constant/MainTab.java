/*
 * Lists the five main tabs with codes 0 to 4 in declaration order.
 */
package kr.lorrolin.efilcare.constant;

public enum MainTab {
    HOME(0),
    TALK(1),
    RECORD(2),
    REPORT(3),
    COMMUNITY(4);

    private final int code;

    MainTab(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
