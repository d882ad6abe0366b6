/*
 * GridLayoutManager that, when a column width is set, recomputes the span count before each layout
 * from the space left after padding. It also calls an optional LayoutCompleteListener after every
 * completed layout.
 */
package com.privenex.polariswidget.ribbon.controls.grid;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.polariswidget.ribbon.LayoutCompleteListener;

public class RibbonGridRecyclerViewManager extends GridLayoutManager {
    private LayoutCompleteListener mLayoutCompleteListener;
    private int mColumnWidth;

    public RibbonGridRecyclerViewManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A width of zero, the default, keeps the span count given to the constructor.
        if (mColumnWidth > 0) {
            final int totalSpace;

            if (getOrientation() == VERTICAL) {
                totalSpace = getWidth() - getPaddingStart() - getPaddingEnd();
            } else {
                totalSpace = getHeight() - getPaddingTop() - getPaddingBottom();
            }

            // Example: 1000 pixels with 180-pixel columns gives 5.56, rounded to 6; Math.max keeps
            // at least one span when the space rounds to zero.
            setSpanCount(Math.max(1, Math.round((float) totalSpace / mColumnWidth)));
        }
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);

        if(mLayoutCompleteListener != null)
            mLayoutCompleteListener.onLayoutComplete();
    }

    public void setLayoutCompleteListener(LayoutCompleteListener listener) { mLayoutCompleteListener = listener; }
    public void setColumnWidth(int width) { mColumnWidth = width; }
}
