/*
 * Lists the open document's bookmarks from the editor engine and lets the user jump to one, delete
 * one after confirming, or add one under a suggested default name. onStart calls initFragment each
 * time; it rebuilds the list from the engine, sorts it by collated name and binds it to a
 * MultiAdapter whose delete buttons post messages to messageHandler. A jump or add ends the
 * activity, and a jump returns BOOKMARKMODE and BOOKMAKRNAME in the calling intent as the result.
 * The mbClick flag blocks a second add or delete while one is pending. onStop discards the list,
 * so handlers rely on initFragment having run since.
 */
package com.privenex.document.word;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.privenex.util.CMLog;
import com.privenex.common.EditInputFilter;
import com.privenex.common.MultiAdapter;
import com.privenex.common.MultiListItem;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFragment;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class BookmarkFragment extends PLFragment implements E.EV_EDIT_CURSOR_MODE, E.EV_BOOKMARK_EDITOR_MODE {
	private final String LOG_CAT = "BookmarkActivity";

	private int					mRequestCode;
	private EvInterface 		mEvInterface = null;
	public PhEditActionBar		mActionBar;
	
	private EditText			mAddBookmarkEdit = null;
	private MultiAdapter 		mAdapter = null;
	private ImageButton 		mAddBtn = null;
	private int 				mBtnPos = 0;		// 삭제하기 위한 버튼 Position
	private boolean 			mbClick = false;	// Click 한번만 되게끔...
	
	private EditInputFilter		m_oInputFilter = null;
	
	private boolean				mbEditMode = true;
	private boolean				mbBookmarkState = true;	// 이름변경 or 북마크 추가
	/**
	 * Backs the adapter in sorted order; adapter delete positions and list click positions index
	 * into it, and it is null after onStop.
	 */
	public ArrayList<MultiListItem>	mSrcListItem = null;
	public Intent 				mIntent = null;

	/** Item 이름으로 오름차순 정렬하는 Comparator */
	private static final Comparator<MultiListItem> sDisplayNameComparator = new Comparator<MultiListItem>() {
		// Collator.getInstance takes the default locale when the class loads, so ordering follows
		// that locale's rules rather than raw character codes.
		private final Collator	collator = Collator.getInstance();

		@Override
		public int compare(MultiListItem item1, MultiListItem item2) {
			return collator.compare(item1.getTextView(), item2.getTextView());	// 인자값을 그대로 넘겨주면 오름차순, 순서를 바꾸면 내림차순
		}
	};

	public void setRequestCode(int requestCode){
		mRequestCode = requestCode;
	}

	public int getRequestCode(){
		return mRequestCode;
	}

	public void setIntent(Intent intent){
		mIntent = intent;
	}
	
	public void initFragment() {
		// A missing "bookmarkState" extra defaults to true, the add state in which the edit field
		// gets a suggested name and the keyboard.
		mbBookmarkState = getActivity().getIntent().getBooleanExtra("bookmarkState", true);;
		
		// ====================================================
		// INIT ActionBar
		// ====================================================
		if(mActionBar == null)
		{
			mActionBar = new PhEditActionBar(getActivity(), null, ActionBarDefine.ActionBarType.BOOKMARK);
			mActionBar.show();
		}

		// ====================================================
		// INIT Data
		// ====================================================
		mSrcListItem = new ArrayList<MultiListItem>();

		mEvInterface = EvInterface.getInterface();
		mAddBookmarkEdit = (EditText)getView().findViewById(R.id.bookclip_edit);
		m_oInputFilter = new EditInputFilter(getActivity());
		// Bookmark names typed into the field are capped at 40 characters by the filter.
		m_oInputFilter.setMaxLength(40);
		mAddBookmarkEdit.setFilters(m_oInputFilter.getFilters());
		
		mAddBtn = (ImageButton)getView().findViewById(R.id.bookclip_add_button);
		mAddBtn.setOnClickListener(mClickListener);

		// Read Only
		if(mEvInterface.IGetEditorMode_Editor() == 0) {
			mbEditMode = false;
		}

		if(B2BConfig.USE_ReadOnly()) {
			mbEditMode = false;
		}
		
		int bookmarkCaret = mEvInterface.IGetCaretInfo_Editor().bCaret;
		// Input is enabled only in the add state with a caret value of 1 or 2; otherwise, in edit
		// mode, the field and button are disabled and a caret toast is shown.
		if((mbBookmarkState) && (bookmarkCaret == 1 || bookmarkCaret == 2)) {
			mAddBtn.setEnabled(true);
			mAddBookmarkEdit.setEnabled(true);
			mAddBookmarkEdit.addTextChangedListener(bookmarkTextWatcher);
		}
		else {
			if(mbEditMode) {
				mAddBtn.setEnabled(false);
				mAddBtn.setFocusable(false);
				mAddBookmarkEdit.setEnabled(false);
				mAddBookmarkEdit.setFocusable(false);
				ToastManager.INSTANCE.onMessage(this, R.string.toastpopup_caret_marking);
			}
		}
		
		CMLog.d("DEVUSER", "BookClip mbEditMode= " + mbEditMode);
		
		// ====================================================
		// Create layout
		// ====================================================
		initLayout();
		// ====================================================
		// Create Adapter
		// ====================================================
		initBookmark();
		ListView bookClipList = (ListView) getView().findViewById(R.id.BookClipListView);
		mAdapter = new MultiAdapter(getActivity(), mSrcListItem, messageHandler);

		View headerView = new View(getActivity());
		// The empty header occupies list position 0, so every item position is one higher than its
		// index in mSrcListItem.
		bookClipList.addHeaderView(headerView, null, true);
		bookClipList.setAdapter(mAdapter);
		bookClipList.setDividerHeight(1);
		bookClipList.setSelector(R.drawable.cm_list_item_pressed_selector_common);

		bookClipList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Position 0 is the header and is ignored; position 3, for example, selects
				// mSrcListItem index 2.
				if (position < 1){
					return;
				}else{
					EvUtil.hideIme(getActivity(), mAddBookmarkEdit.getWindowToken());
					MultiListItem Item = mSrcListItem.get(position-1);
					CMLog.d(LOG_CAT, "List Click position  = " + position + "String = " + Item.getTextView());
					Intent intent = getActivity().getIntent();
					intent.putExtra("BOOKMARKMODE", 1);
	        		intent.putExtra("BOOKMAKRNAME", Item.getTextView() );
	        		getActivity().setResult(getActivity().RESULT_OK, intent);
	        		getActivity().finish();
				}
			}
		});

		if(mbEditMode) {
			if(mbBookmarkState) {
				getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				EvUtil.showIme(mAddBookmarkEdit);
			}
		}
	}
	
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			boolean rClick = data.getBoolean("LIST_RIGHT_BTN", false);
			// Messages without the right-button flag, or arriving while a dialog is already open,
			// are ignored.
			if(mbClick || rClick == false) {
				return ;
			}

			// A missing BUTTON_POS yields -1, which skips the dialog and leaves mbClick false.
			mBtnPos = data.getInt("BUTTON_POS", -1);
			if(mBtnPos >= 0) {
				mbClick = true;
				MultiListItem Item = mSrcListItem.get(mBtnPos);
				final String delText = Item.getTextView();
				String string1 = String.format(getResources().getString(R.string.dm_msg_confirm_delete_bookmark1), delText);
				String string2 = String.format(getResources().getString(R.string.dm_msg_confirm_delete_bookmark), delText);
				AlertDialog.Builder builder = null;
				builder = new PhAlertDialog.Builder(getActivity(), PhAlertDialog.getAlertDialogTheme());
				builder.setTitle(R.string.dm_bookmark_remove);
				builder.setMessage(string1 + string2);
				// Search and menu keys are consumed while the dialog shows, so they do not reach
				// other handlers.
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
						// consume the search and menu keys
						if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU) {
							return true;
						}
						return false;
					}
				});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Dismissing the dialog with back clears mbClick so another delete can
						// start.
						mbClick = false;
					}
				});
				builder.setPositiveButton(R.string.cm_btn_done, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CMLog.d(LOG_CAT, "messageHandler  BtnPos= " + mBtnPos);
						if(mSrcListItem.get(mBtnPos) != null)
						{
							// Editor mode 2 deletes the named bookmark; the list is then rebuilt
							// from the engine, and initLayout swaps in the empty view when none
							// remain.
							mEvInterface.IBookmarkEditor(2, mSrcListItem.get(mBtnPos).getTextView());
							mSrcListItem.clear();
							initBookmark();
							initLayout();
							mAdapter.notifyDataSetChanged();
						}
						mbClick = false;
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mbClick = false;
						dialog.dismiss();
					}
				});
				// Touching outside cannot close the dialog, so only the buttons or back end it,
				// and each path resets mbClick.
				AlertDialog alert = builder.show();
				alert.setCanceledOnTouchOutside(false);
			}
		}
	};

	public TextWatcher bookmarkTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* nothing to do */ }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
           
        	String bookmarkTxt = mAddBookmarkEdit.getText().toString();
        	
        	CMLog.d(LOG_CAT, "DEVUSER bookmarkTxt.length() = " + bookmarkTxt.length());
        	boolean isTrue = false;
        	// Add is enabled only if some byte of the text is not a space; "   " disables it and "
        	// a" enables it, and an empty field also disables it.
        	for(byte data : bookmarkTxt.getBytes()){
        		if (data != ' '){
        			isTrue = true;
        		}
        	}
        	mAddBtn.setEnabled(isTrue);
        }

        @Override
        public void afterTextChanged(Editable s) { /* nothing to do */ }
    };
	
	private void AddBookmark() {

		String addBookmark = mAddBookmarkEdit.getText().toString();
		CMLog.d(LOG_CAT, "AddBookmark return =" + addBookmark);
		int i=0;
		for(i = 0; i < mSrcListItem.size(); i++) {
			MultiListItem Item = mSrcListItem.get(i);
			String Text = Item.getTextView();
			// Duplicates are matched ignoring case, so "Ab01" is rejected when "ab01" exists;
			// mbClick stays false so the user can edit and retry.
			if(Text.equalsIgnoreCase(addBookmark)) {
				AlertDialog.Builder alert = new PhAlertDialog.Builder(getActivity(), PhAlertDialog.getAlertDialogTheme());
				alert.setTitle("");
				alert.setMessage(R.string.dm_book_mark_exists);
				alert.setPositiveButton(R.string.cm_btn_ok, null);
				alert.show().setCanceledOnTouchOutside(false);
				mbClick = false;
				return;
			}
		}
		mbClick = true;
		// Editor mode 0 adds the bookmark; the activity then finishes without a result being set
		// here.
		mEvInterface.IBookmarkEditor(0, addBookmark);
		mSrcListItem.clear();
		initBookmark();
		mAdapter.notifyDataSetChanged();
		ToastManager.INSTANCE.onMessage(this, R.string.dm_result_bookmarkaddd);
		getActivity().finish();
	}

	private void initBookmark() {
		String string = getResources().getString(R.string.dm_bookmark);
		int nRet = mEvInterface.IGetBookmarkCount_Editor();
		CMLog.d(LOG_CAT, "IGetBookmarkCount nRet = " + nRet);
		
		// With no bookmarks the loop is skipped and the suggestion is the label plus "01".
		if(nRet > 0) {
			for(int i=0; i<nRet; i++) {
				String strBookmark = mEvInterface.IGetBookmarkInfo_Editor(i);
				MultiListItem listItem = new MultiListItem(MultiAdapter.ITEM_TYPE.LIST_TYPE_02, strBookmark, R.drawable.ico_delete, 0, mbEditMode);
				mSrcListItem.add(listItem);
			}
			
			// Suggests the first label+NN, NN from 01 to 99, not already in the list; with label01
			// and label02 present the result is label03, and if all 99 are taken the bare label
			// stays.
			for(int i=1; i<100; i++) {
				String stringAdd = string + String.format(Locale.getDefault(), "%02d", i);
				if(initBookmarkName(stringAdd) == true) {
					string = stringAdd;
					break;
				}
			}
		} else {
			string += String.format(Locale.getDefault(), "%02d", 1);
		}
		
		if(mbBookmarkState) {
			// The whole suggested name is selected so typing replaces it; in the rename state the
			// field keeps its text.
			mAddBookmarkEdit.setText(string);
			mAddBookmarkEdit.setSelection(0, string.length());
		}
		// Sorting runs after the list is filled, so the adapter's positions refer to name order,
		// not engine order.
		Collections.sort(mSrcListItem, sDisplayNameComparator);
	}

	private boolean initBookmarkName(String string) {
		for(int i=0; i<mSrcListItem.size(); i++) {
			MultiListItem listItem = mSrcListItem.get(i);
			// The match here is exact and case-sensitive, whereas AddBookmark compares names
			// ignoring case.
			if(listItem.getTextView().compareTo(string) == 0) {
				return false;
			}
		}
		return true;
	}

	public void initLayout() {
		if(!mbEditMode) {
			getView().findViewById(R.id.RInputBar).setVisibility(View.GONE);
		}
		else {
			getView().findViewById(R.id.RInputBar).setVisibility(View.VISIBLE);
		}

		// The empty view is chosen from the engine's count rather than the list's size.
		int nRet = mEvInterface.IGetBookmarkCount_Editor();
		if(nRet == 0) {
			getView().findViewById(R.id.bookmark_ll_empty).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.BookClipListView).setVisibility(View.GONE);
		}
		else {
			getView().findViewById(R.id.bookmark_ll_empty).setVisibility(View.GONE);
			getView().findViewById(R.id.BookClipListView).setVisibility(View.VISIBLE);
		}
	}

	public View.OnClickListener mClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(!mbClick)
			{
				AddBookmark();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.bookclip_fragment, container, false);
		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// initFragment runs on every start because onStop discards the list and the input filter.
		initFragment();
	}

	@Override
	public void onStop()
	{
		if(mSrcListItem != null)
		{
			mSrcListItem.clear();
			mSrcListItem = null;
		}
		m_oInputFilter = null;
		
		super.onStop();
	}
}
