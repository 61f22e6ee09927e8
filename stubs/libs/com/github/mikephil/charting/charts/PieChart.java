// Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, JitPack only, not served): PieChart; draws the slices plainly, with the hole when enabled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart<PieData> {
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f, mCenterTextRadiusPercent = 100f;

    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public boolean isDrawHoleEnabled() { return mDrawHole; }
    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }
    /** Share of the hole's radius the centre text may use (no centre text is drawn here). */
    public float getCenterTextRadiusPercent() { return mCenterTextRadiusPercent; }
    public void setCenterTextRadiusPercent(float percent) { mCenterTextRadiusPercent = percent; }

    /**
     * Draws only the slices and the white hole; the library also draws values, labels, centre text
     * and a transparent circle, and shows no-data text when mData is null.
     */
    @Override
    protected void onDraw(Canvas c) {
        if (mData == null) return;
        PieDataSet set = mData.getDataSet();
        float total = 0f;
        for (PieEntry e : set.getValues()) total += e.getValue();
        if (total <= 0f) return;
        float radius = Math.min(getWidth(), getHeight()) / 2f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStyle(Paint.Style.FILL);
        float angle = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getValues().get(i).getValue() / total * 360f;
            mPaint.setColor(set.getColor(i));
            // Slice space is taken off each sweep in degrees here, while the library measures it
            // in pixels.
            c.drawArc(oval, angle, Math.max(0f, sweep - set.getSliceSpace()), true, mPaint);
            angle += sweep;
        }
        if (mDrawHole) { mPaint.setColor(Color.WHITE); c.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mPaint); }
    }
}
