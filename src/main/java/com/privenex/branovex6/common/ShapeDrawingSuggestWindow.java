/*
 * Shows a floating row of shape icons beside a selection in a ShapeDrawingView and reports the
 * chosen command id back to that view. Callers add ids with AddButton and call setRect before
 * show. show builds the buttons, sizes the window by measuring them and places it below and to the
 * right of the selection, kept inside the view's area. A tapped icon sends its id to
 * onTypeSelected and an outside touch sends 0. Both paths end in dismiss, which empties the
 * command list, so ids must be added again before each show.
 */
package com.privenex.branovex6.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class ShapeDrawingSuggestWindow extends PopupWindow {
	Activity mActivity = null;
	/**
	 * Selection bounds in screen coordinates: set by setRect, clamped in doAction and zeroed by
	 * InitItem.
	 */
	Rect mSelectRect = new Rect(0,0,0,0);
	ShapeDrawingView mParentView = null;
	/**
	 * Global visible rectangle of the parent view, which doAction uses as the area the popup must
	 * stay inside.
	 */
	Rect mParentRect = new Rect(0,0,0,0);
	LinearLayout mRootLinear = null;
	LinearLayout mLinearLayout = null;
	HorizontalScrollView mScrollView = null;
	int mItemSize = 0;
	static final int POPUPMENU_MAX_ITEM_SIZE = 10;
	/**
	 * Command ids in the order they were added; only the first mItemSize entries are valid.
	 */
	private int[] mCmdArray = new int[POPUPMENU_MAX_ITEM_SIZE];
	
	public ShapeDrawingSuggestWindow(Activity activity, ShapeDrawingView parentView) {
		super(activity);
		mActivity = activity; 
		mParentView = parentView;
		
		mRootLinear = new LinearLayout(activity);
		mRootLinear.setOrientation(LinearLayout.HORIZONTAL);
		mRootLinear.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		
		mScrollView = new HorizontalScrollView(activity);
		mScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		mScrollView.setBackgroundResource( R.drawable.inlinepopup_bg_n );
		this.setBackgroundDrawable(null);
		
	    mLinearLayout = new LinearLayout(activity);
	    mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
	    mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	    mLinearLayout.setGravity(Gravity.CENTER);
	    
	    mScrollView.addView(mLinearLayout);
	    mRootLinear.addView(mScrollView);

	    setContentView(mRootLinear);
	    
		mRootLinear.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch outside the window counts as a cancel: 0 goes to the parent view and the
				// popup closes. Returning false leaves the event unconsumed.
				switch( event.getAction() ) {
				case MotionEvent.ACTION_OUTSIDE:
					mParentView.onTypeSelected(0);
					dismiss();
					break;
				}	
				return false;
			}
		});
		
		// Touches outside the window reach the listener above as ACTION_OUTSIDE. Because the popup
		// is not focusable, the activity keeps focus.
		setOutsideTouchable(true);
		setFocusable(false);
	}
	
	/**
	 * Empties the root and drops its references; afterwards show returns at once because
	 * mParentView and mActivity are null.
	 */
	public void PopupMenuFinalize() {
		mRootLinear.removeAllViews();

		mActivity = null;
		mParentView = null;
		mLinearLayout = null;
		mScrollView = null;
		mParentRect = null;
		mRootLinear = null;
	}
	
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
	}

	public void dismissPopup() {
		if(isShowing()) {
			dismiss();
		}
	}

	public void show() {
		if(mParentView==null || mActivity==null)
			return;
		
		doAction();
	}

	private void doAction() {
		// Nothing is shown when no commands were added, or when the stored parent rectangle is
		// empty.
		if(mItemSize==0)
			return;
		
		Context context = mParentView.getContext();
		// factor is what Utils.dipToPx returns for 1.0f, and every fixed size below is multiplied
		// by it; with factor 2 each button is 78 by 78 and each divider 1 by 78.
		float factor = Utils.dipToPx(context, 1.0f);
		
		int limit_width = mParentRect.width();
		int limit_height = mParentRect.height();
		int limit_top = mParentRect.top;
		int limit_bottom = mParentRect.bottom;
		// Gives up when the parent rectangle has zero width and zero height, for example when
		// setRect never stored one.
		if(!(limit_width != 0 || limit_height != 0))
			return;

	    int width;
	    int height;
		
		// Set popup listener
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Excute(v.getId());
			}
		};

		LinearLayout.LayoutParams params = null;
		// A divider goes before every button except the first, so n buttons get n - 1 dividers.
		for(int i=0; i<mItemSize; ++i) {
			if(i > 0) {
				// Divider line between buttons
				View line = new View(context);
				params = new LinearLayout.LayoutParams((int)(0.5 * factor), (int)(39.0f * factor));
				line.setLayoutParams(params);
				line.setBackgroundColor(mActivity.getResources().getColor(R.color.inline_popup_more_list_line));
				mLinearLayout.addView(line);
			}

			// Create button
			int drawable_id = getImageRes(mCmdArray[i]);
			ImageView image = new ImageView(context);
			image.setImageDrawable(context.getResources().getDrawable(drawable_id));
			image.setScaleType(ImageView.ScaleType.CENTER);
			// The command id becomes the view id, which is how the shared click listener knows
			// which command to run.
			image.setId(mCmdArray[i]);
			image.setClickable(true);
			image.setLayoutParams(new LinearLayout.LayoutParams((int)(39.0f * factor), (int)(39.0f * factor)));
			image.setOnClickListener(clickListener);
			mLinearLayout.addView(image);
		}
		
		/* measure (unspecified size) */
		mLinearLayout.measure(0, 0);
	    width = mLinearLayout.getMeasuredWidth();
	    height = mLinearLayout.getMeasuredHeight() + mScrollView.getPaddingTop() + mScrollView.getPaddingBottom();
	    width = width + mScrollView.getPaddingLeft() + mScrollView.getPaddingRight();

		this.setHeight(height);
		this.setWidth(width);

		// Clamps the selection to the parent's top and bottom, and horizontally to between 0 and
		// the parent's width.
		if(mSelectRect.top < limit_top ) mSelectRect.top = limit_top;
		if(mSelectRect.left < 0) mSelectRect.left = 0;
		if(mSelectRect.bottom > limit_bottom) mSelectRect.bottom = limit_bottom;
		if(mSelectRect.right > limit_width) mSelectRect.right = limit_width;

		int window_width = getWidth();
		int window_height = getHeight();
		int select_height = (mSelectRect.bottom - mSelectRect.top);
		// Puts the popup's top-left just past the selection's bottom-right corner; with factor 2,
		// a selection ending at (500, 300) gives (503, 315).
		int x =(int)( mSelectRect.right + 1.5 * factor );
		int y =(int)( mSelectRect.bottom + 7.5 * factor );
		// Moves the popup left (or up) so it ends at the parent's right (or bottom) edge, but only
		// when the parent is larger than the popup in that direction. For example, x 503 with
		// width 236 and parent right 600 becomes 364.
		if(limit_width > window_width && x + window_width > mParentRect.right)
			x = mParentRect.right - window_width;
		if(limit_height > window_height && y + window_height > mParentRect.bottom)
			y = mParentRect.bottom - window_height;
		showAtLocation(mParentView, Gravity.NO_GRAVITY, x, y);
	}
	
	/**
	 * Converts a selection given in the parent view's local coordinates into screen coordinates by
	 * adding the view's global offset, and stores the view's visible rectangle. Returns true only
	 * if the selection overlaps that rectangle. If the view is not visible at all, both rectangles
	 * keep their old values and the result is false.
	 */
	public boolean setRect( int left, int top, int right, int bottom ) {
		boolean result = false;
		Rect view_rect = new Rect();
		Point view_location = new Point();
		
		if(mParentView.getGlobalVisibleRect(view_rect, view_location)) {
			mSelectRect.left = view_location.x + left;
			mSelectRect.top = view_location.y + top;
			mSelectRect.right = view_location.x + right;
			mSelectRect.bottom = view_location.y + bottom;
			mParentRect.set(view_rect.left, view_rect.top, view_rect.right, view_rect.bottom);

			if(mSelectRect.right > view_rect.left && mSelectRect.left < view_rect.right) {
				if(mSelectRect.top < view_rect.bottom && mSelectRect.bottom > view_rect.top) {
					result = true;
				}
			}
		}

		return result;
	}
	
	public void AddButton( int cmd_id ) {
		// Once ten ids are held, further ids are dropped without notice.
		if(mItemSize != POPUPMENU_MAX_ITEM_SIZE) {
			mCmdArray[mItemSize] = cmd_id;
			mItemSize++;
		}
	}
	
	public void InitItem() {
		// Resets the selection and command list and removes the built buttons, so the next show
		// rebuilds everything.
		mSelectRect.left = mSelectRect.right = mSelectRect.top = mSelectRect.bottom = 0;
		mItemSize = 0;
		mLinearLayout.removeAllViews();
	}
	
	protected void Excute(int cmd_id) {
		mParentView.onTypeSelected(cmd_id);
		
		// close.
		dismiss();
	}
	
	@Override
	public void dismiss() {
		// Clearing happens on every dismiss, including the tap and outside-touch paths, so the
		// shown command list is not kept for the next show.
		InitItem();
		super.dismiss();
	}
	
	/**
	 * Maps a command id to its icon. Some ids share an icon, such as 301 and 1000, and any id not
	 * listed yields 0.
	 */
	private int getImageRes(int cmd_id) {
		int res_id = 0;
		
		switch(cmd_id) {
		case 101:
			res_id = R.drawable.ico_drawing_line_01_selector;
			break;
		case 201:
			res_id = R.drawable.ico_drawing_rectangle_01_selector;
			break;
		case 301:
			res_id = R.drawable.ico_drawing_basic_01_selector;
			break;
		case 302:
			res_id = R.drawable.ico_drawing_basic_02_angle180_selector;
			break;
		case 303:
			res_id = R.drawable.ico_drawing_basic_03_selector;
			break;
		case 304:
			res_id = R.drawable.ico_drawing_basic_04_selector;
			break;
		case 306:
			res_id = R.drawable.ico_drawing_basic_06_selector;
			break;
		case 307:
			res_id = R.drawable.ico_drawing_basic_07_selector;
			break;
		case 308:
			res_id = R.drawable.ico_drawing_basic_08_selector;
			break;
		case 320:
			res_id = R.drawable.ico_drawing_basic_20_selector;
			break;
		case 330:
			res_id = R.drawable.ico_drawing_basic_30_selector;
			break;
		case 419:
			res_id = R.drawable.ico_drawing_arrow_19_selector;
			break;
		case 614:
			res_id = R.drawable.ico_drawing_flow_13_selector;
			break;
		case 704:
			res_id = R.drawable.ico_drawing_star_banner_04_selector;
			break;
		case 1000:
			res_id = R.drawable.ico_drawing_basic_01_selector;
			break;
		case 1302:
			res_id = R.drawable.ico_drawing_basic_02_angle90_selector;
			break;
		case 1303:
			res_id = R.drawable.ico_drawing_basic_03_angle90_selector;
			break;
		case 2302:
			res_id = R.drawable.ico_drawing_basic_02_angle180_selector;
			break;
		case 2303:
			res_id = R.drawable.ico_drawing_basic_03_angle180_selector;
			break;
		case 2419:
			res_id = R.drawable.ico_drawing_arrow_19_angle180_selector;
			break;
		case 2614:
			res_id = R.drawable.ico_drawing_flow_13_angle180_selector;
			break;
		case 2704:
			res_id = R.drawable.ico_drawing_star_banner_04_angle180_selector;
			break;
		case 3302:
			res_id = R.drawable.ico_drawing_basic_02_angle270_selector;
			break;
		case 3303:
			res_id = R.drawable.ico_drawing_basic_03_angle270_selector;
			break;
		default:
			break;
		}
		
		return res_id;
	}

}
