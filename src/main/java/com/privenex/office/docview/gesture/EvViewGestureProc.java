/*
 * Handles gestures for review (read-only) mode by overriding double-tap and drawing. A double tap
 * shows the inline popup menu when the selected object type is 3 and the mode is not one of the
 * excluded pen, TTS or panning modes; either way the tap is consumed. onDraw picks, per action
 * mode, whether to draw the video, the object overlay or nothing. It then falls through to the
 * base scrollbar drawing, except for unlisted modes, which return first. Object drawing is enabled
 * for document types 1, 2, 3 and 6.
 */
package com.privenex.office.docview.gesture;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.privenex.engine.api.APIDef;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.view.PhSurfaceView;

/**
 * 제스처 중 Review 모드에서만 적용되는 클래스
 */
public class EvViewGestureProc extends EvBaseGestureProc implements APIDef.VIDEO_STATUS
{	
	/**
	 * 생성자
	 * @param view	PhSurfaceView
	 */
	public EvViewGestureProc(PhSurfaceView view) 
	{
		super(view);
		
	}	
		
	@Override
	public boolean onDoubleTapConfirmed(MotionEvent event)
	{	
		// The excluded modes are PEN_DRAW, PEN_HIGHLIGHT, PEN_RULER, PEN_LASSO, PEN_EREASE, TTS
		// and EDIT_PANNING. Both branches return true, so the double tap is always consumed.
		if(mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.PEN_DRAW && mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.PEN_HIGHLIGHT && mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.PEN_RULER
				&& mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.PEN_LASSO && mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.PEN_EREASE
				 && mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.TTS && mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.EDIT_PANNING)
		{
			if(mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.FIND || mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.PAGE_MOVE)
			{
				// The popup is shown only when the selected object type is 3.
				if(mEvObjectProc.getObjectType() == 3)
				{
					getPopupMenuWindow().show();
				}
			}
			else
			{
				if(mEvObjectProc.getObjectType() == 3)
				{
					getPopupMenuWindow().show();
				}
			}
			return true;
		}
		return true;
	}
	
	@Override
	public void onDraw(Canvas canvas, PhSurfaceView view)
	{	
		boolean mbDrawObject = false;
		if(mSurfaceView.getDocInfo().getDocType() == 2 || 
			mSurfaceView.getDocInfo().getDocType() == 1 ||
			mSurfaceView.getDocInfo().getDocType() == 3 || 
			mSurfaceView.getDocInfo().getDocType() == 6 )
			mbDrawObject = true;
		
		switch(mSurfaceView.getActionMode())
		{
		case NORMAL:		// Object가 없는 전역의 View에 대한 기능 수행
		case PAGE_MOVE:			
		case SHEET_CHART_DATA_RANGE:
		case SHEET_RESIZE_TABLE:
			// For document type 3, object type 16 draws only its video and breaks, skipping
			// drawObjectProc but still reaching super.onDraw. Any other object first resets video
			// info with 0.
			if(mEvObjectProc != null && mSurfaceView.getDocInfo().getDocType() == 3)
			{
				// 동영상 객체는 영상만 그린다
				if(mEvObjectProc.getObjectType() == 16)
				{
					mEvObjectProc.drawVideo(canvas);
					break;
				}
				mEvObjectProc.initVideoInfo(0);
			}
			if(mbDrawObject)
			{
				mEvObjectProc.drawObjectProc(canvas, view);
			}
			break;
		case FIND:
		case PEN_LASSO:
			{
				// Pen호환용 손글씨 메모의 경우는 Review모드라도 객체 그리기 실행
				
				if( mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.FIND && mSurfaceView.getDocInfo().getDocType() == 2 )
				{
					// Find시엔 find 표시를 하기 위함
				}
				else
				{
					// Drawing is skipped only in PEN_LASSO with object type 6 when one of the
					// other conditions holds. FIND mode on documents other than type 2 always
					// draws.
					if (((mEvObjectProc != null && mEvObjectProc.getObjectType() == 11) 
							|| mEvObjectProc.getObjectType() == 12
							|| mbDrawObject)
							&& mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.PEN_LASSO && mEvObjectProc.getObjectType() == 6 )
					{
						break;
					}
					
					mEvObjectProc.drawObjectProc(canvas, view);
					
				}

			}
			break;
		// super.onDraw is still reached, but base isPenmode includes PEN_PANNING, so no scrollbar
		// is painted.
		case PEN_PANNING:
			break;
		default :
			// Any other mode returns before super.onDraw, so neither objects nor the scrollbar are
			// drawn.
			return;
		}
		
		super.onDraw(canvas, view);
		
	}
}
