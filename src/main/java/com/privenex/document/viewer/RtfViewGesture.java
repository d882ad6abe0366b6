/*
 * Turns touch, scale and key input on the RTF document surface into engine calls, popups and
 * fragment messages. Taps, long presses and pinch steps are forwarded to the engine through
 * onHIDAction, ISetZoom and ISetInfraPenDrawMode. The shared mGestureEvent state is moved between
 * DOWN, DRAG, CHANGE_SCALE, CHANGE_SCALE_DOWN, PEN_PANNING and CHANGE_SCALE_END across
 * onScaleBegin, onScale and onScaleEnd, so these must run in that order for one pinch. A single
 * tap decides between memo handling, following a hyperlink and arming the popup menu, and
 * mHyperLinkInfo carries the link from that tap to doHyperLink.
 */
package com.privenex.document.viewer;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.util.CMLog;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gestureproc.EvEditGestureProc;
import com.privenex.office.docview.gesture.CommonGesture;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.Utils;

/**
 * Gesture handler for the RTF viewer. The current action mode and mEvObjectProc's object type pick
 * each branch.
 */
public class RtfViewGesture extends EvEditGestureProc implements BTKeyEventListener.onBTKeyListener {

    private final String LOG_CAT = "EvEditGestureProc";

    public Handler m_oHandler = null;
    private EvBaseViewerFragment mFragment;
    /**
     * Time and span recorded when a pinch begins in a pen mode. The CHANGE_SCALE_DOWN branch of
     * onScale measures elapsed time and span ratio against them. onScaleEnd resets the span to 0.
     */
    private long mScaleDownTime = 0;
    private float mScaleDownSpanX = 0;
    
    /**
     * Filled by onSingleTapConfirmed in NORMAL mode and read by doHyperLink, so doHyperLink needs
     * a tap to have stored a non-null value first.
     */
    public HyperLinkAPI.HyperLinkInfo mHyperLinkInfo = null;
    
    private Activity mActivity;

    private View.OnKeyListener mBTkeyListener = null;
    
    public RtfViewGesture(DocumentFragment fragment, PhSurfaceView surfaceView) {
        super(fragment, surfaceView);
        
        // The detector is told to report long presses, so onLongPress below is reached.
        mAdvGestureDetector.setIsLongpressEnabled(true);
        CMLog.d(LOG_CAT, "EvEditGestureProc(EvGestureCallback listener, View view)");
        mFragment = (EvBaseViewerFragment)fragment;
        mActivity = mFragment.getActivity();

        mAdvGestureDetector.setIsLongpressEnabled(true);

        // Bluetooth key events on the surface view go through this listener. onBTKey returns
        // false, so this handler consumes none of them.
        mBTkeyListener = mFragment.getBTKeyEventListener().getBTKeyOnKeyListener(this);
        mDocumentFragment.getSurfaceView().setOnKeyListener(mBTkeyListener);
    }

    public void doHyperLink(){
        String szUrl = mHyperLinkInfo.szHyperLink;

        if( szUrl.startsWith("HTTP") || szUrl.startsWith("Http") )
            szUrl = szUrl.replaceFirst("H(TTP|ttp)", "http");
        HyperLinkAPI.getInstance().runHyperlink(mActivity, szUrl);
    }
    
    @Override
    public int getRotateAngle(){
        return mEvObjectProc.getRotateAngle();
    }
    
    @Override
     public boolean onDoubleTap(MotionEvent event) {
        // Only NORMAL and INSERT_FREEFORM_SHAPES route the double tap to the engine. Every other
        // mode just hides the soft keyboard and consumes the event.
        if (mFragment.getActionMode() == PhBaseDefine.PhActionMode.NORMAL || mFragment.getActionMode() == PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES) {
            // Object type 8 is handed to the fragment as message 14 and returns true. The engine
            // gets no HID action in that case.
            if (mEvObjectProc.getObjectType() == 8) {
                mDocumentFragment.onActivityMsgProc(14, 0, 0, 0, 0, null);
            } else {
                if(mEvObjectProc.getObjectType() == 16 || mEvObjectProc.getObjectType() == 14 ) 
                    getPopupMenuWindow().show();

                // HID action 3 at the tap point. It carries the event time truncated to int and
                // the pressure from Utils.getPressure with default -1.
                onHIDAction(3, (int)event.getX(), (int)event.getY(), 0, (int)event.getEventTime(), Utils.getPressure(event, -1));
                mGestureEvent = CommonGesture.GestureEvent.DOUBLE_TAP;

                if(mEvObjectProc.getObjectType() == 3)
                    getPopupMenuWindow().show();

                // Returns false after recording DOUBLE_TAP, so the event is reported as not
                // consumed here.
                return false;
            }
        } else {
            onShowIme(false);
        }

        return true;
    }

