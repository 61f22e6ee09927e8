/*
 * An Animation that moves a ProgressBar linearly between two progress values as the animation
 * plays.
 */
package kr.lorrolin.efilcare.common.customview;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

public final class ProgressBarAnimation extends Animation {

    private final ProgressBar progressBar;
    private final float endProgress;
    private final float startProgress;


    public ProgressBarAnimation(@NonNull ProgressBar progressBar, float from, float to) {
        super();
        this.progressBar = progressBar;
        this.startProgress = from;
        this.endProgress = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, @NonNull Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Linear step by interpolated time, e.g. from 20 to 80 at 0.5 gives 50; the cast to int
        // truncates fractions.
        float value = startProgress + (endProgress - startProgress) * interpolatedTime;
        progressBar.setProgress((int) value);
    }


}
