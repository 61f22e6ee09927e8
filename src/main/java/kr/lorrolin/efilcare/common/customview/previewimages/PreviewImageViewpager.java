/*
 * A ViewPager whose touch interception swallows any IllegalArgumentException thrown by the base
 * class. When that happens the event is treated as not intercepted, and the touch is not taken by
 * the pager.
 */
package kr.lorrolin.efilcare.common.customview.previewimages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * <pre>
 *
 * onInterceptTouchEvent 에서 발생하는 IllegalArgumentException 을 무시하는 ViewPager.
 * </pre>
 */
public final class PreviewImageViewpager extends ViewPager {

    public PreviewImageViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Starts false so that, when the base call throws, the method reports the touch as not
        // intercepted.
        boolean intercept = false;
        try {
            intercept = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException i) {
        }

        return intercept;
    }
}
