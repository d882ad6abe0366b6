/*
 * Shows a message with a single OK button, where the message text is the first argument. setDialog
 * creates the variant for the DEFAULT type, onCreateDialog sets the positive button to OK before
 * the base class builds the dialog, and cancel events are forwarded to the variant.
 */
package com.privenex.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.privenex.branovex6.R;

public class PhOneBtnBaseDialog extends PhBaseDialog {

	public class ErrorDialog extends abstractDialog {
		private ErrorDialog() {
		}

		@Override
		public void setParam(Object... args) {
			mStrMsg = (String)args[0];
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		mDialogable.onCancel(dialog);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {		
		mPositiveId = R.string.cm_btn_ok;
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void setDialog(PhDialogFactory.DialogType type, Object... args) {
		switch ((DialogBaseType) type) {
			case DEFAULT: mDialogable = new ErrorDialog(); break;
		}
		mDialogable.setParam(args);
	}
}
