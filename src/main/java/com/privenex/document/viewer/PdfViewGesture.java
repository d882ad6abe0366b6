/*
 * Turns touch, scale, fling and keyboard input on the PDF surface view into calls on the shared
 * EvInterface engine, and keeps the rectangles that place an external page bitmap against the
 * visible device area. The touch callbacks move a small state machine held in mGestureEvent (NONE,
 * DRAG, LATE_DRAG, DOUBLE_TAP, CHANGE_SCALE) and send coordinates on through onHIDAction, which
 * adds Ctrl and Shift meta bits. A double tap or long press sets isSelect, and later drags are
 * then not forwarded until onTouchUp or OnSurfaceChanged clears it. In pointer-draw mode, touches
 * go to the pointer view instead. Scaling resets the pen mode in onScaleBegin and restores it in
 * onScaleEnd, so the two must run as a pair.
 */
package com.privenex.document.viewer;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.accessory.KeyboardHandler;
import com.privenex.util.CMLog;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.docview.gesture.CaretTask;
import com.privenex.office.docview.gesture.CommonGesture;
import com.privenex.office.docview.gesture.CommonGesture.GestureEvent;
import com.privenex.office.docview.gesture.EvBaseGestureProc;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

public class PdfViewGesture extends EvBaseGestureProc
		implements com.privenex.office.evengine.E.EV_PEN_MODE, BTKeyEventListener.onBTKeyListener {
	private final String LOG_CAT = "EvPDFGestureProc";

	/**
	 * Equals the literal 100 millisecond gap that setFlickOffset uses between flick samples.
	 */
	public static final int FLICK_INTERVAL_TIME = 100;
	/**
	 * Bit values that AutoRectSort adds together; each sum of one horizontal and one vertical
	 * value matches a named combination: LEFT 1 plus TOP 2 gives LEFT_TOP 3, RIGHT 6 plus TOP 2
	 * gives RIGHT_TOP 8, and RIGHT 6 plus BOTTOM 4 gives RIGHT_BOTTOM 10, so every possible result
	 * is distinct.
	 */
	public static final int NOT_EDGE           =  0;
	public static final int LEFT_EDGE          =  1;
	public static final int TOP_EDGE           =  1 << 1;
	public static final int LEFT_TOP_EDGE      =  1 + ( 1 << 1 );
	public static final int BOTTOM_EDGE        =  1 << 2;
	public static final int LEFT_BOTTOM_EDGE   =  1 + ( 1 << 2 );
	public static final int RIGHT_EDGE         =  ( 1 << 1 ) + ( 1 << 2 );
	public static final int RIGHT_TOP_EDGE     =  1 << 3;
	public static final int RIGHT_BOTTOM_EDGE  =  ( 1 << 1 ) + ( 1 << 3 );

	public DocumentFragment mDocumentFragment;
	public  View    mView = null;
	/**
	 * Set by onDoubleTap and onLongPress; while true, onTouchDrag stops sending drag moves to the
	 * engine, so the selection just made is not extended by the same gesture.
	 */
	private boolean isSelect = false;
	public CaretTask mCaretTask = null;

	/**
	 * Latest touch event seen in DRAG state; OnSurfaceChanged uses it to finish a drag that is
	 * interrupted by a surface change.
	 */
	private MotionEvent lastMotion = null;

	private PdfEditorFragment mFragment;
	private Activity mActivity = null;
	public EvInterface mEvInterface = null;

	// Page and Zoom
	private int mTouchUpPage = 0;

	/**
	 * Pixel step for arrow-key scrolling, computed once in the constructor.
	 */
	private int mOffset = 0;

	///////////////////////////////////////////////////////////////////////////
	//
	// # System Event Methods
	//
	//////////////////////////////////////////////////////////////////////////
	public PdfViewGesture( DocumentFragment documentFragment , PhSurfaceView surfaceView) {
		super( surfaceView );
		mDocumentFragment = documentFragment;
		// Long press has to be enabled, or onLongPress, which builds a selection through the
		// engine, would never be called.
		mAdvGestureDetector.setIsLongpressEnabled( true );
		CMLog.d( LOG_CAT , "EvEditGestureProc(EvGestureCallback listener, View view)" );
		mCaretTask = new CaretTask( documentFragment );
		mCaretTask.setCursorListener( mEvObjectProc );

		// The cast requires the fragment to be a PdfEditorFragment; any other DocumentFragment
		// throws ClassCastException here.
		mFragment = (PdfEditorFragment)documentFragment;
		// mActivity has to be assigned before getOffset runs, because the scroll step is derived
		// from this activity's screen density.
		mActivity = mDocumentFragment.getActivity();

		mEvInterface = EvInterface.getInterface();
		mOffset = getOffset();

		mView = surfaceView;

		// The listener from the fragment's BT key helper calls back into onBTKey with this object,
		// so arrow keys on the focused surface view scroll the document.
		View.OnKeyListener onKeyListener = documentFragment.getBTKeyEventListener().getBTKeyOnKeyListener(this);
		mDocumentFragment.getSurfaceView().setOnKeyListener(onKeyListener);
	}

	// Scroll step for the arrow keys, scaled by the screen density
	private int getOffset() {
		// Scales a 40 px step at density 240 in proportion to the device density; a density of 480
		// gives round(480 * 40 / 240) = 80 px.
		return Math.round( Utils.getDensityDpi( mActivity ) * 40.0f / 240.0f );
	}
	
	@Override
	public int GetObjCtrlEditInfo() {
		return mEvObjectProc.getObjectEditInfo();
	}


	@Override
	public int GetObjCtrlType() {
		return mEvObjectProc.getObjectType();
	}


	@Override
	public void OnSurfaceChanged( int nWidth , int nHeight , int nDrawStartX , int nDrawStartY ) {
		// A drag cut off by a surface change is ended by sending the engine action code 2 at the
		// last known point, the same code onTouchUp sends, so the engine is not left in the middle
		// of a drag.
		if( mGestureEvent == GestureEvent.DRAG && EvInterface.getInterface() != null ) {
			if( lastMotion != null ) {
				onHIDAction( 2 , (int)lastMotion.getX() , (int)lastMotion.getY()
						, 2 , (int) lastMotion.getEventTime() , (int)Utils.getPressure(lastMotion,-1 ));
			}
		}

		// The state is cleared before the base class resets its gesture detectors, so the next
		// touch starts from NONE.
		isSelect = false;
		mGestureEvent = GestureEvent.NONE;
		// Gesture resetting
		super.OnSurfaceChanged(nWidth, nHeight, nDrawStartX, nDrawStartY);
	}

	@Override
	public boolean onTouchDown( MotionEvent e ) {
		super.onTouchDown(e);
		int nX = (int) e.getX();
		int nY = (int) e.getY();

		CMLog.d( LOG_CAT , "onTouchDown" );

		// Pen modes 0, 9 and 1 keep their own color; every other pen mode is set to red on each
		// touch down.
		if(mFragment.getPenMode()!=0 &&
				mFragment.getPenMode()!=9 &&
				mFragment.getPenMode()!=1)
		{
			// set the pen color to red
			EvInterface.getInterface().ISetPenColor(0xFFFF0000);
		}
		// In pointer-draw mode the event only goes to the pointer view, and the gesture state
		// stays as it was.
		if( mFragment.getActionMode() == PhActionMode.POINTER_DRAW ){
			onPointerEvent( e );
			return true;
		}

		// DRAG is what onTouchDrag, onTouchUp and onScaleBegin check before they act on the touch.
		mGestureEvent = GestureEvent.DRAG;
		lastMotion = e;

		m_bShowBaseTextMark =  true;
		return true;
	}

    @Override
    public boolean onTouchDrag( MotionEvent ev0 , MotionEvent ev1 , float shiftX , float shiftY ) {
    	if( mFragment.getActionMode() == PhActionMode.POINTER_DRAW) {
        	onPointerEvent( ev1 );
        	return true;
        }  
        
		int nX = (int) ev1.getX();
		int nY = (int) ev1.getY();

		mBmpRect.contains( mDevRect );

		CMLog.d( LOG_CAT , "onSingleTouchDrag mTouchState =" + mGestureEvent );
		// A late drag turns into a normal drag, and unless the object hit test returns 1, the
		// engine first gets action code 0 at this point, the same code onLongPress starts with.
		if( GestureEvent.LATE_DRAG == mGestureEvent ) {
			mGestureEvent = GestureEvent.DRAG;
			if( mEvObjectProc.checkObjectPoint( nX , nY , true ) != 1 ) {
				mEvObjectProc.checkObjectPoint( nX , nY , true );
				onHIDAction( 0 , nX , nY , 0 ,
						(int) ev1.getEventTime() , (int)Utils.getPressure( ev1 ,-1 ));
			}
		} else if( mGestureEvent == GestureEvent.DRAG ) {
			
			// Once a double tap or long press has set isSelect, drag moves are dropped; otherwise
			// the external bitmap is switched off and action code 1 is forwarded.
			if( !isSelect ) {
				EvInterface.getInterface().setUseExtBitmap( false );
				onHIDAction( 1 , nX , nY , 1 ,
					(int) ev1.getEventTime() , (int)Utils.getPressure(ev1,-1) );
			}
		}
		lastMotion = ev1;
        return true;
    }
    
	@Override
	public boolean onTouchUp( MotionEvent e ) {
		CMLog.d( LOG_CAT , "onTouchUp" );
		if( mFragment.getActionMode() == PhActionMode.POINTER_DRAW) {
        	onPointerEvent( e );
        	return true;
        }
        
		int nX = (int) e.getX();
		int nY = (int) e.getY();
		
		if( mGestureEvent == GestureEvent.DRAG ) {
			// The hit test runs with false here, unlike the true used while dragging, and the page
			// is recorded before the engine receives action code 2.
			mEvObjectProc.checkObjectPoint( nX , nY , false );
			mTouchUpPage = EvInterface.getInterface().IGetConfig().nCurPage;
			onHIDAction( 2 , nX , nY , 2 ,
					(int) e.getEventTime() , (int)Utils.getPressure(e ,-1 ));
		}

		// Object type 3 with pen mode 0 opens the popup menu at the end of every touch outside
		// find mode; find mode handles this in the tap callbacks instead.
		if(mEvObjectProc.getObjectType() == 3 && mFragment.getActionMode() != PhActionMode.FIND && mFragment.getPenMode() == 0 ) {
			getPopupMenuWindow().show();
		}

		// The state is reset on every touch up, including ones that were not drags, so the next
		// gesture starts clean.
		isSelect = false;
		mGestureEvent = GestureEvent.NONE;
		m_bShowBaseTextMark = true;
		// A non-empty marked text is passed on to the SDK's copy-paste callback, but only when the
		// clipboard callback is enabled in the configuration.
		if (EditAPI.getInstance().getMarkingText() != null && !EditAPI.getInstance().getMarkingText().equals("")){
			if (B2BConfig.USE_ClipboardCallBack()){
				InterfaceManager.getInstance().getSdkInterface().mICopyPaste.afterSelection(EditAPI.getInstance().getMarkingText());

			}
		}
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed( MotionEvent e ) {
		if( EvInterface.getInterface() == null )
			return false;
		// In find mode with object type 3 and pen mode 0, a tap that triggered a hyperlink only
		// clears the hyperlink flag and shows no popup; any other tap goes to the fragment as
		// message 7 with the tap coordinates.
		if (mFragment.getActionMode() == PhActionMode.FIND && mEvObjectProc.getObjectType() == 3 && mFragment.getPenMode() == 0 ){
			//Hyperlink Action
			if(mFragment.getIsHyperLink())
			{
				mFragment.setIsHyperLink(false);
				return true;
			}
			getPopupMenuWindow().show();
		}
		else {
			mDocumentFragment.onActivityMsgProc(	7 , (int)e.getX() , (int)e.getY() , 0 ,0 ,null);
		}
		return true;
	}

	/*
		OnObject functions
	 */
	@Override
	public boolean onDoubleTapConfirmed( MotionEvent e ){
		// Both branches show the popup for object type 3 with pen mode 0; in find mode the method
		// returns at once, while outside find mode it goes on to the annotation check.
		if( PhActionMode.FIND == mFragment.getActionMode() &&
				mEvObjectProc.getObjectType() == 3 &&
				mFragment.getPenMode() == 0 ) {
			getPopupMenuWindow().show();
			return true;
		}


		if(mEvObjectProc.getObjectType() == 3 && mFragment.getActionMode() != PhActionMode.FIND && mFragment.getPenMode() == 0 ) {
			getPopupMenuWindow().show();
		}

		// Annotation type 10 is printed on a confirmed double tap.
		if( mFragment.getAnnotType() == 10 ) {
			mFragment.printAnnot( true );
		}

		return true;
	}

	@Override
	public boolean onDoubleTap( MotionEvent ev ){
		CMLog.d( LOG_CAT , "onDoubleTap" );

		CMLog.d( "EvEditGestureProc" , " mEvObjectProc.GetObjCtrlType() = " + mEvObjectProc.getObjectType() );
		CMLog.d( "EvEditGestureProc" , " mEvObjectProc.GetObjInfo () x: " + mEvObjectProc.getObjectInfo().clipEndPoint.x + " y: " + mEvObjectProc.getObjectInfo().clipEndPoint.y );
		CMLog.d( "EvEditGestureProc" , " mEvObjectProc.GetObjInfo () x: " + mEvObjectProc.getObjectInfo().editEndPoint.x + " y: " + mEvObjectProc.getObjectInfo().editEndPoint.y );


		// Find mode consumes the double tap without telling the engine, and isSelect stays
		// unchanged.
		if( mFragment.getActionMode()==  PhActionMode.FIND ) {
			return true;
		}

		// Action code 3 goes to the engine, and DOUBLE_TAP plus isSelect keep the rest of this
		// gesture from being sent as a drag; returning false does not consume the event.
		onHIDAction( 3 , (int)ev.getX() , (int)ev.getY() , 0 ,
				(int)ev.getEventTime() , (int)Utils.getPressure( ev ,-1) );

		mGestureEvent = GestureEvent.DOUBLE_TAP;
		isSelect = true;
		return false;
	}
	
    @Override
    public void onLongPress(MotionEvent e) {
		CMLog.d( LOG_CAT , "onDoubleTap" );

		int nX = (int) e.getX();
		int nY = (int) e.getY();

		CMLog.d( "EvEditGestureProc" , " mEvObjectProc.GetObjCtrlType() = " + mEvObjectProc.getObjectType() );
		CMLog.d( "EvEditGestureProc" , " mEvObjectProc.GetObjInfo () x: " + mEvObjectProc.getObjectInfo().clipEndPoint.x + " y: " + mEvObjectProc.getObjectInfo().clipEndPoint.y );
        CMLog.d("EvEditGestureProc", " mEvObjectProc.GetObjInfo () x: " + mEvObjectProc.getObjectInfo().editEndPoint.x + " y: " + mEvObjectProc.getObjectInfo().editEndPoint.y);


		// The external bitmap is switched off before the engine gets the selection sequence.
		EvInterface.getInterface().setUseExtBitmap( false );

		// Sends codes 0 and 2 (the pair that onTouchDrag and onTouchUp use), then 3 as onDoubleTap
		// does, then 0 and 2 again, all at the same point and time, so a long press ends in the
		// same state as a double tap.
		onHIDAction( 0 , (int) e.getX() , nY , 1 ,
				(int) e.getEventTime() , (int)Utils.getPressure(e ,-1 ) );
		onHIDAction( 2 , nX , nY , 2 ,
				(int) e.getEventTime() , (int)Utils.getPressure(e, -1) );


		onHIDAction( 3, nX, nY , 0 ,
				(int) e.getEventTime() ,  (int)Utils.getPressure(e ,-1 ));

		onHIDAction( 0, nX, nY , 1 ,
				(int) e.getEventTime() ,  (int)Utils.getPressure(e ,-1 ));
		onHIDAction( 2, nX, nY , 2 ,
				(int) e.getEventTime() ,  (int)Utils.getPressure(e ,-1 ));

		mGestureEvent = GestureEvent.DOUBLE_TAP;
		isSelect = true;
	}

	@Override
	public boolean onFling( MotionEvent e1 , MotionEvent e2 , float splitX , float splitY ) {
		CMLog.d( LOG_CAT , "[onFling] MotionEvent e1 : " + e1 );
		CMLog.d( LOG_CAT , "[onFling] MotionEvent e2 : " + e2 );
		// The special fling handling below runs only when the build's company setting matches the
		// one entry checked here; every other configuration skips to the action-mode switch.
		if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER ) {
			CMLog.d( LOG_CAT , "[onFling] velocityX : " + splitX + ", velocityY : " + splitY );
			float nDistanceX = e2.getX() - e1.getX();
			float nDistanceY = e2.getY() - e1.getY();
			CMLog.d( LOG_CAT , "[onFling] nDistanceX : " + nDistanceX + ", nDistanceY : " + nDistanceY );

			boolean bContinueViewer = ( mEvInterface.IIsContinuePageView_Editor() != 0 );

			// Movement shorter than the touch slop on both axes is consumed without moving; the
			// limit doubles in continuous page view unless a slide show is running, so a slop of
			// 16 px becomes 32 px there.
			double nCheckDistance = mAdvGestureDetector.getScaledTouchSlop();
			if( !( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER && mEvInterface.IIsSlideShowing() ) &&
					bContinueViewer == true ) {
				nCheckDistance = mAdvGestureDetector.getScaledTouchSlop() * 2;
			}
			if( nCheckDistance > Math.abs( Math.floor( nDistanceX ) )
					&& nCheckDistance > Math.abs( Math.floor( nDistanceY ) ) )
				return true;

			// Flings slower than four times the system minimum on both axes are consumed; when
			// only one axis is too slow, that axis alone is zeroed, and the other is known to pass
			// because the first test failed.
			int nMinVelocity = mAdvGestureDetector.getMinFlingVelocity() * 4;
			float nVelX = ( splitX < 0 ) ? splitX * -1 : splitX;
			float nVelY = ( splitY < 0 ) ? splitY * -1 : splitY;

			if( nMinVelocity > nVelX && nMinVelocity > nVelY )
				return true;
			else if( nMinVelocity > nVelX )
				splitX = 0;
			else if( nMinVelocity > nVelY )
				splitY = 0;

			// The velocity signs are inverted, so a fling to the right, with positive velocity,
			// becomes negative splitX below.
			if( splitX != 0 ) {
				splitX *= -1;
				if( nDistanceX > CommonGesture.FLING.OVER_DISTANCE.GET() )
					CommonGesture.FLING.OVER_VELOCITY.GET();
				else
					CommonGesture.FLING.NORMAL_VELOCITY.GET();
			}
			if( splitY != 0 ) {
				splitY *= -1;
				if( nDistanceY > CommonGesture.FLING.OVER_DISTANCE.GET() )
					CommonGesture.FLING.OVER_VELOCITY.GET();
				else
					CommonGesture.FLING.NORMAL_VELOCITY.GET();
			}

			// In page view mode a fling near the page border moves to the previous or next page
			if( mFragment.getPageMode() == 2 && EvInterface.getInterface() != null ) {
				if( Math.abs( nDistanceY ) < CommonGesture.FLING.OVER_DISTANCE.GET() && Math.abs( nDistanceY / nDistanceX ) < 2 ) {
					// A right fling past OVER_DISTANCE goes back one page (IMovePage 1) only when
					// the page is not the first one and the view position check holds; a left
					// fling goes forward (IMovePage 3) only before the last page.
					if( splitX < -CommonGesture.FLING.OVER_DISTANCE.GET() && 1 < mEvInterface.IGetConfig().nCurPage ) {
						if( mEvInterface.IGetScreenPos().nX + mEvInterface.IGetScreenPos().nWidth >= (mSurfaceView.getWidth() - nDistanceX) ) {
							mEvInterface.IMovePage( 1 , 0 );
							return true;
						}
					} else if( splitX > CommonGesture.FLING.OVER_DISTANCE.GET()
							&& mEvInterface.IGetConfig().nCurPage < mEvInterface.IGetConfig().nTotalPages ) {
						if( mEvInterface.IGetScreenPos().nX + mEvInterface.IGetScreenPos().nWidth <= (mSurfaceView.getWidth() - nDistanceX) ) {
							mEvInterface.IMovePage( 3 , 0 );
							return true;
						}
					}
				}
				// The same test with the axes swapped handles vertical flings; the backward move
				// returns at once, while the forward move falls through to the final return true.
				if( Math.abs( nDistanceX ) < CommonGesture.FLING.OVER_DISTANCE.GET() &&  Math.abs( nDistanceX / nDistanceY ) < 2 ) {
					if( splitY < -CommonGesture.FLING.OVER_DISTANCE.GET() && 1 < mEvInterface.IGetConfig().nCurPage ) {
						if( mEvInterface.IGetScreenPos().nY - mEvInterface.IGetScreenPos().nHeight <= (mSurfaceView.getHeight() + nDistanceY) ) {
							mEvInterface.IMovePage( 1 , 0 );
							return true;
						}
					} else if( splitY > CommonGesture.FLING.OVER_DISTANCE.GET()
							&& mEvInterface.IGetConfig().nCurPage < mEvInterface.IGetConfig().nTotalPages ) {
						if( mEvInterface.IGetScreenPos().nY + mEvInterface.IGetScreenPos().nHeight <= (mSurfaceView.getHeight() - nDistanceY) )
							mEvInterface.IMovePage( 3 , 0 );
					}
				}
			}
			return true;
		} else {
			// Without the special configuration, flings are consumed only in pen, eraser and
			// pointer drawing modes, and any other mode returns false.
			switch( mFragment.getActionMode() ) {
				case PEN_DRAW:
				case PEN_EREASE:
				case POINTER_DRAW:
					return true;

				default:
					break;
			}
		}
		
		return false;
	}


	@Override
	public boolean onBTKey(final View v, final int nKeyCode, final KeyEvent keyEvent) {

		/* common process of BT keys */
		boolean isActionDown = ( keyEvent.getAction() == KeyEvent.ACTION_DOWN );
		// Keys count only when they are pressed down on the document's own surface view and that
		// view has focus; key releases and keys sent to other views return false so they are
		// handled elsewhere.
		boolean isSurfaceViewFocused = ( mDocumentFragment.getSurfaceView().isFocused() && mDocumentFragment.getSurfaceView().equals( v )  );

		if (!isActionDown || !isSurfaceViewFocused) {
			return false;
		}

		switch( nKeyCode ) {
			/* Scroll up, or move the focus to the action bar at the top of the document */
			case KeyEvent.KEYCODE_DPAD_UP:
				// A long-pressed up key from device id 0 is not handled here.
				boolean isMultiKey = ( keyEvent.getDeviceId() == 0 && keyEvent.isLongPress() );
				if (isMultiKey)
				{
					return false;
				}

				// Up scrolls while the document can still move or react: it is not at the top, a
				// caret exists, or it is not on page 1; with Ctrl held, or at the very top of page
				// 1, focus moves to the action bar instead.
				if( !keyEvent.isCtrlPressed()
						&& ( EvInterface.getInterface().IGetScrollInfo_Editor().nCurPosY > 0
						|| EvInterface.getInterface().IGetCaretInfo_Editor().bCaret != 0
						|| EvInterface.getInterface().IGetConfig().nCurPage != 1 ) ){
					EvInterface.getInterface().IScroll( 6 , 40, 0 , -mOffset , 0 );
				}
				else {
					// The surface view has to give up focus and the engine selection is cancelled
					// before the action bar takes focus, so later keys go to the action bar.
					mDocumentFragment.getSurfaceView().requestLayout();
					mDocumentFragment.getSurfaceView().clearFocus();
					/* this code is for selection on editor */
					EvInterface.getInterface().ICancel();
					mFragment.getMainActionBar().onCommand( ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS , Boolean.TRUE );
				}

				return true;

			/* Scroll in the vertical direction. */
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Each arrow key scrolls by mOffset pixels along its own axis, with the same two
				// leading arguments as the up key.
				EvInterface.getInterface().IScroll( 6 , 40, 0 , mOffset , 0 );

				return true;
			/* Scroll in the horizontal direction. */
			case KeyEvent.KEYCODE_DPAD_LEFT:
				EvInterface.getInterface().IScroll( 6 , 40, -mOffset , 0 , 0 );

				return true;

			/* Scroll in the horizontal direction. */
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				EvInterface.getInterface().IScroll( 6 , 40, mOffset, 0 , 0 );

				return true;

			default:
				return false;
		}
	}

	@Override
	public boolean onKeyDown( int nKeyCode , KeyEvent event ) {
		if( event.getAction() != KeyEvent.ACTION_DOWN )
			return false;
		// With Ctrl and no Shift, Ctrl+Up focuses the action bar, and Ctrl with A, C, F, P or S
		// goes to the fragment as message 48 with the key event attached.
		if( event.isCtrlPressed() && !event.isShiftPressed() ){
			if( nKeyCode == KeyEvent.KEYCODE_DPAD_UP ){
				mFragment.getMainActionBar().onCommand( ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS , Boolean.TRUE );
				return true;
			} else if( nKeyCode == KeyEvent.KEYCODE_A || nKeyCode == KeyEvent.KEYCODE_C || nKeyCode == KeyEvent.KEYCODE_F
							|| nKeyCode == KeyEvent.KEYCODE_P || nKeyCode == KeyEvent.KEYCODE_S ) {
				mDocumentFragment.onActivityMsgProc( 48 , 0 ,0 ,0 ,0 ,event );
				return true;
			}
		}

		// Shift+F10 without Alt or Ctrl opens the popup menu only when an object is selected (type
		// not 0) and a popup exists; otherwise the key falls through to the checks below.
		if( !event.isAltPressed() && event.isShiftPressed() && !event.isCtrlPressed() ){
			if( nKeyCode == KeyEvent.KEYCODE_F10 ){
				if( mEvObjectProc.getObjectType() != 0 && getPopupMenuWindow() != null){
					getPopupMenuWindow().show();
					return true;
				}
			}
		}

		if( nKeyCode == KeyEvent.KEYCODE_ALT_LEFT || nKeyCode == KeyEvent.KEYCODE_ALT_RIGHT ) {
			mFragment.getMainActionBar().onCommand( ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS , Boolean.TRUE );
			return true;
		} else if( nKeyCode == KeyEvent.KEYCODE_F1 || nKeyCode == KeyEvent.KEYCODE_F12 ){
			mDocumentFragment.onActivityMsgProc( 48 , 0 ,0 ,0 ,0 ,event );
			return true;
		} else if( nKeyCode == 221|| nKeyCode == 231 ){
			mFragment.onActivityEvent( PhBaseDefine.ActivityMsg.ON_PASTE , 0 , 0 , 0 , 0 );
			return true;
		}

		return false;
	}

	@Override
	public boolean onKeyUp( int nKeyCode , KeyEvent event ) {
		// Key releases are never consumed, whatever the action.
		if( event.getAction() != KeyEvent.ACTION_UP )
			return false;

		return false;
	}

	@Override
	public void onFinalize() {
		// The caret task is finalized and dropped before the base class finishes, and after this
		// call onFinalize cannot run a second time because mCaretTask is null.
		mCaretTask.onFinalize();
		mCaretTask = null;
		super.onFinalize();
	}

	@Override
	public void onDraw( Canvas canvas , PhSurfaceView device ) {
		// The popup stays open only while the engine is on the page where the last drag ended.
		if(getPopupMenuWindow().isShowing()&& mTouchUpPage > 0 && mTouchUpPage != EvInterface.getInterface().IGetConfig().nCurPage ){
			getPopupMenuWindow().dismiss();
		}

		mEvObjectProc.drawObjectProc( canvas , device );

		// In the special company configuration the base class draws only in continuous page view;
		// in every other configuration it always draws, after the object overlays.
		if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER ) {
			if( mEvInterface.IIsContinuePageView_Editor() != 0 ) {
				super.onDraw( canvas , device );
			}
		} else
			super.onDraw( canvas , device );
	}
	
	/**
	 * A flick needs more than one counted drag step and a flick sample that differs from both the
	 * first-down sample and the given down point.
	 */
	private boolean isFlick( float downX, float downY, long eventTime ) {
		if( dragCount <= 1 
				|| ( mPtFlick.x == mPtFirstOffset.x && mPtFlick.y == mPtFirstOffset.y ) ) {
			return false;
		}
		if( mPtFlick.x == downX && mPtFlick.y == downY )
			return false;
		
		return true;
	}
    
	/**
	 * Cleared while pinch zooming in onScaleBegin and set again on touch down and touch up.
	 */
	private boolean m_bShowBaseTextMark = true; // PDF Gesture

    @Override
    public void onHIDAction( int nAction , int nX , int nY , int nFlag , int nTime , int nPreesure ) {
		int nMeta = 0;
		// Ctrl sets 0x11 and Shift sets 0x10, so Ctrl+Shift still gives 0x11; the nFlag argument
		// is not passed on, and the engine gets these meta bits in its place.
		if( KeyboardHandler.isCtrlPressed() )
			nMeta |= 0x11;

		if( KeyboardHandler.isShiftPressed() )
			nMeta |= 0x10;

		EvInterface.getInterface().IHIDAction( nAction , nX , nY , nMeta , nTime , nPreesure );
 	}	

    public void onSetPenPosition( int[] nStartX , int[] nStartY , int[] nEndX , int[] nEndY , int nPenType ) {
		EvInterface.getInterface().ISetPenPosition( nStartX , nStartY , nEndX , nEndY , nPenType );
	}
    
	/**
	 * mTotalRect becomes the full scrollable content size and mDevRect the visible window at the
	 * current scroll position, sized like the surface view; bReset also zeros the page and bitmap
	 * rectangles.
	 */
	public void setExtRect( boolean bReset ) {
		if( bReset ) {
			mPageRect.set( 0 , 0 , 0 , 0 );
			mBmpRect.set( 0 , 0 , 0 , 0 );
		}
		
		mTotalRect.set( 0 , 0 , EvInterface.getInterface().EV().getScrollInfoEditor().nWidth , EvInterface.getInterface().EV().getScrollInfoEditor().nHeight );

		mDevRect.set( EvInterface.getInterface().EV().getScrollInfoEditor().nCurPosX , EvInterface.getInterface().EV().getScrollInfoEditor().nCurPosY , 
						  EvInterface.getInterface().EV().getScrollInfoEditor().nCurPosX + mDocumentFragment.getSurfaceView().getWidth() ,
					      EvInterface.getInterface().EV().getScrollInfoEditor().nCurPosY + mDocumentFragment.getSurfaceView().getHeight());
    }	
	
    
	public boolean getPDFExtBitmap() {
		EV.TOUCH_INFO touchInfo = EvInterface.getInterface().EV().getTouchInfo();
		
		// The device window is first pushed inside the content bounds, and its origin, shifted by
		// the page margin, is the position requested from the engine.
		AutoRectSort( mDevRect , mTotalRect );
		touchInfo.nX = mDevRect.left + mPageMargin.x;
		touchInfo.nY = mDevRect.top;
			
		boolean bGetExtBitmap = EvInterface.getInterface().IPDFGetExtBitmap( touchInfo ); 
			
		if( bGetExtBitmap ) {
			// On success the bitmap rectangle is the device window's offset from the returned
			// position, sized like the surface's private bitmap; it is then clamped into the
			// content, and the device window is clamped into the bitmap.
			mPageRect.set( touchInfo.nXOffset , touchInfo.nYOffset , touchInfo.nWidth , touchInfo.nHeight );
			mBmpRect.set( mDevRect.left - touchInfo.nX , mDevRect.top - touchInfo.nY , mDevRect.left - touchInfo.nX + mDocumentFragment.getSurfaceView().getPrivateBitmap().getWidth() ,
							mDevRect.top - touchInfo.nY + mDocumentFragment.getSurfaceView().getPrivateBitmap().getHeight() );
				
			AutoRectSort(  mBmpRect , mTotalRect );
			AutoRectSort( mDevRect , mBmpRect );
			
			return true;
		}
		return false;
	}
	

	private Point mPageMargin = new Point(0,0);
	private Rect mTotalRect = new Rect(0, 0, 0, 0);
	private Rect mPageRect = new Rect(0, 0, 0, 0);
	private Rect mBmpRect = new Rect(0, 0, 0, 0);
	private Rect mDevRect = new Rect(0, 0, 0, 0);
	
	/**
	 * Moves devRect in place just enough to lie inside bmpRect and returns the edges it was pushed
	 * from; it returns NOT_EDGE without moving when devRect already fits or is larger in either
	 * dimension. Example: bmpRect (0,0,1000,2000) and devRect (-50,100,670,1380) shift right by 50
	 * to (0,100,720,1380) and return LEFT_EDGE.
	 */
	private int AutoRectSort( Rect devRect , Rect bmpRect ) {
		int nEdge = NOT_EDGE;

		if( bmpRect.contains( devRect ) ) {
			return NOT_EDGE;
		}

		if( bmpRect.width() < devRect.width() || bmpRect.height() < devRect.height() )
			return NOT_EDGE;

		// Left is checked before right, and right only when no left shift happened, so each axis
		// moves at most once.
		int nOffset = bmpRect.left - devRect.left;
		if( nOffset > 0 ) {
			devRect.offset( nOffset , 0 );
			nEdge += LEFT_EDGE;
		} else {
			nOffset = bmpRect.right - devRect.right;
			if( nOffset < 0 ) {
				devRect.offset( nOffset , 0 );
				nEdge += RIGHT_EDGE;
			}
		}

		// 상하
		nOffset = bmpRect.top - devRect.top;
		if( nOffset > 0 ) {
			devRect.offset( 0 , nOffset );
			nEdge += TOP_EDGE;
		} else {
			nOffset = bmpRect.bottom - devRect.bottom;
			if( nOffset < 0 ) {
				devRect.offset( 0 , nOffset );
				nEdge += BOTTOM_EDGE;
			}
		}
			
		return nEdge;
	}	
	
	/**
	 * Clamps the device window into the bitmap and returns a copy in bitmap coordinates; with
	 * bitmap left/top 200/300 and window left/top 250/350, the copy starts at 50,50.
	 */
	public Rect getDevRectInBitmap() {
		AutoRectSort( mDevRect , mBmpRect );
		
		Rect dstRect = new Rect( mDevRect );
		dstRect.offsetTo( mDevRect.left - mBmpRect.left , mDevRect.top - mBmpRect.top );
		
		return dstRect;
	}


	@Override
	public void getScrollBarRect() {
		EV.SCROLLINFO_EDITOR scrollinfo = EvInterface.getInterface().IGetScrollInfo_Editor();
		// The scrollbar is positioned from the engine's current scroll position and total content
		// size.
		mScrollbar.getScrollBarRect( scrollinfo.nCurPosX , scrollinfo.nCurPosY , scrollinfo.nWidth , scrollinfo.nHeight );
	}

	/* PDF View Gesture Section */
	private Point mPtFirstDown = new Point( 0 , 0 );
	private Point mPtDelta = new Point( 0 , 0 );
	private Point mPtAbsTouch = new Point( 0 , 0 );

	private boolean isDrag = false;
	private Point mPtFirstOffset = new Point( 0 , 0 );
	private Point mPtFlick = new Point( 0 , 0 );
	private int dragCount = 0;
	private long mMoveTick = 0;
	private long mTick = 0;
	private int mFileType = 255;

	private Point getFlickOffset() {
		return mPtFlick;
	}
	
	/**
	 * With false, the stored absolute point itself is shifted by the device window origin, so each
	 * such call changes it again; with true it is returned unchanged.
	 */
	private Point getTouchOffset( boolean abs ) {
		if( abs )
			return mPtAbsTouch;

		mPtAbsTouch.offset( -mDevRect.left , -mDevRect.top );
		return mPtAbsTouch;
	}

	private void setTouchOffset( int x , int y ) {
		mPtAbsTouch.set( x , y );
	}

	private void setFlickOffset( long time , boolean firstDown ) {
		mMoveTick = time;
		// Samples are taken on first down, or when more than 100 ms have passed since the last
		// sample: with mTick 1000, a time of 1080 is skipped and 1150 is recorded.
		if( firstDown || ( !firstDown && 100 < ( mMoveTick - mTick ) ) ) {
			// The copy keeps the stored absolute touch point from being changed while the relative
			// position is worked out.
			Point ptRel = new Point( getTouchOffset( true ) );
			ptRel.offset( -mDevRect.left , -mDevRect.top );
			if( firstDown )
				mPtFirstOffset.set( ptRel.x , ptRel.y );
			mPtFlick.set( ptRel.x , ptRel.y );
			mTick = mMoveTick;
		}
	}

	private void onPointerEvent( MotionEvent ev ) {
		mPointerView.onTouch( ev );
	}



	private void setSmoothRenderOffset( MotionEvent e , boolean firstDown ) {
		// On first down, the touch is stored in both screen and document coordinates and the first
		// flick sample is taken; a page margin is recorded only when the window lies left of the
		// scroll position.
		if( firstDown ) {
			mPtFirstDown.set( (int) e.getX() , (int) e.getY() );
			setTouchOffset( mPtFirstDown.x + mDevRect.left , mPtFirstDown.y + mDevRect.top );
			setFlickOffset( e.getEventTime() , true );
			if( mDevRect.left < EvInterface.getInterface().EV().getScrollInfoEditor().nCurPosX )
				mPageMargin.set( EvInterface.getInterface().EV().getScrollInfoEditor().nCurPosX ,
						EvInterface.getInterface().EV().getScrollInfoEditor().nCurPosY );
		} else {
			// Without first down, the bitmap rectangles and every offset are reset.
			setExtRect( true );
			mPtFirstDown.set( 0 , 0 );
			mPageMargin.set( 0 , 0 );
			setTouchOffset( 0 , 0 );
		}

		// The drag counter and delta are zeroed in both cases.
		dragCount = 0;
		mPtDelta.set( 0 , 0 );
	}


	@Override
	public boolean onScaleBegin( ScaleGestureDetector scaleGestureDetector ) {
		// The pen type is saved so that onScaleEnd can restore it, and the pen is switched to mode
		// 0 while pinching so the fingers do not draw.
		nOrgPenMode = EvInterface.getInterface().IGetPenType();

		if(  nOrgPenMode != 0 )
			EvInterface.getInterface().ISetPenMode( 0 , true );

		// Zooming starts only from a plain drag; returning false in any other state makes the
		// ScaleGestureDetector ignore the rest of this pinch.
		if( GestureEvent.DRAG == mGestureEvent ) {

            mScaleTouchPreCenter.set(scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
			mScaleTouchPreSpace = mScaleTouchBeginSpace = scaleGestureDetector.getCurrentSpan();
			// The span, focus point and zoom ratio at the start are the base that onScale computes
			// each zoom step from.
			mScaleTouchBeginScale = mConfigInfo.nZoomRatio;

			mGestureEvent = GestureEvent.CHANGE_SCALE;

			m_bShowBaseTextMark = false;

			EvInterface.getInterface().setUseExtBitmap( false );
			if( mFragment.getPenMode() != 0 ){
				EvInterface.getInterface().ISetPenMode(0,false);

			}
           return true;
        }
        return false;
	}

	@Override
	public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        if( !( GestureEvent.CHANGE_SCALE == mGestureEvent || GestureEvent.PEN_SCALE == mGestureEvent ) )
            return false;

        // span을 백분율로 변환해서 현재 Scale에 대비해서 곱해준다.
        float fScale = scaleGestureDetector.getCurrentSpan();
        // Spans of 15 px or less are ignored, which also keeps very small spans out of the ratio
        // below.
        if (fScale > 15.0f) {
            PointF CurCenter = new PointF( scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY() );
                        
     		EvInterface.getInterface().setUseExtBitmap( false );
      	
			// The zoom follows the span ratio from the start of the pinch: a start zoom of 100
			// with a start span of 200 px and a current span of 300 px gives 150, which is then
			// clamped to the configured minimum and maximum.
			int nScale = (int)( mScaleTouchBeginScale * ( fScale / mScaleTouchBeginSpace ) );
			nScale = minMax( nScale, mConfigInfo.nMinZoom, mConfigInfo.nMaxZoom );
			// The engine is called only when the clamped zoom differs from the current ratio, with
			// the focus point as the zoom center.
			if( mConfigInfo.nZoomRatio != nScale ){
				EvInterface.getInterface().ISetZoom( 0 , nScale , 0 , 0 , 0 , 0 , 1 , 0 , 1 , (int) CurCenter.x , (int) CurCenter.y );
			}
			CMLog.d( LOG_CAT , "onScale nScale = " + nScale );

			mScaleTouchPreSpace = fScale;
            mGyroTiltCurrentValue = 0;
		}
		
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
		int nPenType = EvInterface.getInterface().IGetPenType();
		// The pen mode saved in onScaleBegin is restored only when it differs from the current
		// one.
		if( nOrgPenMode != nPenType ) {
			EvInterface.getInterface().ISetPenMode( nOrgPenMode , true );
		}

        // The stored spans are reset to 1, not 0, and the start scale to the current ratio before
        // the next pinch.
        mScaleTouchPreSpace = mScaleTouchBeginSpace = 1.0f;
        mScaleTouchBeginScale = mConfigInfo.nZoomRatio;

        mGyroTiltCurrentValue = 0;
		// A pinch zoom ends with one more ISetZoom call at the current ratio, with a different
		// mode argument (2) from the one used during the pinch (1); the state then ends as NONE in
		// every case.
		if( mGestureEvent ==  GestureEvent.CHANGE_SCALE) {
            mGestureEvent = GestureEvent.DRAG;
            EvInterface.getInterface().ISetZoom(0, mConfigInfo.nZoomRatio, 0, 0, 0, 0, 2, 0, 0, 0, 0);
		}

		mGestureEvent = GestureEvent.NONE;
	}

	@Override
	public void onCancel( MotionEvent e ) {
	}

}
