/*
 * RelativeLayout that keeps a checked flag and shows it as the android state_checked drawable
 * state. It works like CheckableImageView: one extra state slot is reserved in
 * onCreateDrawableState, setChecked refreshes only on change, and clicks toggle before the
 * caller's listener runs. It also caches child views found by id so repeated lookups skip
 * findViewById.
 */
package kr.lorrolin.efilcare.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import java.util.HashMap;

public final class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    private boolean checked;

    public static final class Companion {
        private Companion() { }
    }

    private static final CheckableRelativeLayout.Companion Companion = new Companion();

    private static final int[] CHECKED_STATE = new int[]{android.R.attr.state_checked};

    public static final int[] mergeStates(
            final int[] states, final int[] additionalStates) {
        final int[] merged = View.mergeDrawableStates(states, additionalStates);
        return merged;
    }

    public CheckableRelativeLayout(
            final Context context, final AttributeSet attrs) {

        super(context, attrs);
    }

    public CheckableRelativeLayout(final Context context) {
        super(context);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    protected int[] onCreateDrawableState(final int extraSpace) {
        // The extra slot reserved here is where mergeStates writes CHECKED_STATE in place.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (this.isChecked()) {
            mergeStates(drawableState, CHECKED_STATE);
        }

        return drawableState;
    }

    @Override
    public void setChecked(final boolean checked) {
        // Refreshes only on a real change, so repeated equal calls do not redraw.
        if (this.checked != checked) {
            this.checked = checked;
            this.refreshDrawableState();
        }
    }

    @Override
    public void setOnClickListener(
            final View.OnClickListener clickListener) {
        super.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View it) {
                // Toggles first, so the wrapped listener sees the new checked value; a null
                // listener still toggles.
                CheckableRelativeLayout.this.toggle();
                final View.OnClickListener listener = clickListener;
                if (listener != null) {
                    listener.onClick(it);
                }
            }
        });
    }

    @Override
    public void toggle() {
        this.setChecked(!this.checked);
    }

    /**
     * Maps a boxed view id to the view findViewById returned for it; it is created lazily on the
     * first lookup.
     */
    private HashMap viewCache;

    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        // get returns null both for a missing key and for a stored null, so an id with no matching
        // child is searched again on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

}
