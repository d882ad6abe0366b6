/*
 * Turns touch callbacks from EvAdvanceGestureDetector into editor engine calls, tracking one
 * gesture at a time in mGestureEvent. A down from NONE becomes DOWN and sends an HID event at the
 * down point, and moves turn it into DRAG and stream HID events. On a lift, a tap that moved more
 * than 10 px without dragging becomes a flick, other drags send a closing HID event, and every
 * lift returns the state to NONE. Two-finger spans drive the state through CHANGE_SCALE,
 * recomputing the zoom from the span ratio, and onScaleEnd leaves CHANGE_SCALE_END for the next
 * drag or lift to clear.
 */
package com.privenex.office.docview.gesture;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;

import com.privenex.accessory.KeyboardHandler;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.GregorianCalendar;

/**
 * 제스처함수를 연결해주는 추상클래스
 * */
public abstract class CommonGesture implements EvAdvanceGestureDetector.OnEvGestureListener, CommonGestureFunction {

	/**
	 * Page이동 타입
	 * */
	public enum PageMove {
		NONE, PREV, NEXT
	}

	/**
	 * 제스처 상태
	 * */
	public enum GestureEvent {
		NONE, DOWN, DRAG, PINCH_ZOOM, FLING, LATE_DRAG, DOUBLE_TAP, LONG_PRESS, CHANGE_SCALE_DOWN,
		MULTI_TOUCH_MOVE, PEN_PANNING, PEN_SCALE, CHANGE_SCALE, CHANGE_SCALE_END
	}
	/** 제스처 플래그 */
	public GestureEvent mGestureEvent = GestureEvent.NONE;
	/** Fling동작의 활성화 플래그 */
	public boolean mIsFlickEnable = true;
	/** 스케일 제스처 시작 시의 줌 비율 */
	public int mScaleTouchBeginScale = 0;
	/** 터치가 되었을 때의 포인터간 거리 */
	public float mScaleTouchBeginSpace = 1f;
	/** 이전 제스처 이벤트의 포인터간 거리 */
	public float mScaleTouchPreSpace = 1f;
	/** gyro sensor Tilt 변화값 */
	public int mGyroTiltCurrentValue = 0;
	/** 제스처 이벤트 전 스크린 좌표 */
	public PointF mScaleTouchPreCenter = new PointF(0f, 0f);
	/**
	 * Engine configuration fetched at construction and by updateConfigInfo; onScale clamps against
	 * its zoom limits and compares with its nZoomRatio.
	 */
	public EV.CONFIG_INFO mConfigInfo;
	/** MultiTouch ScaleDown 제스처 플래그 **/
	public long mScaleDownTime = 0;
	/**
	 * Start span of a scale-down gesture; onScale divides it by the current span to decide whether
	 * zooming has really begun.
	 */
	public float mScaleDownSpanX = 0;
	/**
	 * 페이지 이동을 처리하기 위한 변수
	 * */
	public PageMove mPageMoveOnUp = PageMove.NONE;
	/**
	 * 터치 다운 좌표 (Fast move 및 flick 계산에 사용)
	 * */
	public Point mFastMovePoint = new Point();
	/**
	 * Set once a drag is judged fast; from then on moves and the lift are sent with coordinates
	 * shifted by FASTMOVE_EXTERNAL_POINT.
	 */
	public boolean mIsFastMove;
	/**
	 * Arms the one-time speed check in onTouchDrag; the check clears it, and so does every touch
	 * down.
	 */
	public boolean mIsFastMoveFlag;
	/**
	 * Reference time for the fast-move speed; onTouchDrag divides the step distance by the
	 * milliseconds elapsed since this value.
	 */
	public long mPrevTime;


	public static final int FASTMOVE_EXTERNAL_POINT = 3000;

	public EvAdvanceGestureDetector	mAdvGestureDetector;

	/**
	 * Common Gesture 클래스 생성자
	 * @param context
	 * @param view
	 */
	public CommonGesture(Context context, SurfaceView view) {
		updateConfigInfo();
		// The config is loaded before the detector exists because scale callbacks read
		// mConfigInfo; setOnTouchListener replaces any listener already set on the view.
		mAdvGestureDetector = new EvAdvanceGestureDetector(context, view,this);
		view.setOnTouchListener(mAdvGestureDetector);
	}



