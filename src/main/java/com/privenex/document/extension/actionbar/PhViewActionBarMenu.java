/*
 * Shows a scrollable vertical list of action-bar menu items in a popup anchored under a parent
 * view. Callers fill parallel per-item arrays through the addMenu overloads, and some ids are
 * filtered out by B2BConfig flags. show then rebuilds the item views with dividers, measures them
 * and sizes the window to the screen width and the space below the anchor. It places the window at
 * the anchor's bottom-left corner and marks the anchor selected. dismiss clears every item and
 * drops the root views and activity reference. Hardware keys reach onBTKey, which handles back,
 * menu, arrow, home and end.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.privenex.base.CommonFragment;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.BaseAPI;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

/**
 * Implements touch handling so it can close on outside taps, a locale listener so it can rebuild
 * its labels, and the BT key callback for keyboard navigation.
 */
public class PhViewActionBarMenu extends PopupWindow implements View.OnTouchListener, LocaleChangeListener, BTKeyEventListener.onBTKeyListener {

	/**
	 * Fixes the length of every per-item array; addMenu overloads ignore new items once the count
	 * reaches it.
	 */
	public final int		MAX_ITEM_CNT = 20;
	/**
	 * Number of valid leading entries; index i in every array describes the same menu item.
	 */
	public int			mItemCount;
	public int			mMenuIds[]		= new int[MAX_ITEM_CNT];
	public int			mResIds[]		= new int[MAX_ITEM_CNT];
	public boolean		mChecks[]		= new boolean[MAX_ITEM_CNT];
	public boolean		mEnables[]		= new boolean[MAX_ITEM_CNT];
	/**
	 * Per-item background passed to PopoverMenuItem; 0 for the overloads that take no background
	 * argument.
	 */
	public int			mBackResIds[]   = new int[MAX_ITEM_CNT];
	public String 		mStrAccounts[] 	= new String[MAX_ITEM_CNT];
	public Activity		mActivity;
	public ScrollView	mScrollView;

	private FrameLayout		mFlRoot;
	public LinearLayout	mLlScrollContainor;
	
	public View				mParentView;
	public View.OnClickListener mClickListener;
	
	/**
	 * Built from the fragment's BT key event listener with this popup as callback; stays null when
	 * the Activity constructor is used.
	 */
	public View.OnKeyListener mKeyListener = null;

	public GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;

	public ActionBarDefine.ActionBarItem mMenuType;
	public CommonFragment mFragment;

	public void setStyleType(GUIStyleInfo.StyleType styleType) {
		mStyleType = styleType;
	}

	/**
	 * Builds the view tree root FrameLayout, then ScrollView, then vertical LinearLayout, so long
	 * menus scroll inside the popup's fixed height.
	 */
	public PhViewActionBarMenu(CommonFragment fragment, View parent, View.OnClickListener listener ) {
		super(fragment.getActivity());
		
		mFragment		= fragment;
		mActivity	 	= fragment.getActivity();
		mParentView 		= parent;
		mClickListener 	= listener;
		// Requires the fragment to supply a BT key event listener; a null one would throw here.
		mKeyListener = mFragment.getBTKeyEventListener().getBTKeyOnKeyListener(this);

		mLlScrollContainor	= new LinearLayout(mActivity);
		mLlScrollContainor.setOrientation(LinearLayout.VERTICAL);
		mLlScrollContainor.setLayoutParams(new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		mLlScrollContainor.setContentDescription(mActivity.getString(R.string.base_blank));

		// touch mode check
		mLlScrollContainor.getViewTreeObserver().addOnTouchModeChangeListener(new ViewTreeObserver.OnTouchModeChangeListener(){
			@Override
			public void onTouchModeChanged(boolean isInTouchMode) {
				if(isInTouchMode){
					mLlScrollContainor.setFocusable(true);
					mLlScrollContainor.setFocusableInTouchMode(true);
					mLlScrollContainor.setOnKeyListener(mKeyListener);
				}else{
					mLlScrollContainor.setFocusable(false);
					mLlScrollContainor.setFocusableInTouchMode(false);
					mLlScrollContainor.setOnKeyListener(null);
				}
			}
		});
 		
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT );
		
		mScrollView 		= new ScrollView( mActivity );
		mScrollView.setLayoutParams( param );
		mScrollView.addView(mLlScrollContainor);
		mScrollView.setContentDescription(mActivity.getString(R.string.base_blank));

		mFlRoot = new FrameLayout(mActivity);
		mFlRoot.setLayoutParams(param);
		// The root's touch listener is what lets onTouch see taps that fall outside the content
		// bounds.
		mFlRoot.setOnTouchListener(this);
		mFlRoot.addView(mScrollView);
		mFlRoot.setContentDescription(mActivity.getString(R.string.base_blank));
		setContentView( mFlRoot );
		
		// Outside-touchable lets outside taps arrive as ACTION_OUTSIDE in onTouch, and focusable
		// lets the popup receive key events.
		setOutsideTouchable( true );
		setFocusable( true );
	}
	
