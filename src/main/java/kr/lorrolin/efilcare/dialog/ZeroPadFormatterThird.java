/*
 * Formats a picker value as at least two digits with a leading zero, so 5 becomes 05. Its shared
 * INSTANCE labels the day picker.
 */
package kr.lorrolin.efilcare.dialog;

import android.widget.NumberPicker;

import java.util.Arrays;

final class ZeroPadFormatterThird implements NumberPicker.Formatter {

    public static final ZeroPadFormatterThird INSTANCE = new ZeroPadFormatterThird();

    @Override
    public final String format(int value) {
        String pattern = "%02d";

        Object[] args = new Object[]{value};
        String formatted = String.format(pattern, Arrays.copyOf(args, args.length));

        return formatted;
    }

}
