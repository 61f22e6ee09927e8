/*
 * Maps health record kinds to lowercase string labels through getLabel. Labels mostly repeat the
 * constant name, except that BLOOD_SUGAR is glucose and BLOOD_PRESSURE is bloodpressure, which
 * differs from FeedCategory's pressure label.
 */
package kr.lorrolin.efilcare.constant;

public enum HealthRecordKind {
    REPORT("report"),
    EMOTION("emotion"),
    EXERCISE("exercise"),
    PAIN("pain"),
    SIDEEFFECT("sideeffect"),
    EDEMA("edema"),
    MEAL("meal"),
    ACTIVITY("activity"),
    TEMPERATURE("temperature"),
    WEIGHT("weight"),
    BLOOD_SUGAR("glucose"),
    BLOOD_PRESSURE("bloodpressure"),
    WATER("water"),
    NOTE("note"),
    ;

    private final String label;

    HealthRecordKind(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
