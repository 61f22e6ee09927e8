/*
 * GridView that, while expanded, measures its full content height instead of the height its parent
 * offers, and writes that height into its layout params. Every constructor sets expanded to true.
 */
package kr.lorrolin.efilcare.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public final class ExpandableHeightGridView extends GridView {
    private boolean expanded;

    private boolean isExpanded() {
        return this.expanded;
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (this.isExpanded()) {
            // AT_MOST with a very large bound lets the grid measure every row rather than stopping
            // at the parent's height.
            final int expandSpec = MeasureSpec.makeMeasureSpec(16777215, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            final ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            // Writing the measured height into the layout params keeps that full height in later
            // layout passes.
            layoutParams.height = this.getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public ExpandableHeightGridView(final Context context, final AttributeSet attributeSet, final int defStyleAttr) {

        super(context, attributeSet, defStyleAttr);
        this.expanded = true;
    }

    public ExpandableHeightGridView(final Context context, final AttributeSet attributeSet) {

        super(context, attributeSet);
        this.expanded = true;
    }

    public ExpandableHeightGridView(final Context context) {

        super(context);
        this.expanded = true;
    }
}
