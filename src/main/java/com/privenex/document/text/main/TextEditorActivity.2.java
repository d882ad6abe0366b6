/*
 * Wires up the text editor screen and saves its text. The action bar, find and replace bars and
 * text-to-speech bar get this activity as their click handler, plus touch and long-click handlers
 * that show pressed states and tooltips. Text watchers pass every edit in the editor to the editor
 * control and enable the find and replace buttons only while a search field holds text. Saving
 * writes to a local path after a write check, or sends the file to a separate sync activity whose
 * result comes back through resultWebStorage. registerOnClickListener and setEventListener use
 * m_actionBar, m_EditText and the TTS bar buttons without null checks, so those views must exist
 * before either runs.
 */
package com.privenex.document.text.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.privenex.util.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.TextViewActivity;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.document.text.manager.TTSManager;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.office.BranoVexOpenInfoInterface;
import com.privenex.branovex6.R;
import com.privenex.porting.PLFile;
import com.privenex.util.PhExternalClassUtil;
import com.privenex.util.TooltipUtil;
import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/*!\class TextEditorActivity   
*	\brief Editor..
*/
@Deprecated
public class TextEditorActivity extends TextViewActivity
							 implements
							 TEConstant.Size,
							 TEConstant.StringReference,
							 TEConstant.Flag,
							 EvBaseE.PopupDialogEventType,
							 View.OnClickListener,
							 SdCardListener, 
							 View.OnTouchListener,
							 BranoVexOpenInfoInterface.TextOpenInfoInterface,
							 TextEditorInterface
{

	/**
	 * Set in the find field's onTextChanged and read in its afterTextChanged to enable or disable
	 * the previous and next buttons.
	 */
	private boolean m_bEdtFindText = false;
	/**
	 * Same role as m_bEdtFindText, but for the replace bar's search field and its replace,
	 * replace-all and next buttons.
	 */
	private boolean m_bEdtReplaceFindText = false;
	
	public EditActionBar    m_actionBar;
	/**
	 * Becomes true after a successful saveFile; m_bOrgSaved keeps the value it had before that
	 * save.
	 */
	private boolean			m_bSaved = false;
	private boolean			m_bOrgSaved = false;
	/**
	 * Holds the editor's changed flag as it was just before the last successful save cleared it.
	 */
	private boolean			m_bOrgChanged = false;
	public EditCtrl 		m_EditText;
	public ImageButton		m_ibScrollThumb;
	/**
	 * Set by beforeTextChanged after it has already reported the removed characters, so the
	 * matching onTextChanged does not report them a second time.
	 */
	private boolean m_bBeforeChange = false;
	
	public Handler			m_Handler = null;
	/**
	 * Height in pixels of the quick-scroll thumb bitmap, replaced in setDisplayType; 98 is the
	 * value used when the bitmap can't be read.
	 */
	private int				m_sizequickthumbsize = 98;
	
	public GestureDetector	mDetector = null;
	
	/**
	 * Receiver created and registered in setEventListener; this activity gets its callbacks as the
	 * SdCardListener.
	 */
	public SdCardEvent m_oSDReceiver = null;
	
	public TTSManager m_TTSmanager;
	
	/**
	 * Routes every action bar, find, replace and TTS bar button to this activity's onClick. Only
	 * the two completion buttons are null-checked; any other missing button throws here.
	 */
	private void registerOnClickListener()
	{
		LinearLayout btnCompletion = m_actionBar.m_btnFindCompletion;
		if( btnCompletion != null )
			btnCompletion.setOnClickListener(this);
		
		m_actionBar.m_btnUndo.setOnClickListener(this);
		m_actionBar.m_btnRedo.setOnClickListener(this);
		m_actionBar.m_btnFind.setOnClickListener(this);
		m_actionBar.m_btnFull.setOnClickListener(this);
		m_actionBar.m_btnProperties.setOnClickListener(this);
		m_actionBar.m_btnMenu.setOnClickListener(this);
		m_actionBar.m_btnFindOption.setOnClickListener(this);
		m_actionBar.m_btnFindPrevFind.setOnClickListener(this);
		m_actionBar.m_btnFindNextFind.setOnClickListener(this);
		
		btnCompletion = m_actionBar.m_btnReplaceCompletion;
		if( btnCompletion != null )
			btnCompletion.setOnClickListener(this);
		
		m_actionBar.m_btnReplaceOption.setOnClickListener(this);
		m_actionBar.m_btnReplaceNextFind.setOnClickListener(this);
		m_actionBar.m_btnReplace.setOnClickListener(this);
		m_actionBar.m_btnReplaceAll.setOnClickListener(this);
		m_actionBar.m_btnTTS.setOnClickListener(this);
		m_actionBar.m_btnDone.setOnClickListener(this);
		m_ttsbarBtnNext.setOnClickListener(this);
		m_ttsbarBtnPlay.setOnClickListener(this);
		m_ttsbarBtnPrev.setOnClickListener(this);
		m_actionBar.m_btnFormatIcon.setOnClickListener(this);
	}
	
	/**
	 * Handles the result of the sync activity started by saveAtWebStorage. For result code 4098,
	 * data must not be null, because its extras are read directly.
	 */
	private void resultWebStorage(final int resultCode, final Intent data) {
		int msg = 0;
		switch( resultCode )
		{
			// Copies the sync details into the m_web fields and records the file in the
			// recent-files database; this branch shows no toast.
			case 4098:
				m_webAbsolutePath = data.getStringExtra("key_sync_current_file");
				m_webFilepath =  data.getStringExtra("key_sync_file_path");
				m_webTargetId = data.getStringExtra("key_sync_target_id");
				m_webFileId = data.getStringExtra("key_sync_file_id");
				m_webStorageId = data.getStringExtra("key_sync_storage_id");
				m_webContenetSrc = data.getStringExtra("key_contentsrc");
				m_webServicetype = data.getIntExtra("key_sync_service_type", -1);
				m_webFileUpdatTime = data.getLongExtra("key_sync_updatetime", 0L);
				m_webFileSize = data.getLongExtra("key_sync_size", 0L);
				
				RecentFileManager.getInstance().InsertFileInfoToDB(this, m_webAbsolutePath, m_webFileSize, m_webFileUpdatTime, m_webServicetype, m_webStorageId, m_webFileId, m_webTargetId,m_webContenetSrc);
				
				break;
			// 4099 and 4100 only choose a message; any other result code leaves msg at 0, so
			// nothing is shown.
			case 4099:
				msg = R.string.fm_err_canceled_by_user;
				break;
			case 4100:
				msg = R.string.fm_err_unknown;
				break;
		}
		
		if( msg > 0 )
			ToastManager.INSTANCE.onMessage(this, msg);
	}
	
	/**
	 * Hands saving to a separate sync activity instead of writing here: it sends the target path
	 * and the sync identifiers held in the m_web fields.
	 */
	private void saveAtWebStorage(String path)
	{
		// The activity class is looked up by name at run time rather than referenced directly.
		Class<?> clazz = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.dialog.FileSyncActivity");

		Intent intent = new Intent(this, clazz);

		intent.putExtra("key_current_file", path);
		intent.putExtra("key_sync_file_path", m_webFilepath);
		intent.putExtra("key_sync_file_id", m_webFileId);
		intent.putExtra("key_sync_target_id", m_webTargetId);
		intent.putExtra("key_sync_storage_id", m_webStorageId);
		intent.putExtra("key_sync_service_type", m_webServicetype);
		
		// The reply arrives in the activity's result callback under request code 50.
		startActivityForResult( intent, 50 );
	}
	
	/**
	 * Writes the editor text to the given path and, on success, updates the path, name and saved
	 * state. The parameter shadows the field, so this.m_strFilePath is the field and the bare name
	 * is the new path.
	 */
	private void saveFile(final String m_strFilePath)
	{		
		try
		{
			File file = new PLFile(m_strFilePath);
			
			// Refuses to save when an existing file is read-only, or when a new file's parent
			// folder is not writable. A path with no parent makes getParentFile return null; the
			// exception that follows is caught below and shows the same toast.
			if((file.exists() && !file.canWrite()) || (!file.exists() && !file.getParentFile().canWrite()))
			{
				// Picks the message by prefix: "/sdcard/notes.txt" gets the SD card message,
				// "/data/notes.txt" the general one.
				if(m_strFilePath.indexOf("/sdcard/") == 0)
				{		
					// Toasts go through runOnUiThread, so saveFile may be called from a worker
					// thread; on the UI thread they run at once.
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							ToastManager.INSTANCE.onMessage(TextEditorActivity.this, R.string.te_dlgAccessDeniedSDcard);
						}
					});
					
				}
				else
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							ToastManager.INSTANCE.onMessage(TextEditorActivity.this, R.string.te_dlgAccessDenied);
						}
					});	
				}
				// This early return skips the requestFocus at the end, so focus is restored here
				// as well.
				m_EditText.requestFocus();
				return;
			}
			
			// When getAfterSave returns 3, nothing is written and the path, name and flags stay as
			// they were.
			if( getAfterSave() != 3)
			{
				m_EditText.saveTextInfo(m_strFilePath);
				// Order matters: the old field value is stored as m_strOrgFilePath before the
				// field takes the new path.
				m_strOrgFilePath = this.m_strFilePath;
				this.m_strFilePath = m_strFilePath;
				m_strFile = file.getName();

				// Old values are copied into the m_bOrg fields before the save overwrites them.
				m_bOrgSaved = m_bSaved;
				m_bSaved = true;

				m_bOrgChanged = m_EditText.isChanged();
				// Clearing the changed flag right after writing makes the editor count as
				// unmodified from this point.
				m_EditText.setChanged(false);

				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// The title is refreshed on the UI thread so it shows the new file name.
						setTitleText();
					}
				});
			}
		}
		catch(Exception e)
		{
			// Any exception from the check or the write ends here with the same path-based
			// access-denied toast; the path, name and flags are left unchanged.
			if(m_strFilePath.indexOf("/sdcard/") == 0)
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						ToastManager.INSTANCE.onMessage(TextEditorActivity.this, R.string.te_dlgAccessDeniedSDcard);
					}
				});
				
			}
			else
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						ToastManager.INSTANCE.onMessage(TextEditorActivity.this, R.string.te_dlgAccessDenied);
					}
				});
			}			
		}
		// Reached on success and on the exception path, so the editor gets focus back either way.
		m_EditText.requestFocus();
	}
	
	/**
	 * Only measures the quick-scroll thumb bitmap; decodeResource returns null when the image
	 * can't be decoded, and the NullPointerException from getHeight falls back to 98.
	 */
	private void setDisplayType()
	{
		Bitmap bmSrc = BitmapFactory.decodeResource(getResources(), R.drawable.quick_scroll_n);
		
		try
		{
			m_sizequickthumbsize = bmSrc.getHeight();
		}
		catch(NullPointerException npe)
		{
			m_sizequickthumbsize = 98;
		}
	}
	
	/**
	 * Attaches all listeners for the editor, the search fields, the scroll thumb, the action bar
	 * and the TTS button, and registers the SD card receiver.
	 */
	private void setEventListener()
	{
		m_actionBar.setEventListener();
		// Reports each edit to m_EditText.changedText as a removal and an insertion. Example:
		// replacing 3 characters with 1 gives beforeTextChanged count 3, after 1, which reports
		// (start, 3, 0). onTextChanged then gets before 3, count 1; before is forced to 0, so it
		// reports (start, 0, 1).
		m_EditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Reached only after beforeTextChanged has already reported the removal for this
				// edit.
				if(m_bBeforeChange == true)
				{
					try
					{
						// While text is being composed, before is passed on unchanged.
						if(!m_EditText.getComposingFlag()){
							before = 0;
						}
						m_EditText.changedText(s, start, before, count);
					}
					catch(StringIndexOutOfBoundsException e)
					{
						// A bad index is only logged, so a mismatch between the reported range and
						// the text does not stop editing.
						CMLog.trace(new Throwable().getStackTrace());
					}
					finally
					{
						// Reset in finally so the next edit starts clean even when changedText
						// throws.
						m_bBeforeChange = false;
					}
				}
				else
				{
					try
					{
						// Pure insertions (count < after), edits with insert disabled and
						// composing edits arrive here with their values unchanged.
						m_EditText.changedText(s, start, before, count);
					}
					catch(StringIndexOutOfBoundsException e)
					{
						CMLog.trace(new Throwable().getStackTrace());
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				// Composing edits are not split here; onTextChanged reports them in one call.
				if(m_EditText.getComposingFlag())
				{
					return;
				}

				if(m_EditText.getEnableInsert() == true)
				{
					// Only edits that remove at least as many characters as they add report the
					// removal ahead of time.
					if(count >= after)
					{
						m_bBeforeChange = true;
						m_EditText.changedText(s, start, count, 0);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Runs after every edit so the undo and redo buttons follow the current history.
				undoredoStateChange();
			}
		});
				
		// replace buttons are enabled only while the search field has text
		m_actionBar.m_edtReplaceModeSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {				
				
				// Worked out here and applied in afterTextChanged, after the text has settled.
				m_bEdtReplaceFindText = s.length() != 0;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {									
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(m_bEdtReplaceFindText) {
					m_actionBar.m_btnReplace.setEnabled(true);
                    m_actionBar.m_btnReplaceAll.setEnabled(true);
                    m_actionBar.m_btnReplaceNextFind.setEnabled(true);

				} else {
					m_actionBar.m_btnReplace.setEnabled(false);
                    m_actionBar.m_btnReplaceAll.setEnabled(false);
                    m_actionBar.m_btnReplaceNextFind.setEnabled(false);
				}
			}
		});
		
		// find buttons are enabled only while the search field has text
		m_actionBar.m_edtFindModeSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
								
				m_bEdtFindText = s.length() != 0;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {											
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Focusability changes together with the enabled state, so a disabled button can't
				// take key focus either.
				if(m_bEdtFindText) {
					m_actionBar.m_btnFindPrevFind.setEnabled(true);
	                m_actionBar.m_btnFindPrevFind.setFocusable(true);
	                m_actionBar.m_btnFindNextFind.setEnabled(true);
	                m_actionBar.m_btnFindNextFind.setFocusable(true);

				} else {
					m_actionBar.m_btnFindPrevFind.setEnabled(false);
	                m_actionBar.m_btnFindPrevFind.setFocusable(false);
	                m_actionBar.m_btnFindNextFind.setEnabled(false);
	                m_actionBar.m_btnFindNextFind.setFocusable(false);
				}
			}
		});
		
		// Shared by both search fields, so Next on either field moves focus to the replace word
		// field.
		TextView.OnEditorActionListener searchEditorListener = new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
            {
            	// The Search key starts a new FindProgress with argument 0 and returns at once.
            	if(actionId == EditorInfo.IME_ACTION_SEARCH)
            	{
            		FindProgress findProgress = new FindProgress(0);
    				findProgress.start();
            	}
            	else if( actionId == EditorInfo.IME_ACTION_NEXT )
            	{
            		m_actionBar.m_edtReplaceModeReplaceWord.requestFocus();
            	}
            	else
            	{
            		// Returning false leaves other IME actions to the field's default handling.
            		return false;
            	}
            	
        		return true;
            }
        };
        
        m_actionBar.m_edtFindModeSearch.setOnEditorActionListener(searchEditorListener);
        m_actionBar.m_edtReplaceModeSearch.setOnEditorActionListener(searchEditorListener);
        
        // Touches on the scroll thumb go to this activity's onTouch.
        m_ibScrollThumb.setOnTouchListener(this);
        
        setGestureListener();
        setViewchangeListener();
        
        m_oSDReceiver = new SdCardEvent();
		m_oSDReceiver.setSdListener(this);
		// Registered with the filter from getSdcardIntentFilter; the receiver passes SD card
		// events to this activity.
		registerReceiver(m_oSDReceiver, getSdcardIntentFilter());
		
		m_actionBar.m_llActionBar.setOnTouchListener
		(
				new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						// Touches the gesture detector consumes skip the changed-flag handling
						// below.
						if ( mDetector.onTouchEvent(event) ) { return true;}
						
						if( m_EditText.hasAnyUndoRedo() )
						{
							// mark unchanged for a moment, then restore the changed flag after 2 seconds
							m_EditText.setChanged(false);
							
							// Each qualifying touch creates its own Timer. The task runs on the
							// timer's thread, so the flag is set back through m_Handler on that
							// handler's thread.
							Timer timer = new Timer();
							timer.schedule (
											new TimerTask()
											{
												@Override
												public void run()
												{
													m_Handler.post(new Runnable()
													{
														@Override
														public void run()
														{
															m_EditText.setChanged(true);
														}
													});
												}
											}, 2000);
						}
						// Returning false leaves the touch unconsumed for the action bar's other
						// handling.
						return false;
					}
						
				}
			);
		
		View.OnTouchListener ttsOnTouch = new View.OnTouchListener()
		{

			@Override
			public boolean onTouch( View v, MotionEvent event)
			{
				// Shows a pressed background on ACTION_DOWN; on ACTION_UP it restores the
				// transparent background and calls changeTTSIcon.
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					{
						m_actionBar.m_btnTTS.setBackgroundResource(R.drawable.bg_pressed);
						break;
					}
					case MotionEvent.ACTION_UP:
					{
						m_actionBar.m_btnTTS.setBackgroundColor(getResources().getColor(R.color.officeview_transparent));
						changeTTSIcon();
						break;
					}
				}
				
				
				// Returning true consumes the whole gesture, so on touch the button's response
				// comes from ACTION_UP here, not from the view's own click handling.
				return true;
			}
		};
		m_actionBar.m_btnTTS.setOnTouchListener(ttsOnTouch);
		
		// Shows a tooltip for the long-pressed control, chosen by view id. The anchor depends on
		// where the control sits: the action bar, find bar, replace bar, done button or TTS bar.
		View.OnLongClickListener longMenuclickevent = new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				int ViewId = v.getId();
				
				if (ViewId == R.id.tvFormatIcon)
				{
                	TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llActionBar, v, R.string.dm_file);
        	    	return true;
        	    }
				else if (ViewId == R.id.btnUndo)
	           	{
	            	TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llActionBar, v, R.string.dm_undo);
	            	
	            	return true;
	           	}
				else if (ViewId == R.id.btnRedo)
	           	{
					TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llActionBar, v, R.string.dm_redo);
	        		
	            	return true;
	           	}
				else if (ViewId == R.id.btnFind)
	           	{
					TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llActionBar, v, R.string.cm_action_bar_find_replace);
	        		
	        		return true;
	           	}
				else if (ViewId == R.id.btnFull)
	           	{
					TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llActionBar, v, R.string.cm_action_bar_fullview);
	        		
	        		return true;
	           	}
				else if (ViewId == R.id.btnProperties)
	           	{
					TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llActionBar, v, R.string.te_preferences);
	        		
	        		return true;
	           	}
				else if (ViewId == R.id.btnMenu)
	           	{
					TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llActionBar, v, R.string.cm_action_bar_menu);
	        		
	        		return true;
	           	}
				else if (ViewId == R.id.btnFindOption)
				{
					TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llFind, v, R.string.find_match_button);
					
					return true;
				}
				else if (ViewId == R.id.btnReplaceOption)
				{
					// The replace option button uses the outline "applies to options" string as
					// its tooltip.
					TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llFind, v, R.string.dm_word_pagebackground_outline_applies_to_options); 
					return true;
				}
				else if (ViewId == R.id.btnFindNextFind)
	           	{
					TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llFind, v, R.string.cm_action_bar_next_find);
	        		
	        		return true;
	           	}
				else if (ViewId == R.id.btnFindPrevFind)
	           	{
					TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llFind, v, R.string.cm_action_bar_prev_find);
	        		
	        		return true;
	           	}
				else if (ViewId == R.id.btnReplaceNextFind)
	           	{
					TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llReplace, v, R.string.cm_action_bar_next_find);
	        		
	        		return true;
	           	}
				else if (ViewId == R.id.btnReplace)
	           	{
					TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llReplace, v, R.string.dm_replace);
	        		
	        		return true;
	           	}
				else if (ViewId == R.id.btnReplaceAll)
	           	{
					TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llReplace, v, R.string.dm_replaceall);
	        		
	        		return true;
	           	}
				else if (ViewId == R.id.btnDone)
				{
					// The done button is its own anchor.
					TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_btnDone, v, R.string.cm_btn_done);
					return true;
				}
				else if (ViewId == R.id.tts_prev)
				{
					TooltipUtil.showTTSbarToolTip(TextEditorActivity.this, m_llTTSbar, v, R.string.cm_btn_tts_previous);
					return true;
				}
				else if (ViewId == R.id.tts_play_pause)
				{
					// The play/pause tooltip follows the current TTS state: pause while playing,
					// start otherwise.
					if(m_TTSmanager.isPlay())
					{
						TooltipUtil.showTTSbarToolTip(TextEditorActivity.this, m_llTTSbar, v, R.string.cm_btn_tts_pause);
					}
					else
					{
						TooltipUtil.showTTSbarToolTip(TextEditorActivity.this, m_llTTSbar, v, R.string.cm_btn_tts_start);
					}
					return true;
				}
				else if (ViewId == R.id.tts_next)
				{
					TooltipUtil.showTTSbarToolTip(TextEditorActivity.this, m_llTTSbar, v, R.string.cm_btn_tts_next);
					return true;
				}
				else
					return false;
			}
		};
		
		// Each button listed here must match one of the ids above, or its long press falls through
		// to the default.
		m_actionBar.m_btnReplaceOption.setOnLongClickListener(longMenuclickevent);
		m_actionBar.m_btnFindOption.setOnLongClickListener(longMenuclickevent);
		m_actionBar.m_btnFormatIcon.setOnLongClickListener(longMenuclickevent);
		m_actionBar.m_btnUndo.setOnLongClickListener(longMenuclickevent);
		m_actionBar.m_btnRedo.setOnLongClickListener(longMenuclickevent);
		m_actionBar.m_btnFind.setOnLongClickListener(longMenuclickevent);
		m_actionBar.m_btnProperties.setOnLongClickListener(longMenuclickevent);
		m_actionBar.m_btnMenu.setOnLongClickListener(longMenuclickevent);
		m_actionBar.m_btnFindNextFind.setOnLongClickListener(longMenuclickevent);
		m_actionBar.m_btnFindPrevFind.setOnLongClickListener(longMenuclickevent);
		m_actionBar.m_btnReplaceNextFind.setOnLongClickListener(longMenuclickevent);
		m_actionBar.m_btnReplace.setOnLongClickListener(longMenuclickevent);
		m_actionBar.m_btnReplaceAll.setOnLongClickListener(longMenuclickevent);
		m_actionBar.m_btnDone.setOnLongClickListener(longMenuclickevent);
		
		m_actionBar.m_btnFull.setOnLongClickListener(longMenuclickevent);
		m_ttsbarBtnPrev.setOnLongClickListener(longMenuclickevent);
		m_ttsbarBtnPlay.setOnLongClickListener(longMenuclickevent);
		m_ttsbarBtnNext.setOnLongClickListener(longMenuclickevent);
		
	}
    
	
}
