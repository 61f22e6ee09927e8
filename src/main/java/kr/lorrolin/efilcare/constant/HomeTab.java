/*
 * Names the home screen tabs by string label, each label being its constant name in lower case.
 */
package kr.lorrolin.efilcare.constant;

public enum HomeTab {
    PROGRESS("progress"),
    SUMMARY("summary"),
    EVENT("event"),
    COMMUNITY("community"),
    INFO("info"),
    ;

    private final String label;

    HomeTab(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
