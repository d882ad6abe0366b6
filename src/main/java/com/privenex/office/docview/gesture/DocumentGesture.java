/*
 * Turns touch, pinch and mouse input on the document surface into engine calls, using the shared
 * mGestureEvent field to carry gesture state between callbacks. Touch down records the start
 * point, may switch the pen mode, and sends a press (action 0) to the engine. Drag sends moves
 * (action 1) and may switch to a fast move in which coordinates are shifted by -3000. Touch up
 * sends the release (action 2) or a flick, decides whether to show the inline menu, and resets the
 * state to NONE. Pinch callbacks scale the zoom from the ratio of the current span to the begin
 * span, and set the pen mode to 0 for the length of the pinch. setExtension must run before any
 * touch arrives, and the inline menu must be set before a surface change or touch up, because both
 * are dereferenced without null checks.
 */
package com.privenex.office.docview.gesture;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.accessory.MouseHandler;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.docview.inlineMenu.MainInlineMenuInterface;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.docview.view.DocumentScrollbar;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.ThumbnailListActivity;
import com.privenex.util.FileUtils;
import com.privenex.util.ImmManager;
import com.privenex.util.Utils;

import java.util.GregorianCalendar;

/**
 * DocumentView를 Touch로 제어하게 만들어주는 Gesture Class
 */
public abstract class DocumentGesture extends CommonGesture{
	
	// Surface View
	public PhSurfaceView mSurfaceView = null;
	/**
	 * Cast from the view's context in the constructor, so the view must be created with an
	 * Activity context; onFinalize sets it back to null.
	 */
	public Activity mDocumentActivity;
	public DocumentScrollbar mScrollbar;
	
	// Engine Interface
	public EvInterface mEvInterface = null;
	
	// Extension
	public BaseObjectProc mEvObjectProc;
	public MainInlineMenuInterface mInlineMenuInterface;

	/**
	 * Pen type saved by onScaleBegin before it forces pen mode 0; onScaleEnd puts it back if the
	 * current type differs. Both steps run only for doc types other than 2.
	 */
	public int nOrgPenMode = 0;
	/**
	 * When false, onScaleBegin returns true without starting a scale and onScale returns false, so
	 * pinching has no effect.
	 */
	public boolean mbScaleTouchEnable = true;
	
	/**
	 * Set on touch down when the object base type is 2 and Shift or Ctrl alone is held. Cleared by
	 * any drag outside MULTI_SELECT mode. Read on touch up to turn multi-selection on.
	 */
	public boolean mStartMultiSelectionflag = false;
	
	/**
	 * Caches the engine interface singleton and builds a scrollbar bound to the same view.
	 */
	public DocumentGesture(PhSurfaceView view) {
		super(view.getContext(), view);
		
		this.mDocumentActivity = (Activity)view.getContext();

		mSurfaceView = view;
		mEvInterface = EvInterface.getInterface();
		mScrollbar = new DocumentScrollbar(view);
	}

	/**
	 * Each of the two setters hands the processor to the inline menu, so either call order links
	 * them. The surface must already have doc info here, since the doc type is copied into the
	 * processor.
	 */
	public void setExtension(BaseObjectProc objectProc) {
		mEvObjectProc = objectProc;
		
		if ( mInlineMenuInterface != null ) 
			mInlineMenuInterface.setObjectProc( mEvObjectProc );
		
		mEvObjectProc.setDocType( mSurfaceView.getDocInfo().getDocType() );
	}
	
	/**
	 * The menu must be non-null. If this runs before setExtension, it receives a null processor,
	 * which setExtension later replaces.
	 */
	public void setExtention(MainInlineMenuInterface inlineMemu) {
		mInlineMenuInterface = inlineMemu;
		mInlineMenuInterface.setObjectProc(mEvObjectProc);
	}
	
