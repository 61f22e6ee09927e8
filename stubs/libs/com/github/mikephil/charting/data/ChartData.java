// Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, JitPack only, not served): ChartData, a chart's data sets and their bounds.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    protected final List<T> mDataSets;

    @SafeVarargs
    public ChartData(T... dataSets) { mDataSets = new ArrayList<>(Arrays.asList(dataSets)); }

    public List<T> getDataSets() { return mDataSets; }
    public void addDataSet(T d) { if (d != null) mDataSets.add(d); }

    /** { xMin, xMax, yMin, yMax } over every entry; zeros without entries. */
    public float[] getBounds() {
        float[] b = { Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE };
        for (T set : mDataSets) for (Entry e : set.getValues()) {
            b[0] = Math.min(b[0], e.getX()); b[1] = Math.max(b[1], e.getX());
            b[2] = Math.min(b[2], e.getY()); b[3] = Math.max(b[3], e.getY());
        }
        return b[0] > b[1] ? new float[4] : b;
    }
}
