/*
 * A GridView that, while expanded is true, measures itself tall enough to show all of its rows
 * instead of scrolling. Calling setExpanded(false) brings back normal GridView measuring.
 */
package com.privenex.common.control.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableGridView extends GridView {
    public boolean expanded = true;

    public ExpandableGridView(Context context) {
        super(context);
    }

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The first pass measures normally so getColumnWidth and getNumColumns have values for the
        // width sum below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (isExpanded()) {

            int rootWidth = MeasureSpec.getSize(widthMeasureSpec);
            int columnWidth = getColumnWidth() * getNumColumns();
            int spacingWidth = getHorizontalSpacing() * (getNumColumns() - 1);
            int padding = getListPaddingLeft() + getListPaddingRight();
            // Example: 3 columns of 100px, 10px spacing and 8px padding on each side give 300 + 20
            // + 16 = 336; the width is narrowed to that only when it is below the given size.
            int expnadedWidth = columnWidth + spacingWidth + padding;

            if (expnadedWidth < rootWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(expnadedWidth, MeasureSpec.AT_MOST);
            }

            // A large AT_MOST height lets the second pass measure the full content height, which
            // is then copied into the layout params.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(16777215, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
