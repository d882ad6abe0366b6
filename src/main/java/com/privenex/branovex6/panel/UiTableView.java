/*
 * Square grid picker that fills the top-left block of selected cells and sets the selection from
 * touch. It shows 4x6, 10x15 or 20x30 cells (columns x rows) by a level that grows or shrinks with
 * the selection, so a bigger table is picked by dragging toward the edge. Touch changes are
 * reported to the listener before being stored; level and cell spacing are recomputed on layout,
 * touch release and onTableChanged.
 */
package com.privenex.branovex6.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

public class UiTableView extends View {
	
	private final int TABLE_LEVEL0 = 0;
	private final int TABLE_LEVEL1 = 1;
	private final int TABLE_LEVEL2 = 2;
	private final int FILL_COLOR = Color.rgb(89, 152, 207);
	
	/**
	 * Indexed by level; values must ascend, and the last entries cap any selection.
	 */
	private int[] rowTable 	= {6,15,30};
	private int[] columnTable 	= {4,10,20};
	private int tableRowSize = rowTable[0];						///< 최대 Row
	private int tableColumnSize = columnTable[0];				///< 최대 Col
	private float rowSpace = 0;									///< Row 간격
	private float columnSpace = 0;								///< Col 간격
	private Paint mPaint;
	private RectF selectedRect = new RectF();					///< 현재 선택 rect
	private int selectedColumn = 2;								///< 현재 선택 column
	private int selectedRow = 2;								///< 현재 선택 row
	private OnTableChangeListener onTableChangeListener;
	/**
	 * Current level, an index into rowTable and columnTable.
	 */
	int currentState = 0;
	
	Context mContext = null;
	
