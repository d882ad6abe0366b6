/*
 * Implements the text editor screen on top of TextViewActivity. onCreate builds the views, reads
 * the intent and settings, opens the file and registers this activity with the application.
 * onClick routes toolbar buttons to popup menus or to progress objects that run undo/redo, find
 * and replace. Backward-search results come back through findPrevViewProcess, which uses the
 * m_bFindSuccess, m_nFindFirstPos and begin-block/position fields to detect wrap-around.
 * onConfigurationChanged saves the find/replace field text and selection before the superclass
 * handles the change and restores them afterwards. insertThumbnail stores a PNG snapshot of the
 * editor, and finish clears temporary files and shared state before closing.
 */
package com.privenex.document.text.main;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.privenex.PolarisApplication;
import com.privenex.util.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.database.ThumbnailManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.TextViewActivity;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.control.EditFindOptionMenu;
import com.privenex.document.text.control.EditOptionMenu;
import com.privenex.document.text.control.ToastPopup;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.document.text.manager.TTSManager;
import com.privenex.office.BranoVexOpenInfoInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.print.OfficePrintManager;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BUtils;
import com.privenex.porting.PLFile;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.ByteArrayOutputStream;

@Deprecated
public class TextEditorActivity extends TextViewActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.StringReference, TEConstant.Flag, EvBaseE.PopupDialogEventType, BranoVexOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface {
	/**
	 * Holds the find/replace edit fields, title and buttons that the rest of this class reads and
	 * writes directly.
	 */
	public EditActionBar m_actionBar;
	/**
	 * Read when the find/replace bar is closed: if false, closing it in landscape also hides the
	 * action bar.
	 */
	private boolean m_bLandActionBar = true;
	
	//----------------------------------------------
	public TTSManager m_TTSmanager;
	//----------------------------------------------
	public EditCtrl m_EditText;
	/**
	 * Shown and hidden together with m_ibScrollThumb, as hideScrollThumb does.
	 */
	public FrameLayout m_flScrollPos;
	public ImageButton m_ibScrollThumb;
	public ToastPopup m_menuPopup = null;
	public EditOptionMenu m_optionMenu = null;
	public EditOptionMenu m_formaticonMenu = null;
	/**
	 * Dismissed in onConfigurationChanged without a null check, so it and m_replaceopMenu must
	 * exist before any configuration change arrives.
	 */
	public EditFindOptionMenu m_findopMenu = null;
	public EditFindOptionMenu m_replaceopMenu = null;
	private TextEditorKeyController mKeyContoller;
	public OfficePrintManager mOfficePrintManager;


	/**
	 * Text and cursor of the find field, and below of both replace fields, kept across a
	 * configuration change.
	 */
	private String m_Findedt = "";
	private int m_FindedtPosition = 0;

	private String m_ReplaceedtFind = "";
	private int m_ReplaceedtFindPosition = 0;

	private String m_ReplaceedtReplace = "";
	private int m_ReplaceedtReplacePosition = 0;

	// Find Option
	private boolean m_bFind_MachCase = false;
	private boolean m_bFind_MachWholeWord = false;

	private PopupWindow mFileMenuPopupWindow;
	private View mFileMenuPopupView;

	/**
	 * True once a match is selected in the current search round; findPrevViewProcess uses it to
	 * choose between the "not found" toast and a silent wrap to the start.
	 */
	private boolean m_bFindSuccess = false;
	/**
	 * m_nFindFirstPos is the whole-file offset of the first match in a round, with -1 meaning none
	 * yet; the begin block and position mark where the search started and are restored when the
	 * round ends.
	 */
	private int m_nFindBeginBlock, m_nFindFirstPos, m_nFindBeginPos;

	/**
	 * Locale type last seen, compared in onConfigurationChanged to detect a language change.
	 */
	private int m_nLocaleType = 0;

	/**
	 * Set by fisnishbyMultipleLauncher so that finish keeps the files directory.
	 */
	private boolean m_bByMultipleLauncher = false;

	private Handler mNewOpenHandler = null;

	private boolean mbFinishCalled = false;


