/*
 * Provides the base gesture behaviour for the document surface view. Most object, popup and
 * text-input hooks here are empty or return 0, null or false, so subclasses can override only what
 * they need. A few members do real work. onDraw paints the scrollbar unless the quick-scroll
 * control is showing or a pen mode or pen type is active. onKeyDown turns Ctrl+Up and Page Up/Down
 * into engine calls. setActionModeDeprecated stores the mode on the view and then sets the flick,
 * scale and move-region flags from the mode it reads back. Shared fields such as mSurfaceView,
 * mScrollbar, mEvObjectProc and mAdvGestureDetector come from DocumentGesture.
 */
package com.privenex.office.docview.gesture;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.KeyEvent;

import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.inlineMenu.MainInlineMenuInterface;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/**
 * 제스처 관련 Base Rule 정의
 */
public class EvBaseGestureProc extends DocumentGesture implements   E,
																	E.EV_EDIT_OBJECT_TYPE,
																	E.EV_EDIT_OBJECT_POINT_TYPE,
																	E.EV_ZOOM_TYPE,
																	E.EV_KEY_TYPE,
																	E.EV_SCROLL_COMMAND_TYPE,
																	E.EV_SCROLL_FACTOR_TYPE,
																	E.EV_HID_ACTION,
																	E.EV_CHAR_INPUT,
																	E.EV_VKEYS,
																	E.EV_GUI_EVENT
{
	/**
	 * Holds the pointer overlay passed to setPointerView; this class only stores it.
	 */
	public PointerDrawView mPointerView	= null;
	
	/**
	 * 생성자
	 * @param view	PhSurfaceView
	 */
	public EvBaseGestureProc(PhSurfaceView view)
	{	
		super(view);
	}
	
	/**
	 * Pen Mode 인지 여부를 반환한다.
	 */
	private boolean isPenmode(PhBaseDefine.PhActionMode mode)
	{
		// Returns true for the eight PEN_* modes listed, including PEN_EREASE_ALL and PEN_PANNING,
		// and false for every other mode.
		switch(mode)
		{
			case PEN_DRAW:
			case PEN_HIGHLIGHT:
			case PEN_RULER:
			case PEN_OPTION:
			case PEN_LASSO:
			case PEN_EREASE:
			case PEN_EREASE_ALL:
			case PEN_PANNING:
				return true;
		}
		return false;
	}
	
	/**
	 * The base popup anchor is (0, 0).
	 */
	public int getXforPopup()
	{
		return 0;
	}
	
	public int getYforPopup()
	{
		return 0;
	}
	
	public MainInlineMenuInterface getPopupMenuWindow()
	{
		return mInlineMenuInterface;
	}
	
	/**
	 * Base defaults are an empty size, null rect and multi info, and zero edit info and selection
	 * index, so callers must handle the null returns.
	 */
	public Point GetObjCtrlSize()
	{
		return new Point(0, 0);
	}
	
	public PhObjectDefine.OBJECT_INFO GetObjectInfo()
	{
		return mEvObjectProc.getObjectInfo();
	}
	
	public PhObjectDefine.OBJECT_RECT_INFO GetRectInfo()
	{
		return null;
	}
	public PhObjectDefine.OBJECT_MULTI_INFO GetMultiInfo() 
	{
		return null;
	}
	public int GetObjCtrlEditInfo()
	{
		return 0;
	}
	
	public int GetObjCtrlSelIndex()
	{
		return 0;
	}
	
	public PointF getLastMotionPoint()
	{
		// A new PointF is built on each call from the detector's last motion coordinates, so
		// changing it does not affect the detector.
		PointF point = new PointF();
		point.x = mAdvGestureDetector.getLastMotionX();
		point.y = mAdvGestureDetector.getLastMotionY();
		return point;
	}
	
	public BaseObjectProc getObjectProc()
	{
		return mEvObjectProc;
	}
	
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pointarray) 
	{
	}

	public void OnSheetFormulaRangeRect(int rectCount, int[] rect, int[] rectOffset)
	{
	}

	public void setFormulaErrInfoRect(int errRectCount, int[] parentRect)
	{
	}

	public void onDraw(Canvas canvas, PhSurfaceView view)
	{	
		// quickscroll이 보이는 동안에는 scrollbar를 그리지 않는다
		boolean isQuickScrollShow = (mSurfaceView.getQuickScroll() != null) ? mSurfaceView.getQuickScroll().isShown() : false;
		
		if(mScrollbar.isDrawScrollbar() && !isQuickScrollShow)
		{
			if(this.isPenmode(mSurfaceView.getActionMode()))
			{
				return;
			}
			
			// The scrollbar is also hidden when the engine pen type is 1 through 17; a pen type of
			// 0 or 18 still draws it.
			if(EvInterface.getInterface().IGetPenType() > 0 && EvInterface.getInterface().IGetPenType() < 18)
			{
				return;
			}
			
			// Called for its effect before drawScrollBar; its return value is discarded.
			getScrollBarRect();
			mScrollbar.drawScrollBar(canvas);
		}
	}
	
	public void OnSheetDataRangeInputRect(int rectCount, int[] rect, int[] rectOffset)
	{
	}
	
	public boolean onShowIme(boolean bShow)
	{	
		return true;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{	
		// Only ACTION_DOWN events are handled; all other actions fall through to false.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{	
			if(event.isCtrlPressed())
			{
				if(keyCode == KeyEvent.KEYCODE_DPAD_UP)
				{
					// Ctrl+Up sends message 62 to the activity callback and consumes the key. Ctrl
					// with any other key continues on to the page-key checks.
					mSurfaceView.getGestureCallback().onActivityMsgProc(62, 0, 0, 0, 0, null);
					return true;
				}
				
			}
			
			if(keyCode == KeyEvent.KEYCODE_PAGE_UP)
			{
				// Page Up and Page Down differ only in the first IScroll argument, 0 for up and 1
				// for down.
				EvInterface.getInterface().IScroll(0, -2, 0, 0, 0);
				return true;
			}
			
			if(keyCode == KeyEvent.KEYCODE_PAGE_DOWN)
			{
				EvInterface.getInterface().IScroll(1, -2, 0, 0, 0);
				return true;
			}
			
		}
		// Returning false leaves the key to other handlers, as Android expects for unhandled keys.
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event)
	{	
		
		return false;
	}
	
	@Override
	public void updateCaretPos(boolean bHide, boolean Update)
	{
	}

	public void onUpdateSelection(int cursor)
	{

	}
	
	@Deprecated
	public void setActionModeDeprecated(PhBaseDefine.PhActionMode actionMode)
	{
		// The mode is stored first, and the switch reads it back from the view rather than from
		// the parameter.
		mSurfaceView.setActionMode(actionMode);
		
		// Flick and scale are re-enabled on every call, so a freeform-shapes disable does not
		// outlast a later mode change.
		mIsFlickEnable = true;
		mbScaleTouchEnable = true;
		switch (mSurfaceView.getActionMode())
		{
			case PEN_DRAW:
				mAdvGestureDetector.SetAlwaysInMoveRegion(true);
				break;
			// Only PEN_DRAW and the default branch set the move-region flag, so freeform shapes
			// keep whatever value the previous mode left.
			case INSERT_FREEFORM_SHAPES:
				//Free Shapes에서 플리킹 금지
				mIsFlickEnable = false; 
				mbScaleTouchEnable = false;
				break;
			default:
				mAdvGestureDetector.SetAlwaysInMoveRegion(false);
				break;
				
		}
	}
	
	public void setPointerView(PointerDrawView mView)
	{
		mPointerView = mView;
	}

	@Override
	public boolean isViewMode() 
	{
		return false;
	}

	public void setPrevText(CharSequence text) 
	{		
	}
	
	public boolean finishComposingText() 
	{
		return false;
	}

	public void onTextChanged(boolean bTextChanged, CharSequence strtext, int start, int before, int count)
	{		
	}

}
