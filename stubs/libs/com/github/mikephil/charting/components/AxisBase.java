// Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, JitPack only, not served): AxisBase, an axis's settings and its computed label values.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    public float[] mEntries = new float[0];
    public int mEntryCount;
    public float mAxisMaximum, mAxisMinimum;
    protected boolean mCustomAxisMax, mCustomAxisMin;
    protected IAxisValueFormatter mAxisValueFormatter;
    protected final List<LimitLine> mLimitLines = new ArrayList<>();
    private int mLabelCount = 6, mGridColor = Color.GRAY, mAxisLineColor = Color.GRAY;
    private boolean mForceLabels, mDrawAxisLine = true, mDrawGridLines = true, mDrawLabels = true;
    private boolean mCenterAxisLabels, mDrawLimitLinesBehindData, mGranularityEnabled;
    private float mGranularity = 1f;

    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }
    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return mDrawLabels; }
    public void setDrawLimitLinesBehindData(boolean enabled) { mDrawLimitLinesBehindData = enabled; }
    public boolean isDrawLimitLinesBehindDataEnabled() { return mDrawLimitLinesBehindData; }
    public void setCenterAxisLabels(boolean enabled) { mCenterAxisLabels = enabled; }
    public boolean isCenterAxisLabelsEnabled() { return mCenterAxisLabels && mEntryCount > 0; }
    public void setLabelCount(int count) { mLabelCount = Math.max(2, Math.min(25, count)); mForceLabels = false; }
    public void setLabelCount(int count, boolean force) { setLabelCount(count); mForceLabels = force; }
    public void addLimitLine(LimitLine l) { mLimitLines.add(l); }
    public List<LimitLine> getLimitLines() { return mLimitLines; }
    public int getGridColor() { return mGridColor; }
    public void setGridColor(int color) { mGridColor = color; }
    public int getAxisLineColor() { return mAxisLineColor; }
    public void setAxisLineColor(int color) { mAxisLineColor = color; }
    public float getGranularity() { return mGranularity; }
    public void setGranularity(float granularity) { mGranularity = granularity; mGranularityEnabled = true; }
    public float getAxisMaximum() { return mAxisMaximum; }
    public void setAxisMaximum(float max) { mCustomAxisMax = true; mAxisMaximum = max; }
    public void resetAxisMaximum() { mCustomAxisMax = false; }
    public float getAxisMinimum() { return mAxisMinimum; }
    public void setAxisMinimum(float min) { mCustomAxisMin = true; mAxisMinimum = min; }

    /**
     * The default keeps at most one decimal, while the library's default formatter takes its
     * decimal count from the label step.
     */
    public IAxisValueFormatter getValueFormatter() {
        if (mAxisValueFormatter == null) {
            DecimalFormat format = new DecimalFormat("0.#");
            mAxisValueFormatter = (value, axis) -> format.format(value);
        }
        return mAxisValueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter f) { mAxisValueFormatter = f; }

    public String getFormattedLabel(int index) {
        return index < 0 || index >= mEntries.length ? "" : getValueFormatter().getFormattedValue(mEntries[index], this);
    }

    /** Takes the data range where no bound was set, then spreads the labels over the axis. */
    public void calculate(float dataMin, float dataMax) {
        // The library's calculate only sets the bounds and leaves the label values to its axis
        // renderer; this stub also fills mEntries here.
        if (!mCustomAxisMin) mAxisMinimum = dataMin;
        if (!mCustomAxisMax) mAxisMaximum = dataMax;
        if (mAxisMaximum - mAxisMinimum == 0f) { mAxisMaximum += 1f; mAxisMinimum -= 1f; }
        float range = mAxisMaximum - mAxisMinimum, first = mAxisMinimum, step = range / (mLabelCount - 1);
        if (!mForceLabels) { // a round step (1, 2, .., 5 or 10 times a power of ten), labels on its multiples
            double raw = range / mLabelCount, mag = Math.pow(10, Math.floor(Math.log10(raw))), sig = raw / mag;
            step = (float) ((sig > 5 ? 10 : Math.ceil(sig)) * mag);
            if (mGranularityEnabled) step = Math.max(mGranularity, step);
            first = (float) Math.ceil(mAxisMinimum / step) * step;
        }
        mEntryCount = mForceLabels ? mLabelCount : (int) Math.floor((mAxisMaximum - first) / step + 1e-4) + 1;
        mEntries = new float[mEntryCount];
        for (int i = 0; i < mEntryCount; i++) mEntries[i] = first + i * step;
    }
}