    /***
     * Pressure 정보
     * **/
    public int getPressure(MotionEvent event, int index){

        float pressure = 0;

        // A valid history index reads that sample's pressure; any other index, such as the -1
        // every caller here passes, uses the current pressure.
        if(0 <= index && index < event.getHistorySize())
            pressure = event.getHistoricalPressure(index);
        else
            pressure = event.getPressure();

//		maxvalue 까지 올라가는 값을 0~255으로 맵핑 하기 위한 계산식
        float max = 1;

        try {

            // Only the device with this exact name keeps its measured pressure, scaled by that
            // device's range maximum; other devices get pressure 1, and if reading the device
            // throws, the raw pressure is kept with max 1.
            if (event.getDevice().getName().equals("sec_e-pen")) {
                max = event.getDevice().getMotionRange(2).getMax();
            }
            else {
                pressure = 1;
            }
        }
        catch(Exception e){

        }

        // Maps 0..max onto 0..256 and clamps the result to 255; pressure 1 with max 1 gives 256,
        // returned as 255, and 0.5 gives 128.
        int val = (int) (pressure * (float)((255+1.0)/max));

        return (val > 255)? 255:val;
    }

	/**
	 * 입력 받은 GestureEvent가 NONE 인지 체크.
	 * @return
	 */
	public boolean isNoneGestureEvent() {
		if (this.mGestureEvent != null && this.mGestureEvent == GestureEvent.NONE) {
			return true;
		}
		return false;
	}

	/**
	 * 설정 정보를 EV로 부터 가져온다.
	 * */
	public void updateConfigInfo(){
		mConfigInfo = EvInterface.getInterface().EV().getConfigInfo();
	}

	/**
	 * EV에서 사용하는 HIDEVent를 호출한다.
	 * @param Event: EV에서 사용하는 HID Event
	 * @param x: SurfaceView 상의 X 좌표
	 * @param y: SurfaceView 상의 Y 좌표
	 * @param flag: 사용하지 않음 (키보드 수정자 값이 전달됨)
	 * @param motionTime: 터치 이벤트 적용 시간
	 */
	public void onHIDAction(int Event, int x, int y, int flag, int motionTime, int pressure) {
		// Builds the modifier word from the keyboard state; when both keys are held, the last
		// assignment overrides the earlier ones, and the flag argument is not used.
		int modifiers = 0;
		if ( KeyboardHandler.isCtrlPressed() ) {
			modifiers = 17;
		}

		if ( KeyboardHandler.isShiftPressed() ) {
			modifiers |= 0x10;
		}

		if ( KeyboardHandler.isCtrlPressed() && KeyboardHandler.isShiftPressed() ) {
			modifiers = 4097;
		}


		EvInterface.getInterface().IHIDAction(Event, x, y, modifiers, motionTime, pressure);
	}



	/**
	 * Fling 모션 동작
	 */
	@Override
	public boolean onFling(MotionEvent start, MotionEvent last, float velocityX,
			float velocityY) {
		// flick 시 over distance 설정.
		int changeX = (int) (last.getX() - start.getX());
		if(changeX < 0)
			changeX *= -1;

		int changeY = (int) (last.getY() - start.getY());
		if(changeY < 0)
			changeY *= -1;

		// Gestures that moved less than twice the touch slop on both axes are consumed without a
		// flick.
		int overMinDistance = mAdvGestureDetector.getScaledTouchSlop() * 2;
		if(overMinDistance > changeX && overMinDistance > changeY)
			return true;

		int iVelocityX = 0;
		int iVelocityY = 0;


		// If both speeds are under four times the minimum fling velocity, nothing is sent; if only
		// one is, that axis is zeroed (X checked first), so a flick always keeps one axis.
		int over_minVelocity = mAdvGestureDetector.getMinFlingVelocity() * 4;

		float calX = velocityX;
		float calY = velocityY;
		if(velocityX < 0)
			calX *= -1;

		if(velocityY < 0)
			calY *= -1;

		if(over_minVelocity > calX && over_minVelocity > calY)
			return true;

		if(over_minVelocity > calX)
			velocityX = 0;
		else if(over_minVelocity > calY)
			velocityY = 0;

		if(velocityX != 0)
			iVelocityX = (int) (velocityX * -1 / FLING.NORMAL_VELOCITY.GET());
		// Velocities are negated and scaled down, and Y uses the smaller divisor once vertical
		// travel exceeds OVER_DISTANCE; velocityY -3000 gives 3000 / 13 = 230 with changeY 600, or
		// 3000 / 15 = 200 with changeY 400.
		if(velocityY != 0)
			iVelocityY = (int) (velocityY * -1 / ((changeY > FLING.OVER_DISTANCE.GET()) ? FLING.OVER_VELOCITY.GET() : FLING.NORMAL_VELOCITY.GET()));


		mGestureEvent = GestureEvent.FLING;
		EvInterface.getInterface().IFlick(iVelocityX, iVelocityY);
		return true;
	}

