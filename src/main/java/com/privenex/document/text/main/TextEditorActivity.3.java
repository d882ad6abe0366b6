/*
 * A deprecated text editor screen built on TextViewActivity, whose document lives in an EditCtrl
 * that loads text one block at a time. It turns horizontal flings into view-mode changes, sends
 * settings to a preferences screen and applies what comes back, shows save and read-only dialogs,
 * prints, and searches forward and backward across blocks. findNextText and findPreText work out a
 * match's position and block and keep the search state in the find fields. findNextViewProcess
 * then either selects the match or returns the caret to where the search began. setGestureListener
 * must run before setViewchangeListener, and m_Handler must be set before setPreferences runs.
 */
package com.privenex.document.text.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.TextViewActivity;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.control.EditOptionMenu;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.office.BranoVexOpenInfoInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.branovex6.R;
import com.privenex.branovex6.print.OfficePrintManager;

/**
 * Activity that also serves as click, touch and SD card listener and takes its size, string and
 * flag constants from the TEConstant interfaces it implements.
 */
@Deprecated
public class TextEditorActivity extends TextViewActivity
	implements View.OnClickListener, View.OnTouchListener, SdCardListener
	, TEConstant.Size, TEConstant.StringReference, TEConstant.Flag, EvBaseE.PopupDialogEventType
	, BranoVexOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface
{
	public EditCtrl m_EditText;
	public ScrollView m_svEdit;
	public EditActionBar m_actionBar;
	private boolean m_bLandActionBar = true;
	public View m_viewInScroll;
	public Handler m_Handler = null;
	public OfficePrintManager mOfficePrintManager;
	public EditOptionMenu m_optionMenu = null;
	public EditOptionMenu m_formaticonMenu = null;
	private boolean m_bFind_MachCase = false;
	private boolean m_bFind_MachWholeWord = false;
	private boolean m_bFindSuccess = false;
	/**
	 * Query, direction and options of the last search; when a new search differs from these, the
	 * start point and m_nFindFirstPos are reset.
	 */
	private String m_strFind = "";
	private boolean m_bFindDirect;
	private boolean m_bFindMatchCase;
	private boolean m_bFindWhole;
	private int m_nFindBeginPos;	// findNext의 시작 위치를 저장관다. - SelectEnd로 해버리면 마지막 찾은단어 끝에서 계속 검색한다. 
	private int m_nFindBeginBlock;  //findNext의 시작 Block.
	/**
	 * Holds the absolute file offset of the first match of the current search, or -1 before any
	 * match, so findNextViewProcess can tell when the search has come back around to it.
	 */
	private int m_nFindFirstPos;	// 계산했던 찾기가 실패할 경우 계산 했던 위치를 체크한후 실패시 시작점으로 이동한다.
	private int m_nFindBlock;		// 검색한 단어가있는 block
	// Gesture 동작
	public GestureDetector.SimpleOnGestureListener mGestureListener = null;
	public GestureDetector mDetector = null;
	public View.OnTouchListener mTouchListener = null;
	
	/**
	 * Builds one GestureDetector and a touch listener that feeds it; setViewchangeListener later
	 * attaches this listener to the action bar views. Long press is turned off, so only taps,
	 * scrolls and flings are detected.
	 */
	private void setGestureListener() {
		mTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Views whose toString contains "textview" always consume the event, even when the
				// detector does not handle it; other views pass on the detector's result.
				if(v.toString().toLowerCase().contains("textview")) {
					mDetector.onTouchEvent(event);
					return true;
				}else {
					return mDetector.onTouchEvent(event);
				}
			}
		};
		
		mGestureListener = new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				// Flings act only in view mode -99 and only when isOver5mb is false.
				if( getViewMode() != -99 )
					return false;
				if( isOver5mb() == true )
					return false;
				
				float DISTANCE_THRESHOLD = 50;	//임의설정.
			    float VELOCITY_THRESHOLD = 50;	//임의설정.
				float velocity = Math.abs(velocityX);

				// Only the horizontal axis counts. Example: velocityX -120 and x moving from 300
				// to 200 gives 120 > 50 and 100 > 50, so the mode changes. A slower or shorter
				// swipe changes nothing.
				if ( velocity > VELOCITY_THRESHOLD && Math.abs(e2.getX()-e1.getX()) > DISTANCE_THRESHOLD ) {
					if( getViewMode() == 1 || getViewMode() == 2 ) {
						setViewMode( 0 );
					} else {
						setViewMode( 1 );
					}
				}		
				// Returns false in every case, so a fling is never marked as consumed.
				return false;
			}	
		};
		mDetector = new GestureDetector(this, mGestureListener);
		mDetector.setIsLongpressEnabled(false);
	}
	
	/**
	 * Puts the caret back at a saved block and offset. A block number past the block count sends
	 * the caret to the end of the text. An offset past the text length is clamped, so offset 500
	 * in a 320-character text becomes 320.
	 */
	private void setPreSelection(int nBlock, int nPos)
	{
		if(nBlock > m_EditText.getBlockCount())
		{
			m_EditText.loadBlock(m_EditText.getBlockCount(), false);
			m_EditText.setSelection(m_EditText.length());
		}
		else
		{
			if(m_EditText.getCurBlock() != nBlock)
			{
				// Reloads only when the block differs, which avoids redrawing the text that is
				// already shown.
				m_EditText.loadBlock(nBlock, false);
			}
	
			if(nPos > m_EditText.length())
				m_EditText.setSelection(m_EditText.length());
			else
				m_EditText.setSelection(nPos);
		}
	}
	
	/**
	 * Caret end recorded just before the preferences screen opens.
	 */
	private int m_lastCaret = 0;
	
	@SuppressWarnings("deprecation")
	private void setPreferences( Intent data )
	{
		// Reads the extras that showPreferences wrote. Missing values fall back to font size 10,
		// theme 0 and encoding 0.
		final int fontsize = data.getIntExtra("FontSize", 10);
		final int theme = data.getIntExtra("Theme", 0);
		final int encoding = data.getIntExtra("Encoding", 0);
		
		onFontSizeChanged(fontsize);
		// The theme is stored under integer preference key 22, the same key showPreferences reads.
		RuntimeConfig.getInstance().setIntPreference(this, 22, theme);
		onTextEncodeChanged(encoding);

		m_EditText.setFontSize(fontsize);
		m_EditText.setFontPoolSync(fontsize);		
		m_EditText.setBackgroundTheme(theme);
		
		// When m_nEncoding matches the returned encoding after onTextEncodeChanged, the earlier
		// scroll position is restored. It is posted to m_Handler, so it runs on a later pass of
		// the message loop, after the font and theme changes.
		if(m_nEncoding == encoding){
			m_Handler.post(new Runnable() {
				public void run() {
					returnLastDisplayPosition();
				}
			});
		}
	}

	private void setViewchangeListener()
	{
		// Does nothing if setGestureListener has not run. Attaching the listener lets flings that
		// start on the action bar buttons switch the view too.
		if( mTouchListener != null )
		{
			m_actionBar.m_llActionBar.setOnTouchListener( mTouchListener );
			m_actionBar.m_btnFormatIcon.setOnTouchListener( mTouchListener );
			m_actionBar.m_tvTitle.setOnTouchListener( mTouchListener );
			m_actionBar.m_btnFind.setOnTouchListener( mTouchListener );
			m_actionBar.m_btnProperties.setOnTouchListener( mTouchListener );
			m_actionBar.m_btnMenu.setOnTouchListener( mTouchListener );
			m_actionBar.m_btnUndo.setOnTouchListener( mTouchListener );
			m_actionBar.m_btnRedo.setOnTouchListener( mTouchListener );
		}
	}

	
	/**
	 * Dialog cannot be cancelled by back or by touching outside, so its button is the only way to
	 * close it.
	 */
	private void showDialogForOpeningFileAsReadOnly() {
		
		AlertDialog alertDialog;
		PhAlertDialog.Builder alertDialogBuilder = new PhAlertDialog.Builder(this
				, PhAlertDialog.getAlertDialogTheme());
		alertDialogBuilder.setMessage( getResources().getString(R.string.string_indicate_write_doc_password)  ).setPositiveButton( getResources().getString(R.string.cm_btn_done), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming hides the soft keyboard and the cursor, so the document cannot be
				// typed into.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				m_EditText.setCursorVisible(false);
			}
		});
		alertDialog = alertDialogBuilder.show();
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		
	}
	/**
	 * Sends the current font size, theme and encoding to PreferencesActivity under the keys
	 * setPreferences reads back. Request code 1 identifies the result.
	 */
	private void showPreferences()
	{
		m_EditText.hideSoftKeyboard();
		Intent settingsActivity = new Intent(getBaseContext(),
				PreferencesActivity.class);
		int fontSize = mTempPreferenceFontSize;
		int theme = RuntimeConfig.getInstance().getIntPreference(this, 22, 0);			
		int encoding = mTempPreferenceTextEncoding;
		settingsActivity.putExtra("FontSize", fontSize);
		settingsActivity.putExtra("Theme", theme);
		settingsActivity.putExtra("Encoding", encoding);

		if(isASCFile())
		{
			// Extra added only for ASC files; its value is the literal string "UTF-8".
			settingsActivity.putExtra("UTF-8", "UTF-8");
		}
		// Display position and caret are saved before leaving, so they can be restored when the
		// result comes back.
		setLastDisplayPosition();
		if(m_EditText.isChanged())
			settingsActivity.putExtra("changed", true);
		
		m_lastCaret = m_EditText.getSelectEnd();
		settingsActivity.putExtra("INTCMD", mInternalCmdType);		
		startActivityForResult(settingsActivity, 1);
	}
	private void showSaveDialog()
	{
		// Save confirmation with three choices. Touching outside does not close it.
		AlertDialog alertdialog = new PhAlertDialog.Builder(this
				,PhAlertDialog.getAlertDialogTheme())
			.setTitle(getResources().getString(R.string.dm_save))
   			.setMessage(R.string.dm_save_changes_confirm)
   			.setPositiveButton(R.string.dm_save, 
   				new DialogInterface.OnClickListener() {
   					public void onClick(DialogInterface dialog, int which) {
   						// setAfterSave(1) is called before onSave, so the step that follows a
   						// finished save is already chosen when the save starts.
   						setAfterSave(1);
   						onSave(null);
   					} 
   				}
   			)
			.setNeutralButton(R.string.dm_discard, 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Discard still calls saveProcess with the file path, using flags false,
						// true, false, before closing the activity.
						m_EditText.saveProcess(m_strFilePath,false,true,false);
						finish();
					} 
				}
			)
   			.setNegativeButton(R.string.cm_btn_cancel, 
   				new DialogInterface.OnClickListener() {
   					public void onClick(DialogInterface dialog, int which) {
   						dialog.cancel();
   					} 
				}
			)
			.show();
		alertdialog.setCanceledOnTouchOutside(false);
	}


	
	/**
	 * Closes both option popups first so they do not stay over the print UI. Nothing is printed
	 * unless USE_GOOGLE_PRINT is enabled.
	 */
	public void fileMenuPrint(){//Print
		if(m_optionMenu != null && m_optionMenu.isShowing() == true)
			m_optionMenu.dismissPopupWindow();
		if(m_formaticonMenu != null && m_formaticonMenu.isShowing() == true)
			m_formaticonMenu.dismissPopupWindow();
		if( CMModelDefine.B.USE_GOOGLE_PRINT() ) {
			mOfficePrintManager.print( this, m_EditText, m_strFilePath);
		}
	}
	
	@Override
	public void dismissPopup(){
		if(m_optionMenu != null)
			m_optionMenu.dismissPopupWindow();
	}
	/**
	 * findnext text
	 * @param strFind
	 * @param bMatchCase
	 * @param bWholeWord
	 * @param bDirect
	 * @return position of the match in the found block, or -1
	 */
	public synchronized int findNextText(String strFind, boolean bMatchCase, boolean bWholeWord, boolean bDirect)
	{
		// Searches forward from the caret. The search starts in the displayed text and then moves
		// through block buffers, wrapping from the last block to block 0, until it finds a match,
		// gets back to the block where the search started, or sees the stop flag.
		String text = m_EditText.getText().toString();
		if(text.length() <= 0 && m_EditText.getBlockCount() == 1)
		{
			m_nFindBlock = 0;
			m_bFindSuccess = false;
			return -1;
		}

		int nSelectEnd = m_EditText.getSelectEnd();
		// A selection that does not equal the query, ignoring case, is searched from its start, so
		// a match inside it can be found. A selection that already equals the query is skipped, so
		// repeated calls step from one match to the next.
		String strSelect = text.substring(m_EditText.getSelectBegin(), m_EditText.getSelectEnd());
		if((strSelect.length() != 0) && (strSelect.compareToIgnoreCase(strFind) != 0))
			nSelectEnd = m_EditText.getSelectBegin();
		
		// Any change of query, options or direction starts a new search from here. Repeating the
		// same search keeps the first start point, which the wrap check depends on.
		if( !( strFind.compareTo(m_strFind) == 0
				&& bMatchCase == m_bFindMatchCase
				&& bWholeWord == m_bFindWhole
				&& m_bFindDirect == bDirect ) ) {
			m_bFindDirect = bDirect;
			m_strFind = strFind;
			m_bFindMatchCase = bMatchCase;
			m_bFindWhole = bWholeWord;
			m_nFindBeginPos = nSelectEnd;
			m_nFindBeginBlock = m_EditText.getCurBlock();
			m_nFindFirstPos = -1;
		}
		
		// For case-insensitive search, both the query and the text are lowercased before indexOf.
		if(bMatchCase == false){
			strFind = strFind.toLowerCase();
			text = text.toLowerCase();
		}
		int nStart = text.indexOf(strFind, nSelectEnd);

		if (bWholeWord) {
			nStart = findWholeWordIndex(text, strFind, nSelectEnd);
		}
		
		int nCurBlock = m_EditText.getCurBlock();
		while(nStart == -1)
		{
			// The stop flag ends the loop with no match and is cleared, so the next search is not
			// stopped as well.
			if(getFindStopflag())
			{
				setFindStopflag(false);
				nStart = -1;
				break;
			}
			if(nCurBlock != m_EditText.getBlockCount()-1)
				text = m_EditText.getBlockBufferText(++nCurBlock);
			else
			{
				text = m_EditText.getBlockBufferText(0);
				nCurBlock = 0;
			}
			// Block buffer text starts with the preceding block's characters. Searching from that
			// block's length skips text that was already searched; block 0 has no predecessor and
			// starts at 0.
			int blockStartOffset = nCurBlock == 0 ? 0 : m_EditText.getBlockCharCount(nCurBlock - 1);

			if(!bMatchCase)
			{
				strFind = strFind.toLowerCase();
				text = text.toLowerCase();
			}

			nStart = text.indexOf(strFind, blockStartOffset);
			if (bWholeWord) {
				nStart = findWholeWordIndex(text, strFind, blockStartOffset);
			}
			
			// Stops after searching the starting block again, so a query with no match does not
			// loop forever.
			if(m_nFindBeginBlock == nCurBlock)
			{
				break;
			}
		}
		
		// Turns a buffer offset into an offset inside one block. The buffer is treated as the
		// previous block, then this block, then the next one. Example: previous 1000 and current
		// 800 characters; 1200 becomes 200 in this block, and 1900 becomes 100 in the next block.
		// A result of -1 passes through unchanged.
		if(nCurBlock == 0)
		{
			if(nStart <= m_EditText.getBlockCharCount(nCurBlock))
			{
				// block에서 검색이 됐음으로 block의 nCurBlock은 정확하다.
			}
			else		// 	nStart - this block len
			{
				nStart = nStart - m_EditText.getBlockCharCount(nCurBlock);
				nCurBlock = nCurBlock + 1;
			}
		}
		else
		{
			if(nStart <= m_EditText.getBlockCharCount(nCurBlock-1) + m_EditText.getBlockCharCount(nCurBlock))
			{
				if(nStart >= m_EditText.getBlockCharCount(nCurBlock-1))
				{
					nStart = nStart - m_EditText.getBlockCharCount(nCurBlock-1);
				}
			}
			else		//nStart - before + this block len
			{
				nStart = nStart - (m_EditText.getBlockCharCount(nCurBlock-1) + m_EditText.getBlockCharCount(nCurBlock));
				nCurBlock = nCurBlock + 1;
			}
		}
		// m_nFindBlock is set even on failure; callers check for -1 before using it.
		if(nStart == -1)
			m_bFindSuccess = false;
		m_nFindBlock = nCurBlock;
		return nStart;
	}

	/**
	 * findNextText함수를 통한 결과를 판별학고 이동한다.
	 * @param click findnext find next button
	 * @param strFind finding string
	 * @param nFind text lacation
	 * @param bNext 현재 위치에서 다시계산을 하면 동일할경우 다음을 검색한다.
	 */
	public synchronized void findNextViewProcess(int click, String strFind, int nFind, boolean bNext)
	{
		// Acts on a findNextText or findPreText result. On -1 the caret goes back to the saved
		// start block and position, clamped to the text length. A fail toast appears when nothing
		// has been found, or when bNext is set.
		int stringLength = m_EditText.getText().toString().length();
		if(nFind == -1)
		{
			if(m_bFindSuccess == false && m_bFindAtLeastOneWord == false)
				ToastManager.INSTANCE.onMessage(this, R.string.dm_result_search_fail);
			else if(bNext)
			{
				ToastManager.INSTANCE.onMessage(this, R.string.dm_result_search_fail);
				m_bFindAtLeastOneWord = false;
			}
			if(m_EditText.getCurBlock() != m_nFindBeginBlock)
				m_EditText.loadBlock(m_nFindBeginBlock, false);
			if(m_nFindBeginPos < stringLength)
			{
				m_EditText.setSelection(m_nFindBeginPos);
			}
			else
			{
				m_EditText.setSelection(stringLength);
			}
			m_bFindSuccess = false;
		}
		else
		{
			// Turns the block-relative result into an absolute file offset so it can be compared
			// with m_nFindFirstPos.
			int nFoundPosition = m_EditText.getBlockOffsetInFile(m_EditText.getCurBlock()) + nFind;
			// 처음 찾은 위치로 다시 돌아온 경우 시작 위치에서 다시 검색한다.
			if(m_bFindSuccess == true && nFoundPosition == m_nFindFirstPos  && bNext == true)
			{
				if(m_EditText.getCurBlock() != m_nFindBeginBlock)
					m_EditText.loadBlock(m_nFindBeginBlock, false);
				if(m_nFindBeginPos < stringLength)
				{
					m_EditText.setSelection(m_nFindBeginPos);
				}
				else
				{
					m_EditText.setSelection(stringLength);
				}
				m_bFindSuccess = false;
				String findStr = new String();
				// Click 0 reads the query from the find box and click 2 from the replace box. Any
				// other value searches for an empty string.
				switch(click)
				{
				case 0:
					findStr = m_actionBar.m_edtFindModeSearch.getText().toString();
					break; 
				case 2:
					findStr = m_actionBar.m_edtReplaceModeSearch.getText().toString();
					break;
				}
				nFind = findNextText(findStr, m_bFind_MachCase, m_bFind_MachWholeWord, true);
				findNextViewProcess(click, findStr, nFind, true);
			}
			else
			{				
				if(m_nFindFirstPos == -1)
				{
					m_nFindFirstPos = nFoundPosition;
				}
				try
				{					
					// Adds the shown block's start offset to place the selection in the displayed
					// text. Offsets out of range move the caret to 0 instead.
					int nSelStart = nFind + m_EditText.getBlockStartOffset();
					m_EditText.setSelection(nSelStart, nSelStart + strFind.length());
				}
				catch(IndexOutOfBoundsException ex)
				{
					m_EditText.setSelection(0);
				}
				
				m_bFindSuccess = true;
				m_bFindAtLeastOneWord = true;
			}
		}
	}

	/**
	 * find previous text
	 * @param strFind
	 * @param bMatchCase
	 * @param bWholeWord
	 * @param bDirect
	 * @return position of the match in the found block, or -1
	 */
	public synchronized int findPreText(String strFind, boolean bMatchCase, boolean bWholeWord, boolean bDirect)
	{
		// Mirror of findNextText going backward: it searches up to just before the selection,
		// moves to earlier blocks, and wraps from block 0 to the last block.
		String text = m_EditText.getText().toString();
		if(text.length() <= 0 && m_EditText.getBlockCount() == 1)
		{
			m_nFindBlock = 0;
			m_bFindSuccess = false;
			return -1;
		}

		int nSearchPos = m_EditText.getSelectBegin() - 1;
		String strSelect = text.substring(m_EditText.getSelectBegin(), m_EditText.getSelectEnd());
		if((strSelect.length() != 0) && (strSelect.compareToIgnoreCase(strFind) != 0))
			nSearchPos = m_EditText.getSelectEnd();

		if( !( strFind.compareTo(m_strFind) == 0
				&& bMatchCase == m_bFindMatchCase
				&& bWholeWord == m_bFindWhole
				&& m_bFindDirect == bDirect ) ) {
			m_bFindDirect = bDirect;
			m_strFind = strFind;
			m_bFindMatchCase = bMatchCase;
			m_bFindWhole = bWholeWord;
			// Adds one so the saved start point is the selection start, the same position
			// findNextViewProcess returns the caret to.
			m_nFindBeginPos = nSearchPos + 1;
			m_nFindBeginBlock = m_EditText.getCurBlock();
			m_nFindFirstPos = -1;
		}

		if(bMatchCase == false){
			strFind = strFind.toLowerCase();
			text = text.toLowerCase();
		}
		int nStart = text.lastIndexOf(strFind, nSearchPos);

		// Whole-word filtering runs only when the plain search found something.
		if (bWholeWord && nStart != -1) {
			nStart = findWholeWordLastIndex(text, strFind, nStart, nSearchPos);
		}

		int nCurBlock = m_EditText.getCurBlock();
		while(nStart == -1)
		{
			if(getFindStopflag())
			{
				setFindStopflag(false);
				nStart = -1;
				break;
			}
			if(nCurBlock != 0)
				text = m_EditText.getBlockBufferText(--nCurBlock);
			else
			{
				nCurBlock = m_EditText.getBlockCount() - 1;
				text = m_EditText.getBlockBufferText(nCurBlock);
			}
			// search backwards from the end of this block and the next one
			int blockEndOffset = m_EditText.getBlockCharCount(nCurBlock) + m_EditText.getBlockCharCount(nCurBlock + 1);
			// The last block has no next block, so its whole buffer length is the search limit.
			if(nCurBlock == m_EditText.getBlockCount() - 1)
				blockEndOffset = text.length();

			if(!bMatchCase)
			{
				strFind = strFind.toLowerCase();
				text = text.toLowerCase();
			}

			nStart = text.lastIndexOf(strFind, blockEndOffset);
			if (bWholeWord) {
				nStart = findWholeWordLastIndex(text, strFind, nStart, blockEndOffset);
			}

			if(m_nFindBeginBlock == nCurBlock)
			{
				break;
			}
		}

		// Decides the block by where the match ends. Example: previous 1000 and current 800
		// characters, query length 5. A match at 990 ends at 995, which is within 1000, so it
		// belongs to the previous block at offset 990. A match at 1500 ends at 1505, so it is at
		// 500 in this block. Block 0 results need no change.
		if(nCurBlock != 0 && nStart != -1)
		{
			int nTwoBlockLen = m_EditText.getBlockCharCount(nCurBlock-1) + m_EditText.getBlockCharCount(nCurBlock);
			if(nStart + strFind.length() <= m_EditText.getBlockCharCount(nCurBlock-1))
			{
				nCurBlock = nCurBlock - 1;	//before block
			}
			else if(nStart + strFind.length() <= nTwoBlockLen)
			{
				nStart = nStart - m_EditText.getBlockCharCount(nCurBlock-1);
			}
			else		//nStart - before + this block len
			{
				nCurBlock = nCurBlock + 1;
				nStart = nStart - nTwoBlockLen;
			}
		}
		else if(nStart == -1)
		{
			m_bFindSuccess = false;
		}
		// Unlike findNextText, the found block is updated only on success.
		if(nStart != -1)
			m_nFindBlock = nCurBlock;
		return nStart;
	}

	/**
	 * True once any match has been selected, so a later failure shows the toast only when bNext
	 * asks for it.
	 */
	private boolean m_bFindAtLeastOneWord = false;
	
	/**
	 * Removes this activity as click listener from the action bar, find, replace and TTS buttons.
	 * Only the two completion buttons are checked for null; the rest must exist.
	 */
	private void unregisterOnClickListener( ) {
		if ( m_actionBar.m_btnFindCompletion != null ) m_actionBar.m_btnFindCompletion.setOnClickListener(null);	
		m_actionBar.m_btnUndo.setOnClickListener(null);		
		m_actionBar.m_btnRedo.setOnClickListener(null);		
		m_actionBar.m_btnFind.setOnClickListener(null);		
		m_actionBar.m_btnFull.setOnClickListener(null);		
		m_actionBar.m_btnProperties.setOnClickListener(null);		
		m_actionBar.m_btnMenu.setOnClickListener(null);		
		m_actionBar.m_btnFindOption.setOnClickListener(null);		
		m_actionBar.m_btnFindPrevFind.setOnClickListener(null);		
		m_actionBar.m_btnFindNextFind.setOnClickListener(null);	
		
		if ( m_actionBar.m_btnReplaceCompletion != null ) m_actionBar.m_btnReplaceCompletion.setOnClickListener(null);
		m_actionBar.m_btnReplaceOption.setOnClickListener(null);		
		m_actionBar.m_btnReplaceNextFind.setOnClickListener(null);
		m_actionBar.m_btnReplace.setOnClickListener(null);		
		m_actionBar.m_btnReplaceAll.setOnClickListener(null);
		
		m_actionBar.m_btnTTS.setOnClickListener(null);	
		m_actionBar.m_btnDone.setOnClickListener(null);
		m_ttsbarBtnNext.setOnClickListener(null);
		m_ttsbarBtnPlay.setOnClickListener(null);
		m_ttsbarBtnPrev.setOnClickListener(null);	
		m_actionBar.m_btnFormatIcon.setOnClickListener(null);
	}

	public void ShowIme() {
		EvUtil.showIme(m_EditText);
	}

	@Override
	public void actionBarVisible(boolean flag) {
		// A request to show is always applied, but a request to hide is ignored while
		// m_bLandActionBar is true.
		if(flag == true) {
			m_actionBar.m_llActionBar.setVisibility(View.VISIBLE);
		}else {
			if(m_bLandActionBar == false) {
				m_actionBar.m_llActionBar.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void adjustEditScroll(int position){
		// The view inside the ScrollView is resized to the full computed scroll height. This makes
		// the scroll range cover the whole document, not just the loaded block.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)m_viewInScroll.getLayoutParams();
		m_EditText.calcScrollHeight();
		lp.height = m_EditText.getScrollHeight();
		m_viewInScroll.setLayoutParams(lp);
		m_EditText.calcScrollPos(position);
		int pos = m_EditText.getScrollPos();
		// A scroll position of -1 means none was computed, so neither the view nor the scroll
		// thumb moves.
		if(pos != -1){
			m_svEdit.scrollTo(0, pos);
		    moveThumbByScroll();
		}
	}
}
