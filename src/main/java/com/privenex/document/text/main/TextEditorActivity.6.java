/*
 * Runs the text editor screen: it searches and replaces text across the editor's loaded blocks,
 * switches the action bar between normal, find, replace, TTS and hidden layouts, and builds the
 * file menu popup. The find flow works in two steps: replaceFindText returns a position relative
 * to the current block and updates m_nFindBlock, then replaceViewProcess turns that position into
 * a selection or shows a failure toast. The caret and block are saved to and restored from the
 * "textinfo" preferences as a "caret|block" string keyed by file path. Completing a save-as swaps
 * the file path, records it in recent files and starts a SaveProgress.
 */
package com.privenex.document.text.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.event.SdCardListener;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.TextOpenFileList;
import com.privenex.document.text.TextViewActivity;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.control.EditOptionMenu;
import com.privenex.document.text.control.ToastPopup;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.document.text.manager.TTSManager;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.office.BranoVexOpenInfoInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.ActionbarFileMenuAdapter;
import com.privenex.util.Utils;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Editor activity built on TextViewActivity; the implemented interfaces supply constants and
 * callbacks that the action bar, key controller and save flow call into.
 */
@Deprecated
public class TextEditorActivity extends TextViewActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.StringReference, TEConstant.Flag, EvBaseE.PopupDialogEventType, BranoVexOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface {

	// scroll thumb
	public ImageButton m_ibScrollThumb;
	/**
	 * Shared by setScrollThumbTimer calls so that each call can cancel the previous pending hide
	 * before posting a new one.
	 */
	public Handler m_ScrollThumbHandler = null;
	public Runnable m_ScrollThumbThread = null;
	/**
	 * Receives the action bar focus state from setActionbarFocus.
	 */
	private TextEditorKeyController mKeyContoller;

	// action bar
	private LinearLayout m_actionBarParent;
	public EditActionBar m_actionBar;
	/**
	 * When false and the device is in landscape, normal mode hides every action bar strip instead
	 * of showing the main one.
	 */
	private boolean m_bLandActionBar = true;
	
	// actionbar File Menu
	private View mFileMenuPopupView;
	private PopupWindow mFileMenuPopupWindow;
	private ListView mFileMenuListView;
	
	// popup Menu
	public ToastPopup m_menuPopup = null;

	// Edit Control
	public EditCtrl m_EditText;

	public EditOptionMenu m_formaticonMenu = null;
	
	// TTS Operation Class
	public TTSManager m_TTSmanager;

	// Find Function
	private int m_nFindBlock;
	/**
	 * Last find text; find mode puts it back into the search field, and normal mode clears it.
	 */
	private String m_Findedt = "";
	/**
	 * m_nFindBeginPos is an absolute offset when replaceFindText is called, and that method
	 * overwrites it with an offset inside its block.
	 */
	private int m_nFindBeginPos, m_nFindBeginBlock;
	/**
	 * Whether the last search found a match; replaceViewProcess uses it to decide between
	 * re-enabling the next button and showing a toast.
	 */
	private boolean m_bFindSuccess = false;

	// Replace Function
	private int m_nReplaceCnt = 0;

	// handler passed along with a save request
	private Handler mNewOpenHandler = null;
	/**
	 * Restored as the final selection in returnLastDisplayPosition after the saved caret has been
	 * applied.
	 */
	private int m_lastCaret = 0;
	

