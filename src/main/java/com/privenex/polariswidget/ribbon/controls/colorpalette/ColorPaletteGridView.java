/*
 * A GridView that measures itself to the full height of its rows and can draw its children in a
 * chosen order. Child drawing order is used only after setHueColorPalette(true) turns it on;
 * setDrawingOrder then picks a row of the order table and redraws.
 */
package com.privenex.polariswidget.ribbon.controls.colorpalette;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class ColorPaletteGridView extends GridView
{
	/**
	 * In row r, children 0 to r-1 are drawn first in order, then 12 down to r, so child r is drawn
	 * last and sits on top; row 3 gives 0,1,2,12,…,3. The table supports at most 13 children and
	 * orders 0 to 12.
	 */
	private static final int DRAWING_ORDER[][] =
		{
			{12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0},
			{0, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1},
			{0, 1, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2},
			{0, 1, 2, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3},
			{0, 1, 2, 3, 12, 11, 10, 9, 8, 7, 6, 5, 4},
			{0, 1, 2, 3, 4, 12, 11, 10, 9, 8, 7, 6, 5},
			{0, 1, 2, 3, 4, 5, 12, 11, 10, 9, 8, 7, 6},
			{0, 1, 2, 3, 4, 5, 6, 12, 11, 10, 9, 8, 7},
			{0, 1, 2, 3, 4, 5, 6, 7, 12, 11, 10, 9, 8},
			{0, 1, 2, 3, 4, 5, 6, 7, 8, 12, 11, 10, 9},
			{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 12, 11, 10},
			{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 11},
			{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12},
		};

	private int mCurrentDrawingOrder = 0;


	public ColorPaletteGridView(Context context)
	{
		super(context);
	}

	public ColorPaletteGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ColorPaletteGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public int getChildDrawingOrder(int childCount, int i)
	{
		return DRAWING_ORDER[mCurrentDrawingOrder][i];
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// An AT_MOST bound this large lets GridView measure to the height of all its rows; the
		// shifted value fits within the size bits of a MeasureSpec.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}

	public void setDrawingOrder(int order)
	{
		mCurrentDrawingOrder = order;
		invalidate();
	}

	/**
	 * Passing false leaves the current drawing-order setting unchanged.
	 */
	public void setHueColorPalette(boolean set)
	{
		if(set)
		{
			setChildrenDrawingOrderEnabled(true);
		}
	}

}
