/*
 * Lets the user reorder rule rows with a long-press drag. A press on a row's move handle schedules
 * a long-press message, and when it fires a translucent copy of the row is added through the
 * WindowManager. Each later move slides that copy, scrolls the list near its edges and resizes
 * rows to open a gap at the landing position. On release, onStopDrag restores the rows and removes
 * the copy, and only then does onDrop receive the start and end positions.
 */
package com.privenex.document.sheet.SheetCFRuleList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privenex.branovex6.R;

public class SheetRuleManageDragNDropListView extends ListView
{
	/**
	 * Pixels the list shifts per handled move event while autoscrolling; onRunDrag picks one of
	 * the two by where the finger sits inside the edge zone.
	 */
	private static int FASTSPEED = 32;
	private static int SLOWSPEED = 8;

	/**
	 * Takes GestureMode values: DOWN after a press, HOLD once the long press fires, and HOLD_MOVE
	 * while the drag image is shown. DOWN_MOVE marks a move past slop before any hold.
	 */
	private int 						mGestureMode 			= 0;
	private int 						mStartPosition 			= 0;
	private int 						mEndPosition 			= 0;
	private int 						mUpperBound 			= 0;
	private int 						mLowerBound 			= 0;

	private SheetRuleDragNDropListener 	mSlideAnimationDragNDropListener;
	private ImageView 					mDragView;
	private int 						mPrevX 					= 0;
	private int 						mPrevY 					= 0;
	private int 						mOffsetX 				= 0;
	private int 						mOffsetY 				= 0;
	private int 						mStartX 				= 0;
	private int 						mStartY 				= 0;
	private int 						mTouchSlop 				= 0;

	/**
	 * The left and right edges of ll_rule_item in the first row, cached by isSelectedSlide; -1
	 * means not yet measured.
	 */
	private int 						mSlideLeft 				= -1;
	private int 						mSlideRight 			= -1;

	private int[] 						mLocation 				= new int[2];

	private static int 					LONG_PRESS 				= 1;
	private static int 					START_DRAG 				= 2;

	/**
	 * Value 2 turns off every drag gesture in dispatchTouchEvent.
	 */
	private int 						mMode 					= 1;

	private int 						mItemHeightNormal		= -1;
	private int 						mItemHeightExpanded		= -1;

	public interface SheetRuleDragNDropListener
	{
		public void onDrop(int startPosition, int endPosition);
		public void onSelect(View v, int position);
		public void onPrepareDrag(int position);
		public void onStopDrag(View view);
	}

	public class GestureMode
	{
		public static final int GESTURE_NONE = 0;
		public static final int GESTURE_DOWN = 1;
		public static final int GESTURE_HOLD = 2;
		public static final int GESTURE_DOWN_MOVE = 3;
		public static final int GESTURE_HOLD_MOVE = 4;
	}

	private Handler mHandler = new Handler()
	{
		@Override
        public void handleMessage(Message msg)
		{
	    	if(msg.what == LONG_PRESS)
			{
	    		onPrepareDrag();
			}
			else if(msg.what == START_DRAG)
			{
				onStartDrag();
			}
	    }
	};

	public void setListManagerMode(int nMode)
	{
		mMode = nMode;
	}

	public void setSheetRuleDragNDropListener(SheetRuleDragNDropListener dragNDropListener)
	{
		mSlideAnimationDragNDropListener = dragNDropListener;
	}

	public SheetRuleManageDragNDropListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	// getScaledTouchSlop() 사용자가 누른 이벤트를 클릭과 드래그로 구분짓기 위한 반경
	// getScaledTouchSlop() 반경에서 누른다면 클릭
    //	               반경 바깥으로 움직인다면 이동으로 판단.
	private void adjustScrollBounds(int y)
	{
		// With a height of 900 and y at 400, the upper zone becomes 0–180 and the lower zone
		// 720–900. Each bound is refreshed only while the finger is outside that zone's third, so
		// y at 100 leaves mUpperBound unchanged.
		int height = getHeight();

		if(y >= height / 3)
		{
			mUpperBound = height / 5;
		}
		if(y <= height * 2 / 3)
		{
			mLowerBound = height * 4 / 5;
		}
	}

