/*
 * List view that lets rows be reordered by dragging from their right-hand edge. A press in the
 * rightmost fifth turns on drag mode, and the touched row is copied into a floating overlay window
 * that follows the finger while the list can auto-scroll near its edges. On release the overlay is
 * removed and the drop listener receives the start and end positions. The touch handler and the
 * start, drag and stop helpers share the drag mode flag, start position and overlay view.
 */
package com.privenex.common.control.dragndroplist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.privenex.util.CMLog;
import com.privenex.branovex6.common.RemoveListener;

public class DragNDropListView extends ListView {
	
	public interface DragNDropEventType {
		public static final int MSG_ONDRAW_EVENT = 0;		
	};
    	
	private static int FASTSPEED = 32;
	private static int SLOWSPEED = 8;
	private final String LOG_CAT = "DragNDropListView";
	
	private boolean mDragMode;
	private int mStartPosition;
	private int mEndPosition;
	/**
	 * Chosen so that y minus it gives the dragged row's top on screen, which is where the overlay
	 * is placed.
	 */
	private int mDragPointOffset;
	private int mUpperBound;
	private int mLowerBound;
	/**
	 * Last touch y seen while dragging, used to tell whether the finger is moving up or down.
	 */
	private int prevY;
	
	ImageView mDragView;
	DragListener mDragListener;
	DropListener mDropListener;
	RemoveListener mRemoveListener;
	GestureDetector mGestureDetector;
	
	public DragNDropListView(Context context, AttributeSet attrs) {
		
		super( context, attrs );		
		
		mDragMode = false;		
		mStartPosition = 0;
		mEndPosition = 0;
		mDragPointOffset = 0;
		mUpperBound = 0;
        mLowerBound = 0;
        prevY = 0;
	}
	
