/*
 * A looping view pager whose swiping can be switched off. While enablePaging is false, both touch
 * interception and touch handling return false, so drags are not turned into page changes. Both
 * constructors start with paging disabled, and setEnablePaging(true) hands touches back to the
 * library's normal swipe handling.
 */
package kr.lorrolin.efilcare.main.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public final class HomeViewPager extends com.asksira.loopingviewpager.LoopingViewPager {
    private boolean enablePaging;

    public final boolean getEnablePaging() {
        return this.enablePaging;
    }

    public final void setEnablePaging(boolean enablePaging) {
        this.enablePaging = enablePaging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean handled;
        // Returning false lets the gesture go on to child views instead of the pager claiming it
        // as a swipe.
        if (this.enablePaging) {
            handled = super.onInterceptTouchEvent(event);
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        // Also declines the touch stream, so a drag that reaches the pager itself does not scroll
        // pages.
        if (this.enablePaging) {
            handled = super.onTouchEvent(event);
        } else {
            handled = false;
        }

        return handled;
    }

    public HomeViewPager(Context context) {
        super(context);
        this.enablePaging = false;
    }

    public HomeViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.enablePaging = false;
    }
}