	public UiTableView(Context context) {
		super(context);
		mContext = context;
		init();
	}
	public UiTableView(Context context, AttributeSet attrs) {
		// Delegating here runs init through the three-argument constructor.
		this(context, attrs, 0);
		mContext = context;
	}
	public UiTableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}
	
	private void init() {
		mPaint = new Paint();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// 배경 선택색 지정
		mPaint.setStrokeWidth(1);
		mPaint.setColor(FILL_COLOR);
		// The fill grows from the origin, e.g. 3 columns at spacing 50 gives a 150 px wide block.
		selectedRect.set(0, 0, selectedColumn * columnSpace, selectedRow * rowSpace);
		canvas.drawRect(selectedRect, mPaint);
		
		mPaint.setColor(Color.BLACK);
		// 행 - 가로줄
		float x = rowSpace,
				y = rowSpace;
		float stopX = getWidth();
		float stopY;
		for(int i = 0; i < tableRowSize - 1; i++){
			canvas.drawLine(0, x, stopX, y, mPaint);
			y = rowSpace + x;
			x = y;
		}
		// 열 - 세로줄
		x = columnSpace;
		y = columnSpace;
		stopY = getHeight();
		for(int i = 0; i < tableColumnSize - 1; i++){
			canvas.drawLine(x, 0, y, stopY, mPaint);
			x = columnSpace + y;
			y = x;
		}
		
		// border basic 모양 지정
		mPaint.setStrokeWidth(2);
		// Border lines sit 1 px inside the edges so the 2 px stroke stays visible.
		canvas.drawLine(0, 1, getWidth(), 1, mPaint); // top
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight(), mPaint); // right
		canvas.drawLine(1, 0, 1, getHeight(), mPaint); // left
		canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, mPaint); // bottom
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Size is known only after layout; before it, spacing stays 0.
		evaluateState();
	}
	/**
	 * 가로, 세로 길이가 같은 정사각형 
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Uses the smaller side, so cells are square when the levels' column and row ratio allows.
		int sqWidth = Math.min(width, height);
		setMeasuredDimension(sqWidth, sqWidth);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps the touch to a 1-based cell, e.g. x 120 at spacing 50 gives column 3; x -60 gives
		// 0, which setTableSize ignores, and out-of-range values are clamped.
		setTableSize((int) (event.getX() / columnSpace) + 1, (int)(event.getY() / rowSpace) + 1, true);
		switch(event.getActionMasked()){
		case MotionEvent.ACTION_DOWN:
			playSoundEffect(SoundEffectConstants.CLICK);
			break;
			
		case MotionEvent.ACTION_UP:
			// The level changes only on release, so the grid does not rescale under the finger
			// mid-drag.
			evaluateState();
			invalidate();
			break;
		}
		return super.onTouchEvent(event);
	}
	
	public int getSelectedColumn(){	return selectedColumn; }
	public int getSelectedRow(){ return selectedRow; }
	public void setTableSize(int column, int row, boolean notifyChanged) {
		// Clamps to 20 columns and 30 rows; values of 0 or less keep the previous selection.
		if (column > columnTable[TABLE_LEVEL2]) column = columnTable[TABLE_LEVEL2];
		if (row > rowTable[TABLE_LEVEL2]) row = rowTable[TABLE_LEVEL2];
		if (column != selectedColumn && column > 0) {
			// The listener sees the new value before the field changes; notifyChanged true needs a
			// listener set.
			if (notifyChanged) onTableChangeListener.onColumnChanged(column);
			selectedColumn = column;
		}
		if (row != selectedRow && row > 0) {
			if (notifyChanged) onTableChangeListener.onRowChanged(row);
			selectedRow = row;
		}
		invalidate();
	}
	/**
	 * 배열의 값을 순서대로 입력을 해야
	 * 0 < 1 < 2 순으로 주면된다 ...
	 */
	private void evaluateState() {
		// Growth compares with >=, so reaching a level's last cell opens the next grid, and level
		// 0 can jump to 2 in one call. E.g. level 0 with 5x2 gives 5 >= 4, then 5 < 10, so level
		// 1. Level 1 drops only when both counts fall below 4 and 6; level 2 drops when both are
		// at most 10 and 15, or at most 4 and 6.
		switch(currentState){
			case TABLE_LEVEL0:
				if(selectedColumn >= columnTable[TABLE_LEVEL0] || selectedRow >= rowTable[TABLE_LEVEL0]){
					currentState = TABLE_LEVEL1;
				}
				if (selectedColumn >= columnTable[TABLE_LEVEL1] || selectedRow >= rowTable[TABLE_LEVEL1]){
					currentState = TABLE_LEVEL2;
				}
				break;
				
			case TABLE_LEVEL1:
				if(selectedColumn < columnTable[TABLE_LEVEL0] && selectedRow < rowTable[TABLE_LEVEL0]) {
					currentState = TABLE_LEVEL0;
					break;
				}
				if (selectedColumn >= columnTable[TABLE_LEVEL1] || selectedRow >= rowTable[TABLE_LEVEL1]){
					currentState = TABLE_LEVEL2;
				}
				break;
				
			case TABLE_LEVEL2:
				if (selectedColumn <= columnTable[TABLE_LEVEL1] && selectedRow <= rowTable[TABLE_LEVEL1]) {
					currentState = TABLE_LEVEL1;
				}
				if (selectedColumn <= columnTable[TABLE_LEVEL0] && selectedRow <= rowTable[TABLE_LEVEL0]) {
					currentState = TABLE_LEVEL0;
				}
				break;
		}
		tableRowSize = rowTable[currentState];
		tableColumnSize = columnTable[currentState];
		
		// Spacing follows the current level, e.g. 300 px over 10 columns gives 30 px per cell.
		columnSpace = (float) getWidth() / tableColumnSize;
		rowSpace = (float) getHeight() / tableRowSize;
	}
	public void setOnTableChangeListener(OnTableChangeListener onTableChangeListener) {
		this.onTableChangeListener = onTableChangeListener;
	}
	public static interface OnTableChangeListener {
		public void onRowChanged(int row);
		public void onColumnChanged(int column);
	}
	/**
	 * Called by the pickers after setTableSize so a new size from outside the grid also updates
	 * the level.
	 */
	public void onTableChanged() {
		// level evaluate
		evaluateState();
		
		// draw update
		invalidate();
	}
}