	/**
	 * Same view tree as the fragment constructor, but mFragment is still null here.
	 */
	public PhViewActionBarMenu(Activity activity, View parent, View.OnClickListener listener ) {
		super(activity);
		
		mActivity	 	= activity;
		mParentView 		= parent;
		mClickListener 	= listener;
		// no fragment is known here, so there is no BT key listener to take
		if (mFragment != null)
			mKeyListener = mFragment.getBTKeyEventListener().getBTKeyOnKeyListener(this);

		mLlScrollContainor	= new LinearLayout(activity);
		mLlScrollContainor.setOrientation(LinearLayout.VERTICAL);
		mLlScrollContainor.setLayoutParams(new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		mLlScrollContainor.setContentDescription(mActivity.getString(R.string.base_blank));

		// touch mode check
		mLlScrollContainor.getViewTreeObserver().addOnTouchModeChangeListener(new ViewTreeObserver.OnTouchModeChangeListener(){
			@Override
			public void onTouchModeChanged(boolean isInTouchMode) {
				if(isInTouchMode){
					mLlScrollContainor.setFocusable(true);
					mLlScrollContainor.setFocusableInTouchMode(true);
					mLlScrollContainor.setOnKeyListener(mKeyListener);
				}else{
					mLlScrollContainor.setFocusable(false);
					mLlScrollContainor.setFocusableInTouchMode(false);
					mLlScrollContainor.setOnKeyListener(null);
				}
			}
		});
 		
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT );
		
		mScrollView 		= new ScrollView( activity );
		mScrollView.setLayoutParams( param );
		mScrollView.addView(mLlScrollContainor);
		mScrollView.setContentDescription(mActivity.getString(R.string.base_blank));

		mFlRoot = new FrameLayout(activity);
		mFlRoot.setLayoutParams(param);
		mFlRoot.setOnTouchListener(this);
		mFlRoot.addView(mScrollView);
		mFlRoot.setContentDescription(mActivity.getString(R.string.base_blank));
		setContentView( mFlRoot );
		
		setOutsideTouchable( true );
		setFocusable( true );
	}

	/**
	 * Returns the same drawable for every menu type.
	 */
	public int getBackGroundResource(ActionBarDefine.ActionBarItem type){
		return R.drawable.popover_bg;
	}

	//--------------------------------------------------------------------------------------------------------------
	public void refresh() {
		if ( ! isShowing() )
			return;
			
		int iplusPadding = mScrollView.getPaddingTop() + mScrollView.getPaddingBottom();
		// Example: content 2000 px with no padding, anchor bottom 200, decor bottom 1800 gives
		// 1600. If the configured screen height is 1700 px, the cap becomes 1500, so the result is
		// 1499.
		int realHeight = mLlScrollContainor.getMeasuredHeight() + iplusPadding;
		
		Rect localRect = new Rect();
		mParentView.getGlobalVisibleRect(localRect);               
		int iy =localRect.bottom;
		
		View contentView = mActivity.getWindow().getDecorView();
		
		int maxAbleHeight = contentView.getBottom() - iy;
		
		if( realHeight >= maxAbleHeight )
			realHeight = maxAbleHeight;

		int screenHeight = Utils.dipToPixel(mActivity, mActivity.getResources().getConfiguration().screenHeightDp);
		maxAbleHeight = screenHeight - iy;

		if(realHeight > maxAbleHeight)
			realHeight = maxAbleHeight - 1;

		// Skips update when the height is unchanged, which avoids a needless relayout of the
		// window.
		if (realHeight == getHeight())
			return;
	
		update( getWidth(), realHeight );
	}
	
