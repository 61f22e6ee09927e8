/*
 * ViewPager with touch paging turned off: swipeEnabled starts false and nothing here changes it.
 * Both touch handlers therefore return false, so the pager neither intercepts nor consumes user
 * swipes.
 */
package kr.lorrolin.efilcare.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class MainTabPager extends ViewPager {
    private boolean swipeEnabled = false;

    public MainTabPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MainTabPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.swipeEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.swipeEnabled ? super.onTouchEvent(event) : false;
    }

}