	public void OnSurfaceChanged(int nOldWidth, int nOldHeight, int nWidth, int nHeight) {
		// 1 for a landscape configuration, 0 otherwise.
		int orientation = 0;
		if (mDocumentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			orientation = 1;
		}
		
		// Computed once as 14dp in pixels and shared by all instances. It is the threshold below
		// which a sheet in edit mode ignores a pure height shrink. For example, with a 42 px
		// threshold, a sheet being edited whose width stays the same and whose height drops to 30
		// px is not sent to the engine, but message 5 below is still sent.
		if ( SHEET_COLUMN_LINE_HEIGHT == 0 )
			SHEET_COLUMN_LINE_HEIGHT = Utils.dipToPixel(mDocumentActivity, 14.0f);
		
		// 시트 편집 중 높이가 한 줄 이하로 줄어든 크기 변경은 무시한다.
		if ( nHeight > 1 && ( mSurfaceView.getDocInfo().getDocType() != 2 || isViewMode()
				|| nHeight > SHEET_COLUMN_LINE_HEIGHT || nOldWidth != nWidth ) ) {
			
			// A sheet still waiting for its first draw only gets message 70 with the orientation
			// and new size; the engine screen change is skipped.
			if ( mSurfaceView.getDocInfo().getDocType() == 2 && mSurfaceView.getFirstDocDrawForSheet() ) {			
				mSurfaceView.getGestureCallback().onActivityMsgProc( 70, orientation, nWidth, nHeight, 0, null );
			} else {
				
				// In TTS mode the orientation follows the new dimensions rather than the
				// configuration. For example, a landscape configuration with a size of 800x1200
				// gives 0.
				if ( mSurfaceView.getActionMode() == PhActionMode.TTS ) {
					if ( orientation == 1 && nWidth < nHeight )
						orientation = 0;
					if ( orientation == 0 && nWidth > nHeight )
						orientation = 1;
					
				}
				
				// Notifies the activity of the old and new size, turns off the external bitmap,
				// then resizes the engine screen, in that order.
				mSurfaceView.getGestureCallback().onActivityMsgProc( 12, nOldWidth, nOldHeight, nWidth, nHeight, null );
				EvInterface.getInterface().setUseExtBitmap(false);
				doEngineProcessOnSurfaceChanged(orientation, nWidth, nHeight);
			}
			
			// A visible inline menu is refreshed so it matches the new layout.
			if ( mInlineMenuInterface.isShowing() )
				mInlineMenuInterface.refresh();
		}
		
		// Sent on every call, including size changes that were ignored above.
		mSurfaceView.getGestureCallback().onActivityMsgProc( 5, nOldWidth, nOldHeight, nWidth, nHeight, null );
		
		// For one configured company value, landscape below fit-to-width zoom switches the engine
		// to view mode 1.
		if ( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU ) {
			if( orientation == 1 && mConfigInfo.nZoomRatio < mConfigInfo.nFitToWidthZoomValue)
				EvInterface.getInterface().ISetViewMode(1);
		}
	}
	
	/**
	 * A pen stroke still being drawn is first released (action 2) at the last motion point and the
	 * detector is cancelled, so the stroke does not continue into the resized screen.
	 */
	public void doEngineProcessOnSurfaceChanged(final int orientation, final int width, final int height) {
		
		if (mGestureEvent == GestureEvent.DRAG && mAdvGestureDetector.isPenDrawing() == true) 
		{
			EvInterface.getInterface().IHIDAction(2, (int) mAdvGestureDetector.getLastMotionX(), 
					(int) mAdvGestureDetector.getLastMotionY(), 0, 1, 1);
			mGestureEvent = GestureEvent.NONE;
			mAdvGestureDetector.cancel();					
		}
		
		EvInterface.getInterface().IChangeScreen(orientation, width, height, 0);
	}

	public int getMinzoom() {
		return mConfigInfo.nMinZoom;
	}
	
	/**
	 * Returns nothing. It passes the editor's scroll position and size to the scrollbar, which
	 * computes its own rectangle from them.
	 */
	public void getScrollBarRect() {
		
		EV.SCROLLINFO_EDITOR scrollInfo = EvInterface.getInterface().IGetScrollInfo_Editor();
		
		mScrollbar.getScrollBarRect(scrollInfo.nCurPosX, scrollInfo.nCurPosY, scrollInfo.nWidth, scrollInfo.nHeight);
	}
	
	/**
	 * Drops the activity reference before the base cleanup.
	 */
	@Override
	public void onFinalize() {
		this.mDocumentActivity = null;
		super.onFinalize();
	}
	
	/**
	 * Enabling installs the advanced detector as the touch listener. Disabling removes the
	 * listener, so no gesture callbacks arrive.
	 */
	public void setEnableGesture(boolean enable) {
		
		if ( enable ) {
			mSurfaceView.setOnTouchListener(mAdvGestureDetector);
		} else {
			mSurfaceView.setOnTouchListener(null);
		}
	}

