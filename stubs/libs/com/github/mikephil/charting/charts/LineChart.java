// Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, JitPack only, not served): LineChart; draws each set as a plain line with its fill, circles and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void drawData(Canvas c) {
        RectF r = mViewPortHandler.getContentRect();
        List<LineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            LineDataSet set = sets.get(s);
            List<Entry> values = set.getValues();
            if (values.isEmpty()) continue;
            float[] p = new float[values.size() * 2];
            for (int i = 0; i < values.size(); i++) { p[i * 2] = values.get(i).getX(); p[i * 2 + 1] = values.get(i).getY(); }
            mLeftAxisTransformer.pointValuesToPixel(p);
            // Entries are always joined by straight segments, unlike MPAndroidChart, which can
            // draw a set as cubic, horizontal-bezier or stepped lines.
            Path line = new Path();
            line.moveTo(p[0], p[1]);
            for (int i = 2; i < p.length; i += 2) line.lineTo(p[i], p[i + 1]);
            // With no fill drawable the fill is skipped, unlike MPAndroidChart, which then fills
            // with the set's fill colour.
            if (set.isDrawFilledEnabled() && set.getFillDrawable() != null) {
                Path fill = new Path(line);
                fill.lineTo(p[p.length - 2], r.bottom);
                fill.lineTo(p[0], r.bottom);
                fill.close();
                c.save();
                c.clipPath(fill);
                set.getFillDrawable().setBounds((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
                set.getFillDrawable().draw(c);
                c.restore();
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
            c.drawPath(line, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTypeface(set.getValueTypeface());
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(set.getValueTextSize() * mDensity);
            float radius = set.getCircleRadius() * mDensity;
            for (int i = 0; i < values.size(); i++) {
                mPaint.setColor(set.getCircleColor());
                c.drawCircle(p[i * 2], p[i * 2 + 1], radius, mPaint);
                if (set.isDrawCircleHoleEnabled()) { mPaint.setColor(0xffffffff); c.drawCircle(p[i * 2], p[i * 2 + 1], radius / 2, mPaint); }
                if (!set.isDrawValuesEnabled() || set.getValueTextSize() <= 0f) continue;
                mPaint.setColor(set.getValueTextColor());
                c.drawText(set.formatValue(values.get(i), s), p[i * 2], p[i * 2 + 1] - radius * 1.75f, mPaint);
            }
            mPaint.setTypeface(null);
        }
    }
}
