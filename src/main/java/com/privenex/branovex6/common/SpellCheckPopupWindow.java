/*
 * Shows a scrolling list of spelling suggestions next to a selected word; tapping one calls
 * IReplaceWrongSpell with the wrong word and the tapped text. show saves the word, the suggestions
 * and a copy of the selection, dismisses any visible popup, and schedules showFromRunnable after a
 * 300 ms wait; each call restarts that wait, so quick repeated calls show only the last request.
 * showFromRunnable resets the items, captures the parent's visible rect and adds up to fifteen
 * suggestions. doAction then builds the buttons, sizes the popup, places it with getShowPoint and
 * arms a 10 s automatic dismiss. After spellMenuFinalize, show returns without doing anything.
 */
package com.privenex.branovex6.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.privenex.office.PhDocViewInfo;
import com.privenex.office.docview.view.EvGestureCallback;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class SpellCheckPopupWindow extends PopupWindow implements
		E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_CURSOR_MODE,
		E.EV_STATUS, E.EV_DOCTYPE {

	/**
	 * Hex 0xf is 15; AddButton ignores suggestions beyond this count.
	 */
	public static final int INLINEPOPUP_MAX_ITEM_SIZE			= 0xf;
	/**
	 * Pixel gap that getShowPoint leaves between the selection and the popup.
	 */
	public static final int INLINEPOPUP_GAB						= 10;
	public static final int INLINEPOPUP_SHOWING_TIME    		= 1000 * 10;
	public static final int INLINEPOPUP_WAIT_TIME				= 300;
	public static final float INLINEPOPUP_BUTTON_HEIGHT			= 42.5f;

	/**
	 * Entries 0 to mItemSize-1 are used; AddButton fills the strings and doAction fills the
	 * matching button views.
	 */
	public String[] mStringArray = new String[INLINEPOPUP_MAX_ITEM_SIZE];
	public View[]	mViewArray = new View[INLINEPOPUP_MAX_ITEM_SIZE];
	public Activity mActivity = null;
	public EvInterface mInterface = null;
	/**
	 * getShowPoint compares this directly with mParentRect, the parent's global visible rect.
	 */
	public Rect mSelectRect = new Rect(0,0,0,0);
	public View mParentView = null;
	public Rect mParentRect = new Rect(0,0,0,0);
	public LinearLayout mRootLinear = null;
	public LinearLayout mLinearLayout = null;
	public ScrollView mScrollView = null;
	public EvGestureCallback mCallbackListener = null;
	public int mItemSize = 0;
	public Handler mHandler = null;
	public Runnable mShowRunnable = null;
	public Runnable mWaitRunnable = null;
	public Context context = null;


	private int mDocType;
	private String mWrongSpell;
	/**
	 * Copy of the caller's rect, read when the delayed show runs.
	 */
	private Rect mSaveSelectRect = new Rect();
	private String[] mTotalString = null;
/*-----------------------------------------------------------------------
 * UpdateTimer
 -------------------------------------------------------------------------*/
	private void UpdateTimer()
	{
		// Restarts the 10 s countdown to dismiss; it does nothing before the first show has
		// created that runnable.
		if( null != mShowRunnable )
		{
			mHandler.removeCallbacks(mShowRunnable);
			mHandler.postDelayed( mShowRunnable, INLINEPOPUP_SHOWING_TIME );
		}
	}
/*-----------------------------------------------------------------------
 * doAction
 -------------------------------------------------------------------------*/
	private void doAction()
	{
		if ( 0 == mItemSize )
		{
			return;
		}

		Context context = mParentView.getContext();
		int buttonWidth = Utils.dipToPixel(context, 137.5f);
		int spilteHeight = Utils.dipToPixel(context, 0.5f);
		int padding = Utils.dipToPixel(context, 10);

		// A divider goes before every button except the first, so n buttons give n-1 dividers.
		for ( int i=0; i<mItemSize; i++ )
		{
			if ( i > 0 )
			{
				//add split view
				View split = new View(context);
				split.setBackgroundColor( mActivity.getResources().getColor(R.color.officeview_speel_check_popup_background_color) );
				split.setLayoutParams( new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,spilteHeight) );
				mLinearLayout.addView(split);
			}

			String btnText = mStringArray[i];
			Button button = new Button(mActivity);
			mViewArray[i] = button;
			button.setText(btnText);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 );
			button.setEnabled(true);
			button.setBackgroundResource(R.drawable.cm_dialog_list_bg_selector);
			button.setTextColor(mActivity.getResources().getColor(R.color.panel_list_gray_text_color_default));
			button.setSingleLine();
			button.setPadding(padding, 0, padding, 0);
			button.setMinimumWidth(buttonWidth);
			int buttonHeight =  Utils.dipToPixel(context, INLINEPOPUP_BUTTON_HEIGHT);
			button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,buttonHeight));
			button.setClickable(true);
			button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Button btn = (Button)v;
					// The button's own text is the replacement word.
					Excute(btn.getText().toString()); // 현재 버튼의 이름을 넘겨준다.
				}
			});
			mLinearLayout.addView(button); //button을 layout에 붙인다 매우 중요하다.
		}

		int width = 0;

		// The list is measured at its natural size, and the scroll view padding is added so the
		// content fits inside the background.
		mLinearLayout.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);

		width = mLinearLayout.getMeasuredWidth();
		int height = mLinearLayout.getMeasuredHeight();

		height += mScrollView.getPaddingTop();
		height += mScrollView.getPaddingBottom();
		width += mScrollView.getPaddingLeft();
		width += mScrollView.getPaddingRight();

		setHeight(height);
		setWidth(width);

		// The size must be set first, because getShowPoint reads getWidth and getHeight.
		Point pt = getShowPoint();
		showAtLocation( mParentView, Gravity.NO_GRAVITY, pt.x, pt.y );

		// The first show creates the dismiss runnable; later shows reuse it and restart its
		// countdown.
		if ( null == mShowRunnable )
		{
			mShowRunnable = new Runnable() {
				public void run() {
					dismiss();
				}
			};

			mHandler.postDelayed( mShowRunnable, INLINEPOPUP_SHOWING_TIME );
		}
		else
		{
			UpdateTimer();
		}
	}

