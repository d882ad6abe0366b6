/*
 * Turns touches on the slide view into slide show actions: the constructor installs a
 * SlideShowGestureDetector as the view's touch listener, and the detector calls back into the
 * methods here. What a touch does depends on mSlideShowMode, set through setSlideShowMode. Mode 1
 * turns flings and taps into page moves, mode 2 passes raw events to the pointer view and the
 * external surface, and modes 4 and 6 send coordinates to EvInterface. mGestureMode carries state
 * between callbacks so that a fling is not also read as a tap.
 */
package com.privenex.document.slide.dualview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.util.CMLog;
import com.privenex.document.slide.SlideShowGestureDetector;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.Utils;

public class SlideShowExternalDisplayGestureProc implements SlideShowGestureDetector.SlideShowGestureDetectorListener, E.EV_HID_ACTION, E.EV_SLIDESHOW_PLAY_TYPE
{
	private final String LOG_CAT = "SlideShowExternalDisplayGestureProc";
	
	/**
	 * Global variables
	 */
	private SlideShowGestureDetector mGestureDetector = null;		// 제스쳐 처리를 위한 디텍터
	/**
	 * Starts at 0, which matches no branch, so touches do nothing until setSlideShowMode is
	 * called.
	 */
	private int mSlideShowMode;
	/**
	 * Carries gesture state between callbacks; move and up act only while it is SINGLE_TAP.
	 */
	private int mGestureMode = GestureMode.GESTURE_NONE;
	private SlideShowGestureProcListener mListener = null;
	
	private View mSlideImage = null;
	private PointerDrawView mPointerDraw = null;
	private SlideShowExternalSurfaceView mSlideExternalImage = null; 
	/**
	 * Pen Draw용queue 
	 */
	private int mPenDragX[] = new int[ 256 ];					// Pen Draw용 pointer x좌표
	private int mPenDragY[] = new int[ 256 ];					// Pen Draw용 pointer y좌표
	private int mPenDragTime[] = new int[ 256 ];				// Pen Draw용 time
	private int mPenPressure[] = new int[ 256 ];				// Pen Draw용 pointer pressure
	
	/**
	 * ev interface
	 */
	private EvInterface mEvInterface = EvInterface.getInterface();

	/**********************************************************************************/
	/* 제스처 디텍터를 사용하는 제스처의 종류에 대한 정의 */
	/**********************************************************************************/
	public class GestureMode
	{
		public static final int GESTURE_NONE = 0;
		public static final int GESTURE_SINGLE_TAP = 1;
		public static final int GESTURE_FLING = 2;
		public static final int GESTURE_DOUBLE_TAP = 3;
	}
	
	/**********************************************************************************/
	/* 생성자 */
	/**********************************************************************************/
	public SlideShowExternalDisplayGestureProc(Activity activity, SlideShowGestureProcListener listener, View slideImage, PointerDrawView pointer, SlideShowExternalSurfaceView slideExternalImage) 
	{
		mGestureDetector = new SlideShowGestureDetector(activity, this, false);
		mListener = listener;
		mSlideImage = slideImage;
		mPointerDraw = pointer;
		mSlideExternalImage = slideExternalImage;
		mSlideImage.setOnTouchListener(mGestureDetector);
	}

	public void Gesturefinalize()
	{
		if(mGestureDetector != null)
			mGestureDetector.GestureDetectorFinalize();
		
		mEvInterface = null;
		mGestureDetector = null;
		mListener = null;
		// Clears the touch listener before dropping the view reference, so the detector receives
		// no further events.
		mSlideImage.setOnTouchListener(null);
		mSlideImage = null;
		mSlideExternalImage = null;
		mPointerDraw = null;
	}
	
	
	/**********************************************************************************/
	/* Gesture Listener */
	/**********************************************************************************/

	@Override
	public boolean onDoubleTap(MotionEvent event)
	{
		CMLog.d(LOG_CAT, "onDoubleTap");
		// While DOUBLE_TAP is set, onTouchDown leaves the mode alone and sends nothing, and
		// onTouchUp returns it to NONE.
		mGestureMode = GestureMode.GESTURE_DOUBLE_TAP;
		
		return false;
	}
	
	@Override
	public boolean onDoubleTapConfirmed(MotionEvent event)
	{
		CMLog.d(LOG_CAT, "onDoubleTapConfirmed");
		mListener.onDoubleTapConfirmed();
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		CMLog.d(LOG_CAT, "onFling");
		if(mSlideShowMode == 1)
		{	
			// Acts only when horizontal speed dominates. For example, velocityX 800 with velocityY
			// -300 counts as horizontal and, being positive, makes the same call as the previous
			// button (first argument 1); otherwise it sends 2, like the next button.
			if(Math.abs(velocityX) > Math.abs(velocityY))
			{
				mGestureMode = GestureMode.GESTURE_FLING;
				if(velocityX > 0)
					SlideAPI.getInstance().playSlideShow(1, 1, -1, false);
				else
					SlideAPI.getInstance().playSlideShow(2, 1, -1, false);
			}
		}
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event)
	{
		CMLog.d(LOG_CAT, "onSingleTapConfirmed");
		// A confirmed tap advances with argument 2 only if no fling came first; either way the
		// mode then resets to NONE.
		if(mGestureMode != GestureMode.GESTURE_FLING && mSlideShowMode == 1)
		{
			SlideAPI.getInstance().playSlideShow(2, 1, -1, false);
		}
		mGestureMode = GestureMode.GESTURE_NONE;
		return false;
	}

