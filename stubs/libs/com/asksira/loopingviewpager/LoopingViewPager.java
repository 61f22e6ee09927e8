// Stand-in for com.asksira.loopingviewpager.LoopingViewPager (LoopingViewPager library, not served):
// a ViewPager that wraps around its LoopingPagerAdapter's ends, auto-scrolls and reports indicator progress.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LoopingViewPager extends ViewPager {
    protected int interval = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IndicatorPageChangeListener indicatorPageChangeListener;
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() == null || getAdapter().getCount() < 2) return;
            setCurrentItem(getCurrentItem() + 1 < getAdapter().getCount() ? getCurrentItem() + 1 : 0, true);
            handler.postDelayed(this, interval);
        }
    };

    public LoopingViewPager(Context context) {
        this(context, null);
    }

    /**
     * Only attributes that ViewPager itself reads take effect here. The library's own XML
     * attributes for looping, auto-scroll and scroll interval are ignored, so auto-scroll starts
     * only through resumeAutoScroll or setInterval.
     */
    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (indicatorPageChangeListener == null || getIndicatorCount() == 0) return;
                // progress towards selectingPosition; 1 = settled on it
                if (offset == 0f) indicatorPageChangeListener.onIndicatorProgress(indexOf(position), 1f);
                else indicatorPageChangeListener.onIndicatorProgress(indexOf(position + 1), offset);
            }

            @Override
            public void onPageSelected(int position) {
                if (indicatorPageChangeListener != null) indicatorPageChangeListener.onIndicatorPageChange(indexOf(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                PagerAdapter adapter = getAdapter();
                if (state != SCROLL_STATE_IDLE || !(adapter instanceof LoopingPagerAdapter) || !((LoopingPagerAdapter<?>) adapter).loops()) return;
                int last = adapter.getCount() - 1;
                if (getCurrentItem() == 0) setCurrentItem(last - 1, false);
                else if (getCurrentItem() == last) setCurrentItem(1, false);
            }
        });
    }

    private int indexOf(int position) {
        PagerAdapter adapter = getAdapter();
        int listPosition = adapter instanceof LoopingPagerAdapter ? ((LoopingPagerAdapter<?>) adapter).getListPosition(position) : position;
        return Math.max(0, Math.min(listPosition, getIndicatorCount() - 1));
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        reset();
    }

    public void setIndicatorPageChangeListener(IndicatorPageChangeListener listener) {
        indicatorPageChangeListener = listener;
    }

    public void setInterval(int interval) {
        this.interval = interval;
        resumeAutoScroll();
    }

    public int getIndicatorCount() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof LoopingPagerAdapter) return ((LoopingPagerAdapter<?>) adapter).getListCount();
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Back to the first item (page 1 when the adapter loops, past the copy of the last). */
    public void reset() {
        PagerAdapter adapter = getAdapter();
        setCurrentItem(adapter instanceof LoopingPagerAdapter && ((LoopingPagerAdapter<?>) adapter).loops() ? 1 : 0, false);
    }

    public void pauseAutoScroll() {
        handler.removeCallbacks(autoScroll);
    }

    public void resumeAutoScroll() {
        handler.removeCallbacks(autoScroll);
        handler.postDelayed(autoScroll, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        pauseAutoScroll();
        super.onDetachedFromWindow();
    }

    public interface IndicatorPageChangeListener {
        void onIndicatorProgress(int selectingPosition, float progress);

        void onIndicatorPageChange(int newIndicatorPosition);
    }
}
