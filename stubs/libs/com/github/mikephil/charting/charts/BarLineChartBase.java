// Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, JitPack only, not served): BarLineChartBase, a chart with x and y axes; draws axes, grid, limit lines and labels plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT), mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final XAxis mXAxis = new XAxis();
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler), mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected YAxisRenderer mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
    protected final YAxisRenderer mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
    private boolean mDrawGridBackground = true, mDrawBorders;

    public BarLineChartBase(Context context) { super(context); }
    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public XAxis getXAxis() { return mXAxis; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }
    public void setRendererLeftYAxis(YAxisRenderer renderer) { mAxisRendererLeft = renderer; }
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    /** Half the room an x value takes at each end of the x axis (bars need room for their width). */
    protected float xSpace() { return 0f; }

    protected abstract void drawData(Canvas c);

    @Override
    protected void onDraw(Canvas c) {
        if (mData == null) return;
        float[] b = mData.getBounds();
        mXAxis.calculate(b[0] - xSpace(), b[1] + xSpace());
        mAxisLeft.calculate(b[2], b[3]);
        mAxisRight.calculate(b[2], b[3]);
        float dx = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, dx, mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, dx, mAxisRight.mAxisMaximum - mAxisRight.mAxisMinimum, mAxisRight.mAxisMinimum);
        RectF r = mViewPortHandler.getContentRect();
        mPaint.setStyle(Paint.Style.FILL);
        if (mDrawGridBackground) { mPaint.setColor(Color.rgb(240, 240, 240)); c.drawRect(r, mPaint); }
        mPaint.setStrokeWidth(mDensity);
        float[] xs = new float[mXAxis.mEntryCount * 2];
        for (int i = 0; i < mXAxis.mEntryCount; i++) xs[i * 2] = mXAxis.mEntries[i];
        mLeftAxisTransformer.pointValuesToPixel(xs);
        mPaint.setColor(mXAxis.getGridColor());
        // Only the x axis gets grid lines here, unlike MPAndroidChart, which also draws horizontal
        // grid lines for each enabled y axis by default.
        if (mXAxis.isDrawGridLinesEnabled()) for (int i = 0; i < xs.length; i += 2) c.drawLine(xs[i], r.top, xs[i], r.bottom, mPaint);
        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(c);
        drawData(c);
        if (!mAxisLeft.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(c);
        mPaint.setColor(mXAxis.getAxisLineColor());
        float axisY = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? r.bottom : r.top;
        if (mXAxis.isDrawAxisLineEnabled()) c.drawLine(r.left, axisY, r.right, axisY, mPaint);
        mPaint.setColor(mAxisLeft.getAxisLineColor());
        // The right axis line is never drawn here, unlike MPAndroidChart, which draws it while the
        // right axis is enabled.
        if (mAxisLeft.isDrawAxisLineEnabled()) c.drawLine(r.left, r.top, r.left, r.bottom, mPaint);
        mAxisRendererLeft.renderAxisLabels(c);
        mAxisRendererRight.renderAxisLabels(c);
        mPaint.setColor(mXAxis.getTextColor());
        mPaint.setTextSize(mXAxis.getTextSize() * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        float labelY = axisY == r.bottom ? r.bottom + mPaint.getTextSize() * 1.3f : r.top - mPaint.getTextSize() / 2;
        if (mXAxis.isDrawLabelsEnabled()) for (int i = 0; i < mXAxis.mEntryCount; i++) c.drawText(mXAxis.getFormattedLabel(i), xs[i * 2], labelY, mPaint);
        if (mDrawBorders) { mPaint.setStyle(Paint.Style.STROKE); mPaint.setColor(Color.BLACK); c.drawRect(r, mPaint); }
    }

    /**
     * Only the left axis's limit lines are drawn, as bare lines without their label text;
     * MPAndroidChart also draws x-axis and right-axis limit lines and their labels.
     */
    private void drawLimitLines(Canvas c) {
        RectF r = mViewPortHandler.getContentRect();
        for (LimitLine l : mAxisLeft.getLimitLines()) {
            float[] p = { 0f, l.getLimit() };
            mLeftAxisTransformer.pointValuesToPixel(p);
            mPaint.setColor(l.getLineColor());
            mPaint.setStrokeWidth(l.getLineWidth() * mDensity);
            c.drawLine(r.left, p[1], r.right, p[1], mPaint);
        }
        mPaint.setStrokeWidth(mDensity);
    }
}
