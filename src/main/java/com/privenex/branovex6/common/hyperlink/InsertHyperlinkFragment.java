/*
 * Shows a two-tab screen for inserting, editing or deleting a hyperlink: one tab takes a typed
 * URL, the other a document-internal target handled by a BaseBookmarkTabContent chosen by document
 * type. initView reads every setting from an Intent, builds the tabs and wires listeners. Those
 * listeners keep the done button's enabled state in step with getActionTitleBarCheck or with the
 * bookmark content. On confirmation, onActionBarEvent picks setUrlHyperlink or
 * setBookmarkHyperlink from mTabStatus. Those methods and doDeleteHyperlink return a result
 * Intent, either as the phone activity's result or by calling onActivityResult on the main
 * DocumentFragment or CommonActivity with mRequestCode. On a phone the lifecycle drives initView
 * and initValue; otherwise the host must call setIntent, setBaseDialog and setRequestCode, then
 * initView once the view exists.
 */
package com.privenex.branovex6.common.hyperlink;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFragment;
import com.privenex.util.Utils;

public class InsertHyperlinkFragment extends PLFragment
	implements BaseBookmarkTabContent.OnDoneButtonUpdateListener
				, PhTitleViewActionBar.ActionItemListener
				, BaseBookmarkTabContent.OnDeleteButtonListener{

	/**
	 * Created only on a phone; setInsertHyperlinkButtonEnable touches it only in that case, so on
	 * other devices it stays null.
	 */
	public PhViewActionBar mActionBar;

	/**
	 * The same keys name the extras initView reads and the extras written into every result
	 * Intent, so the receiver reads the result with these constants.
	 */
	public static interface HYPERLINK_EXTRA_NAME {
		public String INT_DOCTYPE = "hyperlink_int_doctype";
		public String INT_EXT_TYPE = "hyperlink_int_exttype";
		public String INT_OBJECT_TYPE = "hyperlink_int_object_type";
		public String INT_MODE = "hyperlink_int_mode";
		public String STRING_TEXT = "hyperlink_string_text";
		public String STRING_URL = "hyperlink_string_url";
		public String INT_BOOKMARK_INFO_1 = "hyperlink_int_bookmark_info_1";
		public String STRING_BOOKMARK_INFO_2 = "hyperlink_string_bookmark_info_2";
		public String INT_HYPERLINK_TYPE = "hyperlink_int_hyperlink_type";
		public String BOOLEAN_AUTO = "hyperlink_boolean_auto";
		public String INT_SLIDE_NUM = "hyperlink_int_slide_num";
	}

	private int mDocType;
	private int mHyperlinkMode;
	private String mTextString;
	/**
	 * Placed in an empty URL field, and prepended by setUrlHyperlink when the typed address starts
	 * with none of its recognised schemes.
	 */
	private final String HyperLinkSymbol = "http://";

	/**
	 * No mode 2 is defined; the last switch in initView treats any unlisted value like the image
	 * modes.
	 */
	public static interface HYPERLINK_MODE {
		public static final int INSERT_TEXT = 0;
		public static final int INSERT_IMAGE = 1;
		public static final int MODIFY_TEXT = 3;
		public static final int MODIFY_IMAGE = 4;
	}

	/**
	 * doDeleteHyperlink writes DELETE or SLIDELINK_DELETE depending on document type;
	 * setUrlHyperlink always writes URL.
	 */
	public static interface HYPERLINK_TYPE {
		public static final int DELETE = -1;
		public static final int URL = 0;
		public static final int BOOKMARK = 1;
		public static final int SLIDELINK = 2;
		public static final int SLIDELINK_DELETE = 3;
	}

	/**
	 * These indices match the order in which initView adds the tabs, so they are also passed to
	 * setCurrentTab.
	 */
	public static interface TAB_SELECTED {
		public static final int URL_TAB = 0;
		public static final int BOOKMARK_TAB = 1;
	}
	/**
	 * Changed only by the tab change listener; it decides which result onActionBarEvent builds and
	 * whether initValue touches the fields at all.
	 */
	private int mTabStatus = TAB_SELECTED.URL_TAB;

	private BaseBookmarkTabContent mBookmarkTabContent;

    private EditText mEditTextText;
    private EditText mEditTextUrl;

	private int mMaxLength;

	private GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
	private TextView mLeftTabTextView;
	private TextView mRightTabTextView;

	private int mObjectType;

	private LinearLayout mTextShowingLayout;
	private Button mDeleteButton;

	/**
	 * Holds the dialog that hosts this fragment when not on a phone; its positive button mirrors
	 * the done state and it is dismissed after a delete.
	 */
	private AlertDialog mBaseDialog = null;

	private int mRequestCode;

	/**
	 * The settings Intent used when not on a phone; it must be set before initView runs.
	 */
	public Intent mIntent = null;
	/**
	 * onStart runs again each time the fragment becomes visible; this flag stops initView from
	 * adding tabs and listeners a second time.
	 */
	public boolean mIsViewLoad = false;

    public InsertHyperlinkFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	View view = inflater.inflate(R.layout.insert_hyperlink_fragment, container, false);

    	return view;
    }


	@Override
	public void onStart() {
		super.onStart();

		if(Utils.isPhone(getActivity()) && !mIsViewLoad){
			initView();
		}
	}

	@Override
	public void onResume() {

		// Runs on every resume, so focus and selection are restored each time the screen returns.
		if (Utils.isPhone(getActivity())) {
			initValue();
		}

		super.onResume();
	}

	public interface TAB_ID {
		public static final String URL = "input_url_tab";
		public static final String BOOKMARK = "bookmark_tab";
	}

    public void initView() {
    	mIsViewLoad = true;

		Intent intent = null;
		if(Utils.isPhone(getActivity())){
			intent = getActivity().getIntent();
		}
		else{
			intent = mIntent;
		}

		// Missing extras fall back to these defaults, for example insert-text mode and URL type.
		mDocType = intent.getIntExtra(HYPERLINK_EXTRA_NAME.INT_DOCTYPE, 0);
		int extType = intent.getIntExtra(HYPERLINK_EXTRA_NAME.INT_EXT_TYPE, 2);
		mObjectType = intent.getIntExtra(HYPERLINK_EXTRA_NAME.INT_OBJECT_TYPE, 0);
		mHyperlinkMode = intent.getIntExtra(HYPERLINK_EXTRA_NAME.INT_MODE, HYPERLINK_MODE.INSERT_TEXT);
		mTextString = intent.getStringExtra(HYPERLINK_EXTRA_NAME.STRING_TEXT);
		String urlString = intent.getStringExtra(HYPERLINK_EXTRA_NAME.STRING_URL);
		int bookmarkInfo1 = intent.getIntExtra(HYPERLINK_EXTRA_NAME.INT_BOOKMARK_INFO_1, 0);
		String bookmarkInfo2 = intent.getStringExtra(HYPERLINK_EXTRA_NAME.STRING_BOOKMARK_INFO_2);
		int hyperlinkType = intent.getIntExtra(HYPERLINK_EXTRA_NAME.INT_HYPERLINK_TYPE, HYPERLINK_TYPE.URL);
		boolean auto = intent.getBooleanExtra(HYPERLINK_EXTRA_NAME.BOOLEAN_AUTO, false);
		int slideNum = intent.getIntExtra(HYPERLINK_EXTRA_NAME.INT_SLIDE_NUM, 0);

		// The tab content constructors receive these values by position, so this order is part of
		// their contract.
		String info[] = new String[6];
		info[0] = Integer.toString(mHyperlinkMode);
		info[1] = mTextString;
		info[2] = Integer.toString(bookmarkInfo1);
		info[3] = bookmarkInfo2;
		info[4] = Integer.toString(hyperlinkType);
		info[5] = Integer.toString(slideNum);

		android.view.ViewGroup tabContent = (ViewGroup) getView().findViewById(android.R.id.tabcontent);

		// 문서 종류: 2 = 시트, 3 = 슬라이드, 1/6 = 워드 계열
		switch(mDocType){
		case 2:
			mBookmarkTabContent = new SheetBookmarkTabContent(getActivity(), tabContent, info);
			mStyleType = GUIStyleInfo.StyleType.eSheet;
			break;
		case 3:
			mBookmarkTabContent = new SlideBookmarkTabContent(getActivity(), tabContent, info);
			mStyleType = GUIStyleInfo.StyleType.eSlide;
			break;
		case 1:
		case 6:
			mBookmarkTabContent = new WordBookmarkTabContent(getActivity(), tabContent, info);
			break;
		}
		// The calls from here on use the content built by the switch, so the Intent must carry
		// document type 1, 2, 3 or 6.
		mBookmarkTabContent.setOnDoneButtonUpdateListener(this);
		mBookmarkTabContent.setOnDeleteButtonListener(this);


		mTextShowingLayout = (LinearLayout)getView().findViewById(R.id.if_insert_text_hyperlink);
		mEditTextText = (EditText)getView().findViewById(R.id.text_showing_edittext);
		mEditTextUrl = (EditText)getView().findViewById(R.id.address_edittext);
		mDeleteButton = (Button)getView().findViewById(R.id.hyperlink_delete_button);

		mMaxLength = getResources().getInteger(R.integer.dm_hyperlink_max);


		// For one configured company build, both fields get a long-click listener that returns
		// true, which consumes the event so the default long-press action does not run.
		if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.LANRILOR_OFFICE) {
			View.OnLongClickListener longClicker = new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			};
			if(mEditTextText != null) mEditTextText.setOnLongClickListener(longClicker);
			if(mEditTextUrl != null) mEditTextUrl.setOnLongClickListener(longClicker);
		}


		if( mEditTextUrl != null)
			mEditTextUrl.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
					// Pressing Done moves the caret to the end; returning false lets the
					// framework's default handling for the action still run.
					if (actionId == EditorInfo.IME_ACTION_DONE)
						mEditTextUrl.setSelection(mEditTextUrl.length());
					return false;
				}
			});

		if (mEditTextText != null)
			mEditTextText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_DONE)
						mEditTextText.setSelection(mEditTextText.length());
					return false;
				}
			});

		if (Utils.isPhone(getActivity())) {
			mActionBar = new PhEditActionBar(getActivity(), this, ActionBarDefine.ActionBarType.INSERT_HYPERLINK, mStyleType);

			// The button starts disabled; the text watchers and the bookmark callbacks enable it
			// once input is valid.
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);

			switch (mHyperlinkMode) {
				case HYPERLINK_MODE.INSERT_TEXT:
				case HYPERLINK_MODE.INSERT_IMAGE:
					mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_hyperlink);
					break;

				case HYPERLINK_MODE.MODIFY_TEXT:
				case HYPERLINK_MODE.MODIFY_IMAGE:
					mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_edit_hyperlink);
					break;
			}

			mActionBar.show();
		}

		// Only insert modes hide the delete button; modify modes keep it so an existing link can
		// be removed.
		switch (mHyperlinkMode) {
			case HYPERLINK_MODE.INSERT_IMAGE:
			case HYPERLINK_MODE.INSERT_TEXT:
				mDeleteButton.setVisibility(View.GONE);
				break;
		}

		TabHost tabHost = (TabHost)getView().findViewById(android.R.id.tabhost);

		TabWidget tabWidget = (TabWidget)getView().findViewById(android.R.id.tabs);

		// A TabHost looked up by id, outside a TabActivity, must be set up before tabs are added.
		tabHost.setup();

		LayoutInflater leftInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tab_left_view = leftInflater.inflate(R.layout.insert_hyperlink_tab_left, null);
		mLeftTabTextView = (TextView)tab_left_view.findViewById(R.id.hyperlink_tab_url);

		LayoutInflater rightInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tab_right_view = rightInflater.inflate(R.layout.insert_hyperlink_tab_right, null);
		mRightTabTextView = (TextView)tab_right_view.findViewById(R.id.hyperlink_tab_bookmark);

		// Type 29 hides the tab strip so the user cannot switch tabs by tapping, though
		// setCurrentTab below can still select the bookmark tab.
		if (extType == 29)
		{
			tabWidget.setVisibility(View.GONE);
		}

		TabHost.TabSpec leftSpec = tabHost.newTabSpec(TAB_ID.URL).setContent(R.id.insert_hyperlink_tab_url).setIndicator(tab_left_view);
		TabHost.TabSpec rightSpec = tabHost.newTabSpec(TAB_ID.BOOKMARK).setContent(mBookmarkTabContent.getTabViewId()).setIndicator(tab_right_view);

		tabHost.addTab(leftSpec);
		tabHost.addTab(rightSpec);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Display text is copied between the tabs on each switch, but only when non-empty,
				// so clearing it in one tab never clears the other; the done state is then
				// recomputed for the tab now shown.
				if(tabId.equals(TAB_ID.URL)){
					mTabStatus = TAB_SELECTED.URL_TAB;
					String text = mBookmarkTabContent.getBookmarkText();
					if (!TextUtils.isEmpty(text)) {
						mEditTextText.setText(text);
					}
					setInsertHyperlinkButtonEnable(getActionTitleBarCheck());
				} else if(tabId.equals(TAB_ID.BOOKMARK)){
					mTabStatus = TAB_SELECTED.BOOKMARK_TAB;
					if (mEditTextText != null) {
						String text = mEditTextText.getText().toString();
						if (!TextUtils.isEmpty(text)) {
							mBookmarkTabContent.setBookmarkText(text);
						}
					}
					setInsertHyperlinkButtonEnable(mBookmarkTabContent.isDoneButtonEnable());
				}
			}
		});

		// For an automatic link the delete button stays visible but disabled and never gets a
		// click listener.
		if(auto)
		{
			mDeleteButton.setEnabled(false);
		}
		else
		{
			mDeleteButton.setOnClickListener(mClickListener);
		}

		switch(mHyperlinkMode){
		case HYPERLINK_MODE.INSERT_TEXT:
		case HYPERLINK_MODE.MODIFY_TEXT:
			//urlString 이 "tel:" 인 경우 HyperLinkSymbol 설정
			if(urlString != null && !urlString.startsWith("tel:")){
				mEditTextUrl.setText(urlString);
			}
			else {
				mEditTextUrl.setText(HyperLinkSymbol);
			}

			// The watchers are added after setText, so the initial value fires neither the length
			// toast nor a done-state check.
			mEditTextUrl.addTextChangedListener(hyperUrlWatcher);
			mEditTextText.addTextChangedListener(hyperTextWatcher);
			break;

		case HYPERLINK_MODE.INSERT_IMAGE:
		case HYPERLINK_MODE.MODIFY_IMAGE:
		default:
			if(urlString != null) {
				mEditTextUrl.setText(urlString);
			}
			else {
				mEditTextUrl.setText(HyperLinkSymbol);
			}
			mEditTextUrl.addTextChangedListener(hyperUrlWatcher);
			// Image links have no display text, so the text row is hidden; getActionTitleBarCheck
			// then skips the text check.
			mTextShowingLayout.setVisibility(View.GONE);
			break;
		}

		// 문서별 링크타입 지정
		if (mDocType == 3) {
			if ( isSlideLinkType(hyperlinkType)) {
				tabHost.setCurrentTab(TAB_SELECTED.BOOKMARK_TAB);
			}
		} else if (mDocType == 2) {
			if (bookmarkInfo2 != null) {
				tabHost.setCurrentTab(TAB_SELECTED.BOOKMARK_TAB);
			}
		} else {
			if(hyperlinkType == HYPERLINK_TYPE.BOOKMARK){
				tabHost.setCurrentTab(TAB_SELECTED.BOOKMARK_TAB);
			}
		}
		// Must come last because it styles the tab text views inflated above.
		applyStyleType();

	}

	/**
	 * Acts only while the URL tab is selected. Passed text is put in the field and fully selected;
	 * empty text just takes focus, and null text in image modes focuses and selects the URL
	 * instead.
	 */
	public void initValue() {
		if (mTabStatus == TAB_SELECTED.URL_TAB) {
			if(mTextString != null) {
				if (mTextString.length() > 0) {
					mEditTextText.setText(mTextString);
					mEditTextText.requestFocus();
					mEditTextText.selectAll();
				} else {
					if (mEditTextText.toString() != null) {
						mEditTextText.requestFocus();
					}
				}
				HyperLinkAPI.HyperLinkInfo info = HyperLinkAPI.getInstance().getHyperLinkInfo();
				int nCurCaretInfo = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
				// 캐럿 정보 2: 하이퍼링크 위
				if(nCurCaretInfo == 2 && info != null && TextUtils.isEmpty(info.szHyperText)) {
					mEditTextText.setEnabled(false);
					mEditTextText.setTextColor(getResources().getColor(R.color.te_textmain_textcolorhint));
					mEditTextUrl.requestFocus();
				}
			} else {
				if(mHyperlinkMode == HYPERLINK_MODE.INSERT_IMAGE || mHyperlinkMode == HYPERLINK_MODE.MODIFY_IMAGE){
					mEditTextUrl.requestFocus();
					mEditTextUrl.selectAll();
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed picks are ignored. Both request codes carry the picked position
		// under the same key but default differently when it is missing: -1 for code 2, 0 for code
		// 1.
		if (resultCode != Activity.RESULT_OK)
			return;

		switch (requestCode)
		{
		case 2:
			int bookmarkPosition = data.getIntExtra("bookmark_select_list_int_selected_position", -1);
			mBookmarkTabContent.setTextListButton(bookmarkPosition);
			break;
		case 1:
			int sheetPosition = data.getIntExtra("bookmark_select_list_int_selected_position", 0);
			mBookmarkTabContent.setTextListButton(sheetPosition);
			break;
		}

	}


	/**
	 * The URL watcher checks in onTextChanged and the text watcher in afterTextChanged; both go
	 * through showErrorToast.
	 */
	private TextWatcher hyperUrlWatcher = new TextWatcher(){

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			showErrorToast(mEditTextUrl);
		}

		@Override
		public void afterTextChanged(Editable s) {}

	};

	private TextWatcher hyperTextWatcher = new TextWatcher(){

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void afterTextChanged(Editable s) {
			showErrorToast(mEditTextText);
		}

	};

	/**
	 * At or above the limit it only shows a toast and leaves the done state unchanged; below it
	 * the state is recomputed. With a limit of 10, typing the tenth character shows the toast.
	 */
	private void showErrorToast(EditText editText){
		if(editText == null) return;
		//글자수제한.
		if( editText.getText().toString().length() >= mMaxLength ){
			String maxLength = String.format(getResources().getString(R.string.dm_edittext_maxlength), mMaxLength );
			ToastManager.INSTANCE.onMessageCenter(getActivity(), maxLength);
		} else {
			setInsertHyperlinkButtonEnable(getActionTitleBarCheck());
		}
	}


	private View.OnClickListener mClickListener  = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch(v.getId()){

				case R.id.hyperlink_delete_button:
					doDeleteHyperlink();
					break;
			}

		}
	};

	/**
	 * Builds a result that clears the link: an empty URL, bookmark values of 0 and "", and the
	 * current display text so the receiver can keep it.
	 */
	private void doDeleteHyperlink(){
		Intent intent = new Intent();
		if(mDocType == 3){
			intent.putExtra(HYPERLINK_EXTRA_NAME.INT_HYPERLINK_TYPE, HYPERLINK_TYPE.SLIDELINK_DELETE);
		}
		else{
			intent.putExtra(HYPERLINK_EXTRA_NAME.INT_HYPERLINK_TYPE, HYPERLINK_TYPE.DELETE);
		}

		if(mEditTextText != null){
			intent.putExtra(HYPERLINK_EXTRA_NAME.STRING_TEXT, mEditTextText.getText().toString());
		}
		else{
			intent.putExtra(HYPERLINK_EXTRA_NAME.STRING_TEXT, "");
		}

		intent.putExtra(HYPERLINK_EXTRA_NAME.STRING_URL, "");
		intent.putExtra(HYPERLINK_EXTRA_NAME.INT_BOOKMARK_INFO_1, 0);
		intent.putExtra(HYPERLINK_EXTRA_NAME.STRING_BOOKMARK_INFO_2, "");

		if(Utils.isPhone(getActivity())) {
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
		else{
			DocumentFragment mainFragment = null;
			// Which main fragment receives the result depends on CMModelDefine.B.USE_FRAGMENT();
			// setUrlHyperlink instead chooses by activity class and the "office" tag.
			if(CMModelDefine.B.USE_FRAGMENT()) {
				final FragmentManager fragmentManager = getActivity().getFragmentManager();
				mainFragment = (DocumentFragment)fragmentManager.findFragmentById(R.id.fragment);
			}
			else {
				mainFragment = ((PolarisBaseActivity)getActivity()).getMainFragment();
			}

			if(mainFragment != null) {
				mainFragment.onActivityResult(getRequestCode(), Activity.RESULT_OK, intent);
			}
			else {
				((CommonActivity)getActivity()).onActivityResultByDialog(getRequestCode(), Activity.RESULT_OK, intent);
			}

			// Needs setBaseDialog to have been called whenever the device is not a phone.
			mBaseDialog.dismiss();
		}
	}


	private void setUrlHyperlink() {
		Intent intent = new Intent();
		String data = mEditTextUrl.getText().toString(),
		data_low = data.toLowerCase();

		if (data_low.startsWith("http:"))
			data = "http" + data.substring(4);
		else if (data_low.startsWith("https:"))
			data = "https" + data.substring(5);
		else if (data_low.startsWith("mailto://"))
			data = "mailto:" + data.substring(7);
		else if (data_low.startsWith("mailto:"))
			data = "mailto" + data.substring(6);
		else if ( data_low.startsWith("file:"))
			data = "file" + data.substring(4);
		else if (data_low.startsWith("ftp:"))
			data = "ftp" + data.substring(3);
		else{
			data = HyperLinkSymbol + data;
		}

		// Only text modes add display text; image modes send just the URL and the type.
		switch(mHyperlinkMode){
		case HYPERLINK_MODE.INSERT_TEXT:
		case HYPERLINK_MODE.MODIFY_TEXT:
			HyperLinkAPI.HyperLinkInfo info = HyperLinkAPI.getInstance().getHyperLinkInfo();
			int nCurCaretInfo = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
			String text = mEditTextText.getText().toString();
			// Uses the same caret test as initValue to choose between the engine's hyperlink text
			// and the edit field.
			if(nCurCaretInfo == 2 && info != null && TextUtils.isEmpty(info.szHyperText)) {
				intent.putExtra(HYPERLINK_EXTRA_NAME.STRING_TEXT, info.szHyperText);
			} else {
				intent.putExtra(HYPERLINK_EXTRA_NAME.STRING_TEXT, text);
			}
			break;
		}
		intent.putExtra(HYPERLINK_EXTRA_NAME.STRING_URL, data);
		intent.putExtra(HYPERLINK_EXTRA_NAME.INT_HYPERLINK_TYPE, HYPERLINK_TYPE.URL);

		if(Utils.isPhone(getActivity())) {
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
		else{
			DocumentFragment mainFragment = null;
			if(getActivity() instanceof PolarisBaseActivity)
			{
				mainFragment = ((PolarisBaseActivity)getActivity()).getMainFragment();
			}
			else
			{
				final FragmentManager fragmentManager = getActivity().getFragmentManager();
				mainFragment = (DocumentFragment)fragmentManager.findFragmentByTag("office");
			}

			if(mainFragment != null) {
				mainFragment.onActivityResult(getRequestCode(), Activity.RESULT_OK, intent);
			}
			else {
				((CommonActivity)getActivity()).onActivityResultByDialog(getRequestCode(), Activity.RESULT_OK, intent);
			}

		}
	}

	/**
	 * The result Intent comes wholly from the bookmark content and is fetched from it separately
	 * at each place it is delivered.
	 */
	private void setBookmarkHyperlink() {
		if(Utils.isPhone(getActivity())) {
			getActivity().setResult(Activity.RESULT_OK, mBookmarkTabContent.getBookmarkHyperLinkResult());
			getActivity().finish();
		}
		else{
			DocumentFragment mainFragment = null;
			if(CMModelDefine.B.USE_FRAGMENT()) {
				final FragmentManager fragmentManager = getActivity().getFragmentManager();
				mainFragment = (DocumentFragment)fragmentManager.findFragmentById(R.id.fragment);
			}
			else {
				mainFragment = ((PolarisBaseActivity)getActivity()).getMainFragment();
			}
			if(mainFragment != null) {
				mainFragment.onActivityResult(getRequestCode(), Activity.RESULT_OK, mBookmarkTabContent.getBookmarkHyperLinkResult());
			}
			else {
				((CommonActivity)getActivity()).onActivityResultByDialog(getRequestCode(), Activity.RESULT_OK, mBookmarkTabContent.getBookmarkHyperLinkResult());
			}
		}
	}

	private boolean isValidUrlAddress(String data){
		String data_low = data.toLowerCase();

		String regex = "^((https?|ftp|file|mailto)://|(mailto:)|(www|ftp)\\.)?[\\w-]+(\\.[\\w-]{2,})+([/?].+)?$";

		boolean isUrl = data_low.matches(regex);

		//도메인규칙에 맞지 않는 사용자정의 스키마 URL도 허용
		if(B2BConfig.USE_CustomScheme()){
			isUrl = isUrl | data.contains("://");
		}

		return isUrl;
	}

	/**
	 * Needs initView first; mStyleType stays eCOMMON for word documents and changes only for
	 * sheets and slides.
	 */
	public void applyStyleType(){
		int textFieldBG = GUIStyleInfo.getTextfieldBGRes(mStyleType);
		mEditTextText.setBackgroundResource(textFieldBG);
		mEditTextText.setPadding(getResources().getDimensionPixelSize(R.dimen.common_text_left_padding), 0, getResources().getDimensionPixelSize(R.dimen.common_text_left_padding), 0);
		mEditTextUrl.setBackgroundResource(textFieldBG);
		mEditTextUrl.setPadding(getResources().getDimensionPixelSize(R.dimen.common_text_left_padding), 0, getResources().getDimensionPixelSize(R.dimen.common_text_left_padding), 0);

		int tabTextColorRes = GUIStyleInfo.getTabTextColorRes(mStyleType);
		ColorStateList csl = getResources().getColorStateList(tabTextColorRes);

		mLeftTabTextView.setTextColor(csl);
		mRightTabTextView.setTextColor(csl);

		int buttonBG = GUIStyleInfo.getButtonBGRes(mStyleType);
		mDeleteButton.setBackgroundResource(buttonBG);
	}

	@Override
	public void updateDoneButton() {
		setInsertHyperlinkButtonEnable(mBookmarkTabContent.isDoneButtonEnable());
	}

	// Base Dialog의 Done btn, ActionBar의 ok btn 을 하나로 묶어 관리
	private void setInsertHyperlinkButtonEnable(boolean flag) {
		if(Utils.isPhone(getActivity())) {
			mActionBar.onCommand(flag ? ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE :  ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
		}
		else{
			if(mBaseDialog != null && mBaseDialog.getButton(-1) != null) {
				mBaseDialog.getButton(-1).setEnabled(flag);
			}
		}
	}

	// 텍스트가 없으면 활성화 방지
	// 주소값, 텍스트 입력 둘다 만족해야 함.
	private boolean getActionTitleBarCheck(){

		if(mEditTextUrl == null) return false;

		String addressText = mEditTextUrl.getText().toString();

		// Object types 0, 2 and 3 also require non-blank display text while the text row is
		// visible; any other type checks only the URL.
		switch(mObjectType) {
			case 0:
			case 2:
			case 3:
				int isTextShowingLayoutVisible = mTextShowingLayout.getVisibility();
				if (addressText.length() == 0	||	!isValidUrlAddress(addressText))
					return false;

				if(isTextShowingLayoutVisible == View.VISIBLE && mEditTextText != null) {
					if( mEditTextText.getText().toString().matches("^\\s*$") )
						return false;
				}
				return true;
			default:
				if( mEditTextUrl.length() > 0 && isValidUrlAddress(addressText) )
					return true;
		}
		return false;
	}

	public void setBaseDialog(AlertDialog baseDialog){
		mBaseDialog = baseDialog;
	}

	public void setRequestCode(int requestCode){
		mRequestCode = requestCode;
	}
	public int getRequestCode(){
		return mRequestCode;
	}

	public void setIntent(Intent intent){
		mIntent = intent;
	}

	/**
	 * nEvent is not used; the selected tab alone decides between a URL and a bookmark link.
	 */
	@Override
	public void onActionBarEvent(int nEvent) {
		if (mTabStatus == TAB_SELECTED.URL_TAB) {
			setUrlHyperlink();
		} else if (mTabStatus == TAB_SELECTED.BOOKMARK_TAB)  {
			setBookmarkHyperlink();
		}
	}

	@Override
	public void onPause() {

		// Both keyboards are hidden before pausing, so none stays open over the next screen.
		if(mEditTextText != null) {
			EvUtil.hideIme( getActivity(), mEditTextText.getWindowToken() );
		}
		if(mEditTextUrl != null) {
			EvUtil.hideIme( getActivity(), mEditTextUrl.getWindowToken() );
		}

		super.onPause();
	}

	public void setButtonEnabledActionbar(boolean enable) {
		setInsertHyperlinkButtonEnable(enable);
	}

	/**
	 * Only values 5 to 9 count as slide link types, and only slide documents ask.
	 */
	private boolean isSlideLinkType( int nHyperLinkType ) {
		switch( nHyperLinkType ) {
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				return true;

			default:
				return false;
		}
	}

	/**
	 * The bookmark tab's delete callback takes the same path as the delete button.
	 */
	@Override
	public void deleteButton() {
		doDeleteHyperlink();
	}
}
