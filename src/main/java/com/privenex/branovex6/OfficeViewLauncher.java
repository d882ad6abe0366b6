/*
 * Acts as an invisible launcher screen: it reads the launch intent, chooses between creating a new
 * document, opening a template and opening a named file, and routes the file by its extension. A
 * path leads either to an editor fragment, whose arguments are collected in a Bundle, or to an
 * intent for SlideShowActivity. processIntent posts the work to a Handler. processNew may take a
 * detour through TemplateListActivity, and onActivityResult then resumes in processOpen. Paths
 * that do not go through the picker reach processEnd, which turns off the transition animation.
 * Paths, open type and broadcast flags are shared between these steps through instance fields.
 */
package com.privenex.branovex6;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

import com.privenex.base.BaseActivity;
import com.privenex.util.CMLog;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.define.CMModelDefine;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.sheet.SecSheetEditFragment;
import com.privenex.document.slide.SecSlideEditFragment;
import com.privenex.document.slide.SlideShowActivity;
import com.privenex.document.word.SecWordEditFragment;
import com.privenex.filemanager.TemplateListActivity;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.sdk.InterfaceManager;
import com.privenex.sdk.SdkInterface;
import com.privenex.util.FileUtils;

public class OfficeViewLauncher extends BaseActivity {

	/**
	 * Extensions are compared with the lowercased suffix taken from the last dot of the path, so
	 * each constant has to stay lowercase and include the dot.
	 */
	static final String DM_EXT_WORD		= ".doc";
	static final String DM_EXT_WORD_X	= ".docx";
	static final String DM_EXT_SHEET	= ".xls";
	static final String DM_EXT_SHEET_X	= ".xlsx";
	static final String DM_EXT_SLIDE	= ".ppt";
	static final String DM_EXT_SLIDE_X	= ".pptx";
	static final String DM_EXT_PDF		= ".pdf";

	static final String DM_EXT_PPS		= ".pps";
	static final String DM_EXT_PPSX		= ".ppsx";
	static final String DM_EXT_POT		= ".pot";
	static final String DM_EXT_POTX		= ".potx";
	static final String DM_EXT_DOT		= ".dot";
	static final String DM_EXT_DOTX	    = ".dotx";
	static final String DM_EXT_XLT	    = ".xlt";
	static final String DM_EXT_XLTX	    = ".xltx";
	static final String DM_EXT_HWP		= ".hwp";
	static final String DM_EXT_TXT		= ".txt";
	static final String DM_EXT_CSV      = ".csv";
	static final String DM_EXT_XML		= ".xml";
	static final String DM_EXT_ASC		= ".asc";
	static final String DM_EXT_RTF		= ".rtf";

	static final String DM_GMAIL_URI	= "gmail-ls";
	static final String DM_GMAIL_ATTINFO= "joinedAttachmentInfos";
	static final String DM_GMAIL_CONTENT_URI ="content://gmail-ls/messages/";

	static final String DM_EMAIL_URI	= "com.android.email.attachmentprovider";
	static final String DM_EMAIL_FILENAME= "fileName";
	static final String DM_EMAIL_CONTENT_URI ="content://com.android.email.provider/attachment";
	public static final String  LOG_CAT     = "OfficeLauncher";

	/**
	 * Path from the "key_new_file" extra. It is used when creating a document, and also as the
	 * fallback when the template picker returns no template.
	 */
	private String mNewFilePath = null;
	/**
	 * Path that processOpen works on. If it is null, processOpen skips all routing and goes
	 * straight to processEnd.
	 */
	private String mOpenFilePath = null;
	/**
	 * Value of the "INTCMD" extra, or -1 when it is absent. A value of 1 goes to processNew, 2 or
	 * 3 opens a template, and any other value is a plain open. The value is also passed on to
	 * InterfaceManager and to the launched screen.
	 */
	private int mOpenType = -1;
	/**
	 * Only the value 4 is treated specially in processOpen. Every other value, including the
	 * default -1, is passed on as 0.
	 */
	private int mAutoSaveTest = -1;

	/**
	 * These flags are read only together with CMModelDefine.HOME.USE_BROADCAST. Both must be true
	 * before the broadcast keys are passed on.
	 */
	private boolean m_bBroadcastMode = false;
	private boolean m_bBroadcastMaster = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent background and a dummy layout keep this screen from showing anything while
		// it routes the file.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.cm_dummy_view);

