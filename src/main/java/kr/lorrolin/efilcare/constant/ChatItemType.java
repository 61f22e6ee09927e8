/*
 * Lists chat item kinds with integer codes 0 to 11. Each code equals the constant's position in
 * the declaration, so ordinal() and getCode agree; for example, DATE is 7 both ways.
 */
package kr.lorrolin.efilcare.constant;

public enum ChatItemType {
    EFIL(0),
    USER(1),
    WELCOME(2),
    EFIL_BUTTON(3),
    USER_IMAGE_ONLY(4),
    EFIL_IMAGE_BUTTON(5),
    EFIL_INFO_BUTTON(6),
    DATE(7),
    TIME(8),
    EFIL_EMOTION_BUTTON(9),
    EFIL_THERMO(10),
    BLANK(11),
    ;

    private final int code;

    ChatItemType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
