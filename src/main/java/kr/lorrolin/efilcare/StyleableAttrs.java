/*
 * Exposes two R.styleable arrays under static names in one final class that cannot be
 * instantiated.
 */
package kr.lorrolin.efilcare;

/**
 * The attribute arrays of the app's custom views, as ViewIds mirrors R.id: each index is the
 * position of an attribute in its declare-styleable (res/values/chat_attrs.xml).
 */
public final class StyleableAttrs {
    public static final int[] MaterialBadgeTextView = R.styleable.MaterialBadgeTextView;
    public static final int[] ScaleBarGraph = R.styleable.ScaleBarGraph;

    private StyleableAttrs() {
    }
}
