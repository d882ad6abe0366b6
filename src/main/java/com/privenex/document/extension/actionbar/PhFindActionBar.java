/*
 * Connects a document fragment's find bar widgets to the shared FindReplaceAPI singleton and turns
 * its search callbacks into UI feedback. The constructor looks up the bar's views in the activity
 * layout and registers one search-result listener. When customizing UI is enabled, it also
 * restyles the bar. Every callback re-enables the prev/next buttons through updateFindBtn, and all
 * except onSearchEnd also stop the search progress view. updateFindBtn and cancelFind do nothing
 * while mLlFind is null. onFinalize detaches the listeners from the singleton, so it should run
 * when the fragment is torn down.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.findreplace.FindReplaceAPI;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.util.ImmManager;
import com.privenex.util.PhImmUtil;

public class PhFindActionBar implements DocumentFragment.onSearchListener {

	/**
	 * Shared constants. RUN_SEARCH_PROGRESS_TIME is the delay in milliseconds that
	 * onSearchProgress waits before it shows the progress view.
	 */
	public interface FindHandler {
		public static final int MODE_SEARCH = 1;
		public static final int MODE_SEARCH_PROGRESS = 2;
		public static final String searchContent = "SEARCH_CONTENT";
		public static final String searchResultCode = "SEARCH_RESULT_CODE";
		public static final long RUN_SEARCH_PROGRESS_TIME = 800;
	}

	/**
	 * Holds the FindReplaceAPI singleton itself, not a listener object, despite its name.
	 */
	public FindReplaceAPI mFindReplaceListener = null;
	
	public LinearLayout mLlFind;
	public Activity mBaseActivity;
	public DocumentFragment mBaseFragment;
	public GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
	
	// Cancels the running search when the progress dialog is cancelled
	public PhBaseDialog.DialogCancelListener mSearchCancelListener = new PhBaseDialog.DialogCancelListener() {
		
		// Cancels the engine's find mode before re-enabling the buttons, so the user can step
		// through results again.
		@Override
		public void onCancel(DialogInterface dialog) {
			cancelFind();
			updateFindBtn( true );
		}
	};


	/**
	 * Seeded from the launching intent's "search-key" extra, and null when that extra is absent.
	 */
	public String mContentSearchWord;

	// find option menu
	public PopupWindow mOptionPopup;
	public View mOptionPopupView;

	// find layout
	public EditText mEtFind;
	public ImageButton mIbFindOption;
	public ImageButton mIbFindPrev;
	public ImageButton mIbfindNext;
	public ImageButton mIbDoneButton;

	public LinearLayout mFindBar;
	public RelativeLayout rfind_bg;
	public LinearLayout mFindCompletion;
	
	public TextView m_find_tvDone;
	
	/**
	 * The views are looked up on the activity, not the fragment, so the activity's content view
	 * must already contain the find bar before this runs.
	 */
	public PhFindActionBar( DocumentFragment baseFragment) {
		
		this.mBaseFragment = baseFragment;
		this.mBaseActivity = baseFragment.getActivity();

		mStyleType = GUIStyleInfo.convertDocTypeToStyleType(mBaseFragment.getDocInfo().getDocType());

		
		mContentSearchWord = mBaseActivity.getIntent().getStringExtra("search-key");
		
		
		LayoutInflater inflater = (LayoutInflater) mBaseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so this view is not attached anywhere until it is placed in
		// the option popup.
		mOptionPopupView = inflater.inflate(R.layout.search_case_window, null);
		
		mEtFind = (EditText) mBaseActivity.findViewById(R.id.find_edit);
		mIbFindOption = (ImageButton) mBaseActivity.findViewById(R.id.find_match_button);
		mIbFindPrev = (ImageButton) mBaseActivity.findViewById(R.id.cm_action_bar_prev_find);
		mIbfindNext = (ImageButton) mBaseActivity.findViewById(R.id.find_next_button);
		mIbDoneButton = (ImageButton) mBaseActivity.findViewById(R.id.find_completion_button);
		
		mFindBar = (LinearLayout) mBaseActivity.findViewById(R.id.find_bar);
		rfind_bg = (RelativeLayout) mBaseActivity.findViewById(R.id.rfind_bg);
		mFindCompletion = (LinearLayout) mBaseActivity.findViewById(R.id.find_completion);
		m_find_tvDone = (TextView)mBaseActivity.findViewById(R.id.find_completion_textview);

		
		mFindReplaceListener = FindReplaceAPI.getInstance();
        // All engine search outcomes arrive through this listener until onFinalize clears it.
        mFindReplaceListener.setSearchResultListener( new FindReplaceAPI.onSearchResultListener() {
			
			@Override
			public void onSearchProgress() {
				// Show the progress only if the search is still running after the delay
				 new Handler().postDelayed(new Runnable()
			     {
			            @Override
			            public void run() 
			            {
				            	if(FindReplaceAPI.getInstance().isShowProgress() == true)
				            	{
					            	mBaseFragment.onProgress(  ProgressViewType.SEARCH , mSearchCancelListener );
					            }
			            }
			        }, FindHandler.RUN_SEARCH_PROGRESS_TIME); 
			}
			
			@Override
			public void onSearchNoPrev() {
				mBaseFragment.onStopProgress( ProgressViewType.SEARCH );
				updateFindBtn( true );
			}
			
			@Override
			public void onSearchNo() {
				ToastManager.INSTANCE.onMessage( mBaseActivity, R.string.dm_result_search_fail );

				mBaseFragment.onStopProgress( ProgressViewType.SEARCH );
				updateFindBtn( true );
			}
			
			@Override
			public void onSearchMove() {
				
				// 찾는데 success 한경우 find pop-up editText를 close
				PhImmUtil.hideIme(mBaseActivity, mEtFind.getWindowToken());
				
				mBaseFragment.onStopProgress( ProgressViewType.SEARCH );
				updateFindBtn( true );
			}

			@Override
			public void onSearchFail() {
				
				// A protected sheet gets its own message, because a failed search there may come
				// from the protection rather than from having no match.
				if ( mBaseFragment instanceof SheetEditorFragment ){
					if ( ((SheetEditorFragment)mBaseFragment).IsProtectSheet() ){
						ToastManager.INSTANCE.onMessage( mBaseActivity, R.string.dm_cannot_modified_protect_sheet );
					}
					else{
						ToastManager.INSTANCE.onMessage( mBaseActivity, R.string.dm_result_search_fail );
					}
				}
				else{
					ToastManager.INSTANCE.onMessage( mBaseActivity, R.string.dm_result_search_fail );
				}
				
				mBaseFragment.onStopProgress( ProgressViewType.SEARCH );
				updateFindBtn( true );
			}

			@Override
			public void onSearchEnd() {
				// Unlike the other outcomes, this one does not stop the progress view; it only
				// reports the end and unlocks the buttons.
				ToastManager.INSTANCE.onMessage( mBaseActivity, R.string.dm_result_search_end );
				
				updateFindBtn( true );
			}
		} );
        
        if(B2BConfig.USE_CustomizingUI()){
        	setFindCustomUI();
        }
	}
	
	public boolean isShowing(){
		if(mLlFind.getVisibility() == View.VISIBLE) return true;
		return false;
	}

	/**
	 * Returns true whenever a popup object exists, even if it is not showing. The field is never
	 * cleared here, so later calls keep returning true.
	 */
	public boolean dismissOption() {
		if ( mOptionPopup != null ) {
			mOptionPopup.dismiss();
			return true;
		}

		return false;
	}

	/**
	 * The disposable IME is shown only when the find field already has focus, so it is never
	 * forced up for another view.
	 */
	public void updateIme() {
		boolean isFocus = false;
		
		if ( mEtFind != null && mEtFind.isFocused() ) {
			isFocus = true;
		}
		
		if ( isFocus ) {
			ImmManager.showDisposableIme( mBaseActivity );
		}
	}

	/**
	 * Clears both the search and the replace listeners on the singleton, so it no longer calls
	 * back into this instance or its activity.
	 */
	public void onFinalize() {
		mContentSearchWord = null;
		
		mFindReplaceListener.setSearchResultListener(null);
		mFindReplaceListener.setReplaceResultListener(null);
	}

	/**
	 * The locale argument is not read; the hint and button text are simply reloaded from resources
	 * for the current configuration.
	 */
	public void onLocaleChanged( int locale ) {
		//EditText
		if ( mEtFind != null ) {
			mEtFind.setHint(R.string.cm_action_bar_find);
		}
		
		if ( m_find_tvDone != null ) {
			m_find_tvDone.setText(R.string.cm_btn_ok);
		}
	}
	
	///////////////////////////////////////////////////////////////////////////
    // Find
	public void show( boolean bFindNext, boolean desktop ) {

	}
	
	public boolean hide( boolean immediate ) {
		return true;
	}
	
	public void showContentSearch(){
	}

	/**
	 * requestFocus can fail, for example when the field is not focusable, so the keyboard is shown
	 * only if focus was actually taken.
	 */
	public void requestFocusEtFind(){
		mEtFind.requestFocus();
		if (mEtFind.isFocused())
			ImmManager.showDisposableIme(mBaseActivity);
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
	}
	
	private void cancelFind() {
		
		// The engine is cancelled only while the bar is on screen, so a stray dialog cancel while
		// the bar is hidden leaves find mode untouched.
		if ( mLlFind != null && mLlFind.isShown() ) {
			FindReplaceAPI.getInstance().cancelFindMode();
			
			mIbFindPrev.setEnabled(true);
			mIbFindPrev.setFocusable(true);
			mIbfindNext.setEnabled(true);
			mIbfindNext.setFocusable(true);
			mIbFindPrev.setClickable(true);
			mIbfindNext.setClickable(true);
		}
	}
	
	/**
	 * Enabled and focusable follow bEnable, but clickable is always set to true.
	 */
	public void updateFindBtn( boolean bEnable ) {
		if ( mLlFind != null ) {
			mIbFindPrev.setEnabled(bEnable);
			mIbFindPrev.setFocusable(bEnable);
			mIbfindNext.setEnabled(bEnable);
			mIbfindNext.setFocusable(bEnable);

			mIbFindPrev.setClickable(true);
			mIbfindNext.setClickable(true);
		}
	}
	
	/**
	 * Color.parseColor throws IllegalArgumentException for unrecognised color strings, so the
	 * customizing values must be valid color strings such as "#RRGGBB".
	 */
	public void setFindCustomUI(){
		CustomizingAPI customizingUI = CustomizingAPI.getInstance();
		mIbFindOption.setBackground(customizingUI.getCustomButtonBackgroundColorSelector(false));
		mIbFindPrev.setBackground(customizingUI.getCustomButtonBackgroundColorSelector(false));
		mIbfindNext.setBackground(customizingUI.getCustomButtonBackgroundColorSelector(false));
		if(mIbDoneButton != null)
			mIbDoneButton.setBackground(customizingUI.getCustomButtonBackgroundColorSelector(false));
		
		m_find_tvDone.setTextColor(Color.parseColor(customizingUI.getActionbarFontColor()));
		mFindBar.setBackgroundColor(Color.parseColor(customizingUI.getActionbarBackgroundColor()));
		rfind_bg.setBackgroundColor(Color.parseColor(customizingUI.getActionbarBackgroundColor()));
		mFindCompletion.setBackgroundColor(Color.parseColor(customizingUI.getActionbarBackgroundColor()));
		
		// Only the WHITE icon theme swaps the icons; any other theme keeps the drawables defined
		// in the layout.
		if(customizingUI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE)
		{
			mIbFindOption.setImageResource(R.drawable.title_ico_setting_selector_whitetheme);
			mIbFindPrev.setImageResource(R.drawable.find_prev_whitetheme);
			mIbfindNext.setImageResource(R.drawable.find_next_whitetheme);
			if(mIbDoneButton != null)
				mIbDoneButton.setImageResource(R.drawable.title_ico_done_2depth_selector_whitetheme);
		}
	}

	/**
	 * Only the event type reaches the engine; nLK and the page range are dropped here.
	 */
	@Override
	public void onSearchEvent(int type, int nLK, int nFromPage, int nToPage) {
		mFindReplaceListener.onSearchEvent(type);
	}


	}