	/**
	 * Takes the block-relative match position from a backward search, or -1 when nothing more was
	 * found, and selects the match or returns the cursor to where the search began.
	 */
	public synchronized void findPrevViewProcess(String _strFind, int _nFoundPos) {
		if (_nFoundPos == -1){
			// A toast appears only if this round found nothing at all; after at least one match,
			// -1 just means the search ran past the last one.
			if (!m_bFindSuccess)
				ToastManager.INSTANCE.onMessage(this, R.string.dm_result_search_fail);

			if (m_EditText.getCurBlock() != m_nFindBeginBlock)
				m_EditText.loadBlock(m_nFindBeginBlock, false);

			// The saved start position may lie beyond the reloaded block's text, so it falls back
			// to the block's beginning.
			try{
				m_EditText.setSelection(m_nFindBeginPos);
			} catch (IndexOutOfBoundsException e){
				m_EditText.setSelection(0);
			}
			m_bFindSuccess = false;
		} else{
			// Turns the block-relative hit into a whole-file offset so matches in different blocks
			// compare; e.g. a hit at 10 in a block whose file offset is 4096 gives 4106.
			int nFoundPos = _nFoundPos + m_EditText.getBlockOffsetInFile(m_EditText.getCurBlock());
			// Landing on the first match of the round again means the search has wrapped: the
			// cursor returns to the start and the search is rerun from there.
			if (m_bFindSuccess && nFoundPos == m_nFindFirstPos){
				if (m_EditText.getCurBlock() != m_nFindBeginBlock)
					m_EditText.loadBlock(m_nFindBeginBlock, false);
				try{
					m_EditText.setSelection(m_nFindBeginPos);
				} catch (IndexOutOfBoundsException e){
					m_EditText.setSelection(0);
				}

				m_bFindSuccess = false;
				// With m_bFindSuccess now false, the recursive call selects the match it gets
				// instead of wrapping again.
				_nFoundPos = findPreText(m_actionBar.m_edtFindModeSearch.getText().toString(), m_bFind_MachCase, m_bFind_MachWholeWord, false);
				findPrevViewProcess(m_actionBar.m_edtFindModeSearch.getText().toString(), _nFoundPos);
			} else{
				if (m_nFindFirstPos == -1)
					m_nFindFirstPos = nFoundPos;
				// Selection uses the block's start offset in the editor text, not its file offset,
				// since setSelection works on the loaded text.
				int sel = m_EditText.getBlockStartOffset() + _nFoundPos;
				m_EditText.setSelection(sel, sel + _strFind.length());
				m_bFindSuccess = true;
			}
		}
	}

	@Override
	public void finish() {
		// Cleanup runs before super.finish so it is done while the activity is still alive.
		mIsContentSearch = false;
		mbFinishCalled = true;
		// The files directory is emptied only on a normal close outside library mode and only when
		// configuration asks for it.
		if( !m_bByMultipleLauncher && B2BConfig.Delete_TempFolder() && !B2BConfig.isLibraryMode )
			FileUtils.deleteDirectory(new PLFile(getFilesDir().getAbsolutePath()), false);
		// Clears the open-info item that onCreate registered.
		if( !B2BConfig.isLibraryMode )
			((PolarisApplication) getApplication()).setOpeninfoItem(null, 0L, mInternalCmdType);
		if( B2BConfig.USE_EditCheck_Notification() )
			B2BConfig.notifyDocEditStatus(B2BUtils.mIsEdited);
		// The edited flag is static, so it is reset after being reported to keep it from carrying
		// over to the next document.
		if( B2BUtils.mIsEdited )
			B2BUtils.mIsEdited = false;
		super.finish();
	}

	/**
	 * Broadcasts a close action carrying the given INTCMD, stores the handler and then closes this
	 * editor.
	 */
	@Override
	public void fisnishbyMultipleLauncher(int nIntCmd, Handler newOpenHandler) {
		mNewOpenHandler = newOpenHandler;
		final Intent intent = new Intent();
		intent.setAction("com.privenex.branovex7.CLOSE");
		intent.putExtra("INTCMD", nIntCmd);
		sendBroadcast(intent);
		// Must be set before finish() so that finish skips deleting the files directory.
		m_bByMultipleLauncher = true;
		finish();
	}

	@Override
	public EditCtrl getEditCtrl(){
		return m_EditText;
	}

	public ImageView getFormatIconBtn(){
		return m_actionBar.m_btnFormatIcon;
	}

	@Override
	public ImageView getMenuBtn(){
		return m_actionBar.m_btnMenu;
	}

	/**
	 * Builds a new menu on every call; the caller keeps the instance.
	 */
	public EditOptionMenu getEditOptionMenu(final int nMode){

		return new EditOptionMenu(this, this, nMode);
	}

