/*
 * Builds and shows a drop-down popup of search option check items plus a mode-switch button,
 * anchored under a toolbar view of the text editor. optionPopupwindow drives the order: it
 * inflates the layout, fills popupitem from the editor's view mode and m_flag, sizes the list,
 * builds the PopupWindow and shows it. Item taps and the button forward numeric ids to the editor
 * through optionPopupItemEvent, and the editor then calls setCheckMatchCase or setCheckWholeWord
 * to redraw the check marks. Key events come back through onBTKey, and dismissPopupWindow is the
 * shared exit path used by touches, keys and a new open.
 */
package com.privenex.document.text.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.MultiAdapter;
import com.privenex.common.MultiListItem;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.ImmManager;
import com.privenex.util.Utils;

import java.util.ArrayList;

/**
 * m_flag picks both the item ids and the button label: 2 gives items 9 and 11 with button id 13, 3
 * gives items 10 and 12 with button id 14; other values add no items.
 */
public class EditFindOptionMenu implements TEConstant.Flag, TEConstant.StringReference, BTKeyEventListener.onBTKeyListener
{

	private PopupWindow mPopup = null;
	public Activity mParent = null;
	public TextEditorInterface mEditorContainer = null;
	private ListView mListView = null;
	private RelativeLayout mListSearchOptionLayout = null;
	private Button mFindReplaceModeBtn = null;
	private View mOptionPopupView = null;
	
	private  MultiAdapter m_adapter = null;
	public ArrayList<MultiListItem> popupitem = null;	// 팝업이 가진 아이템들 (팝업에서만 쓰기 때문에 popup안에서 생성하자)
	/**
	 * Set when the selection sits on an end row, so the next DPAD key in that direction wraps to
	 * the other end instead of stopping.
	 */
	private boolean m_bNeedMove = false;
	private int m_flag = 0;
	private boolean m_bCheckMatchCase = false;
	private boolean m_bCheckWholeWord = false;

	private View.OnKeyListener mBTkeyListener = null;
	
