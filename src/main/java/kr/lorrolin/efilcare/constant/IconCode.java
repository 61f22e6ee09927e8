/*
 * Maps lifestyle and emotion constants to label strings. The lifestyle entries take im200 to im206
 * in declaration order. EMOTION_0 to EMOTION_10 take im254 to im264, so EMOTION_n has the label im
 * followed by 254+n; for example, EMOTION_3 is im257.
 */
package kr.lorrolin.efilcare.constant;

public enum IconCode {
    LIFESTYLE_BLOOD_SUGAR("im200"),
    LIFESTYLE_BLOOD_PRESSURE("im201"),
    LIFESTYLE_TEMPERATURE("im202"),
    LIFESTYLE_WEIGHT("im203"),
    LIFESTYLE_WATER("im204"),
    LIFESTYLE_BOWEL("im205"),
    LIFESTYLE_SLEEP("im206"),
    EMOTION_0("im254"),
    EMOTION_1("im255"),
    EMOTION_2("im256"),
    EMOTION_3("im257"),
    EMOTION_4("im258"),
    EMOTION_5("im259"),
    EMOTION_6("im260"),
    EMOTION_7("im261"),
    EMOTION_8("im262"),
    EMOTION_9("im263"),
    EMOTION_10("im264"),
    ;

    private final String label;

    IconCode(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