	/**
	 * Searches forward from m_nFindBeginPos, block by block, and returns the match offset within
	 * the block now stored in m_nFindBlock, or -1. Block buffers after the first appear to begin
	 * with the previous block's text, so offsets are shifted by that block's char count. Example:
	 * the previous block has 100 chars and the current one 120; a hit at 150 maps to 50 in the
	 * same block, and a hit at 230 maps to 10 in the next block.
	 */
	public synchronized int replaceFindText( String findText, boolean bCaseSensitive, boolean bWholeWord) {		
		int nStart;
		int nBlockCount;
		int nBeginBlock = m_EditText.getBlockIndexFromOffset ( m_nFindBeginPos );
		if ( nBeginBlock != m_nFindBlock ) m_nFindBlock = nBeginBlock;
		String editedt = m_EditText.getBlockBufferText(m_nFindBlock);
		
		nBeginBlock = m_EditText.getBlockIndexFromOffset ( m_nFindBeginPos );
		if ( nBeginBlock != m_nFindBlock ) // the block may have changed
		{
			m_nFindBlock = nBeginBlock;
			editedt = m_EditText.getBlockBufferText(m_nFindBlock);
		}
		
		// From here on m_nFindBeginPos is relative to its block, so callers that read it later see
		// the block-local value.
		m_nFindBeginPos = m_EditText.getBlockOffsetFromOffset ( m_nFindBeginPos );
		
		// An empty document with a single block has nothing to search, so the method resets the
		// block and reports no match.
		if ( editedt.length() <= 0 && m_EditText.getBlockCount() == 1 )
		{
			m_nFindBlock = 0;
			return -1;
		}

		nStart = m_nFindBeginPos;
		nBlockCount = m_nFindBlock;
		if ( nBlockCount > 0 ) // the buffer starts with the previous block
			nStart += m_EditText.getBlockCharCount(nBlockCount-1);

		// Case-insensitive search lowercases both the pattern and the buffer, so the returned
		// index refers to the lowercased text.
		if ( bCaseSensitive == false ) {
			findText = findText.toLowerCase();
			editedt = editedt.toLowerCase();
		}
		
		// not found in the current block -> continue with the following blocks
		int nFoundPos = editedt.indexOf ( findText, nStart ); 
		if ( bWholeWord  ) {
			nFoundPos = findWholeWordIndex(editedt, findText, nStart);
		}
		// Stops at the last block; a search that still fails there returns -1, with m_nFindBlock
		// left on that last block.
		while (	 nFoundPos == -1 && nBlockCount != m_EditText.getBlockCount() - 1 ) {
			editedt	= m_EditText.getBlockBufferText ( ++nBlockCount );
			// In later blocks the search skips the leading previous-block part of the buffer by
			// starting at that block's char count.
			nStart = m_EditText.getBlockCharCount ( nBlockCount - 1 );
			if ( bCaseSensitive == false ) {
				findText = findText.toLowerCase();
				editedt = editedt.toLowerCase();
			}
			
			nFoundPos = editedt.indexOf ( findText, nStart );
			if ( bWholeWord  )
				nFoundPos = findWholeWordIndex(editedt, findText, nStart);
		}
		
		// map the found position back into the block that holds it
		
		if ( nBlockCount == 0 ) {
			// In block 0 the buffer has no prefix, so a hit past block 0's length belongs to block
			// 1.
			if ( nFoundPos> m_EditText.getBlockCharCount(nBlockCount))
			{ 
				nFoundPos -=m_EditText.getBlockCharCount(nBlockCount);
				nBlockCount += 1;
			}
		} else {
			if ( nFoundPos >= (m_EditText.getBlockCharCount(nBlockCount-1)+m_EditText.getBlockCharCount(nBlockCount)) ) {
				nFoundPos -=m_EditText.getBlockCharCount(nBlockCount-1)+m_EditText.getBlockCharCount(nBlockCount);
				nBlockCount += 1;
			} else if ( nFoundPos >= m_EditText.getBlockCharCount(nBlockCount-1) ) {
				nFoundPos -= m_EditText.getBlockCharCount(nBlockCount-1);
			} 
		}

		m_nFindBlock = nBlockCount;
	
		return nFoundPos;
	}
	
