/*
 * GridView that centres its columns. After the first layout it derives equal start and end padding
 * from column count, column width and spacing. The next draw applies that padding once. onMeasure
 * lets the grid take as much height as its rows need.
 */
package com.privenex.polariswidget.ribbon.controls.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.GridView;

public class RibbonGridView extends GridView {
    private boolean mPaddingInitialized = false;
    private boolean mPaddingSet = false;
    private int mPaddingStart = 0;
    private int mPaddingEnd = 0;

    public RibbonGridView(Context context) {
        super(context);
    }

    public RibbonGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RibbonGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!mPaddingSet && mPaddingInitialized) {
            // Top and bottom padding are reset to 0 here.
            setPadding(mPaddingStart, 0, mPaddingEnd, 0);
            mPaddingSet = true;
        }

        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (!mPaddingInitialized) {
            int numColumns = getNumColumns();
            int columnWidth = getColumnWidth();
            int spacing = getHorizontalSpacing();
            int gridWidth = columnWidth * numColumns + spacing * (numColumns - 1);
            int width = r - l;

            // Example: width 1000, 3 columns of 200 with spacing 20 gives a 640-pixel grid and 500
            // - 320 = 180 pixels on each side.
            mPaddingEnd = width / 2 - gridWidth / 2;
            mPaddingStart = mPaddingEnd;
            mPaddingInitialized = true;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, so AT_MOST with it lets
        // GridView measure the full height of all its rows.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(Integer.MAX_VALUE >> 2), MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
