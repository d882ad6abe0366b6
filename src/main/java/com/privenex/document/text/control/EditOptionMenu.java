/*
 * Builds, sizes and shows a popup options menu for the text editor, choosing its entries from the
 * flag given at construction and the editor's current view mode. optionPopupwindow closes any open
 * popup, rebuilds popupitem through addItem (which recreates every item via
 * onCreateMultiListItem), adds one row per item into a vertical container inside a ScrollView
 * inside a FrameLayout root, sizes it with getPopupSize and positions it for flags 0 and 4. Row
 * clicks are forwarded by row id to the editor container's optionPopupItemEvent. Touches on the
 * root and the back, escape, left and right keys close it, and the dismiss listener clears every
 * highlighted toolbar icon. The three container views are created once and re-nested on each
 * showing.
 */
package com.privenex.document.text.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.privenex.common.MultiAdapter;
import com.privenex.common.MultiListItem;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.PopoverMenuItem;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomMenu;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class EditOptionMenu implements TEConstant.Flag, TEConstant.StringReference, BTKeyEventListener.onBTKeyListener
{
	/**
	 * Pixel width and height returned by getPopupSize; the private constructor means only this
	 * class creates it.
	 */
	public class Size
	{
		public int mWidth;
		public int mHeight;

		private Size() {}
	}

	/**
	 * The open popup, or null when none is open; isShowing, update and dismissPopupWindow all test
	 * it for null.
	 */
	private PopupWindow			mPopup 				= null;
	public Activity				mParent 			= null;
	public TextEditorInterface	mEditorContainer	= null;
	
	/**
	 * Root view that receives outside touches; it holds mScrollView, which holds
	 * mLlScrollContainor with one row per menu item.
	 */
	private  FrameLayout		mFlRoot;
	private ScrollView			mScrollView;
	private  LinearLayout		mLlScrollContainor;	
	
	/**
	 * Rebuilt by addItem on every showing; row positions in mLlScrollContainor match its indices,
	 * which setCheckMatchCase and setCheckWholeWord rely on.
	 */
	public ArrayList<MultiListItem> popupitem;
		
	private boolean isClicked = false;
	
	private boolean m_bNeedMove = false;
	/**
	 * Chooses the menu built by addItem: 0 main options, 1 file menu, 2 find options, 3 replace
	 * options, 4 only the user option entries.
	 */
	private int m_flag = 0; 

	// replace & find differ flag
	private boolean m_bCheckMatchCase = false;
	/**
	 * Cached value returned by isCheckWholeWord; setCheckWholeWord also updates the check mark on
	 * item 1.
	 */
	private boolean m_bCheckWholeWord = false;

	public MultiListItem mSaveItem;
	public MultiListItem mSaveasItem;
	public MultiListItem mShareItem;
	public MultiListItem mPrintItem;
	public MultiListItem mTtsItem;

	public MultiListItem mInfoItem;
		
	public MultiListItem mFindwholewordItem;
	public MultiListItem mFindchangemodeItem;
	public MultiListItem mFindmatchcaseItem;
	
	public MultiListItem mReplacewholewordItem;
	public MultiListItem mReplacechangemodeItem;
	public MultiListItem mReplacematchcaseItem;
	
	/**
	 * Listener obtained from the editor's key event helper that routes key events to onBTKey; it
	 * is attached to the container, to every row, and to the root while in touch mode.
	 */
	private View.OnKeyListener mBTkeyListener;
	
	/**
	 * Creates only the view hierarchy; the items and rows are built later, on each call to
	 * optionPopupwindow.
	 */
	public EditOptionMenu(Activity a_parent, TextEditorInterface app, int _flag)
	{
		mParent = a_parent;
		mEditorContainer = app;
		m_flag = _flag;
		
		// Fetched before the views are built so it can be attached to the container below.
		mBTkeyListener = mEditorContainer.getBTKeyEventListener().getBTKeyOnKeyListener(this);
		
		mLlScrollContainor = new LinearLayout(mParent);
		mLlScrollContainor.setOrientation(LinearLayout.VERTICAL);
		mLlScrollContainor.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		mLlScrollContainor.setContentDescription(mParent.getString(R.string.base_blank));
		mLlScrollContainor.setOnKeyListener(mBTkeyListener);
		
		// One params object is shared by the scroll view and the root so both fill their parent.
		FrameLayout.LayoutParams lpFlRoot = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		mScrollView = new ScrollView(mParent);
		mScrollView.setLayoutParams(lpFlRoot);
		mScrollView.setContentDescription(mParent.getString(R.string.base_blank));
		mScrollView.setBackgroundResource(R.drawable.popover_bg);
	
		mFlRoot = new FrameLayout(mParent);
		mFlRoot.setLayoutParams(lpFlRoot);
		mFlRoot.setOnTouchListener(mTouchListener);
		mFlRoot.setContentDescription(mParent.getString(R.string.base_blank));
		
	}
	
	/**
	 * mode is the editor's view mode: modes 1 and 2 get a shorter list without save or the
	 * find/replace mode toggle, mode 0 gets the full list, and any other mode adds no built-in
	 * items. Flag 4 adds no built-in items in any mode, only the user option entries below.
	 */
	private void addItem(int mode)
	{
		if(popupitem != null)
			popupitem = null;	// 데이터 null체크
		
		popupitem = new ArrayList<MultiListItem>();
		// Recreating the items each time makes their enabled state, taken from checkEnable, match
		// the current text and change state.
		onCreateMultiListItem();
		
		switch( mode )
		{
			case 1:
			case 2:
			{
				switch(m_flag)
				{
					case 0 :
					{
						popupitem.add(mTtsItem);				//TTS
					}
					break;
					case 1 :
					{
						popupitem.add(mSaveasItem);				//다른이름으로	저장
						popupitem.add(mShareItem);

						if( CMModelDefine.B.USE_PRINT() )
							popupitem.add(mPrintItem);

						popupitem.add(mInfoItem);
					}
					break;
					case 2 :	// 찾기옵션
					{
						popupitem.add(mFindmatchcaseItem);		//대소문자구분
						popupitem.add(mFindwholewordItem);		//전체문구검색
					}
					break;
					case 3 :	// 바꾸기옵션
					{
						popupitem.add(mReplacematchcaseItem);		//대소문자구분
						popupitem.add(mReplacewholewordItem);		//전체문구검색
					}
					break;
				}
			}
			break;
			case 0 :
			{				
				switch( m_flag )
				{
					case 0 :	// 옵션, 저장, 문서정보, TTS
					{
							// With both config switches off, flag 0 in mode 0 ends with no
							// built-in items at all.
							if (B2BConfig.USE_TTSMenu())	{
								popupitem.add(mTtsItem);				//TTS
							}
						
						if (B2BConfig.USE_LeftMenuAsExit()) {
							popupitem.add(mSaveItem);				//저장
							popupitem.add(mSaveasItem);				//다른이름으로 저장
							popupitem.add(mShareItem);				//공유
							
							popupitem.add(mInfoItem);				// 문서정보
						}
					}
					break;
					case 1 :	// 파일, 인쇄, 문서정보
					{
						// The two branches differ only in adding the print item when the model
						// allows printing.
						if( !CMModelDefine.B.USE_PRINT() )
						{
							popupitem.add(mSaveItem);				//저장
							popupitem.add(mSaveasItem);				//다른이름으로	저장
							popupitem.add(mShareItem);
							popupitem.add(mInfoItem);				//문서정보
							
						}
						else
						{
							popupitem.add(mSaveItem);				//저장
							popupitem.add(mSaveasItem);				//다른이름으로	저장
							popupitem.add(mShareItem);
							popupitem.add(mPrintItem);				//인쇄
							popupitem.add(mInfoItem);				//문서정보
						}
					}
					break;
					case 2 :	// 찾기옵션
					{
						popupitem.add(mFindmatchcaseItem);		//대소문자구분
						popupitem.add(mFindwholewordItem);		//전체문구검색
						popupitem.add(mFindchangemodeItem);		//바꾸기모드 <-> 찾기모드
					}
					break;
					case 3 :	// 바꾸기옵션
					{
						popupitem.add(mReplacematchcaseItem);		//대소문자구분
						popupitem.add(mReplacewholewordItem);		//전체문구검색
						popupitem.add(mReplacechangemodeItem);		//바꾸기모드 <-> 찾기모드
					}
					break;
				}
			}
			break;
		}
		
		// 사용자 옵션메뉴 추가
		if (B2BConfig.USE_UserOptionMenu() && m_flag == 4) {
			ArrayList<String> menuList = InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList();
			for(int i = 0; i < menuList.size(); i++){
				String strMenu = menuList.get(i);
				// These rows use LIST_TYPE_02 with icon 0, unlike the popover-style built-in
				// items.
				popupitem.add(new MultiListItem(MultiAdapter.ITEM_TYPE.LIST_TYPE_02, 0, strMenu, i + 4096));
			}
		}
		
		// 팝업메뉴 커스텀메뉴 추가
		if (B2BConfig.USE_CustomMoreMenu())
		{
			// Custom entries whose add mode is ALL or EDIT get id 1280 plus their index in the
			// full list, so skipped entries still use up an index; mClickListener accepts ids 1280
			// to 1296.
			ArrayList<IUserCustomMenu.CustomMenuInfo> menuList = InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.getMenuList();
			for(int i = 0; i < menuList.size(); i++){
				switch ( menuList.get(i).getAddMode())
				{
				case ALL:
				case EDIT:
					popupitem.add(new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_01, menuList.get(i).getResId(), menuList.get(i).getMenuName(), i + 1280, true));
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Save is enabled only when the text has changed, TTS only when the text has non-whitespace
	 * content, and print follows the model setting; any other id, such as 15 for share or 8 for
	 * info, is enabled.
	 */
	public boolean checkEnable(int nID)
	{
		boolean bEnable = true;
		
		switch( nID )
		{
		case 0:		// 저장
			bEnable = mEditorContainer.getEditCtrl().isChanged();
			break;
		case 2:		// TTS
			// Trimming makes whitespace-only text count as empty, so a text of just spaces and
			// newlines disables TTS.
			bEnable = !mEditorContainer.getEditCtrl().getText().toString().trim().equals("");
			break;
		case 3:		// 인쇄
			bEnable = CMModelDefine.B.USE_PRINT();
		}

		return bEnable;
	}
	
	/**
	 * Also closes the edit control's alert dialog if one is open. Returns true only when a popup
	 * was open, which the touch listener passes on as the consumed result.
	 */
	public boolean dismissPopupWindow()
	{
		AlertDialog	dialog    = mEditorContainer.getEditCtrl().getAlertDialog();
		
		if (dialog != null)
		{
			dialog.dismiss();
		}
		
		if(mPopup != null)
		{
			mPopup.dismiss();
			
			// Detaching the children lets optionPopupwindow add the same views to parents again;
			// addView throws if a view still has a parent.
			mScrollView.removeAllViews();
			mFlRoot.removeAllViews();
			
			// Null marks the menu as closed for isShowing and update.
			mPopup = null;
			System.gc();
			
			return true;
		}
		return false;
	}

	// 아래에서부터 검사하며, 마지막으로 찾은(가장 위의) 활성 item 위치를 반환
	private int getEnabledBottomPosition()
	{
		int nPos = -1;
		
		for( int i = popupitem.size() - 1; i >= 0; --i )
		{
			if( popupitem.get(i).isEnable() == true )
			{
				nPos = i;
			}
		}
		
		return nPos;
	}
	
	// 상단 pos 값 구하기
	private int getEnabledTopPosition()
	{
		int nPos = -1;
		
		for( int i = 0; i< popupitem.size() ; i ++ )
		{
			if( popupitem.get(i).isEnable() == true )
			{
				nPos = i;
				break;
			}
		}
		
		return nPos;
	}
	
	/**
	 * Builds a new row view from the item at index, copying its ids, text view and enabled state.
	 */
	public PopoverMenuItem getPopoverMenuItem(int index)
	{
		return new PopoverMenuItem(mParent, popupitem.get(index).getItemId(), popupitem.get(index).getButtonId(),popupitem.get(index).getTextView(), false,popupitem.get(index).isEnable() );
	}

	
	/**
	 * 화면 너비와 메뉴 버튼 아래 남은 공간에 맞춘 팝업 크기
	 * @return Size
	 */
	private Size getPopupSize()
	{
		// Width is the container's natural width plus scroll view padding, capped just under the
		// screen width; height is its natural height plus padding, capped by the space below the
		// menu button.
		Size size = new Size();
		
		float density = Utils.dipToPixel(mParent, 1);
		// Minimum width of 141.33 dp rounded to pixels; at a density of 2 this is 283 px.
		mLlScrollContainor.setMinimumWidth((int)(141.33f * density + 0.5));
		
		// Passing 0 for both specs means UNSPECIFIED, so the measured size is the container's
		// natural content size.
		mLlScrollContainor.measure(0, 0);
		int nWidth = Utils.getScreenWidthPixels(mParent);
		// With a 1080 px screen, a 300 px content width and 20 px of padding, the width is 320; if
		// content plus padding reaches 1080, the width becomes 1070.
		if( nWidth <= (mLlScrollContainor.getMeasuredWidth() + mScrollView.getPaddingLeft() + mScrollView.getPaddingRight() ) )
			nWidth = nWidth - 10;
		else
			nWidth = mLlScrollContainor.getMeasuredWidth() + mScrollView.getPaddingLeft() + mScrollView.getPaddingRight();
	
		int nHeight = mLlScrollContainor.getMeasuredHeight() + mScrollView.getPaddingTop() + mScrollView.getPaddingBottom();

		// The activity layout must contain btnMenu, since its bounds are read without a null
		// check, even for flags other than 0.
		View anchor 		= mParent.findViewById(R.id.btnMenu);
		// view's bound in screen coordinates
		final Rect boundBtnMenu = new Rect();		
		anchor.getGlobalVisibleRect(boundBtnMenu);	// 버튼위치 정보확보...
		int nPoptY = boundBtnMenu.bottom;
		
		
		// PopupWindow 의 높이는 아래 버튼 clip 되지 않도록
		View decorView = mParent.getWindow().getDecorView();

		// If the decor bottom is 1920, the button bottom 200 and the content 2000 px tall, the
		// height is cut to 1720.
		if(decorView.getBottom() - nPoptY <= nHeight )		
		{
			nHeight = decorView.getBottom() - nPoptY;
		}
		size.mWidth = nWidth;
		size.mHeight = nHeight;
		
		return size;
	}
	
	public boolean isShowing()
	{
		return (mPopup != null && mPopup.isShowing());
	}
	
	/**
	 * Item ids are 0, 1, 2, 15, 3 and 8 for the file items and 9 to 14 for the find and replace
	 * items; the same ids drive checkEnable and mClickListener. Save as is built without an
	 * enabled argument.
	 */
	private void onCreateMultiListItem()
	{
		String strText = "";
		
		//File menu
		strText = mParent.getResources().getString(R.string.dm_save);
		mSaveItem = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_01 , R.drawable.popover_ico_save, strText, 0, checkEnable(0));
		
		strText = mParent.getResources().getString(R.string.dm_save_as);
		mSaveasItem = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_01 , R.drawable.popover_ico_saveas, strText, 1);	
		
		strText = mParent.getResources().getString(R.string.te_tts_title_whole);
		mTtsItem = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_01 , R.drawable.menu_icon_tts, strText, 2, checkEnable(2));
		
		strText = mParent.getResources().getString(R.string.cm_btn_send);
		mShareItem = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_01 , R.drawable.popover_ico_send, strText, 15, checkEnable(15));
		
		strText = mParent.getResources().getString(R.string.dm_print);
		mPrintItem = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_01 , R.drawable.popover_ico_print, strText, 3, checkEnable(3));
		
		strText = mParent.getResources().getString(R.string.cm_information);
		mInfoItem = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_01 , R.drawable.menu_icon_info, strText, 8, checkEnable(8));
		
		//Find Popup menu
		strText = mParent.getResources().getString(R.string.dm_searchdlg_matchcase);
		mFindmatchcaseItem = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03_TEXT_EDITOR, strText, 9);
		
		strText = mParent.getResources().getString(R.string.dm_searchdlg_wholeword);
		mFindwholewordItem = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03_TEXT_EDITOR, strText, 11);
		
		strText = mParent.getResources().getString(R.string.dm_replace_mode);
		mFindchangemodeItem = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03_TEXT_EDITOR, strText, 13);
		
		//Replace Popup menu
		strText = mParent.getResources().getString(R.string.dm_searchdlg_matchcase);
		mReplacematchcaseItem = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03_TEXT_EDITOR, strText, 10);
		
		strText = mParent.getResources().getString(R.string.dm_searchdlg_wholeword);
		mReplacewholewordItem = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03_TEXT_EDITOR, strText, 12);
		
		strText = mParent.getResources().getString(R.string.dm_find_mode);
		mReplacechangemodeItem = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03_TEXT_EDITOR, strText, 14);
	}
	
	/**
	 * Must run after the views exist, which the constructor ensures; the order below matters
	 * because getPopupSize measures the rows added just before it.
	 */
	public void optionPopupwindow()
	{
		// Closing first prevents a second popup and detaches the views so they can be nested again
		// below.
		dismissPopupWindow();
		addItem(mEditorContainer.getViewMode());
		
		
		mFlRoot.setOnTouchListener(mTouchListener);
		
		// The nesting is rebuilt from the inside out, then the container is emptied before the new
		// rows are added.
		mScrollView.removeAllViews();
		mScrollView.addView(mLlScrollContainor);
		
		mFlRoot.removeAllViews();
		mFlRoot.addView(mScrollView);
		
		mLlScrollContainor.removeAllViews();
		
		// Pixels per dp, as returned for one dp.
		float density = Utils.dipToPixel(mParent, 1);
		
		int nBkRes = R.drawable.popover_bg_selector_common;
		int nItemHieght = (int) (density * 0.5);				
		int count  = popupitem.size();						
		
		for(int i = 0 ; i < count ; i ++)
			setPopupMenu(i, nBkRes);

		LinearLayout.LayoutParams lpSepMenu = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, nItemHieght);

		// Measured only after every row has been added, so the size covers all of them.
		Size size = getPopupSize();		//  팝업 메뉴 사이즈를 구한다.
		
		// 팝업메뉴 표시시 선택된 버튼상태 On
		switch( m_flag )
		{
			case 0:
			{
				mEditorContainer.setMenuButtonSelected(true);
			}
			break;
			
			case 1:
			{
				mEditorContainer.setFormatIconSelected(true);
			}
			break;
			
			case 2 :
			case 3 :
			{
				if( m_flag == 2 )
					mEditorContainer.setFindOptionIconSelected(true);
				else if(m_flag == 3)
					mEditorContainer.setReplaceOptionIconSelected(true);
			}
		}
				
		if( m_flag == 0)			
		{
			mPopup = new PopupWindow(mFlRoot, size.mWidth, size.mHeight);
		}
		else if( m_flag == 1 )
		{
			mPopup = new PopupWindow(mFlRoot, size.mWidth, size.mHeight);	
		}
		else
		{
			mPopup = new PopupWindow(mFlRoot, size.mWidth, size.mHeight);
		}
		
		// dismiss listener 설정
		mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {				
			// Clears all icon states rather than only the one set when showing, since which flag
			// set it is not stored.
			@Override
			public void onDismiss() {
				
				// 팝업메뉴 닫힐 때 선택된 버튼상태 Off
								
				mEditorContainer.setMenuButtonSelected(false);
				mEditorContainer.setFormatIconSelected(false);
				mEditorContainer.setFindOptionIconSelected(false);
				mEditorContainer.setReplaceOptionIconSelected(false);
				
				if (B2BConfig.USE_UserOptionMenu()) {
					mEditorContainer.setUserMenuButtonSelected(false);
				}
				
			}
		});

		// A transparent background drawable; on older Android versions PopupWindow needs a
		// non-null background for outside touches and the back key to dismiss it.
		mPopup.setBackgroundDrawable(new ColorDrawable(0));
		//	key event
		mPopup.setFocusable(true);
		mPopup.setTouchable(true);
		mPopup.setOutsideTouchable(true);

		// In touch mode the root becomes focusable and takes the key listener so hardware keys
		// still reach onBTKey; in key navigation mode this is undone so focus stays on the rows.
		mPopup.getContentView().getViewTreeObserver()
			.addOnTouchModeChangeListener(new ViewTreeObserver.OnTouchModeChangeListener() {
				@Override
				public void onTouchModeChanged(boolean isInTouchMode) {
					if (isInTouchMode) {
						// touch mode
						mFlRoot.setFocusable(true);
						mFlRoot.setFocusableInTouchMode(true);
						mFlRoot.setOnKeyListener(mBTkeyListener);
					} else {
						// not touch mode
						mFlRoot.setFocusable(false);
						mFlRoot.setFocusableInTouchMode(false);
						mFlRoot.setOnKeyListener(null);
					}
				}
			}
		);

		// The y offset is the button's window position plus the measured action bar height, so the
		// popup opens just under the action bar.
		if( m_flag == 0 )
		{
			ImageButton btn = (ImageButton)mParent.findViewById(R.id.btnMenu);
			
			int[] nLocation = new int[2];
			btn.getLocationInWindow(nLocation);	
			RelativeLayout v = mEditorContainer.getTextEditorActionBar();
			
			// action bar 높이 측정 후 그 아래에 표시
			if(v != null) {
				v.measure(View.MeasureSpec.UNSPECIFIED , View.MeasureSpec.UNSPECIFIED);
				Configuration config = mParent.getResources().getConfiguration();
	            boolean isRtolLocaleType = Utils.isRtolLocaleType(config.locale);

				if( !isRtolLocaleType )	// ltor x display
				{
					if ( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU ) {
						// For this configured company value the x is the decor's right edge minus
						// the popup width, which places the popup flush right while using left
						// gravity.
						mPopup.showAtLocation(btn, Gravity.LEFT | Gravity.TOP, mParent.getWindow().getDecorView().getRight() - size.mWidth, nLocation[1] + v.getMeasuredHeight());
					} else {
						// Right gravity with an x offset of 0 puts the popup against the right
						// edge of the window.
						mPopup.showAtLocation(btn, Gravity.RIGHT | Gravity.TOP, 0, nLocation[1] + v.getMeasuredHeight());
					}
				}else // rtol x display
				{
					if ( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU ) {
						// In right-to-left locales the popup is placed against the left edge.
						mPopup.showAtLocation(btn, Gravity.LEFT | Gravity.TOP, 0, nLocation[1] + v.getMeasuredHeight());
					} else {
						mPopup.showAtLocation(btn, Gravity.LEFT | Gravity.TOP, 0, nLocation[1] + v.getMeasuredHeight());
					}
				}
			}			
		}else if(m_flag == 4) {
			// The user menu drops directly below btnUserMenu with no offset.
			if(B2BConfig.USE_UserOptionMenu()){
				View anchorUserMenu = mParent.findViewById(R.id.btnUserMenu);
				mPopup.showAsDropDown(anchorUserMenu, 0, 0);
			}
		}
		
		mPopup.update();
		isClicked = false;
		
		// Focusing the container makes the first arrow key arrive at onBTKey with the container as
		// the view, which then moves focus to the first row.
		mLlScrollContainor.requestFocus();
		if( B2BConfig.USE_UserInteraction_Notification() )
			B2BConfig.notifyUserInteraction();
	}
	
	/**
	 * Returns true when the key was handled here, so the caller stops further processing.
	 */
	@Override
	public boolean onBTKey(View v, int keyCode, KeyEvent event) {

		boolean bConsume = false;
        
		switch(keyCode){

		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_ESCAPE:
			dismissPopupWindow();
			bConsume =  true;
			break;
		case KeyEvent.KEYCODE_MENU:
			// Menu is handled only on key up and only while showing; in touch mode focus then
			// returns to the edit control.
			if(event.getAction() == KeyEvent.ACTION_UP)
				if(isShowing()){
					dismissPopupWindow();
					if(v.isInTouchMode())
						mEditorContainer.getEditCtrl().requestFocus();
					bConsume = true;
				}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_UP:
			if(event.getAction() == KeyEvent.ACTION_DOWN){
				// Consumed only while the container itself has focus; once a row has focus, arrows
				// are left to normal focus movement between rows.
				if(v == mLlScrollContainor){
					View view = mLlScrollContainor.getChildAt(0);
					if(view != null)
						view.requestFocus();
					bConsume = true;
				}
			}
			break;
		case KeyEvent.KEYCODE_MOVE_END:
			if(event.getAction() == KeyEvent.ACTION_DOWN){
				// With no rows, getChildAt(-1) returns null, so no focus moves but the key is
				// still consumed.
				int bottomItem = mLlScrollContainor.getChildCount();
				View view = mLlScrollContainor.getChildAt(bottomItem - 1);
				if(view != null)
					view.requestFocus();
				bConsume = true;
			}
			break;
		case KeyEvent.KEYCODE_MOVE_HOME:
			if(event.getAction() == KeyEvent.ACTION_DOWN){
				View view = mLlScrollContainor.getChildAt(0);
				if(view != null)
					view.requestFocus();
				bConsume = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:	
			// Left and right arrows close the menu rather than moving between rows.
			if(event.getAction() == KeyEvent.ACTION_DOWN){
				dismissPopupWindow();
				bConsume = true;
			}
			break;
		}
		return bConsume;
	}

	// 팝업 아이템 클릭 처리
	public View.OnClickListener mClickListener = new View.OnClickListener() {			
		
		// The view id is the item id set in setPopupMenu; user option and custom ids are forwarded
		// only when their feature switch is on.
		@Override
		public void onClick(View v) {
		
			int nID = v.getId();				
			switch( nID )
			{
			case 0:		// 저장
			case 1:		// 다른이름으로 저장
			case 15:	// 공유
			case 3:		// 인쇄
			case 4:
			case 5:
			case 8:		// 문서정보
			case 2:		// TTS
			case 9 : 	// 찾기 대소문자구분
			case 11 : 	// 찾기 전체문구검색
			case 10:	// 바꾸기 대소문자구분
			case 12:	// 바꾸기 전체문구검색
			case 13 : 	// 바꾸기모드
			case 14:	// 찾기모드
				isClicked = true;
				mEditorContainer.optionPopupItemEvent( nID,v );
				break;
			}
			
			// 사용자 옵션메뉴
			if (B2BConfig.USE_UserOptionMenu() ) {
				if (nID >= 4096 && nID <= 4096 + 32) {
					isClicked = true;
					mEditorContainer.optionPopupItemEvent( nID, v );
				}
			}
			
			// 커스텀메뉴
			if (B2BConfig.USE_CustomMoreMenu() ) {
				if( nID >= 1280 && nID <= 1280 + 16) {
					isClicked = true;
					mEditorContainer.optionPopupItemEvent( nID, v );
				}
			}
		}
	};
	
	/**
	 * Installed on the root; any touch reaching it closes the popup and is consumed only if a
	 * popup was open.
	 */
	public View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return dismissPopupWindow();
		}
	};
	
	/**
	 * nPos must be a valid index into popupitem; the row gets the item's id so mClickListener can
	 * dispatch on it.
	 */
	public void setPopupMenu(int nPos, int nBkRes)
	{		
		LinearLayout menuItem = getPopoverMenuItem(nPos);
		menuItem.setBackgroundResource(nBkRes);
		menuItem.setId(popupitem.get(nPos).getItemId());
		menuItem.setOnClickListener(mClickListener);
		menuItem.setOnKeyListener(mBTkeyListener);
		mLlScrollContainor.addView(menuItem);
	}
	
	/**
	 * Requires popupitem to be built with the match-case item at index 0, as addItem arranges for
	 * flags 2 and 3.
	 */
	public void setCheckMatchCase(boolean bCheck)
	{
		this.m_bCheckMatchCase = bCheck;
		
		if( bCheck )
			popupitem.get(0).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);
		else
			popupitem.get(0).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
	}
	
	/**
	 * Requires the whole-word item at index 1, as addItem arranges for flags 2 and 3.
	 */
	public void setCheckWholeWord(boolean bCheck)
	{
		this.m_bCheckWholeWord = bCheck;
		
		if( bCheck )
			popupitem.get(1).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);
		else
			popupitem.get(1).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
	}
	
	public boolean isCheckMatchCase(){
		return m_bCheckMatchCase;
	}
	
	public boolean isCheckWholeWord(){
		return m_bCheckWholeWord;
	}

	/**
	 * Recomputes the size from the current rows and resizes the popup only while it is showing.
	 */
	public void update()
	{
		Size size = getPopupSize();
		
		if(mPopup != null && isShowing()){
			mPopup.update(size.mWidth, size.mHeight);
		}
	}
}