	/**
	 * Replaces the current selection only when it equals strFind, compared case-insensitively when
	 * requested; returns false otherwise, so a caller can first select a match with
	 * replaceViewProcess and then call this.
	 */
	public synchronized boolean replaceText( String strFind, String strReplace, boolean bCaseSensitive, boolean bWholeWord){
		
		int nSelectionStart = m_EditText.getSelectBegin();
		int nSelectionEnd = m_EditText.getSelectEnd();
		String strSelectedText = m_EditText.getText().toString().substring(nSelectionStart, nSelectionEnd);
		if ( bCaseSensitive == false ) {
			strFind = strFind.toLowerCase();
			strSelectedText = strSelectedText.toLowerCase();
		}
		
		if ( strSelectedText.equals(strFind) ){
			// The delete and insert run between setUndoOneAction(true) and
			// setUndoOneAction(false), and the text is then marked changed.
			m_EditText.setUndoOneAction(true);
			m_EditText.getText().delete(nSelectionStart,nSelectionEnd) ;
			m_EditText.getText().insert(nSelectionStart, strReplace);
			m_EditText.setUndoOneAction(false);
			m_EditText.setChanged(true);
			return true;
		}
		return false;
	}
	
	/**
	 * Applies the result of replaceFindText: a found block-relative position becomes an absolute
	 * selection, and -1 restores the earlier selection and updates the next-find button.
	 */
	public synchronized void replaceViewProcess(String findText, int nFoundPos, boolean bCircleSearchCase, boolean bSearchEnd) {
		
		if ( nFoundPos == -1 ) {
			m_actionBar.m_btnReplaceNextFind.setEnabled(false);
			// After a successful search, a miss shows no toast, and the button comes back only
			// when bCircleSearchCase is set; with no earlier success, the user gets an end or fail
			// message and the button is re-enabled.
			if (m_bFindSuccess == true) {
				if (bCircleSearchCase) {
					m_actionBar.m_btnReplaceNextFind.setEnabled(true);
				}
			} else {				
				if (bSearchEnd == true) {
					Toast.makeText( this, R.string.dm_result_search_end, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText( this, R.string.dm_result_search_fail, Toast.LENGTH_SHORT).show();
				}
				m_actionBar.m_btnReplaceNextFind.setEnabled(true);
			}
			
			setPreSelection( m_nFindBeginBlock, m_nFindBeginPos );

			m_bFindSuccess = false;
			
		} else {
			// Adds the current block's start offset to turn the block-relative match into an
			// offset in the edit control.
			nFoundPos = nFoundPos + m_EditText.getBlockStartOffset();
			m_EditText.setSelection(nFoundPos, nFoundPos+findText.length());
			
			m_bFindSuccess = true;
		}
	}
	
	
//=========================================================================
// Interface Method
//=========================================================================
	@Override
	public void returnLastDisplayPosition() {
		// Reads the value written by setLastDisplayPosition; the default "null" string means no
		// position was saved for this path.
		SharedPreferences pref = this.getApplicationContext().getSharedPreferences("textinfo",0);
		
		String strReturnString = pref.getString(m_strFilePath, "null");
		if( strReturnString.equals("null")) {
			return;
		}
		
		StringTokenizer tokens = new StringTokenizer( strReturnString, "|");
		
		// The saved string is "caret|block", for example "42|3" gives caret 42 in block 3.
		int caret = Integer.parseInt(tokens.nextToken());
		int block = Integer.parseInt(tokens.nextToken());
		
		if ( caret == -1 )
			return;
		
		// A saved block index at or beyond the current block count is ignored, so a file that has
		// shrunk does not load a missing block.
		if ( block != -1 && block < m_EditText.getBlockCount() ) {
			if ( block != m_EditText.getCurBlock() ) 
				m_EditText.loadBlock(block, true);
			if ( caret == m_EditText.getSelectionStart() )
				return;
			try {
				m_EditText.setSelection(caret);
				m_EditText.setSelection(m_lastCaret);
			} catch (IndexOutOfBoundsException e) {
				m_EditText.loadBlock(0, true);
				m_EditText.setSelection(0);
			}
		}
	}

	/**
	 * Builds the file menu list; the seven enable flags are matched by position to the entries of
	 * mCmTxtFileMenu, so the flag order must follow the menu order (save, save as, share, print
	 * and so on).
	 */
	public void setActionbarFileListView() {
    	ArrayList<Integer> fileMenuIds = new ArrayList<Integer>();
    	ArrayList<String> fileMenuNames= new ArrayList<String>();
    	
    	ArrayList<Boolean> bEnable = new ArrayList<Boolean>();
        bEnable.add(true);
        bEnable.add(m_formaticonMenu.mSaveItem.isEnable());
        bEnable.add(m_formaticonMenu.mSaveasItem.isEnable());
        bEnable.add(m_formaticonMenu.mShareItem.isEnable());
        bEnable.add(m_formaticonMenu.mPrintItem.isEnable());
        bEnable.add(true);
        bEnable.add(true);
                
        // Each menu entry pairs an id with a string resource; the resolved names are later used to
        // identify which row was clicked.
        for(int[]idss : mCmTxtFileMenu){
        	fileMenuIds.add(idss[0]);
        	fileMenuNames.add(this.getResources().getString(idss[1]));
        }
    	
    	mFileMenuListView = (ListView)mFileMenuPopupView.findViewById(R.id.actionbar_file_listview);
    	mFileMenuListView.setDividerHeight(1);
    	mFileMenuListView.setFadingEdgeLength(0);
		ActionbarFileMenuAdapter fileMenuAdapter = new ActionbarFileMenuAdapter(this, fileMenuIds, fileMenuNames,bEnable);
		mFileMenuListView.setAdapter(fileMenuAdapter);
		mFileMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int i, long id) {
				String key = "";
				// The clicked row is identified by comparing its string form against the resolved
				// names, not by the position i.
				key = mFileMenuListView.getItemAtPosition(i).toString();
				
				// Clicks on disabled rows are ignored before the popup is dismissed, so the menu
				// stays open.
				if (!bEnable.get(i)) {
					return;
				}
				
				if( mFileMenuPopupWindow != null )
					mFileMenuPopupWindow.dismiss();
				
				
				if ((fileMenuNames.get(0)).equalsIgnoreCase(key)) {
					
				}else if ((fileMenuNames.get(1)).equalsIgnoreCase(key)) {//save
					// Resets the after-save action to 0 before saving in place, which affects the
					// SaveProgress choice in setResultSaves.
					setAfterSave(0);
					onSave(null);
				} else if ((fileMenuNames.get(2)).equalsIgnoreCase(key)) {//save as
					showSaveActivity(1);
				}else if ((fileMenuNames.get(3)).equalsIgnoreCase(key)) {//share
					onSendFilePath();
				}else if ((fileMenuNames.get(4)).equalsIgnoreCase(key)) {//print
					fileMenuPrint();
				}else if ((fileMenuNames.get(5)).equalsIgnoreCase(key)) {//file info
					fileOperationInfo();
				}else if ((fileMenuNames.get(6)).equalsIgnoreCase(key)) {//exit					
					// Exit asks to save only when there are unsaved edits in edit mode (view mode
					// 0); otherwise the activity finishes at once.
					if( m_EditText.isChanged() && getViewMode() == 0 ){
						if ( mFileMenuPopupWindow != null )
							mFileMenuPopupWindow.dismiss();
						showSaveDialog();						
					}else{
						finish();
					}
				
				}
			}
	
		});
	}
    
	@Override
	public void setActionbarFocus( boolean bFocus ) {
		// The key controller is told first; the menu button takes focus only outside touch mode,
		// as in key navigation.
		mKeyContoller.setActionBarFocus(bFocus);
		if( bFocus && !m_actionBar.m_btnMenu.isInTouchMode() )
			m_actionBar.m_btnMenu.requestFocusFromTouch();
	}
	
	@Override
	public void setFindOptionIconSelected( boolean bSelected ) {
		m_actionBar.m_btnFindOption.setSelected(bSelected);
	}
	
	@Override
	public void setFormatIconSelected( boolean bSelected ) {
		m_actionBar.m_btnFormatIcon.setSelected(bSelected);
	}
	
	@Override
	public void setLastDisplayPosition() {
		// Stores the selection start and the current block so that returnLastDisplayPosition can
		// reload the same block later.
		int caret = m_EditText.getSelectBegin();
		int block = m_EditText.getCurBlock();
		
		SharedPreferences pref = this.getApplicationContext().getSharedPreferences("textinfo", 0);
		SharedPreferences.Editor editor = pref.edit();
		String strReturnString = String.valueOf(caret) + "|" +String.valueOf(block);	
		editor.putString(m_strFilePath, strReturnString);
		// apply() writes to disk in the background, so the value is in memory at once even if the
		// write has not finished.
		editor.apply();
	}
	
	@Override
	public void setMenuButtonSelected( boolean bSelected ) {
		m_actionBar.m_btnMenu.setSelected(bSelected);
	}
	
	@Override
	public void setReplaceOptionIconSelected( boolean bSelected ) {
		m_actionBar.m_btnReplaceOption.setSelected(bSelected);
	}
	
	@Override
	public void setResultSaves(Intent data, Handler resultHandler) {
		mNewOpenHandler = resultHandler;
		String oldPath = m_strFilePath;
		String newpath = data.getStringExtra("key_new_file");
		TextOpenFileList.updateTextOpenPathList(oldPath, newpath);
		m_strFilePath = newpath;
		
		// Sync extras are present only for files saved to a web storage; otherwise every web field
		// is cleared and the service type is set to 1.
		if( data.getStringExtra("key_sync_file_path") != null ){
			m_webFilepath  = data.getStringExtra("key_sync_file_path");
			m_webTargetId  = data.getStringExtra("key_sync_target_id");
			m_webStorageId = data.getStringExtra("key_sync_storage_id");
			m_webServicetype = data.getIntExtra("key_sync_service_type", -1);
			m_bIsWebAccount = true;
		}else{
			m_webAbsolutePath  = null;
			m_webFilepath =null;
			m_webTargetId  = null;
			m_webFileId  = null;
			m_webStorageId = null;
			m_webContenetSrc = null;
			m_webServicetype = 1;
			m_bIsWebAccount = false;
		}
		
		if( m_webServicetype == -1 ) RecentFileManager.getInstance().InsertFileInfoToDB(this, m_strFilePath);
	
		RecentFileManager.getInstance().InsertFileInfoToDB(this, m_strFilePath);
		
		// A new file saved with after-save action 1 runs SaveProgress(1); every other case runs
		// SaveProgress(0).
		if( m_EditText.isNewFile() && getAfterSave() == 1 )
			new SaveProgress(1).start();
		else
			new SaveProgress(0).start();
	}
	
	@Override
	public void setScrollThumbTimer() {
		if( m_ScrollThumbThread == null ) {
			m_ScrollThumbThread = new Runnable() {
				public void run() {
					if( m_ibScrollThumb.isPressed() == false ) 
						hideScrollThumb();
				}
			};
		}
		
		if( m_ScrollThumbHandler == null ) {
			// The Handler is created on the calling thread's Looper, so this method is expected to
			// be called from the UI thread.
			m_ScrollThumbHandler = new Handler();
		}else {
			// Removing the pending hide before posting again keeps at most one hide queued and
			// restarts the 2 second delay.
			m_ScrollThumbHandler.removeCallbacks( m_ScrollThumbThread );
		}			
		if( m_EditText.isEnableScroll() == true ) showScrollThumb();
		
		m_ScrollThumbHandler.postDelayed( m_ScrollThumbThread, 2000 );
	}
	
	@Override
	public void setShowMode(int nShowMode) {
		
		// Any open editor popup and its pending callbacks are cleared so they cannot reappear over
		// the new toolbar.
		if ( m_EditText.isToastpopupShowing() || m_EditText.isMorepopupShowing() )
			m_EditText.dismissPopup();

		m_EditText.removePopupCallback();
		
		switch ( nShowMode ) {
		case 2: // find
			m_EditText.setCursorVisible(false);
			m_actionBar.m_llActionBar.setVisibility( View.GONE );
			m_actionBar.m_llFind.setVisibility( View.VISIBLE );
			m_actionBar.m_llReplace.setVisibility( View.GONE );
			m_actionBar.m_llTTS.setVisibility( View.GONE );
			m_llTTSbar.setVisibility( View.GONE );
			m_EditText.hideSoftKeyboard();
			if ( m_Findedt != null )
				m_actionBar.m_edtFindModeSearch.setText( m_Findedt );

			// Collapses the selection to its end so the find starts after it.
			m_EditText.setSelection( m_EditText.getSelectEnd() );
			m_actionBar.m_edtFindModeSearch.requestFocus();
			m_EditText.showSoftKeyboard();
			break;
			
		case 3: // replace
			m_EditText.setCursorVisible(false);
			m_actionBar.m_llActionBar.setVisibility( View.GONE );
			m_actionBar.m_llFind.setVisibility( View.GONE );
			m_actionBar.m_llReplace.setVisibility( View.VISIBLE );
			if(m_actionBar.m_edtReplaceModeSearch != null)
				m_actionBar.m_edtReplaceModeSearch.setText( m_actionBar.m_edtFindModeSearch.getText());
			if(m_actionBar.m_edtReplaceModeReplaceWord != null)
				m_actionBar.m_edtReplaceModeReplaceWord.setText("");
			
			m_actionBar.m_llTTS.setVisibility( View.GONE );
			m_llTTSbar.setVisibility( View.GONE );
			m_EditText.hideSoftKeyboard();
			// A new replace session starts with its replace count reset to zero.
			m_nReplaceCnt = 0;

			m_actionBar.m_edtReplaceModeSearch.requestFocus();
			m_actionBar.m_edtReplaceModeSearch.setSelection(m_actionBar.m_edtReplaceModeSearch.getText().length());
			m_EditText.showSoftKeyboard();
			break;
			
		case 4: // TTS
			m_EditText.hideSoftKeyboard();
			m_EditText.setCursorVisible(false);
			m_actionBar.m_llActionBar.setVisibility( View.GONE );
			m_actionBar.m_llFind.setVisibility( View.GONE );
			m_actionBar.m_llReplace.setVisibility( View.GONE );			
			m_actionBar.m_llTTS.setVisibility( View.VISIBLE );
			m_llTTSbar.setVisibility( View.VISIBLE );
			if ( getCurrentFocus() == null )
				m_actionBar.m_llTTS.requestFocus();
			
			setTTSToolbarEnable(false);
			break;
			
		case 5:
			m_actionBarParent.setVisibility(View.GONE);
			break;
			
		case 1: // normal

			if(m_menuPopup != null && m_menuPopup.isShowing() ){
				m_menuPopup.dismiss();
			}
						
			// Mode 5 hid the whole action bar parent, so it must be shown again before the normal
			// bar is laid out.
			if( getShowMode() == 5 ){
				m_actionBarParent.setVisibility(View.VISIBLE);
			}

			if ( getViewMode() == 0 )
				m_EditText.setCursorVisible(true);
			else
				m_EditText.setCursorVisible(false);

			m_actionBar.m_edtFindModeSearch.setText("");
			m_Findedt = "";

			if( m_bLandActionBar == false && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
				m_actionBar.m_llActionBar.setVisibility( View.GONE );
				m_actionBar.m_llFind.setVisibility( View.GONE );
				m_actionBar.m_llReplace.setVisibility( View.GONE );
				m_actionBar.m_llTTS.setVisibility( View.GONE );	
			} else {
				m_actionBar.m_llActionBar.setVisibility( View.VISIBLE );
				m_actionBar.m_llFind.setVisibility( View.GONE );
				m_actionBar.m_llReplace.setVisibility( View.GONE );
				m_actionBar.m_tvTitle.setVisibility(View.VISIBLE);
				m_actionBar.m_btnUndo.setVisibility(View.GONE);
				m_actionBar.m_btnRedo.setVisibility(View.GONE);
				m_actionBar.m_llTTS.setVisibility( View.GONE );
				m_llTTSbar.setVisibility( View.GONE );
				if( m_nShowMode == 2 || m_nShowMode == 3 ){
					m_EditText.setSelection( m_EditText.getSelectEnd() );
				}
				// Undo and redo buttons appear only in edit mode with unsaved changes; on phones
				// the title also hides in the upright rotations (0 and 180) to make room.
				if ( getViewMode() != 1 && getViewMode() != 2 && m_EditText.isChanged() ) {											

				if ( Utils.isPhone(this) )
				{
						
					switch ( getWindowManager().getDefaultDisplay().getRotation() ){
					case Surface.ROTATION_0 : // Portrait
						m_actionBar.m_tvTitle.setVisibility(View.GONE);
						break;
					case Surface.ROTATION_90 : // Landscape
						m_actionBar.m_tvTitle.setVisibility( View.VISIBLE );
						break;
					case Surface.ROTATION_180 :
						m_actionBar.m_tvTitle.setVisibility(View.GONE);
						break;
					case Surface.ROTATION_270 :
						m_actionBar.m_tvTitle.setVisibility( View.VISIBLE );
						break;
					}
				}
					m_actionBar.m_btnUndo.setVisibility(View.VISIBLE);
					m_actionBar.m_btnRedo.setVisibility(View.VISIBLE);
					m_actionBar.m_llTTS.setVisibility( View.GONE );
					m_llTTSbar.setVisibility( View.GONE );
				}
			}
		}
		m_nShowMode = nShowMode;
	}
	
	@Override
	public void setTTSMode(int ttsMode) {
		m_ttsMode = ttsMode;

		switch(m_ttsMode){
		case 2: // selection
			m_actionBar.m_tvTTSTitle.setText(R.string.te_tts_title_selected);
			break;
		case 1: // whole document
			m_actionBar.m_tvTTSTitle.setText(R.string.te_tts_title_whole);
			break;
		}
		
		m_TTSmanager.setTTSMode(m_ttsMode);
	}
	
	@Override
	public void setTitleText() {
		String strTitle = m_strFile;
		// Restarts the scroll thumb timer, so setting the title also briefly shows the thumb when
		// scrolling is enabled.
		setScrollThumbTimer();
		m_actionBar.m_tvTitle.setText(strTitle);
	}
	
	@Override
	public void setToolbarFocus() {
		m_ttsbarBtnPlay.requestFocus();
	}
	
	@Override
	public void setViewMode(int nViewMode) {
		m_ViewMode = nViewMode;
		m_actionBar.setViewMode(m_ViewMode);
	        
		switch (m_ViewMode) {
        case 1:
        case 2:        
        	if( m_EditText != null ){
        		m_EditText.setCursorVisible(false);
        		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        		m_EditText.hideSoftKeyboard();
        	}
        	break;

        case 0:
        	if( m_EditText != null ){
        		m_EditText.setCursorVisible(true);
        		m_EditText.setFocusable(true);
        		// ADJUST_RESIZE shrinks the window when the keyboard opens, so the edit area stays
        		// above the keyboard.
        		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        	}
        	break;
		}
	}
}