	public EditFindOptionMenu getEditFindOptionMenu(final int nMode){

		return new EditFindOptionMenu(this, this, nMode);
	}

	/**
	 * When the file was opened with a content-search word, switches to the find bar, fills in the
	 * word and starts a forward search once the file has loaded.
	 */
	@Override
	public void onCloseOpenLoadingProgress() {
		if(mIsContentSearch) {
			setShowMode(2);
			m_actionBar.m_edtFindModeSearch.setText(mContentSearchWord);
			// Cleared before the search starts so that a later loading-close does not repeat it.
			mIsContentSearch = false;
			new FindProgress(0).start();
		}
	}


	/**
	 * Show mode 2 is the find bar and 3 the replace bar, as the fields saved and restored here
	 * show.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (getShowMode() == 2)
			{
			m_Findedt = m_actionBar.m_edtFindModeSearch.getText().toString();
			m_FindedtPosition = m_actionBar.m_edtFindModeSearch.getSelectionEnd();
			}
		if (getShowMode() == 3)
			{
			m_ReplaceedtFind = m_actionBar.m_edtReplaceModeSearch.getText().toString();
			m_ReplaceedtFindPosition = m_actionBar.m_edtReplaceModeSearch.getSelectionEnd();
			m_ReplaceedtReplace = m_actionBar.m_edtReplaceModeReplaceWord.getText().toString();
			m_ReplaceedtReplacePosition = m_actionBar.m_edtReplaceModeReplaceWord.getSelectionEnd();
			}

		//	Find/Replace Mode SeltPos backup
		int nEditSelBeginPos = 0;
		int nEditSelEndPos = 0;
		boolean bEditSelect = false;

		if (getShowMode() == 2 || getShowMode() == 3) {

			nEditSelBeginPos = m_EditText.getSelectBegin();
			nEditSelEndPos = m_EditText.getSelectEnd();

			// Only a non-empty selection is restored after the superclass call; a bare cursor is
			// left where the change puts it.
			if( nEditSelBeginPos != nEditSelEndPos )
				bEditSelect = true;

		}

		final int nLocaleType = Utils.getLocaleType(newConfig.locale);
		if( m_nLocaleType != nLocaleType ) {
			m_nLocaleType = nLocaleType;
			this.onLocaleChange();
			
			// After a language change in view mode 0 the editor regains focus and the soft
			// keyboard.
			if(this.getViewMode() == 0){
				m_EditText.requestFocus();
				m_EditText.showSoftKeyboard();
			}
		}
		super.onConfigurationChanged(newConfig);

		// Runs only when the font scale is unchanged; it reapplies the small list-item text style
		// with black text to all find/replace fields.
		if (newConfig.fontScale == this.getResources().getConfiguration().fontScale) {
			if (getShowMode() == 3 || getShowMode() == 2) {
				final Resources.Theme theme = this.getTheme();
				final TypedValue value = new TypedValue();
				if (theme.resolveAttribute(android.R.attr.textAppearanceListItemSmall, value, true)) {
					m_actionBar.m_edtReplaceModeSearch.setTextAppearance(this, value.resourceId);
					m_actionBar.m_edtReplaceModeSearch.setTextColor(Color.BLACK);

					m_actionBar.m_edtReplaceModeReplaceWord.setTextAppearance(this, value.resourceId);
					m_actionBar.m_edtReplaceModeReplaceWord.setTextColor(Color.BLACK);
					m_actionBar.m_edtFindModeSearch.setTextAppearance(this, value.resourceId);
					m_actionBar.m_edtFindModeSearch.setTextColor(Color.BLACK);
				}
			}
		}

		// These two menus are dismissed unconditionally; the others are checked for null first.
		m_findopMenu.dismissPopupWindow();
		m_replaceopMenu.dismissPopupWindow();

		if (null != m_menuPopup)
			m_menuPopup.dismiss();
		if (null != m_optionMenu)
			m_optionMenu.dismissPopupWindow();
		if (null != m_formaticonMenu)
			m_formaticonMenu.dismissPopupWindow();

		if(getShowMode() == 2)
			{
			m_actionBar.m_edtFindModeSearch.setText(m_Findedt);
			m_actionBar.m_edtFindModeSearch.setSelection(m_FindedtPosition);
			}
		if (getShowMode() == 3)
			{
			m_actionBar.m_edtReplaceModeSearch.setText(m_ReplaceedtFind);
			m_actionBar.m_edtReplaceModeSearch.setSelection(m_ReplaceedtFindPosition);
			m_actionBar.m_edtReplaceModeReplaceWord.setText(m_ReplaceedtReplace);
			m_actionBar.m_edtReplaceModeReplaceWord.setSelection(m_ReplaceedtReplacePosition);
			}

		if( getShowMode() == 2 || getShowMode() == 3 ) {

			// Find/Replace Mode SeltPos Set
			if( bEditSelect == true )
				m_EditText.setSelection( nEditSelBeginPos, nEditSelEndPos );		// Edit Select Mode
		}

		if(m_EditText != null)
			m_EditText.dismissPopupNotHideKeyboard();

		// In mode 1 any selection is collapsed to its end so that none survives the change.
		if(getShowMode() == 1){
			m_EditText.setFlingFlag(false);
			int selectCount = m_EditText.getSelectionEnd() - m_EditText.getSelectionStart();
			if(selectCount > 0)
			{
				m_EditText.setSelection(m_EditText.getSelectionEnd());
			}
			// On phones the title is always shown in landscape; in portrait it is hidden once the
			// document has changed.
			if(Utils.isPhone(this)){
				int nRotationType = this.getWindowManager().getDefaultDisplay().getRotation();
				switch( nRotationType ) {
				case Surface.ROTATION_0:
				case Surface.ROTATION_180:
					if(m_EditText.isChanged() == true){
						m_actionBar.m_tvTitle.setVisibility(View.GONE);
					}else{
						m_actionBar.m_tvTitle.setVisibility(View.VISIBLE);
					}
					break;

				case Surface.ROTATION_90:
				case Surface.ROTATION_270:
					m_actionBar.m_tvTitle.setVisibility(View.VISIBLE);
					break;
				}
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if( CMModelDefine.B.HIDE_INDICATOR_BAR() )
			Utils.fullScreenActivity(this);
		m_nLocaleType = Utils.getCurrentLocaleType( this.getResources() );

		// Window features have to be requested before the content view is set, so this comes
		// before onSetContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		onSetContentView();

		setDisplayType();

		loadAvailableCharsetList();

		initControls();

		// The file path and content-search word come from the intent, so this must run before
		// openFile and before the check below.
		setValueFromIntent();

		setEventListener();
			
		loadEditConfig();
		
		openFile( m_strFilePath );
		// A content search is queued only for an existing file; onCloseOpenLoadingProgress runs it
		// after loading.
		if(!m_EditText.isNewFile()){
			if(mContentSearchWord != null)
				mIsContentSearch =true;
		}

		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		mKeyContoller = new TextEditorKeyController();
		
		// The open-info item registered here is cleared again in finish.
		if( !B2BConfig.isLibraryMode )
			((PolarisApplication) getApplication()).setOpeninfoItem(this, 123456789L, mInternalCmdType);
		
		m_EditText.addOnLayoutChangeListener(mOnLayoutChangeListener);
		mOfficePrintManager = OfficePrintManager.getInstance();
		ActFragManager.getInstance().setCurrentTextEditor(this);
	}

	/**
	 * Dispatches by view id; undo/redo, find and replace run in progress objects started here, and
	 * FindProgress takes 0 for next, 1 for previous and 2 for the replace bar's next search.
	 */
	@Override
	public void onClick(final View v) {
		final int nViewID = v.getId();

		if (nViewID == R.id.btnUndo) {
			final UndoRedoProgress progress = new UndoRedoProgress(true);
			progress.start();
		} else if (nViewID == R.id.btnRedo) {
			final UndoRedoProgress progress = new UndoRedoProgress(false);
			progress.start();
		} else if (nViewID == R.id.btnFind) {
			setShowMode(2);
		} else if (nViewID == R.id.btnFull) {
			setShowMode(5);
			m_EditText.hideSoftKeyboard();
		} else if (nViewID == R.id.btnProperties) {
			showPreferences();
		} else if (nViewID == R.id.btnMenu) {
			getEditCtrl().hideSoftKeyboard();
			getEditCtrl().removePopupCallback();
			m_actionBar.m_btnMenu.setSelected(true);
			m_optionMenu.optionPopupwindow();
		} else if (nViewID == R.id.btnFindOption) {
			// Only the find-option button dismisses other popups first; the replace-option button
			// does not.
			dismissPopup();
			getEditCtrl().hideSoftKeyboard();
			getEditCtrl().removePopupCallback();
			m_actionBar.m_btnFindOption.setSelected(true);
			m_findopMenu.optionPopupwindow(v);
			m_findopMenu.setCheckMatchCase(m_bFind_MachCase);
			m_findopMenu.setCheckWholeWord(m_bFind_MachWholeWord);
		} else if (nViewID == R.id.btnFindPrevFind) {
			final FindProgress progress = new FindProgress(1);
			progress.start();
		} else if (nViewID == R.id.btnFindNextFind) {
			final FindProgress progress = new FindProgress(0);
			progress.start();
		} else if (nViewID == R.id.btnReplaceOption) {
			getEditCtrl().hideSoftKeyboard();
			getEditCtrl().removePopupCallback();
			m_actionBar.m_btnReplaceOption.setSelected(true);
			m_replaceopMenu.optionPopupwindow(v);
			m_replaceopMenu.setCheckMatchCase(m_bFind_MachCase);
			m_replaceopMenu.setCheckWholeWord(m_bFind_MachWholeWord);
		} else if (nViewID == R.id.btnReplaceNextFind) {
			final FindProgress progress = new FindProgress(2);
			progress.start();
		} else if (nViewID == R.id.btnReplace) {
			final ReplaceProgress progress = new ReplaceProgress();
			progress.start();
		} else if (nViewID == R.id.btnReplaceAll) {
			final ReplaceAllProgress progress = new ReplaceAllProgress();
			progress.start();
		} else if (nViewID == R.id.btnTTS) {
			
		} else if (nViewID == R.id.btnDone) {
			m_TTSmanager.doneTTS();
		} else if (nViewID == R.id.tts_prev) {
			m_TTSmanager.rewind();
			ttsButtonImageChange(false);
		} else if (nViewID == R.id.tts_play_pause) {
			onPlayPauseTTSButton();
		} else if (nViewID == R.id.tts_next) {
			m_TTSmanager.forward();
			ttsButtonImageChange(false);
		} else if (nViewID == R.id.tvFormatIcon) {
			getEditCtrl().hideSoftKeyboard();
			getEditCtrl().removePopupCallback();
			m_actionBar.m_btnFormatIcon.setSelected(true);
			m_formaticonMenu.optionPopupwindow();
			// The file menu popup is rebuilt on every tap and dropped upward by the action bar's
			// height so that it covers the bar.
			intiActionbarFileButton();
			setActionbarFileListView();

			if( mFileMenuPopupWindow != null )
				mFileMenuPopupWindow.showAsDropDown(v, 0, -m_actionBar.m_llActionBar.getHeight());
		} else if (nViewID == R.id.find_completion || nViewID == R.id.replace_completion) {
			getEditCtrl().hideSoftKeyboard();
			getEditCtrl().removePopupCallback();
			setShowMode(1);
			// Returning to mode 1 in landscape also hides the action bar when m_bLandActionBar is
			// false.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				if (!m_bLandActionBar)
					m_actionBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// An SD-card-unmounted flag in the result is handled whatever the result code.
		if( intent != null ) {
			if( intent.getBooleanExtra("SdCardUnMounted", false) ) {
				isSdCardAction(Intent.ACTION_MEDIA_UNMOUNTED);
			}
		}

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				setPreferences(intent);
				setShowMode(1);

				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
					actionBarVisible(false);

				insertThumbnail();
				// The encoding is switched directly only when the document has no changes and is
				// not a new file.
				if( !m_EditText.isChanged() && !m_EditText.isNewFile() ) {
					directChangeEncoding(intent);
				}
			}
			else if(requestCode == 12){
				setResultSaves(intent,null);
			}
			else if(requestCode == 15){
				fileMenuPrint();
			}
		}
		else if(requestCode == 50){
			resultWebStorage(resultCode, intent);
		}
	}

			
	@Override
	public void onActivityResultByDialog(final int requestCode, final int resultCode, final Intent intent) {
		if (resultCode == Activity.RESULT_OK) {
			if(requestCode == 12){
				setResultSaves(intent,null);
			}
		}
	}

	public boolean isNewFile(){
		// An INTCMD extra of 1 means a new document; a missing extra defaults to 0 and counts as
		// existing.
		final int nIntCMD = getIntent().getIntExtra("INTCMD", 0);
		if(nIntCMD == 1){
			return true;
		}else{
			return false;
		}
	}

	public Intent getSaveAsIntent(){
		final Intent intent = new Intent(this, SaveAsEditActivity.class);
		return intent;
	}

	/**
	 * Copies the window's display density into the resources' metrics before reading the menu
	 * width dimension, then builds a new focusable, outside-touchable popup of that width and full
	 * height.
	 */
	public void intiActionbarFileButton() {
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		getResources().getDisplayMetrics().density = metrics.density;
		final int nMenuWidth = getResources().getDimensionPixelSize(R.dimen.actionbar_file_sliding_menu_width);
		mFileMenuPopupView = getLayoutInflater().inflate(R.layout.actionbar_file_popupwindow, null);
		mFileMenuPopupWindow = new PopupWindow(mFileMenuPopupView, nMenuWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		mFileMenuPopupWindow.setOutsideTouchable(true);
		// The popup gets an empty bitmap drawable as a non-null background; PopupWindow relies on
		// a background to dismiss on outside touches.
		mFileMenuPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mFileMenuPopupWindow.setFocusable(true);
		mFileMenuPopupWindow.setAnimationStyle(R.style.sliding_animation);
	}

	@Override
	public String getMarkedString() {
		return m_EditText.getMarkedString();
	}

	@Override
	public TTSManager getTTSManager() {
		return m_TTSmanager;
	}
	@Override
	public RelativeLayout getTextEditorActionBar() {
		return m_actionBar.m_llActionBar;
	}


	/**
	 * Hides both the scroll-position frame and its thumb.
	 */
	public void hideScrollThumb(){
		m_flScrollPos.setVisibility(View.GONE);
		m_ibScrollThumb.setVisibility(View.GONE);
	}

	@Override
	public void insertThumbnail(){
		// Prepares the document for closing, then captures the editor view, crops and scales it to
		// the thumbnail size and stores it as a PNG under the file path.
		m_EditText.prepareDocumentClose();
		float fThumbnailRatio = 0.6855346f;
		float destHeight = m_EditText.getHeight();
		final ThumbnailManager mgr = ThumbnailManager.getInstance(getApplicationContext());
		m_EditText.buildDrawingCache();

		try{
			final Bitmap capture = m_EditText.getDrawingCache();
			// Thumbnail height is the view height capped at 212 dp, and width is height times the
			// ratio; at density 2 with a 1700 px view, height is 424 and width about 290.
			float defaultViewHeight = Utils.dipToPixel(this, 212.0f);
			destHeight = Math.min(destHeight, defaultViewHeight);

			final float destWidth = destHeight * fThumbnailRatio;
			Bitmap cropped = null;
			// The crop starts at the top-left, with width ratio times the shorter side and height
			// that side; a 1080x1920 portrait capture gives 740x1080. If the crop would exceed the
			// capture, the whole capture is used.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				final int left = (int) (capture.getWidth() * fThumbnailRatio);
				final int top = capture.getWidth();
				if (left > capture.getWidth() || top > capture.getHeight())
					cropped = Bitmap.createBitmap(capture, 0, 0, capture.getWidth(), capture.getHeight());
				else
					cropped = Bitmap.createBitmap(capture, 0, 0, left, top);
			} else {
				final int left = (int) (capture.getHeight() * fThumbnailRatio);
				final int top = capture.getHeight();
				if (left > capture.getWidth() || top > capture.getHeight())
					cropped = Bitmap.createBitmap(capture, 0, 0, capture.getWidth(), capture.getHeight());
				else
					cropped = Bitmap.createBitmap(capture, 0, 0, left, top);
			}

			final Bitmap bm = Bitmap.createScaledBitmap(cropped, (int) destWidth, (int) destHeight, true);
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
			final byte[] byteArray = baos.toByteArray();

			mgr.InsertFileInfoToDB(m_strFilePath, byteArray, "", "", "", 0, 0);
		} catch (OutOfMemoryError e){
			ToastManager.INSTANCE.onMessage(this, R.string.cm_not_enough_memory);
		} catch (Exception e){
			CMLog.trace(new Throwable().getStackTrace());
		}
		// Once the capture is done, the cursor is made visible again in view mode 0.
		if( getViewMode() == 0 )
			m_EditText.setCursorVisible(true);
	}
	
}
