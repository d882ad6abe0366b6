/*
 * A SwipeRefreshLayout subclass that adds no behaviour of its own; its two constructors let it be
 * built from code or inflated from layout XML.
 */
package com.jalvidor.calendar.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The calendar screen's root: pulling down refreshes the calendars.
 */
public class CalendarSwipeRefreshLayout extends SwipeRefreshLayout {

    public CalendarSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CalendarSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
