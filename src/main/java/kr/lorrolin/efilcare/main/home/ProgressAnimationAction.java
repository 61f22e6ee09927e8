/*
 * Deferred task that starts a prepared bar animation on one page's progress_bar; the adapter posts
 * it through DelayedTask, which calls invoke once the delay has passed.
 */
package kr.lorrolin.efilcare.main.home;

import android.view.View;
import android.widget.ProgressBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.common.customview.ProgressBarAnimation;

final class ProgressAnimationAction extends Lambda<Unit> implements Function0<Unit> {
    final ProgressBarAnimation animation;
    final View convertView;

    ProgressAnimationAction(View convertView, ProgressBarAnimation progressBarAnimation) {
        super(0);
        this.convertView = convertView;
        this.animation = progressBarAnimation;
    }

    @Override
    public Unit invoke() {
        startAnimation();
        return Unit.INSTANCE;
    }

    /**
     * The bar is looked up when this runs, so the animation goes to whatever progress_bar the held
     * view contains at that moment.
     */
    public final void startAnimation() {
        ((ProgressBar) this.convertView.findViewById(R.id.progress_bar)).startAnimation(ProgressAnimationAction.this.animation);
    }
}
