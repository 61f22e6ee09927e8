// Stand-in for com.daasuu.cat.CountAnimationTextView (daasuu's CountAnimationTextView library, not served):
// a TextView that counts from one number to another over a duration, shown through an optional DecimalFormat.
package com.daasuu.cat;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;
import java.text.DecimalFormat;

public class CountAnimationTextView extends AppCompatTextView {
    private final ValueAnimator animator = new ValueAnimator();
    private DecimalFormat decimalFormat;

    public CountAnimationTextView(Context context) {
        this(context, null);
    }

    public CountAnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(1000L);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            setText(decimalFormat == null ? String.valueOf(value) : decimalFormat.format(value));
        });
    }

    public CountAnimationTextView setAnimationDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public CountAnimationTextView setDecimalFormat(DecimalFormat decimalFormat) {
        this.decimalFormat = decimalFormat;
        return this;
    }

    /** Counts from fromValue to toValue; ignored while a count is running. */
    public void countAnimation(int fromValue, int toValue) {
        if (animator.isRunning()) return;
        animator.setIntValues(fromValue, toValue);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }
}
