/*
 * Draws and handles taps on a strip of row outline group markers. Callers fill rowOutlineGroups
 * with level, start and end pixel offsets, and rowOutlinePoints with level and offset. onDraw
 * draws a line for each group and a dot for each point, in columns outlineButtonSize wide chosen
 * by level. A touch down inside a group's column and span asks the engine to hide or show that
 * group.
 */
package com.privenex.office.docview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.evengine.EvInterface;
import com.privenex.util.Utils;

import java.util.ArrayList;

/**
 * Outline 그리기
 *
 */
public class RowOutLineView extends View
{
	/** Outline 그룹 [0]start_row, [1]start_row_off, [2]end_row_off*/
    public ArrayList<int[]> rowOutlineGroups= new ArrayList<int[]>();
    /** Outline 점 [0]start_row, [1]start_row_off*/
    public ArrayList<int[]> rowOutlinePoints= new ArrayList<int[]>();
    /** 1개 버턴의 사이즈*/
    public final int outlineButtonSize = Utils.getOutlineBtnSize(this.getContext());

    /**
     * 생성자
     */
	public RowOutLineView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.setBackgroundColor(Color.GRAY);
	}

	/**
	 * Draw
	 */
	@Override
	public final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		Paint outlinePaint = new Paint();;

		outlinePaint.setColor(Color.BLACK);
		outlinePaint.setStrokeWidth(5);

		canvas.drawColor(Color.LTGRAY);

		int i = 0;
		if(rowOutlineGroups != null)
		{
			for( i = 0; i < rowOutlineGroups.size(); i++ )
			{
				// Groups with a zero start or end offset are skipped. Both x expressions give the
				// centre of column level − 1: level 2 with a size of 40 gives 60.
				if (rowOutlineGroups.get(i)[1] != 0 && rowOutlineGroups.get(i)[2] != 0)
					canvas.drawLine((rowOutlineGroups.get(i)[0]-1)*outlineButtonSize + (outlineButtonSize/2),
									rowOutlineGroups.get(i)[1],
									rowOutlineGroups.get(i)[0]*outlineButtonSize-outlineButtonSize + (outlineButtonSize/2),
									rowOutlineGroups.get(i)[2],
									outlinePaint);
			}
		}

		if (rowOutlinePoints != null)
		{
			for( i = 0; i < rowOutlinePoints.size(); i++ )
			{
					// A point uses level × size + size/2, one column to the right of a group of
					// the same level: level 1 with a size of 40 gives 60.
					canvas.drawPoint(rowOutlinePoints.get(i)[0]*outlineButtonSize+(outlineButtonSize/2), rowOutlinePoints.get(i)[1], outlinePaint);
			}
		}
	}
	
	/**
	 * OnTouchEvent
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		int x = (int)event.getX();
		int y = (int)event.getY();
		int editorMode = EvInterface.getInterface().IGetSheetEditorMode();

		// Touches are consumed but ignored in sheet editor modes 0 and 13.
		if(editorMode == 0 || editorMode == 13)
		{
		   return true;
		}
		else
		{
		   switch(event.getAction())
		   {
		       case MotionEvent.ACTION_DOWN:
				
				for(int i = 0; i < rowOutlineGroups.size(); i++)
				{
					// Uses strict bounds, so a touch on an edge misses; the first matching group
					// wins.
					if((y > rowOutlineGroups.get(i)[1] && y < rowOutlineGroups.get(i)[2]) && (x > ((rowOutlineGroups.get(i)[0]-1))*outlineButtonSize && x < rowOutlineGroups.get(i)[0]*outlineButtonSize))
					{
						EvInterface.getInterface().ISheetHideShowOutlineGroup(1, rowOutlineGroups.get(i)[2], rowOutlineGroups.get(i)[0], true, false);
						break;
					}
				}
		        break;
		     default: 
		        break; 
		     }
		}

		return true;	
	}
}
