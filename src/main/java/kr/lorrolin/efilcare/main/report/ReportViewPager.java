/*
 * A ViewPager that ignores user touch unless enablePaging is set. Both interception and touch
 * handling return false, so drags don't switch pages and touches stay with the child views, while
 * pages can still be changed from code.
 */
package kr.lorrolin.efilcare.main.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class ReportViewPager extends ViewPager {
    // Nothing turns this on, so swiping between pages stays blocked
    private boolean enablePaging = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false keeps the pager from taking over a horizontal drag that its children are
        // receiving.
        return this.enablePaging ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.enablePaging ? super.onTouchEvent(event) : false;
    }

    public ReportViewPager(Context context) {
        super(context);
    }

    public ReportViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
