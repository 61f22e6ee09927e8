/*
 * Labels upload attempts as first, retry or add through lowercase strings from getLabel.
 */
package kr.lorrolin.efilcare.constant;

public enum UploadAttempt {
    FIRST("first"),
    RETRY("retry"),
    ADD("add"),
    ;

    private final String label;

    UploadAttempt(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
