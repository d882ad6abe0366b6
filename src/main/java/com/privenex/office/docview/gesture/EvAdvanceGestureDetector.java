/*
 * Turns raw touch events from one view into drag, tap, double-tap, long-press, fling and scale
 * callbacks on an OnEvGestureListener. onTouch is the entry point. It records a short history of
 * events and feeds Android's ScaleGestureDetector and, unless move mode is on, its
 * GestureDetector. It then sends the event either to onTouchForPenMode, when a pen action mode is
 * active, or through its own switch on the action. The detector callbacks write mTouchState, and
 * the MOVE and UP events that follow read it. A delayed TAP message on mHandler confirms a single
 * tap, and onFinalize must come last because it nulls the history array that onTouch uses.
 */
package com.privenex.office.docview.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityManager;

import com.privenex.util.CMLog;
import com.privenex.engine.api.BaseAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

import java.util.Objects;

/**
 * Registered as the view's touch listener and as the listener of its own two platform detectors,
 * so raw events and the detectors' derived callbacks both arrive in this object.
 */
public class EvAdvanceGestureDetector implements View.OnTouchListener
	,android.view.GestureDetector.OnGestureListener
	,android.view.GestureDetector.OnDoubleTapListener
	,android.view.ScaleGestureDetector.OnScaleGestureListener{

    public final static String LOG_CAT = "EvAdvanceGestureDetector";

    /**
     * Values held in mTouchState. STATUS_SCALE_DOWN is set when scaling begins and STATUS_SCALE on
     * each scale step, and only STATUS_SCALE makes pen-mode handling ignore events.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_DOUBLETAP = 1;
    public static final int STATUS_FLING = 2;
    public static final int STATUS_LONGPRESS = 3;
    public static final int STATUS_SCALE = 4;
    public static final int STATUS_SCALE_DOWN = 5;
    
    /**
     * Reset to STATUS_NONE on every UP, on scale end, and when a double-tap or long-press state
     * sees an action other than DOWN, UP or MOVE.
     */
    public int mTouchState = STATUS_NONE;
    
    public OnEvGestureListener mListener;
    public GestureDetector mDetector;
    public ScaleGestureDetector mScaleDetector;
    public View mView;
    
    private Context mActivity;
    
    /**
     * Event time of the second down of a double tap. The following UP confirms the double tap only
     * if it comes less than 350 ms after this.
     */
    public long mDoubleTapBeginTime = 0;
    
    /**
     * The five most recent events, newest at index 0. Each is a copy obtained in onTouch, and the
     * copy pushed out of the last slot is recycled.
     */
    public MotionEvent[] mPrevMotionEvents;
    
    /**
     * Platform double-tap timeout in milliseconds. It is the delay of the TAP message and also the
     * longest allowed gap between the previous up and the next down.
     */
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration
        .getDoubleTapTimeout();
    
    /**
     * The what-code of the delayed single-tap message handled by GestureHandler.
     */
    private static final int TAP = 3;
    
    
    private int mTouchSlopSquare;			// 이 값 이상 모션에 의해서 tap 등의 이벤트를 cancel시킬때 사용된다.
    private int mDoubleTapSlopSquare;		// 두번 탭되었는지를 판별하는데 사용된다.
    
    /**
     * A fixed 20 px radius, kept squared so it can be compared with squared distances without a
     * square root.
     */
    private final int mBiggerTouchSlopSquare = 20 * 20;
    private boolean mAlwaysInBiggerTapRegion;	// mBiggerTouchSlopSquare 이상 이동되기 전까지 true 값을 유지한다.
    private boolean mAlwaysInTapRegion;			// mTouchSlopSquare 이상 이동되면 false 값이 된다.
    /**
     * When true, onTouch stops feeding the platform GestureDetector and reports every MOVE
     * straight to onTouchDrag. The Org copy is saved by backup and put back by restore.
     */
    private boolean mAlwaysInMoveRegion = false;
    private boolean mAlwaysInMoveRegionOrg = mAlwaysInMoveRegion;
    /**
     * Copy of the latest DOWN, owned here and recycled when replaced. It is the first event passed
     * to onTouchDrag and the event passed to onSingleTapConfirmed.
     */
    private MotionEvent mCurrentDownEvent;
    /**
     * True between a DOWN and the following UP or cancel. The TAP message reports a single tap
     * only when this is false.
     */
    private boolean mStillDown;
    /**
     * Drag deltas are computed as last minus current. Moving right from x=100 to x=110 gives
     * distanceX -10, the same sign GestureDetector uses for onScroll.
     */
    private float mLastMotionX, mLastMotionY;
    
    /**
     * A value of -1 means the configuration has not been read yet; the getters fill these lazily.
     */
    private int m_nScaledTouchslop = -1;
    private int m_nMinFlingVelocity = -1;

    /**
     * Copy of the last UP, recycled when replaced. At the next DOWN it is used with
     * mCurrentDownEvent to decide whether that down completes a double tap.
     */
    private MotionEvent mPreviousUpEvent;
    
    /**
     * The no-argument Handler constructor binds to the current thread's Looper, so this object
     * must be built on a thread that has one.
     */
    final private Handler mHandler = new GestureHandler();
    
    
    /**
     * Interface definition for a callback to be invoked when a point is
     * tapped.
     *
     */
    public interface OnEvGestureListener {
        /**
         * Notified when a tap occurs with the down {@link MotionEvent}
         * that triggered it. This will be triggered immediately for
         * every down event. All other events should be preceded by this.
         *
         * @param e The down motion event.
         */
         public abstract boolean onTouchDown(MotionEvent e);

         /**
         * above the down motion event of touch move
          * @param e1
          * @param e2
         * @param distanceX
         * @param distanceY
         */
         public abstract boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
         
         /**
          * above this is up motion event of touch
          *
          * @param e The up motion event.
         * @return true if the event is consumed, else false
          */
        public abstract boolean onTouchUp(MotionEvent e);

        /**
         * Notified when a scale event occurs in progress.
         *
         * @param detector
         *            - Reports current scaling values in the contained
         *            object
         * @return true if processed
         */
        public abstract boolean onScale(ScaleGestureDetector detector);

        public abstract boolean onScaleBegin(ScaleGestureDetector detector);

        /**
         * Notified when a scale event ends.
         *
         * @param detector
         *            - Reports current scaling values in the contained
         *            object(scale factor will be last scale value)
         */
        public void onScaleEnd(ScaleGestureDetector detector);

        public abstract boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
        
        public abstract void onLongPress(MotionEvent e);
        
        public abstract boolean onMultiTouchDown(MotionEvent e);
        
        public abstract boolean onMultiTouchUp(MotionEvent e);
        
        public abstract void onCancel(MotionEvent e);
 
		public abstract boolean onDoubleTap(MotionEvent e);
		
		public abstract boolean onSingleTapConfirmed(MotionEvent e);
		
		public abstract boolean onDoubleTapConfirmed(MotionEvent e);
    }

    /**
     * Forces or releases move mode, in which the platform detector is bypassed and every MOVE
     * becomes a drag.
     */
    public void SetAlwaysInMoveRegion(boolean bNow){
    	mAlwaysInMoveRegion = bNow; 
    }
    
    /**
     * Saves the current move-mode flag so restoremAlwaysInMoveRegion can put it back after a
     * temporary change.
     */
    public void backupmAlwaysInMoveRegion() {
    	mAlwaysInMoveRegionOrg = mAlwaysInMoveRegion;
    }
    
    /**
     * Restores the saved flag. Without an earlier backup it restores the initial value, false.
     */
    public void restoremAlwaysInMoveRegion() {
    	mAlwaysInMoveRegion = mAlwaysInMoveRegionOrg;
    }
    
    public EvAdvanceGestureDetector(Context context, View view, OnEvGestureListener listener){
        this.mActivity = null;
        // Only the listener is checked. A null view is accepted, but then no event matches mView
        // and onTouch handles nothing.
        Objects.requireNonNull(listener, "EvAdvanceGestureDetector must not be null");
        mActivity = context;
        mView = view;
        
        // Both platform detectors report back to this object. The double-tap listener must be
        // attached separately, or onDoubleTap would never fire.
        mDetector = new GestureDetector(mActivity, this);
        mScaleDetector = new ScaleGestureDetector(mActivity, this);
        mDetector.setOnDoubleTapListener(this);
        mListener = listener;
        
        final ViewConfiguration configuration = ViewConfiguration.get(mActivity);
        final int touchSlop = configuration.getScaledTouchSlop();
        final int doubleTapSlop = configuration.getScaledDoubleTapSlop();
        
        // Slops are squared once here because every distance test compares squared pixel
        // distances.
        mTouchSlopSquare = touchSlop * touchSlop;
        mDoubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
        
        // History slots start empty so that onTouch and onFinalize recycle only events that were
        // actually stored.
        mPrevMotionEvents = new MotionEvent[5];
        for( int i = 0; i < mPrevMotionEvents.length; i++ ) {
        	mPrevMotionEvents[i] = null;
        }
    }
    
    /**
     * Reads both values together, so the first call to either getter fills both fields.
     */
    private void initFlingConfig() {
    	ViewConfiguration configuration = ViewConfiguration.get(mActivity);
    	m_nScaledTouchslop = configuration.getScaledTouchSlop();
    	m_nMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }
    public int getScaledTouchSlop() {
    	if(m_nScaledTouchslop < 0)
    		initFlingConfig();
    	return m_nScaledTouchslop;
    }
    
    public int getMinFlingVelocity() {
    	if(m_nMinFlingVelocity < 0)
    		initFlingConfig();
    	return m_nMinFlingVelocity;
    }
    
    /**
     * Runs on the Looper of the thread that built the detector and delivers the delayed single-tap
     * confirmation.
     */
    public class GestureHandler extends Handler {
        public GestureHandler() {
            super();
        }

        /**
         * Uses another handler's Looper, so the messages run on that handler's thread.
         */
        public GestureHandler(Handler handler) {
            super(handler.getLooper());
        }
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Arrives DOUBLE_TAP_TIMEOUT after a down that did not complete a double tap. If
                // the finger is still down the message is dropped, so a held press never reports a
                // single tap.
                case TAP:
                	if(mListener != null) {
	                	if(!mStillDown) {
	                		mListener.onSingleTapConfirmed(mCurrentDownEvent);
                		}
                	}
                	break;

                default:
                	break;
            }
        }
    }
    
    /**
     * Drops any pending single-tap confirmation and marks the finger as lifted. It leaves
     * mTouchState unchanged.
     */
    public void cancel () {
    	mHandler.removeMessages( TAP );
    	mStillDown = false;
    }
    
    public void onFinalize() {
        if(mDetector != null){
        	// Detaching the double-tap listener stops the platform detector from calling back into
        	// this object.
        	mDetector.setOnDoubleTapListener(null);
        }
    	// Recycles only the history copies. After this, mPrevMotionEvents is null and onTouch must
    	// not be called again.
    	for( MotionEvent motionEvent : mPrevMotionEvents ) {
        	if( motionEvent != null ) {
        		motionEvent.recycle();
        	}
        }
        mPrevMotionEvents = null;
        mView = null;
        mDetector = null;
        mListener = null;
    }
        
    
    /**
     * above the down motion event of touch down
     *
     * @param e The down motion event.
     * @return false
     */
    @Override
    public final boolean onDown(MotionEvent e) {
    	// The result is harmless here because onTouch ignores what mDetector.onTouchEvent returns.
    	return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	// Flings are suppressed while a pen mode is active so pen strokes are not turned into
    	// scrolling.
    	if(isPenMode())	return false;
    	
        mTouchState = STATUS_FLING;
        if(mListener != null)
            return mListener.onFling(e1, e2, velocityX, velocityY);
        
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    	
        if(isPenMode())	return;
    	
    	// A long press cancels the pending single-tap confirmation for the same press.
    	mHandler.removeMessages( TAP );
        if(mListener != null){
            // double tap 일 경우에는 longpress 이벤트를 보내면 안됨.
            if(mTouchState != STATUS_DOUBLETAP){
                mTouchState = STATUS_LONGPRESS;
                mListener.onLongPress(e);
            }
        }
    }
    
    public float getLastMotionX() {
    	return mLastMotionX;
    }
    
    public float getLastMotionY() {
    	return mLastMotionY;
    }
    
    /**
     * Writes one debug line with the action name and each pointer's id and integer coordinates.
     */
    public void dumpEvent(MotionEvent event) {
        String names[] = { "DOWN" , "UP" , "MOVE" , "CANCEL" , "OUTSIDE" ,
                "POINTER_DOWN" , "POINTER_UP" , "7?" , "8?" , "9?" };
        StringBuilder sb = new StringBuilder();
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        sb.append("event ACTION_" ).append(names[actionCode]);
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP) {
            // Shifting out the low action byte leaves the pointer index bits packed into the
            // action.
            sb.append("(pid " ).append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
            sb.append(")" );
        }
        sb.append("[" );
        for (int i = 0; i < event.getPointerCount(); i++) {
            sb.append("#" ).append(i);
            sb.append("(pid " ).append(event.getPointerId(i));
            sb.append(")=" ).append((int) event.getX(i));
            sb.append("," ).append((int) event.getY(i));
            if (i + 1 < event.getPointerCount())
                sb.append(";" );
        }
        sb.append("]" );
        CMLog.d("Event dump",sb.toString());
    }

    /*
     * 탭과 탭 사이의 거리가 mDoubleTapSlopSquare 보다 작고 
	 * DOUBLE_TAP_TIMEOUT 보다 작다면 더블탭으로 판단한다.
     */
    public boolean isConsideredDoubleTap( MotionEvent currentDown, MotionEvent previousUp, MotionEvent currentUp ) {
    	// A finger that moved past the 20 px region since its last down cannot take part in a
    	// double tap.
    	if (!mAlwaysInBiggerTapRegion) {
            return false;
        }
    	
    	boolean result = false;
        // As called from onTouch, this is the new down's time minus the previous up's time,
        // because the third argument is the new DOWN.
        final long deltaTime = currentUp.getEventTime() - previousUp.getEventTime();
        if (deltaTime > DOUBLE_TAP_TIMEOUT ) {
        	return false;
        }

        // Compares the previous down with the new down after truncating each to int. With a slop
        // square of 10000, downs 60 px and 70 px apart give 3600+4900=8500, which counts as a
        // double tap.
        int deltaX = (int) currentDown.getX() - (int) currentUp.getX();
        int deltaY = (int) currentDown.getY() - (int) currentUp.getY();
        
        if( (deltaX * deltaX + deltaY * deltaY) < mDoubleTapSlopSquare) { 
        	result = true;
        }
        
        return result;
    }
    
    /**
     * Evaluated on every event. For a PhSurfaceView it checks the five pen action modes; for any
     * other view it asks the engine whether the pen type is above zero.
     */
    private boolean isPenMode() {
        boolean result = false;
        if(mView instanceof PhSurfaceView){
            PhSurfaceView phSurfaceView = (PhSurfaceView)mView;
            if (phSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.PEN_DRAW ||
                phSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.PEN_HIGHLIGHT ||
                phSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.PEN_RULER ||
                phSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.PEN_LASSO ||
                phSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.PEN_EREASE) {
                result = true;
            }
            else{
                result = false;
            }
        }
        else{
            result = EvInterface.getInterface().IGetPenType()>0 ? true : false;
        }
        
        return result;
    }
   
    /**
     * True only while a pen mode is active and a finger is still down.
     */
    public boolean isPenDrawing() {
    	return isPenMode() && mStillDown;
    }
    
    /**
     * A simpler path used in pen mode. It applies no slop, reports every single-finger MOVE as a
     * drag, and reports the change between one and two fingers as multi-touch down and up.
     */
    public final boolean onTouchForPenMode( View view, final MotionEvent event ) {
        final float y = event.getY();
        final float x = event.getX();
        final int action = event.getAction();
        final int action_mask = ( action & MotionEvent.ACTION_MASK );
        
        CMLog.d("HYOHYUN", "e.getY() = " + event.getY() + "e.getX() = " + event.getX() + " action = " + action_mask);
        
        // 확대축소 중에는 처리하지 않는다.
        if(mTouchState == STATUS_SCALE){
        	return false;
        }
        
        // A double-tap or long-press state left over from earlier is cleared when any action other
        // than DOWN, UP or MOVE arrives.
        if (mTouchState == STATUS_DOUBLETAP || mTouchState == STATUS_LONGPRESS) {		// double tap 경우이거나 long press 경우일때
        	if (action_mask != MotionEvent.ACTION_DOWN
        			&& action_mask != MotionEvent.ACTION_UP
        			&& action_mask != MotionEvent.ACTION_MOVE) {
                CMLog.d(LOG_CAT, "Oops!! mTouchState = " + mTouchState);
                CMLog.d("HYOHYUN", "Oops!! mTouchState = " + mTouchState);
                mTouchState = STATUS_NONE;
        	}
        }
        
        switch (action_mask) {
            case MotionEvent.ACTION_MOVE:
            {
                final float dragDeltaX = mLastMotionX - x;
                final float dragDeltaY = mLastMotionY - y;
                
                // Moves with more than one pointer are not reported, and the last position is not
                // updated for them.
                if(event.getPointerCount() == 1){
                
	                mLastMotionX = x;
	                mLastMotionY = y;
	                return mListener.onTouchDrag( mCurrentDownEvent, event, dragDeltaX, dragDeltaY );
                }
                break;
            } case MotionEvent.ACTION_POINTER_DOWN:
            	if( event.getPointerCount() == 2 ) {
            		if(mListener != null){
                		return mListener.onMultiTouchDown(event);
                	}
            	}
            	break;
            case MotionEvent.ACTION_POINTER_UP:
            	if( event.getPointerCount() == 2 ) {
            		if(mListener != null){
                		return mListener.onMultiTouchUp(event);
                	}
            	}
            	break;
            case MotionEvent.ACTION_DOWN:
            {
            	// A pending TAP means the previous tap ended within the timeout. On a second tap
            	// the message is dropped and none is rescheduled, so neither tap is confirmed as a
            	// single tap.
            	boolean hadTapMessage = mHandler.hasMessages(TAP);
                if (hadTapMessage) mHandler.removeMessages(TAP);
                
                if ((mCurrentDownEvent != null) && (mPreviousUpEvent != null) && hadTapMessage && 
                		 isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
// on DoubleTap
                } else {
// on Single TAP
                    mHandler.sendEmptyMessageDelayed(TAP, DOUBLE_TAP_TIMEOUT);
                }

                mLastMotionX = x;
                mLastMotionY = y;
                if (mCurrentDownEvent != null) {
                	mCurrentDownEvent.recycle();
                }
                // A copy is kept because the framework may reuse the dispatched event after this
                // call returns.
                mCurrentDownEvent = MotionEvent.obtain(event);
                mAlwaysInTapRegion = true;	// 시작할때 리셋한다. 
                mAlwaysInBiggerTapRegion = true;
                mStillDown = true;
                
                if(mListener != null)
                    return mListener.onTouchDown(event);
                
                break;
            } case MotionEvent.ACTION_UP:
            {
            	mStillDown = false;
            	// Copied before the listener runs, then kept as mPreviousUpEvent for the next
            	// double-tap test.
            	final MotionEvent currentUpEvent = MotionEvent.obtain(event);
                boolean bCancel = false;
                
            	// Whatever onTouchUp returns becomes this method's return value.
            	if(mListener != null)
                    bCancel = mListener.onTouchUp(event);
            	
            	if (mTouchState == STATUS_DOUBLETAP) {
            		mHandler.removeMessages( TAP );
            		// 두번 탭이 확실할때만 OnDoubleTap 을 날린다.
            		
            		final long deltaTime = event.getEventTime() - mDoubleTapBeginTime;
                	// The double tap is confirmed only if the finger lifts less than 350 ms after
                	// the second down.
                	if (deltaTime < 350) {
                    	if(mListener != null)
                    		mListener.onDoubleTapConfirmed(event);
                	} else {
                		CMLog.d(LOG_CAT, "Double tap canceled, endTime - startTime = " + deltaTime);
                	}
            	}
            	
            	// Every UP ends the gesture state, whether or not it was confirmed.
            	mTouchState = STATUS_NONE;
                if( mPreviousUpEvent != null) {
                	mPreviousUpEvent.recycle();
                }
            	mPreviousUpEvent = currentUpEvent;
            	return bCancel;
            }
            case MotionEvent.ACTION_CANCEL:
                cancel();
                break;
            default:
                break;
        }
            
        return false;
    }
    
    @Override
    public final boolean onTouch(View view, final MotionEvent event) {
        // Shifts the history one slot toward the end. Only the event in the last slot is recycled;
        // the others move along.
        for(int i = mPrevMotionEvents.length - 1; i > 0; i--) {
        	if( (i == (mPrevMotionEvents.length - 1))
        			&&
        			(mPrevMotionEvents[i] != null) ) {
        		mPrevMotionEvents[i].recycle();
        	}
        	mPrevMotionEvents[i] = mPrevMotionEvents[i - 1];
        }
        mPrevMotionEvents[0] = MotionEvent.obtain( event );
        // Accessibility mode means accessibility is enabled and touch exploration is on. It is
        // used only at UP after a long press.
        AccessibilityManager accessibilityManager = (AccessibilityManager)mActivity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        boolean enable = accessibilityManager.isEnabled();
        boolean explorationEnable = accessibilityManager.isTouchExplorationEnabled();
        
        boolean isAccessibilityMode = enable&&explorationEnable;
        
        // Only events from the view given at construction are processed, and only while mDetector
        // is set.
        if(view == mView && mDetector != null) {
            // In move mode the platform detector is skipped, so no scroll, fling, long press or
            // double-tap callbacks arrive. The scale detector is always fed.
            if(mAlwaysInMoveRegion == false)
                mDetector.onTouchEvent(event);
            mScaleDetector.onTouchEvent(event);
            
            // Pen mode is checked after both detectors are fed, and each detector callback checks
            // pen mode itself.
            if( isPenMode() ) {
                return onTouchForPenMode(view, event);
            }
            
            final float y = event.getY();
            final float x = event.getX();
            final int action = event.getAction();
            final int action_mask = ( action & MotionEvent.ACTION_MASK );
            
            if (mTouchState == STATUS_DOUBLETAP || mTouchState == STATUS_LONGPRESS) {
            	if (action_mask != MotionEvent.ACTION_DOWN
            			&& action_mask != MotionEvent.ACTION_UP
            			&& action_mask != MotionEvent.ACTION_MOVE) {
	                CMLog.d(LOG_CAT, "Oops!! mTouchState = " + mTouchState);
	                CMLog.d("HYOHYUN", "Oops!! mTouchState = " + mTouchState);
	                mTouchState = STATUS_NONE;
            	}
            }
            
            switch (action_mask) {
                case MotionEvent.ACTION_MOVE:
                {
                    final float dragDeltaX = mLastMotionX - x;
                    final float dragDeltaY = mLastMotionY - y;
					
					// In move mode every MOVE is reported as a drag, whatever the pointer count or
					// slop.
					if(mAlwaysInMoveRegion) {	
						mLastMotionX = x;
						mLastMotionY = y;
						return mListener.onTouchDrag( mCurrentDownEvent, event, dragDeltaX, dragDeltaY );
					} else {
	                    // This branch handles two-finger moves and single-finger moves after a
	                    // double tap or long press. A plain single-finger scroll instead reaches
	                    // the listener through onScroll.
	                    if(event.getPointerCount() == 2
	                    		|| (event.getPointerCount() == 1
	                    			&& (mTouchState == STATUS_DOUBLETAP || mTouchState == STATUS_LONGPRESS))){
		                		// While still in the tap region, distance is measured from the
		                		// down point. With a touch slop of 8 the square is 64, so a move
		                		// of (6,6) gives 72 and leaves the region.
		                		if (mAlwaysInTapRegion) {
			    	                final int deltaX = (int) (x - mCurrentDownEvent.getX());
			    	                final int deltaY = (int) (y - mCurrentDownEvent.getY());
			    	                int distance = (deltaX * deltaX) + (deltaY * deltaY);
			    	                
			    	                if (distance > mTouchSlopSquare) {
			    	                    mLastMotionX = x;
			    	                    mLastMotionY = y;

			    	                    mAlwaysInTapRegion = false;
			    	                    mHandler.removeMessages(TAP);

			    	                    // Two-finger moves update the tap state but are not
			    	                    // reported as drags; the scale detector handles them.
			    	                    if (mListener != null && event.getPointerCount() != 2)
			    	                    	return mListener.onTouchDrag( mCurrentDownEvent, event, dragDeltaX, dragDeltaY );
			    	                }
		                        	// Tested only on moves made while still in the tap region,
		                        	// including the move that leaves it.
		                        	if (distance > mBiggerTouchSlopSquare)
		                        		mAlwaysInBiggerTapRegion = false;
		                		} else if (Math.abs(dragDeltaX) >= 1.0f || Math.abs(dragDeltaY) >= 1.0f) {
	    	                        mLastMotionX = x;
	    	                        mLastMotionY = y;
	    	                        if (mListener != null && event.getPointerCount() != 2)
	    	                        	return mListener.onTouchDrag( mCurrentDownEvent, event, dragDeltaX, dragDeltaY );
	    	                    }
	                    } else if(event.getPointerCount() == 2){
	                    	if(mListener != null){
	                			return false;
	                		}
	                    } else {
	                		// For an ordinary single finger, moving past the slop only cancels the
	                		// pending single tap. The drag itself arrives through onScroll.
	                		if (mAlwaysInTapRegion) {
		                        final int deltaX = (int) (x - mCurrentDownEvent.getX());
		                        final int deltaY = (int) (y - mCurrentDownEvent.getY());
		                        int distance = (deltaX * deltaX) + (deltaY * deltaY);
		                        if (distance > mTouchSlopSquare) {
		                        	mAlwaysInTapRegion = false;
		                        	cancel();
		                        }
	                		}
	                    }
					}
                    break;
                }
                
                case MotionEvent.ACTION_POINTER_DOWN:
                	// A second finger going down ends any chance of a single-tap confirmation for
                	// this press.
                	cancel();
                	break;
                case MotionEvent.ACTION_DOWN:
                {
                    // Same double-tap test as in pen mode. A confirmed second tap only drops the
                    // pending TAP; the platform detector reports the double tap through
                    // onDoubleTap.
                    final boolean hadTapMessage = mHandler.hasMessages( TAP );
                    if( hadTapMessage ) {
                    	mHandler.removeMessages( TAP );
                    }
                    if ((mCurrentDownEvent != null) && (mPreviousUpEvent != null) && hadTapMessage && 
                    		 isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
// onDoubleTap
                    } else {
                        mHandler.sendEmptyMessageDelayed(TAP, DOUBLE_TAP_TIMEOUT);
                    }

                    mLastMotionX = x;
                    mLastMotionY = y;
                    if (mCurrentDownEvent != null) {
                        mCurrentDownEvent.recycle();
                    }
                    mCurrentDownEvent = MotionEvent.obtain(event);
                    mAlwaysInTapRegion = true;	// 시작할때 리셋한다. 
                    mAlwaysInBiggerTapRegion = true;
                    mStillDown = true;
                    
                    if(mListener != null)
                        return mListener.onTouchDown(event);
                    
                    break;
                }
                case MotionEvent.ACTION_UP:
                {
	            	mStillDown = false;
	            	final MotionEvent currentUpEvent = MotionEvent.obtain(event);
	                final boolean bCancel;
	                
	            	if(mListener != null) {
	                    bCancel = mListener.onTouchUp(event);
	                } else {
	                	bCancel = false;
	                }
	            	// The double tap is confirmed only if the finger lifts less than 350 ms after
	            	// the second down.
	            	if (mTouchState == STATUS_DOUBLETAP) {
                		mHandler.removeMessages(TAP);
                		// 두번 탭이 확실할때만 OnDoubleTap 을 날린다.
                		final long deltaTime = event.getEventTime() - mDoubleTapBeginTime;
                		if(deltaTime < 350) {
		            		if (mListener != null) {
	                    		mListener.onDoubleTapConfirmed( event );
		            		}
                		} else {
            				CMLog.d(LOG_CAT, "Double tap canceled, endTime - startTime = " + deltaTime);
            			}
	                } else if( mTouchState == STATUS_LONGPRESS ) {
	                	// After a long press the listener's onDoubleTapConfirmed is called, except
	                	// when getDocType() returns 2 and accessibility mode is off.
	                	if (!(BaseAPI.getInstance().getDocType() == 2 && !isAccessibilityMode)){
	                		if (mListener != null) {
	                			mListener.onDoubleTapConfirmed( event );
	                		}
	                	}
	                }

	            	// The up copy replaces the previous one, and the old copy is recycled so only
	            	// one is held.
	            	mTouchState = STATUS_NONE;
	                if( mPreviousUpEvent != null) {
	                	mPreviousUpEvent.recycle();
	                }
	            	mPreviousUpEvent = currentUpEvent;
	            	
	            	return bCancel;
	            }
                
                // The listener is told after the pending tap is cleared, so no single-tap
                // confirmation can follow a cancelled gesture.
                case MotionEvent.ACTION_CANCEL:
                    cancel();
                    if (mListener != null) {
                        mListener.onCancel( event );
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }
    
    
    @Override
    public final void onShowPress(MotionEvent e) {
    	
    }
    
    /**
     * Single taps are confirmed through the delayed TAP message, not through this platform
     * callback.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
    	return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    	// Platform scroll distances use the same sign as the drag deltas computed by hand, so the
    	// listener gets one convention from both paths.
    	if(!isPenMode()) {
            if(mListener != null)
                return mListener.onTouchDrag( e1, e2, distanceX, distanceY );
		}
    	
    	return false;
    }

    /*
     * OnScaleGestureListener 인터페이스
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        CMLog.d("HYOHYUN", "onScale");
        // Set on every scale step. While it holds, pen-mode handling ignores events until
        // onScaleEnd resets the state.
        mTouchState = STATUS_SCALE;
        if(mListener != null)
                return mListener.onScale(detector);
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        CMLog.d("HYOHYUN", "onScaleBegin");
        // Marks the start of a pinch before any scale step is reported.
        mTouchState = STATUS_SCALE_DOWN;
        if(mListener != null)
            return mListener.onScaleBegin(detector);
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        CMLog.d("HYOHYUN", "onScaleEnd");
        // Resets the state so that pen-mode and tap handling resume after the pinch.
        mTouchState = STATUS_NONE;
        if(mListener != null)
            mListener.onScaleEnd(detector);
    }

	/**
	 * Passed to the platform detector; when disabled, onLongPress is never called.
	 */
	public void setIsLongpressEnabled(boolean bNow) {
		if(mDetector != null){
            
            mDetector.setIsLongpressEnabled(bNow);
		}
	}

    /*
     * OnDoubleTapListener 인터페이스
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent mt) {
        // Unused; single-tap confirmation comes from this class's own TAP message.
        return false;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent mt) {
        // Called by the platform detector at the second down. It records the state and start time
        // that the following UP checks against 350 ms.
        CMLog.d(LOG_CAT, "mTouchState = STATUS_DOUBLETAP");
        if(isPenMode())	return false;
        
        mTouchState = STATUS_DOUBLETAP;
        mDoubleTapBeginTime = mt.getEventTime();
        // For one build configuration the confirmation is sent immediately, before the listener's
        // onDoubleTap.
        if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.IBM ) {
        	if(mListener != null) {
        		mListener.onDoubleTapConfirmed( mt );
        	}
        }
        if(mListener != null)
            return mListener.onDoubleTap(mt);
        return false;
    }
    
    @Override
    public boolean onDoubleTapEvent(MotionEvent mt) {
        // Events inside the double tap are handled by the regular MOVE and UP code in onTouch, not
        // here.
        return false;
    }
}
