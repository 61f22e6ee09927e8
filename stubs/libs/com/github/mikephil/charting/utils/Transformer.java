// Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, JitPack only, not served): Transformer, maps chart values to pixels.
package com.github.mikephil.charting.utils;

public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float mMinX, mRangeX = 1f, mMinY, mRangeY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) { mViewPortHandler = viewPortHandler; }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mMinX = xChartMin; mRangeX = deltaX == 0f ? 1f : deltaX;
        mMinY = yChartMin; mRangeY = deltaY == 0f ? 1f : deltaY;
    }

    /** Turns x, y value pairs into pixel positions in place. */
    public void pointValuesToPixel(float[] pts) {
        // A plain linear map into the content rectangle, with none of the library's zoom and pan
        // matrices.
        android.graphics.RectF r = mViewPortHandler.getContentRect();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = r.left + (pts[i] - mMinX) / mRangeX * r.width();
            pts[i + 1] = r.bottom - (pts[i + 1] - mMinY) / mRangeY * r.height();
        }
    }
}
