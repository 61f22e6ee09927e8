/*
 * Lists the list row kinds header, item and footer, with codes 0, 1 and 2.
 */
package kr.lorrolin.efilcare.constant;

public enum ListViewType {
    TYPE_HEADER(0),
    TYPE_ITEM(1),
    TYPE_FOOTER(2),
    ;

    private final int code;

    ListViewType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
