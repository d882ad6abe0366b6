/*
 * Starts PDF export and runs it once a target is chosen. onStart takes an intent from the SDK's
 * custom activity when that option is enabled and falls back to getExportIntent. It adds the
 * extension type, open path and save document type, then launches it with request code 29.
 * onResult reads the chosen file path, marks the document info as saving and exporting, and locks
 * orientation. It then shows an export progress view with a cancel listener and asks the engine to
 * write the file.
 */
package com.privenex.document.function;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

public class PhExportView implements PhFuntionable {

	public DocumentFragment mBaseFragment;
	public Activity mBaseActivity;
	public PhDocViewInfo mDocInfo;

	public PhExportView(DocumentFragment fragment) {

		mBaseFragment = fragment;
		mBaseActivity = mBaseFragment.getActivity();
		mDocInfo = mBaseFragment.getDocInfo();
	}

	@Override
	public boolean onStart(Object... object) {

		Intent intent;
		int docType = mDocInfo.getSaveDocType();
		if(B2BConfig.USE_UserCustomExportPDF())
		{
			InterfaceManager interfaceManager = InterfaceManager.getInstance();
			IUserCustomActivity userCustomActivity = interfaceManager.getSdkInterface().mIUserCustomActivity;
			intent = userCustomActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.PDFEXPORT);
		}
		else
			intent = null;
		
		// A custom activity that returns null also falls back to getExportIntent.
		if(intent == null) {
			intent = getExportIntent();
		}
		
		intent.putExtra("key_filename", mDocInfo.getDocExtType());
		intent.putExtra("key_current_file", mDocInfo.getOpenPath());
		intent.putExtra("key_content_mode", docType);

		// Phones and custom export get a full activity; other devices show the same intent inside
		// a dialog, with the same request code.
		if(Utils.isPhone(mBaseActivity) || B2BConfig.USE_UserCustomExportPDF()){
			mBaseFragment.startActivityForResult(intent, 29);
		}else{
			mBaseFragment.onDialogWithIntent(DialogViewType.EXPORT, intent, 29, "export");
		}


		return true;
	}

	public Intent getExportIntent() {
		return null;
	}

	@Override
	public void onResult(Intent data) {

		// Saving and export flags plus the path are set before the engine call starts writing.
		mDocInfo.setSaving(true);
		mDocInfo.setExport(true);
		String filepath = data.getStringExtra("key_new_file");
        mDocInfo.setExportPath(filepath);
        Utils.setOrientationLock(mBaseActivity, true);

		mBaseFragment.onProgress(ProgressViewType.PDF_EXPORT, mDocInfo, mExportCancelListener);

		boolean bIncPendraw = data.getBooleanExtra("key_save_include_pendraw", false);

		// Library mode writes through IExportPDF with a one-element result array; otherwise
		// ISaveDocument writes to the path. In both calls an included pen drawing maps to 2 and
		// none to 0.
		if(B2BConfig.isLibraryMode) {
			int exportResult[] = { 0 };
			EvInterface.getInterface().IExportPDF(filepath, 0, exportResult, 2, (bIncPendraw ? 2 : 0));
		} else {
			EvInterface.getInterface().ISaveDocument(filepath, (bIncPendraw ? 2 : 0));
		}

	}

	@Override
    public void onFinalize() {

    }

	/**
	 * Cancelling the progress view only calls changeScreen on the fragment.
	 */
	private PhBaseDialog.DialogCancelListener mExportCancelListener = new PhBaseDialog.DialogCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {

            mBaseFragment.changeScreen();
        }
    };


}