	private void doExpansion(int childPosition, int nDirection)
	{
		// The target is clamped to 0..getChildCount()-1 before it becomes a child index. While the
		// dragged row is still the target, it keeps its height but is hidden; otherwise it
		// collapses to 0. The target row grows to mItemHeightExpanded, and every other row goes
		// back to normal height.
		int maxCnt = getChildCount() - 1;
		if(childPosition > maxCnt)
		{
			childPosition = maxCnt;
		}
		else if(childPosition < 0)
		{
			childPosition = 0;
		}

		int child 		   = childPosition - getFirstVisiblePosition();

		View view = getChildAt(mStartPosition - getFirstVisiblePosition());

		for(int i=0; i<=maxCnt; i++)
		{
			View curView = getChildAt(i);
			if(curView == null)
			{
				break;
			}

			int visibility = View.VISIBLE;
			int height = mItemHeightNormal;

			if(curView.equals(view))
			{
				if(childPosition == mStartPosition)
				{
					height = mItemHeightNormal;
					visibility = View.INVISIBLE;
				}
				else
				{
					height = 0;
				}
			}
			else if(i == child && childPosition <= getCount() - 1)
			{
				height = mItemHeightExpanded;
			}

			ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) curView.findViewById(R.id.ll_rule_item).getLayoutParams();
			params.height = height;
			// Direction -1 (image moving up) pins the content to the bottom so the gap opens above
			// it; 1 pins it to the top; 0 keeps the last gravity.
			if(nDirection < 0)
			{
				LinearLayout ll_rule_item = (LinearLayout)curView.findViewById(R.id.ll_rule_item);
				ll_rule_item.setGravity(Gravity.BOTTOM);
			}
			else if(nDirection > 0)
			{
				LinearLayout ll_rule_item = (LinearLayout)curView.findViewById(R.id.ll_rule_item);
				ll_rule_item.setGravity(Gravity.TOP);
			}

			curView.findViewById(R.id.ll_rule_item).setLayoutParams(params);
			curView.setVisibility(visibility);
		}
	}

	private boolean isSelectedSlide(int x)
	{
		// The bounds are measured lazily because child bounds exist only after layout; with no
		// rows attached, the cache stays at -1.
		if(mSlideLeft == -1 && mSlideRight == -1)
		{
			View firstChild = getChildAt(0);
			if(firstChild != null)
			{
				View slide = firstChild.findViewById(R.id.ll_rule_item);
				mSlideLeft = slide.getLeft();
				mSlideRight = slide.getRight();
			}
		}
		if(mSlideLeft <= x && x <= mSlideRight)
			return true;

		return false;
	}

	private void moveIndicator(int x, int y, int prevY)
	{
		int[] coord = new int[2];

		// Here y is the image's new screen top and prevY its old one. Direction becomes 1 when the
		// image moved down, -1 when it moved up, and keeps its last value when it did not move.
		int nPrevDirection = m_nDirection;
		m_nPrevDirection = m_nDirection;

		m_nDirection   = 0;
		if((prevY - y) < 0)
		{
			m_nDirection   = 1;
		}
		else if((prevY - y) > 0)
		{
			m_nDirection   = -1;
		}
		else if((prevY - y) == 0)
		{
			m_nDirection   = nPrevDirection;
		}

		getLocationOnScreen(coord);
		pointToPosition(0, y - coord[1]);

		// child samples the image's leading edge (its top when moving up, its bottom otherwise)
		// and child2 the trailing edge; -1 means that point is over no row.
		int child = -1;
		int child2 = -1;
		if(isBottomDirection())
		{
			child = pointToPosition(0, y - coord[1]);
		}
		else
		{
			child = pointToPosition(0, y - coord[1] + mDragView.getHeight());
		}
		if(isBottomDirection())
		{
			child2 = pointToPosition(0, y - coord[1] + mDragView.getHeight());
		}
		else
		{
			child2 = pointToPosition(0, y - coord[1]);
		}

		if(child == -1 && child2 == -1)
		{
			return;
		}

		if(getChildAt(child - getFirstVisiblePosition()) == null)
		{
			mEndPosition = child2;
		}
		else
		{
			mEndPosition = child;
		}

		// With start 2 and the image moving up with its top over row 5, end becomes 4. With start
		// 5 and the image moving down over row 2, end becomes 3.
		if(mStartPosition < mEndPosition)
		{
			if(isBottomDirection())
			{
				--mEndPosition;
			}
		}
		else if(mStartPosition > mEndPosition)
		{
			if(!isBottomDirection())
			{
				++mEndPosition;
			}
		}

		if(child == -1)
		{
			doExpansion(child2, m_nDirection);
		}
		else
		{
			doExpansion(child, m_nDirection);
		}
	}

	public int m_nDirection = 0;
	public int m_nPrevDirection = 0;

	private void onPrepareDrag( )
	{
		// Runs when LONG_PRESS fires. Any earlier drag image is removed first, then the listener
		// learns the row, and START_DRAG is queued.
		if(mStartPosition != -1)
		{
			onStopDrag();

			if(mSlideAnimationDragNDropListener != null)
			{
				mSlideAnimationDragNDropListener.onPrepareDrag(mStartPosition);
			}

			mGestureMode = GestureMode.GESTURE_HOLD;
			mHandler.sendEmptyMessage(START_DRAG);
		}
	}
	// 드래그를 위한 준비
	private void onRunDrag( int x, int y)
	{
		if(mDragView == null)
		{
			return;
		}

		LinearLayout.LayoutParams params;
		// The cast requires the list's parent to be a LinearLayout; its margins feed the edge
		// check below.
		params = (LinearLayout.LayoutParams) getLayoutParams();

		int first   = getFirstVisiblePosition();
		int last    = getLastVisiblePosition();
		int top 	= getHeight();

		// This is true when the list is already at its top with the finger moving up, or at its
		// bottom with the finger moving down, and in those cases autoscroll is skipped.
		boolean allItemsVisible = (first == 0 && mPrevY > y) ? (getChildAt(0).getTop() == getTop() - params.topMargin) : (last == getCount() - 1 && mPrevY < y && getChildAt(last - first).getBottom() == getBottom()-params.bottomMargin);

		y = Math.max(y, 0);
		if(!allItemsVisible)
		{
			int scroll = 0;
			adjustScrollBounds(y);

			if(y >= mLowerBound && y > mPrevY)
			{
				// With a height of 900 and a lower bound of 720, the midpoint is 810, so y at 750
				// scrolls by 32 and y at 850 by 8. In the upper zone, y below half the bound gives
				// -32, otherwise -8.
				scroll = (y > (mLowerBound + top) / 2) ? SLOWSPEED : FASTSPEED;
			}
			else if(y <= mUpperBound && y < mPrevY)
			{
				scroll = -((y < mUpperBound / 2) ? FASTSPEED : SLOWSPEED);
			}

			if(scroll != 0)
			{
				int childPos = pointToPosition(0, top / 2);
				if(childPos == -1)
				{
					childPos = pointToPosition(0, top / 2 + getDividerHeight());
				}

				View child = getChildAt(childPos - first);
				if(child != null)
				{
					setSelectionFromTop(childPos, child.getTop() - scroll);
				}
			}
		}

		mPrevY = y;
		int[] coord = new int[2];
		int draggedImageY = 0;
		getLocationOnScreen(coord);

		WindowManager mWm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) mDragView.getLayoutParams();
		lp.x =10;
		// The old top is kept so moveIndicator can find the direction. The new top is the row's
		// starting screen top plus the finger's travel since the down event.
		draggedImageY = lp.y;
		lp.y = mLocation[1] + (y - mStartY);

		mWm.updateViewLayout(mDragView, lp);

		moveIndicator(y, lp.y, draggedImageY);
	}
	// 드래그를 실제로 수행하는 단계

	@SuppressLint("NewApi")
	private void onStartDrag()
	{
		// If the start row has scrolled out of view, this returns with the mode still HOLD, so the
		// next move tries again.
		if(mStartPosition != -1 && mGestureMode == GestureMode.GESTURE_HOLD)
		{
			View child = getChildAt(mStartPosition - getFirstVisiblePosition());
			if(child == null)
			{
				return;
			}

			mGestureMode = GestureMode.GESTURE_HOLD_MOVE;
			child.getLocationOnScreen(mLocation);
			child.setBackgroundResource(R.drawable.cm_bg01_pressed_selector);
			child.setPressed(true);
			child.setDrawingCacheEnabled(true);

			if(mItemHeightNormal == -1)
			{
				mItemHeightNormal = child.getHeight();
			}

			if(mItemHeightExpanded == -1)
			{
				 mItemHeightExpanded = (2 * mItemHeightNormal);
			}

			Context context = getContext();
			mDragView = new ImageView(context);
			// The bitmap is copied because turning the drawing cache off discards the cached one.
			Bitmap bitmap = Bitmap.createBitmap(child.getDrawingCache(true));

			mDragView.setImageBitmap(bitmap);
			mDragView.setAlpha( 0.49803922f );
			mDragView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

			child.setDrawingCacheEnabled(false);
			child.setBackground(null);
			child.setPressed(false);

			WindowManager mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			// 드래그 이미지를 띄울 윈도우의 위치, 크기, 속성을 지정한다.
			lp.gravity = Gravity.TOP | Gravity.LEFT;
			lp.x = 0;
			lp.y = mLocation[1] - mOffsetY;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			// Not focusable and not touchable, so touches still reach this list beneath the image.
			lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			lp.format = PixelFormat.TRANSPARENT;
			lp.windowAnimations = 0;

			mWm.addView(mDragView, lp);
			// 상위 뷰로 imageview lp를 넘겨주면서 실질적인 view layout변화가 이루어지게된다.
			onRunDrag(mStartX, mStartY);
		}
	}

	/**
	 * Undoes doExpansion on every attached row. If a child slot is empty, the list lays itself out
	 * again and the slot is read once more; when deletion is true, the adapter is first reset and
	 * the scroll offset restored.
	 */
	private void unExpandViews(boolean deletion)
	{
		int count = getChildCount();
		for(int i=0; i<count; i++)
		{
			View view = getChildAt(i);
			if(view == null)
			{
				if(deletion)
				{
					int position = getFirstVisiblePosition();
					int y = getChildAt(0).getTop();
					setAdapter(getAdapter());
					setSelectionFromTop(position, y);
				}
				layoutChildren();
				view = getChildAt(i);

				if(view == null)
				{
					return;
				}
			}

			ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) view.findViewById(R.id.ll_rule_item).getLayoutParams();
			params.height = mItemHeightNormal;
			view.findViewById(R.id.ll_rule_item).setLayoutParams(params);
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * This is true when moveIndicator last saw the image move up the screen.
	 */
	public boolean isBottomDirection(){
		return m_nDirection == -1;
	}

	public boolean isSameDirection(){
		return m_nDirection == m_nPrevDirection;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		int index = 0;
		int x = (int)event.getX();
		int y = (int)event.getY();

		if(mMode == 2) // 모드 2에서는 드래그 처리 없음.
		{
			return super.onTouchEvent(event);
		}

		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			{
				mStartX 		= x;
				mStartY 		= y;
				mPrevX 			= mStartX;
				mPrevY 			= mStartY;
				mStartPosition 	= pointToPosition(x, y);

				if(mStartPosition == -1)
				{
					return true;
				}

				if ( mMode != 2 )
				{
					View view = getChildAt(mStartPosition - getFirstVisiblePosition());
					if(view != null)
					{
						View layout = view.findViewById(R.id.v_rule_item_move);
						int[] screenPoint = {0, 0};

						getLocationOnScreen(screenPoint);

						// 이동 핸들 영역 안을 눌렀는지 확인
						Rect rectLayout = new Rect();
						layout.getGlobalVisibleRect(rectLayout);

						mGestureMode = GestureMode.GESTURE_DOWN;
						// Only a press inside the move handle goes on to schedule LONG_PRESS;
						// other presses stay in GESTURE_DOWN and may still select the row on
						// release.
						if (!rectLayout.contains((int)event.getX()+screenPoint[0], (int)event.getY()+screenPoint[1]))
						{
							break;
						}
					}

					mHandler.removeMessages(LONG_PRESS);
					mHandler.removeMessages(START_DRAG);

					if((isSelectedSlide(mStartX)))
					{
						// Due one long-press timeout after the down time, on the same uptime clock
						// the Handler uses; a move past slop or a release removes it.
						mHandler.sendEmptyMessageAtTime(LONG_PRESS, event.getDownTime() + ViewConfiguration.getLongPressTimeout());
					}
					break;
				}
				break;
			}
		case MotionEvent.ACTION_MOVE:
			{
				int deltaX = Math.abs(mPrevX - x);
				int deltaY = Math.abs(mPrevY - y);

				// Moves within slop are consumed, so jitter neither scrolls the list nor cancels
				// the long press.
				if(deltaX < mTouchSlop && deltaY < mTouchSlop)
				{
					return true;
				}
				mHandler.removeMessages(LONG_PRESS);
				mHandler.removeMessages(START_DRAG);

				if(mGestureMode == GestureMode.GESTURE_HOLD)
				{
					onStartDrag();
					return true;
				}
				if(mGestureMode == GestureMode.GESTURE_HOLD_MOVE)
				{
					onRunDrag(x, y);
					return true;
				}
				// A move before the hold cancels the drag, and the release that follows selects
				// nothing.
				mGestureMode = GestureMode.GESTURE_DOWN_MOVE;
				break;
			}
		// Up, cancel and any other action end the gesture: a tap reports onSelect, and an active
		// drag is torn down and reported through onDrop.
		default:
			mHandler.removeMessages(LONG_PRESS);
			mHandler.removeMessages(START_DRAG);
			if(mGestureMode == GestureMode.GESTURE_DOWN)
			{
				if(mSlideAnimationDragNDropListener != null)
				{
					if(isSelectedSlide(mStartX))
					{
						index = mStartPosition - getFirstVisiblePosition(); // 스크롤된 상태에서 리스트내의 position 값을얻는다.
						mSlideAnimationDragNDropListener.onSelect(getChildAt(index), mStartPosition);
					}
				}
			}
			else if(mGestureMode == GestureMode.GESTURE_HOLD_MOVE)
			{
				onStopDrag();

				if(mSlideAnimationDragNDropListener != null && mStartPosition != -1 && mEndPosition != -1)
				{
					mSlideAnimationDragNDropListener.onDrop(mStartPosition, mEndPosition);
				}
			}
			mGestureMode = GestureMode.GESTURE_NONE;
			break;
		}

		return super.onTouchEvent(event);
	}

	public void onStopDrag()
	{
		mGestureMode = GestureMode.GESTURE_NONE;

		if(mDragView != null)
		{
			int index = mStartPosition - getFirstVisiblePosition();

			if(mSlideAnimationDragNDropListener != null)
			{
				mSlideAnimationDragNDropListener.onStopDrag(getChildAt(index));
			}

			unExpandViews(false);
			mDragView.setVisibility(GONE);
			mDragView.setImageDrawable(null);

			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(mDragView);
			mDragView = null;
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// The handle bounds can change with the width, so they are measured again on the next hit
		// test.
		mSlideLeft = -1;
		mSlideRight = -1;

		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setMove(int start)
	{
		// Starts a drag from code. LONG_PRESS is posted with no delay and leads through
		// onPrepareDrag and START_DRAG to onStartDrag, with the image placed from the last down
		// point; -1 only clears the start position.
		int position = start;
		mStartPosition = position;
		if(position == -1)
		{
			return;
		}
		mGestureMode = GestureMode.GESTURE_DOWN;
		mHandler.removeMessages(LONG_PRESS);
		mHandler.removeMessages(START_DRAG);
		mHandler.sendEmptyMessage(LONG_PRESS);
	}
}
