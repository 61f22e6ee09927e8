/*
 * Numbers report types 0 to 12 in declaration order, with the lifestyle entries as 7 to 11 and
 * FREE_NOTE as 12.
 */
package kr.lorrolin.efilcare.constant;

public enum ReportType {
    REPORT(0),
    EMOTION(1),
    EXERCISE(2),
    DIET(3),
    PAIN(4),
    SIDE_EFFECT(5),
    EDEMA(6),
    LIFESTYLE_BLOOD_SUGAR(7),
    LIFESTYLE_BLOOD_PRESSURE(8),
    LIFESTYLE_TEMPERATURE(9),
    LIFESTYLE_WEIGHT(10),
    LIFESTYLE_WATER(11),
    FREE_NOTE(12),
    ;

    private final int code;

    ReportType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
