/*
 * Connects the Android IME and hardware keys to the document engine through a small local Editable
 * that mirrors up to 100 characters on each side of the document caret. onCreateInputConnection
 * hands the IME an EvInputConnection built on this object. Edits to the Editable reach
 * EvChangeWatcher, which forwards them to the base view's gesture proc unless the one-shot
 * mIsEditableClear flag marks the change as a local refill. Key events go first to the
 * KeyListener, and otherwise to the InputOnKeyProc or, failing that, the gesture proc.
 * clearEditable and initEditable rebuild the buffer from the engine when it empties, exceeds 500
 * characters, or a caret-moving key forces it. Keys are forwarded anywhere only after
 * setGestureProc has run.
 */
package com.privenex.office.docview.input;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.privenex.util.CMLog;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.BaseAPI;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.docview.gesture.EvBaseGestureProc;
import com.privenex.office.docview.gesture.IGestureProc;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomValue;
import com.privenex.sdk.InterfaceManager;

public class InputIMEProc implements OnInputListener, E.EV_DOCTYPE, E.EV_GUI_EVENT, APIDef.PDF_SMOOTH_DEBUG, E.EV_STATUS
{
	private final String LOG_CAT = "InputIMEProc";
	
	private final String REPLACE_LINEFEED		= "\n";
	
	private View mBaseView;
	private InputMethodState mInputMethodState;
	
	private EvBaseGestureProc mGestureProc = null;
	private EvInterface mEvInterface = null;

	/**
	 * Local buffer the IME edits; it holds only a window of document text around the caret and is
	 * refilled by initEditable.
	 */
	public Editable mEditable = null;
	public EvInputConnection mIc = null;
	/**
	 * Replaced by clearEditable according to whether the text before the caret ends a line;
	 * setChangeWatcher must run afterwards so that the new listener is the one attached as a span.
	 */
	public KeyListener mInput;
	public EvChangeWatcher mChangeWatcher;
	
	/**
	 * One-shot flag: while it is true, the next onTextChanged is swallowed and resets it, so local
	 * refills of mEditable are not forwarded as user edits.
	 */
	public boolean mIsEditableClear = false;
	/**
	 * mbKeyProc is true while a key press is being handled, and mIsForceClear is true when that
	 * key should trigger a refill on key up; together they let onTextChanged clean up even during
	 * composition.
	 */
	public boolean mbKeyProc = false;
	public boolean mIsForceClear = false;
	
	private InputOnKeyProc mInputOnKeyProc = null;

