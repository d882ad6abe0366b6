package com.antonyt.infiniteviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the calendar's month and week grids (CaldroidView's months and weeks pagers). Each
 * page is a grid of days, seven a row; the pager keeps the row count of the page in view and the
 * height of one row, and tells its listener when the page in view has more or fewer rows than the
 * one before (CaldroidView grows or shrinks the month view by that many rows).
 */
public class InfiniteViewPager extends ViewPager {

    /** Days in a row of a page's grid. */
    private static final int DAYS_PER_ROW = 7;

    /** Rows of a full month grid, before a page has been measured. */
    private static final int DEFAULT_ROWS = 6;

    /**
     * Told when the row count of the page in view changes: {@link #a} when it grows, {@link #b}
     * when it shrinks.
     */
    public interface a_2 {
        void a(int previousRowCount, int newRowCount);

        void b(int previousRowCount, int newRowCount);
    }

    private a_2 listener;
    private int totalRows = DEFAULT_ROWS;
    private int rowHeight;

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(a_2 listener) {
        this.listener = listener;
    }

    /** @return the height in pixels of one row of the page in view (0 before it is measured) */
    public int getRowHeight() {
        return rowHeight;
    }

    /** @return the number of rows of the page in view */
    public int getTotalRows() {
        return totalRows;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final View page = findCurrentPage();
        if (page == null) {
            return;
        }
        final Adapter adapter = ((AdapterView<?>) page).getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        final int rows = (adapter.getCount() + DAYS_PER_ROW - 1) / DAYS_PER_ROW;
        if (page.getMeasuredHeight() > 0) {
            rowHeight = page.getMeasuredHeight() / rows;
        }
        if (rows != totalRows) {
            final int previousRows = totalRows;
            totalRows = rows;
            if (listener != null) {
                if (rows > previousRows) {
                    listener.a(previousRows, rows);
                } else {
                    listener.b(previousRows, rows);
                }
            }
        }
    }

    /** The grid of the page in view: the child that starts where the pager is scrolled to. */
    private View findCurrentPage() {
        final int scrollX = getScrollX();
        View first = null;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (!(child instanceof AdapterView)) {
                continue;
            }
            if (child.getLeft() == scrollX) {
                return child;
            }
            if (first == null) {
                first = child;
            }
        }
        return first;
    }
}
