/*
 * Formats a picker value as at least two digits with a leading zero, so 3 becomes 03. Its shared
 * INSTANCE is set on the month picker.
 */
package kr.lorrolin.efilcare.dialog;

import android.widget.NumberPicker;

import java.util.Arrays;

final class ZeroPadFormatterSecond implements NumberPicker.Formatter {

    public static final ZeroPadFormatterSecond INSTANCE = new ZeroPadFormatterSecond();

    @Override
    public final String format(int value) {
        String pattern = "%02d";

        Object[] args = new Object[]{value};
        String formatted = String.format(pattern, Arrays.copyOf(args, args.length));

        return formatted;
    }
}