	@Override
	public boolean onTouchDown(MotionEvent event) {
		
		// Fetches the interface again if it was cleared.
		if (mEvInterface == null)
		{
			mEvInterface = EvInterface.getInterface();
		}
		// Hides the soft keyboard in FIND mode; this is skipped once the activity has been
		// finalized.
		if (mDocumentActivity != null && mSurfaceView.getActionMode() == PhActionMode.FIND)
			ImmManager.hideDisposableIme(mDocumentActivity);

		// Message 3 is sent on every down. Fast move state is reset so nothing left from the
		// previous gesture offsets this one.
		mSurfaceView.getGestureCallback().onActivityMsgProc( 3, 0, 0, 0, 0, null);
		mIsFastMove = false;
		mIsFastMoveFlag = false;
		mFastMovePoint.set( 0, 0 );
		
		// Only a fresh gesture is handled. A down that arrives in any other state gets only the
		// resets above.
		if (mGestureEvent == GestureEvent.NONE)
		{
			mGestureEvent = GestureEvent.DOWN;
			int x = (int)event.getX();
			int y = (int)event.getY();
			
			if( mEvObjectProc.getObjectBaseType() == 2 )
			{ // 터치 DOWN시, 사용자가 Multi-Selection이 가능한 키(ex.Ctrl, Shift키)를 누른 상태인지 체크.
				if(isMultiselectionKeyPressed(event))
				{
					if(mSurfaceView.getActionMode() != PhActionMode.MULTI_SELECT)
						mStartMultiSelectionflag = true;
					else
						mStartMultiSelectionflag = true;
				}
			}
			
			// The start point is also the reference for the flick distance on touch up and the
			// restart point for a fast move.
			mFastMovePoint.set( x, y );  // 어느 Object를 선택해도 일단 저장해둔다.
			// A result of 1 skips the pen switch and the press entirely.
			if ( mEvObjectProc.checkObjectPoint(x, y, Boolean.TRUE) != 1 ) {
				
				if ( mSurfaceView.getActionMode() != PhActionMode.INSERT_FREEFORM_SHAPES ) {
					// A stylus maps pen type 2 to mode 1 and type 5 to mode 4. A finger maps type
					// 1 to mode 2 (except for doc type 5) and type 4 to mode 5. Each check reads
					// the type again after the one before it.
					if ( event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS ) {
						
						if ( EvInterface.getInterface().IGetPenType() == 2 )
							EvInterface.getInterface().ISetPenMode(1, true);
						
						if ( EvInterface.getInterface().IGetPenType() == 5 )
							EvInterface.getInterface().ISetPenMode(4, true);
						
						
					} else {
						if ( EvInterface.getInterface().IGetPenType() == 1 && mSurfaceView.getDocInfo().getDocType() != 5 )
							EvInterface.getInterface().ISetPenMode(2, true);
						
						if ( EvInterface.getInterface().IGetPenType() == 4 )
							EvInterface.getInterface().ISetPenMode(5, true);
					}
				}
				// Press is sent with the event time and pressure.
				onHIDAction(0, x, y, 0, (int) event.getEventTime(), Utils.getPressure(event, -1));
				// Touching inside a selected object arms a fast move, unless an image is being
				// cropped. mPrevTime starts the clock for the velocity check in onTouchDrag.
				if ( mEvObjectProc.getObjectType() != 0 ) {
					if ( mEvObjectProc.isPointInObject(x, y) ) {
						if (EvInterface.getInterface().IGetCroppingMode()) // 이미지 자르기 중엔 이동하지 않도록 수정..
							mIsFastMoveFlag = false;
						else {
							mIsFastMoveFlag = true;
							mPrevTime = (new GregorianCalendar()).getTimeInMillis();
						}
					}
				}
				// Panning Mode
				if (!mIsFastMoveFlag && mSurfaceView.getActionMode() == PhActionMode.EDIT_PANNING )
					mIsFastMoveFlag = true;
			}
		}
		// Always consumes the event.
		return true;
	}
	
