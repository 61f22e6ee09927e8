// Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, JitPack only, not served): ViewPortHandler, the chart's content area.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();

    /** Leaves a fixed margin for the axis labels around the content. */
    public void setChartDimens(float width, float height, float offset) {
        // The library's setChartDimens takes no offset; its margins are set apart from it.
        mContentRect.set(offset, offset / 2, width - offset / 2, height - offset);
    }

    public RectF getContentRect() { return mContentRect; }
}
