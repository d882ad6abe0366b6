/*
 * Shows a small popup during a slide show that offers one button to run a hyperlink. The caller
 * sets a position with setPosition and link data with setHyperlink, then calls show(). show()
 * waits 300 ms and calls showFromRunnable, which resets the items and adds the hyperlink command.
 * It then maps the position into global coordinates with setRect, and doAction builds the buttons,
 * sizes the window, places it near the selection and schedules an auto-dismiss after 2500 ms.
 * Tapping the button runs Excute, which opens a URL or moves the page through EditAPI, then
 * dismisses.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class SlideShowPopupMenuWindow extends PopupWindow 
{
	/**
	 * Milliseconds the popup stays visible before mShowRunnable dismisses it; any re-show restarts
	 * the full period.
	 */
	static final int POPUPMENU_SHOWING_TIME = 2500;
	/**
	 * Milliseconds show() waits before building the popup, so a burst of show() calls produces a
	 * single popup.
	 */
	static final int POPUPMENU_WAIT_TIME = 300;

	public static final int POPUPMENU_MSG_NONE = 0;
	public static final int POPUPMENU_MSG_STARTTIMER = 1;
	public static final int POPUPMENU_MSG_ENDTIMER = 2;
	
	// ARROW	
	static final int POPUPMENU_ARROW_GAB = 33;

	// Y gap between pop up and select region 
	static final int POPUPMENU_VERTICAL_GAP = 25;
	static final int POPUPMENU_AROW_UPLEFT = 1;						// arrow pointing up at left side
	static final int POPUPMENU_AROW_UPCENTER = 2;					// arrow pointing up at center
	static final int POPUPMENU_AROW_UPRIGHT = 3;					// arrow pointing up at right side
	static final int POPUPMENU_AROW_UNDERLEFT = 4;					// arrow pointing down at left side
	static final int POPUPMENU_AROW_UNDERCENTER = 5;				// arrow pointing down at center
	static final int POPUPMENU_AROW_UNDERRIGHT = 6;					// arrow pointing down at right side

	public static final int POPUP_CMDID_RUNHYPERLINK = 1;
	
	Activity mActivity = null;
	EvInterface mInterface = null;

	/**
	 * Selected region in global coordinates, set by setRect and clamped to the parent's visible
	 * area in doAction.
	 */
	Rect mSelectRect = new Rect(0, 0, 0, 0);		// Top. left, bottom, right

	View mParentView = null;
	/**
	 * Global visible rectangle of the parent view, copied in setRect; doAction gives up when its
	 * width and height are both zero.
	 */
	Rect mParentRect = new Rect(0, 0, 0, 0);		// Top. left, bottom, right

	LinearLayout mLinearLayout = null;				// Linear for popup items
	HorizontalScrollView mScrollView = null;		// Scroll for many items
	LinearLayout mRootLinear = null;				// Root linear

	/**
	 * Number of used slots in mCmdArray; slots at or beyond this index are ignored by every scan.
	 */
	int mItemSize = 0;
	static final int POPUPMENU_MAX_ITEM_SIZE = 10;
	static final int POPUPMENU_TYPE_GENERAL = 0;
	static final int POPUPMENU_TYPE_CARET = 1;
	static final int POPUPMENU_TYPE_ROTATE = 2;
	int mPopupType = POPUPMENU_TYPE_GENERAL;
	/**
	 * Command ids in button order, with no duplicates, kept compact by AddButton and deleteButton
	 * and capped at POPUPMENU_MAX_ITEM_SIZE.
	 */
	int[] mCmdArray = new int[POPUPMENU_MAX_ITEM_SIZE];

	Handler mHandler = null;
	/**
	 * Dismisses the popup when it fires; created once and re-posted by UpdateTimer on later shows.
	 */
	Runnable mShowRunnable = null;
	/**
	 * Calls showFromRunnable when it fires; created on the first show() and reused afterwards.
	 */
	Runnable mWaitRunnable = null;
	
	int mDocType = 0;
	/**
	 * Link the button acts on; showFromRunnable adds the button only while this is non-null.
	 */
	EV.HYPER_LINK_EDITOR hyperlinkInfo = null;
	
	/**
	 * Position passed by setPosition and handed to setRect as the selection bounds, relative to
	 * the parent view.
	 */
	int positionX = 0;
	int positionY = 0;
	int positionWidth = 0;
	int positionHeight = 0;	

	/**
	 * The view tree is root LinearLayout, then a HorizontalScrollView, then a horizontal
	 * LinearLayout holding the buttons, so a row wider than the screen can scroll.
	 */
	public SlideShowPopupMenuWindow(Activity activity, View parentView)
	{
		super(activity);
		mHandler = new Handler();				
		mActivity = activity;
		mParentView = parentView;

		mScrollView = new HorizontalScrollView(activity);
		mScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mLinearLayout = new LinearLayout(activity);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		mLinearLayout.setGravity(Gravity.CENTER);
		mScrollView.addView(mLinearLayout);
		
		mRootLinear = new LinearLayout(activity);
		mRootLinear.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mRootLinear.addView(mScrollView);
		setContentView(mRootLinear);
		
	    // The visible frame comes from the scroll view background; its padding is added to the
	    // measured size in doAction.
	    mScrollView.setBackgroundResource(R.drawable.popover_bg);

        this.setBackgroundDrawable(null);		
        
        
        // With outside touches enabled, a touch outside the popup reaches this listener as
        // ACTION_OUTSIDE and closes it.
        mRootLinear.setOnTouchListener(new View.OnTouchListener() {            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	// Touch outside the popup window dismisses it
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {                
            		dismiss();
                }
                // Returning false leaves the event unconsumed so normal handling continues.
                return false;
            }
        });

        setOutsideTouchable(true);
        // A non-focusable popup does not take input focus from the slide view beneath it.
        setFocusable(false);
	}	
	
	/**
	 * Cancels both pending runnables before dropping the handler, so neither fires on a torn-down
	 * window. After this, show() returns at once because the parent view is null.
	 */
	public void PopupMenuFinalize()
	{
		if(mShowRunnable != null) {
			mHandler.removeCallbacks(mShowRunnable);
		}
		mShowRunnable = null;
		
		if(mWaitRunnable != null) {
			mHandler.removeCallbacks(mWaitRunnable);
		}
		mWaitRunnable = null;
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
		
		mCmdArray = null;
	}
	
	@Override
	public void showAsDropDown (View anchor, int xoff, int yoff)
	{
	    super.showAsDropDown(anchor, xoff, yoff);	    
	}
	
	public void setPosition(int x, int y)
	{
		positionX = x;
		positionY = y;
		positionWidth = x;
		positionHeight = y;
	}
	
	public void setHyperlink(EV.HYPER_LINK_EDITOR hyperlinkInfo)
	{
		this.hyperlinkInfo = hyperlinkInfo;
	}

	/**
	 * show popup menu
	 */
	public void show()
	{
		// Without a parent view or activity there is nowhere to anchor the popup.
		if(mParentView == null)
			return;		
		if(mActivity == null)
			return;
		
		// A visible popup is closed first and its pending timers cancelled, so the new content
		// replaces it instead of stacking.
		if(isShowing()) {
			if(mWaitRunnable != null) {
				mHandler.removeCallbacks(mWaitRunnable);
			}
			if(mShowRunnable != null)
				mHandler.removeCallbacks(mShowRunnable);
			
			dismiss();
		}
		
		// Posting is always preceded by removing the same runnable. Calls at 0 ms and 200 ms both
		// restart the wait, so the popup appears once, at 500 ms.
		if(mWaitRunnable == null) {
			mWaitRunnable = new Runnable() {
				public void run() {
					showFromRunnable();
				}
			};
			mHandler.postDelayed(mWaitRunnable, POPUPMENU_WAIT_TIME);
		} else {
			mHandler.removeCallbacks(mWaitRunnable);
			if(mShowRunnable != null) {
				mHandler.removeCallbacks(mShowRunnable);
			}
			mHandler.postDelayed(mWaitRunnable, POPUPMENU_WAIT_TIME);						
		}
	}
	
	public void showFromRunnable()
	{
		// Clears the previous command list and button views before adding the current command.
		InitItem();
		
		if(hyperlinkInfo != null) {	
			AddButton(POPUP_CMDID_RUNHYPERLINK);		
			
			// The popup is built only when the selection overlaps the parent's visible area.
			if(setRect(positionX, positionY, positionWidth, positionHeight)) {
				doAction();
			}			
		}
	}
	
	/**
	 * Linear scan of the used slots; AddButton relies on it to reject duplicates.
	 */
	private boolean isExistCmd(int cmdID)
	{
		boolean exist = false;
		for(int i = 0 ; i < mItemSize ; i++) {
			if(mCmdArray[i] == cmdID) {
				exist = true;
				break;
			}
		}
		return exist;
	}
	
	/**
	 * Removes the first match and shifts later ids left. For example [1,3,5] with 3 removed
	 * becomes [1,5,0] with size 2, and an absent id changes nothing.
	 */
	private void deleteButton(int cmdID)
	{
		int index = -1;
		for(int i = 0 ; i < mItemSize ; i++) {
			if(mCmdArray[i] == cmdID) {
				index = i;
				break;
			}
		}
		if(index != -1) {
			for(int i = index ; i < mItemSize - 1 ; i++) {
				mCmdArray[i] = mCmdArray[i+1];
			}
			// Zeroes the freed last slot so no stale id stays past mItemSize.
			mCmdArray[mItemSize-1] = 0;
			mItemSize--;
		}
	}

	/**
	 * show popup menu
	 */
	private void doAction()
	{
		// Nothing to show
		if (mItemSize == 0) {
			return;
		}		
		
		Context context = mParentView.getContext();
		// Pixels per dp, used to turn the dp sizes below into pixels. At a scale of 2 the padding
		// is 14 px, the minimum width 137 px, the divider 1 px and the row height 78 px; the int
		// casts truncate, so at scale 1 the 0.5 dp divider becomes 0 px.
		float scale = Utils.dipToPx(context, 1);
		int viewX = mParentRect.width();
		int viewY = mParentRect.height();
		int viewTop = mParentRect.top;
		int viewBottom = mParentRect.bottom;
		// An empty parent rectangle means no usable area, so nothing is shown.
		if (viewX == 0 && viewY == 0) {
			return;
		}

		// Padding size
		int paddingX = (int) (7.0f * scale);
		int paddingY = 0;
		// draw width per button
		int buttonMinWidth = (int) (68.5f * scale);
		// divider width
		int dividerWidth = (int) (0.5f * scale);
		// button height
		int dividerHeight = (int) (39.0f * scale);

		// Click Listener
		View.OnClickListener mListener;
		// Each button's view id is its command id, so the shared listener passes the id straight
		// to Excute.
		mListener = new View.OnClickListener() {
			public void onClick(View v) {
				int buttonId = v.getId();
				Excute(buttonId);
			}
		};
		
		for (int i = 0; i < mItemSize; i++) {
			String buttonName = getResString(mCmdArray[i]);
			// Make divider
			if (i > 0) {
				View divider = new View(context);
				LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(
						dividerWidth, LinearLayout.LayoutParams.MATCH_PARENT);
				divider.setLayoutParams(dividerParam);
				divider.setBackgroundColor(mActivity.getResources().getColor(R.color.officeview_slideshow_popupmenu_color));
				mLinearLayout.addView(divider);
			}

			// Button Add
			TextView item = new TextView(context);
			// Setting the id to the command id is what lets the click listener tell the buttons
			// apart.
			item.setId(mCmdArray[i]);
			item.setText(buttonName);
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);	
			item.setTextColor(mActivity.getResources().getColor(R.color.custom_dialog_text_color_default));
			item.setClickable(true);			
			item.setBackgroundResource(R.drawable.bg_pressed_selector);
			item.setPadding(paddingX, paddingY, paddingX, paddingY);
			item.setMinWidth(buttonMinWidth);

			// Final width , height add
			LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dividerHeight);
			item.setLayoutParams(buttonParam);
			item.setGravity(Gravity.CENTER);
			item.setClickable(true);
			item.setOnClickListener(mListener);

			// add View
			mLinearLayout.addView(item);
		}

		// A measure spec of 0 is UNSPECIFIED, so the row reports its natural size; adding the
		// scroll view padding gives the window size.
		mLinearLayout.measure(0, 0);
		int width = mLinearLayout.getMeasuredWidth();
		int height = mLinearLayout.getMeasuredHeight();

		width += mScrollView.getPaddingLeft() + mScrollView.getPaddingRight();
		height += mScrollView.getPaddingTop() + mScrollView.getPaddingBottom();

		setHeight(height);
		setWidth(width);

		// set rect top, left, bottom, right
		if (mSelectRect.top < viewTop) {
			mSelectRect.top = viewTop;
		}
		if (mSelectRect.left < 0) {
			mSelectRect.left = 0;
		}
		if (mSelectRect.bottom > viewBottom) {
			mSelectRect.bottom = viewBottom;
		}
		if (mSelectRect.right > viewX) {
			mSelectRect.right = viewX;
		}
		
		// Reads back the size just set; selegionHeight is the clamped selection height used for
		// the vertical choice.
		int windowWidth = getWidth();
		int windowHeight = getHeight();
		int selegionHeight = mSelectRect.bottom - mSelectRect.top;
		int showX = 0;
		int showY = 0;

		// Centres the popup on the selection, then keeps it within 0 to viewX - windowWidth. For a
		// selection from 100 to 300 and a 200 px window, destX = 200 - 100 = 100; for a 400 px
		// window centred at 100 it becomes -100, clamped to 0.
		int destX = (mSelectRect.right + mSelectRect.left) / 2 - (windowWidth / 2);

		if (destX < 0) {
			destX = 0;
		} else if (destX + windowWidth > viewX) {
			destX = viewX - windowWidth;
		}

		showX = destX;
		
		int leftPoint = destX + POPUPMENU_ARROW_GAB;
		int centerPoint = destX + windowWidth / 2;
		int rightPoint = destX + windowWidth - POPUPMENU_ARROW_GAB;

		float leftOverlap = -1;
		float centerOverlap = -1;
		float rightOverlap = -1;

		// Left Arrow
		if (leftPoint > mSelectRect.left && leftPoint < mSelectRect.right) {
			if (leftPoint - mSelectRect.left > mSelectRect.right - leftPoint) {
				leftOverlap = (float) (leftPoint - mSelectRect.left) / (mSelectRect.right - leftPoint);
			} else {
				leftOverlap = (float) (mSelectRect.right - leftPoint) / (leftPoint - mSelectRect.left);
			}
		}

		// Center Arrow
		if (centerPoint > mSelectRect.left && centerPoint < mSelectRect.right) {
			if (centerPoint - mSelectRect.left > mSelectRect.right - centerPoint) {
				centerOverlap = (float) (centerPoint - mSelectRect.left) / (mSelectRect.right - centerPoint);
			} else {
				centerOverlap = (float) (mSelectRect.right - centerPoint) / (centerPoint - mSelectRect.left);
			}
		}

		// Right Arrow
		if (rightPoint > mSelectRect.left && rightPoint < mSelectRect.right) {
			if (rightPoint - mSelectRect.left > mSelectRect.right - rightPoint) {
				rightOverlap = (float) (rightPoint - mSelectRect.left) / (mSelectRect.right - rightPoint);
			} else {
				rightOverlap = (float) (mSelectRect.right - rightPoint) / (rightPoint - mSelectRect.left);
			}
		}

		int destArrow = -1;

		if (leftOverlap > 0) {
			if (centerOverlap > 0) {
				if (rightOverlap > 0) {
					if (leftOverlap < rightOverlap) {
						if (leftOverlap < centerOverlap) {
							destArrow = POPUPMENU_AROW_UPLEFT;
						} else {
							destArrow = POPUPMENU_AROW_UPCENTER;
						}
					} else {
						if (rightOverlap < centerOverlap) {
							destArrow = POPUPMENU_AROW_UPRIGHT;
						} else {
							destArrow = POPUPMENU_AROW_UPCENTER;
						}
					}
				} else {
					if (leftOverlap < centerOverlap) {
						destArrow = POPUPMENU_AROW_UPLEFT;
					} else {
						destArrow = POPUPMENU_AROW_UPCENTER;
					}
				}
			} else {
				if (rightOverlap > 0) {
					if (leftOverlap < rightOverlap) {
						destArrow = POPUPMENU_AROW_UPLEFT;
					} else {
						destArrow = POPUPMENU_AROW_UPRIGHT;
					}
				} else {
					destArrow = POPUPMENU_AROW_UPLEFT;
				}
			}
		} else {
			if (centerOverlap > 0) {
				if (rightOverlap > 0) {
					if (rightOverlap < centerOverlap) {
						destArrow = POPUPMENU_AROW_UPRIGHT;
					} else {
						destArrow = POPUPMENU_AROW_UPCENTER;
					}
				} else {
					destArrow = POPUPMENU_AROW_UPCENTER;
				}
			} else {
				if (rightOverlap > 0) {
					destArrow = POPUPMENU_AROW_UPRIGHT;
				}
			}
		}

		if (destArrow == -1) {
			int anchorX = (mSelectRect.right + mSelectRect.left) / 2;
			int leftDist = Math.abs(leftPoint - anchorX);
			int centerDist = Math.abs(centerPoint - anchorX);
			int rightDist = Math.abs(rightPoint - anchorX);

			if (leftDist < centerDist) {
				if (leftDist < rightDist) {
					destArrow = POPUPMENU_AROW_UPLEFT;
				} else {
					destArrow = POPUPMENU_AROW_UPRIGHT;
				}
			} else {
				if (rightDist < centerDist) {
					destArrow = POPUPMENU_AROW_UPRIGHT;
				} else {
					destArrow = POPUPMENU_AROW_UPCENTER;
				}
			}
		}

		// determine lower and upper

		int baseY = POPUPMENU_VERTICAL_GAP;
		// Caret popups sit 6 px from the selection instead of POPUPMENU_VERTICAL_GAP.
		if (mPopupType == POPUPMENU_TYPE_CARET) {
			baseY = 6;
		}

		// when there are not enough spaces to show popup, show in the center
		int upOffset = -1;
		int centerOffset = -1;
		int downOffset = -1;

		// The rotate type prefers below the selection, then centred on it, then at top + baseY,
		// then above, and finally viewTop + baseY. An offset of -1 means that placement was not
		// chosen.
		if (mPopupType == POPUPMENU_TYPE_ROTATE) {
			downOffset = mSelectRect.bottom + baseY;
			if (selegionHeight > viewY * 2.0f / 3.0f) {
				// Object size is too big
				centerOffset = mSelectRect.top + selegionHeight / 2 - windowHeight / 2;
			} else {
				// Show below if there is room, otherwise center, then above

				if (downOffset + windowHeight > viewBottom) {
					
					centerOffset = mSelectRect.top + selegionHeight / 2 - windowHeight / 2;
					downOffset = -1;
					if (centerOffset + windowHeight > viewBottom) {
						centerOffset = mSelectRect.top + baseY;
						if (centerOffset + windowHeight > viewBottom) {
							upOffset = mSelectRect.top - baseY - windowHeight;
							centerOffset = -1;
							if (upOffset < viewTop) {
								upOffset = viewTop + baseY;
								centerOffset = -1;
							}
						}
					}
				}
			}
		} else {
			// Other types prefer above. For a top of 500, a gap of 25 and a height of 100,
			// upOffset is 375. A selection taller than two thirds of the view is always centred
			// on.
			upOffset = mSelectRect.top - baseY - windowHeight;
			if (selegionHeight > viewY * 2.0f / 3.0f) {
				// Object size is too big
				centerOffset = mSelectRect.top + selegionHeight / 2 - windowHeight / 2;
			} else {
				// Do above position if above is possible. Yes, otherwise do below
				if (upOffset < viewTop) {
					// When the space above is too small, try below with a fixed 27 px gap (31 px
					// for caret popups); if that runs past viewBottom, centre on the selection.
					int additionalGap = 27;
					downOffset = mSelectRect.bottom + additionalGap;

					if (mPopupType == POPUPMENU_TYPE_CARET)
						downOffset += 4;

					if (downOffset + windowHeight > viewBottom) {
						downOffset = -1;
						centerOffset = mSelectRect.top + selegionHeight / 2 - windowHeight / 2;
						upOffset = -1;
					}
				} else {
					centerOffset = -1;
				}
			}
		}

		// Center takes precedence, then below, then above
		if (centerOffset != -1) {
			// Centre placement wins over below, which wins over above; showY takes the chosen
			// offset.
			if (destArrow == POPUPMENU_AROW_UPLEFT) {
				destArrow = POPUPMENU_AROW_UPLEFT;
				showY = centerOffset;
			} else if (destArrow == POPUPMENU_AROW_UPCENTER) {
				destArrow = POPUPMENU_AROW_UPCENTER;
				showY = centerOffset;
			} else {
				destArrow = POPUPMENU_AROW_UPRIGHT;
				showY = centerOffset;
			}
		} else if (downOffset != -1) {
			if (destArrow == POPUPMENU_AROW_UPLEFT) {
				destArrow = POPUPMENU_AROW_UNDERLEFT;
				showY = downOffset;
			} else if (destArrow == POPUPMENU_AROW_UPCENTER) {
				destArrow = POPUPMENU_AROW_UNDERCENTER;
				showY = downOffset;
			} else {
				destArrow = POPUPMENU_AROW_UNDERRIGHT;
				showY = downOffset;
			}
		} else {
			if (destArrow == POPUPMENU_AROW_UPLEFT) {
				destArrow = POPUPMENU_AROW_UPLEFT;
				showY = upOffset;
			} else if (destArrow == POPUPMENU_AROW_UPCENTER) {
				destArrow = POPUPMENU_AROW_UPCENTER;
				showY = upOffset;
			} else {
				destArrow = POPUPMENU_AROW_UPRIGHT;
				showY = upOffset;
			}
		}

		// popupMenu Show
		showAtLocation(mParentView, Gravity.NO_GRAVITY, showX, showY);

		// The first show creates the dismiss runnable; later shows restart its 2500 ms countdown
		// through UpdateTimer.
		if (mShowRunnable == null) {
			mShowRunnable = new Runnable() {
				public void run() {
					dismiss();
				}
			};
			mHandler.postDelayed(mShowRunnable, POPUPMENU_SHOWING_TIME);
		} else {
			UpdateTimer();
		}
	}

	/**
	 * Removing before re-posting keeps only one pending dismiss, counted from now.
	 */
	private void UpdateTimer()
	{
		if(mShowRunnable != null) {
			mHandler.removeCallbacks(mShowRunnable);
			mHandler.postDelayed(mShowRunnable, POPUPMENU_SHOWING_TIME);
		}
	}
	
	/**
	 * Converts a rectangle relative to the parent view's origin into global coordinates and
	 * reports whether it overlaps the parent's visible part.
	 */
	private boolean setRect(int left, int top, int right, int bottom)
	{
		boolean bInRange = false;
		Rect parantVisibleRect = new Rect();
		Point parantPoint = new Point();		

		// getGlobalVisibleRect returns false when no part of the view is visible; then mSelectRect
		// is left unchanged and false is returned.
		if (mParentView.getGlobalVisibleRect(parantVisibleRect, parantPoint)) {
			mSelectRect.left = parantPoint.x + left;
			mSelectRect.top = parantPoint.y + top;
			mSelectRect.right =  parantPoint.x + right;
			mSelectRect.bottom = parantPoint.y + bottom;

			// The strict comparisons below mean a rectangle that only touches an edge counts as
			// out of range.
			mParentRect.set(parantVisibleRect);
			// Show Rect exisit inside the parent
			if (mSelectRect.right > parantVisibleRect.left
					&& mSelectRect.left < parantVisibleRect.right
					&& mSelectRect.top < parantVisibleRect.bottom
					&& mSelectRect.bottom > parantVisibleRect.top) 
				bInRange = true; 
		}
		return bInRange;
	}

	/**
	 * Silently ignores a command once 10 are stored or when it is already present.
	 */
	private void AddButton( int cmdId )
	{
		if(mItemSize == POPUPMENU_MAX_ITEM_SIZE) {
			return;
		}
		if(isExistCmd(cmdId)) {
			return;
		}
		
		mCmdArray[mItemSize] = cmdId;
		mItemSize++;
	}
	
	/**
	 * Called before each build and on every dismiss, so buttons from an earlier show never pile up
	 * in the row.
	 */
	public void InitItem() 
	{
		mPopupType = POPUPMENU_TYPE_GENERAL;
		mSelectRect.left = mSelectRect.right = mSelectRect.top = mSelectRect.bottom = 0;
		mItemSize = 0;
		mLinearLayout.removeAllViews();
	}

	/**
	 * Handles a button tap and then always dismisses, whatever the id.
	 */
	protected void Excute(int id) 
	{
		switch( id )
		{
		case POPUP_CMDID_RUNHYPERLINK:
		{
			// A non-empty link string takes precedence and is opened with ACTION_VIEW. Otherwise
			// the link type picks a page move: 9 goes to nPageNum, 5 to the first page, 6 to the
			// last, 7 to the next and 8 to the previous; any other type does nothing.
			if( hyperlinkInfo.szHyperLink!=null && 0<hyperlinkInfo.szHyperLink.length() )
			{
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(hyperlinkInfo.szHyperLink)));
			}
			else if(hyperlinkInfo.nLinkType == 9)
			{
				EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, hyperlinkInfo.nPageNum);
			}
			else if(hyperlinkInfo.nLinkType == 5)
			{
				EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.FIRST, 0);
			}
			else if(hyperlinkInfo.nLinkType == 6)
			{
				EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.LAST, 0);
			}
			else if(hyperlinkInfo.nLinkType == 7)
			{
				EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.NEXT, 0);
			}
			else if(hyperlinkInfo.nLinkType == 8)
			{
				EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.PREV, 0);
			}
		}
			break;
		default:
			break;
		}
		dismiss();
	}
	
	/**
	 * Clears the command list and buttons on every dismissal, including outside taps and the
	 * timer.
	 */
	@Override
	public void dismiss() 
	{
  		InitItem();
		super.dismiss();
	}

	/**
	 * Maps a command id to its button label; unknown ids give an empty string, so the button shows
	 * no text.
	 */
	private String getResString(int CmdId) 
	{
		String str = "";
		Resources res = mParentView.getContext().getResources();

		switch (CmdId) {
		case POPUP_CMDID_RUNHYPERLINK:
			str = res.getString(R.string.dm_run_hyperlink);
			break;
		}
		return str;
	}
}
