/*
 * Scrolls the WheelView strip horizontally so that each item takes itemWidth pixels of scroll
 * offset, with position n at x = n*itemWidth. Selections requested before layout are kept in
 * pendingPosition while layout or selection tasks are posted. Smooth moves run WheelFlingTask on a
 * Timer every 30 ms. Each scroll change reschedules scrollRunnable, and handleScrollEnd snaps to
 * the nearest item and reports the index to the WheelButton listener through notifySelection.
 */
package com.privenex.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import com.privenex.branovex.R;
import com.privenex.util.CMLog;

import java.util.ArrayList;
import java.util.Timer;

/**
 * @brief WheelButton을 컨트롤하기 위한 클래스
 * 주 기능으로는 데이터를 세팅하고 스크롤링을 해주며 중앙 데이터를 알려주는 기능을 담당한다.
 * */
public class WheelScroll extends HorizontalScrollView {
	/**
	 * Rescheduled on every scroll change, so it runs only after 50 ms pass with no further change.
	 */
	public final SnapToPositionTask scrollRunnable;
	/** @brief 리스너 설정시 객체 */
	public WheelListener itemScrollListener;
	/** @brief Screen 크기 변화시 현재 위치값을 복원하기 위한 객체 */
	public int pendingPosition;
	/** @brief Scroll 발생시 마지막 위치 값 객체 */
	public int lastScrollX;
	/** @brief Scroll 위치 결과값 */
	public int targetX;
	/** @brief 부모 스크롤 뷰 */
	public HorizontalScrollView horizontalParent;


	/** @brief 각 데이터들이 가지는 지점 */
	public WheelView wheelView;
	/** @brief Scroll 애니메이션 타이머 */
	public Timer scrollTimer;
	/**
	 * Guards the creation and cancellation of scrollTimer in scrollToPosition.
	 */
	public final Object timerLock;
	/** @brief Scroll 종료 감지용 핸들러 */
	public Handler scrollHandler;
	/** @brief 로그 확인용 TAG */
	public final String TAG  = "WheelScroll";

	public WheelScroll(Context context, AttributeSet attrs) {
		super(context, attrs);

		pendingPosition = -1;
		lastScrollX = -1;
		scrollTimer = null;
		timerLock = new Object();

		setSmoothScrollingEnabled(true);
		scrollRunnable = new SnapToPositionTask(WheelScroll.this);
	}

	/**
	 * Looks up the WheelView child and hands it the items, type and sizes; this must come before
	 * any selection, since every selection reads wheelView.
	 */
	public final void bindData(ArrayList items, int type, int itemWidth, int itemHeight, int visibleCount, int interval) {
		wheelView =	(WheelView) findViewById(R.id.wheel_view);
		wheelView.setup(this, items, type, itemWidth, itemHeight, visibleCount, interval);
	}

	public void setOnItemScrollListener(WheelListener listener) {
		itemScrollListener = listener;
	}

	public void setOnItemSelectListener(WheelObserver listener) {}

	public final void moveToStart() {
		setSelection(0);
	}

	/**
	 * Clamps to the item range; with no items, the second clamp turns 0 into -1. When this view
	 * has zero width or the wheel is narrower than it, a LayoutRefreshTask is posted, and
	 * otherwise a SelectPositionTask; either way the target is kept in pendingPosition.
	 */
	public void setSelectionDirect(int position) {
		if (position < 0) {
			position = 0;
		}
		if (position > wheelView.getDataCount() - 1) {
			position = wheelView.getDataCount() - 1;
		}
		wheelView.setCurrentPosition(position);
		int viewWidth = getWidth();
		if (viewWidth == 0 || wheelView.getWidth() < viewWidth) {
			pendingPosition = position;
			post(new LayoutRefreshTask(this));
		} else {
			pendingPosition = position;
			post(new SelectPositionTask(this));
		} 
	}

	/**
	 * Used by moveToStart, moveToEnd and handleScrollEnd. After layout it clears pendingPosition
	 * and scrolls smoothly at once; before layout it only records pendingPosition and posts
	 * nothing.
	 */
	private void setSelection(int position) {
		if (position < 0) {
			position = 0;
		}
		if (position > wheelView.getDataCount() - 1) {
			position = wheelView.getDataCount() - 1;
		}
		wheelView.setCurrentPosition(position);
		int viewWidth = getWidth();
		if (viewWidth == 0 || wheelView.getWidth() < viewWidth) {
			pendingPosition = position;
		} else {
			pendingPosition = -1;
			scrollToPosition(position, true);
		}
	}
	
	public final void moveToEnd() {
		setSelection(wheelView.getDataCount() - 1);
	}

	@Override
    public final void onScrollChanged(int x, int y, int oldx, int oldy) {
		// scroll중에만 호출한다.
		if(isEnabled() == false) {
			return;
		}
		
		// Only the first scroll change after construction is logged as a start.
		if (lastScrollX == -1) {
            CMLog.v(TAG, "onScrollStart :" + oldx);
        }

        lastScrollX = x;
        // Depends on initScrollHandler having run on the owning WheelButton; the remove-then-post
        // pair debounces the snap task.
        scrollHandler.removeCallbacks(scrollRunnable);
		scrollHandler.postDelayed(scrollRunnable, 50L);
		
		super.onScrollChanged(x, y, oldx, oldy);
		// Redraws a band that extends 100 px past the wheel width on each side of the scroll
		// offset and is 20 px taller than the wheel.
		Rect invalidationRect = new Rect(
				x - 100,
				0, 
				x + wheelView.getWidth() + 100,
				wheelView.getHeight() + 20);
		wheelView.invalidate(invalidationRect);
	}

