/*
 * Turns a view-related dialog type into one single-button message dialog. setDialog picks an inner
 * abstractDialog subclass for the type, stores it in mDialogable and hands it the caller's params,
 * and cancel events on the outer dialog are forwarded to that same object. Each inner class fixes
 * its title, message and button string ids in its constructor, and two of them override setParam
 * to take listeners or a message id from the params. The error-exit variant closes the hosting
 * activity on its button, on Back and on cancel.
 */
package com.privenex.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.privenex.util.CMLog;
import com.privenex.base.CommonActivity;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.branovex6.R;

public class PhOneBtnViewDialog extends PhBaseDialog {
	
	public PhOneBtnViewDialog(){
	}
	
	@Override
	public void setDialog(PhDialogFactory.DialogType type, Object... params) {
		
		// The type must be a DialogViewType, since the cast throws ClassCastException for any
		// other DialogType; types not listed fall to default and create no new dialog object.
		switch ((DialogViewType)type) {
			case PROTECT_READ_ONLY:
				mDialogable = new ReadOnlyDialog();
				break;
				
			case READ_PASSWORD_ONLY:
				mDialogable = new ReadPasswordOnlyDialog();
				break;
				
			case WRITE_PASSWORD_ONLY:
				mDialogable = new WritePasswordOnlyDialog();
				break;

				
			case ERROR_EXIT:
				mDialogable = new ErrorExitDailog();
				break;
				
			case PRINT_NO_CONTENT:
				mDialogable = new PrintNoContentDialog();
				break;
				
			case PDF_CANNOT_MODIFY:
				mDialogable = new PdfCannotModifiyDialog();
				break;
		
			case PDF_CANNOT_PRINTING:
				mDialogable = new PdfCannotMPrintingDialog();
				break;
				
			case HWP_CANNOT_COPY_PRINTTING:
				mDialogable = new HwpCannotCopyPrinttingDialog();
				break;
			
			case DOORAY_UPLOAD_SUCCESS:
				mDialogable = new DoorayUploadSuccessDialog();
				break;
			case NETWORK_NOT_CONNECTION:
				mDialogable = new NetworkNotConnectionDialog();
				break;
			case BROKEN_FILE_READ_ONLY:
				mDialogable = new BrokenFileAsReadOnlyDialog();
				break;
			default:
				break;
		}
		// setParam runs after the constructor, so a subclass's setParam can replace ids the
		// constructor set, as ErrorExitDailog does with the message id.
		mDialogable.setParam(params);
	}
	
	public class ReadOnlyDialog extends abstractDialog {
		
		public ReadOnlyDialog(){
			super();
			mMessageId = R.string.string_indicate_write_doc_password;
			mPositiveId = R.string.cm_btn_done;
		}
	}

	/**
	 * Shows the same message and button ids as ReadOnlyDialog.
	 */
	public class ReadPasswordOnlyDialog extends abstractDialog {
		
		public ReadPasswordOnlyDialog(){
			super();
			mMessageId = R.string.string_indicate_write_doc_password;
			mPositiveId = R.string.cm_btn_done;
		}
	}
	
	public class WritePasswordOnlyDialog extends abstractDialog {
		
		public WritePasswordOnlyDialog(){
			super();
			mMessageId = R.string.dm_document_edit_protect;
			mPositiveId = R.string.cm_btn_done;
		}
	}

	public class ErrorExitDailog extends abstractDialog {

		/**
		 * setParam installs this as the click listener, so pressing the button runs exit().
		 */
		public final DialogInterface.OnClickListener mExitClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {			
				exit();				
			}
		};

