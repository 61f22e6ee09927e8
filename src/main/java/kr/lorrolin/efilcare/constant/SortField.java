/*
 * Gives sort fields the string labels createAt, pub and kor, returned by getLabel.
 */
package kr.lorrolin.efilcare.constant;

public enum SortField {
    CREATEAT("createAt"),
    PUB("pub"),
    KOR("kor"),
    ;

    private final String label;

    SortField(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
