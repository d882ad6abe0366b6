/*
 * Turns the launch intent into the start of a matching document screen, then finishes itself.
 * onCreate fills the shared CMDefine paths, sets up the engine and checks that at least one of two
 * storage roots has 1 MB free. It then resolves the file path, copying a content URI into a local
 * file when needed, and checks read/write access. processOfficeLauncher may warn about unsaved
 * edits before processCheckLicense, which opens the document directly or waits for a license
 * result on mHandler. processIntent hands new files to processNew, which returns through the
 * template picker and onActivityResult, and other files to processOpen, which picks the activity
 * by extension and forwards extras; failures show a dialog or toast, or simply finish.
 */
package com.privenex.branovex6;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.privenex.base.BaseActivity;
import com.privenex.util.CMLog;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.document.hwp.HwpActivity;
import com.privenex.document.pdf.PdfActivity;
import com.privenex.document.pdf.SecPdfEditFragment;
import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.slide.PPTActivity;
import com.privenex.document.slide.SecSlideLayoutActivity;
import com.privenex.document.slide.SecSlideShowActivity;
import com.privenex.document.text.TextOpenFileList;
import com.privenex.document.text.fragment.TextActivity;
import com.privenex.document.text.fragment.TextEditorFragment;
import com.privenex.document.viewer.ImageActivity;
import com.privenex.document.viewer.RtfActivity;
import com.privenex.document.viewer.ViewerActivity;
import com.privenex.document.word.WordActivity;
import com.privenex.filemanager.TemplateListActivity;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.license.OfficeLicenseManager;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OfficeLauncher extends BaseActivity
{
	/**
	 * Path taken from "key_new_file". processNew uses it, and onActivityResult falls back to it
	 * when the template picker returns no template.
	 */
	private String	mNewFilePath;
	/**
	 * Path that processOpen routes. onCreate sets it through getOpenFilePath, and onActivityResult
	 * may replace it with a template or new-file path.
	 */
	private String mOpenFilePath;
	/**
	 * The "INTCMD" value: 1 selects processNew, 2 and 3 select processOpen, and anything else
	 * (including the -1 default) opens only if a path was resolved.
	 */
	private int	mOpenType;
	/**
	 * Only the value 4 is forwarded as 4; every other value is forwarded as 0.
	 */
	private int mAutoSaveTest;

	/**
	 * Shared by both error dialog builders; each builder dismisses the one still showing before
	 * replacing it, so at most one is tracked.
	 */
	private AlertDialog mAlertDialog;
	/**
	 * Holds the unsaved-edits warning so onDestroy can dismiss it separately from mAlertDialog.
	 */
	private AlertDialog mOpenInDialog;
	private static final String LOG_CAT = "OfficeLauncher";

	private static final int REQUEST_PERMISSION_CODE = 100;

	/**
	 * Uses -1 as the "not given" value for both ints, the same default used when they are read
	 * from the intent.
	 */
	public OfficeLauncher()
	{
		mNewFilePath = null;
		mOpenFilePath = null;
		mOpenType = -1;
		mAutoSaveTest = -1;

		mOpenInDialog = null;
	}

	/**
	 * Makes sure the browser root exists as a directory, then reports whether it has at least 1 MB
	 * free. A plain file at that path is deleted first so mkdirs can create the directory.
	 * Failures are only logged, so the free-space check still runs.
	 */
	private boolean availableExternalStorage() {
		// check available space
		final PLFile externalFile = new PLFile(CMDefine.OfficeDefaultPath.getBrowserRootPath());

		// delete if file not directory
		if (externalFile.exists() && externalFile.isFile()) {
			if (!externalFile.delete()) {
				CMLog.e("OfficeLauncher", "[availableExternalStorage] " + externalFile.getAbsolutePath() + " could not delete.");
			}
		}

		// make directory if file is not exist
		if (!externalFile.exists()) {
			if (!externalFile.mkdirs()) {
				CMLog.e("OfficeLauncher", "[availableExternalStorage] " + externalFile.getAbsolutePath() + " could not create.");
			}
		}

		final long IO_WRITING_BUFFER_SIZE = 1024 * 1024; // 1 MB
		final long lFreeSize = FileUtils.getFreeSize(externalFile.getPath());

		// For example, 524288 free bytes gives false and 1048576 gives true.
		return (lFreeSize >= IO_WRITING_BUFFER_SIZE);
	}

	/**
	 * Same steps as availableExternalStorage, but for OFFICE_ROOT_PATH. onCreate fails only when
	 * both checks return false.
	 */
	private boolean availableInternalStorage() {
		// check available space
		final PLFile internalFile = new PLFile(CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH);

		// delete if file not directory
		if (internalFile.exists() && internalFile.isFile()) {
			if (!internalFile.delete())
				CMLog.e("OfficeLauncher", "[availableInternalStorage] " + internalFile.getAbsolutePath() + " could not delete.");
		}

		// make directory if file is not exist
		if (!internalFile.exists()) {
			if (!internalFile.mkdirs())
				CMLog.e("OfficeLauncher", "[availableInternalStorage] " + internalFile.getAbsolutePath() + " could not create.");
		}

		final long IO_WRITING_BUFFER_SIZE = 1024 * 1024; // 1 MB
		final long lFreeSize = FileUtils.getFreeSize(internalFile.getPath());

		return (lFreeSize >= IO_WRITING_BUFFER_SIZE);
	}

	/**
	 * When the SDK interface has a secure-file handler, access is granted without touching the
	 * file system. Otherwise an existing file is checked directly. A path that does not exist yet
	 * is judged by its parent directory, so a file still to be created passes when its directory
	 * allows it.
	 */
	@TargetApi(Build.VERSION_CODES.Q)
	private boolean canReadWritePermission(String filePath) {

		if(InterfaceManager.getInstance().getSdkInterface().mISecureFile != null){
			return true;
		}

		final PLFile file = new PLFile(filePath);
		if (file.exists()) {
			return checkReadWritePermission(file);
		} else {
			PLFile targetDir = new PLFile(file.getParent());
			return checkReadWritePermission(targetDir);
		}
	}

	private boolean checkReadWritePermission(PLFile file) {
		// With the read-only configuration flag on, only readability is required, so read-only
		// locations are accepted.
		if (B2BConfig.USE_ReadOnlyWithoutCheckCanWrite()) {
			return file.canRead();
		}
		return (file.canRead() && file.canWrite());
	}

	/**
	 * Resolves the path in priority order: "key_new_file", then "key_filename", then the data URI.
	 * URI content is copied to a new "external-<millis>.<ext>" file under the browser root, and
	 * the copy's absolute path is returned. A missing intent, URI, scheme, stream or MIME type
	 * yields null, which onCreate reports as an undefined source.
	 */
	private String getOpenFilePath()
	{
		final Intent intent = getIntent();
		if(intent == null)
			return null;

		String openPath = intent.getStringExtra("key_new_file");
		if(openPath != null) {
			return openPath;
		}

		openPath = intent.getStringExtra("key_filename");
		if(openPath != null) {
			return openPath;
		}

		final Uri intentData = intent.getData();
		if (intentData == null) {
			return null;
		}

		// A URI without a scheme returns null before any stream is opened.
		if (intentData.getScheme() == null) {
			return null;
		}

		InputStream inputSteam = null;
		FileOutputStream extFileOutputStream = null;

		try {
			inputSteam = getContentResolver().openInputStream(intentData);
			if (inputSteam == null) {
				return null;
			}

			// The copy's extension comes from the intent's declared MIME type, not from the
			// display name. Without a type there is nothing to name the copy with, so the method
			// gives up.
			final String mimeType = intent.getType();
			if (TextUtils.isEmpty(mimeType)) {
				return null;
			}

			String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);

			// Received URI metadata check
			Cursor returnCursor = getContentResolver().query(intentData, null, null, null, null);
			// Display name and size come from the first row of the provider's metadata. They only
			// feed the empty-presentation case below.
			int nameIndex = returnCursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);
			int sizeIndex = returnCursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
			returnCursor.moveToFirst();
			long size= returnCursor.getLong(sizeIndex);
			String strTitle = returnCursor.getString(nameIndex);
			returnCursor.close();

			// zero-byte ppt file is created as pptx
			if(size == 0 && strTitle.endsWith("ppt")) {
				// For example, an empty source named "deck.ppt" gets "pptx" whatever its MIME type
				// mapped to. The check has no dot, so any name ending in those three letters
				// matches.
				extension = "pptx";
			}

			// The millisecond timestamp gives imports made in different milliseconds different
			// names.
			final String fileName = "external-" + System.currentTimeMillis() + "." + extension;

			final PLFile outputFile = new PLFile(CMDefine.OfficeDefaultPath.getBrowserRootPath(), fileName);
			extFileOutputStream = new PLFileOutputStream(outputFile);

			// Copies in 1 KB chunks until read returns zero or -1.
			byte[] buffer = new byte[1024];
			int n = 0;
			while((n=inputSteam.read(buffer)) > 0) {
				extFileOutputStream.write(buffer, 0, n);
			}

			// From here on, the local copy replaces the URI, so the launched viewer receives this
			// file path.
			return outputFile.getAbsolutePath();

		} catch (SecurityException | IOException e) {
			// A security or I/O failure during the copy ends in null, which onCreate turns into
			// the undefined-source dialog.
			CMLog.trace(e.getStackTrace());

			return null;

		} finally {
			// Runs on every exit from the try block, including the early null returns, so an
			// opened input stream is closed either way.
			try {
				if(inputSteam != null) {
					inputSteam.close();
				}

				if(extFileOutputStream != null) {
					extFileOutputStream.close();
				}
			} catch (IOException e) {
				CMLog.trace(e.getStackTrace());
			}
		}
	}

	/**
	 * Expects the lower-case, dot-prefixed extension that processOpen builds. For example, ".xlsm"
	 * with its view flag off returns true, and processOpen then shows a toast and ends.
	 */
	private boolean isNotSupportDocumentType(String extension) {

		if (extension.equals(".xlsm") && !B2BConfig.USE_XlsmViewSupport()) {
			return true;
		}

		if (extension.equals(".pptm") && !B2BConfig.USE_PptmViewSupport()) {
			return true;
		}

		if (extension.equals(".docm") && !B2BConfig.USE_DocmViewSupport()) {
			return true;
		}

		// Under one company configuration, PDF and HWP are refused no matter what the other flags
		// say.
		if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU){
			if( extension.equalsIgnoreCase(".pdf")
					|| extension.equalsIgnoreCase(".hwp")){
				return true;
			}
			return false;
		}

		return false;
	}

	/**
	 * A license check runs only when both the CID and license-check flags are on and the stored
	 * license value is not 2; otherwise the document opens straight away.
	 */
	private void processCheckLicense()
	{
		// Closes any viewer already open. processOfficeLauncher calls checkMultiInstance before
		// reaching here, so unsaved edits in that viewer can be flagged first.
		ActFragManager.getInstance().finishCurrentViewer();

		OfficeLicenseManager	licenseManager			= OfficeLicenseManager.getInstance(this);
		int currentLicense = licenseManager.getLicenseValue();

		if(B2BConfig.USE_CID() && B2BConfig.USE_LicenseCheck() &&
				(currentLicense != 2)) {
			checkLicense();
		} else {
			processIntent();//Open Document
		}
	}

	/**
	 * Returns true only when a viewer is open and has unsaved changes. Three sources count: the
	 * engine's editor-modified flag, a PDF edit fragment that is saveable and updated, or a text
	 * editor reporting modifications.
	 */
	private boolean checkMultiInstance()
	{
		boolean isMultiInstance = false;

		if( !ActFragManager.getInstance().isCurrentViewer() )
			return isMultiInstance;

		if( EvInterface.getInterface().IDocumentModified_Editor() )
			return true;
		else
		{
			// When the current viewer is the PDF edit fragment, the text editor branch is never
			// consulted.
			if( ActFragManager.getInstance().getCurrentViewer() instanceof SecPdfEditFragment )
			{
				if( EvInterface.getInterface().IIsPDFSaveAble() && EvInterface.getInterface().IPDFUpdated() )
					isMultiInstance = true;

				return isMultiInstance;
			}
			else if( ActFragManager.getInstance().getTextEditor() instanceof TextEditorFragment )
			{
				boolean isTxtModified = ((TextEditorFragment)ActFragManager.getInstance().getTextEditor()).isDocModified();
				return isTxtModified;
			}

		}

		// Reached when a viewer is open but none of the checks above apply.
		return false;
	}

	/**
	 * Either shows the warning, whose OK button later calls processCheckLicense, or proceeds
	 * directly. A placeholder layout is set after either branch.
	 */
	private void processOfficeLauncher(){
		if(checkMultiInstance()) {
			showMultiInstanceWarningPopup();
		} else {
			processCheckLicense();
		}
		setContentView(R.layout.cm_dummy_view);
	}

	/**
	 * CMDefine paths are filled first, before any other step of this launch reads them. Then the
	 * engine is set up, followed by the storage, path and permission checks. Each failed check
	 * shows a storage dialog that finishes the activity on OK or Back; only full success reaches
	 * processOfficeLauncher.
	 */
	@TargetApi(Build.VERSION_CODES.Q)
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		CMLog.d(LOG_CAT, "BranoVex 8 version " + getString(R.string.office_version));

		CMDefine.InternalRootPath = getDir("", 0).toString();
		CMDefine.InternalFileRootPath = getFilesDir().toString()+'/' + Environment.DIRECTORY_DOCUMENTS;
		CMDefine.ExternalFileRootPath = getExternalFilesDir(null).toString()+'/';
		CMDefine.ProviderRootPath = getCacheDir().toString();
		CMLog.i(LOG_CAT, "[onCreate] InternalRootPath : " + CMDefine.InternalRootPath
				+ "\nInternalFileRootPath : " + CMDefine.InternalFileRootPath
				+ "\nExternalFileRootPath : " + CMDefine.ExternalFileRootPath
				+ "\nProviderRootPath : " + CMDefine.ProviderRootPath);
		// Android's getDir creates the private directory if needed and prefixes its name with
		// "app_". The per-document paths get a trailing '/', unlike the root paths above.
		CMDefine.InternalPath = getDir("polaris", 0).toString()+'/';
		CMDefine.ExternalPath = getExternalFilesDir(null).toString()+'/';
		CMDefine.ProviderPath = B2BConfig.GET_UserFileProviderPath();
		// A configured provider path wins; a null or empty one falls back to "po_shared" under the
		// cache directory.
		if(TextUtils.isEmpty(CMDefine.ProviderPath)){
			CMDefine.ProviderPath = getCacheDir()+"/po_shared";
		}
		CMLog.e(LOG_CAT, "[onCreate] InternalPath : " + CMDefine.InternalPath
				+ "\nExternalPath : " + CMDefine.ExternalPath
				+ "\nProviderPath : " + CMDefine.ProviderPath);

		super.onCreate(savedInstanceState);

		if(CMModelDefine.B.HIDE_INDICATOR_BAR()){
			Utils.fullScreenActivity(this);
		}

		B2BConfig.setLibraryMode();

		// setting sdk core
		EvInterface.getInterface(getApplicationContext());
		// The context-taking getInterface call comes before every parameterless call to it in this
		// class; the later calls happen only after onCreate.
		EvInterface.getInterface().ISetAppInfo(this, true, B2BConfig.COMPANY.ordinal(), B2BConfig.COMPANY_LIST.END_OF_LIST.ordinal());

		CMModelDefine.B.UseFragment = false;

		// Both checks run before the test, so both directories are created if absent, even when
		// the first already has enough space.
		boolean internalStateFlag = availableInternalStorage();
		boolean externalStateFlag = availableExternalStorage();
		if (!internalStateFlag && !externalStateFlag) {
			showStorageErrorDialog(R.string.fm_err_insufficient_memory);
		} else {
			// May be a freshly made local copy of URI content rather than a path the caller
			// supplied.
			mOpenFilePath = getOpenFilePath();
			if(TextUtils.isEmpty(mOpenFilePath)) {
				showStorageErrorDialog(R.string.fm_err_src_not_defined);
			} else if(!canReadWritePermission(mOpenFilePath)) {
				showStorageErrorDialog(R.string.str_no_authority);
			} else {
				processOfficeLauncher();
			}
		}
		
	}

	/**
	 * Network state 0 is handled as offline: an error dialog appears unless offline licensing is
	 * allowed, in which case the document opens. Online, the CID is stored as the key and the
	 * result later arrives on mHandler as message 2002.
	 */
	private void checkLicense()
	{
		OfficeLicenseManager licenseManager = OfficeLicenseManager.getInstance(this);

		if (licenseManager.getNetworkState() == 0) {
			// offline license case
			if (!B2BConfig.USE_NotNetworkLicense()) {
				showNetworkErrorDialog(getResources().getString(R.string.license_network_error));
			} else {
				processIntent();
			}
		}
		else { // online license case
			licenseManager.saveLicenseKey(InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strCID);
			// The handler is registered before getLicense so the result message has a receiver.
			licenseManager.setHandler(mHandler);

			licenseManager.getLicense();
		}
	}

	/**
	 * Handles only what == 2002. An arg1 from 0 to 3 opens the document. The listed error codes
	 * show license_error with the code appended. 4101 has its own message, and 4 or 10002 show the
	 * plain license error. Other arg1 values are not handled here.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// license check result
				case 2002:
				{
					// ============================================================================
					// VALID CASE
					// ============================================================================
					if (msg.arg1 == 0 || msg.arg1 == 1 || msg.arg1 == 2 || msg.arg1 == 3)
					{
						processIntent();
					}
					// ============================================================================
					// INVALID CASE
					// ============================================================================
					else
					{
						// For example, arg1 3101 produces the license_error text followed by "
						// [3101]".
						if(msg.arg1 == 3000 || msg.arg1 ==  3101 || msg.arg1 ==  4000 ||  msg.arg1 ==  4002 ||
								msg.arg1 == 7000 || msg.arg1 == 7001 || msg.arg1 == 7002)
						{
							String	porerr = getResources().getString(R.string.license_error)
												+ " [" + Integer.toString(msg.arg1) + "]";
							showNetworkErrorDialog(porerr);
						}
						else if ( msg.arg1 == 4101 )
							showNetworkErrorDialog(getResources().getString(R.string.str_license_error_invalid_license));
						else if ( msg.arg1 == 4 || msg.arg1 == 10002 )
							showNetworkErrorDialog(getResources().getString(R.string.license_error));
					}
					// ============================================================================
				}
				break;
			}
		}
	};

	/**
	 * Reads the new-file path, auto-save flag and INTCMD from the launch intent. The full extras
	 * bundle is passed on so processOpen can copy the URI, search and sync keys.
	 */
	private void processIntent()
	{
		final Intent intent = getIntent();

		final Bundle opt = intent.getExtras();
		mNewFilePath	= intent.getStringExtra("key_new_file");
		mAutoSaveTest	= intent.getIntExtra("key_auto_save_test", -1);
		mOpenType		= intent.getIntExtra("INTCMD", -1);
		switch(mOpenType)
		{
			case 1:
				processNew();
				break;

			case 2:
			case 3:
				processOpen(opt);
				break;

			default:
				// With no INTCMD, the path resolved in onCreate decides whether opening is
				// attempted.
				if(TextUtils.isEmpty(mOpenFilePath)) {
					showStorageErrorDialog(R.string.dm_file_open_err);
				} else {
					processOpen(opt);
				}
				break;
		}
	}

	/**
	 * The extension is the suffix from the last '.', lower-cased; for example, "/x/Report.DOCX"
	 * gives ".docx". A path with no dot ends the activity silently.
	 */
	private void processOpen(Bundle data)
	{
		if (TextUtils.isEmpty(mOpenFilePath)) {
			processEnd();
			return;
		}

		final int nIndex = mOpenFilePath.lastIndexOf('.');
		if(nIndex < 0) {
			//exception program end
			processEnd();
			return;
		}

		final String ext = mOpenFilePath.substring(nIndex).toLowerCase();

		if(isNotSupportDocumentType(ext)){
			ToastManager.INSTANCE.onMessage(this, R.string.dm_file_open_err_unsupport_file);
			processEnd();
			return;
		}

		Intent i = null;

		// Text files are registered in TextOpenFileList and all other files through the engine. A
		// false result from either means the file is already open, so a toast is shown and the
		// activity ends before any target is chosen.
		if( ext.equals(".txt") || ext.equals(".asc") )
		{
			if( TextOpenFileList.addTextOpenPath( mOpenFilePath ) == false )
			{
				ToastManager.INSTANCE.onMessage(this, R.string.po_already_open);
				processEnd();
				return;
			}
		}
		else
		{
			if(EvInterface.getInterface().CheckOpenedFileList(mOpenFilePath) == false)
			{
				ToastManager.INSTANCE.onMessage(this, R.string.po_already_open);
				processEnd();
				return;
			}
		}

		// The start time is forwarded as "key_open_start_time" only when an extras bundle exists.
		long openStartTime = CMLog.startTimeTrace("OPEN");
		// Branches are tested in order. ODT and the macro-enabled types join their group only when
		// the matching mode or flag allows it.
		if( ext.compareTo( ".doc" ) == 0
				|| ext.compareTo( ".docx" ) == 0
				|| ext.compareTo( ".dot" ) == 0
				|| ext.compareTo( ".dotx" ) == 0
				|| (ext.compareTo( ".odt" ) == 0 && CMModelDefine.B.ODT_SUPPORT_MODE() == 1)
				|| (ext.compareTo( ".docm" ) == 0 && B2BConfig.USE_XlsmViewSupport()) )
		{
			i = new Intent(this, WordActivity.class);
		}
		else if( ext.compareTo( ".ppt" ) == 0
				|| ext.compareTo( ".pptx" ) == 0
				|| ext.compareTo( ".pot" ) == 0
				|| ext.compareTo( ".potx" ) == 0
				|| (ext.compareTo( ".pptm" ) == 0 && B2BConfig.USE_PptmViewSupport()))
		{
			// In new-file mode (type 1), slide files go to the layout activity with extension type
			// 5 for ".ppt" and 6 otherwise; only the latter also forwards the zero-byte flag.
			// Opening an existing file goes to PPTActivity.
			if(mOpenType == 1)
			{
				i = new Intent(this, SecSlideLayoutActivity.class);
				if(ext.compareTo( ".ppt" ) == 0)
					i.putExtra("EV_DOCEXTENSION_TYPE", 5);
				else
				{
					i.putExtra("zero_byte_ppt_document", getIntent().getBooleanExtra( "zero_byte_ppt_document", false ));
					i.putExtra("EV_DOCEXTENSION_TYPE", 6);
				}
			}
			else
				i = new Intent(this, PPTActivity.class);
		}
		else if( ext.compareTo( ".pps" ) == 0
				|| ext.compareTo( ".ppsx" ) == 0 )
		{
			// Slide-show files start directly in the show activity, with their own pps extras
			// alongside the common ones.
			i = new Intent(this , SecSlideShowActivity.class);
			i.putExtra("key_pps_file", true);
			i.putExtra("key_pps_file_path", mOpenFilePath);
		}
		else if( ext.compareTo( ".xls" ) == 0
				|| ext.compareTo( ".xlsx" ) == 0
				|| ext.compareTo( ".xlt" ) == 0
				|| ext.compareTo( ".xltx" ) == 0
				|| ext.compareTo( ".csv" ) == 0
				|| (ext.compareTo( ".xlsm" ) == 0 && B2BConfig.USE_XlsmViewSupport()))
		{
			i = new Intent(this, SheetActivity.class);
		}
		else if( ext.compareTo( ".pdf" ) == 0 )
		{
			i = new Intent(this, PdfActivity.class);
		}
		else if( ext.compareTo( ".txt" ) == 0
				|| ext.compareTo( ".asc" ) == 0 )
		{
			i = new Intent(this, TextActivity.class);
		}
		else if( ext.compareTo( ".hwp" ) == 0 )
		{
			i = new Intent(this, HwpActivity.class);
		}
		else if(ext.compareTo( ".rtf" ) == 0)
		{
			i = new Intent(this, RtfActivity.class);
		}
		else if( ext.compareTo( ".jpg" ) == 0 || ext.compareTo( ".jpeg" ) == 0 || ext.compareTo( ".bmp" ) == 0
				|| ext.compareTo(".dib") == 0 || ext.compareTo(".wbmp") == 0
				|| ext.compareTo( ".tiff" ) == 0 || ext.compareTo( ".tif" ) == 0 || ext.compareTo( ".gif" ) == 0
				|| ext.compareTo( ".png" ) == 0 || ext.compareTo( ".wmf" ) == 0 || ext.compareTo( ".emf" ) == 0
				|| ext.compareTo( ".pcx" ) == 0)
		{
			i = new Intent(this, ImageActivity.class);
		}
		else
		{
			// Any extension not matched above falls back to the generic viewer.
			i = new Intent(this, ViewerActivity.class);
		}

		// The common extras and flags are added for every target; CLEAR_TOP and NO_ANIMATION apply
		// to each launch.
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		i.putExtra("INTCMD", this.mOpenType);
		i.putExtra("key_filename", this.mOpenFilePath);
		i.putExtra("key_new_file", this.mNewFilePath);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Only the value 4 is forwarded as 4, and it also resets preference 214 to 0.
		if(this.mAutoSaveTest == 4)
		{
			i.putExtra("key_auto_save_test", 4);
			RuntimeConfig.getInstance().setIntPreference(this, 214, 0);
		}
		else{
			i.putExtra("key_auto_save_test", 0);
		}


		// serviceType starts at 1, so without extras the sync block still runs with null strings
		// and zero numbers. A bundle that lacks "key_sync_service_type" yields -1 and skips that
		// block.
		long fileUpdate = 0;
		long fileSize = 0;
		int serviceType = 1;
		String intentFileId = null;
		String intentFilePath = null;
		String intentTargetId = null;
		String intentFileName = null;
		String intentStorageId = null;
		String intentContentSrc = null;

		if(data != null)
		{
			//get received file URI.
			Uri uri = data.getParcelable("key_fileURI");
			i.putExtra("key_fileURI", uri);

			intentFileName = data.getString("key_sync_current_file");
			intentFilePath = data.getString("key_sync_file_path");
			intentTargetId = data.getString("key_sync_target_id");
			intentFileId = data.getString("key_sync_file_id");
			intentStorageId = data.getString("key_sync_storage_id");
			intentContentSrc = data.getString("key_contentsrc");
			serviceType = data.getInt("key_sync_service_type", -1);
			fileUpdate = data.getLong("key_sync_updatetime");
			fileSize = data.getLong("key_sync_size");

			// search-key
			String key = data.getString("search-key", null);
			if ( key != null ) {
				i.putExtra("search-key", key);
			}

			i.putExtra("key_open_start_time", openStartTime);
		}

		// file sync
		if(serviceType != -1)
		{
			i.putExtra("key_sync_current_file", intentFileName);
			i.putExtra("key_sync_file_path", intentFilePath);
			i.putExtra("key_sync_target_id", intentTargetId);
			i.putExtra("key_sync_file_id", intentFileId);
			i.putExtra("key_sync_storage_id", intentStorageId);
			i.putExtra("key_contentsrc", intentContentSrc);
			i.putExtra("key_sync_service_type", serviceType);
			i.putExtra("key_sync_updatetime", fileUpdate);
			i.putExtra("key_sync_size", fileSize);
		}

		// Launches the target and then finishes this activity without an exit animation.
		startActivity(i);
		processEnd();
	}

	/**
	 * Needs a new-file path that has an extension. File types 4, 5 and 6 go to the template picker
	 * under request code 4156, whose result is handled in onActivityResult; any other type
	 * finishes.
	 */
	private void processNew()
	{
		if (TextUtils.isEmpty(mNewFilePath)) {
			processEnd();
			return;
		}

		final int nIndex = mNewFilePath.lastIndexOf('.');
		if(nIndex < 0) {
			//exception program end
			processEnd();
			return;
		}

		final int nType = FileUtils.getTypeByFileName(mNewFilePath);
		if((nType == 4)
				|| (nType == 5)
				|| (nType == 6)	)
		{
			Intent intent = new Intent(this, TemplateListActivity.class);
			intent.putExtra("key_content_type", nType);
			intent.putExtra("key_current_file", mNewFilePath);
			intent.putExtra( "zero_byte_ppt_document", getIntent().getBooleanExtra( "zero_byte_ppt_document", false ) );
			startActivityForResult(intent, 4156);
		}
		else
		{
			// unsupported type: end
			finish();
		}
	}

	/**
	 * Calling overridePendingTransition(0,0) right after finish suppresses this activity's exit
	 * animation.
	 */
	private void processEnd()
	{
		// finish without transition animation
		this.finish();
		overridePendingTransition(0,0);
	}

	/**
	 * Does nothing if the activity is finishing or destroyed. It replaces any dialog still
	 * showing, and OK finishes the activity; touches outside the dialog do not dismiss it.
	 */
	private void showNetworkErrorDialog(String strMessage)
	{
		if (isFinishing() || isDestroyed())
			return;

		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
			mAlertDialog = null;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(OfficeLauncher.this);
		builder.setMessage(strMessage)
				.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						OfficeLauncher.this.finish();
					}
				});

		mAlertDialog = builder.create();
		mAlertDialog.setOwnerActivity(this);
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.show();
	}

	/**
	 * Same guards as showNetworkErrorDialog, but takes a string resource. The Back key is consumed
	 * to dismiss and finish, so both ways out of this dialog end the activity.
	 */
	private void showStorageErrorDialog(final int resId) {
		if (isFinishing() || isDestroyed()) {
			return;
		}

		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
			mAlertDialog = null;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(OfficeLauncher.this);
		builder.setMessage(resId)
				.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				})
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							dialog.dismiss();
							finish();
							return true;
						}
						return false;
					}
				});

		mAlertDialog = builder.create();
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.setOwnerActivity(this);
		mAlertDialog.show();
	}

	/**
	 * OK continues to processCheckLicense, which closes the current viewer. No or cancel finishes
	 * the activity without opening anything.
	 */
	private void showMultiInstanceWarningPopup()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(R.string.str_previous_doc_delete)
				.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						OfficeLauncher.this.processCheckLicense();
					}
				})
				.setNeutralButton(R.string.cm_btn_no, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						OfficeLauncher.this.finish();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						OfficeLauncher.this.finish();
					}
				});

		mOpenInDialog = builder.create();
		mOpenInDialog.show();
	}

	/**
	 * Only request code 4156 is handled. A non-OK result or missing data ends the activity. An
	 * empty template path opens the new-file path as type 1, so a slide file goes to the layout
	 * activity; a template path opens as type 2.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// template select
		case 4156:
			// end if finished by no result, else continue to result;
			if (resultCode != RESULT_OK || data == null) {
				processEnd();
				return;
			}

			// when user file is empty overwrite file path,
			// otherwise file is template
			mOpenFilePath = data.getStringExtra("key_template_file");

			if (TextUtils.isEmpty(mOpenFilePath)) {
				mOpenFilePath = mNewFilePath;
				mOpenType = 1;
			} else {
				mOpenType = 2;
			}
			// The original launch extras are passed so the URI, search and sync keys still reach
			// the target.
			processOpen(getIntent().getExtras());
			break;

		default:
			break;
		}
	}

	/**
	 * For this request code, any denied result shows a toast and finishes. All granted, an empty
	 * result array or another request code all continue to processOfficeLauncher.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if(requestCode == REQUEST_PERMISSION_CODE){
			for(int result : grantResults){
				if(result == PackageManager.PERMISSION_DENIED){
					ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.str_no_authority);
					finish();
					return;
				}
			}
		}
		processOfficeLauncher();
	}

	@Override
	public void onDestroy()
	{
		// The license manager's dialog is dismissed only when an instance already exists.
		if (OfficeLicenseManager.isInstance()) {
			OfficeLicenseManager.getInstance().dismissDialog();
		}

		// Dialogs still showing are dismissed before destruction so their windows do not outlive
		// the activity.
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
			mAlertDialog = null;
		}

		if (mOpenInDialog != null && mOpenInDialog.isShowing()) {
			mOpenInDialog.dismiss();
			mOpenInDialog = null;
		}

		super.onDestroy();
	}

	@Override
	public void finish()
	{
		// Every finish path, including processEnd and the dialog buttons, reports RESULT_OK to a
		// caller that started this activity for a result.
		setResult(RESULT_OK);
		super.finish();
	}
}
