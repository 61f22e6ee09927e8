/*
 * Turns AppBarLayout offset changes into three states and passes each one to the subclass through
 * onStateChanged, together with an expansion ratio. An offset of 0 is EXPANDED, an offset at least
 * as large as the total scroll range is COLLAPSED, and anything in between is IDLE. Subclasses
 * implement only onStateChanged.
 */
package kr.lorrolin.efilcare.main.report;

import com.google.android.material.appbar.AppBarLayout;

public abstract class ReportAppBarListener implements AppBarLayout.OnOffsetChangedListener {
    private ReportAppBarListener.AppBarState currentState;
    private ReportAppBarListener.AppBarState previousState;

    public abstract void onStateChanged(AppBarLayout appBarLayout, ReportAppBarListener.AppBarState state, ReportAppBarListener.AppBarState prevState, float expendRatio);

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // 1.0 when fully expanded, falling towards 0.0 as the bar collapses
        float ratio = 1.0F - -(float)i / (float)appBarLayout.getTotalScrollRange();
        if (i == 0) {
            // The end states call back only when entered, because on later offsets currentState
            // already equals them.
            if (this.currentState != AppBarState.EXPANDED) {
                this.previousState = AppBarState.EXPANDED;
                this.onStateChanged(appBarLayout, AppBarState.EXPANDED, this.previousState, ratio);
            }

            this.currentState = AppBarState.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (this.currentState != AppBarState.COLLAPSED) {
                this.previousState = AppBarState.COLLAPSED;
                this.onStateChanged(appBarLayout, AppBarState.COLLAPSED, this.previousState, ratio);
            }

            this.currentState = AppBarState.COLLAPSED;
        } else {
            // In-between offsets call back on every change. prevState holds the last end state
            // reached, which is EXPANDED before any is reached.
            this.onStateChanged(appBarLayout, AppBarState.IDLE, this.previousState, ratio);
            this.currentState = AppBarState.IDLE;
        }

    }

    public ReportAppBarListener() {
        this.currentState = AppBarState.IDLE;
        this.previousState = AppBarState.EXPANDED;
    }

    public static enum AppBarState {
        EXPANDED,
        COLLAPSED,
        IDLE;

        private AppBarState() {
        }
    }
}
