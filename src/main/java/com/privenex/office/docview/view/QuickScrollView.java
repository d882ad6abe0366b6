/*
 * Shows a draggable scroll thumb beside the document and keeps it in step with the editor's
 * vertical scroll position, which it reads from EvInterface. A caller passes the view height to
 * show(); scroll2Pos() then maps the editor's current scroll offset onto a thumb position. After a
 * short delay the thumb appears, and it hides itself after a longer idle period. While the user
 * drags the thumb, the touch listener turns its position back into an editor scroll through
 * Pos2Scroll, and the hide timer keeps re-arming until the finger lifts. onFinalize() must come
 * last, because it cancels both timers and recycles the bitmaps.
 */
package com.privenex.office.docview.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;

/**
 * @brief QuickScrollView class
 */
public class QuickScrollView extends View implements E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_KEY_TYPE, E.EV_HID_ACTION
{
	private EvInterface mEvInterface		= null;

	/**
	 * Offset of the touch point from the thumb's top, recorded on ACTION_DOWN so that a drag moves
	 * the thumb without making it jump under the finger.
	 */
	private int mDownPos					= 0;
	/**
	 * Current top of the thumb in view pixels, between 0 and mMaxPos; both drawing and hit-testing
	 * use it.
	 */
	private int mFinalPos					= 0;
	/**
	 * Largest allowed thumb top: the view height minus the thumb height. onSizeChanged clamps it
	 * at 0, but show() does not.
	 */
	private int mMaxPos						= 0;
	/**
	 * True while a drag that started on the thumb is in progress; it selects the pressed bitmap
	 * and stops the hide timer from hiding the view.
	 */
	private boolean mUserMode				= false;

	private Handler mHideHandler			= null;
	private Runnable mHideTimerTask			= null;
	private Handler mShowHandler			= null;
	private Runnable mShowTimerTask			= null;

	public int quickScroll_THUMB_WIDTH		= 0;
	public int quickScroll_THUMB_HEIGHT		= 0;
	private Bitmap mQuickPress				= null;
	private Bitmap mQuickNormal				= null;

	public static final int QUICKSCROLL_DELAY_TIME	= 200;
	public static final int QUICKSCROLL_SHOWING_TIME = 1700;