/*-----------------------------------------------------------------------
 * Constructor
 -------------------------------------------------------------------------*/
	public SpellCheckPopupWindow( Activity activity, PhDocViewInfo docInfo, View parentView, EvGestureCallback callbackListener )
	{
		super(activity);
		mHandler = new Handler();

		mDocType = docInfo.getDocType();

		mActivity = activity;
		mCallbackListener = callbackListener;
		mInterface = EvInterface.getInterface();
		this.setOutsideTouchable(true);
		// The popup does not take focus, and touches outside it reach the root listener as
		// ACTION_OUTSIDE, which dismisses the popup; returning false leaves the event unconsumed.
		this.setFocusable(false);
		mParentView = parentView;

		context = parentView.getContext();
		//main scrollView
		mScrollView = new ScrollView(mActivity);
		mScrollView.setVerticalScrollBarEnabled(false);
		mScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));

		//main linearlayout contain the popwindow items
		mLinearLayout = new LinearLayout(mActivity);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

		//root wrap the parentview
		mRootLinear = new LinearLayout(mActivity);
		mRootLinear.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		mRootLinear.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if ( MotionEvent.ACTION_OUTSIDE == action )
				{
					dismiss();
				}
				return false;
			}
		});

		//set the view to popwindow
		mScrollView.addView(mLinearLayout);
		mScrollView.setBackgroundResource(R.drawable.popover_bg);
		this.setOutsideTouchable(true);
		mRootLinear.addView(mScrollView);
		this.setContentView(mRootLinear);
		// The visible background comes from the scroll view's drawable, not from the popup window.
		setBackgroundDrawable(null);
	}

