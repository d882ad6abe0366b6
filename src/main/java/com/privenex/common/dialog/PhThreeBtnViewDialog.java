/*
 * Creates one of three three-button prompts for a DialogViewType, save, save as or upload before
 * exit, and passes it the params. Each constructor fixes the title, the message and the positive,
 * neutral and negative labels. Each setParam takes params[0] as its
 * DialogInterface.OnClickListener.
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;

import com.privenex.branovex6.R;

public class PhThreeBtnViewDialog extends PhBaseDialog {
	
	public PhThreeBtnViewDialog(){
		
	}
	
	@Override
	public void setDialog(PhDialogFactory.DialogType type, Object... params) {
		
		// Any other DialogViewType creates no new dialog object here before setParam runs.
		switch ((DialogViewType)type) {
			case SAVE:
				mDialogable = new SaveDialog();
				break;
				
			case CUSTOM_SAVEAS:
				mDialogable = new CustomSaveAsDialog();
				break;
			case DOORAY_EXIT:
				mDialogable = new DoorayExitDialog();
				break;
			default:
				break;
		}
		// params must hold at least one element, or every setParam here throws
		// ArrayIndexOutOfBoundsException.
		mDialogable.setParam(params);
	}
	
	public class SaveDialog extends abstractDialog {
		
		public SaveDialog(){
			super();
			mTitleId = R.string.dm_save;
			mMessageId = R.string.dm_save_changes_confirm;
			mPositiveId = R.string.dm_save;
			mNeutralId = R.string.dm_discard;
			mNegativeId = R.string.cm_btn_cancel;
		}
		
		@Override
		public void setParam(Object... params) {
			mClickListener = (DialogInterface.OnClickListener)params[0];
		}
	}
	
	public class CustomSaveAsDialog extends abstractDialog {
		
		public CustomSaveAsDialog(){
			super();
			mTitleId = R.string.dm_save_as;
			mMessageId = R.string.dm_save_changes_confirm;
			mPositiveId = R.string.dm_save_as;
			mNeutralId = R.string.dm_discard;
			mNegativeId = R.string.cm_btn_cancel;
		}
		
		@Override
		public void setParam(Object... params) {
			mClickListener = (DialogInterface.OnClickListener)params[0];
		}
	}
	
	public class DoorayExitDialog extends abstractDialog {
		
		public DoorayExitDialog(){
			super();
			mTitleId = R.string.IDS_RBN_HOME_UPLOAD;
			mMessageId = R.string.IDS_MSG_DOORAY_UPLOAD_WANNING;
			mPositiveId = R.string.IDS_MSG_BOX_CAPTION_UPLOAD;
			mNeutralId = R.string.bc_tooltip_close;
			mNegativeId = R.string.cm_btn_cancel;
		}
		
		@Override
		public void setParam(Object... params) {
			mClickListener = (DialogInterface.OnClickListener)params[0];
		}
	}
}