	@Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		post(new WidthUpdateTask(this));
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes touches while disabled, so the strip cannot be dragged.
		if(isEnabled() == false) {
			return true;
		}
		
		// Climbs four parent levels to find the enclosing WheelButton, then rearms its notify flag
		// so a drag-driven selection reaches the handler.
		ViewParent parentView = getParent();
		if(parentView != null)
			parentView = parentView.getParent();
		if(parentView != null)
			parentView = parentView.getParent();
		if(parentView != null)
			parentView = parentView.getParent();
		if(parentView instanceof WheelButton) {
			WheelButton wheelButton = (WheelButton)parentView;
			wheelButton.setNeedCallHandler(true);
		}
		
		return super.onTouchEvent(event);
	}
	
	public WheelView getView() {
		return wheelView;
	}
	
	public void setView(WheelView view) {
		wheelView = view;
	}
	
	/**
	 * Returns 0 without a wheel view and -1 when the list is empty.
	 */
	public int getMaxDataIndex() {
		if(wheelView == null)
			return 0;
		
		return wheelView.getDataCount()-1;
	}
	
	public int getSelectedItemPosition() {
		if(wheelView == null)
			return 0;
		
		return wheelView.getCurrentPosition();
	}	
	
	public int getData() {
		int total = (Integer) wheelView.items.get(wheelView.getCurrentPosition());
		return total;
	}	
	
	public void setHorizontalParentView(HorizontalScrollView hScrollView) {
		horizontalParent = hScrollView;
	}
	
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent e) {
		// Keeps an outer horizontal scroller from taking the gesture between down and up or
		// cancel.
		if (horizontalParent != null) {
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				horizontalParent.requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				horizontalParent.requestDisallowInterceptTouchEvent(false);
				break;
			}
		}

		return super.onInterceptTouchEvent(e);
	}

	public final void scrollToPosition(int position, boolean smooth) {
		if(-1 == position)
			return;
		
		// Position n sits at n*itemWidth, so index 3 with itemWidth 63 gives 189.
		targetX = position * wheelView.itemWidth;

		CMLog.d(TAG, "scrollToPosition ==>mTargetX:" + targetX + "," + getScrollX() );
		
		// The view is already at the target, so there is nothing to animate, but a scroll-end
		// report still goes out once any scroll has been seen.
		if(targetX == getScrollX()){
			wheelView.invalidate();
			if(lastScrollX > 0){
				handleScrollEnd(lastScrollX);
			}
			return;
		}
		
		if(smooth){
			int dstX = targetX;
			int originX = getScrollX();
			
			if (originX == dstX) return;
			
			// Any running animation is cancelled before a new Timer fires WheelFlingTask every 30
			// ms after a 30 ms delay; the boolean tells it whether the distance is under one view
			// width.
			synchronized (timerLock) {
				if (scrollTimer != null) {
					scrollTimer.cancel();
					scrollTimer = null;
				}

				if (scrollTimer != null) return;

				scrollTimer = new Timer();
				
				int viewWidth = getWidth();
				int mWidth = wheelView.getVisibleWidth();
				
				if(Math.abs(originX - dstX) < viewWidth){
					scrollTimer.schedule(new WheelFlingTask(this, true, originX, dstX, mWidth), 30, 30);
				}else{
					scrollTimer.schedule(new WheelFlingTask(this, false, originX, dstX, mWidth), 30, 30);
				}
			}

	    }else{
			// A width under 3 px means this view is not laid out yet, so the jump is skipped.
			if(getWidth() < 3){
	            CMLog.d(TAG, "returned");
				return;
			}
			
			scrollTo(targetX,0);
			Handler h = new Handler();
			h.post(new PendingSnapTask(this));
	    }
	}	
	
	/**
	 * Snaps to the nearest item unless the reported offset equals targetX, then notifies the
	 * listener, which must be a WheelButton because it is cast. With itemWidth 63 and scrollX 100,
	 * the remainder 37 exceeds 26, so index 1 rounds up to 2; an exact half rounds down.
	 */
	public final void handleScrollEnd(int position) {				
		CMLog.v(TAG, "onScrollEnd " + position);
		if(targetX != position) {
			int visibleWidth  = wheelView.itemWidth;
			int scrollPos = getScrollX();
			int hopPos = scrollPos % visibleWidth;
			int nextScrollPos = scrollPos / visibleWidth;
			if(hopPos > (visibleWidth-hopPos)) nextScrollPos++;
			
			setSelection(nextScrollPos);
			if(itemScrollListener != null) {
				int pos = wheelView.getCurrentPosition();
				WheelButton cb = (WheelButton) itemScrollListener;
				cb.notifySelection(pos);
			}
		} else {
			if(itemScrollListener != null) {
				int pos = wheelView.getCurrentPosition();
				WheelButton cb = (WheelButton) itemScrollListener;
				cb.notifySelection(pos);
			}
		}
	}
	
	/**
	 * Returns the exact index of item, or else the nearer of the two neighbours around it, with
	 * ties going to the higher one. For items 10,20,30, a value of 14 gives 0 and 15 gives 1; a
	 * value below 10 gives 0, and a value above 30 or an empty list gives -1.
	 */
	public final int findPositionOf(int item){
		int idAt = wheelView.items.indexOf(item);
		
		if(-1 != idAt)
			return idAt;

		for (int i = 1; i < wheelView.items.size(); i++) {
			int prev = (Integer) wheelView.items.get(i-1);
			int curr = (Integer) wheelView.items.get(i);
			if (item < curr) {
				int diff = curr-item;
				if (diff == Math.min(diff, item-prev)) {
					idAt = i;
				} else {
					idAt = i-1;
				}
				break;
			}
		}
		return idAt;
	}
}
