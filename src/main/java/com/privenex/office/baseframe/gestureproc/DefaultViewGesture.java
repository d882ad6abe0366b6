/*
 * Translates Android touch, scale and tap callbacks into engine calls for the document view,
 * mostly through onHIDAction, IFlick and ISetZoom on the shared EvInterface. The mGestureEvent
 * field inherited from EvBaseGestureProc carries state between callbacks: for example DOWN becomes
 * DRAG, scaling moves through CHANGE_SCALE to LATE_DRAG, and onTouchUp resets it to NONE. The
 * surface view's action mode chooses the path: POINTER_DRAW sends raw events to the pointer view,
 * and pen modes swallow flings. The object processor's current object type decides when the inline
 * menu opens and what onDraw paints.
 */
package com.privenex.office.baseframe.gestureproc;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.privenex.util.CMLog;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.gesture.CommonGesture.GestureEvent;
import com.privenex.office.docview.gesture.EvBaseGestureProc;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.Utils;

import java.util.GregorianCalendar;

public class DefaultViewGesture extends EvBaseGestureProc {

    private static final String LOG_CAT = DefaultViewGesture.class.getSimpleName();

    public DefaultViewGesture(DocumentFragment fragment, PhSurfaceView view) {
        super( view );
        // Long-press must stay enabled, or onLongPress below would never be called.
        mAdvGestureDetector.setIsLongpressEnabled(true);
    }

    @Override
    public int GetObjCtrlEditInfo() {
        return mEvObjectProc.getObjectEditInfo();
    }

    @Override
    public int GetObjCtrlType() {
        return mEvObjectProc != null ? mEvObjectProc.getObjectType() : 0;
    }

