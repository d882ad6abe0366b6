/*
 * Runs the deprecated text editor screen on top of TextViewActivity: it loads the document buffer
 * on a worker thread behind a blocking spinner, keeps the undo and redo buttons in step with the
 * edit control, and saves through a save-as intent. It also shows the scroll thumb only when the
 * text can scroll. TextEditorKeyController puts one key listener on the action bar controls. On
 * each key event that listener picks a small KeyEventable handler for the view that has focus.
 * That handler decides whether arrow keys move focus along the bar or fall through to the
 * platform. Key-up events carry the Ctrl shortcuts for copy, paste, save, undo and zoom.
 */
package com.privenex.document.text.main;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.event.SdCardListener;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.TextViewActivity;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.document.text.manager.TTSManager;
import com.privenex.office.BranoVexOpenInfoInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.DlgFactory;
import com.privenex.util.Utils;

@Deprecated
public class TextEditorActivity extends TextViewActivity implements
		View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.StringReference,
		 TEConstant.Flag,  EvBaseE.PopupDialogEventType,  BranoVexOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface {

	// view
	public ImageButton m_ibScrollThumb;
	public FrameLayout m_flScrollPos;
	public EditCtrl m_EditText;
	public EditActionBar m_actionBar;

	// UI
	public Handler	m_Handler = null;

	public TTSManager m_TTSmanager;

    /**
     * Build this on the UI thread, because the constructor shows a dialog, then call start().
     * m_Handler must already be set, since run() posts the dismissal through it.
     */
    public class BufferProgress extends Thread
    {
    	private ProgressDialog pd = null;

    	public BufferProgress()
    	{
    		// The dialog cannot be cancelled by back or by an outside touch, so it stays until the
    		// load finishes and the posted runnable dismisses it.
    		this.pd = DlgFactory.getInstance().createSimpleProgressDlg( 
    				TextEditorActivity.this,
    				ProgressDialog.STYLE_SPINNER,
    				R.string.dm_progress_loading );
    		this.pd.setCancelable( false );
    		this.pd.setCanceledOnTouchOutside( false );
    		this.pd.show();

    		// Marks the edit control as loading before the worker starts; the posted runnable
    		// clears the flag again.
    		m_EditText.setLoadingProgress( true );
    	}

    	@Override
    	public void run()
    	{
    		// Runs on the worker thread, so the UI stays responsive while the buffer loads.
    		m_EditText.loadBuffer();

    		// Dismissing the dialog and clearing the flag touch views, so they are posted back
    		// through the handler instead of running on the worker.
    		m_Handler.post(new Runnable()
    		{
    			@Override
    			public void run()
    			{
    				pd.dismiss();

    				m_EditText.setLoadingProgress( false );

    			}
    		});
    	}

    }

	/**
	 * isPause true shows the play icon and records that speech is not playing; false shows the
	 * pause icon and records playing, so the icon always offers the opposite action.
	 */
	@Override
	public void ttsButtonImageChange(boolean isPause) {
		if(isPause) {
			m_ttsbarBtnPlay.setImageResource(R.drawable.btn_tts_play);
			m_TTSmanager.setIsPlay(false);
		}else {
			m_ttsbarBtnPlay.setImageResource(R.drawable.btn_tts_pause);
			m_TTSmanager.setIsPlay(true);

		}
	}

	/**
	 * Copies the edit control's undo and redo availability onto the two buttons. The key handlers
	 * and the Ctrl+Z/Ctrl+Y shortcuts read isEnabled(), so this must run after every edit for them
	 * to stay correct.
	 */
	@Override
	public void undoredoStateChange() {
		if(m_EditText.hasMoreUndo())
		{
			m_actionBar.m_btnUndo.setEnabled(true);
		}
		else
		{
			m_actionBar.m_btnUndo.setEnabled(false);
		}
		if(m_EditText.hasMoreRedo())
		{
			m_actionBar.m_btnRedo.setEnabled(true);
		}
		else
		{
			m_actionBar.m_btnRedo.setEnabled(false);
		}
		// Forces a redraw so the enabled state shows at once.
		m_actionBar.m_btnUndo.invalidate();
		m_actionBar.m_btnRedo.invalidate();
	}

	/**
	 * Creating an instance attaches its listener to the action bar controls, so m_actionBar and
	 * its buttons must already exist when this is constructed.
	 */
	public class TextEditorKeyController {

		// CTRL KEY
		private final int LEGACY_KEY_CTRL = 2;
		/**
		 * The bit tested in getMetaState() to detect a held Ctrl key; it has the same value as the
		 * platform's META_CTRL_ON.
		 */
		private final int METAKEY_CTRL_ON = 4096;


		private View.OnKeyListener onKeyListener;
		private KeyEventable mKeyEventable;

		public TextEditorKeyController(){
			// One shared listener for every action bar control. Action down goes to the local
			// onKeyDown and action up goes to the controller's onKeyUp; other actions are not
			// consumed.
			onKeyListener = new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if(event.getAction() == KeyEvent.ACTION_DOWN ){
						return onKeyDown(v,keyCode,event);
					}else if(event.getAction() == KeyEvent.ACTION_UP){
						return onKeyUp(v,keyCode,event);
					}
					return false;
				}

				private boolean onKeyDown(View view, int keyCode, KeyEvent event) {

					int metaState = event.getMetaState() & METAKEY_CTRL_ON;
					boolean isCtrlOn = (metaState == METAKEY_CTRL_ON) ? true : false ;

					boolean isDPAD = false;
					// Chosen per event from the view id, so each key press is handled by the rules
					// of the control that currently has focus.
					setKeyEventOwner(view);

					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_UP: // 19
							return  mKeyEventable.onKeyUp();
						case KeyEvent.KEYCODE_DPAD_LEFT: // 21
							return mKeyEventable.onKeyLeft();
						case KeyEvent.KEYCODE_DPAD_RIGHT: // 22
							return  mKeyEventable.onKeyRight();
						// For down, Ctrl or an event from device id 0 only drops action bar focus.
						// Otherwise, a focused bar hands focus back to the text, and from the text
						// the handler decides.
						case KeyEvent.KEYCODE_DPAD_DOWN: // 20
							// ctrl, DPAD_Down 동시에 발생할수 있음.
							isDPAD =  (event.getDeviceId() == 0)?  true: false;

							if(isCtrlOn || isDPAD){
								// ctrl + dpad_down 일 경우 actionbar focus 제거
								setActionBarFocus(false);
								// Returning true consumes the key, so the platform does not also
								// move focus.
								return true;
							}else{
								if(isActionBarFocused())
								{
									// action bar 선택중 일때 action bar focus를 제거후 문서 위치로 이동
									setActionBarFocus(false);
									m_EditText.requestFocus();
									// 본문으로 이동
									return true;

								}else{
									// 아무것도 선택 중이 아니거나 문서 중일 때
									return  mKeyEventable.onKeyDown();
									// 본문 to 본문 down
								}
							}
						case KeyEvent.KEYCODE_DPAD_CENTER: // 23
						case KeyEvent.KEYCODE_ENTER: // 66
							return  mKeyEventable.onKeyCode(keyCode,event.getAction());

						// Alt clears action bar focus but returns false, so the key still reaches
						// the platform.
						case KeyEvent.KEYCODE_ALT_LEFT:  // 57
						case KeyEvent.KEYCODE_ALT_RIGHT: // 58
							// focus가 action bar에 있을경우 action bar focus 해제
							setActionBarFocus(false);
							return false;
					}

					return false;
				}
			};

			m_actionBar.m_btnFormatIcon.setOnKeyListener(onKeyListener);
			m_actionBar.m_btnUndo.setOnKeyListener(onKeyListener);
			m_actionBar.m_btnRedo.setOnKeyListener(onKeyListener);
			m_actionBar.m_btnFind.setOnKeyListener(onKeyListener);
			m_actionBar.m_btnProperties.setOnKeyListener(onKeyListener);
			m_actionBar.m_btnFull.setOnKeyListener(onKeyListener);
			m_actionBar.m_btnMenu.setOnKeyListener(onKeyListener);
			m_actionBar.m_btnFindOption.setOnKeyListener(onKeyListener);
			m_actionBar.m_edtFindModeSearch.setOnKeyListener(onKeyListener);
			m_actionBar.m_btnFindNextFind.setOnKeyListener(onKeyListener);
			m_actionBar.m_btnReplaceOption.setOnKeyListener(onKeyListener);
			m_actionBar.m_btnReplaceNextFind.setOnKeyListener(onKeyListener);
			m_actionBar.m_edtReplaceModeSearch.setOnKeyListener(onKeyListener);
			m_actionBar.m_btnReplace.setOnKeyListener(onKeyListener);
			m_actionBar.m_edtReplaceModeReplaceWord.setOnKeyListener(onKeyListener);
			m_actionBar.m_btnReplaceAll.setOnKeyListener(onKeyListener);

		}

		/**
		 * Shortcuts fire on key up. Every shortcut case ends in break and returns false, so only
		 * center and enter report whether they were consumed.
		 */
		private boolean onKeyUp(View view, int keyCode, KeyEvent event ){

			int metaState = event.getMetaState() & METAKEY_CTRL_ON;
			boolean isCtrlOn = (metaState == METAKEY_CTRL_ON) ? true : false ;

			int metaState2 = event.getMetaState() & KeyEvent.META_SHIFT_ON;
			boolean isShiftOn = (metaState2 == KeyEvent.META_SHIFT_ON ) ? true : false;

			setKeyEventOwner(view);

			switch(keyCode){
				case KeyEvent.KEYCODE_DPAD_CENTER: // 23
				case KeyEvent.KEYCODE_ENTER: // 66
					return  mKeyEventable.onKeyCode(keyCode,event.getAction());
				case KeyEvent.KEYCODE_C: // 31
					if(isCtrlOn){
						// Copy and cut act only while text is selected; paste needs no selection.
						if(m_EditText.isTextSelection()) // 텍스트 선택 중
							m_EditText.onCopy();
						}
					break;
				case KeyEvent.KEYCODE_X: // 52
					if( isCtrlOn ){
						if( m_EditText.isTextSelection()) // 텍스트 선택 중
							m_EditText.onCut();
					}
					break;
				case KeyEvent.KEYCODE_V: // 50
					if( isCtrlOn ){
						m_EditText.doPaste();
					}
					break;
				case KeyEvent.KEYCODE_A: // 29
					if( isCtrlOn ){
						if( m_EditText.isSelectAllSupport() ){// select all 지원 시에만
							// Selects from offset 0 to the text length, so for text of 12
							// characters the selection is 0 to 12.
							m_EditText.setSelection( 0, m_EditText.getText().length() );
						}
					}
					break;
				case KeyEvent.KEYCODE_S: // 47
					if( isCtrlOn ){
						// Save is skipped when nothing has changed, so Ctrl+S on an unchanged
						// document does nothing.
						if( m_EditText.isChanged() ){
							onSave(null);
						}
					}
					break;
				case KeyEvent.KEYCODE_F: // 34
					if( isCtrlOn ){
						// Ctrl+F selects show mode 2 and Ctrl+H selects show mode 3.
						setShowMode(2);
					}
					break;
				case KeyEvent.KEYCODE_H: // 36
					if( isCtrlOn ){
						setShowMode(3);
					}
					break;
				case KeyEvent.KEYCODE_Z: // 54
					if( isCtrlOn ){
						// Undo and redo run only while their buttons are enabled, which
						// undoredoStateChange keeps in step.
						if(m_actionBar.m_btnUndo.isEnabled()){
							new UndoRedoProgress(true).start();
						}
					}
					break;
				case KeyEvent.KEYCODE_Y: // 53
					if( isCtrlOn ){
						if(m_actionBar.m_btnRedo.isEnabled()){
							new UndoRedoProgress(false).start();
						}
					}
					break;
				case KeyEvent.KEYCODE_P: // 44
					if(isCtrlOn){
						fileMenuPrint();
					}
					break;
				case KeyEvent.KEYCODE_F10: // 140
					m_EditText.showToastPopup(0.0F, 0.0F);
					break;
				case KeyEvent.KEYCODE_F12: // 142
					showSaveActivity(1);
					break;
				case KeyEvent.KEYCODE_PERIOD: // 56
					// Period zooms in and comma zooms out, and either works with Ctrl or Shift.
					if( isCtrlOn || isShiftOn ){
						m_EditText.scaleEvent(true);
					}
					break;
				case KeyEvent.KEYCODE_COMMA: // 55
					if( isCtrlOn || isShiftOn ){
						m_EditText.scaleEvent(false);
					}
					break;
			}

			return false;
		}

		/**
		 * Default focus rules. Left, right and center/enter return false, so the platform handles
		 * them. Up and down return true, so focus stays put; subclasses override single
		 * directions.
		 */
		public class KeyEventable{
			private KeyEventable(){}
			public boolean onKeyLeft(){ return false;}
			public boolean onKeyRight(){ return false;}
			public boolean onKeyUp(){return true;}
			public boolean onKeyDown(){return true;}
			public boolean onKeyCode(int event,int action){return false;}
		}
		public class UndoKeyEvent extends KeyEventable {
			private UndoKeyEvent(){
				super();
			}

			/**
			 * With redo enabled, focus moves to redo as usual. Otherwise it skips straight to
			 * find, so it never lands on a disabled redo button.
			 */
			@Override
			public boolean onKeyRight() {
				if(m_actionBar.m_btnRedo.isEnabled()) return false;
				else{
					// right end
					m_actionBar.m_btnFind.requestFocus();
					return true;
				}
			}
		}

		public class RedoKeyEvent extends KeyEventable{
			private RedoKeyEvent(){
				super();
			}

			@Override
			public boolean onKeyLeft() {
				// Consumes left only when undo is disabled, which keeps focus on redo instead of
				// moving to a dead button.
				return !m_actionBar.m_btnUndo.isEnabled();
			}
		}

		public class FindKeyEvent extends KeyEventable{
			private FindKeyEvent(){
				super();
			}

			@Override
			public boolean onKeyLeft() {
				// Going left: if redo is enabled the platform moves to it; else undo takes focus;
				// with both disabled, focus goes to the format icon.
				if(m_actionBar.m_btnRedo.isEnabled() || m_actionBar.m_btnUndo.isEnabled()){
					if(m_actionBar.m_btnRedo.isEnabled()) return false;
					else{
						if(m_actionBar.m_btnUndo.isEnabled()){
							m_actionBar.m_btnUndo.requestFocus();
							return true;
						}
					}
				}else{
					m_actionBar.m_btnFormatIcon.requestFocus();
					return true;
				}
				return true;
			}
			@Override
			public boolean onKeyRight() {
				m_actionBar.m_btnProperties.requestFocus();
				return true;
			}
		}

		public class PropertiesKeyEvent extends KeyEventable{
			private PropertiesKeyEvent(){
				super();
			}

			@Override
			public boolean onKeyLeft() {
				m_actionBar.m_btnFind.requestFocus();
				return true;
			}

			@Override
			public boolean onKeyRight() {
				m_actionBar.m_btnFull.requestFocus();
				return true;
			}
		}
		public class FullKeyEvent extends KeyEventable{
			private FullKeyEvent(){
				super();
			}

			@Override
			public boolean onKeyLeft() {
				m_actionBar.m_btnProperties.requestFocus();
				return true;
			}

			@Override
			public boolean onKeyRight() {
				m_actionBar.m_btnMenu.requestFocus();
				return true;
			}

		}

		public class MenuKeyEvent extends KeyEventable{
			private MenuKeyEvent(){
				super();
			}

			@Override
			public boolean onKeyLeft() {
				m_actionBar.m_btnFull.requestFocus();
				return true;
			}
		}

		public class FindOptionKeyEvent extends KeyEventable{
			public FindOptionKeyEvent(){
				super();
			}
		}

		public class FindEditKeyEvent extends KeyEventable{
			private FindEditKeyEvent(){
				super();
			}

			@Override
			public boolean onKeyRight() {
				// Right from the find field passes to the platform while previous-find is enabled.
				// Otherwise it goes to next-find if that is enabled, and in every case the key is
				// consumed.
				if(m_actionBar.m_btnFindPrevFind.isEnabled()) return false;
				else{
					// right end
					if(m_actionBar.m_btnFindNextFind.isEnabled())
						m_actionBar.m_btnFindNextFind.requestFocus();
					return true;
				}

			}

			@Override
			public boolean onKeyCode(int event ,int action) {
				return true;
			}

		}
		public class FindNextKeyEvent extends KeyEventable{
			private FindNextKeyEvent(){
				super();
			}

			@Override
			public boolean onKeyRight() {
				return true;
			}
		}

		public class ReplaceOptionKeyEvent extends KeyEventable{
			public ReplaceOptionKeyEvent(){
				super();
			}

			/**
			 * Down passes to the platform only while the replace button is enabled; otherwise
			 * focus stays.
			 */
			@Override
			public boolean onKeyDown() {
				if(m_actionBar.m_btnReplace.isEnabled()) return false;
				else{
					return true;
				}
			}
		}

		public class ReplaceFindEditKeyEvent extends KeyEventable{
			private ReplaceFindEditKeyEvent(){
				super();
			}

			@Override
			public boolean onKeyRight() {
				if(m_actionBar.m_btnReplaceNextFind.isEnabled()) return false;
				else{
					// right end
					return true;
				}
			}

			@Override
			public boolean onKeyDown() {
				return false;
			}

			@Override
			public boolean onKeyCode(int event,int action) {
				return true;
			}
		}

		public class ReplaceNextKeyEventable extends KeyEventable{
			private ReplaceNextKeyEventable(){
				super();
			}

			@Override
			public boolean onKeyDown() {
				// Down passes on only while replace-all is enabled.
				if(m_actionBar.m_btnReplaceAll.isEnabled()) return false;
				else{
					return true;
				}
			}

			@Override
			public boolean onKeyRight() {
				return true;
			}
		}

		public class ReplaceKeyEventable extends KeyEventable{
			private ReplaceKeyEventable(){
				super();
			}

			@Override
			public boolean onKeyLeft() {
				return true;
			}

			@Override
			public boolean onKeyUp() {
				return false;
			}
		}
		public class ReplaceEditKeyEvent extends KeyEventable{
			private ReplaceEditKeyEvent(){
				super();
			}

			/**
			 * Left passes to the platform only while replace is enabled, and right only while
			 * replace-all is enabled; at the ends the key is consumed.
			 */
			@Override
			public boolean onKeyLeft() {
				if(m_actionBar.m_btnReplace.isEnabled()) return false;
				else{
					// left end
					return true;
				}
			}

			@Override
			public boolean onKeyRight() {
				if(m_actionBar.m_btnReplaceAll.isEnabled()) return false;
				else{
					// right end
					return true;
				}
			}

			@Override
			public boolean onKeyUp() {
				return false;
			}

			@Override
			public boolean onKeyCode(int event, int action) {
				return true;
			}
		}
		public class ReplaceAllKeyEventable extends KeyEventable{
			private ReplaceAllKeyEventable(){
				super();
			}

			@Override
			public boolean onKeyRight() {
				// right end
				return true;
			}

			@Override
			public boolean onKeyUp() {
				return false;
			}
		}

		/**
		 * True when any of the ten bar buttons listed here has focus. The find and replace text
		 * fields are not checked.
		 */
		public boolean isActionBarFocused(){
			boolean isFocused =
					m_actionBar.m_btnFind.isFocused() ||
							m_actionBar.m_btnProperties.isFocused() ||
							m_actionBar.m_btnFull.isFocused() ||
							m_actionBar.m_btnMenu.isFocused() ||
							m_actionBar.m_btnFindOption.isFocused() ||
							m_actionBar.m_btnFindPrevFind.isFocused() ||
							m_actionBar.m_btnFindNextFind.isFocused() ||
							m_actionBar.m_btnUndo.isFocused() ||
							m_actionBar.m_btnRedo.isFocused() ||
							m_actionBar.m_btnFormatIcon.isFocused();
			return isFocused;
		}

		/**
		 * Makes the bar buttons focusable or not. The text view always gets the opposite state,
		 * and its cursor is hidden while the bar is focusable, so only one of the two can hold
		 * keyboard focus.
		 */
		public void setActionBarFocus(boolean focusable){
			m_actionBar.m_btnFind.setFocusable(focusable);
			m_actionBar.m_btnProperties.setFocusable(focusable);
			m_actionBar.m_btnFull.setFocusable(focusable);
			m_actionBar.m_btnMenu.setFocusable(focusable);
			m_actionBar.m_btnFindOption.setFocusable(focusable);
			m_actionBar.m_btnFindPrevFind.setFocusable(focusable);
			m_actionBar.m_btnFindNextFind.setFocusable(focusable);
			m_actionBar.m_btnUndo.setFocusable(focusable);
			m_actionBar.m_btnRedo.setFocusable(focusable);
			m_actionBar.m_btnFormatIcon.setFocusable(focusable);
			if(focusable){
				m_EditText.setCursorVisible(false);
				m_EditText.setFocusable(false);
			}else{
				m_EditText.setCursorVisible(true);
				m_EditText.setFocusable(true);
			}

		}


		/**
		 * Builds a new handler on each event from the view id. An id that matches no branch leaves
		 * mKeyEventable as it was.
		 */
		private void setKeyEventOwner(View view) {
			int viewID = view.getId();
			if( viewID == R.id.btnUndo){
				mKeyEventable = new UndoKeyEvent();
			}else if( viewID == R.id.btnRedo){
				mKeyEventable = new RedoKeyEvent();
			}else if( viewID == R.id.btnFind ){
				mKeyEventable = new FindKeyEvent();
			}else if( viewID == R.id.btnProperties ){
				mKeyEventable = new PropertiesKeyEvent();
			}else if( viewID == R.id.btnFull ){
				mKeyEventable = new FullKeyEvent();
			}else if( viewID == R.id.btnMenu ){
				mKeyEventable = new MenuKeyEvent();
			}else if( viewID == R.id.tvFormatIcon ){
				// The format icon uses the plain default rules.
				mKeyEventable = new KeyEventable();
			}else if( viewID == R.id.btnFindOption ){
				mKeyEventable = new FindOptionKeyEvent();
			}else if( viewID == R.id.edtFind ){
				mKeyEventable = new FindEditKeyEvent();
			}else if( viewID == R.id.btnFindNextFind ){
				mKeyEventable = new FindNextKeyEvent();
			}else if( viewID == R.id.btnReplaceOption ){
				mKeyEventable = new ReplaceOptionKeyEvent();
			}else if( viewID == R.id.edtReplaceFind ){
				mKeyEventable = new ReplaceFindEditKeyEvent();
			}else if( viewID == R.id.btnReplaceNextFind ){
				mKeyEventable = new ReplaceNextKeyEventable();
			}else if( viewID == R.id.btnReplace ){
				mKeyEventable = new ReplaceKeyEventable();
			}else if( viewID == R.id.edtReplace ){
				mKeyEventable = new ReplaceEditKeyEvent();
			}else if( viewID == R.id.btnReplaceAll ){
				mKeyEventable = new ReplaceAllKeyEventable();
			}
		}
	}

    /**
     * Returns the TTS bar inherited from TextViewActivity.
     */
    @Override
    public LinearLayout getTTSToolbar() {
    	return m_llTTSbar;
    }

	/**
	 * Fills the save-as intent with the current file path, the save mode and the internal command
	 * type. On phones it starts an activity for result with request code 12. Elsewhere the same
	 * intent and code go to a save-as dialog, so results arrive under the same code either way.
	 */
	public void showSaveActivity(int saveMode) {

		Intent saveIntent = getSaveAsIntent();

		saveIntent.putExtra("key_filename", 19);
		saveIntent.putExtra("key_current_file", m_strFilePath);
		saveIntent.putExtra("key_content_mode", 8);
		saveIntent.putExtra("key_save_mode", saveMode);
		
		saveIntent.putExtra( "INTCMD", mInternalCmdType );

		if(Utils.isPhone(getApplicationContext())){
			startActivityForResult(saveIntent, 12);
		}else{
			onDialogWithIntent(DialogViewType.SAVE_AS_EDIT, saveIntent, 12, "save_as_edit");
		}
	}

	/**
	 * Shows the thumb only when scrolling is possible. With a view height of 800 and a scroll
	 * height of 600, the first check returns and nothing is shown.
	 */
	public void showScrollThumb() {
		if (m_EditText.getHeight() >= m_EditText.getScrollHeight())
			return;

		// A new file with at most one line keeps the thumb hidden even when the other checks pass.
		if (m_EditText.isNewFile() && (m_EditText.getLineCount() <= 1))
			return;

		// Show mode 4 also keeps the thumb hidden.
		if (getShowMode() == 4)
			return;

		m_flScrollPos.setVisibility(View.VISIBLE);
		m_ibScrollThumb.setVisibility(View.VISIBLE);
	}

	@Override
	public void setUserMenuButtonSelected(boolean isSelected)
	{
	}
}
