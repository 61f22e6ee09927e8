/*
 * Gives post states string labels. REGISTERED carries the label registed, so matching must use
 * getLabel rather than the lowercased name.
 */
package kr.lorrolin.efilcare.constant;

public enum PostStatus {
    REGISTERED("registed"),
    AMENDED("amended"),
    FINAL("final"),
    ;

    private final String label;

    PostStatus(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
