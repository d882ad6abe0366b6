/*
 * A square grid picker that lets the user drag out a column and row count, shading the chosen
 * cells from the top-left corner. Touches are mapped to 1-based cell indices and passed to
 * selectCell. selectCell caps them and, for touch input, pushes them to the dialog's wheels
 * through the listener. updateLevel then switches the grid between three densities held in
 * colSizes and rowSizes and recomputes the cell size from the view size. setInitTableSize replaces
 * those densities; they take effect the next time updateLevel runs, for example at layout.
 */
package com.privenex.branovex.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.privenex.common.widget.WheelButton;
import com.privenex.branovex.R;

import slideframe.SlideFrameDistributeDialog;
import unnamed.DocumentHolder;

public class SlideFrameDistributeDrawView extends View
{
	public final Paint				paint			= new Paint();
	public final RectF				selectionRect 	= new RectF();

	/**
	 * One grid size per density level, and index 2 is also the largest count selectCell accepts.
	 */
	public int[]					rowSizes		= {2, 10, 32};
	public int[]					colSizes  		= {2, 10, 32};

	public int						rowCount 		= rowSizes[0];
	public int						colCount  		= colSizes[0];
	public float					cellWidth 		= 0;
	public float					cellHeight		= 0;

	/**
	 * Index into rowSizes and colSizes, kept in 0..2 by updateLevel.
	 */
	public int						level			= 0;

	/**
	 * Counts are 1-based, and 0 means no cell on that axis is shaded.
	 */
	public int						selectedRow 	= 0;
	public int						selectedColumn 	= 0;

	public int						highlightColor 	= Color.rgb(60, 125, 240);

	/**
	 * Position of the previous event, compared against touchSlop to decide whether a move or
	 * release counts as a new selection.
	 */
	public int						lastTouchX		= 0;
	public int						lastTouchY		= 0;
	public final int				touchSlop;
	public VideoFrameListener tableChangeListener;