	/**
	 * constructor
	 * @param context
	 */
	public QuickScrollView(Activity context)
	{
		super(context);

		mQuickNormal = BitmapFactory.decodeResource(getResources(), R.drawable.quick_scroll_n);
		// The thumb size comes from the normal bitmap, and the pressed bitmap is drawn at the same
		// spot.
		quickScroll_THUMB_WIDTH = mQuickNormal.getWidth();
		quickScroll_THUMB_HEIGHT = mQuickNormal.getHeight();
		mEvInterface = EvInterface.getInterface();

		this.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				int nX = (int) event.getX();
				int nY = (int) event.getY();

				switch( event.getAction() )
				{
				case MotionEvent.ACTION_DOWN:
					// The hit area is the thumb rectangle at the left edge, from mFinalPos down by
					// one thumb height. A touch outside it returns false, so the touch falls
					// through to whatever handles it next.
					Rect mRDownRect = new Rect( 0, mFinalPos, quickScroll_THUMB_WIDTH, mFinalPos + quickScroll_THUMB_HEIGHT );
					if( mRDownRect.contains( nX, nY ) ){
						mDownPos = nY - mFinalPos;
						setUserMode( true );
						return true;
					}
					break;

				case MotionEvent.ACTION_MOVE:
					if( mUserMode ){
						// Subtracting the grab offset keeps the thumb's top where it was relative
						// to the finger, and the result is clamped to 0..mMaxPos.
						int nScrollPos = nY - mDownPos;
						if( nScrollPos < 0 ) nScrollPos = 0;
						if( nScrollPos > mMaxPos ) nScrollPos = mMaxPos;
						Pos2Scroll( nScrollPos, mMaxPos );
						return true;
					}
					break;

				case MotionEvent.ACTION_UP:
					// Lifting the finger cancels pending timers and ends drag mode, then shows the
					// thumb again so the normal idle countdown restarts.
					hide();
					setUserMode( false );
					showScroll();
					return true;

				case MotionEvent.ACTION_CANCEL:
				default:
					setUserMode( false );
					break;
				}

				return false;
			}
		});

		mQuickPress = BitmapFactory.decodeResource(getResources(), R.drawable.quick_scroll_p);
		// The view starts hidden, and only the show timer makes it visible.
		setVisibility(View.GONE);
	}

	public int getScrollWidth()
	{
		return quickScroll_THUMB_WIDTH;
	}

	/**
	 * Checks only this view's own visibility, unlike View.isShown(), which also requires every
	 * ancestor to be visible.
	 */
	@Override
	public boolean isShown()
	{
		if (getVisibility() == VISIBLE)
		{
			return true;
		}
		return false;
	}

	public void hide()
	{
		if (mShowHandler != null)
		{
			mShowHandler.removeCallbacks(mShowTimerTask);
		}
		if (mHideHandler != null)
		{
			mHideHandler.removeCallbacks(mHideTimerTask);
		}

		if (isShown())
		{
			setVisibility(View.GONE);
		}
	}

	/**
	 * Makes the thumb visible and starts the hide countdown. The Runnable is created once, and
	 * later calls only re-post it. While the user is dragging, the runnable re-posts itself
	 * instead of hiding the view.
	 */
	private void showScroll()
	{
		setVisibility(View.VISIBLE);
		if (mHideHandler == null)
		{
			mHideHandler = new Handler();
			mHideTimerTask = new Runnable()
			{
				public void run()
				{
					if (getUserMode() == true)
					{
						mHideHandler.removeCallbacks(this);
						mHideHandler.postDelayed(this, QUICKSCROLL_SHOWING_TIME);
					}
					else
					{
						hide();
					}
				}
			};

			mHideHandler.postDelayed(mHideTimerTask, QUICKSCROLL_SHOWING_TIME);
		}
		else
		{
			updateHideTimer();
		}
	}

	/**
	 * Debounces showing: each call recomputes the thumb position, and the show Runnable is
	 * re-posted on every call, so the thumb appears only once calls stop for
	 * QUICKSCROLL_DELAY_TIME. If the view is not being dragged, it is hidden first. Nothing is
	 * scheduled when scroll2Pos() returns false.
	 */
	public void show(int nScrollHeight)
	{
		mMaxPos = nScrollHeight - quickScroll_THUMB_HEIGHT;

		if (!getUserMode())
		{
			if (isShown())
			{
				hide();
			}
		}

		if (scroll2Pos() == true)
		{
			if (mShowHandler == null)
			{
				mShowHandler = new Handler();
				mShowTimerTask = new Runnable()
				{
					public void run()
					{
						showScroll();
					}
				};

				mShowHandler.postDelayed(mShowTimerTask,  QUICKSCROLL_DELAY_TIME);
			}
			else
			{
				updateShowTimer();
			}
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		mMaxPos = h - quickScroll_THUMB_HEIGHT;

		if (mMaxPos < 0)
		{
			mMaxPos = 0;
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		if (getUserMode() == true)
		{
			// While dragging, the pressed bitmap is drawn at the current thumb top; otherwise the
			// normal bitmap is drawn.
			canvas.drawBitmap(mQuickPress, 0, mFinalPos, null);
		}
		else
		{
			canvas.drawBitmap(mQuickNormal, 0, mFinalPos, null);
		}
		super.onDraw(canvas);
	}

	private void Pos2Scroll( int nPos, int nMaxY )
	{
		// At the two ends, only an exact repeat is skipped, so the document can always reach its
		// top or bottom. Anywhere else, moves of under 10 pixels are ignored to limit engine
		// scroll calls.
		if ((nPos == 0) || (nPos == nMaxY))
		{
			if (mFinalPos == nPos)
			{
				return;
			}
		}
		else
		{
			int nDiffPos = Math.abs(mFinalPos - nPos);
			if (nDiffPos < 10)
			{
				return;
			}
		}

		EV.SCROLLINFO_EDITOR xScrollInfo = null;

		xScrollInfo = mEvInterface.IGetScrollInfo_Editor();

		int nViewHeight = mMaxPos + quickScroll_THUMB_HEIGHT;
		// Scrollable range of the document: its height minus the visible height. If the document
		// fits in the view, nothing scrolls.
		int nScrollY = xScrollInfo.nHeight - nViewHeight;
		if (nScrollY <= 0)
		{
			return;
		}

		int nCurPosY = xScrollInfo.nCurPosY;
		// Maps the thumb position linearly onto the document and passes the difference from the
		// current offset. Example: view 1000, thumb 100, mMaxPos 900, document 5000 gives nScrollY
		// 4000. Then nPos 450 gives target 2000, and with nCurPosY 500, nYValue is 1500.
		int nYValue = (int) (( (double) nScrollY / nMaxY ) * nPos) - nCurPosY;

		mEvInterface.IScroll(6, -1, 0, nYValue, 0);
		// Each real scroll postpones hiding. mFinalPos is updated only after the scroll request,
		// so positions that were skipped leave the thumb in place.
		updateHideTimer();

		mFinalPos = nPos;
		invalidate();
	}

	/**
	 * Cancels and drops both timers and releases the engine reference. The view must not draw
	 * after this, because both bitmaps are recycled here.
	 */
	public void onFinalize()
	{
		if (mHideHandler != null)
		{
			mHideHandler.removeCallbacks(mHideTimerTask);
			mHideTimerTask = null;
			mHideHandler = null;
		}
		if (mShowHandler != null)
		{
			mShowHandler.removeCallbacks(mShowTimerTask);
			mShowTimerTask = null;
			mShowHandler = null;
		}
		mEvInterface = null;
		mQuickPress.recycle();
		mQuickNormal.recycle();
	}

	private void updateHideTimer()
	{
		if (mHideHandler != null)
		{
			mHideHandler.removeCallbacks(mHideTimerTask);
			mHideHandler.postDelayed(mHideTimerTask, QUICKSCROLL_SHOWING_TIME);
		}
	}

	private void updateShowTimer()
	{
		if (mShowHandler != null)
		{
			mShowHandler.removeCallbacks(mShowTimerTask);
			mShowHandler.postDelayed(mShowTimerTask, QUICKSCROLL_DELAY_TIME);
		}
	}

	public boolean getUserMode()
	{
		return mUserMode;
	}

	private void setUserMode(boolean bMode)
	{
		mUserMode = bMode;
	}

	/**
	 * 스크롤 이동
	 *
	 * @return true if the thumb position was updated
	 *
	 */
	public boolean scroll2Pos()
	{
		EV.SCROLLINFO_EDITOR xScrollInfo = null;
		int nPosY = 0;

		// During a drag the thumb drives the document, not the other way round, so only the hide
		// timer is refreshed.
		if (mUserMode == true)
		{
			updateHideTimer();
			return false;
		}

		int nMaxY = mMaxPos  + quickScroll_THUMB_HEIGHT;

		xScrollInfo = mEvInterface.IGetScrollInfo_Editor();
		nPosY = xScrollInfo.nHeight;

		// Returns false when the document is no taller than the view or the current offset is past
		// the scrollable range. In that case show() schedules nothing.
		if (nPosY <= nMaxY)
		{
			return false;
		}

		nPosY -= nMaxY;

		int nCurPosY = xScrollInfo.nCurPosY;
		if (nCurPosY > nPosY)
		{
			return false;
		}

		// Inverse of the mapping in Pos2Scroll. With mMaxPos 900, a scrollable range of 4000 and
		// an offset of 2000, the thumb top is 450. Values within 5 pixels of either end snap to
		// that end.
		mFinalPos = (int) ((( (double) mMaxPos / nPosY) * nCurPosY));

		if (mFinalPos < 5)
		{
			mFinalPos = 0;
		}
		else if (mFinalPos > (mMaxPos - 5))
		{
			mFinalPos = mMaxPos;
		}

		invalidate();
		return true;
	}

}