	public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }
	
	public void setRemoveListener(RemoveListener listener) {
        mRemoveListener = listener;
    }
	
	public void setDragListener(DragListener listener) {
		mDragListener = listener;
	}
	
	/**
	 * Like pointToPosition, but a point below the last row, down to the list's bottom edge, counts
	 * as the last visible position; if no child is found, the NullPointerException is swallowed
	 * and the first result is returned.
	 */
	public int touchUpPointToPosition(int x, int y) {

		int position = pointToPosition(x, y);
		long itemId = pointToRowId(x, y);

		if (position == INVALID_POSITION || itemId == Long.MIN_VALUE || itemId == -1) {
			try {

				Rect child_rect = new Rect();
				int pos = getLastVisiblePosition();
				getChildAt(pos - getFirstVisiblePosition()).getHitRect(child_rect);
				child_rect.bottom = getBottom();
				if (child_rect.contains(x, y)) {
					position = pos;
					return position;
				}
			} catch(NullPointerException ne) {}
		}
		return position;
	}
	
	public void StopDrag() {
		if( mDragMode ) {
			mDragMode = false;
			stopDrag( mStartPosition - getFirstVisiblePosition() );
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		final int action = ev.getAction();
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();
		boolean ret = true;
		
		// With a width of 500, only a press at x above 400 starts drag mode; once set it stays set
		// until the gesture ends.
		if( action == MotionEvent.ACTION_DOWN && x > this.getWidth() * 4 / 5) {
			mDragMode = true;
		}
		
		if(!mDragMode)
			ret = super.onTouchEvent(ev);
		else {

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mStartPosition = pointToPosition(x, y);
				if (mStartPosition != INVALID_POSITION) {
					int mItemPosition = mStartPosition - getFirstVisiblePosition();
					// Touch offset inside the row, then reduced by the view's own screen offset
					// (rawY - y), so y - offset equals the row's top on screen.
					mDragPointOffset = y - getChildAt(mItemPosition).getTop();
					mDragPointOffset -= ((int) ev.getRawY()) - y;
					startDrag(mStartPosition, mItemPosition, y);
					drag(x, y);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				drag(x, y);
				break;
			// Any other action, such as up or cancel, ends the drag.
			default:
				mDragMode = false;
				mEndPosition = touchUpPointToPosition(x, y);
				
				stopDrag(mStartPosition - getFirstVisiblePosition());
				
				long mItemId = pointToRowId(x, y);
				// A drop is reported only when the release point is itself on a row; a point below
				// the last row still maps to an end position but has no row id, so no drop is
				// sent.
				if (mDropListener != null && mStartPosition != INVALID_POSITION && mEndPosition != INVALID_POSITION && mItemId != Long.MIN_VALUE && mItemId != -1)
					mDropListener.onDrop(mStartPosition, mEndPosition);
				break;
			}
		}

		return ret;
	}
	
	private void drag(int x, int y) {
		
		if (mDragView != null) {
			WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) mDragView.getLayoutParams();
            layoutParams.x = 0;
			layoutParams.y = y - mDragPointOffset;
			WindowManager mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			mWindowManager.updateViewLayout(mDragView, layoutParams);

			if (mDragListener != null) {
				mDragListener.onDrag(x, y, null);

				int height = getHeight();
				int scrollSpeed = 0;

				adjustScrollBounds(y);
				
				// With a height of 600 the bounds are 120 and 480: moving down at y 500 scrolls by
				// 32, past 540 by 8; moving up at y 100 scrolls by -8, below 60 by -32.
				// Auto-scroll only runs when a drag listener is set.
				if (y >= mLowerBound && y > prevY) {
	                if (y > (mLowerBound + height) / 2)
	                	scrollSpeed = SLOWSPEED;
	                else
	                	scrollSpeed = FASTSPEED;
	            } else if (y <= mUpperBound && y < prevY) {
	            	if (y < mUpperBound / 2) {
	                	scrollSpeed = -FASTSPEED;
	                } else {
	                	scrollSpeed = -SLOWSPEED;
	                }
	            } else {
	            	scrollSpeed = 0;
	            }
				
				if (scrollSpeed != 0) {
					// The row at the vertical middle anchors the scroll; if the middle falls on a
					// divider, a point a divider plus 64 pixels lower is tried.
					int position = pointToPosition(0, (height / 2));
					if (position == INVALID_POSITION) {
						position = pointToPosition(0, (height / 2) + getDividerHeight() + 64);
					}

					View view = getChildAt(position - getFirstVisiblePosition());

					CMLog.d(LOG_CAT,"DRAG! - ref:" + position);
					
					if (view != null) {
						int pos = view.getTop();
						
						CMLog.d(LOG_CAT, "DRAG! - pos:" + pos+"pos-speed"+(pos-scrollSpeed));
						// Placing the anchor row speed pixels higher shows later rows for a
						// positive speed and earlier rows for a negative one.
						setSelectionFromTop(position, pos - scrollSpeed);
						getPositionForView(view);
					}
				}
				prevY = y;
			}
		}
	}
	
	private void adjustScrollBounds(int y) {
		int height = getHeight();
		// The upper bound becomes a fifth of the height once y reaches a third, and the lower
		// bound four fifths once y is within two thirds; until then each keeps 0 from the
		// constructor.
		if (y >= height / 3) {
			mUpperBound = height / 5;
		}
		if (y <= height * 2 / 3) {
			mLowerBound = height * 4 / 5;
		}
	}
	
	private void startDrag(int nItemCurIndex, int itemIndex, int y) {
		
		// Clears any overlay left from an earlier drag before making a new one.
		stopDrag(itemIndex);
		View item = getChildAt(itemIndex);
		if (item == null) return;
		item.setDrawingCacheEnabled(true);
		if (mDragListener != null) mDragListener.onStartDrag(item, nItemCurIndex, itemIndex, mDragMode);
		
		Bitmap bm = Bitmap.createBitmap(item.getDrawingCache(true));
		
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = 0;
		params.y = y - mDragPointOffset;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// The overlay can't take focus or touches, so move and up events keep reaching this list.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
		| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
		| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
		| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
		| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		params.format = PixelFormat.TRANSPARENT;
		params.windowAnimations = 0;

		Context mContext = getContext();
		ImageView v = new ImageView(mContext);
		v.setImageBitmap(bm);
		v.setAlpha(160);

		WindowManager mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.addView(v, params);
		mDragView = v;
	}
	
	private void stopDrag(int itemIndex) {
		
		// itemIndex is relative to the first visible row; the listener gets that child, which may
		// be null if it is off screen.
		if (mDragView != null) {
			if (mDragListener != null)
				mDragListener.onStopDrag(getChildAt(itemIndex));
			mDragView.setVisibility(GONE);
			WindowManager mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			mWindowManager.removeView(mDragView);
			mDragView.setImageDrawable(null);
			mDragView = null;
		}
	}	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Logs every scroll offset change before the normal handling.
            CMLog.d(LOG_CAT, "OnScrollChanged" + l +" "+t+" "+oldl+" "+oldt );
            super.onScrollChanged(l, t, oldl, oldt);
    }	
}
