/*
 * Shows a find bar and a replace bar over a document, with at most one of them visible at a time,
 * and sends what the user types to the shared FindReplaceAPI singleton. Button clicks go through
 * one listener and are dispatched by view id. Find and replace calls make the buttons unclickable;
 * the API's result callbacks and updateFindBtn turn them back on. An options popup lists checkbox
 * rows for search settings: subclasses fill the rows and build the popup through the abstract
 * hooks, usually with the common helpers here. When one bar closes, hide saves its text in
 * mFindReplaceText, and changeFindReplaceMode copies that text into the other bar.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.EditInputFilter;
import com.privenex.common.MultiAdapter;
import com.privenex.common.MultiListItem;
import com.privenex.common.control.textfielddelete.DeleteImageButton;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.hwp.HwpEditorFragment;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.document.word.WordEditorFragment;
import com.privenex.engine.api.findreplace.FindReplaceAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.util.ImmManager;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

import java.util.ArrayList;

/**
 * Abstract find-and-replace bar. Subclasses supply the option rows, the popup window and the
 * row-click handling. Hardware keyboard keys from the bar's controls are routed to onBTKey.
 */
public abstract class PhReplaceActionBar extends PhFindActionBar implements BTKeyEventListener.onBTKeyListener {
    /**
     * Obtained in the constructor with this class as the callback. It must be set before
     * InitFindBar runs, because InitFindBar attaches it to the find controls.
     */
    private View.OnKeyListener mBTkeyListener = null;
    /**
     * Replaced each time InitFindBar or initReplaceBar runs. Every instance caps its fields at 40
     * characters.
     */
    private EditInputFilter m_oInputFilter;

    /**
     * Called by onStart after mFindSettingItems is cleared. Implementations add rows, for example
     * through createCommonItems or addFindSettingItem.
     */
    public abstract void createItems();
    /**
     * Receives the list size from createListView. It must assign mOptionPopup, because
     * setPopupWindowRelatedFocus and showPopupWindow use it right after; commonCreatePopupWindow
     * does this.
     */
    public abstract void createPopupWindow(int width, int height);
    /**
     * Runs inside the list's item click listener, before the adapter refresh is posted. Row state
     * changed here therefore shows up on that refresh.
     */
    public abstract void onItemClickProcess(AdapterView<?> parent, View view, int position, long id);

    public static interface FindLayoutValue {
        public static final float ITEM_WIDTH = 330;
        /**
         * Given in dp. commonCreatePopupWindow converts it and adds it to the popup height when
         * the mode button is shown.
         */
        public static final float HEIGHT_CORRECTION_VALUE = 9.5f;
    }

    /**
     * Holds the fragment passed to the constructor. The theme and the document type checks use it.
     */
    public EvBaseViewerFragment mFragment;
    public Activity mActivity;

    /**
     * Done area of the find bar. It is visible only on tablets. Clicking it hides the bar and
     * brings back the main action bar.
     */
    public LinearLayout mFindCompletion;
    public TextView mFindCompletionTV;

	/** Replace Bar layout */
	public LinearLayout mReplaceBar;

	/**
	 * Done area of the replace bar, visible only on tablets. initReplaceBar binds it, so it is
	 * null until the bar is first shown.
	 */
	public LinearLayout mReplaceCompletion;
	public RelativeLayout mReplaceLayout;
	public RelativeLayout mReplaceLayoutLeft;
    public TextView     mReplaceCompletionTV;
    public ImageButton  mReplaceCompletionBtn;

	public ImageButton mReplaceNextBtn;
	public ImageButton mReplaceBtn;
	public ImageButton mReplaceAllBtn;
	private ImageButton mReplaceSetBtn;

	/**
	 * Search text of the replace bar. It stays null until initReplaceBar runs, and several null
	 * checks below depend on that.
	 */
	public EditText mReplace_OrgTxt;
	public EditText mReplace_DstTxt;

    /**
     * These hold resource IDs, not resolved colors. createItem turns the divider ID into a color
     * value.
     */
    public int mDividerColor1;
    public int mDividerColor2;
    public int mCheckBoxDrawable;

	/**
	 * Text of the last bar that hide or ReplaceBarClose emptied. changeFindReplaceMode copies it
	 * into the newly shown bar.
	 */
	private String mFindReplaceText;
	
	/**
	 * Button inside the options popup that swaps between the find bar and the replace bar.
	 * commonCreatePopupWindow sets its label from whichever bar is visible.
	 */
	public Button mFindReplaceModeBtn;
	private ListView mListView;
	private RelativeLayout mListSearchOptionLayout;
	/**
	 * Rows of the options list. The list is rebuilt each time the popup opens. Adapters are
	 * created over this same list, so state changes made in commonOnItemClickProcess appear when
	 * the adapter is notified.
	 */
	public ArrayList<MultiListItem> mFindSettingItems;
	
	/**
	 * Display labels that also act as keys: rows are matched to settings by comparing their text
	 * with these strings. onLocaleChanged reloads them.
	 */
	public String mStringMatchCase, mStringWholeWord, mStringHalfFullWidth;
	
	private DeleteImageButton mFindDelete;
	private DeleteImageButton mReplaceOrgDelete;
	private DeleteImageButton mReplaceDstDelete;

    /**
     * Set when the options button opens the popup. It is cleared by a second click or 300 ms after
     * the popup is dismissed. While it is set, a click on the options button only clears it, so a
     * click arriving right after a dismiss does not reopen the popup.
     */
    private boolean mFindSetBtnIsLatestClicked = false;
	
	/**
	 * Total from the latest onSearchEvent. The replace-all callback shows this count, or the limit
	 * message when the count is 100 or more.
	 */
	private int mReplaceAllCnt = 0;
    /**
     * Looked up through mBaseActivity with the same id as mReplaceBar, at construction time. This
     * lets the theme set its background before initReplaceBar has run.
     */
    public LinearLayout mReplaceBG; // replace background
	
