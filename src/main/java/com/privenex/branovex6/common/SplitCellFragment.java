/*
 * Collects a row and column count for splitting a table cell and returns them as strings. The
 * fields start at 1 row and 2 columns and share one text watcher. The watcher clamps the value
 * being typed to 1..7 and enables the confirm button only while neither field is empty. On a
 * phone, onStart builds the action bar and the views; elsewhere it skips setup, leaving initView
 * and setBaseDialog to the caller. The confirm event returns the counts with request code 25.
 */
package com.privenex.branovex6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.branovex6.R;
import com.privenex.porting.PLFragment;
import com.privenex.util.Utils;

import java.util.Locale;

public class SplitCellFragment extends PLFragment implements EvBaseE.EV_ACTIONBAR_EVENT, PhTitleViewActionBar.ActionItemListener {

	private EditText mEdit_Cols;
	private EditText mEdit_Rows;
	private int def_Raws = 1;
	private int def_Cols = 2;
	private PhViewActionBar	mActionBar;
	private AlertDialog mBaseDialog = null;
	private GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
	
	public static final int MAX_CELLSIZE = 7;
	public static final int MIN_CELLSIZE = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.split_cell_fragment, container, false);
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// On other devices the views stay uninitialized here, and mEdit_Cols remains null until
		// initView runs, which onDestroy checks.
		if (false == Utils.isPhone(getActivity()))
			return;
		
		initView();
	}
	
	@Override
	public void onDestroy() {
		
		if(mEdit_Cols != null)
			Utils.unbindDrawables(mEdit_Cols.getRootView());
		
		super.onDestroy();
	}
	
	private void initLayer() {
		mEdit_Cols = (EditText) getView().findViewById(R.id.split_cell_columns_edittext);
		mEdit_Cols.setText(String.format(Locale.getDefault(),"%d", def_Cols));
		mEdit_Cols.addTextChangedListener(splitWatcher);
		mEdit_Rows = (EditText) getView().findViewById(R.id.split_cell_rows_edittext);
		mEdit_Rows.setText(String.format(Locale.getDefault(),"%d", def_Raws));
		mEdit_Rows.addTextChangedListener(splitWatcher);
		
		if(mEdit_Cols.getText().toString().length() == 0 || mEdit_Rows.getText().toString().length() == 0) {
			setSplitCellButtonEnable(false);
		} else {
			setSplitCellButtonEnable(true);
		}
	}
	
	/**
	 * One watcher serves both fields; isInputMethodTarget tells which field the keyboard is
	 * editing, so s is parsed only for that field.
	 */
	public TextWatcher splitWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
			if(s.length() != 0) {
				
				if(mEdit_Cols.isInputMethodTarget()) {
					
					int colsInt = Integer.parseInt(s.toString());
					
					// Out-of-range values are clamped and written back. For example, typing 9
					// gives max(9,1)=9, then min(9,7)=7, and typing 0 gives max(0,1)=1. The
					// setText call fires this watcher again with an in-range value, so the clamp
					// does not repeat. The cursor then moves to the end of the text.
					if(colsInt <= 0 || colsInt > MAX_CELLSIZE){
						int minValue = MIN_CELLSIZE;
						colsInt = Math.max(colsInt,minValue);
						colsInt = Math.min(colsInt,MAX_CELLSIZE);
						mEdit_Cols.setText(String.format(Locale.getDefault(),"%d", colsInt));
						mEdit_Cols.setSelection(mEdit_Cols.length());
						
						warning();
					}
				}
				
				if(mEdit_Rows.isInputMethodTarget()) {
					
					int rowsInt = Integer.parseInt(s.toString());
					
					if(rowsInt <= 0 || rowsInt > MAX_CELLSIZE){
			            int minValue = MIN_CELLSIZE;
			            rowsInt = Math.max(rowsInt,minValue);
			            rowsInt = Math.min(rowsInt,MAX_CELLSIZE);
			            mEdit_Rows.setText(String.format(Locale.getDefault(),"%d", rowsInt));
			            mEdit_Rows.setSelection(mEdit_Rows.length());
			            
			            warning();
			        }
				}
			}
			
			// Runs for every edit, including one that empties a field, so the confirm button stays
			// disabled while either field is blank.
			if(mEdit_Cols.getText().toString().length() == 0 || mEdit_Rows.getText().toString().length() == 0) {
				setSplitCellButtonEnable(false);
			} else {
				setSplitCellButtonEnable(true);
			}
		}
	};
	
	/**
	 * On a phone the action bar's button is toggled. Otherwise the dialog's positive button is
	 * toggled, but only once setBaseDialog has supplied a dialog that already has that button.
	 */
	private void setSplitCellButtonEnable(boolean enable) {
		if (enable) {
			if(Utils.isPhone(getActivity())) {
				mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
			} else {
				if (mBaseDialog != null && mBaseDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null)
					mBaseDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
			}
		} else {
			if(Utils.isPhone(getActivity())) {
				mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
			} else {
				if (mBaseDialog != null && mBaseDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null)
					mBaseDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			}
		}
	}
	
	private void warning() {
		String temp = getResources().getString(R.string.dm_value_field_err);
		if (temp != null) {
			// The message template takes the minimum and maximum as its two format arguments.
			String msg = String.format(temp, MIN_CELLSIZE, MAX_CELLSIZE);
			ToastManager.INSTANCE.onMessageCenter(getActivity(), msg);		
		}	
	}
	
	public void setStyleType(GUIStyleInfo.StyleType type) {
		mStyleType = type;
	}
	
	/**
	 * Requires initLayer to have run, since both EditText fields are used.
	 */
	public void applyStyleType() {
		int resId = GUIStyleInfo.getTextfieldBGRes(mStyleType);
		mEdit_Cols.setBackgroundResource(resId);
		mEdit_Rows.setBackgroundResource(resId);
	}

	
	/**
	 * The action bar is created before initLayer, because on a phone initLayer's button-enable
	 * call uses it.
	 */
	public void initView() {
		if(Utils.isPhone(getActivity())) {
			mActionBar = new PhEditActionBar(getActivity(), this, ActionBarDefine.ActionBarType.SPLIT_CELL, mStyleType);
			mActionBar.show();
		}
		
		initLayer();	
		applyStyleType();
	}

	@Override
	public void onActionBarEvent(int id) {
		
		String rowStr = mEdit_Rows.getText().toString();
		String colStr = mEdit_Cols.getText().toString();
		
		// An empty field is sent as "0"; both values travel as strings under "rows" and "cols",
		// and id is not used.
		if(rowStr.length() == 0) rowStr = "0";
		
		if(colStr.length() == 0) colStr = "0";
		
		Intent intent = new Intent();
		intent.putExtra("rows", rowStr);
		intent.putExtra("cols", colStr);
		
		// On a phone the result goes to the activity, which then finishes. Otherwise it is
		// delivered with request code 25 to the fragment at R.id.fragment. If there is no such
		// fragment, it goes to the hosting CommonActivity's onActivityResultByDialog.
		if (Utils.isPhone(getActivity())) {
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else {
			DocumentFragment df = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(R.id.fragment);
			if (df != null) {
				df.onActivityResult(25, Activity.RESULT_OK, intent);
			} else {
				CommonActivity activity = (CommonActivity)getActivity();
				activity.onActivityResultByDialog(25, Activity.RESULT_OK, intent);
			}
		}
	}
	
	public void setBaseDialog(AlertDialog dialog){
		mBaseDialog = dialog;
	}
}
