/*
 * Lets the user pick a first and a last page, each checked against the engine's total page count,
 * and hands the pair back to whoever opened it. A shared TextWatcher corrects out-of-range input
 * and enables the host dialog's positive button only while both fields hold text. A custom digit
 * keypad can stand in for the soft keyboard. Confirming goes through onActionBarEvent, which
 * returns an activity result, or through onActionForDialogEvent, which feeds the result straight
 * into the hosting DocumentFragment. initView must run after setStyleType and setBaseDialog,
 * because it builds the action bar and sets the initial button state from them.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFragment;
import com.privenex.util.Utils;

import java.util.Locale;

public class AllocatePageFragment extends PLFragment implements EvBaseE.EV_ACTIONBAR_EVENT, PhTitleViewActionBar.ActionItemListener {
	
	/**
	 * Starting values for the two fields, replaced in initView by intent extras or by defaults.
	 */
	private int mDefaultLastPage	= 1;
	private int mDefaultStartPage	= 1;
	
	private EditText mEdit_Start	= null;
	private EditText mEdit_Last		= null;
	/**
	 * Set by the delete key so that the same click skips the digit-insert step, then cleared at
	 * the end of that click.
	 */
	private boolean	 isDel			= false;
	private boolean mIsUseCustomKeypad = false;
	
	public PhViewActionBar mActionBar;
	private GUIStyleInfo.StyleType mStyle = GUIStyleInfo.StyleType.eSlide;
    
	public void setStyleType(GUIStyleInfo.StyleType value){
		mStyle = value;
	}
	
	/**
	 * Read from the engine on every call, so range checks follow the currently open document.
	 */
	private int getLastpage() {
		return EvInterface.getInterface().IGetConfig().nTotalPages;
	}
	
    /**
     * Needs mIsUseCustomKeypad already decided, since it hides the keypad layout when that flag is
     * false.
     */
    private void initLayer() {
		LinearLayout mLlKeypadLayout = (LinearLayout)getView().findViewById(R.id.keypadlayout);
		if( !mIsUseCustomKeypad && null != mLlKeypadLayout){
			mLlKeypadLayout.setVisibility(View.GONE);
		}
		
		// If the start field is missing, every listener set below, keypad keys included, is left
		// unset.
		if ( null == (mEdit_Start = (EditText)getView().findViewById(R.id.split_cell_columns_edittext)) ) return;
		
    	// custom keypad 
		if( mIsUseCustomKeypad ) {
			// Returning true consumes the touch, so the EditText's own touch handling does not
			// run; the cursor is placed at the touched character by hand.
			mEdit_Start.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.requestFocus();
					EditText editText = (EditText)v;
					editText.setSelection(EvUtil.getTextIndex(editText, event, getActivity()));
					return true;
				}
				
			});
		}
		
		mEdit_Start.setText(String.format(Locale.getDefault(), "%d", mDefaultStartPage));
		mEdit_Start.addTextChangedListener(splitWatcher);
		
		mEdit_Last = (EditText)getView().findViewById(R.id.split_cell_rows_edittext);

		// custom keypad 
		if( mIsUseCustomKeypad ) {
			mEdit_Last.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.requestFocus();
					EditText editText = (EditText)v;
					editText.setSelection(EvUtil.getTextIndex(editText, event, getActivity()));
					return true;
				}
				
			});
		}
		
		mEdit_Last.setText(String.format(Locale.getDefault(), "%d", mDefaultLastPage));
		mEdit_Last.addTextChangedListener(splitWatcher);
		
		// Sets the initial button state the same way the watcher does afterwards; this has no
		// effect until setBaseDialog has been called.
		if ((mEdit_Start.getText().toString()).length() == 0 || (mEdit_Last.getText().toString()).length() == 0) {
			setAllocatePageButtonEnable(false);
		}
		else {
			setAllocatePageButtonEnable(true);
		}

		getView().findViewById(R.id.key0).setOnClickListener(mClickListener);
		getView().findViewById(R.id.key1).setOnClickListener(mClickListener);
		getView().findViewById(R.id.key2).setOnClickListener(mClickListener);
		getView().findViewById(R.id.key3).setOnClickListener(mClickListener);
		getView().findViewById(R.id.key4).setOnClickListener(mClickListener);
		getView().findViewById(R.id.key5).setOnClickListener(mClickListener);
		getView().findViewById(R.id.key6).setOnClickListener(mClickListener);
		getView().findViewById(R.id.key7).setOnClickListener(mClickListener);
		getView().findViewById(R.id.key8).setOnClickListener(mClickListener);
		getView().findViewById(R.id.key9).setOnClickListener(mClickListener);
		getView().findViewById(R.id.button_del).setOnClickListener(mClickListener);
    }
    
    /**
     * Handles digit keys and the delete key of the custom keypad, writing into whichever field
     * currently has input focus.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
		public String cols = null;
		public String rows = null;
		@Override
		public void onClick(View v) {
			cols = mEdit_Start.getText().toString();
			rows = mEdit_Last.getText().toString();
			
			// For digit keys this only picks the digit to insert; the field text changes in the
			// block after the switch.
			switch(v.getId()) {
			case R.id.key0:
				if(mEdit_Start.isFocused()) cols = "0"; else rows = "0";
				break;
			case R.id.key1:
				if(mEdit_Start.isFocused()) cols = "1"; else rows = "1";
				break;
			case R.id.key2:
				if(mEdit_Start.isFocused()) cols = "2"; else rows = "2";
				break;
			case R.id.key3:
				if(mEdit_Start.isFocused()) cols = "3"; else rows = "3";
				break;
			case R.id.key4:
				if(mEdit_Start.isFocused()) cols = "4"; else rows = "4";
				break;
			case R.id.key5:
				if(mEdit_Start.isFocused()) cols = "5"; else rows = "5";
				break;
			case R.id.key6:
				if(mEdit_Start.isFocused()) cols = "6"; else rows = "6";
				break;
			case R.id.key7:
				if(mEdit_Start.isFocused()) cols = "7"; else rows = "7";
				break;
			case R.id.key8:
				if(mEdit_Start.isFocused()) cols = "8"; else rows = "8";
				break;
			case R.id.key9:
				if(mEdit_Start.isFocused()) cols = "9"; else rows = "9";
				break;
			case R.id.button_del:
				// clear a full selection, otherwise remove the character before the cursor
				if(mEdit_Start.isFocused()) {
					if(mEdit_Start.getSelectionStart() == 0 && mEdit_Start.getSelectionEnd() == mEdit_Start.getText().toString().length()) {
						cols = "";
					} else {
						// Removes the character left of the cursor, e.g. "123" with the cursor at
						// 2 gives "1" + "3" = "13", and the cursor is put back one place left, at
						// 1.
						if(cols.length()>0 && mEdit_Start.getSelectionStart() >0) {
							String str = cols.substring(mEdit_Start.getSelectionStart(), mEdit_Start.getText().toString().length());
							cols = cols.substring(0, mEdit_Start.getSelectionStart()-1);
							cols += str;
							
							int pos = mEdit_Start.getSelectionEnd();
							mEdit_Start.setText(cols);
							if(pos>0) {
								int newPos = mEdit_Start.getSelectionEnd();
								if(newPos == 1) 
									mEdit_Start.setSelection(newPos); 
								else
									mEdit_Start.setSelection(pos-1);
							}
						}
					}
				} else {
					if(mEdit_Last.getSelectionStart() == 0 && mEdit_Last.getSelectionEnd() == mEdit_Last.getText().toString().length()) {
						rows = "";
					} else {
						if(rows.length()>0 && mEdit_Last.getSelectionStart() >0) {
							String str = rows.substring(mEdit_Last.getSelectionStart(), mEdit_Last.getText().toString().length());
							rows = rows.substring(0, mEdit_Last.getSelectionStart()-1);
							rows += str;
							
							int pos = mEdit_Last.getSelectionEnd();
							mEdit_Last.setText(rows);
							if(pos>0) {
								int newPos = mEdit_Last.getSelectionEnd();
								if(newPos == 1) 
									mEdit_Last.setSelection(newPos); 
								else
									mEdit_Last.setSelection(pos-1);
							}
						}
					}
				}
				isDel = true;
				break;
			}
			
			// Appends the digit at the end, e.g. "12" plus key 3 gives "123". If a range is
			// selected the field is emptied first, so the digit replaces it.
			if(!isDel) {
				if(mEdit_Start.isInputMethodTarget()) {
					if(mEdit_Start.getText().toString().equals("0")) {
						mEdit_Start.getText().insert(0, cols);
					} else {
						if (mEdit_Start.getSelectionStart() != mEdit_Start.getSelectionEnd()) {
							mEdit_Start.setText("");
						}
						mEdit_Start.getText().insert(mEdit_Start.length(), cols);
						mEdit_Start.setSelection(mEdit_Start.length());
					}
				}
				else {
					if(mEdit_Last.getText().toString().equals("0")) {
						mEdit_Last.getText().insert(0, rows);
					} else {
						if (mEdit_Last.getSelectionStart() != mEdit_Last.getSelectionEnd()) {
							mEdit_Last.setText("");
						}
						mEdit_Last.getText().insert(mEdit_Last.length(), rows);
						mEdit_Last.setSelection(mEdit_Last.length());
					}
				}
			} else {
				isDel = false;
			}
		}
   };

///////////////////////////////////////////////////////////////////////
//  Warning
///////////////////////////////////////////////////////////////////////    
    
	private void warning() {
    	// The format receives 1 and the total page count as the two ends of the allowed range.
    	String warning = getResources().getString(R.string.dm_value_field_err);
    	
        if(warning != null) {
        	ToastManager.INSTANCE.onMessageCenter(getActivity(), String.format(warning, 1, getLastpage()));   		        	
		}
    }
    
	private void warning2() {
		ToastManager.INSTANCE.onMessageCenter(getActivity(), R.string.dm_value_slidshowpage_field_err);
    }

	private void warning3() {
		ToastManager.INSTANCE.onMessageCenter(getActivity(), R.string.dm_value_slidshowpage_field_err2);
    }

	/**
	 * Shared by both fields. isInputMethodTarget tells which field is being edited, because the
	 * Editable alone does not say.
	 */
	public TextWatcher splitWatcher = new TextWatcher(){

		@Override
		public void afterTextChanged(Editable s) {

			if (s.length() != 0) {
				
				if (mEdit_Start.isInputMethodTarget()) {
					int pos = Integer.parseInt(s.toString());
					// Any start value outside 1..total is reset to 1. The setText call runs this
					// watcher again, but the new value is in range, so it does not repeat.
					if( pos <= 0 || pos > getLastpage() ) {
						mEdit_Start.setText(String.format(Locale.getDefault(), "%d", 1));
						mEdit_Start.setSelection(mEdit_Start.length());
						warning();
					}
				}
				if (mEdit_Last.isInputMethodTarget()) {
					int pos = Integer.parseInt(s.toString());
					if( pos <= 0 || pos > getLastpage() ) {
						// clamp the value into the valid page range
						pos = Math.max(pos, mDefaultStartPage);
						pos = Math.min(pos, getLastpage());
						
						mEdit_Last.setText(String.format(Locale.getDefault(), "%d", pos));
						mEdit_Last.setSelection(mEdit_Last.length());
						warning();
					}
				}
			}
			
			// The positive button stays disabled while either field is empty.
			if ((mEdit_Start.getText().toString()).length() == 0 || (mEdit_Last.getText().toString()).length() == 0) {
				setAllocatePageButtonEnable(false);
			}
			else {
				setAllocatePageButtonEnable(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
	};

	public void initView() {
		// An extra of -1 means none was passed. Start then falls back to 1 and last to the
		// engine's total page count.
		mDefaultStartPage = getActivity().getIntent().getIntExtra("START_PAGE", -1);
		if( mDefaultStartPage == -1 ) {
			mDefaultStartPage = 1;
		}
		
		mDefaultLastPage = getActivity().getIntent().getIntExtra("LAST_PAGE", -1);
		if( mDefaultLastPage == -1 ) {
			mDefaultLastPage = EvInterface.getInterface().IGetConfig().nTotalPages;
		}
		
		// Only phones get the action bar and, unless the platform keypad is configured, the custom
		// keypad. On other devices both stay off.
		if(Utils.isPhone(getActivity())) {
			mActionBar = new PhEditActionBar(getActivity(), this, ActionBarDefine.ActionBarType.ALLOCATE_PAGE, mStyle);
			mActionBar.show();
			if( !CMModelDefine.B.USE_ANDROID_KEYPAD() ) {
				mIsUseCustomKeypad = true;
			}
		}
		initLayer();
	}
	
	public void setBaseDialog(AlertDialog dialog) {
		mBaseDialog = dialog;
	}
	
	/**
	 * Does nothing when no dialog was set or the dialog has no positive button, as on the phone
	 * action-bar path.
	 */
	private void setAllocatePageButtonEnable(boolean bEnable) {
		if(bEnable == true) {
			if (mBaseDialog != null && mBaseDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
				mBaseDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
			}
		}
		else {
			if (mBaseDialog != null && mBaseDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
				mBaseDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			}
		}
	}
	
	private AlertDialog mBaseDialog = null;
	@Override
	public void onActionBarEvent(int nActionType) {
		// Text that does not parse, such as an empty field, leaves the value at 0.
		int columns = 0;
		int rows = 0;
		try { 
			columns = Integer.parseInt(mEdit_Start.getText().toString()); 
		} catch (NumberFormatException e) { }
		try { 
			rows = Integer.parseInt(mEdit_Last.getText().toString()); 
		} catch (NumberFormatException e) { }
		
		
		// A start after the last page is refused and the screen stays open. Either a warning is
		// shown, or the start is set to the last value (5 and 3 becomes 3 and 3) so that a second
		// confirm succeeds.
		if( columns > rows ) {
			if( B2BConfig.USE_CustomRangePrecheck() ) {
				warning3();
			}
			else
			{
				mEdit_Start.setText("" + rows);
			}
			return;
		}

		// Results go under START_PAGE_NUM and LAST_PAGE_NUM, different keys from the START_PAGE
		// and LAST_PAGE extras read in initView.
		Intent intent = new Intent();
		intent.putExtra("START_PAGE_NUM", columns);
		intent.putExtra("LAST_PAGE_NUM", rows);
		
		getActivity().setResult(Activity.RESULT_OK, intent);
		
		getActivity().finish();
	}
	
	/**
	 * Same validation as onActionBarEvent, for the non-phone dialog host. Instead of finishing the
	 * activity, it calls onActivityResult with request code 66 on the fragment in R.id.fragment.
	 */
	public void onActionForDialogEvent() {
		int columns = 0;
		int rows = 0;
		try { 
			columns = Integer.parseInt(mEdit_Start.getText().toString()); 
		} catch (NumberFormatException e) { }
		try { 
			rows = Integer.parseInt(mEdit_Last.getText().toString()); 
		} catch (NumberFormatException e) { }
				
		if( columns > rows ) {
			if( B2BConfig.USE_CustomRangePrecheck() ) {
				warning3();
			}
			else
			{
				mEdit_Start.setText("" + rows);
			}
			return;
		}

		Intent intent = new Intent();
		intent.putExtra("START_PAGE_NUM", columns);
		intent.putExtra("LAST_PAGE_NUM", rows);
		
		DocumentFragment display = (DocumentFragment) (getActivity().getFragmentManager().findFragmentById(R.id.fragment));
		display.onActivityResult(66, Activity.RESULT_OK, intent);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.slideshow_page_fragment, container, false);
		
		return view;
	}
    
	@Override
    public void onDestroy(){
        // mEdit_Start is null when initLayer never reached the fields, and then drawable unbinding
        // is skipped.
        if(mEdit_Start != null) Utils.unbindDrawables(mEdit_Start.getRootView());
        super.onDestroy();        
    }
	
	@Override
	public void onStart() {
		super.onStart();
		
		// On phones setup runs on every start. Other hosts have to call initView themselves.
		if(Utils.isPhone(getActivity()))
			initView();
	}
	
}
