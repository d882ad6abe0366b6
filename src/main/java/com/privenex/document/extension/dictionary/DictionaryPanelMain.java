/*
 * Shows dictionary lookup results in a panel over a document. On tablets the panel lives in an
 * EditPanelPopupWindow; on other devices it lives in the activity's dic_search_panel frame,
 * reinflated with a portrait or landscape layout. A caller passes a keyword to setSearchKeyword,
 * which forwards it to the shared DictionarySearchControl. That control reports back through
 * m_DicHandler, whose message code picks showDicResult or showFailResult, and either of those
 * opens the panel if it is hidden. A size button toggles between a default height and a full
 * height, and orientation or layout changes rebuild the views and repeat the last search.
 */
package com.privenex.document.extension.dictionary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.EditPanelPopupWindow;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class DictionaryPanelMain implements View.OnClickListener {

	public Activity mActivity = null;
	
	protected DocumentFragment mFragment = null;
	
	/**
	 * Non-tablet host frame found in the activity; stays null on tablets, so every use of it below
	 * is null-guarded or runs only on the non-tablet path.
	 */
	protected FrameLayout mPanelLayout = null;
	private FrameLayout mPanelSearchLayout = null;
	protected FrameLayout mPaneNoResult = null;
	protected TextView m_DicNoResult = null;
	
	protected ImageButton m_setting = null;
	protected ImageButton m_Size = null;
	
	protected LinearLayout m_ActionBar = null;
	
	protected WebView m_webView = null;
	
	/**
	 * Last non-null keyword from setSearchKeyword, reused when a search is repeated with a null
	 * keyword on the text path.
	 */
	private String m_Keyword = null;
	
	/**
	 * Size of the app area seen by the last layout pass that changed the panel; null until the
	 * first onGlobalLayout.
	 */
	private Rect 				m_OrgAppRect = null;
	
	private TranslateAnimation 	mHideAnimation = null;
	private TranslateAnimation 	mShowAnimation = null;
	
	private TranslateAnimation 	mFullShowAnimation = null;

	private Handler 			m_DicHandler = null;
	protected DictionarySearchControl    m_DicSearchControl = null;		
	private Handler  			m_DictionaryPanelHandler = null;
	
	private boolean 			m_IsFullScreenMode = false;
	private boolean 			m_IsPDF = false;
	
	private boolean   			m_IsTxt = false;
	
	/**
	 * Records which result view is showing, so rebuilds after resize or rotation restore the
	 * failure text instead of the web view when true.
	 */
	protected boolean 			m_IsSearchFail = false;
	
	/**
	 * Orientation used to choose layout resources and heights; updated by attachPortait,
	 * attachLand and onConfigurationChanged.
	 */
	protected int				mMode = Configuration.ORIENTATION_PORTRAIT;
	
	private int 		mFullScreenHeight = 0;
	/**
	 * Panel height captured on the first hidePanel call and baked into the cached hide animation.
	 */
	private int 		mPanelLayoutHeight = -1;
	private int 		mActionbarHeight = 0;
	
	protected DictionaryInfo 		m_UserSelectDictionary = null;
	
	private AlertDialog         m_DictionaryDialog = null;
	
	private final int    DICTIONARY_PANEL_ANIMATION_TIME = 300;
	
	private boolean      mIsTablet = false;
	
	EditPanelPopupWindow mPopupWindow = null;
	
	/**
	 * Text-editor variant: sets m_IsTxt before any view work, so setLayoutParams builds
	 * RelativeLayout parameters for this panel. The handlers must exist before setHandler is
	 * called at the end.
	 */
	public DictionaryPanelMain(Activity activity, TextEditorInterface aTEI) {
		
		mActivity = activity;
		m_IsTxt = true;
		
		mIsTablet = Utils.isTablet(mActivity);
		
		m_DicSearchControl = DictionarySearchControl.getInstance(mActivity.getApplicationContext());
		
		if (mIsTablet) {
			// mFragment is still null in this constructor, so the popup is created without a
			// fragment.
			mPopupWindow = EditPanelPopupWindow.createEditPanelPopupWindow(mActivity, mFragment);
			mPopupWindow.initializeShow(R.layout.panel_dictionary_search);
			initView(mPopupWindow.getContentView());
			
			// Tablets show no size button, and setPanelDefaultSize only resets the mode flag and
			// icon here because mPanelLayout is null.
			m_Size.setVisibility(View.GONE);
			setPanelDefaultSize();
		}else{
			mPanelLayout = (FrameLayout) mActivity.findViewById(R.id.dic_search_panel);
			
			if(isPortraitMode(mActivity)){
				attachPortait();
			}
			else{
				attachLand();
			}
		}
		
		setDictionaryHandler();
	    setDictionaryHideHandler();
		
		m_DicSearchControl.setContext(mActivity);
		m_DicSearchControl.setHandler(m_DicHandler);
		// Loads the dictionary list before the stored selection is read from the database;
		// showDictionaryDialog relies on both.
		m_DicSearchControl.getDicListNSortFromCylazo();
		m_DicSearchControl.readDictionaryDB();	
		m_DicSearchControl.setTxt(true);
	}
	
	public void startService(DocumentFragment fragment) {
		mFragment = fragment;
		mActivity = fragment.getActivity();
		m_DicSearchControl = DictionarySearchControl.getInstance(mActivity.getApplicationContext());
	}
	
	/**
	 * Document-fragment variant: same setup as the text-editor constructor but with a fragment set
	 * and the search control told it is not a text document.
	 */
	public DictionaryPanelMain(DocumentFragment fragment) {
		
		mFragment = fragment;
		mActivity = fragment.getActivity();

		mIsTablet = Utils.isTablet(mActivity);
		m_DicSearchControl = DictionarySearchControl.getInstance(mActivity.getApplicationContext());
		
		if (mIsTablet) {
			mPopupWindow = EditPanelPopupWindow.createEditPanelPopupWindow(mActivity, mFragment);
			mPopupWindow.initializeShow(R.layout.panel_dictionary_search);
			initView(mPopupWindow.getContentView());
			
			m_Size.setVisibility(View.GONE);
			setPanelDefaultSize();
		} else {
			mPanelLayout = (FrameLayout) mActivity.findViewById(R.id.dic_search_panel);
			
			if(isPortraitMode(mActivity)){
				attachPortait();
			}
			else{
				attachLand();
			}
		}
		
		setDictionaryHandler();
	    setDictionaryHideHandler();

		m_DicSearchControl.setContext(mActivity);
		m_DicSearchControl.setHandler(m_DicHandler);
		m_DicSearchControl.getDicListNSortFromCylazo();
		m_DicSearchControl.readDictionaryDB();		
		m_DicSearchControl.setTxt(false);
	}

	private void attachPortait() {
		
		if ( mPanelLayout != null ) {
			mMode = Configuration.ORIENTATION_PORTRAIT;

			// Clearing first keeps each reattach from stacking a second inflated layout inside the
			// frame.
			mPanelLayout.removeAllViews();

			mActivity.getLayoutInflater().inflate(R.layout.panel_dictionary_search, mPanelLayout);

			initView(mPanelLayout);
		}
	}

	private void attachLand() {
		
		if ( mPanelLayout != null ) {
			mMode = Configuration.ORIENTATION_LANDSCAPE;

			mPanelLayout.removeAllViews();

			mActivity.getLayoutInflater().inflate(R.layout.panel_dictionary_search_land, mPanelLayout);

			initView(mPanelLayout);
		}
	}

	/**
	 * Rebinds every view field to the newly inflated tree and hands the new WebView to the search
	 * control, so it must run after each inflate. Otherwise results would go to a detached view.
	 */
	private void initView(View rootView) {
		
		mPanelSearchLayout = (FrameLayout) rootView.findViewById(R.id.frame_dic_search);
		mPaneNoResult = (FrameLayout) rootView.findViewById(R.id.no_result_frame);
		m_DicNoResult = (TextView) rootView.findViewById(R.id.no_result_text);
		
		m_webView = (WebView)rootView.findViewById(R.id.webview1);
		m_webView.setOnLongClickListener(mWebViewSelectionListener);
		// Long clicks are disabled and the listener consumes them, which keeps text selection from
		// starting in the result page.
		m_webView.setLongClickable(false);
		
		m_setting = (ImageButton) rootView.findViewById(R.id.btn_chg_setting);
		m_setting.setOnClickListener(this);
		m_setting.setOnLongClickListener(mActionBarLongClickListener);
		
		m_Size = (ImageButton) rootView.findViewById(R.id.btn_chg_size);
		m_Size.setOnClickListener(this);
		m_Size.setOnLongClickListener(mActionBarLongClickListener);
		

		m_ActionBar = (LinearLayout) rootView.findViewById(R.id.actionBar);

		m_DicSearchControl.setWebView(m_webView);
	}
	 
	/**
	 * A non-null keyword is stored and searched. A null keyword repeats the last search: the text
	 * path reuses m_Keyword, and the document path calls setSearch with the PDF flag and always
	 * returns true. Handlers are recreated lazily in case they are still null.
	 */
	public boolean setSearchKeyword(String keyword)
	{
		if(m_DicHandler == null)
			setDictionaryHandler();
		if(m_DictionaryPanelHandler == null)
			setDictionaryHideHandler();
		
		boolean ret = false;
		
		if(keyword == null){
			if(m_IsTxt)
				ret = m_DicSearchControl.setKeywordSearch(m_Keyword, m_UserSelectDictionary);
			else{
				m_DicSearchControl.setSearch(m_UserSelectDictionary, m_IsPDF);
				ret = true;
			}
		}
		else{
			m_Keyword = keyword;
			ret = m_DicSearchControl.setKeywordSearch(keyword, m_UserSelectDictionary);
		}
		
		return ret;
	}
	
	public void showPanel() {
		
		// Paired with the removal in hidePanel; the listener reapplies the panel size whenever the
		// layout changes while the panel is open.
		mPanelSearchLayout.getViewTreeObserver().addOnGlobalLayoutListener(mRootViewGlobalLayoutListener);
		if (mIsTablet) {
			mPopupWindow.show();
		} else {

			// Built once and cached, so the slide distance follows the orientation at the first
			// show. For example, a 600 px portrait dimension makes the panel rise from 600 px
			// below its place to 0.
			if (mShowAnimation == null) {
				int height;
				if (isPortraitMode(mActivity)) {
					height = mActivity.getResources().getDimensionPixelSize(R.dimen.memo_layout_portrait_height);
				} else {
					height = mActivity.getResources().getDimensionPixelSize(R.dimen.memo_layout_landscape_height);
				}
				mShowAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, height,
						Animation.ABSOLUTE, 0);
				mShowAnimation.setDuration(DICTIONARY_PANEL_ANIMATION_TIME);
				// Applies the starting offset before the animation begins, so the panel is not
				// drawn at its final position for a frame.
				mShowAnimation.setFillBefore(true);

				mShowAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}

				});
			}
			setLayoutVisible();
			if (mPanelLayout != null)
				mPanelLayout.startAnimation(mShowAnimation);
		}
		// Holds the calling thread for 200 ms after the show starts.
		MatrixTime(200);
	}
	
	// Busy-waits for the given number of milliseconds.
	private void MatrixTime(int timer) {
		long limitTime = System.currentTimeMillis();
		long difference = 0;
		while (true) {
			difference = System.currentTimeMillis() - limitTime;
			if (difference >= timer) {
				break;
			}
		}
	}
	
	private void setLayoutVisible()
	{
		if ( mPanelLayout != null )
			mPanelLayout.setVisibility(View.VISIBLE);
	}
	
	private void setLayoutGone()
	{
		if ( mPanelLayout != null ) {
			mPanelLayout.setVisibility(View.GONE);
			mPanelLayout.clearFocus();
		}
	}
	
	@SuppressLint("NewApi")
	public void hidePanel() {
		
		// The newer removeOnGlobalLayoutListener name is used above Jelly Bean, and the older
		// removeGlobalOnLayoutListener name otherwise.
		if(Utils.isAboveJB())
			mPanelSearchLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mRootViewGlobalLayoutListener);
		else
			mPanelSearchLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mRootViewGlobalLayoutListener);
			
		if ( this.isShown() ) {
			if (mIsTablet) {
				mPopupWindow.dismiss();
			} else {
				// Hiding leaves full-screen mode, so the next show starts at the default height.
				setPanelDefaultSize();
				if (mHideAnimation == null) {

					// The current height is read before setLayoutGone runs, while the panel is
					// still laid out.
					mPanelLayoutHeight = mPanelLayout.getHeight();

					mHideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
							Animation.ABSOLUTE, mPanelLayoutHeight);

					mHideAnimation.setDuration(DICTIONARY_PANEL_ANIMATION_TIME);

					mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
						}

					});
				}
				// Visibility turns GONE before the slide-down starts, so isShown reports false at
				// once.
				setLayoutGone();
				if (mPanelLayout != null)
					mPanelLayout.startAnimation(mHideAnimation);
			}
			
			if(mPanelLayout != null)
				mPanelLayout.clearFocus();
		}
	}

	public boolean isShown() {
		
		// Only the non-tablet frame's visibility is checked, so on tablets this always returns
		// false and hidePanel does not dismiss the popup.
		return (mPanelLayout != null && mPanelLayout.getVisibility() == View.VISIBLE) ? true : false;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		
		// Captured before the views are rebuilt, so the result view can be restored afterward.
		boolean isShown = this.isShown();
		
		if (mPanelLayout != null)
			mPanelLayout.removeAllViewsInLayout();

			// The popup is told about the rotation only when it is already showing.
			if (mMode != newConfig.orientation) {
				mMode = newConfig.orientation;
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.onOrientationChanged(mMode);
				}
			}
		
		if ( mPanelLayout != null )
			setPanelSize(false);

		if (isShown) {
			if (m_IsSearchFail) {
				showFailResult();
			} else {
				showDicResult();
				// Repeats the search on the newly inflated WebView, because the previous one was
				// discarded.
				m_DicSearchControl.setConfigChangeSearch(m_UserSelectDictionary);
			}
		}
	}

	/**
	 * Clearing m_Cs makes the next dialog rebuild its labels in the new locale. The search control
	 * is then stopped, fetched again and set up in the same order the constructors use.
	 */
	public void onLocaleChange(){
		
		if(m_Cs != null)
			m_Cs = null;
		
		if(m_DictionaryDialog != null && m_DictionaryDialog.isShowing())
			m_DictionaryDialog.dismiss();
		
		m_DicSearchControl.stopDictionaryService();
		m_DicSearchControl = DictionarySearchControl.getInstance(mActivity.getApplicationContext());
		m_DicSearchControl.setContext(mActivity);
		m_DicSearchControl.setTxt(false);
		m_DicSearchControl.setHandler(m_DicHandler);
		m_DicSearchControl.getDicListNSortFromCylazo();
		m_DicSearchControl.readDictionaryDB();
	}

	public void onPause() {
		
		if(m_DictionaryDialog != null && m_DictionaryDialog.isShowing())
			m_DictionaryDialog.dismiss();
	}
	
	/**
	 * Message codes from the search control: -1 is ignored, 0 shows the failure view, and any
	 * other value shows the result view. A new Handler is made on each call.
	 */
	private void setDictionaryHandler(){
		m_DicHandler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				switch(msg.what){
				case -1:
					break;
				case   0:
					showFailResult();
					break;
				default:
					showDicResult();
					break;
				}
			}
		};
	}
	
	/**
	 * Created only once, so getDictionaryHideHandler returns the same instance every time. Message
	 * 1 hides the panel and other codes are ignored.
	 */
	private void  setDictionaryHideHandler(){
		
		if(m_DictionaryPanelHandler == null){
			m_DictionaryPanelHandler = new Handler(){
			
				@Override
				public void handleMessage(Message msg){
					
					switch(msg.what){
					case 1 :
						hidePanel();
						break;
					default :
						break;	
					}
				}
			};
		}
	}
	
    public Handler getDictionaryHideHandler()
    {
    	setDictionaryHideHandler();
    	
    	return m_DictionaryPanelHandler;
    }
	
	/**
	 * Swaps the no-result frame in for the WebView and opens the panel if needed. The message
	 * shown comes from getMeaning on the search control.
	 */
	protected void showFailResult(){
		
		m_IsSearchFail = true;
		
		mPaneNoResult.setVisibility(View.VISIBLE);
		m_webView.setVisibility(View.GONE);
		
		if (!this.isShown())
			showPanel();
		
		m_DicNoResult.setText(m_DicSearchControl.getMeaning());		
	}
	
	protected void showDicResult(){
		
		m_IsSearchFail = false;
		
		mPaneNoResult.setVisibility(View.GONE);
		m_webView.setVisibility(View.VISIBLE);
		
		if( !this.isShown())
			showPanel();
		
		m_DicSearchControl.getKeyword();
	}
	/**
	 * Compares the display's width and height, so a square display counts as portrait.
	 */
	private boolean isPortraitMode(Activity act) 
	{
		return act.getWindowManager().getDefaultDisplay().getWidth() <= act.getWindowManager().getDefaultDisplay().getHeight();
	}
	
	/**
	 * dip를 px로 바꿔줌
	 * @param dips
	 * @return px
	 */
	public int dipToPx(float dips) {
		// For example, 16 dips at a display density of 2.0 give 32 px; the cast truncates any
		// fraction.
		int pix = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, mActivity.getResources().getDisplayMetrics());
		return pix;
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_chg_size:
			if (mPanelLayout != null)
				mPanelLayout.removeAllViewsInLayout();
			// Toggles the mode, then rebuilds at the new size; the animation runs only when
			// entering full screen in portrait.
			if (m_IsFullScreenMode){
				m_IsFullScreenMode = false;
				setPanelSize(false);
			}
			else{
				m_IsFullScreenMode = true;
				setPanelSize(true);
			}
			
			if(m_IsSearchFail)
				showFailResult();
			else{
				showDicResult();
				m_DicSearchControl.setConfigChangeSearch(m_UserSelectDictionary);
			}
			break;
			
		case R.id.btn_chg_setting:
			
			// Blocks a second dialog while one is open; the dismiss listener clears the flag.
			if(!mIsShowingDialog)
				showDictionaryDialog();
			
			break;
		}
	}
	
	private CharSequence[] m_Cs = null;
	
	private boolean mIsShowingDialog = false;
	/**
	 * Lists every sorted dictionary and preselects one. Index 0 is chosen when the stored
	 * dictionary type is 0. If nothing has been chosen in this session, the stored type is looked
	 * up in getDicList, falling back to 0 when not found. Otherwise the index of the last choice
	 * is used. getDicInfo is expected to return at least one entry.
	 */
	private void showDictionaryDialog()
	{   
		PhAlertDialog.Builder builder = new PhAlertDialog.Builder(mActivity, PhAlertDialog.getAlertDialogTheme());
		builder.setTitle(R.string.po_dictinoary_select_title);
		int SelectedDicIndex = 0;
		
		if(m_Cs == null)
			m_Cs = m_DicSearchControl.getSortedAllList();
		
		// Reread each time so the preselection follows the stored choice.
		m_DicSearchControl.readDictionaryDB();
		
		ArrayList<DictionaryInfo> SelectedInfo = m_DicSearchControl.getDicInfo();
		
		if(SelectedInfo.get(0).dicType == 0)
			SelectedDicIndex = 0;
		else if(m_UserSelectDictionary == null || m_Cs == null){
			ArrayList<DictionaryInfo> sortdata =  m_DicSearchControl.getDicList();
			
			for(int i = 0; i < sortdata.size(); i++){
				if(sortdata.get(i).dicType == SelectedInfo.get(0).dicType)
				{
					SelectedDicIndex = i;
					break;
				}
			}
		}else
			SelectedDicIndex = m_UserSelectDictionary.index;
		
		if(m_Cs != null && m_Cs.length > 0){

			builder.setSingleChoiceItems(m_Cs, SelectedDicIndex, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
					// The choice is saved by type, then the search is repeated with a null keyword
					// against the new dictionary before the dialog closes.
					selectDictionary(which);
					if(m_UserSelectDictionary != null)
						m_DicSearchControl.saveSeletedDictionary(m_UserSelectDictionary.dicType);
					setSearchKeyword(null);
					m_DictionaryDialog.dismiss();					
				}
			});
		
		
			m_DictionaryDialog = builder.show();
			m_DictionaryDialog.setCanceledOnTouchOutside(false);
			
			m_DictionaryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
			{
				@Override
				public void onDismiss(DialogInterface dialog) 
				{
					mIsShowingDialog = false;
				}
			});
			mIsShowingDialog = true;
		}else{
			// An empty or missing list shows a failure toast instead of an empty dialog.
			ToastManager.INSTANCE.onMessage(mActivity.getApplicationContext(), R.string.string_dictionary_search_fail);
		}
	}

	private void selectDictionary(int which){
		
		if(m_UserSelectDictionary == null)
			m_UserSelectDictionary = new DictionaryInfo();
		
		m_UserSelectDictionary = m_DicSearchControl.getUserSelectDictionary(which);
	}	
	
	
	public void setPanelDefaultSize() {
		m_IsFullScreenMode = false;
		m_Size.setImageResource(R.drawable.dic_ico_maximum_selector);
		
		if (!mIsTablet) {
			int height;

			if (mMode == Configuration.ORIENTATION_PORTRAIT)
				height = mActivity.getResources().getDimensionPixelSize(R.dimen.memo_layout_portrait_height);
			else
				height = mActivity.getResources().getDimensionPixelSize(R.dimen.memo_layout_landscape_height);
			setLayoutParams(height);
		}
	}
		
	/**
	 * The parameter type has to match the host frame's parent: a RelativeLayout pinned to the
	 * bottom for text documents, and a LinearLayout otherwise.
	 */
	private void setLayoutParams(int height) {
		if (m_IsTxt) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			mPanelLayout.setLayoutParams(params);
		} else {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
			mPanelLayout.setLayoutParams(params);
		}
	}
	
	/**
	 * Full height is screen height minus the action bar and status bar heights, rounded down to
	 * even. For example, 1920 - 150 - 63 = 1707, which becomes 1706. The layout is then reattached
	 * for mMode and the size icon is updated.
	 */
	protected void setPanelSize(boolean showAnim)
	{ 
		mFullScreenHeight = getScreenHeight() - mActionbarHeight - Utils.getStatusBarHeight(mActivity.getWindow());
		// keep the height even
		mFullScreenHeight -= (mFullScreenHeight % 2);
		
		int height;

		if (mMode == Configuration.ORIENTATION_PORTRAIT)
			height = mActivity.getResources().getDimensionPixelSize(R.dimen.memo_layout_portrait_height);
		else
			height = mActivity.getResources().getDimensionPixelSize(R.dimen.memo_layout_landscape_height);

		if (mMode == Configuration.ORIENTATION_PORTRAIT) {
			if (m_IsFullScreenMode) {
				attachPortait();
				m_Size.setImageResource(R.drawable.dic_ico_minimum_selector);
				if (showAnim) {
					
					// Pushes the panel down one pixel past the action bar height while the
					// full-height slide runs.
					mPanelLayout.setTranslationY(mActionbarHeight+1);
					if (mFullShowAnimation == null) {
						// Cached, so the start offset stays at the full height computed on the
						// first maximize.
						mFullShowAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, mFullScreenHeight,
								Animation.ABSOLUTE, 0);						
						mFullShowAnimation.setDuration(DICTIONARY_PANEL_ANIMATION_TIME);
						mFullShowAnimation.setFillBefore(true);
						mFullShowAnimation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// Posted so the translation reset and the full-height params are
								// applied after the animation has finished.
								mPanelLayout.post(new Runnable() {
									@Override
									public void run() {
										mPanelLayout.setTranslationY(0);
										setLayoutParams(mFullScreenHeight);
									}
								});
							}

						});
					}

					mPanelLayout.startAnimation(mFullShowAnimation);
				}
			} else {
				// In this branch the height is set before reattaching, while the full-screen
				// portrait branch keeps the current params until the animation ends.
				setLayoutParams(height);
				attachPortait();
				m_Size.setImageResource(R.drawable.dic_ico_maximum_selector);
			}
		} else {
			if (m_IsFullScreenMode) {
				// Landscape resizes at once with no animation, whatever showAnim is.
				setLayoutParams(mFullScreenHeight);
				attachLand();
				m_Size.setImageResource(R.drawable.dic_ico_minimum_selector);
			} else {
				setLayoutParams(mActivity.getResources().getDimensionPixelSize(R.dimen.memo_layout_landscape_height));
				attachLand();
				m_Size.setImageResource(R.drawable.dic_ico_maximum_selector);
			}
		}
	}
	
	/**
	 * Returns the top of the window's visible display frame, which is the height taken by the
	 * status area above it.
	 */
	private int getIndicatorHeight() {
		Rect rectExcludeStatusArea = new Rect();
		mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectExcludeStatusArea);
		return rectExcludeStatusArea.top;
	}
	
	private int getScreenHeight()
	{
		WindowManager wm = (WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE); 
		return wm.getDefaultDisplay().getHeight(); 
	}
	
	/**
	 * Full-screen height is computed from this value on the next setPanelSize. The popup gets the
	 * value only for text documents.
	 */
	public void setActionbarHeight(int value)
	{
		mActionbarHeight = value;
		
		if(m_IsTxt){
			if(mPopupWindow != null)
				mPopupWindow.setActionbarHeight(mActionbarHeight);
		}
	}
	
	public void setPDF(boolean TOrF)
	{
		m_IsPDF = TOrF;
	}
		
	public void stopDictionaryService(){
		if(m_DicSearchControl != null)
			m_DicSearchControl.stopDictionaryService();
	}
	
	public boolean isFullMode()
	{
		return m_IsFullScreenMode;
	}

	/**
	 * Shows a tooltip anchored to the action bar. The size button's text matches what a tap would
	 * do next: minimize in full screen, maximize otherwise.
	 */
	View.OnLongClickListener mActionBarLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {

			switch (v.getId()) {
			case R.id.btn_chg_size:
				if (m_IsFullScreenMode) {
					TooltipUtil.showActionBarToolTip(mActivity, m_ActionBar, m_Size, R.string.po_dictinoary_minimize);
				} else {
					TooltipUtil.showActionBarToolTip(mActivity, m_ActionBar, m_Size, R.string.po_dictinoary_maximize);
				}
				break;

			case R.id.btn_chg_setting:
				TooltipUtil.showActionBarToolTip(mActivity, m_ActionBar, m_setting, R.string.po_dictinoary_select_title);
				break;

			default:
				return false;
			}

			return true;
		}
	};
	
	/**
	 * Always returns a new empty Rect.
	 */
	public Rect getRootViewRectOnScreen()
	{
		return new Rect();
	}
	
	ViewTreeObserver.OnGlobalLayoutListener	mRootViewGlobalLayoutListener	= new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			// The area always comes back empty, so only the first pass after m_OrgAppRect is null
			// gets past the size comparison and resizes the panel.
			Rect rectAppArea = getRootViewRectOnScreen();
	
			if (m_OrgAppRect == null || m_OrgAppRect.width() != rectAppArea.width() || m_OrgAppRect.height() != rectAppArea.height()) {
				
				m_OrgAppRect = rectAppArea;
				
				if (mPanelLayout != null) {
					setPanelSize(false);
				} 

				if(isShown()){
					if (m_IsSearchFail)
						showFailResult();
					else{
						showDicResult();
						// Repeats the search on the reinflated WebView, as in
						// onConfigurationChanged.
						m_DicSearchControl.setConfigChangeSearch(m_UserSelectDictionary);
					}
				}
			}
		}
	};
	
	View.OnLongClickListener mWebViewSelectionListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View arg0) {
			// Returning true consumes the long click, so the WebView starts no default selection.
			return true;
		}

	};
}
