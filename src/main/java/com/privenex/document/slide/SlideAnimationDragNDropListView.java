/*
 * A ListView of slide rows that turns a held press on a row's move handle into a drag. Touches run
 * through dispatchTouchEvent, which tracks the GestureMode states and posts LONG_PRESS and then
 * START_DRAG to mHandler. Starting a drag copies the row's slide view into a half-transparent
 * ImageView added through the WindowManager. Each later move repositions that image, auto-scrolls
 * near the list edges and recomputes the drop position. Releasing reports onDrop, a plain tap in
 * the slide column reports onSelect, and setMove starts the same sequence without a touch.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class SlideAnimationDragNDropListView extends ListView {
	/**
	 * Message codes handled by mHandler; LONG_PRESS always comes before START_DRAG.
	 */
	private int START_DRAG = 2;
	private int LONG_PRESS = 1;

	/**
	 * Goes NONE to DOWN on press. DOWN becomes DOWN_MOVE after movement past slop, or HOLD when
	 * the long press fires. HOLD becomes HOLD_MOVE once the drag image exists. Only HOLD_MOVE on
	 * release leads to onDrop.
	 */
	private int mGestureMode = GestureMode.GESTURE_NONE;
	private int mStartPosition = 0;
	/**
	 * Adapter position where the dragged row would land; set by moveIndicator.
	 */
	private int mEndPosition = 0;
	/**
	 * Auto-scroll thresholds in list y coordinates, set by adjustScrollBounds; both start at 0.
	 */
	private int mUpperBound = 0;
	private int mLowerBound = 0;
	private int mPrevX = 0;
	private int mPrevY = 0;
	private int mOffsetX = 0;
	private int mOffsetY = 0;
	private int mStartX = 0;
	private int mStartY = 0;
	private int mTouchSlop = 0;
	/**
	 * Cached horizontal span of the slide view in the first visible row; -1 means not measured,
	 * and onSizeChanged resets it.
	 */
	private int mSlideLeft = -1;
	private int mSlideRight = -1;
	/**
	 * Screen position of the dragged slide view when the drag began; the floating image is placed
	 * relative to it.
	 */
	private int[] mLocation = new int[2];
	/**
	 * When set to 2 through setListManagerMode, all drag handling is bypassed.
	 */
	private int mMode = 1;

	/**
	 * Pixels scrolled per move event during auto-scroll.
	 */
	private static int FASTSPEED = 32;
	private static int SLOWSPEED = 8;

	private ImageView mDragView;
	private ImageView mDelete;
	private SlideAnimationDragNDropListener mSlideAnimationDragNDropListener;

	public class GestureMode {
		public static final int GESTURE_NONE = 0;
		public static final int GESTURE_DOWN = 1;
		public static final int GESTURE_HOLD = 2;
		public static final int GESTURE_DOWN_MOVE = 3;
		public static final int GESTURE_HOLD_MOVE = 4;
	}

	public interface SlideAnimationDragNDropListener {
		public void onPrepareDrag(int position);

		public void onDrop(int oldLocation, int newLocation);

		public void onSelect(View item, int position);

		public void onStopDrag(View item);
	}

	public SlideAnimationDragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Shift the floating image right and up from the row it copies.
		mOffsetX = Utils.dipToPixel(getContext(), 30.67f);
		mOffsetY = Utils.dipToPixel(getContext(), 13.33f);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == LONG_PRESS) {
				onPrepareDrag();

			} else if (msg.what == START_DRAG) {
				onStartDrag();
			}
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// In mode 2 every event goes straight to the list's own touch handling.
		if (mMode == 2) {
			return super.onTouchEvent(event);
		}

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mStartX = x;
			mStartY = y;
			mPrevX = x;
			mPrevY = y;

			// pointToPosition returns -1 when no row lies under the touch; the event is then
			// consumed with no gesture started.
			mStartPosition = pointToPosition(x, y);
			int index = mStartPosition - getFirstVisiblePosition();
			if (mStartPosition == -1) {
				return true;
			}

			View item = getChildAt(index);

			if (item == null) {
				return true;
			}

			ImageView move = (ImageView) item.findViewById(R.id.slide_animation_list_move);

			int[] location = { 0, 0 };
			getLocationOnScreen(location);

			getRootView().getBottom();

			Rect moveRect = new Rect();
			move.getGlobalVisibleRect(moveRect);

			mGestureMode = GestureMode.GESTURE_DOWN;

			// The touch is offset by the list's on-screen origin before testing it against the
			// handle's rectangle. A touch outside the handle gets normal list handling but leaves
			// mGestureMode at DOWN, so its release can still select.
			if (!moveRect.contains((int) event.getX() + location[0], (int) event.getY() + location[1])) {
				return super.onTouchEvent(event);
			}

			mHandler.removeMessages(LONG_PRESS);
			mHandler.removeMessages(START_DRAG);

			if (isSelectedSlide(mStartX)) {
				// Timed from the original down time, and only when the touch x lies in the slide
				// column.
				mHandler.sendEmptyMessageAtTime(LONG_PRESS, event.getDownTime() + ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_MOVE:

			int xDiff = Math.abs(mPrevX - x);
			int yDiff = Math.abs(mPrevY - y);

			// Measured from mPrevX and mPrevY, which outside a drag still hold the down point.
			// Smaller moves are consumed and leave the pending long press queued.
			if (xDiff < mTouchSlop && yDiff < mTouchSlop) {
				return true;
			}

			mHandler.removeMessages(LONG_PRESS);
			mHandler.removeMessages(START_DRAG);

			// HOLD means the long press fired but START_DRAG has not yet run. Moving starts the
			// drag now, and the queued START_DRAG was just removed.
			if (mGestureMode == GestureMode.GESTURE_HOLD) {
				onStartDrag();
				return true;

			} else if (mGestureMode == GestureMode.GESTURE_HOLD_MOVE) {
				onRunDrag(x, y);
				return true;

			} else {
				// Moving before the long press makes the gesture ordinary scrolling, so its
				// release neither selects nor drops.
				mGestureMode = GestureMode.GESTURE_DOWN_MOVE;
			}
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			return true;

		// Covers ACTION_UP and ACTION_CANCEL.
		default:
			mHandler.removeMessages(LONG_PRESS);
			mHandler.removeMessages(START_DRAG);

			if (mGestureMode == GestureMode.GESTURE_DOWN) {
				if (mSlideAnimationDragNDropListener != null && isSelectedSlide(mStartX)) {
					index = mStartPosition - getFirstVisiblePosition();
					item = getChildAt(index);
					mSlideAnimationDragNDropListener.onSelect(item, mStartPosition);
				}

			} else if (mGestureMode == GestureMode.GESTURE_HOLD_MOVE) {
				onStopDrag();
				if (mSlideAnimationDragNDropListener != null && mStartPosition != -1 && mEndPosition != -1) {
					mSlideAnimationDragNDropListener.onDrop(mStartPosition, mEndPosition);
				}
			}
			mGestureMode = GestureMode.GESTURE_NONE;
		}

		return super.onTouchEvent(event);
	}

	public void setListManagerMode(int mMode) {
		this.mMode = mMode;
	}

	public void setSlideAnimationDragNDropListener(SlideAnimationDragNDropListener slideAnimationDragNDropListener) {
		this.mSlideAnimationDragNDropListener = slideAnimationDragNDropListener;
	}

	/**
	 * Sends LONG_PRESS at once, so onPrepareDrag and then onStartDrag follow without a touch. A
	 * position of -1 is ignored.
	 */
	public void setMove(int position) {
		mStartPosition = position;
		if (mStartPosition == -1) {
			return;
		}

		mGestureMode = GestureMode.GESTURE_DOWN;
		mHandler.removeMessages(LONG_PRESS);
		mHandler.removeMessages(START_DRAG);
		mHandler.sendEmptyMessage(LONG_PRESS);
	}

	/**
	 * When no drag image exists, this only resets the gesture. The listener receives the original
	 * row view, which is null if that row has scrolled off screen.
	 */
	public void onStopDrag() {
		mGestureMode = GestureMode.GESTURE_NONE;

		if (mDragView != null) {
			int index = mStartPosition - getFirstVisiblePosition();
			View item = getChildAt(index);

			if (mSlideAnimationDragNDropListener != null) {
				mSlideAnimationDragNDropListener.onStopDrag(item);
			}

			mDragView.setVisibility(View.GONE);
			mDragView.setImageDrawable(null);
			WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(mDragView);
			mDragView = null;
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		mSlideLeft = -1;
		mSlideRight = -1;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Bounds come from the first child's slide view. With slide 20 to 200, x=150 gives true and
	 * x=210 gives false. With no children the bounds stay -1, so any x of 0 or more gives false.
	 */
	private boolean isSelectedSlide(int x) {
		if (mSlideLeft == -1 && mSlideRight == -1) {
			View view = getChildAt(0);
			if (view != null) {
				View slide = view.findViewById(R.id.slide_animation_list_item);
				mSlideLeft = slide.getLeft();
				mSlideRight = slide.getRight();
			}
		}

		if (mSlideLeft <= x && x <= mSlideRight) {
			return true;
		}

		return false;
	}

	/**
	 * top is the image's window y. Subtracting the list's screen y probes the rows under the
	 * image's top and bottom edges. If the top probe hits a visible row, the drop goes just after
	 * it; otherwise the bottom probe is used. Dragging row 2 over row 5 gives 6, then 5 after the
	 * decrement. Dragging row 5 over row 2 gives 3 unchanged.
	 */
	private void moveIndicator(int y, int top, int slide) {
		int[] location = new int[2];
		getLocationOnScreen(location);

		int startPosition = pointToPosition(0, top - location[1]);
		int endPosition = pointToPosition(0, top - location[1] + mDragView.getHeight());

		if (startPosition == -1 && endPosition == -1) {
			return;
		}

		int index = startPosition - getFirstVisiblePosition();
		View item = getChildAt(index);

		if (item == null) {
			mEndPosition = endPosition;

		} else {
			mEndPosition = startPosition + 1;
		}

		if (mStartPosition < mEndPosition) {
			mEndPosition--;
		}
	}

	/**
	 * With height 1000, y=500 sets the upper bound to 200 and the lower to 800. A drag starting at
	 * y=100 sets only the lower bound, so the upper bound stays 0 until the finger reaches y≥333.
	 */
	private void adjustScrollBounds(int y) {
		int height = getHeight();

		if (y >= height / 3) {
			mUpperBound = height / 5;
		}

		if (y <= height * 2 / 3) {
			mLowerBound = height * 4 / 5;
		}
	}

	/**
	 * Runs on LONG_PRESS. It clears any leftover image, notifies the listener and queues
	 * START_DRAG, so the image is built in a later message.
	 */
	private void onPrepareDrag() {
		if (mStartPosition == -1) {
			return;
		}

		onStopDrag();

		if (mSlideAnimationDragNDropListener != null) {
			mSlideAnimationDragNDropListener.onPrepareDrag(mStartPosition);
		}
		mGestureMode = GestureMode.GESTURE_HOLD;
		mHandler.sendEmptyMessage(START_DRAG);
	}

	private void onRunDrag(int x, int y) {
		if (mDragView == null) {
			return;
		}

		LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) getLayoutParams();

		int first = getFirstVisiblePosition();
		int last = getLastVisiblePosition();
		getWidth();
		int height = getHeight();

		boolean canScroll = true;
		// At an end of the list, moving further toward it disables scrolling once the edge child
		// sits at the list edge minus its margin.
		if (first == 0 && mPrevY > y) {
			View item = getChildAt(0);

			if (item.getTop() == getTop() - listParams.topMargin) {
				canScroll = false;
			}

		} else if (last == getCount() - 1 && mPrevY < y) {
			View item = getChildAt(last - first);

			if (item.getBottom() == getBottom() - listParams.bottomMargin) {
				canScroll = false;
			}
		}

		int speed = 0;
		int top = Math.max(y, 0);

		if (canScroll) {
			adjustScrollBounds(top);
			if (top >= mLowerBound && top > mPrevY) {
				// With height 1000 and lower bound 800, the split is 900: top=950 gives 8 and
				// top=850 gives 32. Upward, a bound of 200 gives -32 below 100 and -8 otherwise.
				speed = top > (mLowerBound + height) / 2 ? SLOWSPEED : FASTSPEED;
			} else if (top <= mUpperBound && top < mPrevY) {
				speed = top < mUpperBound / 2 ? -FASTSPEED : -SLOWSPEED;
			}

			if (speed != 0) {
				// Scrolls by re-anchoring the row at mid-height with its top moved up by speed. If
				// that point hits a divider, it probes one divider lower.
				int position = pointToPosition(0, height/2);

				if (position == -1) {
					position = pointToPosition(0, height/2 + getDividerHeight());
				}

				View item = getChildAt(position - first);

				if (item != null) {
					setSelectionFromTop(position, item.getTop() - speed);
				}
			}
		}

		// mPrevY here is the reference for the next call's direction checks.
		mPrevY = top;

		getLocationOnScreen(new int[2]);
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams layout = (WindowManager.LayoutParams) mDragView.getLayoutParams();
		// The image follows the finger's offset from the down point, added to the row's start
		// position and the fixed offsets.
		layout.x = mLocation[0] + (x - mStartX) + mOffsetX;
		layout.y = mLocation[1] + (top - mStartY) - mOffsetY;
		windowManager.updateViewLayout(mDragView, layout);

		moveIndicator(top, layout.y, speed);
	}

	/**
	 * Both the queued START_DRAG and an early ACTION_MOVE can reach here. The HOLD check with the
	 * switch to HOLD_MOVE lets only the first build the image.
	 */
	private void onStartDrag() {

		if (mStartPosition == -1 || mGestureMode != GestureMode.GESTURE_HOLD) {
			return;
		}

		View item = getChildAt(mStartPosition - getFirstVisiblePosition());
		if (item == null) {
			return;
		}
		mGestureMode = GestureMode.GESTURE_HOLD_MOVE;

		item = item.findViewById(R.id.slide_animation_list_item);
		item.getLocationOnScreen(mLocation);
		item.setDrawingCacheEnabled(true);
		item.setPressed(true);

		Context context = getContext();

		mDragView = new ImageView(context);
		Bitmap object = item.getDrawingCache(true);
		Bitmap bitmap = Bitmap.createBitmap(object);
		mDragView.setImageBitmap(bitmap);
		mDragView.setImageAlpha(127);
		mDragView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.x = mLocation[0] + mOffsetX;
		layoutParams.y = mLocation[1] - mOffsetY;

		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not focusable or touchable, so touch events keep reaching the list while the image
		// floats above it.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		layoutParams.format = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.windowAnimations = 0;

		windowManager.addView(mDragView, layoutParams);
		// Called with the down point so the image starts at the row and a first drop position is
		// computed.
		onRunDrag(mStartX, mStartY);
	}
}