	private static final boolean DEBUG = true;
	
	
	/**
	 * 생성자
	 * 
	 * @param baseView
	 */
	public InputIMEProc(View baseView)
	{
		mBaseView = baseView;
		// Starts with an empty buffer and the caret at 0; the engine is not read here, so text
		// around the caret appears only after clearEditable or initEditable.
		mEditable = Editable.Factory.getInstance().newEditable("");
		Selection.setSelection(mEditable, 0);
		mInput = (KeyListener)TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES);
		setChangeWatcher();
	}
	
	/**
	 * Editable내 글자 변경을 관찰할 ChangeWatcher설정
	 */
	private void setChangeWatcher()
	{
		if(DEBUG) CMLog.d(LOG_CAT, "[setChangeWatcher]");

		if( mEditable instanceof Spannable == false )
			return;

		int length = mEditable.length();
		Spannable text = (Spannable)mEditable;
		// Removes earlier EvChangeWatcher spans so each change is reported once, then reattaches
		// the single reused instance.
		EvChangeWatcher[] watchers = text.getSpans(0, text.length(), EvChangeWatcher.class);
		
		for( EvChangeWatcher watcher : watchers )
			text.removeSpan(watcher);
		
		if( mChangeWatcher == null )
			mChangeWatcher = new EvChangeWatcher();
		
		// Inclusive at both ends, so the span grows to cover text inserted at either edge, even
		// when the buffer is empty; priority 100 orders it ahead of lower-priority spans when
		// watchers are notified.
		text.setSpan(mChangeWatcher, 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE | (100 << Spannable.SPAN_PRIORITY_SHIFT));
		
		KeyListener input = getKeyListener();
		// The key listener is attached as a span over the same range as the watcher.
		if( input != null )
			text.setSpan(input, 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	}
	
	/**
	 * Editable클리어
	 */
	public void clearEditable()
	{
		if(DEBUG) CMLog.d(LOG_CAT, "[clearEditable]");
		
		if( mEvInterface == null )
			mEvInterface = EvInterface.getInterface();
		
		// Suppresses the change event caused by the clear below.
		mIsEditableClear = true;

		TextKeyListener.clear(mEditable);
		
		// Chooses capitalization from the last character before the caret. A line feed or no text
		// gives SENTENCES and anything else gives NONE; for example "a\n" keeps SENTENCES while
		// "ab" switches to NONE.
		String sTempBuffer = mEvInterface.IGetCaretBeforeString(2);
		if(!TextUtils.isEmpty(sTempBuffer))
		{
			if( sTempBuffer.charAt(sTempBuffer.length()-1) == '\n' )
				mInput = (KeyListener)TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES);
			else
				mInput = (KeyListener)TextKeyListener.getInstance(false, TextKeyListener.Capitalize.NONE);
		}
		else
			mInput = (KeyListener)TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES);
		
		// Must follow the listener swap so the new listener replaces the old span.
		setChangeWatcher();
		
		initEditable();
	}
	
	/**
	 * 캐럿 전후의 edit text 값을 Editable에 update
	 */
	public void initEditable()
	{
		if(DEBUG) CMLog.d(LOG_CAT, "[initEditable]");
		
		if( mEvInterface == null )
			mEvInterface = EvInterface.getInterface();
		
		// Reads up to getInitBufferSize characters on each side. The before-part is trimmed back
		// to its last tab and the after-part is cut near its first tab, so a tab bounds the
		// mirrored window.
		int nSize = getInitBufferSize();
		String beforeCursorText = mEvInterface.IGetCaretBeforeString(nSize);
		String afterCursorText = mEvInterface.IGetCaretAfterString(nSize);
		
		String lastText = "";
		if(!TextUtils.isEmpty(beforeCursorText))
		{
			beforeCursorText = getBNormalizeString(beforeCursorText);
			lastText = beforeCursorText;
		}
		
		if(!TextUtils.isEmpty(afterCursorText))
		{
			afterCursorText = getANormalizeString(afterCursorText);
			lastText = lastText + afterCursorText;
		}
		
		mIsEditableClear = true;
		
		// The buffer is filled only when there is text before the caret; with nothing before it,
		// the buffer is emptied even if text follows, and the caret starts at 0.
		if( lastText.length() > 0 && !TextUtils.isEmpty(beforeCursorText))
		{
			int beforeTextLen = beforeCursorText.length();
			mEditable.replace(0, mEditable.length(), lastText);
			try
			{
				String composingText = EditAPI.getInstance().getMarkingText();
				if( composingText != null && composingText.length() > 0 )
				{
					int composingLength = composingText.length();
					// Selects the composing text as the range ending at the caret. With 5
					// characters before the caret and a 2-character composing string, the
					// selection is 3..5; a composing string longer than the prefix is clamped to
					// start at 0.
					int sel_min = beforeTextLen - composingLength;
					if( sel_min < 0 )
						sel_min = 0;
					
					Selection.setSelection(mEditable, sel_min, beforeTextLen);
				}
				else
				{
					Selection.setSelection(mEditable, beforeTextLen);
				}
			}
			catch (IndexOutOfBoundsException e)
			{
				// If the indices do not fit the buffer, it falls back to an empty buffer with the
				// caret at 0.
				CMLog.trace(e.getStackTrace());
				mEditable.clear();
				Selection.setSelection(mEditable, 0);
			}
		}
		else
		{
			mEditable.clear();
			Selection.setSelection(mEditable, 0);
		}
		
		if( mGestureProc != null )
		{
			// Reports the new caret offset inside the buffer to the gesture proc.
			int end = Selection.getSelectionEnd(mEditable);
			mGestureProc.onUpdateSelection(end);
		}
		
		// Cleared again in case no change event consumed the flag, so later user edits are not
		// swallowed.
		mIsEditableClear = false;
	}
	
	/**
	 * Editable 초기화 시 캐럿 전후로 읽어올 문자열 크기
	 * 
	 * @return
	 */
	private int getInitBufferSize()
	{
		return 100; 
	}
	
	/**
	 * Cuts the text after the caret at its first tab. A tab as the last character empties the
	 * result. Otherwise the text before the tab is kept minus the character just ahead of it, or
	 * minus two characters when that character is '.' and the tab index is above 1. A tab at index
	 * 0 that is not last leaves the text unchanged. One trailing line feed is then dropped; for
	 * example "ab\tcd" becomes "a" and "ab\n" becomes "ab".
	 */
	public String getANormalizeString(String str)
	{
		if(DEBUG) CMLog.d(LOG_CAT, "[getANormalizeString] str : "+str.replaceAll(Character.toString((char)10), REPLACE_LINEFEED)+", ToHex : ["+EvUtil.stringToHex(str)+"]");
		
		String modifiedText = str;
		int length = modifiedText.length();
		if( length == 0 )
			return "";
		
		for(int i=0; i<=length-1; i++)
		{
			int codePoint = modifiedText.codePointAt(i);
			if( codePoint == 0x09 ) //TAB
			{
                if( i == length - 1 )
                {
                    modifiedText = "";
                }
                else
                {
                    if( i > 0 )
                    {
                        if( modifiedText.codePointAt(i - 1) == 0x2E && i > 1 ) // "."
                        {
                            modifiedText = modifiedText.substring(0, i - 2);
                        }
                        else
                        {
                            modifiedText = modifiedText.substring(0, i - 1);
                        }
                    }
                }
                break;
			}
		}
		
        if( modifiedText.length() > 0 && modifiedText.codePointAt(modifiedText.length() -1) == 10 )
        	modifiedText = modifiedText.substring(0, modifiedText.length() - 1);
		
		if(DEBUG) CMLog.i(LOG_CAT, "[getANormalizeString] modifiedText : "+modifiedText.replaceAll(Character.toString((char)10), REPLACE_LINEFEED)+", ToHex : ["+EvUtil.stringToHex(modifiedText)+"]");
		return modifiedText;
	}

	/**
	 * Keeps only the text after the last tab; a tab as the final character yields an empty string.
	 * For example "ab\tcd" becomes "cd", and text without a tab is returned unchanged.
	 */
	public String getBNormalizeString(String str)
	{
		if(DEBUG) CMLog.d(LOG_CAT, "[getBNormalizeString] originText : " + str.replaceAll(Character.toString((char)10), REPLACE_LINEFEED)+", ToHex : ["+EvUtil.stringToHex(str)+"]");
		
		String modifiedText = str;
        int length = modifiedText.length();
        if( length == 0 )
        	return "";
        
		for( int i = length - 1; i >= 0; i-- )
		{
			int codePoint = modifiedText.codePointAt(i);
			if( codePoint == 0x09 ) //TAB
			{
                if( i == length - 1 )
                    modifiedText = "";
                else
                    modifiedText = modifiedText.substring(i + 1);
                break;
			}
		}
		
		if(DEBUG) CMLog.i(LOG_CAT, "[getBNormalizeString] modifiedText : " + modifiedText.replaceAll(Character.toString((char)10), REPLACE_LINEFEED)+", ToHex : ["+EvUtil.stringToHex(modifiedText)+"]");
		return modifiedText;
	}
	
	/**
	 * TextWatcher 정의.
	 */
	public class EvChangeWatcher implements TextWatcher
	{
		/**
		 * Instances come only from within InputIMEProc, where setChangeWatcher creates one and
		 * reuses it.
		 */
		private EvChangeWatcher()
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int before, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			if(DEBUG) CMLog.i(LOG_CAT, "=============================================");
			if(DEBUG) CMLog.e(LOG_CAT, "[onTextChanged][Before] text : ["+s.toString().replaceAll(Character.toString((char)10), REPLACE_LINEFEED)+"], start : "+start+", before : "+before+", count : "+count+", ToHex: "+EvUtil.stringToHex(s.toString()));
			
			// Any text change first closes an open popup menu.
			if(mGestureProc != null && mGestureProc.getPopupMenuWindow() != null && mGestureProc.getPopupMenuWindow().isShowing())
			{
				mGestureProc.getPopupMenuWindow().dismissAll();
			}
			
			// Composition is detected from the composing span on mEditable, not from the
			// CharSequence the event reports.
			boolean isComposing = (BaseInputConnection.getComposingSpanEnd(mEditable)>-1);
			// A refill flagged by clearEditable or initEditable is consumed here; nothing is
			// forwarded and no cleanup runs.
			if( mIsEditableClear )
			{
				mIsEditableClear = false;
			}
			else
			{
				if(mGestureProc != null)
				{
					// The change goes to the gesture proc reached through the base view, so the
					// base view must implement IGestureProc.
					IGestureProc proc = (IGestureProc) mBaseView;
					proc.getGestureProc().onTextChanged(isComposing, s, start, before, count);
				}
				//Composing 중에는 키 입력에 의한 강제 클리어일 때만 Editable을 정리함.
				if( !isComposing || (mbKeyProc && mIsForceClear) )
				{
					//Editable이 비었거나 500자를 넘으면 clear함.
					int length = mEditable.length();
					// Clearing refills from the engine, so an emptied buffer gets fresh
					// surrounding text and an oversized one shrinks back to the window around the
					// caret.
					if ( length == 0 || length > 500)
					{
						clearEditable();
					}
				}
     		}
			if(DEBUG) CMLog.e(LOG_CAT, "[onTextChanged][After] isComposing : "+isComposing+", mIsEditableClear : "+mIsEditableClear+", mEditable : ["+mEditable.toString().replaceAll(Character.toString((char)10), REPLACE_LINEFEED)+"]");
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	}
	
	@Override
	public boolean onCheckIsTextEditor()
	{
		// Always reports a text editor so the view receives IME input.
		return true;
	}
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs)
	{
		if(DEBUG) CMLog.d(LOG_CAT, "[onCreateInputConnection]");
		
        // The connection and batch-edit state are created once and reused; before this first call,
        // batch-edit counting and text-input disabling do nothing.
        if( mIc == null )
        	mIc = new EvInputConnection(mBaseView, this); 

        if( mInputMethodState == null )
        	mInputMethodState = new InputMethodState();

        int imeOptions = outAttrs.imeOptions;
        // Suppresses the enter action, the extract UI and fullscreen mode so the IME edits in
        // place over the document.
        imeOptions |= (EditorInfo.IME_FLAG_NO_ENTER_ACTION | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_NONE);
    	if( B2BConfig.USE_DisableGoogleVoice())
    	{
    		imeOptions |= 0x1000000;
            outAttrs.privateImeOptions = "nm";//no-mic
    	}
    	else
    	{
            outAttrs.privateImeOptions = null;
    	}
        
        int initialCapsMode = EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES;
        //binary를 다른 정책으로 produce나는 경우 등에서 EditorInfo.TYPE_TEXT_FLAG_AUTO_COMPLETE,EditorInfo.TYPE_TEXT_FLAG_AUTO_CORRECT 값들을 기입하면, 자동완성 기능등이 동작됨.
        initialCapsMode |= EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS; //자동완성 기능 반영이 안되도록 적용.
        
        if( B2BConfig.USE_KeyInputTypeInEditText() )
        {
        	// The custom value is unboxed from an Integer and ORed in, so it can only add
        	// input-type flags, not remove those set above.
        	int nVal = (Integer)InterfaceManager.getInstance().getSdkInterface().mIUserCustomValue.onGetCustomValue(IUserCustomValue.VALUE_TYPE.TEXTEDIT_INPUTTYPE);
        	initialCapsMode = initialCapsMode | nVal;
        }

        outAttrs.inputType = initialCapsMode;

        outAttrs.imeOptions = imeOptions;
        // The initial selection comes from the buffer so the IME starts in step with the mirrored
        // caret.
        outAttrs.initialSelStart = Selection.getSelectionStart(mEditable);
        outAttrs.initialSelEnd = Selection.getSelectionEnd(mEditable);
        return mIc;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(DEBUG) CMLog.d(LOG_CAT, "[onKeyDown] keyCode : "+keyCode+", getAction : "+event.getAction());

		// Every key press starts with key processing on and force-clear off.
		setKeyProc(true);
        setForceClear(false);
		
		if( event.getAction() == KeyEvent.ACTION_DOWN )
		{
			if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)
			{
				if(DEBUG) CMLog.i(LOG_CAT, "[onKeyDown][KEYCODE_ENTER][DPAD_DOWN][DPAD_UP]");
				// These keys move the document caret, so the buffer is marked to be rebuilt on key
				// up; the event still continues to the general handling below.
				setForceClear(true);
			}
			else if(keyCode == KeyEvent.KEYCODE_DEL)
			{
				int length = mEditable.length();
				int start = Selection.getSelectionEnd(mEditable);
				
				if(DEBUG) CMLog.i(LOG_CAT, "[onKeyDown][KEYCODE_DEL] mEditable.length() : "+length+", selectionEnd : "+start);
				
				// Deletes inside the buffer only when a character precedes the buffer caret. With
				// buffer "abc" and selection end 0, the key goes to the key proc or the gesture
				// proc instead, so the document deletes beyond the mirrored window.
				if( length > 0 && start > 0 )
				{
					if( mInput != null && mInput.onKeyDown(mBaseView, mEditable, keyCode, event) == true )
					{
						if(DEBUG) CMLog.e(LOG_CAT, "[onKeyDown][KEYCODE_DEL][IN] updateCaretPos");
						
						if( mInputOnKeyProc != null )
							mInputOnKeyProc.updateCaretPos( true, true );
						return true;
					}
				}
				else
				{
					if( mInputOnKeyProc != null )
						return mInputOnKeyProc.onKeyDown(keyCode, event);
					else
					{
						if( mGestureProc != null )
							return mGestureProc.onKeyDown(keyCode, event);
					}
				}
				// DEL down is always consumed, even when the listener declines it.
				return true;
			}
		}

		// Keys the listener handles are consumed. Left Alt and left Shift are also passed on so
		// their meta state reaches the key proc, and Enter is passed on only for document type 2.
		if( mInput != null && mInput.onKeyDown(mBaseView, mEditable, keyCode, event) == true )
		{
			if(DEBUG) CMLog.e(LOG_CAT, "[onKeyDown][IN]");

			if( keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT )
			{
				if( mInputOnKeyProc != null )
					return mInputOnKeyProc.onKeyDown(keyCode, event);
				else
				{
					if( mGestureProc != null )
						return mGestureProc.onKeyDown(keyCode, event);
				}
				return true;
			}
			else if( keyCode == KeyEvent.KEYCODE_ENTER && BaseAPI.getInstance().getDocType() == 2 )
			{
				if( mInputOnKeyProc != null )
					return mInputOnKeyProc.onKeyDown(keyCode, event);
				else
				{
					if( mGestureProc != null )
						return mGestureProc.onKeyDown(keyCode, event);
				}
			}
			return true;
		}
		
		// Keys the listener declines go to the key proc, else the gesture proc; with neither set,
		// the key is still reported handled.
		if( mInputOnKeyProc != null )
			return mInputOnKeyProc.onKeyDown(keyCode, event);
		else
		{
			if( mGestureProc != null )
				return mGestureProc.onKeyDown(keyCode, event);
		}
		
		return true;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if(DEBUG) CMLog.d(LOG_CAT, "[onKeyUp] keyCode : "+keyCode+", getAction : "+event.getAction());
		
		// DEL up mirrors onKeyDown: the listener sees it only while the buffer holds text,
		// otherwise the key proc is told, and the key is always consumed.
		if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL )
		{
			int length = mEditable.length();
			if(DEBUG) CMLog.i(LOG_CAT, "[onKeyUp][KEYCODE_DEL] mEditable.length() : "+length);
			if(length > 0)
			{
				if( mInput != null && mInput.onKeyUp(mBaseView, mEditable, keyCode, event) == true )
				{
					if(DEBUG) CMLog.e(LOG_CAT, "[onKeyUp][KEYCODE_DEL][IN]");
					return true;
				}
			}
			else
			{
				if( mInputOnKeyProc != null )
					mInputOnKeyProc.onKeyUp(keyCode, event);
			}
			return true;
		}
		
		if( mInput != null && mInput.onKeyUp(mBaseView, mEditable, keyCode, event) == true )
		{
			if(DEBUG) CMLog.e(LOG_CAT, "[onKeyUp][IN]");

			if( keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT )
			{
				if( mInputOnKeyProc != null )
					mInputOnKeyProc.onKeyUp(keyCode, event);
			}
			return true;
		}
		
		if(DEBUG) CMLog.i(LOG_CAT, "[onKeyUp] mIsForceClear : "+mIsForceClear);
		// The force-clear flag set by Enter or DPAD up/down rebuilds the buffer here, but only
		// when the listener did not handle the key up.
		if( mIsForceClear )
		{
			clearEditable();
		}
		
		// Flags are reset only on this path; a key up that the listener handles leaves them as
		// set.
		setKeyProc(false);
		setForceClear(false);
		
		if( mInputOnKeyProc != null )
		{
			// The key proc's result is ignored; key up is always reported handled.
			if( mInputOnKeyProc.onKeyUp(keyCode, event) )
			{
			}
		}
		return true;
	}
	
	public class InputMethodState
	{
		/**
		 * Current depth of nested batch edits from the input connection.
		 */
		public int mBatchEditNesting;
	}
	
	/**
	 * beginBatchEdit
	 * @see android.view.inputmethod.InputConnection#beginBatchEdit()
	 */
	public boolean beginBatchEdit()
	{
        if( DEBUG ) CMLog.d(LOG_CAT, "[beginBatchEdit]");
		
		if(mInputMethodState != null)
		{
			// The count is not bounded or checked, so begin and end calls must pair up.
			mInputMethodState.mBatchEditNesting++;
			if( DEBUG ) 
			{
				CMLog.i(LOG_CAT, "[beginBatchEdit] mBatchEditNesting : "+ mInputMethodState.mBatchEditNesting);
			}
		}
		
		return true;
	}
	
	/**
	 * endBatchEdit
	 * @see android.view.inputmethod.InputConnection#endBatchEdit()
	 */
	public boolean endBatchEdit()
	{
        if( DEBUG ) CMLog.d(LOG_CAT, "[endBatchEdit]");
		
		if( mInputMethodState != null )
		{
			mInputMethodState.mBatchEditNesting--;
			if( DEBUG ) CMLog.i(LOG_CAT, "[endBatchEdit] mBatchEditNesting : "+ mInputMethodState.mBatchEditNesting);
		}

		// The document caret is resynced on every end call, not only when the outermost batch
		// ends.
		if( mInputOnKeyProc != null )
			mInputOnKeyProc.updateCaretPos( false, false );
		
		return true;
	}

	/**
	 * ensureEndedBatchEdit
	 */
	public void ensureEndedBatchEdit()
	{
		if( mInputMethodState != null )
		{
			// Resets the depth to zero regardless of how many begins are outstanding.
			mInputMethodState.mBatchEditNesting = 0;
		}
	}
	
	/**
	 * getBatchEditNesting
	 */
	public int getBatchEditNesting()
	{
		if( mInputMethodState != null )
			return mInputMethodState.mBatchEditNesting;
		
		// Zero before onCreateInputConnection has created the state.
		return 0;
	}
	
	public Editable getEditableText()
	{
		return mEditable;
	}
	
	/**
	 * 현재 설정된 KeyListener를 리턴
	 * @return
	 */
	public final KeyListener getKeyListener()
	{
		return mInput;
	}
	
	/**
	 * EvBaseGestureProc 설정
	 * @param proc, EvBaseGestureProc
	 */
	public void setGestureProc(EvBaseGestureProc proc)
	{
		mGestureProc = proc;
		
		// The base view must implement IInputProc; its key proc becomes the first target for
		// forwarded keys, ahead of the gesture proc.
		IInputProc inputProc = (IInputProc)mBaseView;
		mInputOnKeyProc = inputProc.getInputOnKeyProc();
	}
	
	/**
	 * PrevText를 GestureProc에 전달
	 * @param text
	 */
	public void setPrevText(CharSequence text)
	{
		CMLog.d(LOG_CAT, "[setPrevText] : "+text);
		
		if( mGestureProc != null )
			mGestureProc.setPrevText(text);
	}
	
	/**
	 * key event로 커서가 이동하기 때문에 이후 커서 동기를 맞추기 위함
	 */
	public void updateCaretPos()
	{
		CMLog.d(LOG_CAT, "[updateCaretPos]");
		
		// Drops any open batch depth before forcing a caret resync.
		ensureEndedBatchEdit();
		
		if( mInputOnKeyProc != null )
			mInputOnKeyProc.updateCaretPos( true, true );
	}

	public void setDisableTextInput(boolean disable)
	{
		// Does nothing before an input connection exists, and getDisableTextInput then reports
		// false.
		if( mIc != null )
			mIc.setDisableTextInput(disable);
	}
	
	public boolean getDisableTextInput()
	{
		if( mIc != null )
			return mIc.getDisableTextInput();
		
		return false;
	}

	/**
	 * Clipboard Menu
	 */
	public boolean onTextContextMenuItem(int id)
	{
		// Returns false, leaving every context menu id unhandled.
		return false;
	}

	/**
	 * ForceClear 설정
	 */
	public void setForceClear(boolean bForceClear)
	{
		if(DEBUG) CMLog.d(LOG_CAT, "[setForceClear] bForceClear : "+bForceClear);
		
		mIsForceClear = bForceClear;
	}

	/**
	 * KeyProc 설정
	 */
	public void setKeyProc(boolean bKeyProc)
	{
		if(DEBUG) CMLog.d(LOG_CAT, "[setKeyProc] bKeyProc : "+bKeyProc);
		
		mbKeyProc = bKeyProc;
	}
	
	/**
	 * finishComposingText
	 */
	public boolean finishComposingText()
	{
		CMLog.d(LOG_CAT, "[finishComposingText]");
		
		// Composition is finished by the gesture proc; the method returns false when none is set.
		if( mGestureProc != null )
			return mGestureProc.finishComposingText();
		
		return false;
	}
}