    @Override
    public boolean onDoubleTapConfirmed(MotionEvent e) {
        // The five pen modes ignore a confirmed double tap entirely.
        if (mFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_DRAW ||
                mFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_HIGHLIGHT ||
                mFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_RULER ||
                mFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_LASSO ||
                mFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_EREASE) {
            // Do Nothing.
        } else if (mEvObjectProc.getObjectType() == 3) {
            getPopupMenuWindow().show();
        } else {
            // double tapConfirmed 状态下获得的event的坐标点, 可以直接使用.
            Rect motionEventRect = new Rect((int)e.getX(), (int)e.getY(), (int)e.getX(), (int)e.getY());
            // A zero-size rectangle at the tap point, stored on the fragment for later use.
            mFragment.setMotionEventRect(motionEventRect);
        }

        return true;
    }

    @Override
    public void onDraw(Canvas canvas, PhSurfaceView sfView) {
        // mEvObjectProc draws its overlay only in FIND, NORMAL and PEN_LASSO. super.onDraw then
        // runs in every mode, so the base drawing comes after the overlay.
        switch (mFragment.getActionMode()) {
        case FIND:
        case NORMAL:
        case PEN_LASSO:
            if(mEvObjectProc != null){
                mEvObjectProc.drawObjectProc(canvas, sfView);
            }
            break;
        default:
            break;
        }
        super.onDraw(canvas, sfView);
    }

