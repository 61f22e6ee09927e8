// Stand-in for com.rd.PageIndicatorView (romandanylyk's PageIndicatorView library, not served):
// a row of dots, the selected one filled, the highlight moving with setProgress.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {
    // unselected dots are faint, the selected one opaque
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = 3 * getResources().getDisplayMetrics().density;
    private int count;
    private int selection;
    private int selecting;
    private float progress;

    public PageIndicatorView(Context context) {
        super(context);
    }

    /**
     * This stub ignores XML attributes such as piv_count, which the library reads, so the count
     * must be set in code.
     */
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        selection = selecting = Math.min(selection, Math.max(count - 1, 0));
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setSelection(int position) {
        selection = selecting = position;
        progress = 0;
        invalidate();
    }

    public int getSelection() {
        return selection;
    }

    /** Moves the highlight from the current selection towards selectingPosition; progress 1 selects it. */
    public void setProgress(int selectingPosition, float progress) {
        selecting = selectingPosition;
        this.progress = Math.max(0, Math.min(progress, 1));
        if (this.progress == 1) setSelection(selectingPosition);
        else invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (radius * 4 * count);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) (radius * 4), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = (getWidth() - radius * 4 * count) / 2 + radius * 2;
        for (int i = 0; i < count; i++) {
            float fill = i == selecting && i != selection ? progress : i == selection ? 1 - (selecting != selection ? progress : 0) : 0;
            paint.setColor(Color.DKGRAY);
            paint.setAlpha((int) (96 + 159 * fill));
            canvas.drawCircle(start + i * radius * 4, getHeight() / 2f, radius, paint);
        }
    }
}
