/*
 * A vertical ScrollView hosts a WheelViewVertical and works as a number-picker wheel. Each scroll
 * change restarts a 200 ms check, and once the position holds still the wheel snaps to the nearest
 * item and reports it through OnItemScrollListener. Programmatic selection clamps an index, stores
 * it on the inner view and animates there with a java.util.Timer whose task posts scrollTo calls
 * through a Handler. Until the frame has a usable height, a selection waits in mInstantSelection,
 * and onSizeChanged applies it after passing the height to the inner view. initView must run
 * before any method that touches mView.
 */
package com.privenex.branovex6.common;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.privenex.util.CMLog;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.branovex6.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

 public class WheelScrollVertical extends ScrollView {

	private WheelViewVertical mView = null;
	public OnItemSelectListener onItemSelectListener = null;
	public OnItemScrollListener onItemScrollListener = null;

	/**
	 * Holds the index chosen while this view or its content is still too short to scroll to it; -1
	 * means nothing is pending.
	 */
	private int mInstantSelection = -1;

	/**
	 *  싱글탭 이벤트 (ACTION_DOWN && ACTION_UP)
	 */
	public OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reports the position stored on the inner view, not one recomputed from the current
			// scroll offset.
			if( onItemSelectListener != null )
				onItemSelectListener.onItemSelect( mView.getCurrentPosition() );
		}
	};

	/**
	 * 마지막 스크롤 Y 좌표
	 * WHEEL 스크롤 구간 계산에 사용됨
	 * -1 : 초기화 상태
	 */
	private int mFinalY = -1;

	/**
	 * 스크롤 시작~끝 시간 추정
	 */
	private Handler mTimerHandler = null;
	private Runnable mTimerRunnable = null;

	public WheelScrollVertical( Context context, AttributeSet attrs ) {
		super( context, attrs );
		setSmoothScrollingEnabled(true);

        mTimerHandler  = new Handler();
        mTimerRunnable = new Runnable() {
			@Override
			public void run() {

				// This runnable is removed and reposted on every scroll change, so it runs only
				// 200 ms after the last one. Resetting mFinalY to -1 makes the next change count
				// as a new scroll start.
				if( mFinalY == getScrollY() ) {
					onScrollEnd( mFinalY );
					mFinalY = -1;
				}
			}
		};
	}

	/**
	 * WHEEL 초기화
	 * @param context
	 * @param content
	 * @param bInit
	 * @param nSelectedTextSize
	 * @param nUnSelectedTextSize
	 */
	public void initView(Context context, ArrayList<Integer> content, boolean bInit, int nSelectedTextSize, int nUnSelectedTextSize, int nStyle, CommonNumberInputPopupWindow.INPUT_TYPE eInputType) {
		mView = (WheelViewVertical)findViewById( R.id.wheel_view );
		mView.setOnClickListener(mClickListener);
		mView.init( this, content, bInit, nSelectedTextSize, nUnSelectedTextSize, nStyle, eInputType);
	}

	/**
	 * WHEEL 스크롤 core method ( 현재 위치 추정 )
	 * @param x
	 * @param y
	 * @param oldX
	 * @param oldY
	 */
	@Override
	public void onScrollChanged(int x, int y, int oldX, int oldY) {

		if(!this.isEnabled()){
			return;
		}

		// mFinalY is -1 only before the first change of a scroll, so oldY is where the scroll
		// began.
		if( mFinalY == -1 ) {				// 스크롤 시작 시점
			onScrollStart( oldY );
		}
		mFinalY = y;

		mTimerHandler.removeCallbacks( mTimerRunnable );
		mTimerHandler.postDelayed( mTimerRunnable, 200 );

	    super.onScrollChanged(x, y, oldX, oldY);

	    // Repaints a band reaching 100 px above and below the visible area, and 20 px wider than
	    // the inner view, so the neighbouring rows drawn in onDraw refresh too.
	    mView.invalidate( new Rect( 0, y-100, mView.getWidth()+20, y+mView.getHeight()+100 ) );
	}

	/**
	 * 스크롤 시작 시점
	 * @param y
	 */
	private void onScrollStart( int y ) {
		CMLog.v( "WWWW", "onScrollStart :" + y );
	}

	/**
	 * 스크롤 최종완료 시점
	 * @param y
	 */
	private void onScrollEnd( int y ) {

		CMLog.v("WWWW" , "onScrollEnd "+y );

		// When the scroll stops somewhere other than the last animation target, for example after
		// a fling, it snaps to the nearest item. With 40 px units, a stop at 95 gives mod 15 and
		// index 2, so the snap animates to 80. When that animation ends at mTargetY, only the
		// listener is notified.
		if( mTargetY != y ) {
			setSelection( mView.getChildPosition( getScrollY() ) );
			if( onItemScrollListener != null )
				onItemScrollListener.onItemScroll( mView.getCurrentPosition() );
		}else{
			if( onItemScrollListener != null )
				onItemScrollListener.onItemScroll( mView.getCurrentPosition() );
		}
	}

	/**
	 * 화면 프레임 결정시 구간 추출
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
        // Posting defers the work until after the current layout pass. The nested post waits one
        // more pass so the layout params set in setParentHeight apply before a pending selection
        // is scrolled to.
        post( new Runnable() {
        	public void run() {

        		if( mView == null )
        			return;

        		mView.setParentHeight( getHeight() );
        		 post( new Runnable() {
                 	public void run() {
                 		if( mInstantSelection != -1 ) {
                 			setSelectionDirect( mInstantSelection );
                 		}
                 	}
                 });
        	 }
        });
	}

	/**
	 * 스크롤 애니메이션 목표좌표
	 */
	private int mTargetY;

	/**
	 * 스크롤 이동
	 * @param pos
	 * @param b
	 */
	private void scrollToPositon( int pos, boolean b ) {
		// The target offset is the index times one unit height, so index 3 with 40 px units gives
		// 120.
		mTargetY = mView.getChildScrollDistance( pos );
		CMLog.d( "WWWW" , "scrollToPositon ==>mTargetY:"+mTargetY+","+getScrollY()  );
		if( mTargetY == getScrollY() )
			return;
		if( b == true ) {
			timerScrollY( mTargetY );
		}else if( getHeight() < 3 ) {
			CMLog.d( "WWWW" , "returned"  );
			return;
		}else {
			scrollTo( 0, mTargetY );
		}
	}

	public void goStart() {
		setSelection( 0 );
	}

	public void goEnd() {
		setSelection( mView.getDataCount()-1 );
	}

	public void goLeft( int nPosCnt ) {
		// Clamps at 0, so a move of 3 from index 1 lands on 0. Nothing happens when the index is
		// already there.
		int nTempIndex = mView.getCurrentPosition() - nPosCnt;
		nTempIndex = nTempIndex < 0 ? 0 : nTempIndex;
		int nOrgIndex = mView.getCurrentPosition();

		if( nTempIndex != nOrgIndex ) {
			mView.setCurrentPosition( nTempIndex  );
			scrollToPositon( nTempIndex, true );
		}
	}

	public void goRight( int nPosCnt ) {
		int nTempIndex = mView.getCurrentPosition() + nPosCnt;
		// Clamps at the last index, which is getDataCount()-1.
		nTempIndex = nTempIndex > mView.getDataCount()-1 ? mView.getDataCount()-1 : nTempIndex;
		int nOrgIndex = mView.getCurrentPosition();

		if( nTempIndex != nOrgIndex ) {
			mView.setCurrentPosition( nTempIndex );
			scrollToPositon( nTempIndex, true );
		}
	}

	private void setSelection( int pos ) {

		if( pos < 0 )
			pos = 0;
		if( pos > mView.getDataCount()-1 )
			pos = mView.getDataCount()-1;

		mView.setCurrentPosition( pos );
		int nHeight = getHeight();

		// The selection is deferred when this view has no height yet, or when the content is still
		// shorter than the frame because setParentHeight has not resized it.
		if( nHeight == 0 || mView.getHeight() < nHeight ) {
			mInstantSelection = pos;
		}else{
			mInstantSelection = -1;
			scrollToPositon( pos, true );
		}
	}

	public void setSelectionDirect( int pos ) {

		if( pos < 0 )
			pos = 0;
		if( pos > mView.getDataCount()-1 )
			pos = mView.getDataCount()-1;

		mView.setCurrentPosition( pos );
		int nHeight = getHeight();

		if( nHeight == 0 || mView.getHeight() < nHeight ) {
			mInstantSelection = pos;
		}else{
			mInstantSelection = -1;
			// Same as setSelection, except that it jumps immediately instead of animating.
			scrollToPositon( pos, false );
		}
	}

	public int getSelectedItemPosition() {
		return mView.getCurrentPosition();
	}

	public interface OnItemScrollListener {
		public abstract void onItemScroll(int p);
	}

	public interface OnItemSelectListener {
		public abstract void onItemSelect(int p);
	}

	public void setOnItemSelectListener( OnItemSelectListener listener ) {
		onItemSelectListener = listener;
	}

	public void setOnItemScrollListener( OnItemScrollListener listener ) {
		onItemScrollListener = listener;
	}

	public int getData() {
		return mView.getData( mView.getCurrentPosition() );
	}

	public int getData(int nPostion) {
		return mView.getData( nPostion );
	}

	public WheelViewVertical getView() {
		return mView;
	}

	public int getIndex( int nVal ) {
		return mView.indexOf( nVal );
	}

	public int getMaxDataIndex() {
		return mView.getDataCount()-1;
	}

	public void setView(WheelViewVertical view) {
		mView = view;
	}

	public Timer mScrollTimer = null;
	public Object mTimerSyncObj = new Object();
	/**
	 * Cancels any running animation under mTimerSyncObj, the same lock the task uses to cancel
	 * itself. It then schedules a task that first fires after 30 ms and repeats every 30 ms.
	 */
	public void startTimer( int nStart, int nEnd ) {

		if ( nStart == nEnd ) {
			return;
		}

		synchronized( mTimerSyncObj ) {
			if( mScrollTimer != null ) {
				mScrollTimer.cancel();
				mScrollTimer = null;
			}
			if( mScrollTimer == null ) {
				mScrollTimer = new Timer();

				int nParentHeight = getHeight();
				int unitHeight = mView.getVisibleHeight();
				// A distance shorter than the visible frame selects the 300 ms short curve.
				// Otherwise the 600 ms curve is used.
				if( Math.abs(nStart-nEnd) < nParentHeight ) {
					mScrollTimer.schedule( new ScrollTimerTask(true, nStart, nEnd, unitHeight), 30, 30 );
				}else{
					mScrollTimer.schedule( new ScrollTimerTask(false, nStart, nEnd, unitHeight), 30, 30 );
				}
			}
		}
	}

	private void timerScrollY( int nEnd ) {
		startTimer( getScrollY(), nEnd );
	}

	public class ScrollTimerTask extends TimerTask {
		public long mScrollInterval = 600;		// ms
		public int mFrom;
		public int mTo;
		public long mStartTime;
		public int mUnitHeight;
		public double mPosArray[] = new double[22];

		public int mCnt = 0;
		public float mAccel;

		public ScrollTimerTask( boolean bShort, int nFrom, int nTo, int unitHeight ) {

			// Counts the distance in visible heights (getVisibleHeight), rounded to the nearest
			// whole, so 1000 px in a 200 px frame gives 5.
			mCnt = (int) (((float)Math.abs( nFrom - nTo )/unitHeight)+0.5);
			// Entry n is the remaining distance in mUnitHeight multiples at tick n. The curve
			// reaches 0 at tick 20, the last tick before 600 ms runs out.
			if( mCnt >= 5 ) {
				mScrollInterval = 600;
				mPosArray[0] = 5;
				mPosArray[1] = 4.94;
				mPosArray[2] = 4.82;
				mPosArray[3] = 4.64;
				mPosArray[4] = 4.4;
				mPosArray[5] = 4.1;
				mPosArray[6] = 3.8;
				mPosArray[7] = 3.5;
				mPosArray[8] = 3.2;
				mPosArray[9] = 2.85;
				mPosArray[10] = 2.5;
				mPosArray[11] = 2.15;
				mPosArray[12] = 1.8;
				mPosArray[13] = 1.5;
				mPosArray[14] = 1.2;
				mPosArray[15] = 0.9;
				mPosArray[16] = 0.6;
				mPosArray[17] = 0.36;
				mPosArray[18] = 0.18;
				mPosArray[19] = 0.06;
				mPosArray[20] = 0;
				mPosArray[21] = 0;
			}else {
				if(bShort) {
					mScrollInterval = 300;
					// The acceleration is chosen so the first half of the interval covers half the
					// distance. For 450 px, a = 450/22500 = 0.02, and at 150 ms a·150²/2 = 225.
					// The long case does the same over 300 ms.
					mAccel = (nTo-nFrom) / (30.0f*30.0f*25);
				} else {
					mScrollInterval = 600;
					mAccel = (nTo-nFrom) / (30.0f*30.0f*100);
				}
			}

			mStartTime = System.currentTimeMillis();
			mFrom = nFrom;
			mTo = nTo;
			mUnitHeight = unitHeight;

		}

		@Override
		public void run() {
			long currentTime = System.currentTimeMillis();
			// Counts the whole 30 ms ticks elapsed since the task was created.
			int timeGap = (int)((currentTime - mStartTime) / 30);

	        // Past the interval the timer is cancelled without a final scrollTo. If the last frame
	        // missed mTo, the end-of-scroll check snaps it.
	        if ( timeGap > (mScrollInterval / 30) ) {
	        	synchronized( mTimerSyncObj ) {
	        		if( mScrollTimer != null ) {
		    	        mScrollTimer.cancel();
		    	        mScrollTimer = null;
	        		}
	        	}
	        }else {
	        	if(mScrollInterval==300 ) {
	        		//y=a*x^2에 따라 움직임
		            if(timeGap<=5)
		            	mPos = (int)(mFrom + (double)mAccel*Math.pow((double)(timeGap*30), 2.0)/2);
		            else
		            	mPos = (int)(mTo - (double)mAccel*Math.pow((double)((10-timeGap)*30), 2.0)/2);
	        	} else {
	        		if(mCnt>=5) {
	        			if(mTo>mFrom)
	                		mPos = mTo - (int)(mPosArray[timeGap]*mUnitHeight);
	                	else
	                		mPos = mTo + (int)(mPosArray[timeGap]*mUnitHeight);
	        		} else {
	        			//y=a*x^2에 따라 움직임
	        			if(timeGap<=10)
	    	            	mPos = (int)(mFrom + (double)mAccel*Math.pow((double)(timeGap*30), 2.0)/2);
	    	            else
	    	            	mPos = (int)(mTo - (double)mAccel*Math.pow((double)((20-timeGap)*30), 2.0)/2);
	        		}
	        	}

	            // The Timer runs on its own thread, so the scroll is posted to the Handler created
	            // along with the task. mPos is read when the post runs.
	            mHandler.post(mShowRunnable);
	        }
		}

		public int mPos;
		public Runnable mShowRunnable = new Runnable() {
			@Override
			public void run() {
				scrollTo(0, mPos);
			}
	    };
	    public Handler mHandler = new Handler();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// 비활성 상태에서는 터치 이벤트를 소비만 한다
		if(!this.isEnabled()){
			// While disabled, touches are consumed so the wheel cannot be dragged.
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Removes the pending end-of-scroll runnable and releases the handler. A running scroll Timer
	 * is not cancelled here.
	 */
	public void finalizeThis() {
		if( mTimerHandler != null ) {
			mTimerHandler.removeCallbacks( mTimerRunnable );
			mTimerRunnable = null;
			mTimerHandler = null;
		}
	}
}
