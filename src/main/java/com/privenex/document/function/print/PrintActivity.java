/*
 * Lets the user choose a cloud printer account, pick a printer from the list that account returns,
 * set the copy count and page range, and print the current document. Accounts come from the
 * device's Google accounts and from rows kept by AccountDbHelper, and one popup shows both: Google
 * accounts take the first ids, stored accounts the next ids, and fixed ids mark the edit and add
 * entries. PrinterListThread posts printer JSON to mListThreadHandler, which fills the list;
 * tapping a printer shows the option layout, and mEventType decides what the action bar button
 * does. Text files are submitted as they are, while other documents are first exported to PDF by
 * the engine, whose OnSaveDoc callback starts PrinterSubmitThread; mSubmitThreadHandler then hides
 * the options and deletes the exported file.
 */
package com.privenex.document.function.print;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.MultiAdapter;
import com.privenex.common.MultiListItem;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;
import com.privenex.define.CMDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarItem;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBarMenu;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.util.FileUtils;
import com.privenex.util.PhImmUtil;
import com.privenex.util.Utils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements EvListener.PrintListener so the engine reports the result of each PDF export through
 * OnSaveDoc.
 */
public class PrintActivity extends CommonActivity implements EvBaseE.BaseActivityEventType, EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.EV_WHEEL_BUTTON_TYPE, EvBaseE.PopupDialogEventType, E.EV_EDIT_CURSOR_MODE, E.EV_ERROR_CODE, EvListener.PrintListener 
{
	private final String LOG_CAT = "PrintActivity";
	private MultiAdapter			mAdapter = null;
	/**
	 * True while the option layout replaces the printer list; onBackPressed uses it to go back to
	 * the list instead of finishing.
	 */
	private boolean m_bShowPrintOption;
	private WheelButton				mPageCopyCnt = null;	
	private View.OnClickListener	mPopoverListener = null;
	/**
	 * Names of stored accounts in popup order, so an id's offset past the Google accounts indexes
	 * the name to delete.
	 */
	private ArrayList<String> items;
	private ArrayList<CharSequence> printArrayList;
	/**
	 * Tokens of accounts added in this session; the popover listener uses only its first entry,
	 * for ids past both Google and stored accounts.
	 */
	private ArrayList<CharSequence> addAccountTokenList;
	private JSONObject				mJsonObject;
	private JSONArray				mJsonArray;
	private String					jsonData;
	public EvInterface				mEvInterface = null;
	/**
	 * Set by ExportToPdf, sent by SubmitThreadStart and deleted by the submit handler once
	 * printing ends; it stays null for text files.
	 */
	private String					mstrPdfExportFilePath;	
	private CheckBox				mPrintAllCheckBox = null;
	private CheckBox				mPrintSomeCheckBox = null;
	private EditText				mPrintRangeEditText = null;	
	private Account[]				m_oAccountArray;
	/**
	 * Replaced by each printer list result, so a later submit uses the token of the account whose
	 * printers are on screen.
	 */
	private String					m_Authtoken = "";
	
	private Handler					mSubmitThreadHandler;
	private Handler					mListThreadHandler;
	private String					m_strFilePath;
	/**
	 * Number of used entries in the page array given to the engine; 0 with a null array means all
	 * pages.
	 */
	private int						mPageRangeCnt;
	private int						m_nCopy;
	private Context					mContext;
	
	private AccountManager			m_oAccountManager;
	private String					getDbToken;
	private boolean					bEditAccountMode = false; 
	ArrayList<MultiListItem>		m_aPrintListItem = null;
	private Activity				mActivity = this;
	private PhViewActionBarMenu		mMenuPopup = null;		
	private String					m_sPrinterId;
	private String					mMimeType;
	/**
	 * Upper bound for ConvertStrtoInt: the engine's total page count, or 1 for text files.
	 */
	private int 					MAX_PAGE_NUM = 0;	
	private ArrayAdapter<CharSequence> m_oPrintListAdapter;
	private ListView m_oPrintListView;
	private int m_AccountIndex;
	private AccountDbHelper    mAccountDbOpenHelper;
	/**
	 * Tokens of stored accounts; entry i belongs to popup id (Google account count + i).
	 */
	private ArrayList<String>  mDbAccountTokenList;
	/**
	 * Row count of the account table, used to split popup ids between stored accounts and accounts
	 * added this session.
	 */
	private int				   mDbAccountCount;
	private Cursor             mCursor;	

	/**
	 * Filters the page range field and keeps the action bar button enabled only while the field
	 * holds text.
	 */
	TextWatcher Watcher = new TextWatcher(){
		@Override
		public void beforeTextChanged(final CharSequence text, int start, int count, int after) { }

		@Override
		public void onTextChanged(final CharSequence text, int start, int before, int count) { }
		
		@Override
		public void afterTextChanged(final Editable s) {	
			int nSelEnd = mPrintRangeEditText.getSelectionEnd();
			// nSelEnd is the caret, and the character just before it is taken as the one just
			// typed, so input at any position is checked.
			if(nSelEnd != 0){
				final String text = mPrintRangeEditText.getText().toString();
				char inputChar = text.charAt(nSelEnd -1 );
				
				if(!Character.isDigit(inputChar) && inputChar != ',' && inputChar != '-' ){//숫자가 아니고 , - 가 아닐때 입력값 삭제
					// The watcher is removed while setText rewrites the field; otherwise the
					// rewrite would call afterTextChanged again.
					mPrintRangeEditText.removeTextChangedListener(this);
					String Text1 = mPrintRangeEditText.getText().toString().substring(0, nSelEnd - 1);
					String Text2 = mPrintRangeEditText.getText().toString().substring(nSelEnd, mPrintRangeEditText.getText().toString().length());
					// Example: typing 'a' after '1-3' leaves "1-3a" with the caret at 4, so Text1
					// is "1-3", Text2 is empty and the field goes back to "1-3".
					mPrintRangeEditText.setText(Text1+Text2);
					ToastManager.INSTANCE.onMessageCenter( PrintActivity.this, R.string.dm_invalid_input_error );
					mPrintRangeEditText.addTextChangedListener(this);
					// The rewrite resets the caret, so it is moved to the end of the text.
					mPrintRangeEditText.setSelection(mPrintRangeEditText.getText().toString().length());
				}
			}
			// This check runs after the filtering, so a field left empty by the removal disables
			// the button.
			String strEdit = mPrintRangeEditText.getText().toString();
			// 입력값이 없을때 버튼 활성화 제거
			if(strEdit == null || strEdit.length() < 1){//입력값이 없을때
				mActionBar.onCommand(ActionBarCmd.SET_BTN_DISABLE);
			}else{
				mActionBar.onCommand(ActionBarCmd.SET_BTN_ENABLE);
			}
		}
	};
	private int mEventType;

