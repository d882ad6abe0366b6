/*
 * Builds and runs a horizontal bar of sheet tabs for an embedded spreadsheet, with one inflated
 * button for each sheet name that SheetAPI returns. The constructor finds the bar's views in the
 * activity and builds the tabs right away, so the current layout must already hold those ids.
 * mArrayListSheetItem keeps one SheetItem per tab, in the same order as the button area's
 * children, and each button's tag is its index into that list. A tab click asks the engine to move
 * to that sheet and then updates the selection; destroy nulls the views, so it must be the last
 * call.
 */
package com.privenex.office.ole;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.E;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class OleSheetTab implements E.EV_MOVE_TYPE, E.EV_SHEET_EDIT
{
	private Activity mActivity;
	private DocumentFragment mDocumentFragment;
	private LinearLayout mSheetTabLayout;
	private LinearLayout mSheetTabButtonArea;
	private HorizontalScrollView mSheetTabScrollViewArea;
	private boolean mBooleanClick;
	
	/**
	 * Position i in this list, child position i in mSheetTabButtonArea and button tag i all refer
	 * to the same sheet, because constructSheetBar adds tabs in order 0..n-1.
	 */
	private ArrayList<SheetItem> mArrayListSheetItem;
	
	public OleSheetTab(DocumentFragment fragment)
	{
		mDocumentFragment = fragment;
		mActivity = fragment.getActivity();
		mArrayListSheetItem = new ArrayList<SheetItem>();
		
		mSheetTabLayout = (LinearLayout)mActivity.findViewById(R.id.tabLayout);
		mSheetTabButtonArea = (LinearLayout)mActivity.findViewById(R.id.sheet_tab);
		mSheetTabScrollViewArea = (HorizontalScrollView)mActivity.findViewById(R.id.sheet_tab_scroll);
		
		constructSheetBar();
	}
	
	/**
	 * Holds one tab's views and state; mProtectedButton is the sheet-name TextView that carries
	 * the lock drawable, not a separate button.
	 */
	public class SheetItem
	{
		public String mSheetName;
		public LinearLayout mSheetButton;
		public TextView mProtectedButton;
		public boolean mIsSelected;
		public int mIndex;
		public boolean mIsProtected;
		public LinearLayout mIndicatorFront;
		public LinearLayout mIndicatorBack;
		
		public SheetItem(String sheetName, LinearLayout tabButton, TextView protectedButton, int index, boolean isProtected, LinearLayout indicatorFront, LinearLayout indicatorBack)
		{
			mSheetName = sheetName;
			mSheetButton = tabButton;
			mProtectedButton = protectedButton;
			mIsSelected = false;
			mIndex = index;
			mIsProtected = isProtected;
			mIndicatorFront = indicatorFront;
			mIndicatorBack = indicatorBack;
		}
	}
	
	/**
	 * Inflates one tab, inserts it at child position index, records it in the list and returns its
	 * natural width in pixels; index must not exceed the current child count, which holds because
	 * tabs are added in ascending order.
	 */
	private int addSheet(String sheetName, int index, boolean isProtected)
	{
		LinearLayout sheetButton = (LinearLayout)View.inflate(mActivity, R.layout.sheet_tab_button, null);
		LinearLayout.LayoutParams sheetButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// tabs after the first overlap the previous one
		int leftMargin = (index == 0) ? 0 : (int)Utils.dipToPx(mActivity, -8.0f);
		// For example, index 0 keeps margin 0, while index 2 gets -8dp, which is -16px at density
		// 2.
		sheetButtonParams.setMargins(leftMargin, 0, 0, 0);
		if(index == 0)
			sheetButton.setBackgroundResource(R.drawable.sheet_tab_btn_background_behind);

		// The click listener reads this tag back as an Integer and uses it to index
		// mArrayListSheetItem.
		sheetButton.setTag(index);
		setSheetButtonListener(sheetButton);
		
		TextView textSheetName = (TextView)sheetButton.findViewById(R.id.text_sheet_name);
		textSheetName.setText(sheetName);
		// Protected sheets get the lock drawable at the start with 3dp padding and start gravity;
		// other sheets clear the drawable and center the name.
		if(isProtected)
		{
			textSheetName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sheet_lock_img_selector, 0, 0, 0);
			textSheetName.setCompoundDrawablePadding(Utils.dipToPixel(mActivity, 3.0f));
			textSheetName.setGravity(Gravity.START);
		}
		else
		{
			textSheetName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			textSheetName.setCompoundDrawablePadding(0);
			textSheetName.setGravity(Gravity.CENTER);
		}
		mSheetTabButtonArea.addView(sheetButton, index, sheetButtonParams);
		// measure(0, 0) passes UNSPECIFIED for both dimensions, so getMeasuredWidth gives the
		// tab's natural width.
		sheetButton.measure(0, 0);
		LinearLayout indicatorFront = (LinearLayout)sheetButton.findViewById(R.id.sheet_tab_indicator_front);
		LinearLayout indicatorBack = (LinearLayout)sheetButton.findViewById(R.id.sheet_tab_indicator_back);
		
		SheetItem sheetItem = new SheetItem(sheetName, sheetButton, textSheetName, index, isProtected, indicatorFront, indicatorBack);
		mArrayListSheetItem.add(sheetItem);		

		return sheetButton.getMeasuredWidth();
	}
	
	/**
	 * Rebuilds the tabs from scratch; clearing the list and the views first keeps a rebuild from
	 * duplicating tabs. It leaves the bar empty when the name list is null or empty, its first
	 * entry is null, or the current index is -1.
	 */
	private void constructSheetBar()
	{
		mArrayListSheetItem.clear();
		mSheetTabButtonArea.removeAllViews();
		
		String[] sheetList = SheetAPI.getInstance().getSheetNameList();
		if(sheetList == null)
			return;
		
		// An empty array throws on element 0; that exception is caught, logged, and treated as
		// having no sheets.
		try
		{
			if(sheetList[0] == null)
				return;
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			CMLog.trace(e.getStackTrace());
			return;
		}
		
		int selectedSheetIndex = SheetAPI.getInstance().getCurrentSheetIndex();
		if(selectedSheetIndex == -1)
			return;
		
		SheetAPI.SheetInfo info = SheetAPI.getInstance().getSheetInfo();
		for(int i = 0; i < sheetList.length; i++)
		{
			boolean isProtected = false;
			// The same SheetInfo object is refilled on each pass, and a positive bProtectSheet
			// marks the tab as protected.
			SheetAPI.getInstance().getSheetInfo(info);
			if(info.bProtectSheet > 0)
				isProtected = true;
			addSheet(sheetList[i], i, isProtected);
		}
		
		// The engine's current index must be a valid list position here, or get throws.
		setSelectedSheet(selectedSheetIndex);
	}
	
	/**
	 * Clears the selection on every tab, then selects one. A protected tab's lock text has
	 * inverted selection: it is selected while the tab is not. For example, selecting protected
	 * tab 1 sets its button to selected and its text to unselected. An out-of-range index throws
	 * IndexOutOfBoundsException.
	 */
	private void setSelectedSheet(int index)
	{
		for(int i = 0; i < mArrayListSheetItem.size(); i++)
		{
			mArrayListSheetItem.get(i).mSheetButton.setSelected(false);
			mArrayListSheetItem.get(i).mIsSelected = false;
			if(mArrayListSheetItem.get(i).mIsProtected)
				mArrayListSheetItem.get(i).mProtectedButton.setSelected(true);
		}
		
		mArrayListSheetItem.get(index).mSheetButton.setSelected(true);
		mArrayListSheetItem.get(index).mIsSelected = true;
		if(mArrayListSheetItem.get(index).mIsProtected)
			mArrayListSheetItem.get(index).mProtectedButton.setSelected(false);
	}
	
	private void setSheetButtonListener(LinearLayout sheetButton)
    {
    	sheetButton.setOnClickListener(new View.OnClickListener()
    	{
			public void onClick(View v)
			{
				// Multi-select is left first, by turning off engine multi-selection and returning
				// the fragment to NORMAL mode.
				if(mDocumentFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT)
				{
					ShapeAPI.getInstance().setMultiSelection(false);
					mDocumentFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
				}
				int index = (Integer)v.getTag();
				if(mArrayListSheetItem.get(index).mIsSelected)
				{
					mBooleanClick = true;
				}
				
				// Engine pages are 1-based, so tab index 0 moves to page 1.
				EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, (index + 1));
				boolean isProtected = mArrayListSheetItem.get(index).mIsProtected;
				// Protected sheets also hide the keypad and pass the protection flag along with
				// ON_ACTIONBAR_HIDE_CHILD.
				if(isProtected)
				{
					mDocumentFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
					mDocumentFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_ACTIONBAR_HIDE_CHILD, 0, 0, 0, 0, isProtected);
				}
				setSelectedSheet(index);
				if(mBooleanClick)
				{
					mBooleanClick = false;
				}
			}
    	});
    }
	
	/**
	 * Clears the tab list and drops the views; after this, show or a tab click would hit a null
	 * reference.
	 */
	public void destroy()
	{
		if(mArrayListSheetItem != null && mArrayListSheetItem.size() > 0)
		{
			mArrayListSheetItem.clear();
		}
		mArrayListSheetItem = null;
		if(mSheetTabLayout != null)
			mSheetTabLayout.destroyDrawingCache();
		mSheetTabLayout = null;
		if(mSheetTabScrollViewArea != null)
			mSheetTabScrollViewArea.destroyDrawingCache();
		mSheetTabScrollViewArea = null;
		if(mSheetTabButtonArea != null)
			mSheetTabButtonArea.destroyDrawingCache();
		mSheetTabButtonArea = null;
	}
	
	/**
	 * Visibility changes only when it differs from the current state; hiding uses GONE, so the bar
	 * gives up its space.
	 */
	public void show(boolean bVisible)
	{
		if(bVisible)
		{
			if(mSheetTabLayout.getVisibility() != View.VISIBLE)
				mSheetTabLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			if(mSheetTabLayout.getVisibility() != View.GONE)
				mSheetTabLayout.setVisibility(View.GONE);
		}
	}
}