	public SlideFrameDistributeDrawView(Context context) {
		super(context, null);
		highlightColor = getResources().getColor(R.color.slide, null);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public SlideFrameDistributeDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		highlightColor = getResources().getColor(R.color.slide, null);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public void setOnTableChangeListener (VideoFrameListener listener)
	{
		tableChangeListener = listener;
	}

	/**
	 * Above 32 the levels are a third, two thirds and all of tableSize: 60 gives {20, 40, 60},
	 * because tableSize*2/3 multiplies before the integer division. Otherwise all three levels are
	 * equal, so the grid never changes density.
	 */
	public void setInitTableSize(int tableSize) {
		if (tableSize > 32) {
			int interval = tableSize/3;
			rowSizes = new int[]{interval, tableSize*2/3, tableSize};
			colSizes = new int[]{interval, tableSize*2/3, tableSize};
		} else {
			rowSizes = new int[]{tableSize, tableSize, tableSize};
			colSizes = new int[]{tableSize, tableSize, tableSize};
		}
	}

	public int getSelectedColumn() {
		return selectedColumn;
	}

	public int getSelectedRow() {
		return selectedRow;
	}

	/**
	 * Values above the largest level are capped, and values of 0 or less leave that axis
	 * unchanged. An axis only reaches the dialog wheel when its value actually changed and bFromUI
	 * is set, which requires the listener to be a DocumentHolder.
	 */
	public final void selectCell(int selectedColumn, int selectedRow, boolean bFromUI) {
		int maxSize = colSizes[2];
		if (selectedColumn> maxSize)
			selectedColumn  = maxSize;

		maxSize = rowSizes[2];
		if (selectedRow>maxSize)
			selectedRow = maxSize;

		if (selectedColumn!=this.selectedColumn && selectedColumn>0)
		{
			if ( bFromUI )
			{
				DocumentHolder holder = (DocumentHolder)tableChangeListener;
				WheelButton ctrl = SlideFrameDistributeDialog.getColumnWheel(holder.dialog);
				if ( ctrl != null )
					ctrl.setSelection(selectedColumn);
				SlideFrameDistributeDialog.updateColumn(holder.dialog, selectedColumn);
			}
			this.selectedColumn = selectedColumn;
		}

		if (selectedRow!=this.selectedRow && selectedRow>0)
		{
			if ( bFromUI )
			{
				DocumentHolder holder = (DocumentHolder)tableChangeListener;
				WheelButtonVertical ctrl = SlideFrameDistributeDialog.getRowWheel(holder.dialog);
				if ( ctrl != null )
					ctrl.setSelection(selectedRow);
				SlideFrameDistributeDialog.updateRow(holder.dialog, selectedRow);
			}
			this.selectedRow = selectedRow;
		}


		invalidate();
	}


	@Override
	public final void onDraw(Canvas canvas)
	{
		float positionX = 0;
		float positionY = 0;
		super.onDraw(canvas);

		paint.setStrokeWidth(1);
		paint.setColor(highlightColor);

		// The shaded block always starts at the origin: 3 columns at a cell width of 20 gives a
		// block 60 wide.
		selectionRect.set(0, 0, selectedColumn * cellWidth, selectedRow * cellHeight);
		canvas.drawRect(selectionRect, paint);
		paint.setColor(getResources().getColor(R.color.sdk_activity_bg, null));
		// Only the rowCount-1 inner lines are drawn here, because the outer border is drawn
		// separately below.
		for (int i = 0; i < rowCount-1; i++)
		{
			positionY = positionY + cellHeight;
			canvas.drawLine(0, positionY, getWidth(), positionY, paint);
		}
		for (int i = 0; i < colCount-1; i++)
		{
			positionX = positionX + cellWidth;
			canvas.drawLine(positionX, 0, positionX, getHeight(), paint);
		}

		// The border lines sit 1 px inside each edge so the 2 px stroke is not half clipped.
		paint.setStrokeWidth(2);
		// top
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		// right
		canvas.drawLine(getWidth()-1, 0, getWidth()-1, getHeight(), paint);
		// left
		canvas.drawLine(1, 0, 1, getHeight(), paint);
		// bottom
		canvas.drawLine(0, getHeight()-1, getWidth()-1, getHeight()-1, paint);
	}

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Cell size depends on getWidth() and getHeight(), which are only known once layout has
		// run.
		updateLevel(false);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the smaller of the two offered sizes and ignores the spec modes, so the view is
		// always square.
		int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		setMeasuredDimension(size, size);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		boolean ret = false;
		super.performClick();
		int touchX = (int)event.getX();
		int touchY = (int)event.getY();
		// Gives the 1-based cell under the finger: x = 45 with a cell width of 20 gives 3. Points
		// past the edge give larger values, which selectCell caps.
		int mx = (int)( event.getX() / cellWidth)+1;
		int my = (int)( event.getY() / cellHeight)+1;

		switch(event.getAction()){
		case MotionEvent.ACTION_UP:
			ret = true;
			// A release only reselects when the finger has moved at least touchSlop from the last
			// recorded position.
			boolean ifMovedFar = (Math.abs(touchX-lastTouchX)>=touchSlop || Math.abs(touchY-lastTouchY)>=touchSlop);
			if (ifMovedFar) {
				selectCell(mx, my, true);
			}
			updateLevel(ifMovedFar);

			// the last touch position is kept on release
			return ret;

		case MotionEvent.ACTION_DOWN:
			// A press always selects the cell under it but never changes the density level.
			selectCell(mx, my, true);
			updateLevel(false);
			ret = true;
			break;

		case MotionEvent.ACTION_MOVE:
			ifMovedFar = (Math.abs(touchX-lastTouchX)>=touchSlop || Math.abs(touchY-lastTouchY)>=touchSlop);
			if (ifMovedFar) {
				selectCell(mx, my, true);
			}
			updateLevel(ifMovedFar);
			invalidate();
			break;
		}

		lastTouchX = touchX;
		lastTouchY = touchY;
		return ret;
	}

	/**
	 * Level 0 can jump straight to 2: with sizes {2, 10, 32}, selecting column 10 passes both
	 * checks. Level 1 climbs only when strictly above the middle size, while level 2 drops on
	 * "<=". This gap keeps the grid from flickering between densities at the boundary.
	 */
	public final void updateLevel(boolean ifUserTouched) {
		if (ifUserTouched) {
			switch(level) {
			case 0:
				if (selectedColumn>=colSizes[0] || selectedRow>=rowSizes[0]) {
					level = 1;
				}
				if (selectedColumn>=colSizes[1] || selectedRow>=rowSizes[1]) {
					level = 2;
				}
				break;
			case 1:
				if (selectedColumn<colSizes[0] && selectedRow<rowSizes[0]) {
					level = 0;
				} else if (selectedColumn>colSizes[1] || selectedRow>rowSizes[1]) {
					level = 2;
				}
				break;
			case 2:
				if (selectedColumn<=colSizes[1] && selectedRow<=rowSizes[1]) {
					level = 1;
				}
				if (selectedColumn<=colSizes[0] && selectedRow<=rowSizes[0]) {
					level = 0;
				}
				break;
			}
		}

		colCount = colSizes[level];
		rowCount = rowSizes[level];
		cellWidth = (float)getWidth()/(float)colCount;
		cellHeight = (float)getHeight()/(float)rowCount;
	}
}