	public abstract boolean isViewMode();
	
	
	@Override
	public boolean onTouchUp(MotionEvent event) {
		// 터치다운시 CTRL 또는 SHIFT키가 눌려진 상태라면 멀티 선택으로 전환
		if((mStartMultiSelectionflag) && (mSurfaceView.getActionMode() != PhActionMode.MULTI_SELECT) &&
				isMultiselectionKeyPressed(event))
		{
			// Multi-selection is turned on only if the flag survived the gesture and the key is
			// still held on release.
			ShapeAPI.getInstance().setMultiSelection(true);
		}
		
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		// 캐럿이 표시중이고 ImageBox에 캐럿이 위치하면 해당 위치로 캐럿 이동 처리
		if ( mEvObjectProc.isCaretDisplay() && mEvObjectProc.getObjectInfo().mSelectedImage == 1 ) {
			
			// Caret info is cleared before the caret moves to the release point. The flag lets the
			// inline menu show below.
			mEvObjectProc.setCaretInfo( null );
			mEvObjectProc.moveCaret(EvInterface.getInterface(), x, y);
			
			mInlineMenuInterface.setTouchUpShowFlag( true );
		}
		else {
		
			// A down with no drag yet may be a flick.
			if ( mGestureEvent == GestureEvent.DOWN ) {
				
				int moveX, moveY;
				if ( mIsFlickEnable ) {
					
					// For example, a down at (100,200) and an up at (100,215) give moveY 15 > 10
					// with one pointer. That flicks by (0,-15), resets the state, and returns
					// early, skipping the focus and menu handling.
					moveX = Math.abs( mFastMovePoint.x - x );
					moveY = Math.abs( mFastMovePoint.y - y ); 
					
					if ( event.getPointerCount() == 1 ) {
						if ( (moveX > 10 || moveY > 10 )) {
							
							mEvObjectProc.checkObjectPoint(x, y, Boolean.FALSE);
							EvInterface.getInterface().IFlick( mFastMovePoint.x - x,  mFastMovePoint.y - y);
							mGestureEvent = GestureEvent.NONE;
							
							return true;
						}
					}
				}
				
				// Otherwise the release is handled as the end of a drag.
				mGestureEvent = GestureEvent.DRAG;
			}
			
			if (mGestureEvent == GestureEvent.DRAG || mGestureEvent == GestureEvent.LATE_DRAG) {
				
				// A fast move releases at the -3000 offset, matching the press that onTouchDrag
				// sent with that offset.
				if ( mIsFastMove )
					onHIDAction(2, x - 3000, y - 3000, 0, (int) event.getEventTime(), Utils.getPressure(event, -1));
				else if(mSurfaceView.getActionMode() != PhActionMode.PEN_OPTION) // PEN_OPTION 모드일 때는 동작하지 않는다.
					onHIDAction(2, x, y, 0, (int) event.getEventTime() , Utils.getPressure(event, -1));
				
				// In NORMAL and MULTI_SELECT, a popup hit at the release point marks the menu to
				// be shown.
				switch (mSurfaceView.getActionMode()) {
	
					case NORMAL:
					case MULTI_SELECT:
						if ( mEvObjectProc.checkPopupShow(x, y) ) {
							mInlineMenuInterface.setTouchUpShowFlag( true );
						}
						break;
				} 
				
				mEvObjectProc.checkObjectPoint( x, y, Boolean.FALSE );
				
			} else if ( mGestureEvent == GestureEvent.DOUBLE_TAP ) {
				mIsFastMove = false;
				// Double tap ends with a plain, unshifted release.
				onHIDAction(2, (int) x, (int) y, 0, (int) event.getEventTime(), Utils.getPressure(event, -1));
			}
		}
		
		mIsFastMove = false;
		// Panning returns early, skipping focus, caret and menu handling.
		if ( mSurfaceView.getActionMode() == PhActionMode.EDIT_PANNING ) {
			mGestureEvent = GestureEvent.NONE;
			return true;
		}
		
		// Except after a fling, the surface takes focus and the caret is redrawn and scrolled into
		// view. After a fling on doc type 3, the menu flag is cleared instead.
		if ( mGestureEvent != GestureEvent.FLING ) {
			View focus = mDocumentActivity.getCurrentFocus();
			if ( focus != mSurfaceView)
				mSurfaceView.requestFocus();

			updateCaretPos(true, true);
		} else {
			if (mSurfaceView.getDocInfo().getDocType() == 3)
			{
				mInlineMenuInterface.setTouchUpShowFlag(false);
			}
		}
		
		// Inline Menu
		switch( mSurfaceView.getActionMode() ) {
			case NORMAL:
			case MULTI_SELECT:
				// Sheets show the menu when the flag is set and then clear the flag. Object type
				// 16 clears the flag. Otherwise the menu shows unless the gesture was a long press
				// on object type 2 or the mode is CROP, and doc type 1 in multi-select needs at
				// least 2 selected objects.
				if ( mSurfaceView.getDocInfo().getDocType() == 2 ) {
					
					if (mInlineMenuInterface.isTouchUpShowFlag()) {
						mInlineMenuInterface.show();
						mInlineMenuInterface.setTouchUpShowFlag( false );
					}
				} else if (mEvObjectProc.getObjectType() == 16) {
					mInlineMenuInterface.setTouchUpShowFlag( false );
				} else if ( mInlineMenuInterface.isTouchUpShowFlag() )  {
					
					int tmp = 0;
					if (( mEvObjectProc.getObjectType() == 2 && mGestureEvent == GestureEvent.LONG_PRESS ))
						tmp = 1;
					
					if( tmp == 0 && mSurfaceView.getActionMode() != PhActionMode.CROP ) {
						if ( mSurfaceView.getDocInfo().getDocType() == 1
								&& mSurfaceView.getActionMode() == PhActionMode.MULTI_SELECT ) {
							
							if( mEvObjectProc.getMultiInfo().nObjectCount >= 2 ) {
								mInlineMenuInterface.show();
								mInlineMenuInterface.setTouchUpShowFlag( true );
							}
						} else {
							mInlineMenuInterface.show();
							mInlineMenuInterface.setTouchUpShowFlag( true );
						}
					}
				}
				break;
		}
		
		// Every path that reaches this point ends the gesture.
		mGestureEvent = GestureEvent.NONE;
		return true;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		// Only recorded here; touch up reads it in its menu check.
		mGestureEvent = GestureEvent.LONG_PRESS;
	}
	
