/*
 * Lists cancer codes whose string label, returned by getLabel, is the same text as the constant's
 * own name, including the ETC, NA and NONE entries.
 */
package kr.lorrolin.efilcare.constant;

public enum CancerCode {
    BC("BC"),
    GC("GC"),
    CG("CG"),
    CC("CC"),
    CL("CL"),
    TC("TC"),
    HM("HM"),
    OC("OC"),
    ETC("ETC"),
    NA("NA"),
    NONE("NONE")
    ;

    private final String label;

    CancerCode(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
