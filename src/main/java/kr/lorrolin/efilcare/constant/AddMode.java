/*
 * Declares the three add modes ADD_NEW, ADD_OLD and RESET.
 */
package kr.lorrolin.efilcare.constant;

public enum AddMode {
    ADD_NEW(0),
    ADD_OLD(1),
    RESET(2);

    AddMode(int code) {
    }
}
