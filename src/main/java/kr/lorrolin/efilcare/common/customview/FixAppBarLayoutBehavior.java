/*
 * AppBarLayout behavior that runs the normal nested scroll handling and then checks whether a
 * fling should stop. Both the pre-scroll and scroll callbacks pass a vertical delta to one shared
 * check. That check stops a non-touch scroll that pushes the bar further in the direction it has
 * already reached its limit.
 */
package kr.lorrolin.efilcare.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {
    @Override
    public void onNestedPreScroll(
            final CoordinatorLayout coordinatorLayout,
            final AppBarLayout appBarLayout,
            final View target,
            final int dx,
            final int dy,
            final int[] consumed,
            final int type) {

        super.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dx, dy, consumed, type);
        // Uses the full requested dy before the child scrolls.
        stopNestedScrollIfNeeded(dy, appBarLayout, target, type);
    }

    @Override
    public void onNestedScroll(
            final CoordinatorLayout coordinatorLayout,
            final AppBarLayout appBarLayout,
            final View target,
            final int dxConsumed, final int dyConsumed,
            final int dxUnconsumed, final int dyUnconsumed,
            final int type) {

        super.onNestedScroll(coordinatorLayout, appBarLayout, target,
                dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Uses only the part the target could not consume, which is what keeps pushing the bar at
        // its limits.
        stopNestedScrollIfNeeded(dyUnconsumed, appBarLayout, target, type);
    }


    // Stops a fling once the app bar is fully expanded or fully collapsed.
    private void stopNestedScrollIfNeeded(final int dy, final AppBarLayout abl, final View target, final int type) {
        // Only non-touch scrolls, meaning flings, are stopped; finger drags pass through
        // unchanged.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            final int curOffset = getTopAndBottomOffset();
            // For example, with a total scroll range of 200 and an offset of -200 the bar is fully
            // collapsed, so a dy of 15 stops the fling. An offset of 0 with a negative dy means
            // the bar is fully expanded and the fling is pushing it further open.
            if ((dy < 0 && curOffset == 0) || (dy > 0 && curOffset == -abl.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    @SuppressWarnings("unused")
    public FixAppBarLayoutBehavior() { }

    @SuppressWarnings("unused")
    public FixAppBarLayoutBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
