// Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, JitPack only, not served): BarChart; draws each entry as a plain bar from zero to its value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected float xSpace() { return mData.getBarWidth() / 2f; }

    @Override
    protected void drawData(Canvas c) {
        float half = mData.getBarWidth() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : mData.getDataSets()) {
            List<BarEntry> values = set.getValues();
            for (int i = 0; i < values.size(); i++) {
                BarEntry e = values.get(i);
                // Stacked entries and value labels are not drawn here, unlike MPAndroidChart,
                // which draws each bar's value text by default.
                float[] p = { e.getX() - half, e.getY(), e.getX() + half, Math.max(0f, mAxisLeft.mAxisMinimum) };
                mLeftAxisTransformer.pointValuesToPixel(p);
                mPaint.setColor(set.getColor(i));
                c.drawRect(p[0], Math.min(p[1], p[3]), p[2], Math.max(p[1], p[3]), mPaint);
            }
        }
    }
}