	/**
	 * Touches on the popup's root view dismiss it; the touch is consumed only when a popup was
	 * actually closed.
	 */
	public View.OnTouchListener mTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return dismissPopupWindow();
		}
	};
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			int nItemId = 0;

			// The button has no id of its own; its id is chosen from m_flag, and any other flag
			// leaves 0, which the switch ignores.
			if( m_flag == 2 )
			{
				nItemId = 13;
			}
			if( m_flag == 3 )
			{
				nItemId = 14;
			}
			
			switch( nItemId )
			{
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			{
				mEditorContainer.optionPopupItemEvent( nItemId, null );
				break;
			}
			default:
				break;
			}

		}
		
	};

	public EditFindOptionMenu(Activity parent, TextEditorInterface activity, int nflag )
	{
		this.mParent = parent;
		this.mEditorContainer = activity;
		this.m_flag = nflag;
		
		// The key listener is obtained once here and reused for both the list and the popup
		// content view, so both route keys into onBTKey.
		mBTkeyListener = mEditorContainer.getBTKeyEventListener().getBTKeyOnKeyListener( this );
	}
	
	// MultiAdapter 에 쓰일 아이템을 추가한다.
	private void addItem( int flag )
	{
		// Rebuilds the list on every open. flag is the editor view mode: 0 shows the mode button,
		// 1 and 2 hide it. This needs mFindReplaceModeBtn already found, and its visibility is
		// later reset to VISIBLE by commonCreatePopupWindow, which hides it again only in view
		// mode or read-only.
		if( popupitem != null ) popupitem = null;
		
		// 이 팝업에서 쓰일 아이템을 설정해 놓는다
		popupitem = new ArrayList<MultiListItem>();
		
		// The fourth argument is the item id later sent to the editor; the order of adds matters
		// because setCheckMatchCase and setCheckWholeWord address entries 0 and 1.
		MultiListItem matchCase 	= new MultiListItem( MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03,
														 R.drawable.cm_checkbox_selector_common,
														 mParent.getResources().getString(R.string.dm_searchdlg_matchcase),
														 9, 
														 true );
		matchCase.setDividerColor( mParent.getResources().getColor( R.color.cm_menu_list_divider ));
		
		MultiListItem wholeWord = new MultiListItem( MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03,
													 R.drawable.cm_checkbox_selector_common,
													 mParent.getResources().getString( R.string.dm_searchdlg_wholeword ),
													 11, 
													 true );
		wholeWord.setDividerColor( mParent.getResources().getColor( R.color.cm_menu_list_divider ));
		
		MultiListItem matchCase_Re 	= new MultiListItem( MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03,
														 R.drawable.cm_checkbox_selector_common,
														 mParent.getResources().getString(R.string.dm_searchdlg_matchcase),
														 10, 
														 true );
		matchCase_Re.setDividerColor( mParent.getResources().getColor( R.color.cm_menu_list_divider ));
		
		MultiListItem wholeWord_Re 	= new MultiListItem( MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03,
														 R.drawable.cm_checkbox_selector_common,
														 mParent.getResources().getString(R.string.dm_searchdlg_wholeword),
														 12, 
														 true );
		wholeWord_Re.setDividerColor( mParent.getResources().getColor( R.color.cm_menu_list_divider ));
		
		switch( flag )
		{
		case 0:
			if( m_flag != 2 )
			{
				if( m_flag == 3 )
				{
					popupitem.add( matchCase_Re );
					popupitem.add( wholeWord_Re );
					mFindReplaceModeBtn.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				popupitem.add( matchCase );
				popupitem.add( wholeWord );
				mFindReplaceModeBtn.setVisibility(View.VISIBLE);
			}
			break;
			
		case 1:
			if( m_flag != 2 )
			{
				if( m_flag == 3 )
				{
					popupitem.add( matchCase_Re );
					popupitem.add( wholeWord_Re );
					mFindReplaceModeBtn.setVisibility(View.GONE);
				}
			}
			else
			{
				popupitem.add( matchCase );
				popupitem.add( wholeWord );
				mFindReplaceModeBtn.setVisibility(View.GONE);
			}
			break;
			
		case 2:
			if( m_flag != 2 )
			{
				if( m_flag == 3 )
				{
					popupitem.add( matchCase_Re );
					popupitem.add( wholeWord_Re );
					mFindReplaceModeBtn.setVisibility(View.GONE);
				}
			}
			else
			{
				popupitem.add( matchCase );
				popupitem.add( wholeWord );
				mFindReplaceModeBtn.setVisibility(View.GONE);
			}
			break;
		}

	}
	
	/**
	 * Sets the list height from fixed dp sizes instead of measuring rows. For example, if dipToPx
	 * gave 64 px per item and 1 px per divider, two items give (64 + 1) * 2 = 130, or 129 in view
	 * mode where the last divider is dropped. Returns the width and height handed to
	 * commonCreatePopupWindow.
	 */
	private int[] createListView()
	{
		m_adapter = getMultiAdapter();
		mListView.setAdapter( m_adapter );
		mListView.setDivider(null);
		mListView.setOnKeyListener( mBTkeyListener );
		mListView.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick( AdapterView<?> parent, View v, int position, long id)
			{
				// Taps forward the item id and the tapped row view; ids outside 9..14 are ignored.
				int nItemId =  popupitem.get( position ).getItemId();
				
				switch ( nItemId )
				{
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				{
					mEditorContainer.optionPopupItemEvent( nItemId, v );
					break;
				}
				default:
					break;
				}
			}
			
		});
		
		mListView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		
		int nItemHeight = (int)Utils.dipToPx( mParent, FindLayoutValue.ITEM_HEIGHT ); 
		int nDividorHeight = (int)Utils.dipToPx( mParent, FindLayoutValue.DIVIDER_HEIGHT );
		
		int nCalcListHeight = 0;
		nCalcListHeight = (nItemHeight + nDividorHeight) * popupitem.size();
		
		// 뷰 모드에서는 마지막 디바이더 높이를 뺀다
		if( isViewMode() )
		{
			nCalcListHeight = nCalcListHeight - nDividorHeight;	
		}
		
		mListView.getLayoutParams().height = nCalcListHeight;
		
		int[] nSize = new int[2];
		
		nSize[0] = mListView.getLayoutParams().width;
		nSize[1] = mListView.getLayoutParams().height;
		
		return nSize;
	}

	/**
	 * Returns the first row the adapter reports as enabled, or -1 when none is, which onBTKey
	 * treats as nothing to select.
	 */
	private int getEnabledTopPosition() {
		for( int i = 0; i < m_adapter.getCount(); i++ )
		{
			if( m_adapter.isEnabled(i) == true )
				return i;
		}
		
		return -1;
	}
	
	/**
	 * Scans all rows and keeps the last enabled index, -1 when none is enabled.
	 */
	private int getEnabledBottomPosition() {
		int nResult = -1;
		for( int i = 0; i < m_adapter.getCount(); i++ )
		{
			if( m_adapter.isEnabled(i) == true )
				nResult = i;
		}
		
		return nResult;
	}
	
	/**
	 * Private constructor, so only this class creates sizes, through getPopupSize.
	 */
	public class Size
	{
		public int mWidth = 0;
		public int mHeight = 0;

		private Size() {}
	}

	/**
	 * Used by update to resize a shown popup. Width starts from the measured list width, removes
	 * the first item's text width and adds the widest text, 10 dp and the background's side
	 * padding, capped at screen width minus 10 px. Height treats the measured height as one row
	 * times the item count plus dividers and padding, then is limited to the space below the
	 * btnMenu view. Needs the list view and btnMenu to exist.
	 */
	private Size getPopupSize() 
	{
		Size nSize = new Size();
		int nWidth = 0;
		int nHeight = 0;
		
		mListView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		nWidth = mListView.getMeasuredWidth();

		int nCount = popupitem.size();
		int nTempWidth = 0;
		int nResultWidth = 0;
		TextView textView = new TextView(mParent);
		// Text is measured at 16 sp, so the width follows that size rather than the real row font.
		textView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 16 );
		
		for( int i = 0; i < nCount; i++ )
		{
			nTempWidth = (int)textView.getPaint().measureText( popupitem.get(i).getTextView());
			if( i == 0 )
				nWidth -= nTempWidth;
			
			if( nTempWidth > nResultWidth )
				nResultWidth = nTempWidth;
		}
		
		Drawable ddd = mParent.getResources().getDrawable( R.drawable.popover_bg );
		Rect rect = new Rect();
		ddd.getPadding(rect);
		
		int nWidthMargin = rect.left + rect.right;
		nWidth = (int)(nResultWidth + (nWidth + Utils.dipToPx( mParent, 10.0f ))) + nWidthMargin;
		
		if (nWidth > Utils.getScreenWidthPixels(mParent) - 10)
		{
			nWidth = Utils.getScreenWidthPixels(mParent) - 10;
		}
		
		if (popupitem.size() != 0) {


			nHeight += mListView.getMeasuredHeight() * popupitem.size() + mListView.getDividerHeight() * (popupitem.size() - 1);
			nHeight += rect.top + rect.bottom;
		}
		
		View bottomSelector = mParent.findViewById(R.id.btnMenu);
		Rect bottomRect = new Rect();
		bottomSelector.getGlobalVisibleRect(bottomRect);
		
		
		int nBottom = bottomRect.bottom;
		View view = mParent.getWindow().getDecorView();
		// When the room below btnMenu is not larger than the wanted height, the height shrinks to
		// exactly that room.
		if( view.getBottom() - nBottom <= nHeight )
		{
			nHeight = view.getBottom() - nBottom;
		}
		
		nSize.mWidth = nWidth;
		nSize.mHeight = nHeight;
		
		return nSize;
	}
	
	/**
	 * Popup height is the button height plus the list height, background padding and a fixed dp
	 * correction; in view mode or read-only the button is hidden and the height drops to list plus
	 * padding.
	 */
	public void commonCreatePopupWindow( int nWidth, int nHeight ) 
	{
		int nBtnHeight = mFindReplaceModeBtn.getLayoutParams().height;
		int nBg;
		if( isViewMode() ){
			nBg = R.drawable.popover_bg;
		}
		else{
			nBg = R.drawable.popover_bg_01;			
		}
		
		mListSearchOptionLayout.setBackgroundResource( nBg );
		
		Drawable ddd = mParent.getResources().getDrawable( nBg );
		Rect rect = new Rect();
		ddd.getPadding(rect);
		
		int nPadding = rect.top + rect.bottom;
		// 높이 보정값 (dp)
		int nCorrection = (int)Utils.dipToPx( mParent, FindLayoutValue.HEIGHT_CORRECTION_VALUE );
		
		mPopup = new PopupWindow( mOptionPopupView,
								  nWidth,
								  nBtnHeight + nHeight + nPadding + nCorrection);
		// A transparent, non-null background together with outside-touchable lets PopupWindow
		// close on outside touches.
		mPopup.setBackgroundDrawable(new ColorDrawable(0));
		mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Whatever icon opened the popup, dismissal clears all four selection states on
				// the editor.
				mEditorContainer.setMenuButtonSelected( false );
				mEditorContainer.setFormatIconSelected( false );
				mEditorContainer.setFindOptionIconSelected( false );
				mEditorContainer.setReplaceOptionIconSelected( false );
			}
		});
		mPopup.setFocusable(true);
		mPopup.setTouchable(true);
		mPopup.setOutsideTouchable(true);
		
		// 폰의 BT 키를 받아 UP, DOWN 키에 대한 처리를 한다
	    mPopup.getContentView().setFocusableInTouchMode( true );
		mPopup.getContentView().setOnKeyListener( mBTkeyListener );
		mPopup.setAnimationStyle( R.style.CustomLeftPopupAnimation );

		mFindReplaceModeBtn.setVisibility(View.VISIBLE); 
		mFindReplaceModeBtn.setOnClickListener( mClickListener );

		// For documents over the size limit the button stays visible but disabled.
		if( mEditorContainer.isOver5mb() ) {
			mFindReplaceModeBtn.setEnabled( false );
		}
		
		if( isViewMode() || B2BConfig.USE_ReadOnly() )
		{
			mFindReplaceModeBtn.setVisibility(View.GONE); // 뷰 모드일때는 편집으로 가는 버튼이 필요 없다
			mPopup.setHeight( nHeight + nPadding );
		}
		
		if( m_flag == 2 )
		{
			mFindReplaceModeBtn.setText( R.string.dm_replace_mode );
		}
		
		if( m_flag == 3 )
		{
			mFindReplaceModeBtn.setText( R.string.dm_find_mode );			
		}
	}
	
	public boolean dismissPopupWindow()
	{
		// Also dismisses the editor's alert dialog if one is open. Returns true only when a popup
		// existed; the field is cleared so isShowing and later opens start from no popup.
		AlertDialog alert = mEditorContainer.getEditCtrl().getAlertDialog();
		if( alert != null)
		{
			alert.dismiss();
		}
		if( null != mPopup )
		{
			mPopup.dismiss();
			mPopup = null;
			System.gc();
			return true;
		}
		return false;
	}

	public MultiAdapter getMultiAdapter() 
	{
		MultiAdapter adapter = new MultiAdapter( mParent, popupitem, null, isViewMode() );
		return adapter;
	}
		
	public boolean isCheckMatchCase()
	{
		return m_bCheckMatchCase;
	}
	
	public boolean isCheckWholeWord()
	{
		return m_bCheckWholeWord;
	}
	
	public boolean isShowing() 
	{
		if( null != mPopup && mPopup.isShowing() )
			return true;
		
		return false;
	}
	
	public boolean isViewMode()
	{
		// View modes 1 and 2 count as view mode; 0 and any other value count as edit mode.
		return mEditorContainer.getViewMode() == 1 || mEditorContainer.getViewMode() == 2;
	}

	@Override
	public boolean onBTKey(View v, int keyCode, KeyEvent event) 
	{
		// Once the list exists this branch always returns false, so the list still performs its
		// normal move; it only decides whether the next DPAD key wraps. Example with rows 0..1:
		// DOWN on row 1 sets the flag, the next DOWN selects the first enabled row.
		if( mListView != null )
		{
			if( keyCode == KeyEvent.KEYCODE_DPAD_DOWN )
			{
				if( m_bNeedMove )
				{
					mListView.setSelection( getEnabledTopPosition() );
					m_bNeedMove = false;
				}
				else
				{
					if( mListView.getSelectedItemPosition() == mListView.getCount() - 1 )
						m_bNeedMove = true;
				}
			}
			if( keyCode == KeyEvent.KEYCODE_DPAD_UP )
			{
				if( m_bNeedMove )
				{
					mListView.setSelection( getEnabledBottomPosition() );
					m_bNeedMove = false;
				}
				else
				{
					if( getEnabledTopPosition() == -1 )
						return false;
					
					if( mListView.getSelectedItemPosition() == getEnabledTopPosition() )
						m_bNeedMove = true;
				}
			}
			return false;
		}
		
		// Without a list view, MENU and left/right close the popup; only left/right report the key
		// as handled.
		if( mPopup != null )
		{
			switch( keyCode )
			{
			case KeyEvent.KEYCODE_MENU:
			{
				dismissPopupWindow();
				mEditorContainer.setActionbarFocus(false);
				return false;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			{
				dismissPopupWindow();
				return true;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN:
			{
				mListView.requestFocus();
				mListView.setSelection( getEnabledTopPosition() );
				return false;
			}
			default:
				return false;
			}
		}
		return false;
	}

	public void optionPopupwindow( View anchor )
	{

		// Closes any earlier popup first so only one is open at a time. The steps below must stay
		// in order: views are found before addItem uses the button, and items exist before the
		// list is sized.
		dismissPopupWindow();

		LayoutInflater inflater = (LayoutInflater) mParent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mOptionPopupView = inflater.inflate(R.layout.search_case_window, null);
		mOptionPopupView.setOnTouchListener( mTouchListener );

		mListView = (ListView)mOptionPopupView.findViewById( R.id.ListSearchOption );
		mFindReplaceModeBtn =  (Button) mOptionPopupView.findViewById( R.id.ListSearchOptionButton );
		mListSearchOptionLayout =  (RelativeLayout) mOptionPopupView.findViewById( R.id.ListSearchOptionLayout );
		
		
		addItem( mEditorContainer.getViewMode() );

		int[] nSize = createListView();
		commonCreatePopupWindow( nSize[0], nSize[1] );
		
		if( m_flag == 2 )
		{
			mEditorContainer.setFindOptionIconSelected( true );
			mPopup.showAsDropDown( anchor, 0, 0 );
		}
		
		if( m_flag == 3 )
		{
			 mEditorContainer.setReplaceOptionIconSelected( true );
			 mPopup.showAsDropDown( anchor, 0, 0 );
			 
			// After the replace-mode popup opens, the soft keyboard is forced hidden after 500 ms.
			new Handler().postDelayed( new Runnable() {
				
				@Override
				public void run() {
					ImmManager imm = new ImmManager(mParent);
					imm.hideForcedIme();
				}
			}, 500 );
		}
		// Only m_flag 2 and 3 show the popup; for other values it is built but left unshown before
		// this update.
		mPopup.update();
	}

	/**
	 * Requires a built item list; entry 0 is the match case row. The adapter refresh is posted to
	 * the UI thread so this can be called from another thread.
	 */
	public void setCheckMatchCase( boolean bCheck )
	{
		m_bCheckMatchCase = bCheck;
		if( bCheck )
		{
			popupitem.get(0).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);
		}
		else
		{
			popupitem.get(0).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
		}

		mParent.runOnUiThread( new Runnable() {
			
			@Override
			public void run() {
				m_adapter.notifyDataSetChanged();		
			}
		});
	}
	
	/**
	 * Same as setCheckMatchCase but for entry 1, the whole word row, so the list needs at least
	 * two items.
	 */
	public void setCheckWholeWord( boolean bCheck )
	{
		m_bCheckWholeWord = bCheck;
		if( bCheck )
		{
			popupitem.get(1).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);
		}
		else
		{
			popupitem.get(1).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
		}
		
		mParent.runOnUiThread( new Runnable() {
			
			@Override
			public void run() {
				m_adapter.notifyDataSetChanged();
				
			}
			
		});
		
	}
	
	/**
	 * Sizes are computed even when no popup is showing, and are applied only to a popup that is
	 * currently visible.
	 */
	public void update() 
	{
		Size nSize = getPopupSize();
		if( mPopup != null && isShowing() )
		{
			mPopup.update( nSize.mWidth, nSize.mHeight );
		}
	}

	/**
	 * Sizes in dp, turned into pixels with Utils.dipToPx before use.
	 */
	public interface FindLayoutValue
	{
		static final float ITEM_HEIGHT = 42.67f;		// 치수 : dp
		static final float DIVIDER_HEIGHT = 0.67f;		// 치수 : dp
		static final float HEIGHT_CORRECTION_VALUE = 9.5f; //치수 : dp
		static final float ITEM_WIDTH = 330.0f;			// 치수 : dp
		
		static final int NUMBER_OF_ITEM_IN_LANDSCAPE = 3;
	}
}