	@Override
	public void onCancel(MotionEvent e) 
	{
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		
		// While an object is being edited this returns early and leaves the state, including
		// CHANGE_SCALE, unchanged.
		if( mEvObjectProc.getObjectInfo().eEditing != 0 )
			return; // 객체를 Edit중일때는 Scale 해제 처리를 하지 않는다.
		
		// Resets the span baselines to 1.0 and the begin scale to the current zoom.
		mScaleTouchBeginSpace = 1.0f;
		mScaleTouchPreSpace = 1.0f;
		mScaleTouchBeginScale = mConfigInfo.nZoomRatio;
		mGyroTiltCurrentValue = 0;
		mScaleDownSpanX = 0.0f;
		
		// Pen modes switch the pen draw mode to 1; the scale begin set it to 3.
		if ( mSurfaceView.getActionMode() == PhActionMode.PEN_DRAW
				|| mSurfaceView.getActionMode() == PhActionMode.PEN_HIGHLIGHT
				|| mSurfaceView.getActionMode() == PhActionMode.PEN_RULER
				|| mSurfaceView.getActionMode() == PhActionMode.PEN_LASSO
				|| mSurfaceView.getActionMode() == PhActionMode.PEN_EREASE ) {
			
			EvInterface.getInterface().ISetInfraPenDrawMode(1);
		}
		
		// Only an active zoom commits it, by calling ISetZoom again with the final ratio and
		// different arguments from the ones onScale uses. For doc types 6 or 1, with the thumbnail
		// list enabled, pinching down to minimum zoom opens the thumbnail list unless the open
		// type is 1.
		if (mGestureEvent == GestureEvent.CHANGE_SCALE) {
			mGestureEvent = GestureEvent.DRAG;
			
			EvInterface.getInterface().ISetZoom(0, mConfigInfo.nZoomRatio,
					0, 0, 0, 0, 2, 0, 0, 0, 0);
			
			if ( (mSurfaceView.getDocInfo().getDocType() == 6
					|| mSurfaceView.getDocInfo().getDocType() == 1 )
					&& B2BConfig.USE_ThumbnailPageListView() )
			{
				if ( mConfigInfo.nZoomRatio == mConfigInfo.nMinZoom
						&& mSurfaceView.getDocInfo().getOpenType() != 1 ) {

					Intent intent = new Intent(mDocumentActivity, ThumbnailListActivity.class);
					intent.putExtra("filename",	FileUtils.getFileName( mSurfaceView.getDocInfo().getOpenPath() )); 
					mDocumentActivity.startActivity(intent);
				}
			}
		}
		
		// The next drag or touch up clears this state back to NONE.
		mGestureEvent = GestureEvent.CHANGE_SCALE_END;
		
		// Puts back the pen mode saved by onScaleBegin and the detector's move-region setting.
		if(mSurfaceView.getDocInfo().getDocType() != 2)
		{
			int curPenMode = EvInterface.getInterface().IGetPenType();
			if (nOrgPenMode != curPenMode)
			{
				EvInterface.getInterface().ISetPenMode(nOrgPenMode, true);
				getAdvanceGestureDetector().restoremAlwaysInMoveRegion();
			}
		}
		
	}
	
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		
		// In TTS mode, when scaling is disabled, or during object editing, it returns true without
		// starting a scale.
		if ( mSurfaceView.getActionMode() == PhActionMode.TTS )
			return true;
		