		/**
		 * Handles only KEYCODE_BACK and returns true so the system does not also process that key;
		 * other keys return false and keep their normal handling.
		 */
		public final DialogInterface.OnKeyListener mExitKeyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK){
					exit();
					return true;
				}
				return false;
			}
		};
		
		public ErrorExitDailog(){
			super();
			mTitleId = R.string.hwp_restrict_view;
			mPositiveId = R.string.cm_btn_done;

		}
		/**
		 * Chooses how to close the host: a PolarisBaseActivity gets its own exit(), and any other
		 * activity, CommonActivity or not, is simply finished. Each branch logs the activity class
		 * name first.
		 */
		public final void exit(){
			if(getActivity() instanceof PolarisBaseActivity){
				CMLog.e("[PhOneBtnViewDialog]", "[PolarisBaseActivity] " + getActivity().getClass().getName());
				PolarisBaseActivity polaBaseActivity = (PolarisBaseActivity)getActivity();
				if (polaBaseActivity != null) {
					polaBaseActivity.exit();
				}	
			}else if(getActivity() instanceof CommonActivity){
				CMLog.e("[PhOneBtnViewDialog]", "[CommonActivity] " + getActivity().getClass().getName());
				getActivity().finish( );
			}else{
				CMLog.e("[PhOneBtnViewDialog]", "" + getActivity().getClass().getName());
				getActivity().finish( );
			}
		}
		/**
		 * Reached through the outer dialog's onCancel, so cancelling leaves the activity just like
		 * the button does.
		 */
		@Override
		public void onCancel(DialogInterface dialog) {
			exit();
		}
		@Override
		public void setParam(Object... params) {
			// params[0] must be an Integer string id for the message; an empty params array throws
			// ArrayIndexOutOfBoundsException and a non-Integer throws ClassCastException.
			mMessageId = (Integer)params[0];
			mClickListener = mExitClickListener;
			mKeyListener = mExitKeyListener;
		}
	}
	
	public class PrintNoContentDialog extends abstractDialog {
		
		public PrintNoContentDialog(){
			super();		
			mTitleId = R.string.dm_print;
			mMessageId = R.string.dm_print_no_content;
			mPositiveId = R.string.cm_btn_done;
		}
	}	
	
	public class PdfCannotModifiyDialog extends abstractDialog {
		
		public PdfCannotModifiyDialog(){
			super();		
			mMessageId = R.string.pdf_cannot_edit;
			mPositiveId = R.string.cm_btn_done;
		}
	}
	
	public class PdfCannotMPrintingDialog extends abstractDialog {
		
		public PdfCannotMPrintingDialog(){
			super();		
			mMessageId = R.string.pdf_cannot_print;
			mPositiveId = R.string.cm_btn_done;
		}
	}	
	
	public class HwpCannotCopyPrinttingDialog extends abstractDialog {
		
		public HwpCannotCopyPrinttingDialog(){
			super();		
			mTitleId = R.string.hwp_restrict_view;
			mMessageId = R.string.hwp_distribute_doc;
			mPositiveId = R.string.cm_btn_done;
		}
	}
	
	
	public class DoorayUploadSuccessDialog extends abstractDialog {
		
		public DoorayUploadSuccessDialog(){
			super();		
			mTitleId = R.string.IDS_RBN_HOME_UPLOAD;
			mMessageId = R.string.IDS_MSG_UPLOAD_COMPLETE;
			mPositiveId = R.string.cm_btn_done;
		}
		
		@Override
		public void setParam(Object... params) {
			
			// The listener is optional: with an empty params array mClickListener is left
			// unchanged, and a present first param must be a DialogInterface.OnClickListener.
			if( params.length > 0)			
				mClickListener = (DialogInterface.OnClickListener)params[0];
		}

	}

	public class NetworkNotConnectionDialog extends abstractDialog {

		public NetworkNotConnectionDialog(){
			super();		
			mMessageId = R.string.IDS_MSG_DOORAY_NOT_CONNECT_NETWORK;
			mPositiveId = R.string.cm_btn_ok;
		}
	}

	public class BrokenFileAsReadOnlyDialog extends abstractDialog {

		public BrokenFileAsReadOnlyDialog(){
			super();
			mMessageId = R.string.warning_open_broken_file_as_read_only;
			mPositiveId = R.string.cm_btn_ok;
		}
	}
	
	@Override 
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		return super.onCreateDialog(savedInstanceState);
	}
	
	/**
	 * Delegates so the chosen inner dialog decides what cancel does; for ErrorExitDailog that is
	 * exit().
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		mDialogable.onCancel(dialog);
	}
}