/*-----------------------------------------------------------------------
 * show
 -------------------------------------------------------------------------*/
	public void show( Rect selectRect, String actionString, String[] totalString )
	{
		// Both are null after spellMenuFinalize, so a finalized popup ignores show.
		if( mParentView == null || mActivity == null )
		{
			return;
		}

		mTotalString = totalString;
		mWrongSpell = actionString;

		// A visible popup closes at once, and the new list appears only after the wait.
		if( isShowing() )
		{
			if ( null != mWaitRunnable )
			{
				mHandler.removeCallbacks(mWaitRunnable);
			}
			if( null != mShowRunnable )
			{
				mHandler.removeCallbacks(mShowRunnable);
			}

			dismiss();
		}

		if( null == mWaitRunnable )
		{
			mWaitRunnable = new Runnable()
			{
				public void run()
				{
					showFromRunnable();
				}
			};

			mHandler.postDelayed( mWaitRunnable, INLINEPOPUP_WAIT_TIME );
		}
		else
		{
			// Removing the pending show before posting again keeps at most one show queued, so
			// within 300 ms only the latest arguments are used.
			mHandler.removeCallbacks(mWaitRunnable);
			if( null != mShowRunnable )
			{
				mHandler.removeCallbacks(mShowRunnable);
			}
			mHandler.postDelayed( mWaitRunnable, INLINEPOPUP_WAIT_TIME );
		}

		// The runnable runs later on the handler's thread, so copying here after posting is still
		// in time when show is called on that thread.
		mSaveSelectRect.set( selectRect );
	}

	public void showFromRunnable()
	{
		// InitItem zeroes mSelectRect, so setSelectRect has to come after it.
		InitItem();
		setSelectRect( mSaveSelectRect );

		if( null != mTotalString )
		{
			for( String spell : mTotalString )
			{
				AddButton( spell );
			}
		}
		// With no suggestions nothing is shown.
		if( 0 == mItemSize )
		{
			return;
		}
		doAction();
		mScrollView.setVisibility(View.VISIBLE);
	}

/*-----------------------------------------------------------------------
 * spellMenuFinalize
 -------------------------------------------------------------------------*/
	public void spellMenuFinalize()
	{
		if( null != mShowRunnable )
		{
			mHandler.removeCallbacks( mShowRunnable );
		}
		mShowRunnable = null;
		if( null != mWaitRunnable )
		{
			mHandler.removeCallbacks( mWaitRunnable );
		}

		mWaitRunnable = null;
		// Runnables are removed before the handler is dropped, so no pending show or dismiss runs
		// on released views.
		mHandler = null;
		mScrollView.removeAllViews();
		mRootLinear.removeAllViews();
		mActivity = null;
		mInterface = null;
		mParentView = null;
		mLinearLayout = null;
		mScrollView = null;
		mRootLinear = null;
		mParentRect = null;
		mStringArray = null;
	}
	public void AddButton(String spell)
	{
		if( mItemSize == INLINEPOPUP_MAX_ITEM_SIZE )
		{
			return;
		}

		mStringArray[mItemSize] = spell;
		++mItemSize;
	}
	@Override
	public void dismiss()
	{
		// Every dismiss, whether automatic, from an outside touch or from Excute, clears the
		// buttons so the next show rebuilds them.
		InitItem();
		super.dismiss();
	}