    @Override
    public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY objectPointArray) {
        mEvObjectProc.setObjectInfo(objectPointArray);
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // Object type 8 sends message 14 and stops here, so no HID action is sent and
        // mGestureEvent keeps its earlier value.
        if( mEvObjectProc.getObjectType() == 8 ) {
            mSurfaceView.getGestureCallback().onActivityMsgProc( 14, 0,0,0,0, null );
            return true;
        }

        if(mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.FIND){
            return true;
        }
        
        // Object type 3 opens the inline menu here and again in onDoubleTapConfirmed.
        if (mEvObjectProc.getObjectType() == 3){
            mInlineMenuInterface.show();
        }
        
        onHIDAction( 3, (int)event.getX(), (int)event.getY(), 0, (int)event.getEventTime(), Utils.getPressure(event, -1) );
        // Setting DOUBLE_TAP makes onTouchDown skip the base handling and lets onTouchDrag and
        // onTouchUp treat later moves as a drag.
        mGestureEvent = GestureEvent.DOUBLE_TAP;
        return false;
    }

    @Override
    public boolean onDoubleTapConfirmed(MotionEvent event) {
        // Runs only for document type 6 and only once the engine interface exists; it hides the
        // memo, then posts message 54.
        if( mSurfaceView.getDocInfo().getDocType() == 6 && EvInterface.getInterface() != null ) {
            MemoAPI.getInstance().hideMemo();
            mSurfaceView.getGestureCallback().onActivityMsgProc( 54, 0, 0, 0, 0, 0 );
        }
        if (mEvObjectProc.getObjectType() == 3){
            mInlineMenuInterface.show();
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas, PhSurfaceView surfView) {

        // The object outline is painted only in NORMAL, TTS and FIND modes, and only for object
        // types 3 and 5; the base drawing always runs afterwards.
        switch (mSurfaceView.getActionMode()) {
            case NORMAL :
            case TTS :
            case FIND :
                boolean isInlineText = mEvObjectProc.getObjectType() == 3;
                boolean isImage = (mEvObjectProc.getObjectType() == 5);

                if (mEvObjectProc != null && ( isInlineText || isImage) )
                    mEvObjectProc.drawObjectProc(canvas, surfView);
                break;
            default:
                break;
        }

        super.onDraw(canvas, surfView);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        PhBaseDefine.PhActionMode eActionMode = mSurfaceView.getActionMode();

        // In pen and pointer drawing modes a fling is consumed, so the base class never scrolls
        // the page while the user draws.
        switch (eActionMode) {
            case PEN_DRAW:
            case PEN_EREASE:
            case POINTER_DRAW:
                return true;
            default:
                break;
        }

        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onHIDAction(int type, int x, int y, int param, int nEventTime, int nPressure) {
        EvInterface.getInterface().IHIDAction(type, x, y, param, nEventTime, nPressure);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // onDoubleTap then replaces LONG_PRESS with DOUBLE_TAP, except when it returns early for
        // object type 8 or FIND mode; in those cases LONG_PRESS survives until touch up.
        mGestureEvent = GestureEvent.LONG_PRESS;
        onHIDAction( 2, (int)e.getX(), (int)e.getY(), 0, (int)e.getEventTime(), Utils.getPressure(e, -1));
        onDoubleTap(e);
    }

    public void onPointerEvent(MotionEvent event) {
        mPointerView.onTouch(event);

    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Zoom is applied only after onScaleBegin has set CHANGE_SCALE; spans of 15 or less are
        // ignored but still consumed.
        if (mGestureEvent == GestureEvent.CHANGE_SCALE) {
            float fScale = detector.getCurrentSpan();
            if (fScale > 15) {
                PointF focus = new PointF(detector.getFocusX(), detector.getFocusY());
                // The new zoom scales the starting zoom by how far the span has grown: starting
                // zoom 100, begin span 200 and current span 300 give 100 * 1.5 = 150, which is
                // then clamped to the configured min and max zoom.
                int nScale = (int) (mScaleTouchBeginScale * (fScale / mScaleTouchBeginSpace));
                nScale = minMax(nScale, mConfigInfo.nMinZoom, mConfigInfo.nMaxZoom);

                // The engine is called only when the clamped zoom differs from the current ratio,
                // so a pinch that sits at a limit sends nothing.
                if (mConfigInfo.nZoomRatio != nScale) {
                    EvInterface.getInterface().ISetZoom(0, nScale, 0, 0, 0, 0, 1, 0, 1, (int) focus.x, (int) focus.y);
                }

                CMLog.d(LOG_CAT, "onScale nScale = " + nScale);

                mScaleTouchPreSpace = fScale;
                mGyroTiltCurrentValue = 0;
            }
            return true;

        }
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {

        // A scale can start straight from DOWN or from a drag that is already running; in any
        // other state the pinch is refused.
        if (mGestureEvent == GestureEvent.DOWN) {
            mGestureEvent = GestureEvent.DRAG;
        }

        if (mGestureEvent == GestureEvent.DRAG) {
            mScaleTouchPreCenter.set(detector.getFocusX(), detector.getFocusY());
            // The begin span and the begin zoom ratio are the fixed reference that onScale
            // compares against for the whole pinch.
            mScaleTouchPreSpace = mScaleTouchBeginSpace = detector.getCurrentSpan();
            mScaleTouchBeginScale = mConfigInfo.nZoomRatio;

            mGestureEvent = GestureEvent.CHANGE_SCALE;
            return true;
        }

        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (mGestureEvent == GestureEvent.CHANGE_SCALE) {
            // The span fields are reset to 1 rather than 0, so a stale ratio never divides by
            // zero.
            mScaleTouchBeginSpace = mScaleTouchPreSpace = 1.f;
            mScaleTouchBeginScale = mConfigInfo.nZoomRatio;
            mGyroTiltCurrentValue = 0;

            mGestureEvent = GestureEvent.DRAG;

            // 이런 ghost scroll을 막기 위해.. 줌 시작에서 멈춰주기.
            EvInterface.getInterface().ISetZoom(0, mConfigInfo.nZoomRatio, 0, 0, 0, 0, 2, 0, 0, 0, 0);
            // LATE_DRAG makes the next onTouchDrag send action 0 with parameter 27 before moving
            // on to normal drag handling.
            mGestureEvent = GestureEvent.LATE_DRAG;
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {

        // In FIND mode a single tap on an object of type 3 only opens the inline menu, so link
        // lookup is skipped.
        if (mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.FIND) {
            if (mEvObjectProc.getObjectType() == 3) {
                    mInlineMenuInterface.show();
                return true;
            }
        }

        boolean hasLink = false;
        EvInterface ev  = EvInterface.getInterface();
        EV.HYPER_LINK_EDITOR hyperlinkInfo = ev.IGetHyperLinkInfo(false, (int)event.getX(), (int)event.getY());
        // A link counts only when the engine marks it as used and its target string is not empty;
        // otherwise the tap is sent as message 7 with its coordinates.
        if (hyperlinkInfo != null && hyperlinkInfo.bUse)
            hasLink = (hyperlinkInfo.szHyperLink != null && hyperlinkInfo.szHyperLink.length() > 0);

        if( hasLink ) {
            CMLog.d( LOG_CAT, "hyperlinkInfo.szHyperText = "+hyperlinkInfo.szHyperText );
            mSurfaceView.getGestureCallback().onActivityMsgProc( 65, 0, 0, 0, 0, hyperlinkInfo.szHyperLink );
        } else {
            mSurfaceView.getGestureCallback().onActivityMsgProc( 7, (int)event.getX(), (int)event.getY(), 0, 0, null );
        }

        return true;
    }

    @Override
    public boolean onTouchDown( MotionEvent event ) {
        PhBaseDefine.PhActionMode eActionMode = mSurfaceView.getActionMode();

        switch (eActionMode) {
            case POINTER_DRAW:
                onPointerEvent(event);
                return true;
            default:
                // While a double tap is in progress, new touches are consumed so the base class
                // does not restart the gesture state.
                if (mGestureEvent != GestureEvent.DOUBLE_TAP) {
                    return super.onTouchDown(event);
                }
                return true;
        }
    }

    @Override
    public boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        CMLog.d( LOG_CAT, "onSingleTouchDrag mTouchState =" + mGestureEvent );

        PhBaseDefine.PhActionMode eActionMode = mSurfaceView.getActionMode();

        switch (eActionMode) {
            case POINTER_DRAW:
                onPointerEvent( e2 );
                return true;
            default:
                break;
        }

        if (mGestureEvent == GestureEvent.DOWN) {
            mGestureEvent = GestureEvent.DRAG;
        }

        int x = (int)e2.getX();
        int y = (int)e2.getY();

        // After a pinch ends, the first drag sends action 0 once and returns to DRAG; it does not
        // also send action 1 on that event.
        if (mGestureEvent == GestureEvent.LATE_DRAG) {
            mGestureEvent = GestureEvent.DRAG;
            onHIDAction( 0, x, y, 27, (int)e2.getEventTime(), Utils.getPressure(e2, -1) );
        } else if (mGestureEvent == GestureEvent.DRAG || mGestureEvent == GestureEvent.DOUBLE_TAP) {
            // mIsFastMoveFlag lets the speed test run once per gesture, on the first drag event
            // after the flag is set, and it is cleared right after.
            if (mIsFastMoveFlag) {
                double time = new GregorianCalendar().getTimeInMillis() - mPrevTime;
                // Speed is the absolute velocity divided by the milliseconds since mPrevTime, with
                // velocities of 5 or less counted as 0; velocity 300 after 400 ms gives 0.75,
                // which is above 0.6 and so counts as fast.
                double vx = (Math.abs(velocityX) > 5) ? (velocityX < 00 ? (velocityX * -1) : velocityX) / time : 0;
                double vy = (Math.abs(velocityY) > 5) ? (velocityY < 00 ? (velocityY * -1) : velocityY) / time : 0;

                if (vx > 0.6 || vy > 0.6) {
                    mIsFastMove = true;
                    onHIDAction( 2, mFastMovePoint.x, mFastMovePoint.y, 0, (int)e2.getEventTime(), Utils.getPressure(e2, -1) );
                    // A fast move sends action 2 at the start point, then action 0 at that point
                    // shifted by -3000 on both axes.
                    onHIDAction( 0, mFastMovePoint.x - 3000, mFastMovePoint.y - 3000, 0, (int)e2.getEventTime(), Utils.getPressure(e2, -1 ));
                } else {
                    mIsFastMove = false;
                }

                mIsFastMoveFlag = false;
            }

            // While the move is fast, drag points carry the same -3000 shift, except in document
            // type 2.
            if( mIsFastMove && mSurfaceView.getDocInfo().getDocType() != 2 ) {
                onHIDAction( 1, x - 3000, y - 3000, 0, (int)e2.getEventTime(), Utils.getPressure(e2, -1) );
            } else {
                onHIDAction( 1, x, y, 0, (int)e2.getEventTime(), Utils.getPressure(e2, -1) );
            }
        }

        return true;
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        PhBaseDefine.PhActionMode eActionMode = mSurfaceView.getActionMode();

        if (eActionMode == PhBaseDefine.PhActionMode.POINTER_DRAW) {
            onPointerEvent( event );
            return true;
        }

        int x = (int)event.getX();
        int y = (int)event.getY();

        // When an image is selected, the gesture logic is skipped and touch up only sets the flag
        // that opens the inline menu.
        if (mEvObjectProc.getObjectInfo().mSelectedImage != 1) {
            if(mGestureEvent == GestureEvent.DOWN) {
                // If no drag started, a single-pointer release more than 10 px from mFastMovePoint
                // on either axis becomes a flick by the offset: a start at (100,100) and a release
                // at (100,130) call IFlick(0,-30).
                if (event.getPointerCount() == 1 && (Math.abs(mFastMovePoint.x - x) > 10 || Math.abs(mFastMovePoint.y - y) > 10)) {
                    EvInterface.getInterface().IFlick(mFastMovePoint.x - x, mFastMovePoint.y - y);
                    mGestureEvent = GestureEvent.NONE;
                    return true;
                }
                mGestureEvent = GestureEvent.DRAG;
            }

            if (mGestureEvent == GestureEvent.DRAG) {
                if (mIsFastMove) {
                    // Touch up uses the same -3000 shift as the drag events when the move was
                    // fast.
                    onHIDAction( 2, x - 3000, y - 3000, 0, (int)event.getEventTime(), Utils.getPressure(event, -1) );
                } else  {
                    onHIDAction( 2, x, y, 0, (int)event.getEventTime(), Utils.getPressure(event, -1) );
                }

                if (mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.NORMAL && mEvObjectProc.checkPopupShow(x, y) && mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.CROP ) {
                    mInlineMenuInterface.setTouchUpShowFlag(true);
                }
            } else if( mGestureEvent == GestureEvent.DOUBLE_TAP ) {
                mIsFastMove = false;
                onHIDAction( 2, x, y, 0, (int)event.getEventTime(), Utils.getPressure(event, -1) );
            }
        } else {
            mInlineMenuInterface.setTouchUpShowFlag(true);
        }

        if( mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.NORMAL && mInlineMenuInterface.isTouchUpShowFlag() ){
            // The menu is held back only when a long press is still pending on an object of type
            // 2.
            boolean isDisablePopUp = ( mEvObjectProc.getObjectType() == 2 && mGestureEvent == GestureEvent.LONG_PRESS );
            if( !isDisablePopUp ) {
                mInlineMenuInterface.show();
                mInlineMenuInterface.setTouchUpShowFlag(true);
            }
        }

        // Both the fast-move flag and the gesture state are cleared, so the next touch starts
        // fresh.
        mIsFastMove = false;
        mGestureEvent = GestureEvent.NONE;

        return true;
	}

    @Override
    public void onCancel( MotionEvent e ) {

    }

}