    @Override
    public void onFinalize() {
        super.onFinalize();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (mFragment.getActionMode()) {
        // Drawing, erasing and pointer modes swallow the fling, so the page does not scroll under
        // the pen.
        case PEN_DRAW:
        case PEN_EREASE:
        case POINTER_DRAW:
            return true;
        default:
            // Unless the move was fast, the object processor may take the fling itself, and then
            // base scrolling is skipped.
            if (mIsFastMove == false && mEvObjectProc.FlingObjCtrl()) {
                return true;
            }
            // For document type 3 the fragment is treated as a PPTMainFragment, and its video is
            // stopped before the base fling scrolls.
            if (mFragment.getDocInfo().getDocType() == 3) {
                PPTMainFragment PPTMainAct = (PPTMainFragment) mFragment;
                PPTMainAct.onStopVideo();
            }
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }
    
    @Override
    public void onHIDAction(int nAction, int nX, int nY, int nFlag, int nTime, int nAngle) {
        // Every touch action in this class reaches the engine through this single pass-through.
        EvInterface.getInterface().IHIDAction(nAction, nX, nY, nFlag, nTime, nAngle);
    }    

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down actions are handled here. Anything else, and any key not matched below,
        // goes to the base class.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            // Ctrl combinations apply only when Shift is up. With Ctrl+Shift the code falls
            // through to the Alt and F1 checks.
            if(event.isCtrlPressed() && !event.isShiftPressed()) {
                if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    mFragment.getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                    return true;
                }
                else if (keyCode == KeyEvent.KEYCODE_A) {
                    // Ctrl+A, Ctrl+C and Ctrl+F all send message 48 with the KeyEvent attached, so
                    // the fragment tells them apart by the event.
                    mDocumentFragment.onActivityMsgProc(48, 0, 0, 0, 0, event);
                    return true;
                }
                else if(keyCode == KeyEvent.KEYCODE_C) {
                    mDocumentFragment.onActivityMsgProc(48, 0, 0, 0, 0, event);
                    return true;
                }
                else if(keyCode == KeyEvent.KEYCODE_F) {
                    mDocumentFragment.onActivityMsgProc(48, 0, 0, 0, 0, event);
                    return true;
                }
            }
            // Either Alt key moves focus to the action bar, the same as Ctrl+Up.
            if (keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT) {
                mFragment.getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_F1) {
                mDocumentFragment.onActivityMsgProc(48, 0, 0, 0, 0, event);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onLongPress(MotionEvent e) {
        CMLog.d(LOG_CAT, "onLongPress");
        // Sends HID action 2, then reuses the double-tap path. In NORMAL or INSERT_FREEFORM_SHAPES
        // mode the engine therefore also gets action 3 at the same point.
        onHIDAction(2, (int)e.getX(), (int)e.getY(), 0, (int)e.getEventTime(), Utils.getPressure(e, -1));
        onDoubleTap(e);
    }

    @Override
    public boolean onPlayVideo(int x, int y){
        Rect VideoRect = getVideoPlayBtnRc();
        // The status stays 0 when no video manager exists, so a tap inside the button can still
        // try to play.
        int nPlayerStatus = 0;
        if(((PPTMainFragment) mFragment).getVideoManager() != null)
            nPlayerStatus = ((PPTMainFragment) mFragment).getVideoManager().getVideoStatus();
        CMLog.e(LOG_CAT, "onPlayVideo Status " + nPlayerStatus);
        if(VideoRect == null)
            return true;
        // Playback starts only for a tap inside the play button while the status is 0. If the
        // fragment fails to start it, the status is set back to 0. The method always reports the
        // tap as handled.
        if( VideoRect.contains(x,y) && ( nPlayerStatus == 0 )) {
            if(((PPTMainFragment) mFragment).onPlayVideo(x, y) == false) {
                ((PPTMainFragment) mFragment).getVideoManager().setVideoStatus(0);
            }
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        CMLog.d(LOG_CAT, "onScale");
        // Pinch zoom is rejected outright while scale touch is disabled.
        if (mbScaleTouchEnable == false) {
            return false;
        }

        if (mGestureEvent == CommonGesture.GestureEvent.CHANGE_SCALE) {

            float fScaleSpace = detector.getCurrentSpan();

            // Spans of 10 pixels or less are skipped but still consumed, so the zoom does not jump
            // when the fingers nearly meet.
            if (fScaleSpace > 10) {
                PointF centerTouch = new PointF(detector.getFocusX(), detector.getFocusY());

                // Zoom grows in proportion to the finger span. For example, begin span 200 at zoom
                // 100 and current span 300 give ratio 1.5 and nScale 150, which is then clamped to
                // nMinZoom..nMaxZoom.
                float fCurrentScale = fScaleSpace / mScaleTouchBeginSpace;
                int nScale = (int)(mScaleTouchBeginScale * fCurrentScale);
                nScale = minMax(nScale, mConfigInfo.nMinZoom, mConfigInfo.nMaxZoom);

                // The engine is called only when the clamped zoom differs from the current ratio.
                // That avoids redundant zoom calls while the span barely changes.
                if (mConfigInfo.nZoomRatio != nScale ) {
                    EvInterface.getInterface().ISetZoom(0, nScale, 0, 0, 0, 0, 1, 0, 1, (int)centerTouch.x, (int)centerTouch.y);
                }
                CMLog.d(LOG_CAT, "onScale nScale = " + nScale);

                mScaleTouchPreSpace = fScaleSpace;
                mGyroTiltCurrentValue = 0;
            }

            return true;

        } else if (mGestureEvent == CommonGesture.GestureEvent.CHANGE_SCALE_DOWN) {

            // The choice between panning and scaling is made only once 200 ms have passed since
            // the pinch began. Before that the state is unchanged.
            if (detector.getEventTime() - mScaleDownTime > 200) {
                
                // For example, recorded span 300 and current span 295 give 1.0169, which is inside
                // the band and switches to PEN_PANNING. A current span of 250 gives 1.2 and
                // switches to CHANGE_SCALE.
                double x = mScaleDownSpanX / detector.getCurrentSpan();
                // a span ratio close to 1 means the fingers move together: pan instead of zoom
                if(x < 1.0464 && x > 0.99789) {
                    mGestureEvent = CommonGesture.GestureEvent.PEN_PANNING;
                }
                else {
                    mGestureEvent = CommonGesture.GestureEvent.CHANGE_SCALE;
                }
            }
            return true;
        } else if (mGestureEvent == CommonGesture.GestureEvent.PEN_PANNING) {
            PointF centerTouch = new PointF(detector.getFocusX(), detector.getFocusY());
            // While panning, the pinch focus point is sent to the engine as HID action 1 with
            // pressure 0.
            onHIDAction(1, (int)centerTouch.x, (int)centerTouch.y, 0, (int)detector.getEventTime(), 0);
            return true;
        }
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        CMLog.d(LOG_CAT, "onScaleBegin");

        // Returning false here makes ScaleGestureDetector drop the rest of this pinch. That
        // happens in TTS mode, when scale touch is disabled, and in any state other than DOWN or
        // DRAG.
        if (mFragment.getActionMode() == PhBaseDefine.PhActionMode.TTS || mbScaleTouchEnable == false){
            return false;
        }

        if( mGestureEvent == CommonGesture.GestureEvent.DOWN ) {
            mGestureEvent = CommonGesture.GestureEvent.DRAG;
        }

        if ( mGestureEvent == CommonGesture.GestureEvent.DRAG ) {
            mScaleTouchPreCenter.set(detector.getFocusX(), detector.getFocusY());

            // Begin span and begin zoom are the fixed base for the ratio in onScale. The previous
            // span is updated on each step.
            mScaleTouchPreSpace = detector.getCurrentSpan();

            mScaleTouchBeginSpace = detector.getCurrentSpan();
            mScaleTouchBeginScale = mConfigInfo.nZoomRatio;

            mGestureEvent = CommonGesture.GestureEvent.CHANGE_SCALE;

            if (mFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_DRAW ||
                    mFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_HIGHLIGHT ||
                    mFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_RULER ||
                    mFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_LASSO ||
                    mFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_EREASE) {
                mGestureEvent = CommonGesture.GestureEvent.CHANGE_SCALE;
                // In pen modes the start time and span are recorded, and the engine's pen draw
                // mode is switched to 3 for the pinch.
                mScaleDownTime = detector.getEventTime();
                mScaleDownSpanX = detector.getCurrentSpan();
                
                // Document type 2 also sends HID action 0 at the pinch focus with last argument
                // 255. Both branches set pen draw mode 3.
                if( mFragment.getDocInfo().getDocType() == 2 ) {
                    EvInterface.getInterface().ISetInfraPenDrawMode(3);
                    onHIDAction(0, (int)detector.getFocusX(), (int)detector.getFocusY(), 0, (int)mScaleDownTime, 255);
                }
                else
                    EvInterface.getInterface().ISetInfraPenDrawMode(3);
            }                
            return true;
        }

        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Spans are reset to 1 rather than 0, which keeps the begin span a non-zero divisor for
        // onScale.
        mScaleTouchBeginSpace = 1;
        mScaleTouchPreSpace = 1;
        mScaleTouchBeginScale = mConfigInfo.nZoomRatio;
        mGyroTiltCurrentValue = 0;

        mScaleDownSpanX = 0;
        
        // Pen draw mode 1 is restored only for PEN_DRAW, PEN_LASSO and PEN_EREASE. PEN_HIGHLIGHT
        // and PEN_RULER keep mode 3 after a pinch.
        if (mFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_DRAW || mFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_LASSO || mFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_EREASE) {
            EvInterface.getInterface().ISetInfraPenDrawMode(1);
        }

        if ( mGestureEvent == CommonGesture.GestureEvent.CHANGE_SCALE ) {
            mGestureEvent = CommonGesture.GestureEvent.DRAG;
            // A pinch that was scaling ends with a final zoom call at the current ratio, passing 2
            // where live steps pass 1.
            EvInterface.getInterface().ISetZoom(0, mConfigInfo.nZoomRatio, 0, 0, 0, 0, 2, 0, 0, 0, 0);
            mGestureEvent = CommonGesture.GestureEvent.CHANGE_SCALE_END;
        }
        // Whatever state the pinch was in, it always finishes as CHANGE_SCALE_END.
        mGestureEvent = CommonGesture.GestureEvent.CHANGE_SCALE_END;
    }
    
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
    	CMLog.d(LOG_CAT, "onSingleTapConfirmed");
        
    	// Without an activity or an engine interface, the tap is consumed with no effect.
    	if( mActivity == null ) return true;    	
        if( EvInterface.getInterface() == null ) return true;
        
    	if (mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND) {
    		// In FIND mode, object type 3 shows the popup and stops there.
    		if (mEvObjectProc.getObjectType() == 3) {
    			getPopupMenuWindow().show();
    			
    			return true;    			
    		}
    	}
    	
    	int nDocType = mFragment.getDocInfo().getDocType();
		boolean bIsMemo = false;
		boolean bIsHyperLink = false;
    	
		if( EvInterface.getInterface() != null ) {
			// An editable memo hides the keyboard and marks the tap as a memo tap. Otherwise the
			// fragment gets message 15.
			if(MemoAPI.getInstance().isMemoEditable()){
				bIsMemo = true;	
				onShowIme(false);
			}else{
				bIsMemo = false;
				mDocumentFragment.onActivityMsgProc(15, 0, 0, 0, 0, 0);
			}
        }

        // Freeform shape insertion stops after the memo check, with no popup or hyperlink
        // handling.
        if (mFragment.getActionMode() == PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES) {
            return true;
        }

        if ( mEvObjectProc != null && EvInterface.getInterface() != null ) {
            // The touch-up popup flag is cleared first, then re-armed only by the cases below.
            getPopupMenuWindow().setTouchUpShowFlag(false);
            
            int nBoxType = mEvObjectProc.getObjectType();
			
			switch( nBoxType ) {
			
			case 0:
				EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
				// Type 0 arms the popup only when a caret is shown with a positive height.
				if(caretInfo.bCaret == 1 && caretInfo.nHeight >0 )
					getPopupMenuWindow().setTouchUpShowFlag(true);
				break;
				
			case 2:					
				// Type 2 arms it only when the tap falls in the cell's mark area.
				if(mEvObjectProc.isCellObjMarkArea((int)e.getX(), (int)e.getY()))
					getPopupMenuWindow().setTouchUpShowFlag(true);
				
				break;
			
			default:
				break;
			}

            // Hyperlinks are looked up only in NORMAL mode. The result is kept in mHyperLinkInfo
            // for doHyperLink.
            if( mFragment.getActionMode() == PhBaseDefine.PhActionMode.NORMAL && mActivity != null && EvInterface.getInterface() != null){
            	mHyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
            	if(mHyperLinkInfo != null && mHyperLinkInfo.bHLinkUsed )
            		bIsHyperLink = true;
            	else
            		bIsHyperLink = false;
            }
            else
            	bIsHyperLink = false;
            
            // A tap on both a memo and a link leaves the popup armed in combined mode. Memo alone
            // sends message 15 for document types 1, 6 and 2. A link alone is opened. Both single
            // cases disarm the popup.
            if( bIsMemo && bIsHyperLink ){
            	getPopupMenuWindow().setTouchUpShowFlag(true);
            	getPopupMenuWindow().setIsMemoAndHyper( true );
            }else if( bIsMemo ){
            	switch(nDocType) {
	            	case 1:
	            	case 6:
	            		mDocumentFragment.onActivityMsgProc(15, 0, 0, 0, 0, 0);
	            		break;
	            	case 2:
	            		mDocumentFragment.onActivityMsgProc(15, 0, 0, 0, 0, 0);
            			
	            		break;
            	}
            	getPopupMenuWindow().setTouchUpShowFlag(false);
            }else if( bIsHyperLink ){
            	doHyperLink();
            	getPopupMenuWindow().setTouchUpShowFlag(false);
            }

            if( getPopupMenuWindow().isTouchUpShowFlag() && (mFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT) && (getPopupMenuWindow().isTouchUpShowFlag() == false)) {
            	getPopupMenuWindow().show();
            }

            // Every tap that reaches this block ends by hiding the edit panel.
            mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnHideEditPanel, 0, 0, 0, 0, 0);
        }
    	
		return true;
    }
    
    @Override
    public boolean onTouchDown(MotionEvent event) {
        super.onTouchDown(event);    
        
        return true;
    }

    @Override
    public boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        super.onTouchDrag(e1, e2, distanceX, distanceY);

        return true;
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
    	super.onTouchUp(event);       
    
        return true;
    }
    
    @Override
	public boolean onBTKey(View v, int _nKeyCode, KeyEvent _sKeyEvent) {
		return false;
	}
}
