/*
 * Renders a NumberPicker value padded with leading zeros to at least two characters; its single
 * INSTANCE is the formatter DateTimePickerDialog sets on datepicknum1_plus.
 */
package kr.lorrolin.efilcare.dialog;

import android.widget.NumberPicker;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

final class TwoDigitFormatterOne implements NumberPicker.Formatter {
    public static final TwoDigitFormatterOne INSTANCE = new TwoDigitFormatterOne();

    TwoDigitFormatterOne() {
    }

    /**
     * For example, 5 gives "05", while a four-digit value such as 1234 is left unchanged because
     * the width is a minimum.
     */
    @Override
    public final String format(int value) {
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        Object[] objArr = new Object[]{Integer.valueOf(value)};
        String format = String.format("%02d", Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        return format;
    }
}
