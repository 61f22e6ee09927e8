/*
 * Holds a table from each ReportType ordinal to a case number from 1 to 5. It is filled once when
 * the class loads.
 */
package kr.lorrolin.efilcare.main.report.adapter2;

import kr.lorrolin.efilcare.constant.ReportType;

public final class CardTypeSwitchMap {

    /**
     * The table is sized to the enum, so every constant has a slot. Types not set below, such as
     * EMOTION or PAIN, keep the default 0.
     */
    public static final int[] $SwitchMap$kr$lorrolin$efilcare$constant$ReportType = new int[ReportType.values().length];

    static {
        // Example: EXERCISE's slot holds 1 and LIFESTYLE_BLOOD_PRESSURE's slot holds 5, whatever
        // their ordinals are.
        $SwitchMap$kr$lorrolin$efilcare$constant$ReportType[ReportType.EXERCISE.ordinal()] = 1;
        $SwitchMap$kr$lorrolin$efilcare$constant$ReportType[ReportType.LIFESTYLE_WEIGHT.ordinal()] = 2;
        $SwitchMap$kr$lorrolin$efilcare$constant$ReportType[ReportType.DIET.ordinal()] = 3;
        $SwitchMap$kr$lorrolin$efilcare$constant$ReportType[ReportType.LIFESTYLE_BLOOD_SUGAR.ordinal()] = 4;
        $SwitchMap$kr$lorrolin$efilcare$constant$ReportType[ReportType.LIFESTYLE_BLOOD_PRESSURE.ordinal()] = 5;
    }
}
