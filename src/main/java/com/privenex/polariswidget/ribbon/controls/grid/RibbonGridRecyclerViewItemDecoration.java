/*
 * Spaces the cells of a RibbonGridRecyclerViewManager grid evenly across the width. It forces
 * padding of mItemSpace on every side of the RecyclerView, then splits the horizontal space left
 * over after the items so that gaps between columns and at both edges come out equal. Full-span
 * items and other layout managers get no offsets, and rows after the first get a top gap of
 * mItemSpace.
 */
package com.privenex.polariswidget.ribbon.controls.grid;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RibbonGridRecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    private int mItemSpace;
    private int mItemWidth;
    private Context mContext;
    private boolean mIsRibbonBar;
    public RibbonGridRecyclerViewItemDecoration(Context context, boolean isRibbonBar, int itemWidth, int itemSpace) {
        mContext = context;
        mIsRibbonBar = isRibbonBar;
        mItemSpace = itemSpace;
        mItemWidth = itemWidth;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof RibbonGridRecyclerViewManager) {
            RibbonGridRecyclerViewManager gridLayoutManager = (RibbonGridRecyclerViewManager) layoutManager;
            int columns = gridLayoutManager.getSpanCount();
            int itemPosition = parent.getChildAdapterPosition(view);

            if(itemPosition == RecyclerView.NO_POSITION) {
                return;
            }

            GridLayoutManager.SpanSizeLookup sizeLookup = gridLayoutManager.getSpanSizeLookup();

            if (sizeLookup.getSpanSize(itemPosition) == columns) {
                return;
            }

            int column = sizeLookup.getSpanIndex(itemPosition, columns);
            int group = sizeLookup.getSpanGroupIndex(itemPosition, columns);

            // setPadding runs only when the padding differs, not for every item; clipToPadding
            // false lets cells draw inside the padding.
            if (parent.getPaddingStart() != mItemSpace || parent.getPaddingEnd() != mItemSpace || parent.getPaddingTop() != mItemSpace || parent.getPaddingBottom() != mItemSpace) {
                parent.setPadding(mItemSpace, mItemSpace, mItemSpace, mItemSpace);
                parent.setClipToPadding(false);
            }

            int width;

            // A ribbon bar uses the RecyclerView's measured width; other grids use the full screen
            // width in pixels.
            if (mIsRibbonBar) {
                width = parent.getMeasuredWidth();
            } else {
                width = mContext.getResources().getDisplayMetrics().widthPixels;
            }

            // Example: width 1000, space 20, 4 columns of 200 gives (960 - 800) / 5 = 32 pixels
            // per gap.
            int space = ((width - 2 * mItemSpace) - columns * mItemWidth) / (columns + 1);

            // With space 32 and 4 columns, left/right are 32/8, 24/16, 16/24 and 8/32, so each
            // inner gap sums to 32 and both outer edges get 32.
            outRect.left = space - column * space / columns;
            outRect.right = (column + 1) * space / columns;

            if (group == 0) {
                outRect.top = 0;
            } else {
                outRect.top = mItemSpace;
            }
        }
    }
}
