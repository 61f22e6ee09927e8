/*
 * Lists chat message types with grouped codes that are not consecutive: 0 to 6 for general
 * messages, 10 to 15 for INFO kinds, 19 for IF_CONDITION, 20 to 24 for INPUT kinds and 30 to 35
 * for the rest.
 */
package kr.lorrolin.efilcare.constant;

public enum MessageType {
    MESSAGE_FIRST(0),
    MESSAGE_LAST(1),
    MESSAGE_WELCOME(2),
    MESSAGE_WELCOME_CONTINUE(3),
    MESSAGE_WELCOME_ALL_END(4),
    MESSAGE_ERROR(5),
    MESSAGE_AMENDED(6),
    INFO(10),
    INFO_ROUTE(11),
    INFO_ROUTE_API_IMAGE(12),
    INFO_ROUTE_API_BUTTON(13),
    INFO_ROUTE_API(14),
    INFO_ROUTE_API_FINISH(15),
    IF_CONDITION(19),
    INPUT(20),
    INPUT_ROUTE(21),
    INPUT_AUTO_COMPLETE(22),
    INPUT_HASH_TAG(23),
    INPUT_SELECT_IMAGE(24),
    SINGLE(30),
    SINGLE_INPUT(31),
    MULTI(32),
    DEVICE_TEMPERATURE(33),
    DEVICE_WEIGHT(34),
    DEVICE_BOOLD_PRESSURE(35),
    ;

    /**
     * Because the codes have gaps, always use getCode rather than ordinal(); for example, INFO has
     * ordinal 7 but code 10.
     */
    private final int code;

    MessageType(int code) {
        this.code = code;
    }
    public final int getCode() {
        return code;
    }
}