		if ( mbScaleTouchEnable == false )
			return true;
		
		if( mEvObjectProc.getObjectInfo().eEditing != 0 )
			return true; // 객체를 Edit중일때는 Scale 시작 처리를 하지 않는다.
		
		// Saves the pen type and forces mode 0 so the pinch does not draw. The detector's
		// move-region flag is backed up and turned off.
		if(mSurfaceView.getDocInfo().getDocType() != 2)
		{
			nOrgPenMode = EvInterface.getInterface().IGetPenType();
			if (nOrgPenMode != 0)
			{
				EvInterface.getInterface().ISetPenMode(0, true);
				getAdvanceGestureDetector().backupmAlwaysInMoveRegion();
				getAdvanceGestureDetector().SetAlwaysInMoveRegion(false);
			}
		}
		
		// DOWN or NONE are promoted to DRAG so a scale can start. Other states, such as
		// LONG_PRESS, fall through to false.
		switch (mGestureEvent) {
			case DOWN:
			case NONE:
				mGestureEvent = GestureEvent.DRAG;
				break;
		}
		
		if (mGestureEvent == GestureEvent.DRAG)
		{
			// Records the focus, the span and the zoom as baselines for onScale.
			mScaleTouchPreCenter.set(detector.getFocusX(), detector.getFocusY());
			mScaleTouchPreSpace = mScaleTouchBeginSpace = detector.getCurrentSpan();
			mScaleTouchBeginScale = mConfigInfo.nZoomRatio;
			mGestureEvent = GestureEvent.CHANGE_SCALE;

			// Pen modes may adjust state and the engine further.
			handleActionModeOnScaleBegin( detector );				

			return true;
		}
		