	public void show() {
		// An empty menu never opens, so at least one addMenu call must come before show.
		if (mItemCount == 0)
			return;
		
		if ( isShowing() ) {
			mParentView.setSelected(false);
			dismiss();
		}
		
		// Pixels per dp. The divider is half a dp, truncated: density 3 gives 1 px, density 1
		// gives 0 px.
		float density = Utils.dipToPixel(mActivity, (float)1);

		LinearLayout.LayoutParams dividerlp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, (int)(density*0.5));

		// Clears earlier item and divider views so a repeated show does not stack duplicates.
		mLlScrollContainor.removeAllViews();
		
		// first.
		int docType = getDocType();
		// Doc type 2 picks the sheet selector, 3 the slide one, 5 the pdf one, and anything else
		// the common one. centerBG and lastBG end up equal to it, so every item shares one
		// selector.
		int firstBG = R.drawable.popover_bg_selector_common;
		switch(docType) {
		case 2: 	firstBG = R.drawable.popover_bg_selector_sheet; break;
		case 3: 	firstBG = R.drawable.popover_bg_selector_slide; break;
		case 5: 	firstBG = R.drawable.popover_bg_selector_pdf; break;
		}
		
		int centerBG = firstBG;
		// middle
		// last.
		int lastBG = centerBG;
		if ( mItemCount == 1 ) { // only one.
			lastBG = centerBG;
			switch(docType) {
			case 2: 	lastBG = R.drawable.popover_bg_selector_sheet; 	break;
			case 3: 	lastBG = R.drawable.popover_bg_selector_slide; 	break;
			case 5: 	lastBG = R.drawable.popover_bg_selector_pdf; 		break;
			}
		}

		int curBG;
		for ( int i=0; i<mItemCount; ++i ) {
			if ( i == 0 )	// first.
				curBG = firstBG;
			else if ( i == mItemCount-1 ) // last.
				curBG = lastBG;
			else			// middle.
				curBG = centerBG;
			
			// A divider precedes every item but the first, so n items give 2n-1 children, and the
			// first and last children are always items.
			if ( i > 0 ) { // Divide items with View.
				ImageView imgView = new ImageView( mActivity );
				imgView.setBackgroundColor(mActivity.getResources().getColor(R.color.cm_menu_list_divider));
				imgView.setLayoutParams(dividerlp);
				mLlScrollContainor.addView(imgView);
			}
			
			setPopupMenu(i, curBG);
		}
		// Minimum width is 141.33 dp rounded to pixels, e.g. 424 px at density 3.
		mLlScrollContainor.setMinimumWidth((int)(density*141.33f+0.5));
		// measure(0, 0) passes UNSPECIFIED specs, so the measured size is the content's natural
		// size and not clipped by any parent.
		mLlScrollContainor.measure(0, 0);

		int childWidth = 0;
		if(mLlScrollContainor != null && mScrollView != null)
			childWidth = mLlScrollContainor.getMeasuredWidth() + mScrollView.getPaddingLeft() + mScrollView.getPaddingRight();

		int screenWidth = Utils.getScreenWidthPixels(mActivity);

		// Fits the content width, or the screen width minus 10 px when the content is at least as
		// wide as the screen.
		if(screenWidth > childWidth)
			setWidth(childWidth);
		else
			setWidth(screenWidth - 10);

		int realHeight = 0;
		if(mLlScrollContainor != null && mScrollView != null)
			realHeight = mLlScrollContainor.getMeasuredHeight() + mScrollView.getPaddingTop() + mScrollView.getPaddingBottom();
		
		Rect localRect = new Rect();
		mParentView.getGlobalVisibleRect(localRect);
		int x = localRect.left;
		int y = localRect.bottom;

		View contentView = mActivity.getWindow().getDecorView();

		// Shifts the popup left so its right edge stays inside the decor view. Example: x 900,
		// width 424, right 1080 gives x 656.
		if(x + getWidth() > contentView.getRight())
		{
			x = contentView.getRight() - getWidth();
		}
		
