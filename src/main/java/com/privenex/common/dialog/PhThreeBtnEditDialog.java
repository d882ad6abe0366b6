/*
 * Builds a three-button save prompt used around broadcast sessions. setDialog creates
 * SaveBroadcastDialog for SAVE_BROADCAST and passes it the params. setParam decides cancelability
 * and button labels from the flags, and inflate then adds an optional Cancel button and picks the
 * message text.
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;

import com.privenex.branovex6.R;

public class PhThreeBtnEditDialog extends PhBaseDialog {
	
	@Override
	public void setDialog(PhDialogFactory.DialogType type, Object... params) {

		switch ((DialogEditType)type) {
			case SAVE_BROADCAST:
				mDialogable = new SaveBroadcastDialog();
				break;
			default:
				break;
		}

		mDialogable.setParam(params);
	}
	
	public class SaveBroadcastDialog extends abstractDialog {
		
		private boolean mIsBroadcastMaster;
		private boolean mIsBroadcastChange;
		private boolean mIsSupportSavePen;
		private boolean mIsCancelable;
		private boolean mIsForceClose;
		
		public SaveBroadcastDialog(){
			super();
			mTitleId = R.string.dm_save;
			mMessageId =R.string.dm_save_changes_confirm;
			mPositiveId = R.string.dm_save;
			mNeutralId = R.string.dm_discard;
		}
		
		@Override
		public void inflate() {
			
			if(mIsCancelable) 
				mDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getString(R.string.cm_btn_cancel), mClickListener);
			
			setDialogCancelable(mIsCancelable);
			
			// A non-master's message depends first on document change, then on pen-save support,
			// while the master sees the plain save-changes text.
			if(!mIsBroadcastMaster){
				if(mIsBroadcastChange){
					mStrMsg = getString( R.string.bc_msg_change_document) + " "
							+ getString( R.string.bc_msg_save_confirm);
					mDialog.setMessage(mStrMsg);
					
				}else if(!mIsSupportSavePen){
					mStrMsg = getString( R.string.broadcast_msg_save_document_2003) + " "
							+ getString( R.string.bc_msg_save_confirm);
					mDialog.setMessage(mStrMsg);
					
				}else{
					mStrMsg = getString( R.string.bc_msg_save_confirm);
					mDialog.setMessage(mStrMsg);
				}
				
			}else{
				mStrMsg = getString(R.string.dm_save_changes_confirm);
				mDialog.setMessage(mStrMsg);
			}
		}
		
		@Override
		public void setParam(Object... params) {
			// Expects six params: a click listener, an optional cancel listener, then four
			// Booleans in the order broadcast change, pen-save support, master, force close; a
			// null Boolean throws on unboxing.
			mClickListener = (DialogInterface.OnClickListener)params[0];
			
			if( params[1] != null ){
				mCancelListener = (PhBaseDialog.DialogCancelListener)params[1];
				mIsCancelable = true;
			}
			
			mIsBroadcastChange = (Boolean)params[2];
			mIsSupportSavePen = (Boolean)params[3];
			mIsBroadcastMaster = (Boolean)params[4];
			mIsForceClose = (Boolean)params[5];

			// A master is always cancelable, and a non-master is not when force close or document
			// change is set; otherwise params[1] decided. Example: master false, force close
			// false, change false and params[1] null leave it not cancelable, so the buttons read
			// OK and Cancel.
			if(!mIsBroadcastMaster){
				if(mIsForceClose)
					mIsCancelable = false;
				else if(mIsBroadcastChange)
					mIsCancelable = false;
			}
			else{
				mIsCancelable = true;
			}

			if(!mIsCancelable){
				mPositiveId = R.string.cm_btn_ok;
				mNeutralId = R.string.cm_btn_cancel;
			}
		}

	}

}