	@Override
	public boolean onTouchDown(MotionEvent event)
	{
		CMLog.d(LOG_CAT, "onTouchDown");
		
		// Accepting FLING here lets a new touch start after a fling without waiting for a tap
		// confirmation.
		if(mGestureMode == GestureMode.GESTURE_NONE || mGestureMode == GestureMode.GESTURE_FLING)
		{
			mGestureMode = GestureMode.GESTURE_SINGLE_TAP;
			if(mSlideShowMode == 2)
			{
				mPointerDraw.onTouch(event);
				mSlideExternalImage.onTouch(event);
			}
			else if(mSlideShowMode == 4 || mSlideShowMode == 6)
			{
				// The action code is 0 on down, 1 on move and 2 on up, sent with the current point
				// and the pressure from Utils.getPressure at index -1.
				mEvInterface.IHIDAction(
											0,
											(int)event.getX(), (int)event.getY(),
											0,
											(int)event.getEventTime(),
											Utils.getPressure(event, -1)
										);
			}
		}
			
		return true;
	}

	@Override
	public boolean onTouchMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		CMLog.d(LOG_CAT, "onTouchMove");
		if(mGestureMode == GestureMode.GESTURE_SINGLE_TAP)
		{
			if(mSlideShowMode == 2)
			{
				mPointerDraw.onTouch(e2);
				mSlideExternalImage.onTouch(e2);
			}
			else if(mSlideShowMode == 4)
			{
				// The four 256-slot buffers are reused across moves, and only the first count
				// entries passed to ISetPenPosition matter.
				int nHisSize;
				nHisSize = e2.getHistorySize();
				
				// 히스토리가 1~99개이면 모두 전달하고, 그 외에는 현재 좌표만 전달
				if( nHisSize > 0 && nHisSize < 100 )
				{
					// With 5 historical samples, slots 0 to 4 are filled and sent with count 5;
					// the current point of e2 is not added.
					for(int i = 0; i < nHisSize; i++)
					{
						mPenDragX[i] = (int)e2.getHistoricalX(i);
						mPenDragY[i] = (int)e2.getHistoricalY(i);
						mPenDragTime[i] = (int)e2.getHistoricalEventTime(i);
						mPenPressure[i] = Utils.getPressure(e2, i);
					}	
					
					mEvInterface.ISetPenPosition( mPenDragX, mPenDragY, mPenDragTime, mPenPressure, nHisSize );
				}
				else if( nHisSize == 0 )
				{
					mPenDragX[0] = (int)e2.getX();
					mPenDragY[0] = (int)e2.getY();
					mPenDragTime[0] = (int)e2.getEventTime();
					mPenPressure[0] = Utils.getPressure(e2, -1);
					
					mEvInterface.ISetPenPosition(mPenDragX, mPenDragY, mPenDragTime, mPenPressure, 1);				
				}
				else
				{
					mPenDragX[0] = (int)e2.getX();
					mPenDragY[0] = (int)e2.getY();
					mPenDragTime[0] = (int)e2.getEventTime();
					mPenPressure[0] = Utils.getPressure(e2, -1);
					
					mEvInterface.ISetPenPosition(mPenDragX, mPenDragY, mPenDragTime, mPenPressure, 1);	
				}
			}
			else if(mSlideShowMode == 6)
				mEvInterface.IHIDAction(
											1, 
											(int)e2.getX(), (int)e2.getY(),
											0, 
											(int)e2.getEventTime(),
											Utils.getPressure(e2, -1)
										);
		}
		return true;
	}

	@Override
	public boolean onTouchUp(MotionEvent event)
	{
		CMLog.d(LOG_CAT, "onTouchUp");
		if(mGestureMode == GestureMode.GESTURE_SINGLE_TAP)
		{
			if(mSlideShowMode == 2)
			{
				mPointerDraw.onTouch(event);
				mSlideExternalImage.onTouch(event);
			}
			else if(mSlideShowMode == 4 || 
					mSlideShowMode == 6)
			{
				mEvInterface.IHIDAction(
											2,
											(int)event.getX(), (int)event.getY(), 
											0,
											(int)event.getEventTime(),
											Utils.getPressure(event, -1)
										);
				
				// After the up action in modes 4 and 6, the engine is asked to redraw the page
				// bitmap.
				mEvInterface.IEditPageRedrawBitmap();
			}
		}
		// FLING is kept past touch up so that onSingleTapConfirmed sees it and skips advancing.
		if(mGestureMode != GestureMode.GESTURE_FLING)
			mGestureMode = GestureMode.GESTURE_NONE;
		
		return true;
	}
	
	public void setSlideShowMode(int slideShowMode)
	{
		mSlideShowMode = slideShowMode;
		// Only mode 4 makes the detector treat the touch as always inside the move region; every
		// other mode turns that off.
		if(slideShowMode == 4)
			mGestureDetector.SetAlwaysInMoveRegion(true);
		else
			mGestureDetector.SetAlwaysInMoveRegion(false);
	}
	
	public interface SlideShowGestureProcListener
	{
		public void onDoubleTapConfirmed();
	}
}
