/*
 * Maps feed categories to lowercase string labels read by getLabel. Most labels are the constant
 * name in lower case, but BLOOD_SUGAR uses glucose and BLOOD_PRESSURE uses pressure, so a label
 * cannot be turned back into a constant just by uppercasing it.
 */
package kr.lorrolin.efilcare.constant;

public enum FeedCategory {
    ALL("all"),
    NEWS("news"),
    EVENT("event"),
    NOTICE("notice"),
    UPDATE("update"),
    HEALTH("health"),
    SURVEY("survey"),
    EMOTION("emotion"),
    MEAL("meal"),
    TEMP("temp"),
    WEIGHT("weight"),
    COMMUNITY("community"),
    BLOOD_SUGAR("glucose"),
    BLOOD_PRESSURE("pressure"),
    WATER("water"),
    ;

    private final String label;

    FeedCategory(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