	/**
	 * The order matters here: the option popup views and the key listener are fetched before
	 * InitFindBar binds the find controls. Then the replace result listener is registered on the
	 * FindReplaceAPI singleton.
	 */
	public PhReplaceActionBar(EvBaseViewerFragment fragment) {
		super(fragment);
		mFragment = fragment;
		mActivity = mFragment.getActivity();
		mFindSettingItems = new ArrayList<MultiListItem>();
        mDividerColor1 = R.color.cm_menu_list_divider;
        mDividerColor2 = R.color.common_base_list_divider2;
        mCheckBoxDrawable = R.drawable.cm_checkbox_selector_common;
		mFindReplaceModeBtn = (Button)mOptionPopupView.findViewById(R.id.ListSearchOptionButton);
		mListView = (ListView)mOptionPopupView.findViewById(R.id.ListSearchOption);
		mListSearchOptionLayout = (RelativeLayout) mOptionPopupView.findViewById(R.id.ListSearchOptionLayout);
        mReplaceBG = (LinearLayout) mBaseActivity.findViewById(R.id.replace_bar);
		mStringMatchCase = mActivity.getResources().getText(R.string.dm_searchdlg_matchcase).toString();
		mStringWholeWord = mActivity.getResources().getText(R.string.dm_searchdlg_wholeword).toString();
        mStringHalfFullWidth = mActivity.getResources().getText(R.string.common_half_full_width).toString();

		mBTkeyListener = mBaseFragment.getBTKeyEventListener().getBTKeyOnKeyListener(this);
		
		InitFindBar();
		
		// Kept as a field so that onSearchEvent can forward each search event to the API's replace
		// handling.
		mFindReplaceListener = FindReplaceAPI.getInstance();
		mFindReplaceListener.setReplaceResultListener(new FindReplaceAPI.onReplaceResultListener(){

			@Override
			public void onReplace() {
				// For sheets, a finished single replace immediately searches forward for the next
				// match. For other document types the buttons are simply enabled again.
				mBaseFragment.onStopProgress(ProgressViewType.SEARCH);
				if (mBaseFragment instanceof SheetEditorFragment)
					ReplaceText(0);
				else
					updateFindBtn(true);
			}

			@Override
			public void onReplaceAll() {
				mBaseFragment.onStopProgress(ProgressViewType.SEARCH);
				// For example, 7 replacements format dm_result_allreplace with 7. A count of 100
				// or more shows the limit message instead.
				if(mReplaceAllCnt >= 100) {
					ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.dm_replaceall_limit);
				} else {
					String resultMessage = String.format(mBaseActivity.getApplicationContext().getString(R.string.dm_result_allreplace), mReplaceAllCnt);
					ToastManager.INSTANCE.onMessage(mBaseActivity, resultMessage);
				}
				updateFindBtn(true);
			}
			
			@Override
			public void onReplaceExceedLimit() {
				ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.dm_replaceall_exceed_limit);
				mBaseFragment.onStopProgress(ProgressViewType.SEARCH);
				updateFindBtn(true);
			}

		});
		
	}

	/**
	 * Chooses the bar background and the done-text color from the fragment type. The branch order
	 * matters: every fragment in view mode except PDF keeps the viewer defaults. A PDF fragment in
	 * view mode falls through to the pdf branch.
	 */
	private void changeActionbarTheme() {
		int findBG = R.drawable.title_bg_viewer;
		int completionFontColor = R.color.actionbar_find_replace_viewer_completion_color;
		if(mFragment.isViewMode() && (mFragment instanceof PdfEditorFragment) == false){//viewer
		}else if(mFragment instanceof WordEditorFragment || mFragment instanceof HwpEditorFragment){//word viewer/editor
			findBG = R.drawable.title_bg_common;
			completionFontColor = R.color.actionbar_find_replace_completion_color;
		}else if(mFragment instanceof SheetEditorFragment){// sheet
			findBG = R.drawable.title_bg_xlsx;
			completionFontColor = R.color.actionbar_find_replace_sheet_completion_color;
		}else if(mFragment instanceof PPTMainFragment){//slide
			findBG = R.drawable.title_bg_pptx;
			completionFontColor = R.color.actionbar_find_replace_slide_completion_color;
		}else if(mFragment instanceof PdfEditorFragment){// pdf
			findBG = R.drawable.title_bg_pdf;
			completionFontColor = R.color.actionbar_find_replace_pdf_completion_color;
		}
		

        // mFindBar comes from the superclass. The replace background gets the same drawable so
        // both bars match.
        mFindBar.setBackgroundResource(findBG);
        mReplaceBG.setBackgroundResource(findBG);
		
		if( mFindCompletionTV != null)
		{
			// With customizing UI turned on, the color string from CustomizingAPI is parsed with
			// Color.parseColor and takes the place of the resource color.
			if (B2BConfig.USE_CustomizingUI()) {

				CustomizingAPI customizingInstance = CustomizingAPI.getInstance();
				mFindCompletionTV.setTextColor(Color.parseColor(customizingInstance.getActionbarFontColor()));
			} else {
				mFindCompletionTV.setTextColor(mActivity.getResources().getColorStateList(completionFontColor));
			}
		}
		if( mReplaceCompletionTV != null)
		{
			if (B2BConfig.USE_CustomizingUI()) {

				CustomizingAPI customizingInstance = CustomizingAPI.getInstance();
				mReplaceCompletionTV.setTextColor(Color.parseColor(customizingInstance.getActionbarFontColor()));
			} else {
				mReplaceCompletionTV.setTextColor(mActivity.getResources().getColorStateList(completionFontColor));
			}
		}

	}

	/**
	 * Binds the find bar views and attaches listeners each time it is called: from the
	 * constructor, from changeFindReplaceMode and from showContentSearch. mIbFindOption and
	 * mIbfindNext are not looked up here; they come from the superclass.
	 */
	private void InitFindBar() {
		mLlFind = (LinearLayout) mActivity.findViewById(R.id.find_bar);

		mFindCompletion = (LinearLayout) mActivity.findViewById(R.id.find_completion);
        mFindCompletion.setOnClickListener(mClickListener);
        // The done area appears only on tablets. On phones the bar is closed in other ways.
        if( Utils.isTablet(mBaseActivity) )
            mFindCompletion.setVisibility( View.VISIBLE );
        else
            mFindCompletion.setVisibility( View.GONE );
		mFindCompletionTV = (TextView) mActivity.findViewById(R.id.find_completion_textview);

		mIbFindOption.setOnClickListener(mClickListener);
		mIbFindOption.setOnKeyListener(mBTkeyListener);
        mIbFindOption.setLongClickable(true);
        mIbFindOption.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                TooltipUtil.showActionBarToolTip(mActivity, mLlFind, mIbFindOption, R.string.find_match_button);
                return true;
            }
        });

		// The previous and next buttons start disabled and unfocusable. findWatcher enables them
		// through updateFindBtn once the field has text.
		mIbFindPrev = (ImageButton) mActivity.findViewById(R.id.cm_action_bar_prev_find);
		mIbFindPrev.setOnClickListener(mClickListener);
		mIbFindPrev.setEnabled(false);
		mIbFindPrev.setFocusable(false);
		mIbFindPrev.setOnKeyListener(mBTkeyListener);
        mIbFindPrev.setLongClickable(true);
        mIbFindPrev.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TooltipUtil.showActionBarToolTip(mActivity, mLlFind, mIbFindPrev, R.string.cm_action_bar_prev_find);
                return true;
            }
        });

		mIbfindNext.setOnClickListener(mClickListener);
		mIbfindNext.setEnabled(false);
		mIbfindNext.setFocusable(false);
		mIbfindNext.setOnKeyListener(mBTkeyListener);
        mIbfindNext.setLongClickable(true);
        mIbfindNext.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TooltipUtil.showActionBarToolTip(mActivity, mLlFind, mIbfindNext, R.string.cm_action_bar_next_find);
                return true;
            }
        });

		// findWatcher and the key listener are attached here so that typing and hardware keys are
		// handled while the find field has focus.
		mEtFind = (EditText) mActivity.findViewById(R.id.find_edit);
		mEtFind.addTextChangedListener(findWatcher);
		mEtFind.setOnKeyListener(mBTkeyListener);
		mEtFind.setHint(R.string.cm_action_bar_find);
		
		m_oInputFilter = new EditInputFilter(mActivity.getApplicationContext());
		m_oInputFilter.setMaxLength(40);
		mEtFind.setFilters( m_oInputFilter.getFilters() );
		
		mFindDelete = (DeleteImageButton) mActivity
				.findViewById(R.id.find_delete_button);
		mFindDelete.init(mEtFind);

		
		// The IME search action runs a forward search, and the next action moves focus to the
		// replacement field.
		mEtFind.setOnEditorActionListener(mEditorActionListener);
	}
	
	/**
	 * Shows or hides the replace bar. When showing, hide(misModeFind) runs first: it closes the
	 * find bar, stores its text and stops the running find. Only then is the replace bar made
	 * visible and the source field focused, so that updateIme sees a focused field and opens the
	 * keyboard.
	 */
	private void ReplaceBarShow(boolean bShow, boolean misModeFind) {
		if (bShow) {
			mBaseFragment.setActionSubMode( PhBaseDefine.ActionSubMode.FIND_NOT_START );
			dismissOption();
			hide(misModeFind);
			mReplaceBar.setVisibility(View.VISIBLE);
            mFragment.getScreenView().setActionModeDeprecated(PhBaseDefine.PhActionMode.FIND);

			mReplace_OrgTxt.requestFocus();
			updateIme();
		} else {
			// Hiding returns the screen to normal action mode and closes the keyboard if one of
			// the replace fields has focus.
			mReplaceBar.setVisibility(View.GONE);
            mFragment.getScreenView().setActionModeDeprecated(PhBaseDefine.PhActionMode.NORMAL);
			hideSoftInputInFindReplaceMode();
		}
	}
	
	/**
	 * Turns the three replace buttons on only when the source text is not empty. An empty
	 * replacement is allowed, which replaces matches with nothing. The buttons are first enabled
	 * and then disabled again if the source is empty.
	 */
	private void ReplaceEditTextEnable()
	{
		String OrgText = mReplace_OrgTxt.getText().toString();

		mReplaceBtn.setEnabled(true);
		mReplaceBtn.setFocusable(true);
		mReplaceNextBtn.setEnabled(true);
		mReplaceNextBtn.setFocusable(true);
		mReplaceAllBtn.setEnabled(true);
		mReplaceAllBtn.setFocusable(true);
		
		if (OrgText.length() <= 0) {			
			mReplaceBtn.setEnabled(false);
			mReplaceBtn.setFocusable(false);
			mReplaceNextBtn.setEnabled(false);
			mReplaceNextBtn.setFocusable(false);
			mReplaceAllBtn.setEnabled(false);
			mReplaceAllBtn.setFocusable(false);
		}
	}
	/**
	 * Attached to both replace fields, but only the length of the source field decides the result.
	 */
	private TextWatcher replaceWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			ReplaceEditTextEnable();
		}
	};
	
	/**
	 * Enables the find buttons as soon as the field has at least one character and disables them
	 * when it is emptied.
	 */
	private TextWatcher findWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String str = mEtFind.getText().toString();
			if (str.length() > 0) {
				updateFindBtn(true);
			} else {
				updateFindBtn(false);
			}
		}
	};
	
	/**
	 * Shared by mEtFind and mReplace_OrgTxt. Returning true consumes the action, so the IME does
	 * not apply its default behavior.
	 */
	public TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				hideSoftInputInFindMode();
				// For reflow text, or when getDocType() returns 5, the search waits
				// getSearchDelayTime() plus 200 ms, which is 700 ms with the default. Otherwise it
				// runs at once.
				long searchDelayTime = getSearchDelayTime();
				if (mBaseFragment.isReflowText() || mBaseFragment.getDocInfo().getDocType() == 5) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FindText(false);
                        }
                    }, searchDelayTime + 200);
                } else
                    FindText(false);

				return true;
			} else if (actionId == EditorInfo.IME_ACTION_NEXT) {
				mReplace_DstTxt.requestFocus();

				return true;
			}
			return false;

		}
	};
	
	/**
	 * Swaps between the bars and carries the typed text across. For example, with "abc" in the
	 * find field, switching to replace calls hide through ReplaceBarShow, which stores "abc" and
	 * clears the find field. The source field then shows "abc" with the cursor at 3.
	 */
	public void changeFindReplaceMode() {
		if (mLlFind != null && mLlFind.getVisibility() == View.VISIBLE) {
			initReplaceBar();

			ReplaceBarShow(true, true);
			if(mFindReplaceText != null) {
				mReplace_OrgTxt.setText(mFindReplaceText);
				mReplace_OrgTxt.setSelection(mReplace_OrgTxt.length());
			}
		} else if (mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE) {
			// The reverse direction: show(true) calls ReplaceBarClose, which stores the source
			// text, and that text is then placed in the find field.
			InitFindBar();

			show(true, false);
			if(mFindReplaceText != null) {
				mEtFind.setText(mFindReplaceText);
				mEtFind.setSelection(mEtFind.length());
			}
		}
	}
	
	/**
	 * One listener for every bar button and for the popup's mode button. Each click is dispatched
	 * by view id.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			// Both done areas close the bar and bring back the main action bar. Only the keyboard
			// handling differs, because the focused fields differ.
			case R.id.find_completion:
				hideSoftInputInFindMode();
				hide(false);
				mFragment.getMainActionBar().show();
				break;
			case R.id.replace_completion:
				hideSoftInputInFindReplaceMode();
				hide(false);
				mFragment.getMainActionBar().show();
				break;
			// The options button on either bar. The flag makes every other click do nothing, so a
			// click that lands just after a touch outside the popup dismissed it does not reopen
			// the popup.
			case R.id.find_match_button:
			case R.id.dm_word_pagebackground_outline_applies_to_options:
                ImmManager.hideDisposableIme(mActivity);

                if (mFindSetBtnIsLatestClicked) {
                    mFindSetBtnIsLatestClicked = false;
                } else {
                    mFindSetBtnIsLatestClicked = true;

                    // The flag is set before dismissOption, so a dismiss started here also
                    // schedules the 300 ms reset.
                    boolean isDismiss = dismissOption();

                    // 조건 안에서 위에 isDismiss boolean 값이 먼저 체크되야 함
                    if (isDismiss)
                        return;

                    onStart(v.getId());
                }

                break;
			// Searches backward. Reflow text, or docType 5, gets the plain delay without the extra
			// 200 ms that the IME action adds.
			case R.id.cm_action_bar_prev_find:
				hideSoftInputInFindMode();
				long searchDelayTime = getSearchDelayTime();
				if (mBaseFragment.isReflowText() || mBaseFragment.getDocInfo().getDocType() == 5) {
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							FindText(true);
						}
					}, searchDelayTime);
				} else
					FindText(true);
				
				// hideSoftInputInFindMode may have moved focus to the screen view. Focus is asked
				// back for the clicked button.
				v.requestFocus();
				break;
			case R.id.find_next_button:
				hideSoftInputInFindMode();
				searchDelayTime = getSearchDelayTime();
				if (mBaseFragment.isReflowText() || mBaseFragment.getDocInfo().getDocType() == 5) {
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							FindText(false);
						}
					}, searchDelayTime);
				} else
					FindText(false);
				break;
			// next_btn, replace_btn and replaceall_btn map to directions 0, 1 and 2 of
			// ReplaceText.
			case R.id.next_btn:
				ReplaceText(0);
				hideSoftInputInFindReplaceMode();
				break;
			case R.id.replace_btn:
				ReplaceText(1);
				hideSoftInputInFindReplaceMode();
				break;
			case R.id.replaceall_btn:
				ReplaceText(2);
				hideSoftInputInFindReplaceMode();
				break;
			// The mode button in the popup swaps the visible bar.
			case R.id.ListSearchOptionButton:
				changeFindReplaceMode();

				break;
			}
		}
	};
	
	/**
	 * Closes the keyboard only when the find field has focus. It then moves focus to the screen
	 * view if that view exists and is not already focused.
	 */
	private void hideSoftInputInFindMode() {
		if (mEtFind != null && mEtFind.isFocused())
			ImmManager.hideDisposableIme(mActivity);
		

		if(mFragment.getScreenView() != null && !mFragment.getScreenView().isFocused())
			mFragment.getScreenView().requestFocus();
	}
	
	/**
	 * Same as hideSoftInputInFindMode, but it checks either replace field before closing the
	 * keyboard.
	 */
	private void hideSoftInputInFindReplaceMode() {
		if (mReplace_OrgTxt != null && mReplace_OrgTxt.isFocused())
			ImmManager.hideDisposableIme(mActivity);
		else if (mReplace_DstTxt != null && mReplace_DstTxt.isFocused()) 
			ImmManager.hideDisposableIme(mActivity);
		

		if(mFragment.getScreenView() != null && !mFragment.getScreenView().isFocused())
			mFragment.getScreenView().requestFocus();
	}
	
	/**
	 * Binds the replace bar views and attaches listeners each time find mode switches to replace
	 * mode. Replace buttons start disabled and unfocusable; replaceWatcher and updateFindBtn
	 * enable them.
	 */
	private void initReplaceBar() {
		mReplaceBar = (LinearLayout) mActivity.findViewById(R.id.replace_bar);
		mReplaceCompletion = (LinearLayout)mActivity.findViewById(R.id.replace_completion);
		mReplaceLayout = (RelativeLayout)mActivity.findViewById( R.id.replace_layout );
		mReplaceLayoutLeft = (RelativeLayout)mActivity.findViewById( R.id.replace_layout_left );
		mReplaceCompletion.setOnClickListener(mClickListener);
		// The done area appears only on tablets, as in the find bar.
		if( Utils.isTablet(mBaseActivity) )
			mReplaceCompletion.setVisibility( View.VISIBLE );
		else
			mReplaceCompletion.setVisibility( View.GONE );
        mReplaceCompletionTV = (TextView) mActivity.findViewById( R.id.replace_completion_textview );
        mReplaceCompletionBtn = (ImageButton) mActivity.findViewById( R.id.replace_completion_button );
		mReplaceNextBtn = (ImageButton) mActivity.findViewById(R.id.next_btn);
		mReplaceNextBtn.setOnClickListener(mClickListener);
		mReplaceNextBtn.setEnabled(false);
		mReplaceNextBtn.setFocusable(false);
        mReplaceNextBtn.setLongClickable(true);
        mReplaceNextBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TooltipUtil.showActionBarToolTip(mActivity, mReplaceBar, mReplaceNextBtn, R.string.cm_action_bar_next_find);
                return true;
            }
        });

		mReplaceBtn = (ImageButton) mActivity.findViewById(R.id.replace_btn);
		mReplaceBtn.setOnClickListener(mClickListener);
		mReplaceBtn.setEnabled(false);
		mReplaceBtn.setFocusable(false);
		mReplaceBtn.setOnKeyListener(mBTkeyListener);
        mReplaceBtn.setLongClickable(true);
        mReplaceBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TooltipUtil.showActionBarToolTip(mActivity, mReplaceBar, mReplaceBtn, R.string.dm_replace);
                return true;
            }
        });

		mReplaceAllBtn = (ImageButton) mActivity
				.findViewById(R.id.replaceall_btn);
		mReplaceAllBtn.setOnClickListener(mClickListener);
		mReplaceAllBtn.setEnabled(false);
		mReplaceAllBtn.setFocusable(false);
		mReplaceAllBtn.setOnKeyListener(mBTkeyListener);
        mReplaceAllBtn.setLongClickable(true);
        mReplaceAllBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TooltipUtil.showActionBarToolTip(mActivity, mReplaceBar, mReplaceAllBtn, R.string.dm_replaceall);
                return true;
            }
        });

		mReplaceSetBtn = (ImageButton) mActivity.findViewById(R.id.dm_word_pagebackground_outline_applies_to_options);
		mReplaceSetBtn.setOnClickListener(mClickListener);
        mReplaceSetBtn.setLongClickable(true);
        mReplaceSetBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TooltipUtil.showActionBarToolTip(mActivity, mReplaceBar, mReplaceSetBtn, R.string.find_match_button);
                return true;
            }
        });

		mReplace_OrgTxt = (EditText) mActivity.findViewById(R.id.replace_src_edit);
		mReplace_OrgTxt.addTextChangedListener(replaceWatcher);
		mReplace_OrgTxt.setHint(R.string.cm_action_bar_find);
		mReplaceOrgDelete = (DeleteImageButton) mActivity.findViewById(R.id.replace_src_delete_button);
		mReplaceOrgDelete.init(mReplace_OrgTxt);

		mReplace_DstTxt = (EditText) mActivity.findViewById(R.id.replace_dst_edit);
		mReplace_DstTxt.addTextChangedListener(replaceWatcher);
		mReplace_DstTxt.setOnKeyListener(mBTkeyListener);
		mReplace_DstTxt.setHint(R.string.dm_replace);
				
		mReplaceDstDelete = (DeleteImageButton) mActivity.findViewById(R.id.replace_dst_delete_button);
		mReplaceDstDelete.init(mReplace_DstTxt);
		
		// One filter instance supplies the 40-character limit for both replace fields.
		m_oInputFilter = new EditInputFilter(mActivity.getApplicationContext());
		m_oInputFilter.setMaxLength(40);
		mReplace_OrgTxt.setFilters( m_oInputFilter.getFilters() );
		mReplace_DstTxt.setFilters( m_oInputFilter.getFilters() );
		

		mReplace_OrgTxt.setOnEditorActionListener(mEditorActionListener);
		
		// Custom UI runs last because setReplaceCustomUI uses the replace views bound above, and
		// also the find bar views.
		if(B2BConfig.USE_CustomizingUI()){
			setReplaceCustomUI();
		}
	}
	
	/**
	 * Opens the options popup. The order matters: clear the rows, let the subclass add rows, size
	 * the list, let the subclass build mOptionPopup, configure focus and dismissal, then show it
	 * under the pressed button.
	 */
	private void onStart(int selectedBtnResId) {
		mFindSettingItems.clear();
		createItems();

		int[] WidthHeight = createListView();
		createPopupWindow(WidthHeight[0], WidthHeight[1]);
		setPopupWindowRelatedFocus(selectedBtnResId);
		showPopupWindow(selectedBtnResId);
	}
	
	/**
	 * Rows added here appear the next time the list is built. They are lost when onStart clears
	 * the list.
	 */
	public void addFindSettingItem(MultiListItem item) {
		mFindSettingItems.add(item);
	}
	
	/**
	 * Removes rows whose label text equals str. Matching is by displayed text, as in
	 * commonOnItemClickProcess.
	 */
	public void removeFindSettingItem(String str) {
		for (int i = 0; i < mFindSettingItems.size(); i++) {
			if (mFindSettingItems.get(i).getTextView()
					.equals(str)) {
				mFindSettingItems.remove(i);
			}
		}
	}

	/**
	 * Each call builds a new adapter over the shared row list and passes the fragment's view-mode
	 * flag.
	 */
	public MultiAdapter getMultiAdapter() {
		MultiAdapter adapter = new MultiAdapter(mActivity, this.mFindSettingItems, null, mBaseFragment.isViewMode());
		return adapter;
	}
	
	/**
	 * Same as the four-argument form with bUseStar true. dividerColor is a color resource ID that
	 * is resolved here.
	 */
	public MultiListItem createItem(String name, int picture, int dividerColor) {
			return new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03, name, picture, (int)mActivity.getResources().getColor(dividerColor), true);
	}
	
	public MultiListItem createItem(String name, int picture, int dividerColor, boolean bUseStar ) {
			return new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03, name, picture, (int)mActivity.getResources().getColor(dividerColor), bUseStar);
	}
	
	/**
	 * Makes the list's layout height equal to the sum of its rows and dividers. If there is no
	 * adapter, it returns and leaves the layout params as they are.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView, EvBaseViewerFragment fragment) {
		
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
			return;
		
		// Rows are measured at most as wide as the list's current width, with no limit on height.
		int adapterWidth = listView.getWidth();
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(adapterWidth, View.MeasureSpec.AT_MOST);
		int totalHeight = 0;
		View view = null;
		
		// listAdapter.getCount() returns the number of items in the list
		for (int itemPos = 0; itemPos < listAdapter.getCount(); itemPos++) {
			// listAdapter.getView(itemPos, view, parent) returns the views
			// displayed for the rows in the ListView
			view = listAdapter.getView(itemPos, null, listView);
			// Rows are inflated with no recycled view, so every row is measured fresh.
			view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
		}
	
		// For example, 3 rows of 48 px with a 1 px divider give 144 + 2 = 146. createListView
		// removes the divider, which makes the divider height 0 and this term 0.
		totalHeight += listView.getDividerHeight()*(listAdapter.getCount()-1); //div height 더해줌

		int listViewHeight = totalHeight;

		// 높이 제한이 여기서 들어갑니다.  
		int listHeightLimitInPhon = 0;
		boolean LimitedSizInPhoon = false;
		if ( Utils.isPhone(fragment.getActivity()) ){ //폰 일때 높이 제한 

			// On phones the cap is 228 dp. It applies only when the action bar height plus the
			// list height plus 41 dp is taller than the screen.
			listHeightLimitInPhon = Utils.dipToPixel(fragment.getActivity(), 228);
			if (fragment.getActionbarHeight() + listViewHeight + Utils.dipToPixel(fragment.getActivity(), 41) > Utils.getScreenHightPixels(fragment.getActivity())){  
				LimitedSizInPhoon = true;
			}
		}

		// When the list does not fit, its height is replaced by the cap. Tablets always keep the
		// full measured height.
		if ( LimitedSizInPhoon == true && Utils.isPhone(fragment.getActivity()) )
		{
			listViewHeight = listHeightLimitInPhon;
		}
		
		// The computed height is written into the existing layout params. createListView later
		// reads it from there.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		
	    params.height = listViewHeight;
	    listView.setLayoutParams(params);
	    listView.requestLayout();
	    
	}
	
	/**
	 * A single listener instance is reused for every popup. The button it clears is updated on
	 * each open.
	 */
	private PopupWindowDissmissListener mDismissListener = new PopupWindowDissmissListener();
	
	/**
	 * When the popup closes, it clears the selected state of the button that opened it and drops
	 * mOptionPopup so the next open builds a new one. It also schedules the click flag to reset
	 * after 300 ms.
	 */
	public class PopupWindowDissmissListener implements PopupWindow.OnDismissListener{
		public ImageButton button = null;

		private PopupWindowDissmissListener() {
		}

		@Override
		public void onDismiss()
		{
			if(button != null)
				button.setSelected(false);

			// Clearing this field lets dismissOption and onStart treat the popup as closed.
			mOptionPopup = null;

			// The reset is posted on the caller button 300 ms later. Any click arriving before
			// then is swallowed by the flag check in mClickListener.
			if (mFindSetBtnIsLatestClicked)
				button.postDelayed(new Runnable() {
					@Override
					public void run() {
						mFindSetBtnIsLatestClicked = false;
					}
				},300);
		}
		
		/**
		 * Set by setPopupWindowRelatedFocus each time a popup opens.
		 */
		public void setCallerButton(ImageButton btn)
		{
			button = btn;
		}
	}
	
	/**
	 * Any touch on the popup content calls dismissOption. Its return value decides whether the
	 * touch is consumed.
	 */
	private View.OnTouchListener mTouchListener = new View.OnTouchListener() { 
	    @Override 
	    public boolean onTouch(View v, MotionEvent event) { 
		    return dismissOption();
	    } 
	};
	
	/**
	 * Makes the popup focusable and closable by an outside touch. It also marks the button with
	 * resID as selected until onDismiss clears it.
	 */
	private void setPopupWindowRelatedFocus(int resID)
	{
		mOptionPopupView.setOnTouchListener(mTouchListener);
		mOptionPopup.setFocusable(true);
		mOptionPopup.setTouchable(true);
		mOptionPopup.setOutsideTouchable(true);
		mOptionPopup.setOnDismissListener(mDismissListener);
		mOptionPopup.setAnimationStyle(R.style.CustomLeftPopupAnimation);

        // The button is found by id in the activity. The same id anchors the popup in
        // showPopupWindow.
        ImageButton btn = (ImageButton) mActivity.findViewById(resID);
		btn.setSelected(true);
		
		mDismissListener.setCallerButton(btn);
	}
	
	/**
	 * Shows the popup right under the button with no offset. update() then applies the flags set
	 * earlier.
	 */
	private void showPopupWindow(int resID)
	{
		mOptionPopup.showAsDropDown(mActivity.findViewById(resID), 0, 0);
		mOptionPopup.update();
	}
	
	/**
	 * Attaches a new adapter, sets the width to wrap content and sizes the height. It returns
	 * {width, height} from the list's layout params, and the width is the WRAP_CONTENT constant.
	 */
	private int[] createListView() {
        final MultiAdapter adapter = getMultiAdapter();
        adapter.setStyleType(mStyleType);
        mListView.setAdapter(adapter);
        mListView.setDivider(null);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                Utils.setCheckBoxAccessibility(arg1);
            	onItemClickProcess(arg0, arg1, position, arg3);

                // The refresh is posted so that it runs after the current click handling, once
                // onItemClickProcess has changed the row state.
                arg1.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });

        // Wrap content lets the popup take the width of its widest row. Height measurement still
        // uses the list's current width.
        mListView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

		setListViewHeightBasedOnChildren(mListView, mFragment);

		int [] WidthHeight = new int[2];
		WidthHeight[0] = mListView.getLayoutParams().width;
		WidthHeight[1] = mListView.getLayoutParams().height;

		return WidthHeight;
	}
	
	/**
	 * Builds mOptionPopup with a height equal to the content plus the mode button height, the
	 * background's top and bottom padding, and the 9.5 dp correction. For example: 146 + 120 + 40
	 * + 19 = 325 px when the padding is 20 px on each side and 9.5 dp converts to 19 px.
	 */
	public void commonCreatePopupWindow(int contentWidth, int contentHeight) {		
		int findBtnHeight = mFindReplaceModeBtn.getLayoutParams().height;
		int resid;
		if (mBaseFragment.isViewMode()) {
			resid = R.drawable.popover_bg;
		} else {
			resid = R.drawable.popover_bg_01;
		}
		mListSearchOptionLayout.setBackgroundResource(resid);
		
    	// The padding is read from the same drawable that the popup layout uses, so the popup
    	// height includes the background's insets.
    	Drawable d = mActivity.getResources().getDrawable(resid);
    	Rect p = new Rect();
    	d.getPadding(p);
    	int TopBottomPadding = p.bottom + p.top;

		int correctionVal = (int)Utils.dipToPx(mActivity, FindLayoutValue.HEIGHT_CORRECTION_VALUE);
		mOptionPopup = new PopupWindow(mOptionPopupView, contentWidth, contentHeight + findBtnHeight + TopBottomPadding + correctionVal);

		// A transparent background drawable is set. PopupWindow needs a non-null background on
		// older Android versions for outside touches to dismiss it.
		mOptionPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		
		mFindReplaceModeBtn.setVisibility(View.VISIBLE);
		mFindReplaceModeBtn.setOnClickListener(mClickListener);
		// In view mode, or when getDocType() returns 5, the mode button is hidden and the height
		// drops to content plus padding, with no correction value.
		if(mBaseFragment.isViewMode() || mBaseFragment.getDocInfo().getDocType() == 5){
			mFindReplaceModeBtn.setVisibility(View.GONE);
			mOptionPopup.setHeight(contentHeight + TopBottomPadding);
		}		
		// The label names the mode the button switches to: replace mode while the find bar is
		// visible, find mode while the replace bar is visible.
		if(mLlFind != null && mLlFind.getVisibility() == View.VISIBLE) {
			mFindReplaceModeBtn.setText(R.string.dm_replace_mode);
		}
		if(mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE) {
			mFindReplaceModeBtn.setText(R.string.dm_find_mode);
		}
	 }
	
	/**
	 * Toggles the clicked row and sends the new value to FindReplaceAPI, choosing the setting by
	 * the row's label.
	 */
	public void commonOnItemClickProcess(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		final int position = arg2;
		// bCheck is the opposite of the current state. For example, a SELECTED "match case" row
		// becomes FALSE and setMatchCase(false) is called.
		boolean bCheck = (mFindSettingItems.get(position).getRightBtnState() == MultiAdapter.STATE_RIGHT_BUTTON.SELECTED) ? false
				: true;

        if (bCheck)
        	mFindSettingItems.get(position).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);
        else 
        	mFindSettingItems.get(position).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
                
		// Rows whose label matches none of the three strings only change their checkbox state.
		if (mFindSettingItems.get(position).getTextView()
				.equals(mStringMatchCase)) {

			FindReplaceAPI.getInstance().setMatchCase(bCheck);
		} else if (mFindSettingItems.get(position).getTextView()
				.equals(mStringWholeWord)) {

			FindReplaceAPI.getInstance().setMatchWhole(bCheck);
		}else if (mFindSettingItems.get(position).getTextView()
				.equals(mStringHalfFullWidth)) {

            FindReplaceAPI.getInstance().setHalfFullWidth(bCheck);
        }
				
	}
	
	/**
	 * Builds three checkbox rows: match case, whole word and half/full width. Each row starts
	 * checked or unchecked according to the current value in FindReplaceAPI.
	 */
	public void createCommonItems() {
		
		
		MultiListItem listitem = createItem(mStringMatchCase, mCheckBoxDrawable, mDividerColor1);

		if ((FindReplaceAPI.getInstance().getMatchCase()) == false) {
			listitem.setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
				}
		else
		{
			listitem.setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);
		}

		MultiListItem listitem2 = createItem(mStringWholeWord, mCheckBoxDrawable, mDividerColor1);

		if ((FindReplaceAPI.getInstance().getMatchWhole()) == false) {
			listitem2.setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
				}
		else
		{
			listitem2.setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);
		}

        MultiListItem listitem3 = createItem(mStringHalfFullWidth, mCheckBoxDrawable, mDividerColor1);

        if ((FindReplaceAPI.getInstance().getHalfFullWidth()) == false) {
            listitem3.setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
        }
        else
        {
            listitem3.setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);
        }

		// The order in which rows are added is the order in which they are shown.
		// commonOnItemClickProcess uses the position to find the clicked row.
		addFindSettingItem(listitem);
		addFindSettingItem(listitem2);
        addFindSettingItem(listitem3);
    }

	/**
	 * Closes the options popup and searches for the find-field text, backward when isPrevious is
	 * true.
	 */
	public void FindText(boolean isPrevious) {
		dismissOption();
		String strWord = mEtFind.getText().toString();
		// Empty text issues no search and leaves the buttons as they are.
		if (TextUtils.isEmpty(strWord)) {
			return;
		}
		// The search runs only when the API reports that a search is possible. Previous and next
		// are then made unclickable while it runs.
		if (FindReplaceAPI.getInstance().isPossibleFind()) {
			FindReplaceAPI.getInstance().doFind(strWord, isPrevious);
			mIbFindPrev.setClickable(false);
			mIbfindNext.setClickable(false);
		}
	}
	
	/**
	 * Reads both replace fields and asks FindReplaceAPI to act on them. Direction 0 finds the next
	 * match, 1 replaces the current match and 2 replaces all matches.
	 */
	public void ReplaceText(int nDirection) {

		String strOrg = mReplace_OrgTxt
				.getEditableText().toString();
		String strDst = mReplace_DstTxt
				.getEditableText().toString();

		// Any other direction value makes no API call, but the buttons still become unclickable
		// below.
		switch (nDirection) {
		case 0:
			FindReplaceAPI.getInstance().doFind(strOrg, false);
			break;
		case 1:
			FindReplaceAPI.getInstance().doReplace(strOrg, strDst, false);
			break;
		case 2:
			// Only replace-all shows a cancelable search progress. The replace result callbacks
			// stop it.
			mBaseFragment.onProgress(ProgressViewType.SEARCH,	mSearchCancelListener);
            FindReplaceAPI.getInstance().doReplace(strOrg, strDst, true);
			break;
		}
		
		// updateFindBtn, called from the result callbacks, makes these buttons clickable again
		// while the replace bar is shown.
		mReplaceNextBtn.setClickable(false);
		mReplaceBtn.setClickable(false);
		mReplaceAllBtn.setClickable(false);
	}
	
	public EditText getFindEditText() {
		return mEtFind;
	}

	/**
	 * Delay in milliseconds before a search is posted, for reflow text or docType 5. It is public
	 * and can be overridden.
	 */
	public long getSearchDelayTime() {
			return 500;
	}
	
	/**
	 * Returns true when hide(false) closed a visible bar, saving its text. show(true) calls this
	 * so that the find bar is shown alone.
	 */
	public boolean ReplaceBarClose() {
		if (hide(false)) {
			return true;
		} else {
			if (mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE) {
				ReplaceBarShow(false, false);

				FindReplaceAPI.getInstance().stopFind();
				FindReplaceAPI.getInstance().setMatchCase(false);
				FindReplaceAPI.getInstance().setMatchWhole(false);
				
				if(mReplace_OrgTxt != null) {
					mFindReplaceText = mReplace_OrgTxt.getText().toString();
					if (mReplace_OrgTxt != null)
						mReplace_OrgTxt.setText("");
				} else {
					mFindReplaceText = null;
				}
				if (mReplace_DstTxt != null)
					mReplace_DstTxt.setText("");

				return true;
			}
		}
		return false;
	}

	/**
	 * Reloads the hints and the option labels. The labels must change with the locale because rows
	 * are matched by their displayed text.
	 */
	@Override
	public void onLocaleChanged(int nLocaleId) {
		super.onLocaleChanged(nLocaleId);
		if (mReplace_OrgTxt != null) {
			mReplace_OrgTxt.setHint(mActivity.getResources().getString(R.string.cm_action_bar_find));
			mReplace_OrgTxt.invalidate();
		}

		if (mReplace_DstTxt != null) {
			mReplace_DstTxt.setHint(mActivity.getResources().getString(R.string.dm_replace));
			mReplace_DstTxt.invalidate();
		}
		// Rows built after this use the new labels. Rows already in the list keep their old text
		// until onStart rebuilds them.
		mStringMatchCase = mActivity.getResources().getText(R.string.dm_searchdlg_matchcase).toString();
		mStringWholeWord = mActivity.getResources().getText(R.string.dm_searchdlg_wholeword).toString();
        mStringHalfFullWidth = mActivity.getResources().getText(R.string.common_half_full_width).toString();
    }
	
    /**
     * Returns true to consume a hardware keyboard key on the bar's controls, which stops the
     * default handling, such as moving focus.
     */
    @Override
    public boolean onBTKey(View view, int keyCode, KeyEvent event) {
        if (view == null)
        	return false;
        
        if(mIbFindOption != null && view == mIbFindOption) {
        	// MotionEvent.ACTION_UP has the same value as KeyEvent.ACTION_UP, so this branch
        	// handles key releases and the else branch handles key presses.
        	if(event.getAction() == MotionEvent.ACTION_UP) {
        		if(keyCode == KeyEvent.KEYCODE_ENTER) {
        	        if(view.getId() == R.id.find_edit){
        	        	return true;
        	        }
        		}
        	} else {
        		if(keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
        			return true;
        		} else if(keyCode == KeyEvent.KEYCODE_TAB){
        			if(view.getId() == R.id.find_next_button) {
        				return true;
        			} else if(view.getId() == R.id.find_edit) {
        				if(mEtFind.getText().length() == 0)
        					return true;
        			}
        		} else if(keyCode == KeyEvent.KEYCODE_ENTER) {
        			if(view.getId() == R.id.find_edit){
        	        	return true;
        	        }
        		}
        	}
        } else if(mIbFindPrev != null && view == mIbFindPrev) {
        	if(event.getAction() == MotionEvent.ACTION_UP) {
        		if(keyCode == KeyEvent.KEYCODE_ENTER) {
        	        if(view.getId() == R.id.find_edit){
        	        	return true;
        	        }
        		}
        	} else {
        		if(keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
        			return true;
        		} else if(keyCode == KeyEvent.KEYCODE_TAB){
        			if(view.getId() == R.id.find_next_button) {
        				return true;
        			} else if(view.getId() == R.id.find_edit) {
        				if(mEtFind.getText().length() == 0)
        					return true;
        			}
        		} else if(keyCode == KeyEvent.KEYCODE_ENTER) {
        	        if(view.getId() == R.id.find_edit){
        	        	return true;
        	        }
        		}
        	}
        } else if(mIbfindNext != null && view == mIbfindNext) {
        	if(event.getAction() == MotionEvent.ACTION_UP) {
        		if(keyCode == KeyEvent.KEYCODE_ENTER) {
        	        if(view.getId() == R.id.find_edit){
        	        	return true;
        	        }
        		}
        	} else {
        		if(keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
        			return true;
        		} else if(keyCode == KeyEvent.KEYCODE_TAB){
        			if(view.getId() == R.id.find_next_button) {
        				return true;
        			} else if(view.getId() == R.id.find_edit) {
        				if(mEtFind.getText().length() == 0)
        					return true;
        			}
        		} else if(keyCode == KeyEvent.KEYCODE_ENTER) {
        	        if(view.getId() == R.id.find_edit){
        	        	return true;
        	        }
        		}
        	}
        } else if(mEtFind != null && (view == mEtFind)) {
        	// On the find field, Enter is consumed on both press and release. Tab is consumed
        	// while the field is empty, so focus cannot leave an empty search field.
        	if(event.getAction() == MotionEvent.ACTION_UP) {
        		if(keyCode == KeyEvent.KEYCODE_ENTER) {
        	        if(view.getId() == R.id.find_edit){
        	        	return true;
        	        }
        		}
        	} else {
        		// Up and down arrows are consumed on the find controls, which keeps focus within
        		// the bar.
        		if(keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
        			return true;
        		} else if(keyCode == KeyEvent.KEYCODE_TAB){
        			if(view.getId() == R.id.find_next_button) {
        				return true;
        			} else if(view.getId() == R.id.find_edit) {
        				if(mEtFind.getText().length() == 0)
        					return true;
        			}
        		} else if(keyCode == KeyEvent.KEYCODE_ENTER) {
        	        if(view.getId() == R.id.find_edit){
        	        	return true;
        	        }
        		}
        	}
        } else if( (mReplaceBtn != null && view == mReplaceBtn) || (mReplaceAllBtn != null && view == mReplaceAllBtn) ||
        		(mReplace_DstTxt != null && view == mReplace_DstTxt) ) {
        	// The replace group covers the replace and replace-all buttons and the replacement
        	// field. Enter is consumed on the replacement field.
        	if(event.getAction() == MotionEvent.ACTION_UP) {
        		if(keyCode == KeyEvent.KEYCODE_ENTER) {
        	        if(view.getId() == R.id.replace_dst_edit){
        	        	return true;
        	        }
        		}
        	} else {
        		// Only the down arrow is consumed here. The up arrow still moves focus as usual.
        		if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
        			return true;
        		} else if(keyCode == KeyEvent.KEYCODE_TAB){
        			// Tab stops at replace-all. On the replacement field, Tab is blocked while
        			// either replace field is empty.
        			if(view.getId() == R.id.replaceall_btn) {
        				return true;
        			} else if(view.getId() == R.id.replace_dst_edit) {
        				if(mReplace_DstTxt.getText().length() == 0 || mReplace_OrgTxt.getText().length() == 0)
        					return true;
        			}
        		} else if(keyCode == KeyEvent.KEYCODE_ENTER) {
        	        if(view.getId() == R.id.replace_dst_edit){
        	        	return true;
        	        }
        		}
        	}
        }
        
        // Keys that no branch matches go on to the default handling.
        return false;
    }
	
	/** from PhFindActionBar */
	@Override
    public void show(boolean bShow, boolean misModeFind) {
    	// Shows or hides the find bar. The theme is applied again on each call, so the colors
    	// follow the current fragment state.
    	changeActionbarTheme();
        if (bShow) {
        	mBaseFragment.setActionSubMode( PhBaseDefine.ActionSubMode.FIND_NOT_START );
        	// When showing, the order matters: clear the engine frame set, close the popup, then
        	// ReplaceBarClose closes any visible bar and saves its text before the find bar is
        	// made visible.
        	EvInterface.getInterface().IClearFrameSet();
        	
        	dismissOption();
        	
        	ReplaceBarClose();
	        mLlFind.setVisibility(View.VISIBLE);
            mFragment.getScreenView().setActionModeDeprecated(PhBaseDefine.PhActionMode.FIND);

	    	boolean bFocus = false;
        	if( mEtFind != null && mEtFind.isFocused() )
        		bFocus = true;
        	
	        if( mEtFind != null && bFocus == false )
	        	mEtFind.requestFocus();

			// The keyboard opens only when no content search word is pending. showContentSearch
			// fills the field and searches by itself.
			if(mContentSearchWord == null)
	        	updateIme();
	        
            
        } else {
	        // Hiding closes whichever bars are visible. The screen returns to normal mode unless
	        // misModeFind is true.
	        if (mLlFind != null ) {
		        if(mLlFind.getVisibility() == View.VISIBLE)
		        	mLlFind.setVisibility(View.GONE);
	        }

	        if (mReplaceBar != null ) {
		        if(mReplaceBar.getVisibility() == View.VISIBLE)
		        	mReplaceBar.setVisibility(View.GONE);
	        }
        	if (!misModeFind) {
                mFragment.getScreenView().setActionModeDeprecated(PhBaseDefine.PhActionMode.NORMAL);
            }
        	
        	// Closes the keyboard only when the find field has focus, then gives focus to the
        	// screen view.
        	hideSoftInputInFindMode();
        }

    }
    
    /** from PhFindActionBar */
    @Override
    public boolean isShowing() {
        // Reports showing when the replace bar is visible, or when the superclass reports showing.
        return (mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE) || super.isShowing();
    }

	/**
	 * Opens the find bar with mContentSearchWord after getSearchDelayTime(), which is 500 ms by
	 * default, and searches forward. The word is still non-null while show runs, so the keyboard
	 * does not open.
	 */
	@Override
	public void showContentSearch()
	{
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run() {
				
				// The find bar is bound again before it is shown, so the views and listeners are
				// current.
				InitFindBar();
				
				mFragment.getMainActionBar().hide(true);
				show(true, false);
				
				// Setting the text triggers findWatcher, which enables the find buttons before the
				// search is posted.
				mEtFind.setText(mContentSearchWord);
				mEtFind.post(new Runnable()
				{			
					@Override
					public void run() {
						// The word is cleared only inside the posted runnable, after show has
						// returned and the text has been set. The open progress is then stopped
						// and the search runs.
						mContentSearchWord = null;
						mBaseFragment.onStopProgress(ProgressViewType.OPEN);
						FindText(false);
					}
				});
			}
		}, getSearchDelayTime());
		
	}
	
	/**
	 * Opens the keyboard only if the find field or one of the replace fields has focus. Null
	 * fields count as not focused.
	 */
	@Override
	public void updateIme() {
		boolean bfindFocus = false;
		if(mEtFind != null)
			bfindFocus = mEtFind.isFocused();

		boolean borgFocus = false;
		if(mReplace_OrgTxt != null)
			borgFocus = mReplace_OrgTxt.isFocused();

		boolean bdstFocus = false;
		if(mReplace_DstTxt != null)
			bdstFocus = mReplace_DstTxt.isFocused();
	
		// Fields that are not focused never open the keyboard, so calling this after a focus
		// change is harmless.
		if(bfindFocus || borgFocus || bdstFocus)	
			ImmManager.showDisposableIme(mBaseActivity);
	}
	
	/**
	 * When the font scale is unchanged, restyles the fields of the visible bar. The popup is
	 * closed on every call.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		boolean isFindBar = false;
		boolean isReplaceBar = false;
		
		// Restyling is skipped when newConfig's font scale differs from the activity's current
		// configuration.
		if(newConfig.fontScale == mActivity.getResources().getConfiguration().fontScale) {
			if(mLlFind != null && mLlFind.getVisibility() == View.VISIBLE)
				isFindBar = true;
			if(mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE)
				isReplaceBar = true;
			if(isFindBar || isReplaceBar) {
			    Resources.Theme theme = mActivity.getTheme();
			    TypedValue typedValue = new TypedValue();
			    // The theme's textAppearanceListItemSmall style is used. If the attribute does not
			    // resolve, the fields are left untouched.
			    if(theme.resolveAttribute(android.R.attr.textAppearanceListItemSmall, typedValue, true)) {
			    	if(isReplaceBar) {
				    	mReplace_OrgTxt.setTextAppearance(mActivity, typedValue.resourceId);
				    	// The text color 0xFF000000 is opaque black. It is set after the
				    	// appearance because setTextAppearance also changes the color.
				    	mReplace_OrgTxt.setTextColor(0xFF000000);
				    	mReplace_DstTxt.setTextAppearance(mActivity, typedValue.resourceId);
				    	mReplace_DstTxt.setTextColor(0xFF000000);
			    	}
			    	if(isFindBar) {
				    	mEtFind.setTextAppearance(mActivity, typedValue.resourceId);
				    	mEtFind.setTextColor(0xFF000000);
			    	}
				}
				
			}
		}
		// The popup is closed even when no bar was restyled, so its size is not kept from the old
		// configuration.
		dismissOption();
	}
	
	/**
	 * Runs the superclass update, then makes the replace buttons clickable again and rechecks
	 * their enabled state from the source text.
	 */
	@Override
	public void updateFindBtn(boolean isEnable) {
		super.updateFindBtn( isEnable );
	
		// replace bar가 show 중일 때 replace 버튼을 활성화
		if (mReplaceBar != null && mReplaceBar.isShown())
		{
			// isShown is true only if the bar and all its ancestors are visible, so a hidden
			// replace bar leaves its buttons untouched.
			ReplaceEditTextEnable();
			mReplaceNextBtn.setClickable(true);
			mReplaceBtn.setClickable(true);
			mReplaceAllBtn.setClickable(true);
		}
	}
	
	/**
	 * Applies the customizing colors and icons. It must run after both bars are bound, since it
	 * uses find and replace views, and m_find_tvDone from the superclass.
	 */
	public void setReplaceCustomUI() {
		CustomizingAPI customizingInstance = CustomizingAPI.getInstance();
		// Each button gets its own selector from getCustomButtonBackgroundColorSelector(false).
		mReplaceSetBtn.setBackground(customizingInstance.getCustomButtonBackgroundColorSelector(false));
		mReplaceNextBtn.setBackground(customizingInstance.getCustomButtonBackgroundColorSelector(false));
		mReplaceBtn.setBackground(customizingInstance.getCustomButtonBackgroundColorSelector(false));
		mReplaceAllBtn.setBackground(customizingInstance.getCustomButtonBackgroundColorSelector(false));
        if(mReplaceCompletionBtn != null)
            mReplaceCompletionBtn.setBackground(customizingInstance.getCustomButtonBackgroundColorSelector(false));
		// Every color string is parsed with Color.parseColor, so the CustomizingAPI values must be
		// in a format it accepts.
		mFindCompletionTV.setTextColor(Color.parseColor(customizingInstance.getActionbarFontColor()));
		mReplaceCompletionTV.setTextColor(Color.parseColor(customizingInstance.getActionbarFontColor()));
		m_find_tvDone.setTextColor(Color.parseColor(customizingInstance.getActionbarFontColor()));
		mListSearchOptionLayout.setBackgroundColor(Color.parseColor(customizingInstance.getActionbarBackgroundColor()));
        mReplaceBG.setBackgroundColor(Color.parseColor(customizingInstance.getActionbarBackgroundColor()));

		mFindCompletion.setBackgroundColor(Color.parseColor(customizingInstance.getActionbarBackgroundColor()));
		mLlFind.setBackgroundColor(Color.parseColor(customizingInstance.getActionbarBackgroundColor()));
		mReplaceBar.setBackgroundColor(Color.parseColor(customizingInstance.getActionbarBackgroundColor()));
		mReplaceCompletion.setBackgroundColor(Color.parseColor(customizingInstance.getActionbarBackgroundColor()));
		mReplaceLayout.setBackgroundColor(Color.parseColor(customizingInstance.getActionbarBackgroundColor()));
        if(mReplaceLayoutLeft != null) {
            mReplaceLayoutLeft.setBackgroundColor(Color.parseColor(customizingInstance.getActionbarBackgroundColor()));
        }
        // With the white icon theme, the button icons are swapped for their white-theme drawables.
        if (customizingInstance.getIconTheme() ==IUserCustomizingAPI.ICON_THEME.WHITE) {
			mReplaceSetBtn.setImageResource(R.drawable.title_ico_setting_selector_whitetheme);
			mReplaceNextBtn.setImageResource(R.drawable.find_next_whitetheme);
			mReplaceBtn.setImageResource(R.drawable.findbar_change_btn_selector_whitetheme);
			mReplaceAllBtn.setImageResource(R.drawable.findbar_allchange_btn_selector_whitetheme);
            if(mReplaceCompletionBtn != null)
			    mReplaceCompletionBtn.setImageResource(R.drawable.title_ico_done_2depth_selector_whitetheme);
		}
	}

	/**
	 * Hides whichever bars are visible and saves their text in mFindReplaceText. It returns true
	 * when at least one bar was closed, and false otherwise, without touching FindReplaceAPI.
	 */
	@Override
	public boolean hide(boolean isModeFind) {
		// The popup and the search progress are closed first, even when no bar is visible.
		dismissOption();
		mBaseFragment.onStopProgress(ProgressViewType.SEARCH);
		boolean isItem = false;
		
		// The text is read after show(false) and before the field is cleared, so the text survives
		// in mFindReplaceText.
		if (mLlFind != null && mLlFind.getVisibility() == View.VISIBLE) {
			show(false, isModeFind);
			mFindReplaceText = mEtFind.getText().toString();
			mEtFind.setText("");
			isItem = true;
		}

		// Checked separately from the find bar. If both bars were visible, the replace text is
		// assigned last and is the one kept.
		if (mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE) {
			ReplaceBarShow(false, false);
			show(false, isModeFind);
			mFindReplaceText = mReplace_OrgTxt.getText().toString();
			mReplace_OrgTxt.setText("");
			mReplace_DstTxt.setText("");
			isItem = true;
		}
		
		// After any bar closes, the running find is stopped and FindReplaceAPI is put in search
		// move mode.
		if (isItem) {
			FindReplaceAPI.getInstance().stopFind();
			FindReplaceAPI.getInstance().setSearchMoveMode();
			return true;
		}
		
		return false;
	}

	/**
	 * Once the replace fields are bound, focuses the source field unless one of the two replace
	 * fields already has focus. The keyboard opens only if the source field ends up focused.
	 */
	@Override
	public void requestFocusEtFind() {
		// Before initReplaceBar has run, both fields are null and the superclass handles focus.
		if (mReplace_OrgTxt != null && mReplace_DstTxt != null) {
			if (!mReplace_OrgTxt.isFocused() && !mReplace_DstTxt.isFocused() )
				mReplace_OrgTxt.requestFocus();
			
			if ( mReplace_OrgTxt.isFocused() )
				ImmManager.showDisposableIme(mBaseActivity);
		} else {
			super.requestFocusEtFind();
		}
	}

	/**
	 * Stores the total before passing the event on. Anything reached from the superclass or from
	 * onReplaceEvent that reports the replace-all count then sees this event's total.
	 */
	@Override
	public void onSearchEvent(int event, int first, int select, int total) {
		// For example, a replace-all event with total 12 sets mReplaceAllCnt to 12, so
		// onReplaceAll formats 12 into its message.
		mReplaceAllCnt = total;
		super.onSearchEvent(event, first, select, total);
		mFindReplaceListener.onReplaceEvent(event, total);
	}
}
