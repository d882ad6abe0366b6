/*
 * Reorders and selects slides in a ListView of thumbnails by touch and handles keys for moving
 * between slides. A press records the item under the finger and sets mGestureMode to GESTURE_DOWN.
 * After the tap timeout, mHandler fades that item's view with mAnimation, and the animation's end
 * leads to a drag. The drag shows a bitmap copy of the thumbnail in a separate window, scrolls the
 * list near its edges and places mIndicatorView at the insertion gap. A release then reports
 * onSelect or onDrop to the listener. setParent and setSlideDragNDropListener must be called
 * before touches arrive, because the handler and the long-press steps use both without null
 * checks.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.privenex.util.CMLog;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class SlideDragNDropListView extends ListView {
	private final String LOG_CAT = "SlideDragNDropListView";
	
	public boolean mbSlideSelectEnable = true;
	public boolean mbSlideMoveEnable = true;
	public boolean mbSlideDragNDropEnable = true;
	private PPTMainFragment m_oFragment;
	
	private SlideDragNDropListener mSlideDragNDropListener;
	/**
	 * Item view ids and callbacks the host supplies. onStartAnimation pairs with onEndAnimation,
	 * which gets the pressed position when a hold succeeds and -1 when it is cancelled or fails.
	 */
	public interface SlideDragNDropListener {
		public int COMMON_SLIDE_ITEM_ID = R.id.slide_listitem_view;
		public int MASTER_SLIDE_ITEM_ID = R.id.slide_listitem_master_view;
		public int MASTER_LAOUT_ITEM_ID = R.id.slide_listitem_master_layout_view;
		public int MASTER_LAOUT_SUB_ITEM_ID = R.id.slide_listitem_master_sub_layout;
		public boolean isMasterMode();		
		public boolean isMasterView();
		public void onStartAnimation();
		public void onEndAnimation(int nPressedPosition);		
		public void onSelect(View view, int nPressedPosition);
		public void onDrop(int nStartPosition, int nEndPosition);
		public void onMovePrevious();
		public void onMoveNext();
	}
	public void setSlideDragNDropListener(SlideDragNDropListener srcSlideDragNDropListener) {
		mSlideDragNDropListener = srcSlideDragNDropListener;
	}
	
	private AlphaAnimation mAnimation = null;
	private boolean mPaperLand = true;
	public class GestureMode {
		public static final int GESTURE_NONE = 0;
		public static final int GESTURE_DOWN = 1;
		public static final int GESTURE_PREPARE_HOLD = 2;
		public static final int GESTURE_HOLD = 3;
		public static final int GESTURE_DOWN_MOVE = 4;
		public static final int GESTURE_HOLD_MOVE = 5;
	}
	
	/**
	 * Shared gesture state. Touch handling and every handler step check it first, so a stale
	 * delayed message whose expected state has passed does nothing.
	 */
	private int mGestureMode = GestureMode.GESTURE_NONE;
	
	private static int START_LONG_PRESS = 1;
	private static int END_LONG_PRESS = 2;
	private static int START_DRAG = 3;
	private static int RUN_DRAG = 4;
	
	private static int SLOWSPEED = 8;
	private static int FASTSPEED = 32;
	
	/**
	 * mStartPosition is the pressed item, or INVALID_POSITION when the press hit no item.
	 * mEndPosition is the drop index worked out by moveIndicator.
	 */
	private int mStartPosition = 0;
	private int mEndPosition = 0;
	private int mTouchSlop = 0;
	
	/**
	 * Pixel shift of the floating drag image from the finger-tracked thumbnail position. It is
	 * applied both when the window is added and on every move.
	 */
	private int mOffsetX = 0;
	private int mOffsetY = 0;

	private View mSelectView;
	private int mPrevX = 0;
	private int mPrevY = 0;
	private int mStartX = 0;
	private int mStartY = 0;
	
	private View mIndicatorView;
	private ImageView mDragView;
	/**
	 * Window coordinates of the thumbnail when the drag started. All later overlay positions add
	 * the finger's offset from mStartX/mStartY to this base.
	 */
	private int[] mLocation = new int[2];
	
	/**
	 * Drives the delayed steps of a long press. No step runs for a password-protected document, in
	 * view mode or with drag and drop off. RUN_DRAG re-posts itself every tap timeout, so the list
	 * keeps auto-scrolling while the finger rests near an edge.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(m_oFragment.getDocInfo().isPassword() == true || m_oFragment.isViewMode() == true) return; 
			if(mbSlideDragNDropEnable != true) return;
			
			if(msg.what == START_LONG_PRESS) {
				onStartLongPress();				
			} else if(msg.what == END_LONG_PRESS) {
				onEndLongPress();
			} else if(msg.what == START_DRAG) {
				onStartDrag();
			} else if(msg.what == RUN_DRAG) {
				onRunDrag(mPrevX, mPrevY);
				mHandler.sendEmptyMessageDelayed(RUN_DRAG, ViewConfiguration.getTapTimeout());
			}
		}		
	};
	
	public SlideDragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mOffsetX = (int)Utils.dipToPixel(getContext(), 30.67f);
		mOffsetY = (int)Utils.dipToPixel(getContext(), 13.33f);
		
		// A 200 ms fade from opaque to 0.3 alpha marks a pending hold. Its end posts
		// END_LONG_PRESS, so a hold needs the tap timeout plus 200 ms.
		mAnimation = new AlphaAnimation(1.0f, 0.3f);
		mAnimation.setDuration(200);
		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				CMLog.d(LOG_CAT, "AnimationListener.onAnimationEnd");
				if( mSelectView != null )
				{
					mSelectView.clearAnimation();
					mSelectView = null;
				}
				mHandler.sendEmptyMessage(END_LONG_PRESS);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				CMLog.d(LOG_CAT, "AnimationListener.onAnimationRepeat");
			}
			@Override
			public void onAnimationStart(Animation animation) {
				CMLog.d(LOG_CAT, "AnimationListener.onAnimationStart");
			}			
		});
    }
	public void setSlideSelectEnable(boolean bEnable) { mbSlideSelectEnable = bEnable; }
	public void setSlideMoveEnable(boolean bEnable) { mbSlideMoveEnable = bEnable; }
	public void setDragNDropEnable(boolean bEnable) { mbSlideDragNDropEnable = bEnable; }
	
	public void setParent(EvBaseViewerFragment fragment){
		m_oFragment = (PPTMainFragment)fragment;
	}
	
	public void setSlideIndicatorView(View view) {
		mIndicatorView = view;
	}
	
	/**
	 * p is the drag window's y, so x becomes the list-local top of the drag image. The items under
	 * its top and bottom edges decide the gap. Half the indicator height centres it on the
	 * boundary, the list's topMargin converts to parent coordinates, and scroll offsets the scroll
	 * just applied before layout catches up.
	 */
	private void moveIndicator(int y, int p, int scroll) {
		if(mIndicatorView == null) return;
		
		int[] loc = new int[2];
        getLocationInWindow(loc);
        int x = p - loc[1];
        int startPosition = pointToPosition(0, x);
		int endPosition = pointToPosition(0, x + mDragView.getMeasuredHeight());
		if(startPosition == ListView.INVALID_POSITION && endPosition == ListView.INVALID_POSITION) return;
		
		int height = mIndicatorView.getHeight();
		int firstVisiblePosition = getFirstVisiblePosition();
		View startView = getChildAt(startPosition - firstVisiblePosition);
		View endView = getChildAt(endPosition - firstVisiblePosition);
		
		FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams)mIndicatorView.getLayoutParams();
		FrameLayout.LayoutParams listViewParam = (FrameLayout.LayoutParams)getLayoutParams();
		
		// With no item under the top edge, the gap is above the item under the bottom edge.
		// Otherwise it is below the item under the top edge.
		if(startView == null) {
			mEndPosition = endPosition;
			layoutParam.topMargin = endView.getTop() - height / 2 + listViewParam.topMargin - scroll;
		} else {
			mEndPosition = startPosition + 1;
			layoutParam.topMargin = startView.getBottom() - height / 2  + listViewParam.topMargin - scroll;
		}
		
		// A downward move drops one index because removing the dragged item shifts the later ones
		// up. Example: dragging item 2 below item 5 gives 6, then 5.
		if(mStartPosition < mEndPosition) mEndPosition -= 1;		
		mIndicatorView.setLayoutParams(layoutParam);
		mIndicatorView.setVisibility(View.VISIBLE);
	}

	/**
	 * Undoes only the early stages. In GESTURE_DOWN the listener's onStartAnimation is balanced
	 * with -1. In GESTURE_PREPARE_HOLD the fade stops and the state returns to GESTURE_DOWN, so a
	 * drag cannot start.
	 */
	private void onCancelLongPress() {
		CMLog.d(LOG_CAT, "onCancelLongPress");
		if(mGestureMode == GestureMode.GESTURE_DOWN) {
			if(mSlideDragNDropListener != null && mbSlideDragNDropEnable == true) mSlideDragNDropListener.onEndAnimation(-1);
		} else if(mGestureMode == GestureMode.GESTURE_PREPARE_HOLD) {
			mGestureMode = GestureMode.GESTURE_DOWN;
			if(mSelectView != null) {
				mSelectView.clearAnimation();
				mSelectView = null;
			}
		}
	}
	
	private void onEndLongPress() {
		CMLog.d(LOG_CAT, "onEndLongPress");
		if(mStartPosition == ListView.INVALID_POSITION) return;
		
		int nPressedPosition = mStartPosition;
		// Only a fade that ran to completion in GESTURE_PREPARE_HOLD becomes a hold. A cancelled
		// one reports -1.
		if(mGestureMode == GestureMode.GESTURE_PREPARE_HOLD) {
			mGestureMode = GestureMode.GESTURE_HOLD;
			mHandler.sendEmptyMessage(START_DRAG);
		} else {
			nPressedPosition = -1;
		}
		
		if(mSlideDragNDropListener != null && mbSlideDragNDropEnable == true) mSlideDragNDropListener.onEndAnimation(nPressedPosition);
	}
	
	private void onPrepareLongPress() {
		CMLog.d(LOG_CAT, "onPrepareLongPress");
		if(mGestureMode != GestureMode.GESTURE_DOWN) return;
		if(mStartPosition == ListView.INVALID_POSITION) return;
		
		// In master mode, when the master view is shown, no long press is scheduled, so master
		// items cannot be dragged.
		if(mSlideDragNDropListener != null && mbSlideDragNDropEnable == true) {
			// 현재 view가 마스터뷰인지 아닌지 여부에 따라 마스터뷰 drag를 막는다. 
			if((mSlideDragNDropListener.isMasterMode() == true) && (mSlideDragNDropListener.isMasterView() == true)) {
				return;
			}
			mSlideDragNDropListener.onStartAnimation();
		}
		mHandler.sendEmptyMessageDelayed(START_LONG_PRESS, ViewConfiguration.getTapTimeout());
	}
	
	private void onRunDrag(int x, int y) {
		CMLog.d(LOG_CAT, "onRunDrag");
		if(mDragView == null) return;
		
		// The first call comes from onStartDrag while the state is still GESTURE_HOLD, which
		// places the image without scrolling.
		boolean bMove = (mGestureMode == GestureMode.GESTURE_HOLD) ? false : true;
		int nOffset = 0;
		int nHeight = getHeight();
        int nFirstPosition = getFirstVisiblePosition();
		int nLastPosition = getLastVisiblePosition();
		y = Math.max(y, 0);
		if(bMove) {
			int nMax = nHeight - mDragView.getMeasuredHeight();
			int nMin = mDragView.getMeasuredHeight();
			// This is the bottom band, one drag-image height tall, entered while not moving
			// upward. Example: list 800, image 100 gives nMax 700, and y above 750 scrolls 32 px,
			// otherwise 8 px. At the last item the step is clamped to the remaining overflow.
			if(y >= nMax && y >= mPrevY) {
				View viewPrevPosition = getChildAt(nLastPosition - nFirstPosition);
				if(viewPrevPosition != null) {					
					nOffset = y > (nMax + nHeight)/2 ? FASTSPEED : SLOWSPEED;
					if(nLastPosition == getCount() - 1) {
						nOffset = Math.min(viewPrevPosition.getBottom() - nHeight, nOffset);
					}					
					setSelectionFromTop(nLastPosition, viewPrevPosition.getTop() - nOffset);
				}
			} else if(y <= nMin && y <= mPrevY) {
				View viewPrevPosition = getChildAt(0);
				if(viewPrevPosition != null) {					
					nOffset = y < nMin/2 ? -FASTSPEED : -SLOWSPEED;
					if(nFirstPosition == 0) {
						nOffset = Math.max(viewPrevPosition.getTop(), nOffset);
					}					
					setSelectionFromTop(nFirstPosition, viewPrevPosition.getTop() - nOffset);
				}
			}			
		}
		mPrevX = x;
		mPrevY = y;
		
		WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams param = (WindowManager.LayoutParams)mDragView.getLayoutParams();
		param.x = mLocation[0] + (x - mStartX) + mOffsetX;
		param.y = mLocation[1] + (y - mStartY) - mOffsetY;
		windowManager.updateViewLayout(mDragView, param);
		
		moveIndicator(y, param.y, nOffset);
	}
	
	/**
	 * This runs from START_DRAG or from a move in GESTURE_HOLD. The first caller moves the state
	 * to GESTURE_HOLD_MOVE, and the state check stops any later caller.
	 */
	private void onStartDrag() {
		CMLog.d(LOG_CAT, "onStartDrag");
		if(mStartPosition == ListView.INVALID_POSITION) return;
		if(mGestureMode != GestureMode.GESTURE_HOLD) return;
				
		View selectedView = getChildAt(mStartPosition - getFirstVisiblePosition());
		if(selectedView == null) return;
		
		View dragThumbnail = null;
		if(mSlideDragNDropListener.isMasterMode() == true && mSlideDragNDropListener.isMasterView() == false) {
			dragThumbnail = selectedView.findViewById(SlideDragNDropListener.MASTER_LAOUT_SUB_ITEM_ID);
			if(mPaperLand == true) 
				dragThumbnail.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_landscape_s);
			else 
				dragThumbnail.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_landscape_01_s);		
		} else {
			dragThumbnail = selectedView.findViewById(SlideDragNDropListener.COMMON_SLIDE_ITEM_ID);
			if(mPaperLand == true) dragThumbnail.setBackgroundResource(R.drawable.slide_thumbnail_landscape_s);
			else dragThumbnail.setBackgroundResource(R.drawable.slide_thumbnail_landscape_01_s);
		}
		
		dragThumbnail.getLocationInWindow(mLocation);
		// The drawing cache supplies the snapshot. It is copied so the floating image keeps its
		// own bitmap.
		dragThumbnail.setDrawingCacheEnabled(true);
		 
		Context context = getContext();
		
		mDragView = new ImageView(context);		
		Bitmap orgBitmap = dragThumbnail.getDrawingCache(true);
		Bitmap newBitmap = Bitmap.createBitmap(orgBitmap);	// 사본을 생성함.
		mDragView.setImageBitmap(newBitmap);
		// Measuring gives the image height that onRunDrag and moveIndicator use for the scroll
		// bands and the bottom-edge lookup.
		mDragView.measure(0, 0);
		
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams param = new WindowManager.LayoutParams();
	    param.gravity = Gravity.TOP | Gravity.LEFT;
	    param.x = mLocation[0] + mOffsetX;
	    param.y = mLocation[1] - mOffsetY;
	    param.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    param.width = WindowManager.LayoutParams.WRAP_CONTENT;
	    // The window is neither focusable nor touchable, so touch events keep reaching this list
	    // during the drag.
	    param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
	        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
	        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
	        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
	        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
	    param.format = PixelFormat.TRANSPARENT;
	    param.windowAnimations = 0;
	    windowManager.addView(mDragView, param);
	    
	    // 처음 위치를 셋해줌.
	    onRunDrag(mStartX, mStartY);
	    
		mGestureMode = GestureMode.GESTURE_HOLD_MOVE;		// 드래그가 시작되었다.
	}
	
	private void onStartLongPress() {
		CMLog.d(LOG_CAT, "onStartLongPress");
		if(mGestureMode != GestureMode.GESTURE_DOWN) return;	// 상태 오류여서 종료한다.
		if(mStartPosition == ListView.INVALID_POSITION) return;
		
		View selectedView = getChildAt(mStartPosition - getFirstVisiblePosition());
		if(selectedView == null) return;
		
		// Chooses which child view fades. This must match the ids the item layout provides, or
		// findViewById returns null.
		if(mSlideDragNDropListener.isMasterMode() == true) {
			if(mSlideDragNDropListener.isMasterView() == true) {			
				mSelectView = selectedView.findViewById(SlideDragNDropListener.MASTER_LAOUT_ITEM_ID);
			} else {
				mSelectView = selectedView.findViewById(SlideDragNDropListener.MASTER_SLIDE_ITEM_ID);
			}
		} else {
			mSelectView = selectedView.findViewById(SlideDragNDropListener.COMMON_SLIDE_ITEM_ID);
		}
		mSelectView.startAnimation(mAnimation);
		mGestureMode = GestureMode.GESTURE_PREPARE_HOLD;
	}

	/**
	 * Clears every pending step before a new gesture or key action, then rolls back whatever stage
	 * the previous gesture reached.
	 */
	private void removeAllMessages() {
		mHandler.removeMessages(START_LONG_PRESS);
		mHandler.removeMessages(END_LONG_PRESS);
		mHandler.removeMessages(START_DRAG);
		mHandler.removeMessages(RUN_DRAG);
		onCancelLongPress();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {	
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:			
			removeAllMessages();
			// Up and down cancel any pending press before moving, and they are consumed whether or
			// not moving is enabled.
			if(mbSlideMoveEnable) mSlideDragNDropListener.onMovePrevious();
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:		
			removeAllMessages();
			if(mbSlideMoveEnable) mSlideDragNDropListener.onMoveNext();
			return true;
		case KeyEvent.KEYCODE_ENTER:
			removeAllMessages();
			break;
		case KeyEvent.KEYCODE_ALT_LEFT:
		case KeyEvent.KEYCODE_ALT_RIGHT:
			m_oFragment.moveToActionbar();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Removes the overlay window and hides the indicator. The indicator must have been set through
	 * setSlideIndicatorView, because it is used here without a null check.
	 */
	public void onStopDrag() {
		CMLog.d(LOG_CAT, "onStopDrag");
		mGestureMode = GestureMode.GESTURE_NONE;
		
		if(mDragView != null) {
			mDragView.setVisibility(View.GONE);
			mDragView.setImageDrawable(null);
			WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);		
			windowManager.removeView(mDragView);
			mDragView = null;
		}
		
		mIndicatorView.setVisibility(View.GONE);
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int x = (int)event.getX();
		int y = (int)event.getY();
		switch( event.getAction() ) {
			case MotionEvent.ACTION_DOWN : {
				CMLog.d(LOG_CAT, "onTouchEvent ACTION_DOWN");
				
				removeAllMessages();
				mStartX = x;
				mStartY = y;
				mPrevX = x;
				mPrevY = y;
				
				// An empty area gives INVALID_POSITION, which later stops the long press, the
				// select and the drop.
				mStartPosition = mEndPosition = pointToPosition(x, y);	// 먼저 초기화를 해둔다

				mGestureMode = GestureMode.GESTURE_DOWN;
				onPrepareLongPress();
			}
			break;
			case MotionEvent.ACTION_MOVE : {
				CMLog.d(LOG_CAT, "onTouchEvent ACTION_MOVE");
				
				// touchSlop보다 클때만 응답하자.				
				int deltaX = Math.abs(mPrevX - x);
				int deltaY = Math.abs(mPrevY - y);
				// mPrevX and mPrevY are only updated on down and in onRunDrag. Jitter is measured
				// from the press point and is consumed without reaching the list.
				if(deltaX >= mTouchSlop || deltaY >= mTouchSlop) {
					removeAllMessages();
					
					// 드래그가 시작된 상태라면
					if(mGestureMode == GestureMode.GESTURE_HOLD) {
						onStartDrag();
						return true;
					} else if( mGestureMode == GestureMode.GESTURE_HOLD_MOVE ) {	// 드래그 move 상태라면
						onRunDrag( x, y );				
						
						// 탭 타임아웃 후 리스트를 스크롤한다.
						mHandler.sendEmptyMessageDelayed(RUN_DRAG, ViewConfiguration.getTapTimeout());						
						return true;
					} else {
						// Movement past slop before a hold cancels the press and lets the ListView
						// scroll normally.
						mGestureMode = GestureMode.GESTURE_DOWN_MOVE;
					}
				} 
				// 움직임이 사소한 경우의 좌표는 갱신이 되으면 안된다 
				else{
					return true;
				}
			}
			break;
				
			// Every action other than down and move ends the gesture here, including cancel. A tap
			// still in GESTURE_DOWN selects, and only an active drag drops.
			default : {
				CMLog.d(LOG_CAT, "onTouchEvent ACTION_UP");
				removeAllMessages();
				if(mGestureMode == GestureMode.GESTURE_DOWN) {
					if(mSlideDragNDropListener != null) {
						if(mStartPosition != ListView.INVALID_POSITION) {							
							int position = mStartPosition - getFirstVisiblePosition();
							if(mbSlideSelectEnable) mSlideDragNDropListener.onSelect(getChildAt(position), mStartPosition);
						}
					}
				} else if(mGestureMode == GestureMode.GESTURE_HOLD_MOVE) {
					onStopDrag();
					if(mSlideDragNDropListener != null) {
						if(mStartPosition != ListView.INVALID_POSITION  &&  mEndPosition != ListView.INVALID_POSITION) {
							if(mbSlideDragNDropEnable) mSlideDragNDropListener.onDrop(mStartPosition, mEndPosition);
						}
					}
				}
				
				mGestureMode = GestureMode.GESTURE_NONE;
			}
			break;
		}		
		return super.onTouchEvent(event);
	}
	
	/**
	 * Scrolls so that slide nSlideNum sits at the top of the list.
	 */
	public void setSelectedItem(int nSlideNum) {
		setSelectionFromTop(nSlideNum, 0);		
	}
	
	public void setPaperDirection(boolean bPaperLand) {
		mPaperLand = bPaperLand;
	}	
}