	@Override
	public boolean onTouchDrag(MotionEvent start, MotionEvent last, float distanceX, float distanceY){
		// The first move after a down commits the gesture to DRAG.
		if(mGestureEvent == GestureEvent.DOWN) {
			mGestureEvent = GestureEvent.DRAG;
		}

		/**
		 * @note	Drag 라면 좌표와 EventTime 사용, FastMove 라면 이벤트 소스로 사용
		 */
		int x = (int) last.getX();
		int y = (int) last.getY();

		// LATE_DRAG restarts the HID sequence with the event code onTouchDown sends, then
		// continues as a normal drag.
		if(mGestureEvent == GestureEvent.LATE_DRAG) {
			//Text 선택은 ACT_DONW 을 사용하여 선택 시작 및 커서 정의.
			mGestureEvent = GestureEvent.DRAG;
			onHIDAction(0, x, y, 27, (int) last.getEventTime(), getPressure(last, -1));
		} else if(mGestureEvent == GestureEvent.DRAG || mGestureEvent == GestureEvent.DOUBLE_TAP) {


			//　Fast move 사용
			if(mIsFastMoveFlag) {
				double xSpeed = 0;
				double ySpeed = 0;

				long currentTime = new GregorianCalendar().getTimeInMillis();

				// Speed is in pixels per millisecond, and steps of 5 px or less on an axis count
				// as zero; a 30 px step 20 ms after mPrevTime gives 1.5, above the 0.6 threshold.
				double timeInterval = currentTime - mPrevTime;

				if(Math.abs(distanceX) > 5)
					xSpeed = ((distanceX < 0)? -distanceX : distanceX) / timeInterval;
				if(Math.abs(distanceY) > 5)
					ySpeed = ((distanceY < 0)? -distanceY : distanceY) / timeInterval;


				if(xSpeed > 0.6 || ySpeed > 0.6) {
					mIsFastMove = true;

					// On a fast move the engine first gets the code onTouchUp sends at the down
					// point, then the code onTouchDown sends at the down point shifted by
					// FASTMOVE_EXTERNAL_POINT; later moves and the lift keep that shift.
					onHIDAction(2, mFastMovePoint.x, mFastMovePoint.y, 0, (int) last.getEventTime(), getPressure(last, -1));
					onHIDAction(0, mFastMovePoint.x - FASTMOVE_EXTERNAL_POINT, mFastMovePoint.y - FASTMOVE_EXTERNAL_POINT, 0, (int) last.getEventTime(), getPressure(last, -1));
				} else {
					mIsFastMove = false;
				}

				mIsFastMoveFlag = false;
			}

			if(mIsFastMove)
				onHIDAction(1, x - FASTMOVE_EXTERNAL_POINT, y - FASTMOVE_EXTERNAL_POINT, 0, (int) last.getEventTime(), getPressure(last, -1));
			else
				onHIDAction(1, x, y, 0, (int) last.getEventTime(), getPressure(last, -1));
		}

		// Clears the CHANGE_SCALE_END left by onScaleEnd, so that the next touch down is accepted.
		if(mGestureEvent == GestureEvent.CHANGE_SCALE_END) {
			mGestureEvent = GestureEvent.NONE;
		}

		return true;
	}

	@Override
	public boolean onMultiTouchDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onMultiTouchUp(MotionEvent event) {
		return false;
	}

