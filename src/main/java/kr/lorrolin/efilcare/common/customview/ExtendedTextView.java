/*
 * Text view that clears its text selection when a new touch starts, then passes the touch on as
 * usual.
 */
package kr.lorrolin.efilcare.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public final class ExtendedTextView extends AppCompatTextView {

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // Acts only while a selection exists, meaning start differs from end, and only on
        // ACTION_DOWN.
        if (this.getSelectionStart() != this.getSelectionEnd() && event != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    final CharSequence text = this.getText();
                    // Clearing the text and setting it again drops the current selection, so the
                    // new touch does not begin on the old highlighted range.
                    this.setText((CharSequence) null);
                    this.setText(text);
                    break;
                default:
                    break;
            }
        }

        return super.dispatchTouchEvent(event);
    }

    public ExtendedTextView(
            final Context context, final AttributeSet attrs) {

        super(context, attrs);
    }

    public ExtendedTextView(final Context context) {
        super(context);
    }
}
