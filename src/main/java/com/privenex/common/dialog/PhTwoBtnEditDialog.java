/*
 * Creates two-button confirm prompts for sheet editing: merging cells, deleting, and a
 * data-validation input error. setDialog sets Yes/No button ids, creates the inner dialog, whose
 * constructor assigns its own ids, and then calls its setParam with the caller's params. onStart
 * narrows the window only for the delete prompt.
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.WindowManager;

import com.privenex.branovex6.R;

public class PhTwoBtnEditDialog extends PhBaseDialog {

	public PhTwoBtnEditDialog(){
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Runs after super.onStart so the window exists; applyDimension turns 220 dp into pixels,
		// e.g. 440 px at density 2.0, and only the width is changed.
		if(mDialogable instanceof SheetDeleteDialog){
			if(mDialog!=null){
				WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
				lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, getResources().getDisplayMetrics());
				mDialog.getWindow().setAttributes(lp);
			}
		}
	}
	
	@Override
	public void setDialog(PhDialogFactory.DialogType type, Object... params) {

		mPositiveId = R.string.cm_btn_yes;
		mNegativeId = R.string.cm_btn_no;
		
		switch ((DialogEditType)type) {				
			case SHEET_MERGE:
				mDialogable = new SheetMergeCellDialog();
				break;
				
			case SHEET_DELETE:
				mDialogable = new SheetDeleteDialog();
				break;
			case SHEET_DATAVALIDATION_ERROR:
				mDialogable = new SheetDataValidationErrorDialog();
				break;
			default:
				break;
		}

		mDialogable.setParam(params);
	}
	
	public class SheetDataValidationErrorDialog extends abstractDialog {
		
		public SheetDataValidationErrorDialog(){
			super();		
			mMessageId = R.string.str_datavalidation_inputerror_message;
			mPositiveId = R.string.str_datavalidation_inputerror_retry;
			mNegativeId = R.string.cm_btn_cancel;
			mTitleId = R.string.str_datavalidation_inputerror_title;
		}
		
		@Override
		public void setParam(Object... params) {
			mClickListener = (DialogInterface.OnClickListener)params[0];
		}
	}

	public class SheetMergeCellDialog extends abstractDialog {
		
		public SheetMergeCellDialog(){
			super();		
			mMessageId = R.string.dm_merge_cells_msg;
			mPositiveId = R.string.cm_btn_ok;
			mNegativeId = R.string.cm_btn_cancel;
		}
		
		@Override
		public void setParam(Object... params) {
			mClickListener = (DialogInterface.OnClickListener)params[0];
		}
	}

	
	public class SheetDeleteDialog extends abstractDialog {
		
		public SheetDeleteDialog(){
			super();		
			mMessageId = R.string.dm_msg_confirm_delete;
			mPositiveId = R.string.cm_btn_delete;
			mNegativeId = R.string.cm_btn_cancel;
		}
		
		@Override
		public void setParam(Object... params) {
			// Delete needs two params: params[1] is cast to OnKeyListener, and fewer than two
			// params throw ArrayIndexOutOfBoundsException.
			mClickListener = (DialogInterface.OnClickListener)params[0];
			mKeyListener = (DialogInterface.OnKeyListener)params[1];
		}
	}

}
