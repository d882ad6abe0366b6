/*
 * Draws a square grid that lets the user pick a table size by touching or dragging, and shades the
 * selected columns by rows from the top-left corner. The grid has three size levels that index
 * rowCounts and columnCounts. updateSizeLevel moves between these levels as the selection reaches
 * or leaves the visible edge, then recomputes the cell sizes that onDraw and the touch handlers
 * use. updateSelection stores the chosen size and, on request, pushes it to the dialog's column
 * and row wheels through the owner taken from tableChangeListener.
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

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.branovex.R;

import table.InsertTableDialogFragment;
import unnamed.ComponentDelegate;

public class InsertTableDrawView extends View {

	/**
	 * Indexed by sizeLevel 0 to 2; index 2 is also the upper clamp in updateSelection, so the
	 * largest size that can be picked is 20 columns by 30 rows.
	 */
	public final int[] rowCounts = new int[]{ 6, 15, 30 };			// 확대축소 시 행 카운트
	public final int[] columnCounts = new int[]{ 4, 10, 20 };		// 확대축소 시 열 카운트

	/**
	 * Current grid dimensions; only updateSizeLevel changes them, reading the arrays at sizeLevel.
	 */
	public int rowCount    = rowCounts[0];
	public int columnCount = columnCounts[0];
	
	public int sizeLevel   = 0;
	
	// 그려질 셀의 정보
	public float rowHeight   = 0f;                               	// 행의 세로 길이
	/**
	 * Cell size in pixels, set by updateSizeLevel from the view size and still 0 before the first
	 * layout; the touch handlers divide by these.
	 */
	public float columnWidth = 0f;                                 // 열의 가로 길이
    public final RectF selectionRect = new RectF();

	// 현재 선택된 영역
	public int selectedColumn = 2;
	public int selectedRow    = 2;

	public int highlightColor = Color.rgb(60, 125, 240);

	/**
	 * Must be a ComponentDelegate before updateSelection runs with follow true, because it is cast
	 * to one there.
	 */
	public WheelListenerMarker tableChangeListener;


	public InsertTableDrawView(Context context ) {
		super(context, null);

		gridPaint = new Paint();
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	public InsertTableDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);

		gridPaint = new Paint();
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/** 선택 영역을 변경한다. 최대값을 넘는 값은 최대값으로 맞춘다 */
	public final void updateSelection( int x, int y, boolean follow ) {

		// Values above the largest level are clamped to 20 and 30, and values of 0 or less leave
		// that dimension unchanged. With follow true, each changed dimension is also pushed to its
		// wheel, if the dialog has one, and to the dialog's stored count.
		if( x > columnCounts[2] )
			x = columnCounts[2];
		if( y > rowCounts[2] )
			y = rowCounts[2];

        if( x != selectedColumn && x > 0 ) {
        	if( follow == true ) {
        		final ComponentDelegate callback = (ComponentDelegate) tableChangeListener;
                final WheelButton wheel = InsertTableDialogFragment.getColsWheel(callback.owner);
                if( wheel != null )
                    wheel.setSelection(x);

        		InsertTableDialogFragment.setColumns(callback.owner, x);
        	}
            selectedColumn = x;
        }
        if( y != selectedRow && y > 0 ) {
        	if( follow == true ) {
        		final ComponentDelegate callback = (ComponentDelegate) tableChangeListener;
        		
        		final WheelButtonVertical wheel = InsertTableDialogFragment.getRowsWheel(callback.owner);
        		if( wheel != null )
        			wheel.setSelection( y );
        		
        		InsertTableDialogFragment.setRows(callback.owner, y);
        	}
            selectedRow = y;
        }

        invalidate();
	}

    /** 격자무늬 뷰의 현재 크기(이동중 확대되거나 축소될수 있음)를 변경한다*/
    public final void updateSizeLevel( boolean touchMove ) {
    	
    	// The level changes only on a drag; otherwise only the cell sizes are recomputed for the
    	// current level.
    	if( touchMove == true ) {
    	    // Level 0 에서 확장되면
            if (sizeLevel == 0) {
                // From level 0 the grid grows as soon as the selection reaches the last cell:
                // column 4 or row 6 gives level 1, and column 10 or row 15 gives level 2.
                if (selectedColumn >= columnCounts[0] || selectedRow >= rowCounts[0])
                    sizeLevel = 1;
                 
                if (selectedColumn >= columnCounts[1] || selectedRow >= rowCounts[1])
                    sizeLevel = 2;
            }
            // Level 1 에서 확장되거나 축소되면
            else if (sizeLevel == 1) {
                // Level 1 drops to 0 only when both dimensions fit inside 4 by 6, and grows only
                // when a dimension is strictly past 10 or 15, so exactly 10 columns keeps level 1.
                if ( selectedColumn < columnCounts[0] && selectedRow < rowCounts[0])
                    sizeLevel = 0;
                else if (selectedColumn > columnCounts[1] || selectedRow > rowCounts[1])
                    sizeLevel = 2;
            }
            // Level 2 에서 축소되면
            else if (sizeLevel == 2) {
                // From level 2 both dimensions must fit the smaller grid; the second check runs
                // after the first, so a selection within 4 by 6 falls straight to level 0.
                if (selectedColumn <= columnCounts[1] && selectedRow <= rowCounts[1])
                    sizeLevel = 1;
                
                if (selectedColumn <= columnCounts[0] && selectedRow <= rowCounts[0])
                	sizeLevel = 0;
            }
    	}
        
        // 레벨에 따라서 열/행을 결정한다.
        rowCount 	= rowCounts   [sizeLevel];
        columnCount = columnCounts[sizeLevel];
        
        // Cells fill the view exactly; a 400-pixel square at level 0 gives columns 100 wide and
        // rows about 66.7 high.
        columnWidth = (float)getWidth() / (float)columnCount;
        rowHeight   = (float)getHeight() / (float)rowCount;
 
    }

	public int getSelectedColumn() {
		return selectedColumn;
	}

	public int getSelectedRow() {
		return selectedRow;
	}

	public final Paint gridPaint;
	
	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// draw selection
		gridPaint.setStrokeWidth(1.0f);
		gridPaint.setColor(highlightColor);
		// With 100 by 66.7 cells and a 2 by 2 selection, the filled rectangle covers 0..200
		// horizontally and 0..133.3 vertically.
		selectionRect.set(0f, 0f, selectedColumn * columnWidth, selectedRow * rowHeight );
		canvas.drawRect(selectionRect, gridPaint);

		gridPaint.setColor( getResources().getColor( R.color.sdk_activity_bg, null )  );
		

		// draw grid
		float lineX = rowHeight;
		// Both values are y coordinates of the same horizontal line. Only rowCount - 1 interior
		// lines are drawn, and the outline below supplies the outer edges.
		float lineY = rowHeight;
		float right = getWidth();
		for (int i = 0; i < rowCount  - 1; ++i) {
			canvas.drawLine(0f, lineX, right, lineY, gridPaint);
			lineX += rowHeight;
			lineY += rowHeight;
		}
		float topX = columnWidth;
		float topY = getHeight();
		for (int i = 0; i < columnCount - 1; ++i) {	
			canvas.drawLine(topX, 0f, topX, topY, gridPaint);
			topX += columnWidth;
		}


		// draw outline
		gridPaint.setStrokeWidth(2.0f);
		// Outline lines are inset by one pixel so the 2-pixel stroke stays within the view bounds.
		canvas.drawLine(0f, 1, getWidth(), 1,  gridPaint);							// top
		canvas.drawLine(getWidth()-1, 0, getWidth()-1, getHeight(), gridPaint);		// right
		canvas.drawLine(1, 0, 1, getHeight(), gridPaint);							// left
		canvas.drawLine(0, getHeight()-1, getWidth()-1, getHeight()-1,  gridPaint);		// bottom
	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Recomputes cell sizes for the new view size without changing the level.
		updateSizeLevel( false );
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Forces a square of the smaller available side, whatever the measure modes.
		int width  = MeasureSpec.getSize( widthMeasureSpec );
		int height = MeasureSpec.getSize( heightMeasureSpec );
		
		int size = Math.min( width, height );
		
		setMeasuredDimension(size, size);
 	}
	
	public int downX = 0;
	public int downY = 0;
	public final int touchSlop;
	@Override
    public final boolean onTouchEvent(MotionEvent event) {
		boolean touchMove = false;
        // performClick runs for every event type, not only on release.
        super.performClick();
		switch( event.getAction() ) {
		case MotionEvent.ACTION_UP: {
			
			// A release changes the selection only after movement of at least touchSlop; a tap
			// keeps the cell chosen on ACTION_DOWN.
			final int x = (int)event.getX();
			final int y = (int)event.getY();

			final int moveX  = Math.abs( x - downX );
			final int moveY  = Math.abs( y - downY );
			
			if( moveX >= touchSlop || moveY >= touchSlop ) 
				touchMove = true;
			
			// 0을 기점으로하기 때문에 클릭시에도 1이 더해져야함
			int targetColumn = ((int)(event.getX() / columnWidth ) + 1 );
			int targetRow    = ((int)(event.getY() / rowHeight ) + 1 );
			
			if( touchMove == true )
				updateSelection( targetColumn, targetRow, true );
			
			updateSizeLevel( touchMove );
			return true;
		}

		case MotionEvent.ACTION_DOWN: {
			// A touch at x 150 with 100-pixel columns gives column 2; the down point is stored so
			// later events can measure movement from it.
			int targetColumn = ((int)(event.getX() / columnWidth ) + 1 );
			int targetRow    = ((int)(event.getY() / rowHeight ) + 1 );

			downX = (int)event.getX();
			downY = (int)event.getY();
			
			updateSelection( targetColumn, targetRow, true );
			updateSizeLevel( false );
			return true;
		}
			
		case MotionEvent.ACTION_MOVE: {
			final int x = (int)event.getX();
			final int y = (int)event.getY();

			// Movement is measured from the previous event, since downX and downY are overwritten
			// after every MOVE, so a slow drag can stay under touchSlop between events.
			final int moveX  = Math.abs( x - downX );
			final int moveY  = Math.abs( y - downY );
			
			if( moveX >= touchSlop || moveY >= touchSlop ) 
				touchMove = true;
 			
			// 0을 기점으로하기 때문에 클릭시에도 1이 더해져야함
			int targetColumn = ((int)(event.getX() / columnWidth ) + 1 );
			int targetRow    = ((int)(event.getY() / rowHeight ) + 1 );

			if( touchMove == true )
				updateSelection( targetColumn, targetRow, true );
			
			updateSizeLevel( touchMove );
			invalidate();
			break;
		}
		}
		
        // Only MOVE and unhandled actions reach this point, and they return false.
        downX = (int)event.getX();
        downY = (int)event.getY();
		return false;
    }

	public void setOnTableChangeListener(WheelListenerMarker l) {
		this.tableChangeListener = l;
	}
	
	/*
	 * 스타일에 따라 강조 표시되는 색상을 정한다.
	 */
	public void setStyleType( GUIStyleInfo.StyleType eStyle ) {
		
		// The slide colour is used for the slide style and the word colour for every other style.
		if (eStyle == GUIStyleInfo.StyleType.eSlide) {
			this.highlightColor = getResources().getColor( R.color.slide, null );
		} else {
			this.highlightColor = getResources().getColor( R.color.word, null );
		}
	}
	
}