		// Same two-step height cap as refresh: first the decor bottom, then the configured screen
		// height, both measured from the anchor's bottom.
		int maxAbleHeight = contentView.getBottom() - y;
		if(realHeight >= maxAbleHeight)
			realHeight = maxAbleHeight;
		
		int screenHeight = Utils.dipToPixel(mActivity, mActivity.getResources().getConfiguration().screenHeightDp);
		maxAbleHeight = screenHeight - y;
			
		if(realHeight > maxAbleHeight)
			realHeight = maxAbleHeight - 1;
			
		setHeight( realHeight );

		// Coordinates come from getGlobalVisibleRect, so they are window positions used with
		// top-left gravity.
		showAtLocation( mParentView, Gravity.TOP | Gravity.LEFT, x, y );
		
		// PDF annotation shape and text menus leave the anchor unselected and unfocused; every
		// other type highlights the anchor while open.
		if(!((mMenuType == ActionBarDefine.ActionBarItem.PDF_ANNOT_SHAPE) || (mMenuType == ActionBarDefine.ActionBarItem.PDF_ANNOT_TEXT))){
			mParentView.setSelected(true);
			mParentView.requestFocus();
		}

	}
	
	/**
	 * The item view's id is set to the menu id so the shared click listener can tell items apart
	 * by getId.
	 */
	public void setPopupMenu(int idx, int bgRes) {
		LinearLayout	itemlo 	 = getPopoverMenuItem1(idx);
		
		itemlo.setBackgroundResource(bgRes);
		itemlo.setId(mMenuIds[idx]);
		itemlo.setOnClickListener(mClickListener );
		itemlo.setOnKeyListener(mKeyListener);
		mLlScrollContainor.addView(itemlo);
	}

	public boolean isButtonSelected() {
		if (mParentView != null) {
			return mParentView.isSelected();
		}
		return false;
	}

	public void onButtonSelectDisable() {
		if ( mParentView != null )
			mParentView.setSelected(false);
	}

	/**
	 * Linear scan over the used slots only; stale values beyond mItemCount never match.
	 */
	public boolean isExistMenu( int menuID ) {

		for ( int i=0; i<mItemCount; ++i ) {
			if ( mMenuIds[i] == menuID) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Silently drops certain menu ids depending on B2BConfig flags before the capacity check, and
	 * stores no background (0).
	 */
	public void addMenu(int menuId, int resId, boolean bCheck, boolean bEnable)
	{
		//B2B & TTS 모드에서는 TTS 메뉴 Enable 하지 않도록 한다.
		if( !B2BConfig.USE_TTSMenu() && menuId == 7 )
			return;
		
		//Read only 모드 에서는 편집메뉴 Enable 하지 않도록 한다.
		if( B2BConfig.USE_ReadOnly() && menuId == 281 )
			return;

		// When this flag is on, mFragment must be a DocumentFragment; id 281 is also dropped until
		// the fragment reports a complete total load.
		if( B2BConfig.USE_ChangeModeInTotalLoadComplete() && !(((DocumentFragment)mFragment).isTotalLoadComplete())
				&& menuId == 281 )
			return;
		
		//B2B & Media 모드에서는 media 메뉴 Enable 하지 않도록 한다.
		if( !B2BConfig.USE_Media() && menuId == 118 )
			return;
		
		// Id 54 is dropped only when both annotation flags are off.
		if( !B2BConfig.USE_Annotation() && menuId == 54 && !B2BConfig.USE_ShowAnnotation() )
			return;
		
		if( !B2BConfig.USE_AnnotationlistMenu() && menuId == 112 )
			return;
		
		if( !B2BConfig.USE_BookMarklistMenu() && menuId == 53 )
			return;
		
		if( !B2BConfig.USE_PdfBookMarklistMenu() && menuId == 100 )
			return;
		
		// A 21st item is ignored without any signal to the caller.
		if ( mItemCount >= MAX_ITEM_CNT )
			return;
		
		mMenuIds[0+mItemCount] = menuId;
		mResIds[0+mItemCount]  = resId;
		mChecks[0+mItemCount]  = bCheck;
		mEnables[0+mItemCount] = bEnable;
		mBackResIds[0+mItemCount] = 0;
		mItemCount++;
	}
	/**
	 * Applies none of the B2BConfig filtering and stores the given background for the item.
	 */
	public void addMenu(int menuId, int resId, boolean bCheck, boolean bEnable,int menuBGRes)
	{
		if ( mItemCount >= MAX_ITEM_CNT )
			return;
		
		mMenuIds[0+mItemCount] 	=	menuId;
		mResIds[0+mItemCount]	=	resId;
		mChecks[0+mItemCount]	=	bCheck;
		mEnables[0+mItemCount]	=	bEnable;
		mBackResIds[0+mItemCount]  = menuBGRes;
		mItemCount++;
	}

	/**
	 * Applies none of the B2BConfig filtering and also stores a per-item string.
	 */
	public void addMenu(int menuId, int resId, boolean bCheck, boolean bEnable, String strAccount)
	{
		if ( mItemCount >= MAX_ITEM_CNT )
			return;
		
		mMenuIds[0+mItemCount] 	=	menuId;
		mResIds[0+mItemCount]	=	resId;
		mChecks[0+mItemCount]	=	bCheck;
		mEnables[0+mItemCount]	=	bEnable;
		mStrAccounts[0+mItemCount] = strAccount;
		mBackResIds[0+mItemCount]  = 0;
		mItemCount++;
	}
	
		
	/**
	 * Resets only the used slots and then the count; slots beyond the old count keep their values.
	 */
	public void removeAllItems(){
		for ( int i=0; i<mItemCount; ++i ) {
			mMenuIds[i] = 0;
			mChecks[i] = false;
			mEnables[i] = false;
			mResIds[i] = 0;
			mBackResIds[i] = 0;
		}
			
		mItemCount = 0;
	}

	/**
	 * Removes the first item with this id and shifts later ones left. Example: ids [10,20,30]
	 * minus 20 become [10,30] with count 2. An unknown id leaves everything unchanged.
	 */
	public void deleteMenu(int menuID) {
		int idx = -1;
		for ( int i=0; i<mItemCount; ++i ) {
			if ( mMenuIds[i] == menuID) {
				idx = i;
				break;
			}
		}
		
		if ( idx <= -1 )
			return;
		
		for ( int i=idx; i<mItemCount-1; ++i ) {
			mMenuIds[i] = mMenuIds[i+1];
			mChecks[i] = mChecks[i+1];
			mEnables[i] = mEnables[i+1];
			mResIds[i] = mResIds[i+1];
			mBackResIds[i] = mBackResIds[i+1];
		}
		mItemCount--;
	}

	/**
	 * Reserves a slot with only the check and enable flags; menu id, resource and background keep
	 * whatever the slot last held.
	 */
	public void addMenu(boolean bChecked, boolean bEnabled) {
		if (mItemCount >= 20)
			return;

		int idx = mItemCount;
		mChecks[idx] = bChecked;
		mEnables[idx] = bEnabled;
		mItemCount++;
	}
	
	@Override
	public void onLocaleChanged() {
		if ( isShowing() )
			dismiss();
		
		show();
	}

	/**
	 * ACTION_DOWN coordinates are relative to the root, so any point outside 0..width by 0..height
	 * is a tap beyond the content. Returning false lets the event continue to the items.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int)event.getX();
			int y = (int)event.getY();
			if (  (x < 0) || (y < 0)
				||(x > getWidth()) || (y > getHeight())
			){
				dismiss();
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			dismiss();
		}
		return false;
	}

	/**
	 * Deselects the anchor, empties the item arrays, detaches the views and releases the activity,
	 * so mScrollView, mFlRoot and mActivity are null afterwards.
	 */
	@Override
	public void dismiss() {
		if ( mParentView != null )
			mParentView.setSelected( false );
		
		removeAllItems();

		if(mScrollView != null)
		{
			mScrollView.removeAllViews();
			mScrollView = null;
		}

		if(mFlRoot != null)
		{
			mFlRoot.removeAllViews();
			mFlRoot = null;
		}

		mActivity = null;
		
		super.dismiss();
	}

	/**
	 * The label comes from getResString and may be null for ids it does not map.
	 */
	public PopoverMenuItem getPopoverMenuItem1(int idx) {
		return new PopoverMenuItem(mActivity, mMenuIds[idx], mResIds[idx], getResString(mMenuIds[idx]), mChecks[idx], mEnables[idx], getDocType(), mBackResIds[idx]);
	}

	/**
	 * Maps menu ids to label strings. Ids 53 and 100 share one label, and ids 35 and 38 query
	 * sheet state when each item is built, so their label matches the current freeze or filter
	 * state.
	 */
	public String getResString(int menuId) {

		int strRid = 0;
		switch(menuId) {
		case 2: 	strRid = R.string.dm_actionbar_export; break;
		case 121: 		strRid = R.string.dm_view_setting; 	 break;
		case 53: 		strRid = R.string.dm_bookmark; 		 break;
		case 100: 		strRid = R.string.dm_bookmark; 		 break;
		case 54: 	strRid = R.string.dm_annotation_on;	 break;
		case 7: 			strRid = R.string.dm_tts_speech; 	 break;
		case 297: 	strRid = R.string.dm_page_move; 	 break;
		case 512: 	strRid = R.string.dm_manage_thumbnail; 	 break;

		case 57: 		strRid = R.string.dm_reflow_text; break;
			
		case 152: 		strRid = R.string.dm_PDFSinglePageLayout; break;
			
		case 112: 		strRid = R.string.dm_PDFAnnotList_title; break;

		case 4: 	strRid = R.string.cm_action_bar_find_replace; 	 break;

		case 35:
			strRid = ( 0 == SheetAPI.getInstance().getSheetInfo().bFreeze ? R.string.dm_freeze : R.string.dm_unfreeze );
			break;
		
		case 38:
			strRid = ( SheetAPI.getInstance().isRunningFilter()==true ? R.string.dm_erase_filter : R.string.dm_filter ); break;

		case 81:  strRid = R.string.dm_print; 			break;

		case 326:  strRid = R.string.cm_btn_send; 			break;

		case 48: strRid = R.string.dm_single_slide_view_on; break;
		case 49: strRid = R.string.dm_view_slide_note;     break;

		case 87: 	strRid = R.string.cm_information; 	 break;
		}

		// strRid stays 0 for unlisted ids, which yields a null label.
		return (strRid > 0 ? mActivity.getResources().getString(strRid) : null);
	}
	
	/**
	 * Queried from the engine on every call, so each show uses the current document's type.
	 */
	public int getDocType() {
		
		return BaseAPI.getInstance().getDocType();
	}
	
	// Enter/ BTKey 인 경우.
	@Override
	public boolean onBTKey(View v, int keyCode, KeyEvent event) {
		// Back and escape dismiss on either key action; the menu key dismisses only on key up
		// while showing.
		switch( keyCode ) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_ESCAPE:
			dismiss();
			return true;
		
		case KeyEvent.KEYCODE_MENU:
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (isShowing()) {
					dismiss();
					return true;
				}
			}
			break;

		case KeyEvent.KEYCODE_DPAD_DOWN: // 방향키+down
		case KeyEvent.KEYCODE_DPAD_UP: // 방향키+up
			{
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Only applies when the container itself holds focus; the first child is
					// always an item, because dividers come only between items.
					if (v == mLlScrollContainor) { // 최초 focus를 지정하게 된다.
						View cv = mLlScrollContainor.getChildAt(0);
						if (cv != null)
							cv.requestFocus();

						return true;
					}
				}
			}
			break;
			
		case KeyEvent.KEYCODE_MOVE_END: 	// focus the last item
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				int count = mLlScrollContainor.getChildCount();
				// With no children this asks for index -1; ViewGroup returns null there, so the
				// key is consumed without moving focus.
				View cv = mLlScrollContainor.getChildAt(count - 1);
				if (cv != null)
					cv.requestFocus();
				return true;
			}

			break;
			
		case KeyEvent.KEYCODE_MOVE_HOME: // focus the first item
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				View cv = mLlScrollContainor.getChildAt(0);
				if (cv != null)
					cv.requestFocus();
				return true;
			}
			break;

		}
		return false;
	}

	/**
	 * Sets the type and anchor used by the next show, then moves the background onto the scroll
	 * view and clears the popup's own background so only one drawable shows.
	 */
	public void setMenuType(ActionBarDefine.ActionBarItem type, View parent) {

		mMenuType 		= type;
		mParentView 	= parent;
		
		mScrollView.setBackgroundResource(getBackGroundResource(type));
		setBackgroundDrawable(null);
	}
}
