package com.privenex.document.text.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.privenex.PolarisApplication;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.TextOpenFileList;
import com.privenex.document.text.TextViewActivity;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.control.EditFindOptionMenu;
import com.privenex.document.text.control.EditOptionMenu;
import com.privenex.document.text.control.ToastPopup;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.document.text.manager.TTSManager;
import com.privenex.office.BranoVexOpenInfoInterface;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.DlgFactory;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BUtils;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.ImmManager;
import com.privenex.util.Utils;

/**
 * Text editor screen built on TextViewActivity. It ties the lifecycle callbacks to the EditCtrl,
 * closes popups in a fixed priority on Back, and drives the find/replace options, text-to-speech
 * and saving. It also moves a quick-scroll thumb by resizing a layout.
 */
@Deprecated
public class TextEditorActivity extends TextViewActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size,
		TEConstant.StringReference, TEConstant.Flag, EvBaseE.PopupDialogEventType, BranoVexOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface
{
	public TTSManager m_TTSmanager;
	
	/**
	 * BufferProgress posts its dialog cleanup through this handler from a background thread.
	 * onPostCreate uses it for a delayed start-up step.
	 */
	public Handler m_Handler = null;
	private LinearLayout m_actionBarParent;
	public EditCtrl m_EditText;
	public ToastPopup m_menuPopup = null;
	/**
	 * When false, the action bar is hidden in landscape. onPostCreate treats width >= height as
	 * landscape, and onKeyDown checks for orientation value 2.
	 */
	private boolean m_bLandActionBar = true;
	public EditOptionMenu m_optionMenu = null;
	public EditOptionMenu m_formaticonMenu = null;
	public EditFindOptionMenu m_findopMenu = null;	// Find option menu
	public EditFindOptionMenu m_replaceopMenu = null;// replace option menu
	public SdCardEvent m_oSDReceiver = null;
	public EditActionBar m_actionBar;
	public FrameLayout m_flScrollPos;
	/**
	 * onSave writes in place only when this is true. Otherwise it opens the save activity.
	 */
	private boolean m_bSaved = false;
	/**
	 * Both flags are shared by the find and the replace option menus. Toggling one from either
	 * menu changes the flag used for the other as well.
	 */
	private boolean m_bFind_MachCase = false;
	private boolean m_bFind_MachWholeWord = false;
	private String mFindText = "";

	/**
	 * Top of the quick-scroll thumb in pixels. ACTION_MOVE computes it, clamped to
	 * 0..editHeight-98, and ACTION_UP hands it to the editor.
	 */
	private int m_nQsPos;
	
	public PhBaseDialog	mDialog;
	/**
	 * Replacements made by the last replaceAllText call. A value of 100 or more means that call
	 * stopped at the cap, so the next call continues from the saved search position.
	 */
	private int m_nReplaceCnt = 0;

	/**
	 * Touch y inside the thumb at ACTION_DOWN. It serves as the drag anchor.
	 */
	public int m_nScrollThumbPos = 0;
	private int m_nQsEditHeight;
	/**
	 * Search cursor kept across replaceAllText calls: a block index and a file offset. Both are
	 * set to 0 when a fresh replace-all starts.
	 */
	private int m_nFindBeginPos;
	private int m_nFindBlock;
	
	/**
	 * Thumb height in pixels. It is subtracted from the edit height to get the travel range.
	 */
	private int m_sizequickthumbsize = 98;
	public ViewSwitcher mViewSwitcher = null;
	
	/**
	 * Handler received by onSave. onDestroy sends it message 2 after 300 ms, then drops the
	 * reference so the message is sent only once.
	 */
	private Handler mNewOpenHandler = null;
	
	/**
	 * While false at destroy time, onDestroy also clears the application's open info and the
	 * current editor.
	 */
	private boolean mbFinishCalled = false;

	@Override
	public void onDestroy()
	{
		mDialog = null;
		
		// Runs before any teardown, so the editor and m_strFilePath are still in place when the
		// text info and the save process run.
		m_EditText.saveTextInfo(m_strFilePath);
		m_EditText.saveProcess(m_strFilePath, false, true, false);
		
		if(null != m_oSDReceiver)
			unregisterReceiver(m_oSDReceiver);
		
		if(null != m_TTSmanager)
			m_TTSmanager.unregisterReceiver();
		
		// Removes this path from the open-file list and unregisters this activity as the current
		// text editor.
		TextOpenFileList.removeTextOpenPathList(m_strFilePath);
		ActFragManager.getInstance().setCurrentTextEditor( null );
		
		// Documents opened from memory have an engine file manager, which is released here.
		if ( InterfaceManager.getInstance().isMemoryOpen() ) {
			EvInterface.getInterface().IReleaseMFileManager();
		}
		
		super.onDestroy();
		
		// 21 : text font size, 23 : text encoding
		if( mIsChangedFontSizePref )
			RuntimeConfig.getInstance().setIntPreference( this, 21, mTempPreferenceFontSize);
		
		if( mIsChangedTextEncodingPref )
			RuntimeConfig.getInstance().setIntPreference( this, 23, mTempPreferenceTextEncoding);
		
		if ( !mbFinishCalled )
		{
			if ( !B2BConfig.isLibraryMode )
			{
				((PolarisApplication)getApplication()).setOpeninfoItem(null, 0L, mInternalCmdType);
			}
		
			ActFragManager.getInstance().setCurrentTextEditor( null );
		}
		
		if( mNewOpenHandler != null ) {
			mNewOpenHandler.sendEmptyMessageDelayed(2, 300);
			mNewOpenHandler = null;
		}
		
		if( B2BConfig.isBlackBerryApp() ) {
			B2BConfig.setICCEvent();
		}		
		
	}
	
	/**
	 * Shows the dialog first, then attaches the intent and request code. mDialog always holds the
	 * most recent dialog and is cleared in onDestroy.
	 */
	public void onDialogWithIntent( PhDialogFactory.DialogType eDlgType, Intent intent, int requestCode, Object... objects )
	{
		mDialog = PhDialogFactory.newInstance( eDlgType, objects );
		mDialog.show( getFragmentManager(), eDlgType.getString() );
		mDialog.setIntent( intent );		
		mDialog.setRequestCode( requestCode );
	}

	/**
	 * Same as onDialogWithIntent, but no request code is set.
	 */
	public void onDialogWithIntentForFileInfo( PhDialogFactory.DialogType eDlgType, Intent intent, Object... objects )
	{
		mDialog = PhDialogFactory.newInstance( eDlgType, objects );	
		mDialog.show( getFragmentManager(), eDlgType.getString() );
		mDialog.setIntent( intent );			
	}
	
	/**
	 * KeyDown Listener
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean isCtrlPressed = ((event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON);
		switch (keyCode)
		{
		// Each Back press closes only one thing, in this order: style popup, mode 5, format menu,
		// option menu, find options, replace options, edit popups, modes 2/3, TTS. Each of these
		// returns true, so the event is consumed.
		case KeyEvent.KEYCODE_BACK:
			// StylePopup 닫기.
			if ( m_menuPopup != null && m_menuPopup.isShowing() )	{
				m_menuPopup.dismiss();
				return true;
			}

			// 모드 체크 후 처리.
			if ( getShowMode() == 5 ) {
				setShowMode( 1 );
				return true;
			}
			if ( m_formaticonMenu != null && m_formaticonMenu.isShowing() ) {
				m_formaticonMenu.dismissPopupWindow();
				return true;
			}
			if ( m_optionMenu != null && m_optionMenu.isShowing() ) {
				m_optionMenu.dismissPopupWindow();
				return true;
			}
			if ( m_findopMenu != null && m_findopMenu.isShowing() ) {
				m_findopMenu.dismissPopupWindow();
				return true;
			}
			if ( m_replaceopMenu != null && m_replaceopMenu.isShowing() ) {
				m_replaceopMenu.dismissPopupWindow();
				return true;
			}
			if ( m_EditText.isToastpopupShowing()
					|| m_EditText.isMorepopupShowing() ) {
				 m_EditText.dismissPopup();
				 return true;
			}
			// Leaving mode 2 or 3 in landscape hides the action bar again when the landscape
			// action bar is disabled.
			if ( m_nShowMode == 2 || m_nShowMode == 3 ) {
				setShowMode( 1 );
				if ( getResources().getConfiguration().orientation == 2
						&& !m_bLandActionBar ) {
					m_actionBar.setVisibility(View.GONE);
				}
				return true;
			}
			if ( m_nShowMode == 4 ) {
				m_TTSmanager.doneTTS();
				return true;
			}

			// need save dialog.
			if ( m_EditText.isChanged() == true
					&& getViewMode() == 0 ) {
				showSaveDialog();
			} else {
				if ( m_EditText.isShowSoftKey() ) {
					m_EditText.hideSoftKeyboard();
				}
			}
			break;
		case KeyEvent.KEYCODE_A:
			// Ctrl+A is consumed without action when the editor does not support select-all, so
			// the base class never sees it.
			if (isCtrlPressed && !m_EditText.isSelectAllSupport()) {
				return true;
			}
			break;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * LocaleChange Listener
	 */
	public void onLocaleChange()
	{
		if ( getShowMode() == 2 ) {
			SharedPreferences pref = getSharedPreferences( "findtext", Context.MODE_PRIVATE );
			String searchText = pref.getString( "findtext", "0" );
			// The fallback "0" has length 1, so the hint branch runs only when an empty string was
			// stored.
			if ( searchText.length() != 0 ) {
				mFindText = searchText;
				mHandler.sendEmptyMessage(0);
			} else {
				m_actionBar.m_edtFindModeSearch.setHint((String)getResources().getString(R.string.cm_action_bar_find));
			}
		}
		// Visible menus are rebuilt to pick up the new locale, while the find and replace option
		// menus are closed. Unlike in onKeyDown, none of the four is null-checked, so all must
		// exist before a locale change arrives.
		if ( m_optionMenu.isShowing() == true ){
			m_optionMenu.optionPopupwindow();
		}
		if ( m_formaticonMenu.isShowing() == true ){
			m_formaticonMenu.optionPopupwindow();
		}
		if ( m_findopMenu.isShowing() == true ) {
			m_findopMenu.dismissPopupWindow();
		}
		if ( m_replaceopMenu.isShowing() == true ) {
			m_replaceopMenu.dismissPopupWindow();
		}

		// ActionBar
		if ( m_actionBar.m_edtFindModeSearch != null ) {
			m_actionBar.m_edtFindModeSearch	.setHint((String)getResources().getString(R.string.cm_action_bar_find));
		}
		if ( m_actionBar.m_edtReplaceModeSearch != null ) {
			m_actionBar.m_edtReplaceModeSearch	.setHint((String)getResources().getString(R.string.cm_action_bar_find));
		}
		if ( m_actionBar.m_edtReplaceModeReplaceWord != null ) {
			m_actionBar.m_edtReplaceModeReplaceWord	.setHint((String)getResources().getString(R.string.dm_replace));
		}
		if ( m_actionBar.m_tvTTSTitle != null ) {
			m_actionBar.m_tvTTSTitle.setText((String)getResources().getString(R.string.dm_tts));
		}		
		// message box
		if ( m_needSaveAlertDialog != null ) {
			m_needSaveAlertDialog.dismiss();
			showNeedSaveFileMsg();
		}

		m_EditText.dismissPopup();
	}

	@Override
	public void onPause()
	{
		unregisterOnClickListener();
	
		// The search text is persisted under "findtext", which onLocaleChange reads back while in
		// mode 2.
		if ( getShowMode() == 2 ) {
			// 마지막 입력한 문자열 Store
			SharedPreferences pref = getSharedPreferences( "findtext", Context.MODE_PRIVATE );
			SharedPreferences.Editor editor = pref.edit();	// 쉐어드 프리퍼런스 활성화
			
			// m_edtFindModeSearch에 저장된 문자열 저장
			String searchText = m_actionBar.m_edtFindModeSearch.getText().toString();
			editor.putString("findtext", searchText);
			editor.apply();
		}
	
		if ( m_optionMenu != null) {
			m_optionMenu.dismissPopupWindow();
		}
	
		if ( m_menuPopup != null) {
			m_menuPopup.dismiss();
		}
		if ( m_formaticonMenu != null ) {
			m_formaticonMenu.dismissPopupWindow();
		}
	
		super.onPause();
	}
	
	@Override
	public void onPlayPauseTTSButton()
	{
		// Acts only in mode 4. The button image is changed before playback is paused or resumed.
		if ( m_nShowMode == 4 ) {
			if ( m_TTSmanager.isPlay() ) {
				ttsButtonImageChange(true);
				m_TTSmanager.pause();
			} else {
				ttsButtonImageChange(false);
				m_TTSmanager.play();
			}
		}
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
	
		// Resets the changed flag after the superclass has finished creating, so content set up
		// during creation does not count as an unsaved edit.
		m_EditText.setChanged(false);
	
		// Width smaller than height is treated as portrait, where the action bar is shown.
		if ( !m_bLandActionBar ) { // Landscape 상태에서도 ActionBar를 보이게 설정하지 않았다면은
			int[] nDisplaySize = getDisplaySize();
			if ( nDisplaySize[0] < nDisplaySize[1]) {
				m_actionBar.setVisibility(View.VISIBLE);
			} else {
				m_actionBar.setVisibility(View.GONE);
			}
		}
	
		// 인코딩 타입 설정
		m_nEncoding = RuntimeConfig.getInstance().getIntPreference(this, 23, -1);
		
		setScrollThumbTimer();
		
		if ( m_EditText.isNewFile() ) {
			m_EditText.setBackgroundTheme(0);
		}
		
		// After 100 ms, and only for files not over 5 MB, the switcher advances, the editor
		// scrolls by one pixel and takes focus.
		m_Handler.postDelayed( new Runnable() {

			@Override
			public void run()
			{
				if ( !isOver5mb() ) {
					mViewSwitcher.showNext();
					m_EditText.scrollBy( 0, 1 );
					m_EditText.requestFocus(); 
				}
				
			}			
		}, 100 );
	}
	
	@Override
	public void onResume()
	{			
		// 버튼 클릭 리스너 등록
		registerOnClickListener();
	
		// 활성화 된 edittext의 포커스 설정
		if ( m_EditText.hasFocus() && m_actionBar.m_llTTS.getVisibility() != View.VISIBLE) {
			if ( getViewMode() == 0 ) {
				m_EditText.showSoftKeyboard();
			} else {
				m_EditText.hideSoftKeyboard();
			}
		}
		else if ( m_actionBar.m_edtFindModeSearch.isFocused() ) {
			ImmManager imm = new ImmManager( this );
			imm.showDelayedIme();
		}
	
		// resume
		super.onResume();
	
		// After super.onResume, focus moves to the replace search field in mode 3 or the find
		// field in mode 2.
		if ( getShowMode() == 3 && m_EditText.hasFocus() ) {
			m_actionBar.m_edtReplaceModeSearch.requestFocus();
		}
		
		if ( getShowMode() == 2 && m_EditText.hasFocus() ) {
			m_actionBar.m_edtFindModeSearch.requestFocus();
		}		
	
		if ( m_strFilePath != null )
			m_EditText.setOpenDialog( m_strFilePath );
	}
	
	public void onSave(Handler newOpenHandler)
	{
		mNewOpenHandler = newOpenHandler;
		
		if ( m_EditText.isChanged() )
		{
			B2BUtils.mIsEdited = true;
		}
		
		int thisSaveMode;
		// An in-place save needs a prior save plus a savable directory, an SD card or a web
		// account. Save mode 0 or 1 starts SaveProgress with that mode. Any other value does
		// nothing.
		if ( m_bSaved == true
				&& ( FileUtils.isSavableDirectory( m_strFilePath ) || FileUtils.isSdcard()	|| m_bIsWebAccount ) )
		{
			thisSaveMode = getAfterSave();
			
			// 0 : save, 1 : save as
			switch( thisSaveMode )
			{
				case 0:
				{
					new SaveProgress( 0 ).start();
					break;
				}
				case 1:
				{
					new SaveProgress( 1 ).start();
					break;
				}
			}
		}
		else
		{
			showSaveActivity( 0 );
		}		
	}
	
	public void onSetContentView()
	{
		setContentView( R.layout.te_textmain );
	}

	public void onSetting()
	{
		m_EditText.setShowSoftKeyBoard( false );
	}

	@Override
	public void onStop()
	{
		if ( ((PowerManager)getSystemService(Context.POWER_SERVICE)).isScreenOn() )
		{
			m_TTSmanager.onPause();
		}
		super.onStop();
	}

	@Override
	public void onTTSDone()
	{
		setShowMode( 1 );
		if ( m_actionBarParent.getVisibility() != View.VISIBLE )
		{
			setShowMode( 5 );
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		int nCurPos = (int) event.getY(); // 현재 스크롤 썸 위치(y 값)
		switch( v.getId() )
		{
			case R.id.ibScrollThumb:
			{
				// While the buffer is marked changed, touches load the buffer instead of dragging.
				// The loading flag, set in the BufferProgress constructor, keeps a second load
				// from starting.
				if ( m_EditText.getBufferChanged() ) {
					if ( !m_EditText.getLoadingProgress() ) {
						new BufferProgress().start();
					}
				} else {
					switch ( event.getAction() )
					{
						case MotionEvent.ACTION_DOWN: {
							asyncLoading();
							v.setPressed( true );
							m_nScrollThumbPos = nCurPos; // 처음 눌렀을때 터치 위치
							break;
						}
						case MotionEvent.ACTION_UP: {
							m_nQsEditHeight = m_EditText.getHeight();
							// Passes the thumb top and its travel range (edit height minus thumb
							// size) to scrollByThumb.
							m_EditText.scrollByThumb( m_nQsPos, m_nQsEditHeight - m_sizequickthumbsize );
							setScrollThumbTimer();
							break;
						}
						case MotionEvent.ACTION_MOVE: {
							asyncLoading();
							if (!v.isPressed())
								v.setPressed( true );
		
							// 새로운 터치 위치와 원래 위치와의 차이 만큼 이동시키기
							m_nQsPos = v.getTop() + nCurPos - m_nScrollThumbPos;
							if ( m_nQsPos < 0 )
								m_nQsPos = 0;
							m_nQsEditHeight = m_EditText.getHeight();
							if ( m_nQsPos + m_sizequickthumbsize > m_nQsEditHeight ) // 이건 스크롤 영역 벗어나는 것을 제한
								m_nQsPos = m_nQsEditHeight - m_sizequickthumbsize;
		
							// The thumb position is applied as the height of m_flScrollPos.
							LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) m_flScrollPos.getLayoutParams();
							lp.height = m_nQsPos; // LayoutParams의 height 값 조정
							m_flScrollPos.setLayoutParams( lp );
							break;
						}
					}
				}
			}
		}
		// Returning false leaves the event to the view's own touch handling.
		return false;
	}

	@Override
	public void optionPopupItemEvent( int nId, View v )
	{
		// Both popups are closed before any item is handled.
		m_optionMenu.dismissPopupWindow();	// option menu 닫기
		m_formaticonMenu.dismissPopupWindow();
	
		switch( nId )
		{
			case 0:
			{
				setAfterSave( 0 );
				onSave(null);
				break;
			}
			case 1:
			{
				showSaveActivity( 1 );
				break;
			}
			// Item 13 enters mode 3 (replace) after closing the find options. Item 14 enters mode
			// 2 (find) after closing the replace options.
			case 13: {
				m_findopMenu.dismissPopupWindow();
				setShowMode( 3 );
				break;
			}
			case 14: {
				m_replaceopMenu.dismissPopupWindow();
				setShowMode( 2 );
				break;
			}
			case 3: {
				fileMenuPrint();
				break;
			}
			case 8: {
				fileOperationInfo();
				break;
			}
			case 2: {				
				// A non-empty selection collapses to its start before text-to-speech begins.
				int selectBegin = m_EditText.getSelectBegin();
				int selectEnd = m_EditText.getSelectEnd();
				if( selectEnd - selectBegin != 0 ) {
					m_EditText.setSelection(selectBegin);
				}				
				setTTSMode(1);
				m_EditText.dismissPopup();				
				m_TTSmanager.onTTS();
				break;
			}
			case 15: {
				onSendFilePath();
				break;
			}	
			case 9:
			case 10: {
				// Items 9 and 10 toggle the same flag. Only the checkbox in the menu that sent the
				// item is updated.
				m_bFind_MachCase = !m_bFind_MachCase;
				if (nId == 9) {
					m_findopMenu.setCheckMatchCase(m_bFind_MachCase);
				}
				else {
					m_replaceopMenu.setCheckMatchCase(m_bFind_MachCase);
				}
				Utils.setCheckBoxAccessibility(v);
				break;
			}
			case 11: 
			case 12: {
				// Items 11 and 12 share the whole-word flag in the same way.
				m_bFind_MachWholeWord = !m_bFind_MachWholeWord;
				if (nId == 11) {
					m_findopMenu.setCheckWholeWord(m_bFind_MachWholeWord);
				}
				else {
					m_replaceopMenu.setCheckWholeWord(m_bFind_MachWholeWord);
				}
				Utils.setCheckBoxAccessibility(v);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Replaces at most 100 matches per call, all as one undo action. Example with 250 matches: the
	 * first call replaces 100 and stops when the 101st is found. The second call keeps the cursor
	 * and replaces 100 more. The third replaces 50 and ends on -1, so the next call starts from 0.
	 */
	public synchronized void replaceAllText(String strSearchText, String strReplaceText, boolean bMatchCase, boolean bWholeWord)
	{
		int nResult = 0;
		if ( m_nReplaceCnt < 100 ) {
			m_nFindBlock = m_nFindBeginPos = 0;
		}
		m_nReplaceCnt = 0;

		m_EditText.setUndoOneAction( true );
		while ( true ) {
			nResult = replaceFindText( strSearchText, bMatchCase, bWholeWord );
			if ( nResult == -1 ) {
				break;
			}

			// 한 번에 최대 100개까지만 바꾼다
			if ( m_nReplaceCnt >= 100 ) {
				break;
			}
			
			m_nReplaceCnt++;
			// nResult is an offset within the current block. The next start is the block's file
			// offset plus nResult plus the replacement length, so the search resumes after the
			// inserted text.
			m_EditText.replaceSubBuffer( m_nFindBlock, nResult, nResult + strSearchText.length(), strReplaceText );
			m_nFindBeginPos = m_EditText.getBlockStartOffsetInFile(m_nFindBlock) + nResult + strReplaceText.length();
		}
		m_EditText.setUndoOneAction( false );
	}
	
	/**
	 * The constructor runs on the calling thread, where it shows a spinner that cannot be
	 * cancelled and sets the loading flag. run loads the buffer on the new thread, then posts the
	 * cleanup through m_Handler.
	 */
	public class BufferProgress extends Thread
	{		
		private ProgressDialog pd = null;
		
		public BufferProgress()
		{
			pd = DlgFactory.getInstance().createSimpleProgressDlg( TextEditorActivity.this, ProgressDialog.STYLE_SPINNER,R.string.dm_progress_loading);
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			m_EditText.setLoadingProgress( true );
		}
		
		@Override
		public void run()
		{
			m_EditText.loadBuffer();
			m_Handler.post(new Runnable() {
				
				@Override
				public void run() {
					pd.dismiss();
					m_EditText.setLoadingProgress( false );
				}
			});
		}
	}
}
