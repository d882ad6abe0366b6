/*
 * Runs the text editor's find, replace, replace-all, undo/redo and save work on worker threads.
 * Each nested thread's constructor runs on the creating thread: it shows a spinner dialog that a
 * touch outside cannot close and, except in SaveProgress, marks the editor as loading. Its run()
 * makes the heavy editor call, then posts runnables to m_Handler that reload blocks, update the
 * view and toasts, dismiss the dialog and clear the loading flag. The threads share the activity's
 * find options, the found block and position, and the replace count, and m_Handler must be
 * non-null before start() because every run() posts to it.
 */
package com.privenex.document.text.main;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.TextViewActivity;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.office.BranoVexOpenInfoInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.DlgFactory;
import com.privenex.porting.PLFile;
import java.io.File;

@Deprecated
public class TextEditorActivity extends TextViewActivity implements	View.OnClickListener, View.OnTouchListener, SdCardListener,
																	TEConstant.Size, TEConstant.StringReference, TEConstant.Flag,
																	EvBaseE.PopupDialogEventType, BranoVexOpenInfoInterface.TextOpenInfoInterface,
																	TextEditorInterface {

	public EditCtrl						m_EditText;
	public EditActionBar				m_actionBar;
	public Handler						m_Handler			= null;

	/**
	 * Match-case and whole-word flags go to every find and replace call; FindProgress clears the
	 * whole-word flag when the search text has special characters, and it stays cleared for later
	 * searches.
	 */
	private boolean						m_bFind_MachCase	= false;
	private boolean						m_bFind_MachWholeWord = false;
	private int							m_nFindBlock;
	/**
	 * These are not written in this class; posted runnables read whatever block index and position
	 * the search calls left here to choose which block to load and where to select.
	 */
	private int							m_nFindBeginPos;
	/**
	 * Read after replaceAllText; 100 or more is treated as hitting the replace-all limit.
	 */
	private int							m_nReplaceCnt		= 0;
	/**
	 * When non-null, SaveProgress sends it message 1 after every save finishes, whether or not the
	 * save succeeded.
	 */
	private Handler						mNewOpenHandler		= null;

	public class ReplaceAllProgress extends Thread {
		private ProgressDialog	pd			= null;

		public ReplaceAllProgress() {
			pd = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorActivity.this, ProgressDialog.STYLE_SPINNER, R.string.dm_replace);
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			m_EditText.setLoadingProgress(true);
			m_EditText.requestFocus();
			m_EditText.hideSoftKeyboard();
		}
		
		public void run() {
			replaceAllText(m_actionBar.m_edtReplaceModeSearch.getText().toString(),
						   m_actionBar.m_edtReplaceModeReplaceWord.getText().toString(),
						   m_bFind_MachCase,
						   m_bFind_MachWholeWord );

			m_Handler.post(new Runnable() {
				public void run() {
					// Worked cases: a count of 150 keeps the last found block and selection and
					// shows the limit toast; 3 reloads block 0 and shows the completion message
					// with 3; 0 reloads block 0 and shows the search-fail toast.
					if (100 <= m_nReplaceCnt) {
						m_EditText.loadBlock(m_nFindBlock, false);
						m_EditText.setSelection(m_nFindBeginPos);
						ToastManager.INSTANCE.onMessage(TextEditorActivity.this, R.string.dm_replaceall_limit);
					} else {
						m_EditText.loadBlock(0, false);

						if (0 == m_nReplaceCnt) {
							ToastManager.INSTANCE.onMessage(TextEditorActivity.this, R.string.dm_result_search_fail);
						} else {
							Resources res = getResources();
							String strReplaceMsg = String.format(	res.getString(R.string.te_replacementcompleted),
																	m_nReplaceCnt);
							ToastManager.INSTANCE.onMessage(TextEditorActivity.this, strReplaceMsg);
						}
					}

					// END REPLACEALL
					pd.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			});
		}
	}

	/**
	 * The single replacement happens synchronously in the constructor on the creating thread; only
	 * the search for the next occurrence runs on the worker.
	 */
	public class ReplaceProgress extends Thread {
		private ProgressDialog	pd			= null;
		private int				nOffset		= -1;
		private boolean			mFindEnd	= false;

		public ReplaceProgress() {
			pd = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorActivity.this, ProgressDialog.STYLE_SPINNER, R.string.dm_replace, false);
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			
			m_EditText.requestFocus();
			m_EditText.hideSoftKeyboard();
			
			mFindEnd = replaceText( m_actionBar.m_edtReplaceModeSearch.getText().toString(),
					   m_actionBar.m_edtReplaceModeReplaceWord.getText().toString(),
					   m_bFind_MachCase,
					   m_bFind_MachWholeWord );
			
			m_EditText.setLoadingProgress(true);
		}

		@Override
		public void run() {
			//Replace만 하고 find를 하지 않기 때문에 직접 검색한다.
			nOffset = findNextText(	m_actionBar.m_edtReplaceModeSearch.getText().toString(),
									m_bFind_MachCase, m_bFind_MachWholeWord, true);
			
			// A hit found after the replacement overrides the end state that replaceText reported,
			// so the view is not told the search ended.
			if ( mFindEnd == true && nOffset != -1 ){
				mFindEnd = false;
			}

			// 블록이 다르면 블록을 바꿔준다.
			m_Handler.post(new Runnable() {
				public void run() {
					// The hit offset is relative to m_nFindBlock, so it is turned into a file
					// offset before switching blocks. For example, offset 40 in a block starting
					// at file offset 1000 gives 1040. After loadBuffer, 1040 is mapped back to a
					// block index and an in-block offset, and the index is adopted if it changed.
					if (m_EditText.getCurBlock() != m_nFindBlock) {
						int nOldBlockOffset = m_EditText.getBlockOffsetInFile(m_nFindBlock);
						int nOldFileOffset = nOffset + nOldBlockOffset;
						m_EditText.setCurBlock(m_nFindBlock);
						m_EditText.loadBuffer();

						int nBlockIdx = m_EditText.getBlockIndexFromOffset(nOldFileOffset);
						if (m_nFindBlock != nBlockIdx)
							m_nFindBlock = nBlockIdx;

						nOffset = m_EditText.getBlockOffsetFromOffset(nOldFileOffset);
						m_EditText.loadBlock(m_nFindBlock, false);

					}
				}
			});
			// Posted after the block switch, so the handler runs it with the corrected nOffset and
			// block.
			m_Handler.post(new Runnable() {
				public void run() {
					replaceViewProcess(m_actionBar.m_edtReplaceModeSearch.getText().toString(),
									   nOffset, false , mFindEnd);
					pd.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			});
		}
	}

	public class FindProgress extends Thread {
		private ProgressDialog	pd		= null;
		/**
		 * 0 searches forward with the find-bar text, 1 searches backward, and 2 searches forward
		 * with the replace-bar text; any other value leaves nOffset at -1 and also skips the view
		 * update.
		 */
		private int				nMode	= 0;
		private int				nOffset	= -1;

		public FindProgress(int nMode) {
			this.nMode = nMode;
			pd = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorActivity.this, ProgressDialog.STYLE_SPINNER, R.string.dm_progress_searching, false);
			// Unlike the replace dialogs, back can cancel this one, and cancelling calls
			// setFindStopflag(true).
			pd.setCancelable(true);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
						
			m_EditText.setFlingFlag(false);
			// The buffer is loaded before the worker starts searching.
			m_EditText.loadBuffer();
			
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					setFindStopflag(true);
				}
			});
			
			m_EditText.setLoadingProgress(true);
			m_EditText.requestFocus();
			m_EditText.hideSoftKeyboard();
		}

		@Override
		public void run() {
			//특수문자가 들어있을때 white word를 false로 초기화
			if(hasSpecialCharacter(m_actionBar.m_edtFindModeSearch.getText().toString())){
				m_bFind_MachWholeWord = false;
			}
			
			switch (nMode) {
			case 0:
				// find(forward)
				nOffset = findNextText(	m_actionBar.m_edtFindModeSearch.getText().toString(),
										m_bFind_MachCase,
										m_bFind_MachWholeWord,
										true);
				break;
			case 1:
				// find(prev)
				nOffset = findPreText(	m_actionBar.m_edtFindModeSearch.getText().toString(),
										m_bFind_MachCase,
										m_bFind_MachWholeWord,
										false);
				break;
			case 2:
				// find(forward) in replace mode
				nOffset = findNextText(	m_actionBar.m_edtReplaceModeSearch.getText().toString(),
										m_bFind_MachCase,
										m_bFind_MachWholeWord,
										true);
				break;
			}

			// 블록이 다르면 블록을 바꿔준다.
			m_Handler.post(new Runnable() {
				public void run() {
					{
						if (m_EditText.getCurBlock() != m_nFindBlock)
							m_EditText.loadBlock(m_nFindBlock, false);
					}
				}
			});

			// UI를 변경해준다.
			m_Handler.postDelayed(new Runnable() {
				public void run() {
					switch (nMode) {
					case 0:
						findNextViewProcess(nMode, m_actionBar.m_edtFindModeSearch.getText().toString(), nOffset, true);
						break;
					case 1:
						findPrevViewProcess(m_actionBar.m_edtFindModeSearch.getText().toString(), nOffset);
						break;
					case 2:
						findNextViewProcess(nMode, m_actionBar.m_edtReplaceModeSearch.getText().toString(), nOffset,true);
						break;
					}

					pd.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			}, 200);
		}
	}
	
	/**
	 * Records the selection end before undoing or redoing; a returned position of -1 skips the
	 * view update, but the undo/redo state is refreshed and the dialog is closed either way.
	 */
	public class UndoRedoProgress extends Thread {
		private ProgressDialog	pd		= null;
		private boolean 		undo = true;
		private int				startPos	= -1;
		private int 			pos = -1;

		public UndoRedoProgress(boolean undo) {
			this.undo = undo;
			// The dialog is built with the undo text, then its message is set to undo or redo
			// according to the flag.
			pd = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorActivity.this, ProgressDialog.STYLE_SPINNER, R.string.dm_undo);
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			if(this.undo)
				pd.setMessage(getResources().getString(R.string.dm_undo));
			else
				pd.setMessage(getResources().getString(R.string.dm_redo));
			
			pd.show();
			m_EditText.setLoadingProgress(true);
		}

		@Override
		public void run() {
			startPos = m_EditText.getSelectEnd();
			if(undo)
				pos = m_EditText.undo();
			else
				pos = m_EditText.redo();

			m_Handler.post(new Runnable() {
				public void run() {
					if(pos != -1)
						m_EditText.undoRedoViewProcess(startPos, pos);
					undoredoStateChange();
					pd.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			});
		}
	}
	
	public class SaveProgress extends Thread {
		private ProgressDialog	pd			= null;
		private int				type = 0;

		public SaveProgress(int type) {
			this.type = type;
			pd = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorActivity.this, ProgressDialog.STYLE_SPINNER, R.string.dm_progress_saving);
			// insertThumbnail runs whenever the dialog is dismissed, which happens first in the
			// posted completion runnable.
			pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					insertThumbnail();
				}
			});
			
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			
			// The broadcast is timed 300 ms from construction on a Handler bound to the
			// constructing thread, not from the end of the save.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					onMediaDBBroadCast(m_strFilePath);
				}
			}, 300);
			
			m_EditText.setLoadingProgress(true);
		}

		@Override
		public void run() {
			boolean result = true;
			// Branches on getAfterSave(), not on type: 0 and 2 pass the same flags, 1 sets the
			// third argument and 3 sets the fourth. Any other value skips saveProcess, leaves
			// result true and still calls saveFile.
			switch (getAfterSave()) {
			case 0:
				result = m_EditText.saveProcess(m_strFilePath, true, false, false);
				break;
			case 1:
				result = m_EditText.saveProcess(m_strFilePath, true, true, false);
				break;
			case 2:
				result = m_EditText.saveProcess(m_strFilePath, true, false, false);
				break;
			case 3:
				result = m_EditText.saveProcess(m_strFilePath, true, false, true);
				break;
			}

			if(result == true)
				saveFile(m_strFilePath);

			final boolean finalResult = result;
			m_Handler.post(new Runnable() {
				public void run() {
					pd.dismiss();
					// Type 3 keeps the current show mode; type 1 closes the activity only when the
					// save succeeded.
					if(type != 3)
						setShowMode(1);
					m_EditText.setLoadingProgress(false);
					makeBackupFile();

					if(finalResult == true && type == 1)
						finish();
					
					if( mNewOpenHandler != null ) {
						mNewOpenHandler.sendEmptyMessage(1);
					}
					
					//saveas 한 경우 내부 tmp에서 원래 경로로 cmdType을 바꿔줌.
					if( !m_EditText.isNewFile() && mInternalCmdType == 1){
						mInternalCmdType = 0;
					}
					
					// Checked after every save, so a file that has grown to 5 MB or more switches
					// the view to mode 2 and shows the size message.
					File file = new PLFile(m_strFilePath);
					if (file.exists() == true) {
						// files of 5 MB or more are opened read-only
						if (file.length() >= 5242880L) {
							setViewMode(2);
							setOver5mb(true);
							showOver5mbMsg();
						}
					}
				}
			});
		}
	}

}
