/*
 * Labels scan types with single uppercase letters: P, Q and E.
 */
package kr.lorrolin.efilcare.constant;

public enum ScanType {
    PHOTO("P"),
    QR("Q"),
    EMR("E"),
    ;

    private final String label;

    ScanType(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