/*-----------------------------------------------------------------------
    * showAsDropDown
    *----------------------------------------------------------------------*/
	@Override
	public void showAsDropDown(View parentView, int xPos, int yPos)
	{
		super.showAsDropDown(parentView, xPos, yPos);
	}

	/*-----------------------------------------------------------------------
	 * getShowPoint
	 *----------------------------------------------------------------------*/
	private Point getShowPoint()
	{
		Point pos = new Point();

		int dpWidth = mParentRect.width();
		int dpHeight = mParentRect.height();
		int dpBottom = mParentRect.bottom;
		int dpTop = mParentRect.top;

		// An empty parent rect returns the point (0,0).
		if ( dpWidth == 0 && dpHeight == 0)
			return pos;

		int width = getWidth();
		int height = getHeight();

		// A popup taller than the parent is cut to 2 px less than the parent's height, and the
		// scroll view makes the rest scrollable.
		if ( height > dpHeight )
		{
			height = dpHeight -2;
			setHeight( height );
		}

		// The selection is clamped into the parent, with left limited by 0 and right by the
		// parent's width.
		if ( mSelectRect.top < dpTop )
		{
			mSelectRect.top = dpTop;
		}

		if ( mSelectRect.left < 0 )
		{
			mSelectRect.left = 0;
		}

		if ( mSelectRect.bottom > dpBottom )
		{
			mSelectRect.bottom = dpBottom;
		}

		if ( mSelectRect.right > dpWidth )
		{
			mSelectRect.right = dpWidth;
		}

		int x = 0, y = 0;
		// Placement is tried in this order: right of the selection, then left, below, above, and
		// finally overlapping. Example: with width 480, a popup 150 wide and a selection spanning
		// 200 to 400, the right side needs 400+150+10=560 and fails, and the left side gives
		// x=200-10-150=40.
		int addWidth = mSelectRect.right + width + INLINEPOPUP_GAB;
		int centerX = (mSelectRect.right+mSelectRect.left)/2;

		if ( addWidth <= dpWidth )  // show in right
		{
			x = mSelectRect.right + INLINEPOPUP_GAB;
			y = mSelectRect.top;

			int addHeight = y + height;
			if ( addHeight > dpBottom )
			{
				y = dpBottom - height;
			}
		}
		else
		{
			if ( (width + INLINEPOPUP_GAB) <= mSelectRect.left )	// show in left
			{
				x = mSelectRect.left - INLINEPOPUP_GAB - width;
				y = mSelectRect.top;

				int addHeight = y+height;
				if ( addHeight > dpBottom )
				{
					y = dpBottom - height;
				}
			}
			else
			{
				int addHeight = mSelectRect.bottom + INLINEPOPUP_GAB + height;
				if( addHeight <= dpBottom )
				{
					// Below and above placements are centered horizontally on the selection.
					x = centerX - width/2;
					y = mSelectRect.bottom + INLINEPOPUP_GAB;
				}
				else
				{
					int topSpace = mSelectRect.top-INLINEPOPUP_GAB-height-dpTop;
					if (    topSpace >= 0 )
					{
						x = centerX - width / 2;
						y = mSelectRect.top - INLINEPOPUP_GAB - height;
					}
					else
					{
						// fits neither below nor above: pick the side with less overlap
						x = centerX - width / 2;
						y = dpBottom - height;
						if( mSelectRect.bottom - y > dpTop + height - mSelectRect.top )
						{
							y = dpTop + height;
						}
					}
				}
			}
		}

		// Only x is clamped into the parent here; y keeps the value chosen above.
		if ( x < 0 )
		{
			x = 0;
		}
		else if ( x + width > dpWidth )
		{
			x = dpWidth - width;
		}
		pos.x = x;
		pos.y = y;
		return pos;
	}
/*-----------------------------------------------------------------------
 * Excute
 -------------------------------------------------------------------------*/
	public void Excute( String actionString )
	{
		// mWrongSpell is the word saved by the latest show call.
		mInterface.IReplaceWrongSpell( mWrongSpell, actionString );
		InitItem();
		dismiss();
	}

	/*-----------------------------------------------------------------------
	* setSelectRect
	*----------------------------------------------------------------------*/
	private void setSelectRect(Rect rect)
	{
		Rect parentRect = new Rect();
		Point pos = new Point();

		mSelectRect.set(rect);

		// getGlobalVisibleRect returns false when the view has no visible area, and a fixed
		// rectangle is used instead.
		if ( mParentView.getGlobalVisibleRect(parentRect,pos) )
		{
			mParentRect.set(parentRect);
		}
		else
		{
			mParentRect.set(0, 0, 480, 800);
		}
	}
/*-----------------------------------------------------------------------
 * InitItem
 -------------------------------------------------------------------------*/
	public void InitItem()
	{
		mSelectRect.bottom = mSelectRect.top = mSelectRect.right = mSelectRect.left = 0;
		mItemSize = 0;
		// Old strings stay in mStringArray, but resetting mItemSize means AddButton overwrites
		// them from index 0.
		mLinearLayout.removeAllViews();
	}

}