	@Override
	protected void onDestroy() 
	{		
		// Releases the item list and closes the account database the activity kept open since
		// initData.
		if( m_aPrintListItem != null )
    	{
    		m_aPrintListItem.clear();
    		m_aPrintListItem = null;
    		mAccountDbOpenHelper.close();
    	}
		
		View v = findViewById( R.id.printactiontitlebar_layout);
		if (v != null) {
		    // Given the window's root view, so unbinding starts from the top of the layout and not
		    // only the title bar.
		    Utils.unbindDrawables(v.getRootView());
		}
		
		super.onDestroy();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.print);		
		// Base context used later for AccountManager, the printer list adapter and the submit
		// thread.
		mContext = getBaseContext();
		
		// action bar		
		mActionBar = new PhViewActionBar(this, null ,ActionBarType.PRINT);
		mActionBar.show();

		// Handles popup entries in normal mode: 148 opens add-account, 260 rebuilds the popup in
		// edit mode, and any other id is an account whose printer list is then fetched.
		mPopoverListener = new View.OnClickListener() {
			public void onClick(final View v) {
				
				int nId = v.getId();
				
				if( nId == 148 ){			//Add Account
					onAddAccount();
				}else if(nId == 260){		//Edit
					View view = findViewById(R.id.common_actionbar_image_button);			
					AccountEditmodePopupWindow(ActionBarItem.PRINT_MENU, view, R.drawable.actionbar_account);
					view.setSelected(true);
					if(mMenuPopup != null)
					{
						mMenuPopup.show();
					}
				}else{		//Call list thread
					// Ids from 0 up to the Google account count pick a device account by index;
					// the thread gets the index and the current m_Authtoken.
					if(nId < m_oAccountManager.getAccountsByType("com.google").length){	//Google Account
						new PrinterListThread(mActivity, m_oAccountManager, m_oAccountArray, mListThreadHandler, m_Authtoken, nId).start();
					}else if(nId < m_oAccountManager.getAccountsByType("com.google").length + mDbAccountCount){	//Added Account
						new PrinterListThread(mActivity, m_oAccountManager, m_oAccountArray, mListThreadHandler,
								mDbAccountTokenList.get(nId - m_oAccountManager.getAccountsByType("com.google").length), "AddAccount").start();
					}else{//새 계정을 추가한경우
						// A higher id is an account added in this session.
						new PrinterListThread(mActivity, m_oAccountManager, m_oAccountArray, mListThreadHandler,
								addAccountTokenList.get(0).toString(), "AddAccount").start();
						m_oPrintListAdapter.notifyDataSetChanged();
					}
					// The popup closes right after the thread starts; the list is filled later
					// when the thread's message arrives.
					dismissMenuPopup();
				}
			}
		};
		
		// Handles popup entries in edit mode with the same id layout: 148 adds an account, Google
		// accounts can't be removed here, and stored accounts are dropped from the token list and
		// from the database by the name at the same offset in items.
		mEditAccountListener = new View.OnClickListener() {
			public void onClick(final View v) 
			{				
				int nId = v.getId();
				
				if( nId == 148 ){			//Add Account
					onAddAccount();
				}else if(nId < m_oAccountManager.getAccountsByType("com.google").length){	//Google Account
					ToastManager.INSTANCE.onMessageCenter( PrintActivity.this, R.string.dm_print_account_cant_delete );
				}else if(nId < m_oAccountManager.getAccountsByType("com.google").length + mDbAccountCount){				
					mDbAccountTokenList.remove(nId - m_oAccountManager.getAccountsByType("com.google").length);
					String delAccountName = items.get(nId - m_oAccountManager.getAccountsByType("com.google").length);
					mAccountDbOpenHelper.deleteColumn(delAccountName);
					ToastManager.INSTANCE.onMessageCenter( PrintActivity.this, delAccountName+getString(R.string.dm_print_account_delete) );
				}
				
				dismissMenuPopup();
			}
		};
		
		// Must run before the account check below, which reads mAccountDbOpenHelper and
		// mDbAccountCount.
		initData();
		
		Intent getIntent = this.getIntent();
		
		m_strFilePath = getIntent.getStringExtra("key_filename");
		
		PLFile file = new PLFile( m_strFilePath );
		// Takes the text after the last dot and lowercases it, so "report.DOCX" gives "docx" for
		// the MIME lookup.
		String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
		mMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

		// Only non-text documents use the engine: it gets this activity as its print listener and
		// gives the page count that bounds the range input.
		if(!mMimeType.equals("text/plain"))
		{
	        mEvInterface	= EvInterface.getInterface();
	        mEvInterface.ISetPrintListener(this);

			MAX_PAGE_NUM = mEvInterface.IGetConfig().nTotalPages;			
		}
		else
		{
			MAX_PAGE_NUM = 1;
		}

