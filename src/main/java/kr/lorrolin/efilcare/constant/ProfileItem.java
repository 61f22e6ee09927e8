/*
 * Numbers profile items 0 to 16 in declaration order, with basic body data before the medical
 * fields and OPERATIONDAY last. MedicalInfoField numbers the overlapping names separately.
 */
package kr.lorrolin.efilcare.constant;

public enum ProfileItem {
    GENDER(0),
    BIRTHDAY(1),
    HEIGHT(2),
    WEIGHT(3),
    BLOODTYPE(4),
    DISEASE(5),
    DIAGONISIS(6),
    STATUS(7),
    OPERATIONWAY(8),
    RECONSTRUCTIONTREAT(9),
    CANCERTREAT(10),
    RADIATIONTREAT(11),
    RADIATIONTREATAREA(12),
    HORMONETREAT(13),
    FAMILYHISTORY(14),
    MENOPAUSE(15),
    OPERATIONDAY(16)
    ;

    private final int code;

    ProfileItem(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