	/**
	 * 터치 다운 모션 동작
	 */
	@Override
	public boolean onTouchDown(MotionEvent event) {
		// Fast-move state is reset on every down, even when the state check below ignores the
		// down.
		mPageMoveOnUp = PageMove.NONE;
		mIsFastMove = false;
		mIsFastMoveFlag = false;
		mFastMovePoint.set(0, 0);

		// A down that arrives while another gesture state is active only resets fields and sends
		// no HID event.
		if (mGestureEvent == GestureEvent.NONE) {
			mGestureEvent = GestureEvent.DOWN;
			int downX = (int) event.getX();
			int downY = (int) event.getY();

			mFastMovePoint.set(downX, downY);
			onHIDAction(0, downX, downY, 0, (int) event.getEventTime(), getPressure(event, -1));
		}
		return true;
	}

	/**
	 * Touch 모션 동작
	 */
	@Override
	public boolean onTouchUp(MotionEvent event) {
		int upX = (int) event.getX();
		int upY = (int) event.getY();

		if (mGestureEvent == GestureEvent.DOWN) {
			// A single-finger tap that moved more than 10 px on either axis without dragging
			// becomes a flick by the down-minus-up offset; down (100, 200) and up (100, 150) flick
			// by (0, 50).
			if (mIsFlickEnable && event.getPointerCount() == 1
					&& ((Math.abs(mFastMovePoint.x - upX) > 10) || (Math.abs(mFastMovePoint.y - upY) > 10))) {
				EvInterface.getInterface().IFlick(mFastMovePoint.x - upX, mFastMovePoint.y - upY);
				mGestureEvent = GestureEvent.NONE;
				return true;
			}
			// Otherwise the tap is finished like a drag, so the engine receives the closing event
			// at the lift point.
			mGestureEvent = GestureEvent.DRAG;
		}

		if (mGestureEvent == GestureEvent.DRAG  || mGestureEvent == GestureEvent.LATE_DRAG) {

			if(mIsFastMove) {
				// The lift carries the fast-move shift so that it matches the moves sent during
				// the drag.
				upX -= FASTMOVE_EXTERNAL_POINT;
				upY -= FASTMOVE_EXTERNAL_POINT;
				onHIDAction(2, upX, upY, 0, (int) event.getEventTime(), getPressure(event, -1));
			} else
				onHIDAction(2, upX, upY, 0, (int) event.getEventTime(), getPressure(event, -1));
		} else if (mGestureEvent == GestureEvent.DOUBLE_TAP) {
			mIsFastMove = false;
			onHIDAction(2, upX, upY, 0, (int) event.getEventTime(), getPressure(event, -1));
		}

		mIsFastMove = false;
		mGestureEvent = GestureEvent.NONE;
		return true;
	}

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        int upX = (int) event.getX();
        int upY = (int) event.getY();
        onHIDAction(3, upX, upY, 0, (int) event.getEventTime(), getPressure(event, -1));
        mGestureEvent = GestureEvent.DOUBLE_TAP;
        // Returns false, leaving the event unconsumed; the DOUBLE_TAP state lets later drags and
        // the lift keep sending HID events.
        return false;
    }

	/**
	 * Scale 모션 동작
	 */
	@Override
	public boolean onScale(ScaleGestureDetector details) {
		
		
		
		if (mGestureEvent == GestureEvent.CHANGE_SCALE) {
			
			float newSpace = details.getCurrentSpan();

			if (newSpace > 10) {

				PointF center = new PointF(details.getFocusX(), details.getFocusY());
				// Zoom follows the span ratio since the gesture began, so begin scale 100 and
				// begin span 200 with current span 300 give 150 before clamping; spans of 10 px or
				// less are ignored.
				int newScale = (int) ((float) mScaleTouchBeginScale * (newSpace / mScaleTouchBeginSpace));

				newScale = minMax(newScale, mConfigInfo.nMinZoom, mConfigInfo.nMaxZoom);

				// The engine is called only when the clamped value differs from the stored zoom
				// ratio.
				if(mConfigInfo.nZoomRatio != newScale){
					EvInterface.getInterface().ISetZoom(0, newScale, 0, 0, 0, 0, 1, 0, 1, (int)center.x, (int)center.y);
				}
				mScaleTouchPreSpace = newSpace;
				mGyroTiltCurrentValue = 0;
			}
        	return true;
        } else if(mGestureEvent == GestureEvent.CHANGE_SCALE_DOWN)	{
        	// After 200 ms the scale-down state switches to CHANGE_SCALE once the start-to-current
        	// span ratio leaves the open range 0.99789 to 1.0464.
        	if(details.getEventTime() - mScaleDownTime > 200){
        		double scaleLevel = mScaleDownSpanX / details.getCurrentSpan();
        		
        		// Check Zoom SpanX for X scale
        		if (! (scaleLevel < 1.0464 && scaleLevel > 0.99789)){
        			mGestureEvent = GestureEvent.CHANGE_SCALE;
        			
        		}
        	}
        	return true;
        }
		return false;
	}
	
	// if current Gesture State is DRAG
	// change Gesture State to CHANGE_SCALE state
	@Override
	public boolean onScaleBegin(ScaleGestureDetector details) {
	
		// A pinch that starts straight from DOWN is treated as a drag first, so the baseline below
		// is captured.
		if(mGestureEvent == GestureEvent.DOWN) {
			mGestureEvent = GestureEvent.DRAG;
		} 
		
		if (mGestureEvent == GestureEvent.DRAG) {
			mScaleTouchPreCenter.set(details.getFocusX(), details.getFocusY());
			mScaleTouchBeginSpace = details.getCurrentSpan();
			mScaleTouchPreSpace = mScaleTouchBeginSpace;
			
			// Baseline zoom and span from which onScale computes its ratio.
			mScaleTouchBeginScale = mConfigInfo.nZoomRatio;
			mGestureEvent = GestureEvent.CHANGE_SCALE;
			
			return true;
		} 
		else {
			// Other states, such as FLING or DOUBLE_TAP, refuse the scale gesture.
			return false;
		}
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector details) {
		mScaleTouchBeginSpace = 1.0f;
		mScaleTouchPreSpace = 1.0f;
		mScaleTouchBeginScale = mConfigInfo.nZoomRatio;

		mGyroTiltCurrentValue = 0;

		mScaleDownSpanX = 0;

		// Only an active scale sends a closing ISetZoom with the current ratio.
		if (mGestureEvent == GestureEvent.CHANGE_SCALE) {
			mGestureEvent = GestureEvent.DRAG;
			EvInterface.getInterface().ISetZoom(0, mConfigInfo.nZoomRatio, 0, 0, 0, 0, 2, 0, 0, 0, 0);
		}
		
		// Every scale end leaves CHANGE_SCALE_END, overriding the DRAG set just above; onTouchDrag
		// or onTouchUp later returns it to NONE.
		mGestureEvent = GestureEvent.CHANGE_SCALE_END;
	}

	public void setGestureEvent(GestureEvent gestureEvent) {
		mGestureEvent = gestureEvent;
	}

	public EvAdvanceGestureDetector getAdvanceGestureDetector() {
		return mAdvGestureDetector;
	}

	@Override
	public GestureEvent getGestureEvent() {
		return mGestureEvent;
	}
	
	/**
	 * Clamps num into min..max, with the lower bound checked first.
	 */
	public int minMax(int num, int min, int max){
		if (num < min) {
			return min;
		} else if (num > max) {
			return max;
		} else {
			return num;
		}
	}
	
	/**
	 * fling 터치 동작시 사용되는 속도들. * @enum OVER_DISTANCE : 500
	 * 속도 제한을 둘 기준이 되는 거리<br>
	 * @enum OVER_VELOCITY : 13 속도 제한을 뒀을 시 임의로 주는 속도<br>
	 * @enum NORMAL_VELOCITY : 15 기본으로 사용하는 속도<br>
	 */
	public enum FLING {
		OVER_DISTANCE(500), OVER_VELOCITY(13), NORMAL_VELOCITY(15);

		private final int value;

		private FLING(int value) {
			this.value = value;
		}

		public int GET() {
			return value;
		}
	}

	/**
	 * Callbacks such as onFling and onScale dereference both fields, so the gesture must not
	 * receive events after this.
	 */
	public void onFinalize() {
		mAdvGestureDetector.onFinalize();
		mAdvGestureDetector = null;
		mConfigInfo = null;
	}

    /**
     * Grapic Object Contrl을 사용 할 수 있는지 여부를 GestureObjCtrlType 형태로 반환한다.
     * 0 == 사용 불가능 or 그래픽 오브젝트 선택 X
     * */
    public int GetObjCtrlType(){
        return 0;
    }

}
