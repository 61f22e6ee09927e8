/*
 * Numbers medical info fields 0 to 12 in declaration order. These codes are not interchangeable
 * with ProfileItem's: for example, BLOODTYPE is 1 here but 4 there.
 */
package kr.lorrolin.efilcare.constant;

public enum MedicalInfoField {
    GENDER(0),
    BLOODTYPE(1),
    DISEASE(2),
    DIAGONISIS(3),
    DISEASE_STATUS(4),
    OPERATIONWAY(5),
    RECONSTRUCTIONTREAT(6),
    CANCERTREAT(7),
    RADIATIONTREAT(8),
    RADIATIONTREATAREA(9),
    HORMONETREAT(10),
    FAMILYHISTORY(11),
    MENOPAUSE(12)
    ;

    private final int code;

    MedicalInfoField(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
