/*
 * Gives symptom record types grouped two-digit codes with gaps: 21 to 27 for DIET through
 * FREE_NOTE (25 unused), 30 and 31, and 51 to 57 for BLOOD_SUGAR through BOWEL.
 */
package kr.lorrolin.efilcare.constant;

public enum SymptomRecordType {
    INQUIRY(10),
    DIET(21),
    PAIN(22),
    SIDE_EFFECT(23),
    EDEMA(24),
    EMOTION(26),
    FREE_NOTE(27),
    EXERCISE(30),
    PILL(31),
    HEALTH_INFO(41),
    BLOOD_SUGAR(51),
    BLOOD_PRESSURE(52),
    TEMPERATURE(53),
    WEIGHT(54),
    WATER(55),
    SLEEP(56),
    BOWEL(57),
    ;

    private final int code;

    SymptomRecordType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
