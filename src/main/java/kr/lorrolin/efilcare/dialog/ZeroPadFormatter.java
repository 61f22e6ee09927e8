/*
 * Formats a picker value as at least two digits with a leading zero, so 7 shows as 07 and 12 stays
 * 12. A single shared INSTANCE serves the year picker.
 */
package kr.lorrolin.efilcare.dialog;

import android.widget.NumberPicker;

import java.util.Arrays;

final class ZeroPadFormatter implements NumberPicker.Formatter {

    public static final ZeroPadFormatter INSTANCE = new ZeroPadFormatter();

    @Override
    public final String format(int value) {
        String pattern = "%02d";

        Object[] args = new Object[]{value};
        String formatted = String.format(pattern, Arrays.copyOf(args, args.length));

        return formatted;
    }
}