		m_oPrintListView = (ListView) findViewById(R.id.printListView);
		// Starts with mAdapter over m_aPrintListItem; the list handler replaces the adapter and
		// click listener once printers arrive.
		m_oPrintListView.setAdapter(mAdapter);
		m_oPrintListView.setDividerHeight(1);
		Drawable initSelecter = getResources().getDrawable(R.drawable.bg_pressed_selector);		
		m_oPrintListView.setSelector(initSelecter);	
		// Reads m_aPrintListItem by row position; this listener is used only until
		// mOnItemClickListener replaces it.
		m_oPrintListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int viewImdex, long id) 
			{
				MultiListItem item = m_aPrintListItem.get(viewImdex);
				CMLog.d(LOG_CAT, "List Click position  = " + viewImdex + "String = " + item.getTextView());
				final String selectedPrinterName = item.getTextView();
				showPrintOptionLayout(selectedPrinterName);
			}
		});

		mPageCopyCnt = (WheelButton) findViewById( R.id.printoption_count_spin );
		mPageCopyCnt.initLayout( this, 2, 29 );
		mPageCopyCnt.addIntData( 1, 20, 20, 1, 1, R.string.dm_print_count); 
		mPageCopyCnt.postInflate();
		mPageCopyCnt.setTitleVisibility( View.GONE );
		// The copy wheel starts disabled.
		mPageCopyCnt.setEnabled( false );
			
		// check box
		mPrintAllCheckBox = (CheckBox) findViewById( R.id.check_print_all );
		mPrintSomeCheckBox = (CheckBox) findViewById( R.id.check_print_some );
		mPrintRangeEditText = (EditText) findViewById(R.id.print_edit_page);
		mPrintRangeEditText.addTextChangedListener(Watcher);
		
		// Sets the all-pages option as the default and wires the range controls.
		this.initRadioButton();

		// Both handlers are created before any thread below is started, so each result message has
		// a target.
		this.initSubmitHandler();
		this.initListThreadHandler();
		
		// The do/while(false) lets each failed check break out and skip the rest, leaving the
		// empty list on screen.
		do{		
		    if( !Utils.isNetworkConnected( this ) )
			{
				ToastManager.INSTANCE.onMessageCenter( this, R.string.cm_err_network_connect );//네트워크 연결상태를 확인하세요.
				break;
			}
			
			// check account existence
			m_oAccountManager = AccountManager.get(mContext);
			if(m_oAccountManager != null)
			{
				m_oAccountArray =  m_oAccountManager.getAccountsByType("com.google");
			}
			
			// With no stored account and no Google account, a dialog offers to add one; its
			// positive button starts AddPrinterAccountActivity.
			if(mAccountDbOpenHelper.getAllColumns().getCount() == 0 && m_oAccountManager.getAccountsByType("com.google").length == 0)
			{
				// account count 0 
				new PhAlertDialog.Builder( this, PhAlertDialog.getAlertDialogTheme() )
					.setTitle(R.string.cm_btn_sign_up)
					.setMessage(R.string.dm_ask_register_account)
					.setNegativeButton(R.string.cm_btn_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, final int whichButton) {	
								dialog.dismiss();				
							}
						}
					)
					.setPositiveButton(R.string.cm_btn_done,
						new DialogInterface.OnClickListener() {
							public void onClick( DialogInterface dialog, final int whichButton ) {
								onAddAccount();//계정추가
							}
						}
					)
					.show().setCanceledOnTouchOutside(false);
				
				break;
			}
			
			// call PrinterListThread						
			Account[] accounts = null;						
			if(m_oAccountManager != null)
			{
				accounts = m_oAccountManager.getAccountsByType("com.google");
			}
			
			// Prefers the first Google account (index 0); otherwise the first stored token is
			// used, and with neither no request is made.
			if(accounts != null && accounts.length > 0 )
			{
				new PrinterListThread(mActivity, m_oAccountManager, m_oAccountArray, mListThreadHandler,
						m_Authtoken, 0 ).start();
			}else{//DB의 계정 리스트중 첫번째를 가져와서 진행
				if(mDbAccountCount > 0){
					new PrinterListThread(mActivity, m_oAccountManager, m_oAccountArray, mListThreadHandler,
							mDbAccountTokenList.get(0), "AddAccount" ).start();
				}
			}
			
	    }while(false);
	}

	/**
	 * Opens the account database, which stays open until onDestroy, and loads every stored token
	 * in row order.
	 */
	private void initData() {
		mAccountDbOpenHelper = new AccountDbHelper(this);
		mAccountDbOpenHelper.open();
		mDbAccountTokenList = new ArrayList<String>();
		
		mCursor = null;
		mCursor = mAccountDbOpenHelper.getAllColumns();
		
		while(mCursor.moveToNext())
		{
			mCursor.getInt(mCursor.getColumnIndex("_id"));
			m_AccountIndex++;
			String token = mCursor.getString(mCursor.getColumnIndex("AccountToken"));
			mDbAccountTokenList.add(token);
		}
		
		// The row count, not the loop counter, becomes mDbAccountCount, which the click listeners
		// use to split ids.
		mDbAccountCount = mCursor.getCount();
		mCursor.close();
		m_aPrintListItem = new ArrayList<MultiListItem>();
		items = new ArrayList<String>();
		printArrayList = new ArrayList<CharSequence>();
		addAccountTokenList = new ArrayList<CharSequence>();
	}

	/**
	 * Swaps the printer list for the option layout and shows the chosen printer's name as title;
	 * mEventType 81 makes the next action bar press print.
	 */
	private void showPrintOptionLayout(String strSelectedPrinterName) {
		final ListView printListView = (ListView) findViewById( R.id.printListView );
		printListView.setVisibility( View.GONE );
		
		mActionBar.onCommand(ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.actionbar_print);
		mEventType = 81;
		mActionBar.onCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, strSelectedPrinterName);
		mActionBar.show();
		
		((TextView)findViewById( R.id.title )).setVisibility( View.GONE );
		((LinearLayout)findViewById( R.id.printoption_layout )).setVisibility( View.VISIBLE );
		m_bShowPrintOption = true;
		mPrintAllCheckBox.setPressed( true ); //사용자 터치 시점에서의 액션바 활성화를 위해
	}

	/**
	 * Undoes showPrintOptionLayout; mEventType 113 makes the action bar button open the account
	 * popup again.
	 */
	private void hidePrintOptionLayout() {
		((LinearLayout)findViewById( R.id.printoption_layout )).setVisibility( View.GONE );
		
		final ListView printListView = (ListView) findViewById( R.id.printListView );
		printListView.setVisibility( View.VISIBLE );
		
		mActionBar.onCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, getString(R.string.dm_print) );
		mActionBar.onCommand(ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.actionbar_account);
		mEventType = 113;
		mActionBar.show();
		
		((TextView)findViewById( R.id.title )).setVisibility( View.VISIBLE );
		m_bShowPrintOption = false;
		// Clearing runs the watcher, which finds an empty field and disables the action bar
		// button.
		if( mPrintRangeEditText != null && mPrintRangeEditText.getText()!= null && mPrintRangeEditText.getText().toString().length() > 0 )
			mPrintRangeEditText.setText(null);
		
		// Hides the keyboard if any view still has focus, since the range field may have raised
		// it.
		if (mActivity != null && mActivity.getCurrentFocus() != null)
			PhImmUtil.hideIme(mActivity, mActivity.getCurrentFocus().getWindowToken());
	}
	
	/**
	 * Resets to all pages and makes the range field unfocusable, so it can't take typing until the
	 * some-pages row is chosen. Called from onCreate and onBackPressed, and each call attaches
	 * fresh listeners.
	 */
	private void initRadioButton()
	{	
		mPrintAllCheckBox.setChecked( true );
		mPrintSomeCheckBox.setChecked( false );
		mPrintRangeEditText.setFocusable( false );
		mPrintRangeEditText.setFocusableInTouchMode( false );
		
		final LinearLayout printAllRadio = (LinearLayout) findViewById( R.id.print_all_radio_button );
		final LinearLayout printSomeRadio = (LinearLayout) findViewById( R.id.print_some_radio_button );
		
		// Any view other than printAllRadio selects the range option, which is why the edit text's
		// touch handler can call this listener directly.
		final OnClickListener clickListener = new OnClickListener() {
			public void onClick(final View v) 
			{
				if( v.equals( printAllRadio ) )
				{
					mPrintAllCheckBox.setChecked( true );
					mPrintSomeCheckBox.setChecked( false );
					mPrintRangeEditText.setFocusable( false );
					mPrintRangeEditText.setFocusableInTouchMode( false );
					PhImmUtil.hideIme(mActivity, mPrintRangeEditText.getWindowToken());
				}
				else
				{
					mPrintAllCheckBox.setChecked( false );
					mPrintSomeCheckBox.setChecked( true );
					mPrintRangeEditText.setFocusable( true );
					mPrintRangeEditText.setFocusableInTouchMode( true );
					mPrintRangeEditText.requestFocus();
					PhImmUtil.showIme( mPrintRangeEditText );
				}
			}
		};
		
		printAllRadio.setOnClickListener( clickListener );
		printSomeRadio.setOnClickListener( clickListener );
		
		// Shows the pressed look on a row while the finger stays inside it; returning false lets
		// the click listener still get the tap.
		OnTouchListener touchListener = new View.OnTouchListener()
		{
			public boolean onTouch(final View v, final MotionEvent event)
			{	
				if ( event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
				{
					// The bounds are in the view's own coordinates, matching event.getX and getY,
					// so a finger that slides off the row drops the pressed look.
					Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());

					if( r.contains((int)event.getX(), (int)event.getY()))	// 다른아이템으로 move한 경우 포커스해제
        			{			
	        				if( v.equals( printAllRadio ) )
	    					{
	        					mPrintAllCheckBox.setPressed( true );
	    					}
	    					else if( v.equals( printSomeRadio ) )
	    					{
	    						mPrintSomeCheckBox.setPressed( true );
	    						mPrintRangeEditText.setPressed( true );
	    					}
	        				// Touching either row enables the action bar button, even before the
	        				// range field has text.
	        				mActionBar.onCommand(ActionBarCmd.SET_BTN_ENABLE);
        			}
        			else								//다른아이템으로 release한경우 -else -> action up 에서 액션을 취함
        			{	        				
	        				if( v.equals( printAllRadio ) )
	    					{
	        					mPrintAllCheckBox.setPressed( false );	
	    					}
	    					else if( v.equals( printSomeRadio ) )
	    					{
	    						mPrintSomeCheckBox.setPressed( false );
	    						mPrintRangeEditText.setPressed( false );
	    					}
        			}
	        		
				}
				else
				{
					if( v.equals( printAllRadio ) )
					{
						mPrintAllCheckBox.setPressed( false );	
					}
					else if( v.equals( printSomeRadio ) )
					{
						mPrintSomeCheckBox.setPressed( false );
						mPrintRangeEditText.setPressed( false );
					}
				}
				return false;
			}
		};
		
		printAllRadio.setOnTouchListener( touchListener );
		printSomeRadio.setOnTouchListener( touchListener );
		
		// isClicked is a field of this anonymous listener, so it is kept across the events of one
		// gesture and is true only while the press started and stays inside the field.
		mPrintRangeEditText.setOnTouchListener(new View.OnTouchListener()
		{
			boolean isClicked = false;
			public boolean onTouch(final View v, final MotionEvent event)
			{	
				Rect r = null;
				boolean isPressed = false;
				
				
				if ( event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
				{
					r = new Rect(0, 0, v.getWidth(), v.getHeight());
					if( r.contains((int)event.getX(), (int)event.getY()))	// 다른아이템으로 move한 경우 포커스해제
        			{
						isPressed = true;
						isClicked = true;
        			}
        			else								//다른아이템으로 release한경우 -> action up 에서 액션을 취함
        			{
        				isPressed = false;
        				isClicked = false;
        			}
	        	}
				else if(event.getAction() == MotionEvent.ACTION_UP && isClicked)
        		{	
        			// 이전의 포커스 아이템에서 UP인경우 아래에서 click처리한다. item touch처럼...
					r = new Rect(0, 0, v.getWidth(), v.getHeight());
        			if( !r.contains((int)event.getX(), (int)event.getY()) )
        			{
        				isPressed = false;
        				isClicked = false;
        			}        				
        		}					
				
				
				// Row, checkbox and field share one pressed state so they look like a single
				// control.
				if( isPressed )
				{
					printSomeRadio.setPressed( true );
					mPrintSomeCheckBox.setPressed( true );
					mPrintRangeEditText.setPressed( true );
				}
				else
				{
					printSomeRadio.setPressed( false );
					mPrintSomeCheckBox.setPressed( false );
					mPrintRangeEditText.setPressed( false );
				}
				
				// An UP inside the field acts as a tap on the some-pages row; then the button
				// state follows whether the field has text.
				if(event.getAction() == MotionEvent.ACTION_UP && isClicked)
				{
					isClicked = false;
					clickListener.onClick( mPrintRangeEditText );
					String strEdit = mPrintRangeEditText.getText().toString();
					// 입력값이 없을때 버튼 활성화 제거
					if(strEdit == null || strEdit.length() < 1){//입력값이 없을때
						mActionBar.onCommand(ActionBarCmd.SET_BTN_DISABLE);
					}else{
						mActionBar.onCommand(ActionBarCmd.SET_BTN_ENABLE);
					}
				}
				
				return false;	
			}
		});
		
		// Keeps the wheel's number keypad and the soft keyboard from showing together.
		mPageCopyCnt.setOnKeypadListener(new WheelButton.OnkeyPadListener() {
			
			@Override
			public void onShowKeypad() {
				// Making the field unfocusable while the keypad is up stops it taking the keyboard
				// back.
				if(mPrintRangeEditText.isFocused())//페이지 범위가 선택된후 키패드가 올라와있었을때
				{
					mPrintRangeEditText.setFocusable( false );
					mPrintRangeEditText.setFocusableInTouchMode( false );
					PhImmUtil.hideIme(mActivity, mPrintRangeEditText.getWindowToken());
				}
			}

			@Override
			public void onHideKeypad() {				
				// Focus and keyboard come back only if the range option is still chosen.
				if( mPrintSomeCheckBox.isChecked() )//페이지 범위가 선택된경 이라면 
				{
					mPrintRangeEditText.setFocusable( true );
					mPrintRangeEditText.setFocusableInTouchMode( true );
					mPrintRangeEditText.requestFocus();
					PhImmUtil.showIme( mPrintRangeEditText );
				}
			}
		});
		
	}
	
	 
	
	/**
	 * Parses one page number and checks it against 1..MAX_PAGE_NUM. Returns -1 after a toast when
	 * out of range, 0 when the text doesn't start with a digit or can't be parsed as an int, and
	 * the number otherwise. Example: with 10 pages, "12" gives -1 and "7" gives 7. The string must
	 * not be empty, since its first character is read.
	 */
	private int ConvertStrtoInt( String strIntVal )
	{
		final String TEMP_LOG_STR = "PrintActivity";
		int nVal = 0;
		
		if(Character.isDigit(strIntVal.charAt(0)))
		{
			try
			{	
				nVal = Integer.parseInt(strIntVal);
				
				if(nVal > MAX_PAGE_NUM || nVal < 1)
				{
					String strErrMag = this.getResources().getString( R.string.dm_value_field_err );
					if(strErrMag != null)
					{
						ToastManager.INSTANCE.onMessageCenter( this, String.format( strErrMag, 1, MAX_PAGE_NUM ) );
				    }
					return -1;
				}

			} catch (final NumberFormatException e2)
			{
				// 입력값이 숫자가아닌경우
				CMLog.d(TEMP_LOG_STR, strIntVal + " is not a number");
			}
		}
		else{
			// 시작값이 숫자가아닌경우
			CMLog.d(TEMP_LOG_STR, strIntVal + " is not a number");
		}
		
		return nVal;
	}
	
	/**
	 * Turns the range text into a sorted array of distinct pages and sets mPageRangeCnt to the
	 * number used; returns null after a toast on bad input, and also when all pages are chosen.
	 * strProc gathers digits, bErrCheck is true when no digit has come since the last separator,
	 * and bOperator marks an open dash range that starts at nBefIdx.
	 */
	private int[] ConvertPageRange()
	{	
		int[] pageIndexArray = null;
		String strProc = "";
		int nProc	= 0;
		int nBefIdx = 0;
		boolean bErrCheck	= true;
		boolean bOperator = false;
		
		if (mPrintSomeCheckBox.isChecked())
		{
			List<Integer> aPrintRangeList = new ArrayList<Integer>();
			
			String strEdit = mPrintRangeEditText.getText().toString();
			
			if( strEdit == null )
				return pageIndexArray;
			
			strEdit = strEdit.trim();
			
			// Example "1-3,5": '-' stores 1 as nBefIdx, ',' closes the range and adds 1, 2 and 3,
			// and the final "5" is added after the loop, giving 1,2,3,5.
			for(int nIdx = 0; nIdx < strEdit.length(); nIdx ++)
			{
				if( Character.isDigit( strEdit.charAt(nIdx) ))
				{
					strProc += strEdit.charAt(nIdx);
					bErrCheck = false;
				}
				else
				{										
					if( strEdit.charAt(nIdx) == ',' || strEdit.charAt(nIdx) == '-')
					{
						// 숫자 없이 연속된 구분자는 범위가 열려있지 않으면 무시
						if(!bErrCheck || bOperator)
						{
							if ( bErrCheck && !Character.isDigit( strEdit.charAt(nIdx)))
							{
								ToastManager.INSTANCE.onMessageCenter( this, R.string.cm_err_range );
								return pageIndexArray;
							}
							
							if(strEdit.charAt(nIdx) == '-')	
							{							
								bOperator = true;		
							
								// A start number out of range ends the parse; ConvertStrtoInt has
								// already shown the toast.
								nBefIdx = ConvertStrtoInt( strProc );
								if(nBefIdx == -1)
									return pageIndexArray;
								
								strProc = "";
								nProc = 0;
							}
							else if(strEdit.charAt(nIdx) == ',')
							{
								nProc = ConvertStrtoInt( strProc );
								if(nProc == -1)
									return pageIndexArray;
								
								if (bOperator) 
								{
									int nCurIdx = ConvertStrtoInt( strProc );
									if(nCurIdx == -1)
										return pageIndexArray;
									
									// Reversed bounds are swapped, so "5-3" adds 3, 4 and 5.
									if(nBefIdx > nCurIdx)
									{
										int nTemp = nCurIdx;
										nCurIdx = nBefIdx;
										nBefIdx = nTemp;
									}
						
									for(int i = nBefIdx; i <= nCurIdx; i++)
									{
										aPrintRangeList.add( i );
									}
									
									bOperator = false;
									nProc = 0;
									strProc = "";
								}
								else
								{
									// A lone number before a comma is added as one page.
									aPrintRangeList.add( nProc );
									strProc = "";
								}
							}
							bErrCheck = true;
						}
					}
					else
					{
						// Any other character, including a space inside the text, is a range
						// error; trim only removes spaces at the ends.
						ToastManager.INSTANCE.onMessageCenter( this, R.string.cm_err_range );
						return pageIndexArray;
					}
				}
			}
			
			// After the loop, an open range with an end number is closed in the same way as at a
			// comma.
			if(!strProc.equalsIgnoreCase("") && bOperator)
			{
				nProc = ConvertStrtoInt( strProc );
				if(nProc == -1)
					return pageIndexArray;
				
				if( nBefIdx > nProc )
				{
					int nTemp = nProc;
					nProc = nBefIdx;
					nBefIdx = nTemp;
				}
				
				for(int i = nBefIdx; i <= nProc; i++)
				{
					aPrintRangeList.add( i );
				}
			}
			else
			{
				nProc = 0;
				
				// Text ending in a separator leaves strProc empty, so "1," and "1-" both report a
				// range error.
				if(TextUtils.isEmpty(strProc) || !Character.isDigit(strProc.charAt(0)))
				{
					ToastManager.INSTANCE.onMessageCenter( this, R.string.cm_err_range );
					return pageIndexArray;
				}
				
				nProc = ConvertStrtoInt( strProc );
				if(nProc == -1)
					return pageIndexArray;
				
				aPrintRangeList.add( nProc );
			}
			
			int[] aSortedPages = new int[aPrintRangeList.size()];			
			for(int i = 0; i < aPrintRangeList.size(); i++)
			{
				// Each page is checked again against the page count before sorting.
				aSortedPages[i] = ConvertStrtoInt( aPrintRangeList.get(i).toString() );
			}
			// Sorting puts equal pages side by side so the loop below keeps one of each: [3,1,3]
			// becomes 1,3 and mPageRangeCnt 2, and the unused last slot stays 0.
			Arrays.sort( aSortedPages );
			pageIndexArray = new int[aSortedPages.length];
			int realLengh = 0;
			for(int i = 0; i < aSortedPages.length; i++)//페이지 범위 유형에러없는 같은 페이지 제거작업
			{
				if( aSortedPages[i] == 0)
					continue;
				
	        	if (i == 0)
	        	{
	        		pageIndexArray[realLengh] = aSortedPages[i];
	        		realLengh++;
	        		continue;
	        	}
	        	
	        	if (pageIndexArray[realLengh - 1] != aSortedPages[i])
	        	{
	        		pageIndexArray[realLengh] = aSortedPages[i];
	        		realLengh++;
	        	}
	        }
			
			mPageRangeCnt = realLengh;
			return pageIndexArray;
		}
		else
		{
			mPageRangeCnt = 0;
		}
		
		return pageIndexArray;
	}	

	/*---------------------------------------------------------------------------
	 * Action Bar 이벤트 처리
	 *---------------------------------------------------------------------------*/
	public void onLocaleChange(final int nLocale) 
	{
		// Resets the title and empties the list items, then refreshes the adapter.
		this.setTitle( R.string.dm_print );
		
		m_aPrintListItem.clear();
		
		if( mAdapter != null )
		{
			((MultiAdapter)mAdapter).notifyDataSetChanged();
		}
	}

	/**
	 * Dispatches on mEventType, which the layout switches set; before either has run it is 0 and
	 * the press does nothing.
	 */
	public void onActionBarEvent(final View v)
	{
		switch( mEventType )
		{
		case 81 :
			RequestPrintIntent();
			break;
		case 113:
			// The network is checked first, because choosing an account from the popup fetches
			// printers.
			if( !Utils.isNetworkConnected( this ) )
			{
				ToastManager.INSTANCE.onMessageCenter( this, R.string.cm_err_network_connect );//네트워크 연결상태를 확인하세요.
	        	return;
			}
			actionBarPopupWindow( ActionBarItem.PRINT_MENU, v, R.drawable.actionbar_account);
			if(mMenuPopup != null)
			{
				findViewById(R.id.common_actionbar_image_button).setSelected(true);
				mMenuPopup.show();
			}
			else	findViewById(R.id.common_actionbar_image_button).setSelected(false);
		}
	}
		
	// 현재 팝업이 띄어져있는지 여부 반환
    public boolean dismissMenuPopup()
    {
    	// Returns whether a popup existed. Dropping the reference makes the next open build a new
    	// PhViewActionBarMenu with that mode's click listener.
    	boolean bRet = false;
        if(mMenuPopup != null)
        {
        	bEditAccountMode = false;//edit mode 해제 
            mMenuPopup.dismiss();
            mMenuPopup = null;
            
        	System.gc();
            bRet = true;
        }
        return bRet;
    }
    
    /**
     * On dismissal the action bar button loses its selected look and edit mode is cleared.
     */
    OnDismissListener mDismissListener = new OnDismissListener() {
        @Override
        public void onDismiss() {
        	findViewById(R.id.common_actionbar_image_button).setSelected(false);
            if (bEditAccountMode )
            {
                bEditAccountMode = false;
            }
        }
    };
    
 // 메뉴 팝업 화면 표시
	public void actionBarPopupWindow(final ActionBarItem caseNo, final View v, final int image)
	{
        // Works as a toggle: if the popup is showing, the press closes it.
        if (mMenuPopup == null || !mMenuPopup.isShowing())
        {
        	if(mMenuPopup == null)
        	{
        		mMenuPopup = new PhViewActionBarMenu( this, v, mPopoverListener );
        	}

        	mMenuPopup.setMenuType(ActionBarItem.PRINT_MENU, v);
        	mMenuPopup.removeAllItems();
	        mMenuPopup.setOnDismissListener(mDismissListener);
	        mMenuPopup.setOutsideTouchable(true); // 팝업 외부 영역 터치가능 한다.
	        int nCount = 0;
	        // Fetches the accounts when onCreate left them unset, as it does when the network
	        // check broke out early.
	        if ( m_oAccountArray == null && m_oAccountManager == null)
	        {
	        	m_oAccountManager = AccountManager.get(mContext);
		        m_oAccountArray =  m_oAccountManager.getAccountsByType("com.google");
	        }
	        
	        for(int i =0; i<m_oAccountArray.length; i++ )
	        {
	        	mMenuPopup.addMenu(i, 0, false, true, m_oAccountArray[i].name);//Google acount list.
	        	nCount++;
	        }
	        
	    	// Stored accounts get ids right after the Google accounts, the layout the popover
	    	// listener depends on.
	    	doWhileCursorToArray(nCount, 0);
	    	mMenuPopup.addMenu(260, 0, false, true, getString(R.string.dm_edit));
	    }
        else dismissMenuPopup();
	}
	
	//Account edit mode
	public void AccountEditmodePopupWindow(final ActionBarItem caseNo, final View v, final int image){		
		// items is cleared because doWhileCursorToArray fills it again with the names in popup
		// order.
		items.clear();
		if(mMenuPopup == null)
    	{
    		mMenuPopup = new PhViewActionBarMenu( this, v, mEditAccountListener );
    	}
        mMenuPopup.setMenuType(ActionBarItem.PRINT_MENU, v);
        findViewById(R.id.common_actionbar_image_button).setSelected(true);
        mMenuPopup.setOnDismissListener(mDismissListener);
        mMenuPopup.setOutsideTouchable(true); // 팝업 외부 영역 터치가능 한다.
        mMenuPopup.removeAllItems();
        
        int nCount = 0;
        int img = 0;	//add or delete pressed image whether determine.
        
        // Every account row in edit mode shows the delete image.
        img = R.drawable.fm_manage_button_delete;
   	
		for(int i = 0; i < m_oAccountArray.length; i++ ){
			mMenuPopup.addMenu(i, img, false, true, m_oAccountArray[i].name);	//GoogleAccount List.
			nCount++;
		}
		
		doWhileCursorToArray(nCount, img);
		// In edit mode the last entry is add-account (148) instead of edit (260).
		mMenuPopup.addMenu(148, 0, false, true, getString(R.string.dm_add_google_account_title));//Add Account Menu
	}
	
	// local에 저장되어 있는 accounts set
	private void doWhileCursorToArray(int nCount, final int nImgID)
	{
    	// Reads every stored account again, adding one menu entry per row with ids from nCount
    	// upward and appending its name to items and its token to mDbAccountTokenList;
    	// mDbAccountCount becomes the row count.
    	mCursor = null;
    	mCursor = mAccountDbOpenHelper.getAllColumns();
    	
    	while(mCursor.moveToNext()){
    		mCursor.getInt(mCursor.getColumnIndex("_id"));
    		String name = mCursor.getString(mCursor.getColumnIndex("AccountId"));
    		items.add(name);
    		mMenuPopup.addMenu(nCount, nImgID, false, true, name);
    		nCount++;
    		String token = mCursor.getString(mCursor.getColumnIndex("AccountToken"));
    		mDbAccountTokenList.add(token);
    	}
    	mDbAccountCount = mCursor.getCount();
    	mCursor.close();
	}	
	
	// List Item EditMode
	private void setPopoverItem( ) {
		// Fills the popup for the current mode: in edit mode it first clears the popup and gives
		// stored rows the delete image, and the last entry is add-account in edit mode and edit
		// otherwise.
		int image = 0;
		
		if(bEditAccountMode)
		{		
			mMenuPopup.removeAllItems();
			image = R.drawable.fm_manage_button_delete;
		}
		
		int count = 0;
		for(int i = 0; i < m_oAccountArray.length; i++ ){
			mMenuPopup.addMenu(i, 0, false, true, m_oAccountArray[i].name);//Google account 추가.
			count++;
		}
		
		doWhileCursorToArray(count, image);
		
		if( bEditAccountMode )
		{
			mMenuPopup.addMenu(148, 0, false, true, getString(R.string.dm_add_google_account_title));			
		}
		else
		{		
			mMenuPopup.addMenu(260, 0, false, true, getString(R.string.dm_edit));
		}
	}

	private View.OnClickListener mEditAccountListener;
	
	@Override
	public void onBackPressed() 
	{
		// The radio state is reset first; then an open popup is closed, else the option layout
		// goes back to the list, else the activity finishes.
		initRadioButton();
		
    	if( mMenuPopup != null && mMenuPopup.isShowing() ) // 닫기
    	{
    		dismissMenuPopup();
    	}
    	else
    	{
    		if( m_bShowPrintOption )
    			hidePrintOptionLayout();
    		else
            	super.onBackPressed();
    	}
        return;
    }  
	
	/*---------------------------------------------------------------------------
	* Activity 호출 Interface
	*---------------------------------------------------------------------------*/
	@Override
	public void onActivityResult( final int requestCode, final int resultCode, final Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		
		boolean exist = false;
		String googleId = "";
		
		if(resultCode == Activity.RESULT_OK)
		{
			switch( requestCode )
			{
				// Result of AddPrinterAccountActivity started by onAddAccount; it carries the new
				// token and the account name.
				case 4098:
					m_Authtoken = data.getStringExtra( "AccountToken" );
					googleId =  data.getStringExtra("GoogleAccount");
							
					if(m_Authtoken != null){
						// An account already stored or already on the device is refused with a
						// toast and not added.
						exist = getDbAccountId(googleId);
						if(exist){
							ToastManager.INSTANCE.onMessageCenter( PrintActivity.this, R.string.dm_print_account_exist);
							break;
						}
						// The token is recorded before the list thread starts, so an id past the
						// stored accounts can find it; the database row is added after.
						addAccountTokenList.add(m_Authtoken);
						new PrinterListThread(mActivity, m_oAccountManager, m_oAccountArray, mListThreadHandler,
								m_Authtoken, "AddAccount").start();
						mAccountDbOpenHelper.insertColumn(googleId, m_Authtoken);
						// Inserts the name just before the last entry: ["a","b"] becomes
						// ["a","new","b"], and an empty list gets it at index 0.
						if(items.size()>0){
							items.add(items.size()-1, googleId);
						}else{
							items.add(0, googleId);
						}

					}else if(printArrayList.size() >= 1){
						printArrayList.removeAll( printArrayList );
						m_oPrintListAdapter.notifyDataSetChanged();
					}
				break;
			}
		}
	}
	
    /*---------------------------------------------------------------------------
     * 프린터 목록 선택 이벤트
     *---------------------------------------------------------------------------*/
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener(){
		@Override
		public void onItemClick( AdapterView<?> parent, View v, int position,long id )	{
			// position indexes mJsonArray directly because parseJson adds names in array order;
			// the printer id is kept for the submit.
			JSONObject printerObj = null;
			String strSelectedPrinterName = null;
			try {
				printerObj = (JSONObject)mJsonArray.getJSONObject(position);
				m_sPrinterId = printerObj.getString("id");
			} catch (JSONException e) {
				CMLog.trace(new Throwable().getStackTrace());
			}
			
			// The option layout opens only if the printer's display name can be read.
			if(printerObj != null){
				try {
					strSelectedPrinterName = printerObj.getString("displayName");
					showPrintOptionLayout(strSelectedPrinterName);
				} catch (JSONException e) {
					CMLog.trace(new Throwable().getStackTrace());				
				}				
			}
		}
    };
    /*---------------------------------------------------------------------------
     * Add Account 이벤트
     *---------------------------------------------------------------------------*/
    public void onAddAccount()
    {
    	// Request code 4098 is the one onActivityResult handles.
    	Intent mIntent = new Intent(this, AddPrinterAccountActivity.class);
    	mIntent.putExtra("print_account", true);    	
    	startActivityForResult( mIntent, 4098);
    }
    
    /*---------------------------------------------------------------------------
     * MESSAGE HANDLER
     *---------------------------------------------------------------------------*/
    
    private void initListThreadHandler(){
    	
    	// Runs on the main thread that created it in onCreate; only message 1000 is handled, and
    	// it carries the printer JSON and the token used to fetch it.
    	mListThreadHandler = new Handler(){
    		public void handleMessage( final Message msg )
			{
				CMLog.e(LOG_CAT, "handleMessage");
				
				if( msg.what == 1000 )
				{
					CMLog.e(LOG_CAT, "MESSAGE_GET_PRINT_LIST");
					Bundle data = msg.getData();
					jsonData = data.getString("jsonData", null);
					// Takes the token of the account just listed so later printing is sent with
					// that account.
					m_Authtoken =  data.getString("token", null);
					parseJson(jsonData);
					// A new adapter over printArrayList is set on every result, and
					// mOnItemClickListener replaces the listener set in onCreate.
					m_oPrintListAdapter = new ArrayAdapter<CharSequence>(mContext, R.layout.print_list_item, printArrayList);
					m_oPrintListView.setAdapter( m_oPrintListAdapter );
					m_oPrintListView.setOnItemClickListener(mOnItemClickListener);
				}
			}
    	};
    }
    
	/**
	 * Clears the printer names and adds one displayName per entry of the "printers" array; the
	 * array is kept in mJsonArray for click lookup. getString throws when an entry lacks "id",
	 * "displayName" or "proxy", so parsing stops there and the names read so far stay.
	 */
	private void parseJson(String jsonData){
		
		try {
			printArrayList.removeAll( printArrayList );
			
			if(jsonData != null)
			{
				mJsonObject = new JSONObject(jsonData);

				if(mJsonObject != null){
					mJsonArray = mJsonObject.getJSONArray("printers");
					
					for(int i=0; i< mJsonArray.length(); i++){
						JSONObject printers = mJsonArray.getJSONObject(i);
						printers.getString("id");
						String strPrinterName = printers.getString("displayName");
						printers.getString("proxy");
						printArrayList.add(strPrinterName);
					}
				}
			}
		} catch (JSONException e) {
			CMLog.trace(new Throwable().getStackTrace());
		}		
	}
	
    /**
     * Returns true if the id is stored in the database, saving its token in getDbToken, or if it
     * matches a device Google account. String.matches reads accountId as a regular expression that
     * must cover the whole account name.
     */
    private boolean getDbAccountId(String accountId){
    	boolean availableBool = false;
    	
    	mCursor = null;
    	mCursor = mAccountDbOpenHelper.getAccountIdColumns(accountId);
    	
    	while(mCursor.moveToNext()){
    		if(mCursor.getString(mCursor.getColumnIndex("AccountId")).equals(accountId)){
    			getDbToken = mCursor.getString(mCursor.getColumnIndex("AccountToken"));
    			availableBool = true;
    			return availableBool;
    		}
    	}
    	
    	
		if(m_oAccountManager != null && m_oAccountManager.getAccountsByType("com.google").length > 0){
			for( int i =0; i<m_oAccountManager.getAccountsByType("com.google").length; i++ ){
				if(m_oAccountArray[i].name.matches(accountId)){
					availableBool = true;
					return availableBool;
				}
			}	
		}

		return availableBool;
    }
    
    private void initSubmitHandler()
	{
		// Handles message 1002 only: it removes dialog 26, returns to the printer list and deletes
		// the exported PDF.
		mSubmitThreadHandler = new Handler(){
    		@Override
			public void handleMessage( final Message msg )
			{
				if( msg.what == 1002 )
				{
					mActivity.removeDialog( 26 );
					hidePrintOptionLayout();
					
					// For text files the export path was never set, so the source file is never
					// deleted here.
					if( mstrPdfExportFilePath != null && mstrPdfExportFilePath.length() > 0 )
					{
						PLFile printFile = new PLFile(mstrPdfExportFilePath);
						if(printFile.isFile())
						{
							printFile.delete();
						}
					}
				}
			}
    	};
	}
    
    private void SubmitThreadStart()
	{
    	// Text files go out with their own file and MIME type; all others send the exported PDF as
    	// application/pdf.
    	if(mMimeType.equals("text/plain"))
    	{
    		new PrinterSubmitThread( mContext, mSubmitThreadHandler, m_Authtoken, m_sPrinterId, mMimeType, m_strFilePath, m_nCopy ).start();
    	}
    	else
    	{
    		new PrinterSubmitThread( mContext, mSubmitThreadHandler, m_Authtoken, m_sPrinterId, "application/pdf", mstrPdfExportFilePath, m_nCopy ).start();
    	}
		
	}
    
    private int m_nErrMsgId;
    /*---------------------------------------------------------------------------
     * 프린트 실행 이벤트
     *---------------------------------------------------------------------------*/
    public void RequestPrintIntent()
	{		
        // The copy count comes from the wheel, replacing the default of 1.
        m_nCopy = 1;
    	m_nCopy = mPageCopyCnt.getIntData();
        
        onProgress( ProgressViewType.PRINT );

        // Text files are submitted at once; for other documents the submit waits for the engine's
        // OnSaveDoc callback.
        if(mMimeType.equals("text/plain")){
    		SubmitThreadStart();
    	}else{
    		ExportToPdf();
    	}
	}
    
    public void ExportToPdf()
	{
		int[]	pPrintRangeArray = null;
		
		// A null array means bad range input; the toast has been shown and the progress is stopped
		// here.
		if( mPrintSomeCheckBox.isChecked() )
		{			
			pPrintRangeArray = ConvertPageRange();
			// 페이지 정보가 비정상적이라면
			if( pPrintRangeArray == null )
			{
				onStopProgress( ProgressViewType.PRINT );
				return;
			}
		}
		else
		{
			mPageRangeCnt = 0;
		}

		String strFilePath = new String( m_strFilePath );
		// The export goes next to the source unless that directory can't be written and there is
		// no SD card; then it goes to external storage, or to the fixed documents folder when
		// isBlackBerryApp is true.
		if(!FileUtils.isSavableDirectory( m_strFilePath ) && !FileUtils.isSdcard() )
		{
			// 쓰기 가능한 디렉토리가 아니고 SD 카드도 없다면 외부 저장소에 저장
			String strExternalStoragePath = Environment.getExternalStorageDirectory().toString();
			// Good 제품인 경우 내문서로 설정
			if( B2BConfig.isBlackBerryApp() )
				strExternalStoragePath = CMDefine.OfficeDefaultPath.GOOD_OFFICE_DOC_FOLDER;
			strFilePath = strExternalStoragePath+"/"+FileUtils.getFileName( m_strFilePath );
		}
		
		// A PDF source gets "_copy.pdf" added to its name without extension, so the export is
		// never written to the same name as the source; other types get ".pdf" in place of their
		// extension.
		if(mMimeType.equals("application/pdf")){
			mstrPdfExportFilePath = FileUtils.getFileNameWithoutExt( strFilePath ) + "_copy.pdf";
		}else{
			mstrPdfExportFilePath = FileUtils.getFileNameWithoutExt( strFilePath ) + ".pdf";
		}		
		
		// The count and page array come from ConvertPageRange, or 0 and null for all pages; the
		// result arrives in OnSaveDoc.
		mEvInterface.IExportPDF( mstrPdfExportFilePath, mPageRangeCnt, pPrintRangeArray, 0, 2 );
	}
    
	@Override
	public void OnSaveDoc(int nType, ByteBuffer byBuffer, String strPath) {
		// Type 1 means the export worked and printing starts. Listed negative types and 32 map to
		// a message, and unknown types to a generic one; any message stops the progress and shows
		// a toast. Type 48 clears the message and does nothing more.
		m_nErrMsgId = 0;
		
		switch( nType )
		{
		case -18:	m_nErrMsgId=R.string.fm_err_insufficient_memory;	break;
		case -17:	m_nErrMsgId=R.string.cm_err_file_write;	break;
		case -16:	m_nErrMsgId=R.string.fm_err_insufficient_memory;	break;
		case -1:	m_nErrMsgId=R.string.cm_not_enough_memory;	break;
		case 1:
			SubmitThreadStart();
			break;
		case 32:	m_nErrMsgId=R.string.dm_open_document_truncated;	break;
		case 48:
			m_nErrMsgId=0;
			break;
		default:	m_nErrMsgId=R.string.fm_err_unknown;	break;
		}
		
		if(m_nErrMsgId > 0){
			onStopProgress( ProgressViewType.PRINT );
			ToastManager.INSTANCE.onMessage( PrintActivity.this, m_nErrMsgId);
		}
	}
	
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {

		// The number input popup is told of the change, and an open account popup is dismissed
		// before the base class handles it.
		CommonNumberInputPopupWindow.configurationChanged();
		if( mMenuPopup != null && mMenuPopup.isShowing() )
		{
			mMenuPopup.dismiss();
		}
        super.onConfigurationChanged(newConfig);
    }
}