		processIntent();
	}

	private void processIntent() {
		Intent intent = getIntent();
		final Bundle extras = intent.getExtras();
		if( extras != null ) {
			// When there are no extras, mNewFilePath stays null, and processNew then ends at once.
			mNewFilePath = extras.getString("key_new_file");
		}

		mAutoSaveTest = intent.getIntExtra("key_auto_save_test", -1);
		mOpenType = intent.getIntExtra("INTCMD", -1);

		// Each branch posts its work to a Handler, so the chosen method runs on the main thread
		// after onCreate has returned, not while it is running.
		if(mOpenType == 1 ) {

			new Handler().post(new Runnable() {
				@Override
				public void run() {
					processNew(extras);
				}
			});
		}

		else if(mOpenType == 2 || mOpenType == 3) {

			// A template open reads "key_template_file" and passes null to processOpen, so no sync
			// extras are passed on in this case.
			mOpenFilePath = extras.getString("key_template_file");

			new Handler().post(new Runnable() {
				@Override
				public void run() {
					processOpen(null);
				}
			});
		}

		else {
			// A plain open reads "key_filename" and passes the extras on, so that processOpen can
			// copy the sync keys.
			mOpenFilePath = extras.getString("key_filename");

			new Handler().post(new Runnable() {
				@Override
				public void run() {
					processOpen(extras);
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// This request code ends through processEnd without opening anything.
		case 4116:
			processEnd();
			break;

		// The result from the TemplateListActivity started by processNew. A missing or empty
		// template path falls back to the new file with type 1. For example, "" gives
		// mOpenFilePath = mNewFilePath and mOpenType = 1. A non-empty path gives type 2.
		case 4156:
			if( resultCode == Activity.RESULT_OK && data != null ) {
				mOpenFilePath = data.getStringExtra("key_template_file");
				if( null == mOpenFilePath || 0 == mOpenFilePath.length() ) {
					mOpenFilePath = mNewFilePath;
					mOpenType = 1;
				}
				else {
					mOpenType = 2;
				}
				// Re-reads the original launch extras through getIntent, so the sync keys survive
				// the trip through the picker.
				processOpen(getIntent().getExtras());
			}
			else {
				// A canceled picker, or one that returns no data, ends without opening.
				processEnd();
			}
			break;
		}
	}

	/**
	 * Requires mNewFilePath to have an extension. File types 4, 5 and 6 from FileUtils go through
	 * the template picker first, and every other type is opened directly.
	 */
	protected void processNew(Bundle extras) {
		if( mNewFilePath == null ) {
			processEnd();
			return;
		}

		// A path with no dot, such as "report", gives -1 and ends.
		int pos = mNewFilePath.lastIndexOf('.');
		if( pos < 0 ) {
			processEnd();
			return;
		}

		// Reads the same key as mNewFilePath and hands it to the picker as the current file.
		String filePath = extras.getString("key_new_file");
		int type = FileUtils.getTypeByFileName(mNewFilePath);
		switch(type) {
		case 4:
		case 5:
		case 6:
			Intent intent = new Intent( this, TemplateListActivity.class );
			intent.putExtra("key_content_type", type);
			intent.putExtra("key_current_file", filePath);
			// The result is handled by case 4156 in onActivityResult.
			startActivityForResult(intent, 4156 );
			break;
		default:
			mOpenFilePath = mNewFilePath;
			processOpen(extras);
			break;
		}
	}

	/* Common Open Execute */
	protected void processOpen(Bundle extras) {
		if (mOpenFilePath != null) {
			// Publishes the open type on the shared InterfaceManager singleton before routing.
			InterfaceManager.getInstance().mOpenType = mOpenType;

			int pos = mOpenFilePath.lastIndexOf('.');
			if (pos < 0) {
				processEnd();
				return;
			}

			// The suffix starts at the last dot and is lowercased. For example, "/sd/Report.DOCX"
			// gives ".docx", while "/a.b/file" gives ".b/file", which matches none of the
			// branches.
			String szFileExt = mOpenFilePath.substring(pos).toLowerCase();
			// RTF is rejected here with a toast, before the extension checks below are reached.
			if (szFileExt.equals(DM_EXT_RTF)) {
				Toast.makeText(this, R.string.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT).show();
				processEnd();
				return;
			}

			// TXT and ASC skip the opened-file check. Every other extension, including unmatched
			// ones, is checked after EvInterface has been set up with the application context. A
			// false result shows the "already open" toast and ends.
			if (!szFileExt.equals(DM_EXT_TXT) && !szFileExt.equals(DM_EXT_ASC)) {
				EvInterface.getInterface(getApplicationContext());
				if (EvInterface.getInterface().CheckOpenedFileList(mOpenFilePath) == false) {
					Toast.makeText(this, R.string.po_already_open, Toast.LENGTH_SHORT).show();
					processEnd();
					return;
				}
			}

			// For each matched extension, exactly one of viewer or intent gets set. Extensions
			// such as ".txt" or ".xml" leave both null, so nothing is launched.
			Intent intent = null;
			Bundle bundle = new Bundle();

			EvBaseViewerFragment viewer = null;
			if (szFileExt.compareTo(DM_EXT_WORD) == 0 || szFileExt.compareTo(DM_EXT_WORD_X) == 0 ||
					szFileExt.compareTo(DM_EXT_DOT) == 0 || szFileExt.compareTo(DM_EXT_DOTX) == 0 ||
					szFileExt.compareTo(DM_EXT_RTF) == 0
					) {
				viewer = new SecWordEditFragment();

			} else if (szFileExt.compareTo(DM_EXT_SLIDE) == 0 || szFileExt.compareTo(DM_EXT_SLIDE_X) == 0 ||
						szFileExt.compareTo(DM_EXT_POT) == 0 || szFileExt.compareTo(DM_EXT_POTX) == 0) {

				// When creating a slide, new-file mode takes priority over broadcast mode. ".ppt"
				// stores extension type 5, and ".pptx", ".pot" and ".potx" store 6.
				if( mOpenType == 1) {
					// Slide create
					viewer = new SecSlideEditFragment();
					if( szFileExt.compareTo(DM_EXT_SLIDE) == 0 ) {
						bundle.putInt("EV_DOCEXTENSION_TYPE", 5);
					} else {
						bundle.putInt("EV_DOCEXTENSION_TYPE", 6);
					}

				} else if (CMModelDefine.HOME.USE_BROADCAST(this) && m_bBroadcastMode ) {
					// Slide Broadcast Mode
					intent = new Intent(this, SlideShowActivity.class);
					intent.putExtra("key_pps_file", true);
					intent.putExtra("key_pps_file_path", mOpenFilePath);

				} else
					// Slide open editor
					viewer = new SecSlideEditFragment();

			} else if (szFileExt.compareTo(DM_EXT_PPS) == 0 || szFileExt.compareTo(DM_EXT_PPSX) == 0) {
				// Slide
				intent = new Intent(this, SlideShowActivity.class);
				// PPS and PPSX always go to SlideShowActivity, whatever the open type.
				intent.putExtra("key_pps_file", true);
				intent.putExtra("key_pps_file_path", mOpenFilePath);

			} else if (szFileExt.compareTo(DM_EXT_SHEET) == 0 || szFileExt.compareTo(DM_EXT_SHEET_X) == 0 ||

				szFileExt.compareTo(DM_EXT_XLT) == 0 || szFileExt.compareTo(DM_EXT_XLTX) == 0 ||
				szFileExt.compareTo(DM_EXT_CSV) == 0

				) {
				// Sheet
				viewer = new SecSheetEditFragment();

			} else if (szFileExt.compareTo(DM_EXT_PDF) == 0) {
				// Pdf
				viewer = new PdfEditorFragment();

			} else if(szFileExt.compareTo(DM_EXT_HWP) == 0) {
				// HWP
				viewer = new SecWordEditFragment();
			}

			if (viewer != null) {
				// The outgoing keys use the same names as the incoming extras.
				bundle.putInt("INTCMD", mOpenType);
				bundle.putString("key_filename", mOpenFilePath);
				bundle.putString("key_new_file", mNewFilePath);
			}

			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.putExtra("INTCMD", mOpenType);
				intent.putExtra("key_filename", mOpenFilePath);
				intent.putExtra("key_new_file", mNewFilePath);
			}

			// In broadcast mode the flags are passed on and CLEAR_TOP is left out. Otherwise a
			// launched activity gets CLEAR_TOP.
			if (CMModelDefine.HOME.USE_BROADCAST(this) && m_bBroadcastMode) {
				// 방송연결 넘기기
				if (viewer != null) {
					bundle.putBoolean("key_broadcast_mode", m_bBroadcastMode);
					bundle.putBoolean("key_broadcast_master", m_bBroadcastMaster);
				}
				if (intent != null) {
					intent.putExtra("key_broadcast_mode", m_bBroadcastMode);
					intent.putExtra("key_broadcast_master", m_bBroadcastMaster);
				}
			} else if( intent != null ) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}

			//AutoSave TEST로 들어온 경우 설정값을 변경한다.
			if(mAutoSaveTest == 4) {
				if (viewer != null)
					bundle.putInt("key_auto_save_test", 4);
				if (intent != null) {
					intent.putExtra("key_auto_save_test", 4);
				}
				// When entered as an auto-save test, a runtime preference is also reset to 0.
				RuntimeConfig.getInstance().setIntPreference(this, 214, 0);
			} else {
				if (viewer != null)
					bundle.putInt("key_auto_save_test", 0);
				if (intent != null) {
					intent.putExtra("key_auto_save_test", 0);
				}
			}

			// 동기화 정보
			String sync_current_file 	= null;
			String sync_file_path  		= null;
			String sync_target_id  		= null;
			String sync_file_id  		= null;
			String sync_storage_id		= null;
			String sync_contentsrc	    = null;
			// A service type of -1 means no sync data. The check below tests only this value, so
			// the other forwarded keys may still be null.
			int sync_service_type = -1;
			long sync_updatetime = 0;
			long sync_size = 0;
			if (extras != null) {
				sync_current_file     = extras.getString("key_sync_current_file");
				sync_file_path  	  = extras.getString("key_sync_file_path");
				sync_target_id   	  = extras.getString("key_sync_target_id");
				sync_file_id        = extras.getString("key_sync_file_id");
				sync_storage_id	  = extras.getString("key_sync_storage_id");
				sync_contentsrc	  = extras.getString("key_contentsrc");
				sync_service_type   = extras.getInt("key_sync_service_type", -1);
				// Bundle.getLong returns 0 when the key is missing.
				sync_updatetime = extras.getLong("key_sync_updatetime");
				sync_size = extras.getLong("key_sync_size");
			}

			if(sync_service_type != -1){
				if (viewer != null) {
					bundle.putString("key_sync_current_file", sync_current_file);
					bundle.putString("key_sync_file_path", sync_file_path);
					bundle.putString("key_sync_target_id", sync_target_id);
					bundle.putString("key_sync_file_id", sync_file_id);
					bundle.putString("key_sync_storage_id", sync_storage_id);
					bundle.putString("key_contentsrc", sync_contentsrc);
					bundle.putInt("key_sync_service_type", sync_service_type);
					bundle.putLong("key_sync_updatetime", sync_updatetime);
					bundle.putLong("key_sync_size", sync_size);
				}
				if (intent != null) {
					intent.putExtra("key_sync_current_file", sync_current_file);
					intent.putExtra("key_sync_file_path", sync_file_path);
					intent.putExtra("key_sync_target_id", sync_target_id);
					intent.putExtra("key_sync_file_id", sync_file_id);
					intent.putExtra("key_sync_storage_id", sync_storage_id);
					intent.putExtra("key_contentsrc", sync_contentsrc);
					intent.putExtra("key_sync_service_type", sync_service_type);
					intent.putExtra("key_sync_updatetime", sync_updatetime);
					intent.putExtra("key_sync_size", sync_size);
				}
			}

			if(intent != null) {
				// Only the activity route is started here.
				startActivity(intent);
			}
		}

		// Reached whenever no earlier return was taken, including when mOpenFilePath is null.
		processEnd();
	}

	/**
	 * Passes 0 for both the enter and exit animations, so no transition is shown.
	 */
	protected void processEnd() {
		overridePendingTransition(0, 0);
	}

	/**
	 * Shows a dialog with a single OK button that only dismisses it. A touch outside the dialog
	 * does not cancel it.
	 */
	public void showAlertDialog(int msgId)
	{
		final AlertDialog dlg = new AlertDialog.Builder(this).setTitle(R.string.app_name_for_common)
				.setMessage(msgId)
				.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// do nothing.
					}
				}).create();

		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
	}

	// sdk config log
	private void printInterface(){
		// Logs the SDK configuration at error level under LOG_CAT.
		SdkInterface aSI = InterfaceManager.getInstance().getSdkInterface();

		CMLog.e(LOG_CAT, "---------- sdk config ---------");
		// User config fields are logged only when a config is registered, and each interface line
		// is logged only when that interface is non-null.
		if( aSI.mIUserConfig != null ){
			CMLog.e(LOG_CAT, "key:"+aSI.mIUserConfig.strCID
					+"\nbCopyPaste:"+aSI.mIUserConfig.bCopyPasteToExternal
					+"\nbExportToPdf:"+aSI.mIUserConfig.bExportToPdf
					+"\nbReadOnly:"+aSI.mIUserConfig.bReadOnly
					+"\nbSave:"+aSI.mIUserConfig.bSave
					+"\nbSaveAs:"+aSI.mIUserConfig.bShare
					+"\nbWebSearch:"+aSI.mIUserConfig.bWebSearch
					+"\n"
			);
		}
		if( aSI.mISecureFile != null ){
			CMLog.e(LOG_CAT, "resister ISecureFile");
		}
		if( aSI.mIActivityEvent != null ){
			CMLog.e(LOG_CAT, "resister IActivityEvent");
		}
		if( aSI.mIOfficeResume != null ){
			CMLog.e(LOG_CAT, "resister IOfficeResume");
		}
		if( aSI.mIUserWaterMark != null ){
			CMLog.e(LOG_CAT, "resister IUserWaterMark");
		}
		CMLog.e(LOG_CAT, "---------- sdk config ---------");
	}
}
