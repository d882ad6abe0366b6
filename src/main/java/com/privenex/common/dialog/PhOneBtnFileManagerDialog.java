/*
 * Shows a cloud error with a fixed title and message and an OK button. setDialog sets the button,
 * creates the variant for CLOUD_ERROR and hands it the arguments, and the variant takes the click
 * listener from args[0].
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;

import com.privenex.branovex6.R;

public class PhOneBtnFileManagerDialog extends PhBaseDialog {
	
	public class CloudErrorDialog extends abstractDialog {

		public CloudErrorDialog() {
			mTitleId = R.string.cm_err_cloud_title;
			mMessageId = R.string.cm_err_cloud_content;
		}
		
		@Override
		public void setParam(Object... args) {
			mClickListener = (DialogInterface.OnClickListener)args[0];
		}		
	}

	@Override
	public void setDialog(PhDialogFactory.DialogType type, Object... args) {

		mPositiveId = R.string.cm_btn_ok;
		
		switch((DialogFileManagerType) type) {
			case CLOUD_ERROR: mDialogable = new CloudErrorDialog(); break;
		}
		
		mDialogable.setParam(args);
	}
}
