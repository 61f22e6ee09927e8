/*
 * Image view that keeps a checked flag and exposes it as the android state_checked drawable state,
 * so selectors can draw the checked look. setChecked refreshes the drawable state only on a real
 * change, and onCreateDrawableState adds the checked state when the flag is set. A click listener
 * set on the view is wrapped so that each click first toggles the flag and then calls the caller's
 * listener.
 */
package kr.lorrolin.efilcare.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

public final class CheckableImageView extends ImageView implements Checkable {

    private boolean checked;

    public static final class Companion {

        private Companion() { }
    }

    private static final Companion Companion = new Companion();

    /**
     * The single state merged in while checked, such as a selector item with state_checked.
     */
    private static final int[] CHECKED_STATE = new int[] { android.R.attr.state_checked };

    
    /**
     * View.mergeDrawableStates copies the extra states into the first array in place and returns
     * that same array.
     */
    public static final int[] mergeStates(
            final int[] states,
            final int[] additionalStates) {
        final int[] merged = View.mergeDrawableStates(states, additionalStates);
        return merged;
    }

    public CheckableImageView(
            final Context context,
            final AttributeSet attrs) {

        super(context, attrs);
    }

    public CheckableImageView(final Context context) {
        super(context);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public int[] onCreateDrawableState(final int extraSpace) {
        // Asks for one extra slot so that CHECKED_STATE fits when merged into drawableState in
        // place.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (this.isChecked()) { mergeStates(drawableState, CHECKED_STATE); }
        return drawableState;
    }

    @Override
    public void setChecked(final boolean checked) {
        // Skips the redraw when the value is unchanged, so setting true twice refreshes only once.
        if (this.checked != checked) {
            this.checked = checked;
            this.refreshDrawableState();
        }
    }

    @Override
    public void setOnClickListener(final View.OnClickListener clickListener) {
        super.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(
                    final View view) {
                // The toggle runs before the caller's listener, so inside onClick isChecked
                // already shows the new state. A null listener still toggles on every click.
                CheckableImageView.this.toggle();
                final View.OnClickListener listener = clickListener;
                if (listener != null) { listener.onClick(view); }
            }
        });
    }

    @Override
    public void toggle() {
        this.setChecked(!this.checked);
    }
}
