/*
 * A ListView for bookmark rows that tells touch gestures apart and reports them to a listener. A
 * short tap can expand a row, select it or toggle its check. A long press on a row's move icon
 * starts a drag: a translucent copy of the row floats in its own window and follows the finger,
 * the list scrolls near its edges, and an indicator view marks the insert point. mGestureMode
 * carries the gesture state across dispatchTouchEvent, the Handler timer messages and the drag
 * helpers. On release, onDrop receives the start and end positions and whether the row goes in as
 * a child.
 */
package com.privenex.document.pdf;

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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class PdfBookmarkDragNDropListView extends ListView
{
	/**
	 * Floating copy of the dragged row, added to the WindowManager in onStartDrag and removed in
	 * onStopDrag; it is null whenever no drag image is shown.
	 */
	private ImageView mDragView = null;
	/**
	 * Supplied through setIndicatorView. onStopDrag and the drop branch use it without a null
	 * check, so it has to be set before any drag runs.
	 */
	private View mIndicatorView = null;
	private PdfBookmarkDragNDropListener mPdfBookmarkDragNDropListener = null;
	
	/**
	 * NONE becomes DOWN on touch down. The long-press message turns DOWN into HOLD, and HOLD
	 * becomes HOLD_MOVE once the drag image exists. Movement past the slop without a hold gives
	 * DOWN_MOVE, and release resets to NONE.
	 */
	private int mGestureMode = GestureMode.GESTURE_NONE;
	private int mStartPosition = 0;
	/**
	 * During a drag moveIndicator keeps this at the insert position, and the drop branch may lower
	 * it by one.
	 */
	private int mEndPosition = 0;
	/**
	 * Scroll trigger lines in list coordinates, written by adjustScrollBounds.
	 */
	private int mUpperBound = 0;
	private int mLowerBound = 0;
	/**
	 * mPrevX is only written on touch down, but onRunDrag keeps mPrevY updated, so the slop test
	 * compares X with the down point and Y with the last drag point.
	 */
	private int mPrevX = 0;
	private int mPrevY = 0;
	/**
	 * Pixel offsets that shift the floating image right of and above the row's on-screen position.
	 */
	private int mOffsetX = 0;
	private int mOffsetY = 0;
	private int mStartX = 0;
	private int mStartY = 0;
	private int mTouchSlop = 0;
	private int mItemLeft = -1;  // left bound of toc_item_layout
	private int mItemRight = -1; // right bound of toc_item_layout
	/**
	 * Screen position of the dragged row's layout at drag start, the base for every placement of
	 * the floating image.
	 */
	private int[] mLocation = new int[2];
	/**
	 * Mode 2 turns off dragging, because both icon presses and moves go to the plain list. In that
	 * mode a tap outside the text toggles the row's check. Set through setListManagerMode.
	 */
	private int mMode = 1;
	private boolean mIntoChild = false;
	
	/**
	 * Handler message codes: LONG_PRESS fires the drag preparation and START_DRAG creates the drag
	 * image.
	 */
	private static int LONG_PRESS = 1;
	private static int START_DRAG = 2;
	
	/**
	 * Callbacks for the gestures this list recognises; positions are adapter positions.
	 */
	public interface PdfBookmarkDragNDropListener
	{
		void onPrepareDrag(int position);
		void onStopDrag(View v);
		void onDrop(int startPosition, int endPosition, boolean into);
		void onCheck(View v, int position);
		void onSelect(View v, int position);
		void onExpand(View v, int position);
	}
	
	public PdfBookmarkDragNDropListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Movement below the system touch slop does not count as a move.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mOffsetX = Utils.dipToPixel(getContext(), 30.67f);
		mOffsetY = Utils.dipToPixel(getContext(), 13.33f);
	}
	
	/**
	 * Timer messages arrive on the thread's looper, so onPrepareDrag and onStartDrag run between
	 * touch events.
	 */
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
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		// Extra fingers are swallowed so a drag only follows the first pointer.
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			return true;
		case MotionEvent.ACTION_DOWN:
		{
			mStartX = x;
			mStartY = y;
			mPrevX = x;
			mPrevY = y;
			
			// Get Item Position
			mStartPosition =  pointToPosition(x, y);
			
			// Get Middle Item View
			int position = mStartPosition - getFirstVisiblePosition();
			
			// When selected line is the outside of screen or null View
			if(mStartPosition == -1) return true;
			View sub = getChildAt(position);
			if(sub == null) return true;
			
			// Get Drag Icon View
			ImageView iconView = (ImageView)sub.findViewById(R.id.toc_item_list_move);
			
			// The list's screen offset turns the view-relative touch point into coordinates for
			// testing against the icon's global visible rectangle.
			int[] location = new int[] { 0, 0 };
			getLocationOnScreen(location);
			
			getRootView().getBottom();
			
			// When touched range is not in Drag Icon View
			Rect sRect = new Rect();
			iconView.getGlobalVisibleRect(sRect);
			// DOWN is set before the icon test, so a press anywhere on a row can still end as a
			// tap.
			mGestureMode = GestureMode.GESTURE_DOWN ;
			if(!sRect.contains((int)event.getX() + location[0], (int)event.getY() + location[1] )) {
				// Touches outside the move icon fall through to normal list handling and start no
				// timer.
				break;
			}
			
			if(mMode == 2) return super.onTouchEvent(event);
			
			// Start Timer for long press
			mHandler.removeMessages(LONG_PRESS);
			mHandler.removeMessages(START_DRAG);
			// The timer is only armed when the touch x lies inside the cached row layout bounds.
			// It is timed from the down time, so it fires together with the system long press.
			if(isSelectedItem(mStartX))
			{
				mHandler.sendEmptyMessageAtTime(LONG_PRESS, event.getDownTime() + ViewConfiguration.getLongPressTimeout());
			}
			break;
		}
		default:
		{
			// ACTION_UP, ACTION_CANCEL and any other action
			mHandler.removeMessages(LONG_PRESS);
			mHandler.removeMessages(START_DRAG);
			
			// DOWN still holding at release means no slop-sized move and no hold happened, so it
			// counts as a tap. The tap only counts if it ends on the row where it began.
			if(mGestureMode == GestureMode.GESTURE_DOWN)
			{
				if(mPdfBookmarkDragNDropListener != null)
				{
					mStartX = x;
					mStartY = y;
					mEndPosition = pointToPosition(x, y);
					int locationY = mEndPosition - getFirstVisiblePosition();
					if(mEndPosition == -1 || mStartPosition != mEndPosition)
					{
						mGestureMode = GestureMode.GESTURE_NONE;
						break;
					}
					
					// get child view and current location
					View sub = getChildAt(locationY);
					int[] location = new int[] { 0, 0 };
					getLocationOnScreen(location);
					
					// find expand icon view
					ImageView iconView = (ImageView)sub.findViewById(R.id.toc_item_icon);
					
					Rect sRect = new Rect();
					iconView.getGlobalVisibleRect(sRect);
					
					// if the expand icon is touched
					if(sRect.contains((int)event.getX() + location[0], (int)event.getY() + location[1]))
					{
						mPdfBookmarkDragNDropListener.onExpand(getChildAt(locationY), mEndPosition);
					}
					else
					{
						if(mMode == 2)
						{
							TextView textView = (TextView)sub.findViewById(R.id.toc_item_text);
							textView.getGlobalVisibleRect(sRect);
							if(sRect.contains((int)event.getX() + location[0], (int)event.getY() + location[1]))
							{
								mPdfBookmarkDragNDropListener.onSelect(getChildAt(locationY), mEndPosition);
							}
							else
							{
								mPdfBookmarkDragNDropListener.onCheck(getChildAt(locationY), mEndPosition);
							}
						}
						else
						{
							mPdfBookmarkDragNDropListener.onSelect(getChildAt(locationY), mEndPosition);
						}
					}
					
					mGestureMode = GestureMode.GESTURE_NONE;
				}
				else
				{
					mGestureMode = GestureMode.GESTURE_NONE;
				}
			}
			// Drop branch. onStopDrag resets the state, but this block has already been entered,
			// and the mEndPosition left by moveIndicator is refined here.
			if(mGestureMode == GestureMode.GESTURE_HOLD_MOVE)
			{
				onStopDrag();
				
				// Get Middle Item View
				int position = mEndPosition - getFirstVisiblePosition();
				int[] location = new int[] { 0, 0 };
				getLocationOnScreen(location);
				
				// Get Text View
				View sub = getChildAt(position);
				TextView textView = (TextView) sub.findViewById(R.id.toc_item_text);
				
				// Check Upper and Lower depth
				Rect sRect = new Rect();
				textView.getGlobalVisibleRect(sRect);
				mIntoChild = false;
				// Screen Y of the finger plus half the indicator height, tested against the target
				// row's text.
				int midIndicatorY = (int)event.getY() + location[1] + mIndicatorView.getHeight()/2;
				
				// For example, with text spanning 300 to 340, a value of 320 drops into the row as
				// a child and 350 keeps the end position. A value of 290 lowers the end position
				// by one.
				if(sRect.contains(sRect.left, midIndicatorY))
				{
					mIntoChild = true;
				}
				else if(sRect.top <= midIndicatorY)
				{
					//Do Nothing
				}
				else
				{
					mEndPosition--;
				}
				// The decrement above can bring mEndPosition to -1, so it is checked before
				// reporting.
				if(mPdfBookmarkDragNDropListener != null && mStartPosition != -1 && mEndPosition != -1)
				{
					mPdfBookmarkDragNDropListener.onDrop(mStartPosition, mEndPosition, mIntoChild);
				}
			}
			
			mGestureMode = GestureMode.GESTURE_NONE;

			break;
		}
		case MotionEvent.ACTION_MOVE:
		{
			if(mMode == 2) return super.onTouchEvent(event);	
			
			// Check For Touch Move
			int deltaX = Math.abs(mPrevX - x);
			int deltaY = Math.abs(mPrevY - y);
			// Small jitter is consumed without scrolling the list or cancelling the long-press
			// timer.
			if(deltaX < mTouchSlop && deltaY < mTouchSlop)
			{
				return true;
			}
			
			// Real movement cancels a pending long press, so a scroll never turns into a drag
			// later.
			mHandler.removeMessages(LONG_PRESS);
			mHandler.removeMessages(START_DRAG);
			
			// Start Drag If Timeout
			if(mGestureMode == GestureMode.GESTURE_HOLD)
			{
				onStartDrag();
				return true;
			}
			
			// Drag Move
			if(mGestureMode == GestureMode.GESTURE_HOLD_MOVE)
			{
				onRunDrag(x, y);
				return true;
			}
			
			// ListView Move
			mGestureMode = GestureMode.GESTURE_DOWN_MOVE ;
			
			break;
		}
		}
		
		return super.onTouchEvent(event);
	}
	
	/**
	 * Starts a drag for a given row from code and sends LONG_PRESS at once, with no delay. The x
	 * bounds test uses mStartX from the last touch down.
	 */
	public void setMove(int ListItemPosition)
	{
		mStartPosition = ListItemPosition;
		if(ListItemPosition == -1)
		{
			return; 
		}
		mGestureMode = GestureMode.GESTURE_DOWN;
		mHandler.removeMessages(LONG_PRESS);
		mHandler.removeMessages(START_DRAG);
		if(isSelectedItem(mStartX))
		{
			mHandler.sendEmptyMessage(LONG_PRESS);
		}
	}

	/**
	 * Prepare For DragNDrop
	 */
	private void onPrepareDrag()
	{
		// if not selected position available
		if(mStartPosition == -1)
		{
			return;
		}
		
		// stop previous drag image & timer
		onStopDrag();
		
		//Notify Drag Event
		if(mPdfBookmarkDragNDropListener != null)
		{
			mPdfBookmarkDragNDropListener.onPrepareDrag(mStartPosition);
		}
		
		// initialize drag mode; start timer
		mGestureMode = GestureMode.GESTURE_HOLD;
		mHandler.sendEmptyMessage(START_DRAG);
	}
	
	/**
	 * Start DragNDrop
	 */
	private void onStartDrag()
	{
		// if selected position is not available
		if(mStartPosition == -1)
		{
			return;
		}

		// if current mode is not hold mode
		if(mGestureMode != GestureMode.GESTURE_HOLD) return;
		
		// get selected item child view
		View sub = getChildAt(mStartPosition - getFirstVisiblePosition());
		if(sub == null) return;
		mGestureMode = GestureMode.GESTURE_HOLD_MOVE;
		
		View sub2 = (View)sub.findViewById(R.id.toc_item_layout);
		
		sub2.getLocationOnScreen(mLocation);
		
		// save the view image on drawing cache
		sub2.setDrawingCacheEnabled(true);
		sub2.setPressed(true);
		
		// Create New Drag Image View
		Context context = getContext();
		mDragView = new ImageView(context);
		Bitmap bitmap = Bitmap.createBitmap(sub2.getDrawingCache(true));
		mDragView.setImageBitmap(bitmap);
		mDragView.setImageAlpha(127);
		// Measured with both specs unspecified, so the image keeps its natural bitmap size.
		mDragView.measure(0, 0);
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		
		// Initialize Params
		WindowManager.LayoutParams Params = new WindowManager.LayoutParams();
        Params.gravity = Gravity.TOP|Gravity.LEFT;
        Params.x = mLocation[0] + mOffsetX;
        Params.y = mLocation[1] - mOffsetY ;
        Params.height = LayoutParams.WRAP_CONTENT;
        Params.width = LayoutParams.WRAP_CONTENT;
        // The window ignores touches and never takes focus, so the finger's events keep reaching
        // this list.
        Params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        		| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        		| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        		| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        		| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        Params.format = PixelFormat.TRANSPARENT;
        Params.windowAnimations = 0;

		wm.addView(mDragView, Params);
		// The image is placed at once at the press point, which also places the indicator.
		onRunDrag(mStartX, mStartY);
	}
	
	/**
	 * During DragNDrop
	 * @param x - (int) Touched Point X
	 * @param y - (int) Touched Point Y
	 */
	private void onRunDrag(int x, int y)
	{
		mIntoChild = false;
		// if drag image view is not created, finish this
		if(mDragView == null) return;
		
		// Get Params
		LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) getLayoutParams();
		
		// First/Last Visible Position
		final int firstPosition = getFirstVisiblePosition();
		final int lastPosition = getLastVisiblePosition();
		
		// Get Width & Height size
		getWidth();
		int height = getHeight();
		
		// false when the list already shows its first or last item fully in the drag direction
		boolean scrollable = false ;
		
		// At the list's ends, scrolling is only allowed when the edge row is not already fully
		// shown in the direction of movement.
		if(firstPosition == 0 && mPrevY > y)
		{
			scrollable = getChildAt(0).getTop() != getTop() - listParams.topMargin;
		}
		else if(lastPosition == getCount()-1 &&mPrevY < y)
		{
			scrollable = getChildAt(lastPosition - firstPosition).getBottom() != getBottom() - listParams.bottomMargin;
		}
		else
		{
			scrollable = true;
		}
		
		int scrolled = 0 ;
		
		// calculate scroll point
		y = Math.max(y, 0) ;
		if(scrollable)
		{
			adjustScrollBounds(y);
			// With a height of 1000 the bounds are 200 and 800. Moving down at 850 gives FAST
			// (32), and at 950, which is past (1000+800)/2 = 900, it gives SLOW (8). Moving up, y
			// below 100 gives FAST and 100 to 200 gives SLOW.
			if(y >= mLowerBound && y > mPrevY)
			{
				int speed = y > (height+mLowerBound)/2 ? SPEED.SLOW.GET() : SPEED.FAST.GET();
				scrolled = speed ;
			}
			else if(y <= mUpperBound && y < mPrevY)
			{
				int speed = y < mUpperBound/2 ? -SPEED.FAST.GET() : -SPEED.SLOW.GET();
				scrolled = speed ;
			}
			
			// scroll listView
			if(scrolled != 0)
			{
				// The list scrolls by re-anchoring the row at its vertical centre with its top
				// moved by scrolled. If the centre falls on a divider, the point just below it is
				// tried.
				int centerPoint = height/2;
				
				// Get Mid Line Position
				int midPosition = pointToPosition(0, centerPoint) ;
				if(midPosition == -1)
				{
					midPosition = pointToPosition(0,centerPoint+getDividerHeight()) ;
				}
				
				//  Maintain Center Position
				View sub = getChildAt(midPosition-firstPosition) ;
				if(sub!=null)
				{
					int top = sub.getTop() ;
					setSelectionFromTop(midPosition, top-scrolled) ;
				}
			}
		}
		
		// Saved here so the next call can tell drag direction from successive points.
		mPrevY = y ;
		
		int[] xy = new int[2];
		this.getLocationOnScreen(xy);

		// Move Drag Image View
		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams Params = (WindowManager.LayoutParams)mDragView.getLayoutParams();
		// The image keeps the finger's offset from the press point.
		Params.x = mLocation[0] + (x - mStartX) + mOffsetX;
		Params.y = mLocation[1] + (y - mStartY) - mOffsetY;
		wm.updateViewLayout(mDragView, Params);
		
		moveIndicator(y, Params.y, scrolled);
	}
	
	/**
	 * The row layout bounds are read lazily from the first visible child and cached until the size
	 * changes.
	 */
	private boolean isSelectedItem(int x)
	{
		// when not initialize
		if(mItemLeft == -1 && mItemRight == -1)
		{
			View child = getChildAt(0);
			if(child != null)
			{
				View sub = child.findViewById(R.id.toc_item_layout);
				mItemLeft = sub.getLeft();
				mItemRight = sub.getRight();
			}
		}
		return (mItemLeft <= x && x <= mItemRight);
	}

	/**
	 * Public so the owner can end a drag. The listener receives the start row's view, which is
	 * null if that row is off screen.
	 */
	public void onStopDrag()
	{
		mGestureMode = GestureMode.GESTURE_NONE;
		
		if(mDragView != null)
		{
			int position = mStartPosition - getFirstVisiblePosition();
			if(mPdfBookmarkDragNDropListener != null)
			{
				mPdfBookmarkDragNDropListener.onStopDrag(getChildAt(position));
			}
			mDragView.setVisibility(View.GONE);
			mDragView.setImageDrawable(null);
			WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(mDragView);
			mDragView = null;
		}
		mIndicatorView.setVisibility(View.GONE);
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// Cached row bounds depend on the width, so they are cleared to be read again.
		mItemLeft = -1;
		mItemRight = -1;
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * Converts the floating image's top and bottom screen edges into list coordinates and finds
	 * the rows under them. The indicator is centred on the boundary where the row would be
	 * inserted, shifted by the pending scroll amount.
	 */
	private void moveIndicator(int y, int imageViewTop, int scrolled)
	{
		if (mIndicatorView == null) return;
		int[] location = new int[] {0, 0};
		getLocationOnScreen(location);
		int topPosition = pointToPosition(0, imageViewTop - location[1]);
		int bottomPosition = pointToPosition(0, imageViewTop - location[1] + mDragView.getHeight());
		// Both edges over empty space leave the indicator and end position unchanged.
		if(topPosition == -1 && bottomPosition == -1) return;
		
		View topView = getChildAt(topPosition - getFirstVisiblePosition());
		View bottomView = getChildAt(bottomPosition - getFirstVisiblePosition());
		LinearLayout.LayoutParams indicatorParams = (LinearLayout.LayoutParams) mIndicatorView.getLayoutParams();
		LinearLayout.LayoutParams listViewParams = (LinearLayout.LayoutParams) getLayoutParams();
		// If the image top is above every row, the insert point is the top of the row under its
		// bottom edge.
		if(topView == null)
		{
			//get location
			mEndPosition = bottomPosition;
			indicatorParams.topMargin = bottomView.getTop() - (mIndicatorView.getHeight()/2) + listViewParams.topMargin - (scrolled);
		}
		else
		{
			//get location
			mEndPosition = topPosition + 1;
			indicatorParams.topMargin = topView.getBottom() - (mIndicatorView.getHeight()/2) + listViewParams.topMargin - (scrolled);
		}
		// moving an item down: the moved item itself no longer counts above the drop point
		if(mStartPosition < mEndPosition) mEndPosition = mEndPosition -1;
		
		mIndicatorView.setLayoutParams(indicatorParams);
		mIndicatorView.setVisibility(View.VISIBLE);
	}

	/**
	 * The bounds only change while y is in the middle band. For a height of 900, y from 300 to 600
	 * sets both, giving 180 and 720.
	 */
	private void adjustScrollBounds(int y)
	{
		final int height = getHeight();
		if(y >= height/3)
		{
			mUpperBound = height/5;
		}
		if(y <= height *2/3)
		{
			mLowerBound = height *4/5;
		}
	}

	/**
	 * Pixels the list shifts on each drag move inside a scroll zone.
	 */
	public enum SPEED {
        SLOW(8), FAST(32);
	    public final int speed;
	    private SPEED(int dataType)
	    {
            this.speed = dataType ;
        }
	    
	    public int GET()
	    {
            return this.speed ;
        }
	};
	
	/**
	 * Values for mGestureMode; the full order of states is described at that field.
	 */
	public class GestureMode
    {
        // Touch None
        public static final int GESTURE_NONE        = 0 ;
        
        // Touch Down
        public static final int GESTURE_DOWN        = 1 ;
        
        // Timer Arrived & Hold Mode
        public static final int GESTURE_HOLD        = 2 ;
        
        // Down Mode 
        public static final int GESTURE_DOWN_MOVE   = 3 ;
        
        // Hold Move Mode
        public static final int GESTURE_HOLD_MOVE   = 4 ;
    }

	public void setPdfBookmarkDragNDropListener(PdfBookmarkDragNDropListener PdfBookmarkDragNDropListener)
	{
		this.mPdfBookmarkDragNDropListener = PdfBookmarkDragNDropListener;
	}

	/**
	 * Both this view and the list are cast to LinearLayout.LayoutParams, so both need a
	 * LinearLayout parent.
	 */
	public void setIndicatorView( View indicatorView )
	{
		mIndicatorView = indicatorView;
	}
	
	/**
	 * Mode 2 disables dragging; other values keep drag and drop.
	 */
	public void setListManagerMode(int mode)
	{
		mMode = mode;
	}
}