		return false;
	}
	
	// 펜 모드에서 Scale이 시작될 때의 처리
	public void handleActionModeOnScaleBegin( ScaleGestureDetector detector ) {
		// In pen modes it records the start time and span. A sheet sends a press at the focus
		// point with pressure 255; other doc types set the pen draw mode to 3.
		if ( mSurfaceView.getActionMode() == PhActionMode.PEN_DRAW
				|| mSurfaceView.getActionMode() == PhActionMode.PEN_HIGHLIGHT
				|| mSurfaceView.getActionMode() == PhActionMode.PEN_RULER
				|| mSurfaceView.getActionMode() == PhActionMode.PEN_LASSO
				|| mSurfaceView.getActionMode() == PhActionMode.PEN_EREASE ) {
			mGestureEvent = GestureEvent.CHANGE_SCALE;
			mScaleDownTime = detector.getEventTime();
			mScaleDownSpanX = detector.getCurrentSpan();
			if( mSurfaceView.getDocInfo().getDocType() == 2 )
				onHIDAction(0, (int) detector.getFocusX(), (int) detector.getFocusY(), 0, (int) mScaleDownTime, 255);
			else			
				EvInterface.getInterface().ISetInfraPenDrawMode(3);
		}
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		
		if ( mSurfaceView.getActionMode() == PhActionMode.TTS )
			return false;

		if ( mbScaleTouchEnable == false )
			return false;
		if( mEvObjectProc.getObjectInfo().eEditing != 0 )
			return true; // 객체를 Edit중일때는 Scale 처리를 하지 않는다.
		float scaleFactor;
		PointF curCenterPos;
		int nScale = 0;

		switch (mGestureEvent) {
			case CHANGE_SCALE:
				
				float newSpace = detector.getCurrentSpan();
				
				// Spans of 10 px or less are ignored, which keeps the zoom from collapsing when
				// the fingers nearly touch.
				if ( newSpace <= 10.0f )
					return true;
				
				// For example, a begin span of 200, a begin zoom of 100 and a current span of 300
				// give a factor of 1.5 and a scale of 150. That is clamped to the min/max zoom (to
				// 120 if the max is 120) and applied around the focus only if it differs from the
				// current zoom.
				scaleFactor = newSpace / mScaleTouchBeginSpace;
				
				curCenterPos = new PointF(detector.getFocusX(), detector.getFocusY());
				
				nScale = (int)(mScaleTouchBeginScale * scaleFactor);
				nScale = minMax(nScale, getMinzoom(), mConfigInfo.nMaxZoom);
				
				if (mConfigInfo.nZoomRatio != nScale )
					EvInterface.getInterface().ISetZoom(0, nScale, 0, 0, 0, 0, 1, 0, 1, (int) curCenterPos.x, (int) curCenterPos.y );
				
				mScaleTouchPreSpace = newSpace;
				mGyroTiltCurrentValue = 0;
				return true;
				
			case CHANGE_SCALE_DOWN:
				
				long cur = detector.getEventTime();
				final long TIME_DURATION = 200;
				
				// For the first 200 ms the state stays the same. After that, a span ratio near 1
				// pans and any other ratio scales. For example, 400/395 ≈ 1.0127 pans and 400/300
				// ≈ 1.333 scales.
				if (cur - mScaleDownTime > TIME_DURATION) {
					
					// 두 손가락 간격이 거의 변하지 않았으면 팬닝으로 동작
					double scale = mScaleDownSpanX / detector.getCurrentSpan();
					if ( scale < 1.0464 && scale > 0.99789 ) {
						mGestureEvent = GestureEvent.PEN_PANNING;
					} else {
						mGestureEvent = GestureEvent.CHANGE_SCALE;
					}
				}
				return true;

			case PEN_PANNING:
				
				PointF curPos = new PointF(detector.getFocusX(), detector.getFocusY());
				// Panning sends a move at the pinch focus with pressure 0.
				onHIDAction(1, (int) curPos.x, (int) curPos.y, 0, (int) detector.getEventTime(), 0);
				return true;
				
			default:
				// No other state handles the scale.
				return false;
		}
	}

	@Override
	public boolean onMultiTouchDown(MotionEvent ev) {
		// Multi-touch events are not consumed here.
		return false;
	}

	@Override
	public boolean onMultiTouchUp(MotionEvent ev) {
		return false;
	}
	
	@Override
	public boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float disX, float disY) {
		
		// A drag cancels a pending multi-selection unless the mode is already MULTI_SELECT.
		if(mSurfaceView.getActionMode() != PhActionMode.MULTI_SELECT)
			mStartMultiSelectionflag = false;

		if (mGestureEvent == GestureEvent.DOWN)
			mGestureEvent = GestureEvent.DRAG;
		int x = (int) e2.getX();
		int y = (int) e2.getY();
		
		// For LATE_DRAG the press is sent here rather than on down, with state 27, unless the
		// object check returns 1.
		if (mGestureEvent == GestureEvent.LATE_DRAG) {
			mGestureEvent = GestureEvent.DRAG;

			if ( mEvObjectProc.checkObjectPoint(x, y, Boolean.TRUE) != 1 )
				onHIDAction(0, x, y, 27, (int) e2.getEventTime(), Utils.getPressure(e2, -1));
			
		} else if (mGestureEvent == GestureEvent.DRAG || mGestureEvent == GestureEvent.DOUBLE_TAP) {
			// 현재 Action mode가 펜 모드인지 확인
			boolean isPenDrawing = mSurfaceView.getActionMode() == PhActionMode.PEN_DRAW 
					|| mSurfaceView.getActionMode() == PhActionMode.PEN_LASSO 
					|| mSurfaceView.getActionMode() == PhActionMode.PEN_EREASE
					|| mSurfaceView.getActionMode() == PhActionMode.PEN_HIGHLIGHT
					|| mSurfaceView.getActionMode() == PhActionMode.PEN_RULER;

			// Runs at most once per gesture because the flag is cleared below. Skipped for pen
			// drawing on a sheet.
			if( (mSurfaceView.getDocInfo().getDocType() != 2 || !isPenDrawing ) 
					&& mIsFastMoveFlag ) {
				
				long curTime = (new GregorianCalendar()).getTimeInMillis();
				double duration = curTime - mPrevTime;

				double velocityX = 0;
				double velocityY = 0;

				// Moves of 5 px or less count as zero. For example, disX 40 over 50 ms gives 0.8
				// px/ms > 0.6, so a fast move begins. It releases at the start point and presses
				// again at the start minus 3000, so later moves go to the engine in the shifted
				// space.
				if (Math.abs(disX) > 5.0f)
					velocityX = (disX < 0) ? -disX / duration : disX / duration;

				if (Math.abs(disY) > 5.0f)
					velocityY = (disY < 0) ? -disY / duration : disY / duration;

				if( velocityX > 0.6 || velocityY > 0.6) {
					mIsFastMove = true;
					mEvObjectProc.setFastMoveAction();
					onHIDAction(2, mFastMovePoint.x, mFastMovePoint.y, 0, (int) e2.getEventTime(), Utils.getPressure(e2, -1));
					onHIDAction(0, mFastMovePoint.x - 3000, mFastMovePoint.y -  3000, 0, (int) e2.getEventTime(), Utils.getPressure(e2, -1));		
				}else {
					mIsFastMove = false;
				}
				
				// Panning Mode
				if (!mIsFastMove && mSurfaceView.getActionMode() == PhActionMode.EDIT_PANNING ) {
					mIsFastMove = true;
					mEvObjectProc.setFastMoveAction();
					onHIDAction(2, mFastMovePoint.x, mFastMovePoint.y, 0, (int) e2.getEventTime(), Utils.getPressure(e2, -1));
					onHIDAction(0, mFastMovePoint.x - 3000, mFastMovePoint.y -  3000, 0, (int) e2.getEventTime(), Utils.getPressure(e2, -1));		
				}
				
				
				mIsFastMoveFlag = false;
				
			}

			// A caret in an image follows the finger. Otherwise, modes other than draw, highlight,
			// ruler and pen option get moves, shifted while a fast move is active.
			if ( mEvObjectProc.isCaretDisplay() && mEvObjectProc.getObjectInfo().mSelectedImage == 1 ) {
				mEvObjectProc.moveCaret(EvInterface.getInterface(), x, y);
			} 
			else if ( mSurfaceView.getActionMode() != PhActionMode.PEN_DRAW
					&& mSurfaceView.getActionMode() != PhActionMode.PEN_HIGHLIGHT
					&& mSurfaceView.getActionMode() != PhActionMode.PEN_RULER 
					&& mSurfaceView.getActionMode() != PhActionMode.PEN_OPTION) 
			{
				if ( mIsFastMove )
					onHIDAction(1, x - 3000, y - 3000, 0, (int) e2.getEventTime(), Utils.getPressure(e2, -1));
				else
					onHIDAction(1, x, y, 0, (int) e2.getEventTime(), Utils.getPressure(e2, -1));
			}
		}
		
		// A drag after a pinch ends the post-scale state.
		if ( mGestureEvent == GestureEvent.CHANGE_SCALE_END )
			mGestureEvent = GestureEvent.NONE;
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		
		// Taps are not consumed here.
		return false;
	}
	
	@Override
	public boolean onDoubleTapConfirmed(MotionEvent event)
	{
		return false;
	}
	
	/**
	 * Subclasses place and draw the caret. Touch up calls this with drawing and scrolling on.
	 */
	public abstract void updateCaretPos(boolean bDraw, boolean bScroll);
	
	/**
	 * Static, so the first surface change sets it for all instances.
	 */
	private static int SHEET_COLUMN_LINE_HEIGHT = 0;
	
	/**
	 * True when exactly one of Shift or Ctrl is held and Alt is not. Shift and Ctrl together give
	 * false.
	 */
	public boolean isMultiselectionKeyPressed(MotionEvent event){
		
		boolean result = false;
		
		if(MouseHandler.isShiftPressed(event) && !MouseHandler.isAltPressed(event) && !MouseHandler.isCtrlPressed(event)) // Shift 가 눌려져있으면,
			result = true;
		else if(!MouseHandler.isShiftPressed(event) && !MouseHandler.isAltPressed(event) && MouseHandler.isCtrlPressed(event)) // Ctrl 이 눌려져 있으면,
			result = true;
		
		return result;
	}
	
	/** 
	* 	Mouse wheel 이벤트 핸들링
	* 
	*/
	public void onGenericMotionEvent(MotionEvent event) {
		// Mouse wheel and other generic motion events are forwarded to the activity as message 71,
		// together with the event.
		mSurfaceView.getGestureCallback().onActivityMsgProc(71,  0, 0, 0, 0, event );
    }
	
	@Override
	public void onHIDAction(int action, int x, int y, int state, int time, int pressure){
		
		super.onHIDAction(action, x, y, state, time, pressure);
		
	}
}
