/*
 * Labels receipt types with the numeric strings 0 to 5, where ALL is 0; the labels are Strings,
 * not ints.
 */
package kr.lorrolin.efilcare.constant;

public enum ReceiptType {
    ALL("0"),
    PRESCRIPTION("1"),
    MEDICAL_BILL("2"),
    MEDICAL_CHECKUP_RECORD("3"),
    UNDECISION("4"),
    ETC("5"),
    ;

    private final String label;

    ReceiptType(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
