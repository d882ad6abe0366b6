/*
 * Static entry points that a host app calls to launch the office launcher activity and to drive
 * whichever document viewer ActFragManager reports as current. Launch methods build an Intent only
 * when handed an Activity, tag it with an "INTCMD" command (0 to open, 1 to create) and file
 * extras, and start it for a result. Viewer commands (save, export PDF, extract text, close
 * dialog) fetch the current viewer, cast it to DocumentFragment and do nothing when there is none.
 * The class also serves file thumbnails, registers the SDK interface and builds cipher modules.
 */
package com.privenex.branovex.api;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.privenex.common.thumbnail.ThumbnailRoomManager;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.OfficeLauncher;
import com.privenex.branovex.R;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.InterfaceManager;
import com.privenex.sdk.SdkInterface;
import com.privenex.sdk.cipher.AESModule;
import com.privenex.sdk.cipher.ARIAModule;
import com.privenex.sdk.cipher.CipherModule;
import com.privenex.util.CMLog;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.File;
import java.security.InvalidKeyException;

import annotation2.NonNull2;

public class OfficeAPI {
	/**
	 * Picks the name of the new .pptx that replaces a zero-byte .ppt. In memory-open mode the
	 * secure-file interface decides the name. Otherwise the first free "Untitled N.pptx" in the
	 * source file's folder is used: for "/docs/a.ppt", when "Untitled 0.pptx" already exists
	 * there, the result is "/docs/Untitled 1.pptx".
	 */
	private static String decidePPTXFileName(String filePath) {
		if (B2BConfig.USE_MemoryOpen()) {
			return InterfaceManager.getInstance().getSdkInterface().mISecureFile.getFileNameForZeroBytePPT(filePath);
		}
		String fileDir = filePath;
		// A path with no slash is used whole as the directory.
		if (filePath.contains("/")) {
			fileDir = filePath.substring(0, filePath.lastIndexOf("/"));
		}
		int i = 0;
		File file = new PLFile(fileDir, "Untitled" + " " + i + ".pptx");
		while (file.exists()) {
			file = new PLFile(fileDir, "Untitled" + " " + ++i + ".pptx");
		}
		return file.getAbsolutePath();
	}

	public static void extractText(final int startPos, final int endPos) {
		Fragment fragment = getCurrentViewer();
		if (fragment == null) {
			return;
		}
		((DocumentFragment) fragment).extractText(startPos, endPos);
	}

	public static Bitmap getThumbnail(final Context context, final String filePath) {
		return getThumbnail(context, filePath, true);
	}

	/**
	 * Returns null for an empty path, a path with no '.', or an extension FileUtils does not
	 * support. For "/docs/report.xlsx" the extension checked is "xlsx".
	 */
	public static Bitmap getThumbnail(final Context context, final String filePath, final boolean doShowDummy) {
		if (TextUtils.isEmpty(filePath)) {
			return null;
		}
		int index;
		index = filePath.lastIndexOf('.');
		if (index < 0) {
			return null;
		}
		final String extension = filePath.substring(index+1);
		if (!FileUtils.isSupported(extension))
			return null;

		Bitmap thumbBitmap = null;
		final PLFile file = new PLFile(filePath);
		// The thumbnail cache is consulted only when the B2B config enables it; otherwise
		// thumbBitmap stays null.
		if (B2BConfig.USE_ThumbnailDB()) {
			thumbBitmap = ThumbnailRoomManager.getInstance().getThumbnailBitmap(context, file);
		}
		// With doShowDummy false, the caller gets the cached bitmap or null and never a
		// placeholder.
		if (thumbBitmap != null || !doShowDummy) {
			return thumbBitmap;
		} else {
			try {
				// Document type codes 2, 3 and 8 each pick their own placeholder drawable; every
				// other supported type gets the word/pdf one.
				if (FileUtils.isDocumentType(2, extension)) {
					return BitmapFactory.decodeResource(context.getResources(), R.drawable.p7_home_thumbnail_dummybg_slide);
				} else if (FileUtils.isDocumentType(3, extension)) {
					return BitmapFactory.decodeResource(context.getResources(), R.drawable.p7_home_thumbnail_dummybg_sheet);
				} else if (FileUtils.isDocumentType(8, extension)) {
					return BitmapFactory.decodeResource(context.getResources(), R.drawable.p7_home_thumbnail_dummybg_txt);
				}
				return BitmapFactory.decodeResource(context.getResources(), R.drawable.p7_home_thumbnail_dummybg_wordpdf);
			} catch (OutOfMemoryError e) {
				CMLog.trace(e.getStackTrace());
			}
		}
		return null;
	}

	public static void CloseDocument() {
		ActFragManager.getInstance().removeAllActivity();
	}

	/**
	 * Only Activity receivers can launch; any other object makes this a silent no-op.
	 */
	private static void startActivity(Object object, Intent intent, int requestCode) {
		if (object instanceof Activity)
			((Activity) object).startActivityForResult(intent, requestCode);
	}

	/**
	 * Returns null for anything but an Activity, and every launcher method treats a null Intent as
	 * "do nothing".
	 */
	private static Intent getIntent(Object object, Class<?> cls) {
		if (object == null)
			return null;
		if (object instanceof Activity)
			return new Intent((Activity) object, cls);
		return null;
	}

	public static void ExportPDFDocument(final String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return;
		}

		Fragment fragment = getCurrentViewer();
		if( fragment == null ) {
			return;
		}

		((DocumentFragment) fragment).exportPdfForOfficeAPI(filePath);
	}

	public static boolean IsModified(){
		if (ActFragManager.getInstance().getCurrentViewer() == null) {
			return false;
		}
		// With a viewer open, the document counts as modified if the editor reports changes or the
		// engine reports a PDF update.
		return (EvInterface.getInterface().IDocumentModified_Editor() || EvInterface.getInterface().IPDFUpdated());
	}

	public static void NewDocument(Object context, String filePath, int requestCode) {
		Intent intent = getIntent(context, OfficeLauncher.class);
		if (intent == null)
			return;
		
		intent.putExtra("INTCMD", 1);
		intent.putExtra("key_new_file", filePath);
		startActivity(context, intent, requestCode);
	}

	public static void OpenDocument(Object context, @NonNull2 String filePath, int requestCode) {
		// A zero-byte .ppt has already been replaced by a new-document launch (or an error toast),
		// so the normal open must not run.
		if (isZeroBytePPT(context, filePath, requestCode))
			return;

		Intent intent = getIntent(context, OfficeLauncher.class);
		if (intent != null) {
			// FLAG_ACTIVITY_NO_HISTORY keeps the launcher activity out of the back stack once it
			// moves on.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra("INTCMD", 0);
			intent.putExtra("key_filename", filePath);
			startActivity(context, intent, requestCode);
		}
	}

	@Keep
	public static void OpenDocument(Object context, @NonNull2 Intent intent, int requestCode) {
		// Unlike the other overloads, the caller's Intent is reused with its own extras and only
		// its target class is overwritten; context must be an Activity for the cast.
		intent.setClass((Activity) context, OfficeLauncher.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(context, intent, requestCode);
	}

	@TargetApi(Build.VERSION_CODES.Q)
	public static void OpenDocument(Object context, @NonNull2 String filePath, int requestCode, @NonNull2 Uri fileUri) {
		if (isZeroBytePPT(context, filePath, requestCode))
			return;

		Intent intent = getIntent(context, OfficeLauncher.class);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra("INTCMD", 0);
			intent.putExtra("key_filename", filePath);
			// On Android Q and later without legacy storage, a null URI stops the launch with a
			// toast, but only when context is a Context.
			if( Utils.isAboveQWithNonStorageLegacy() &&
					fileUri == null && context instanceof Context ) {
				ToastManager toast = ToastManager.INSTANCE;
				toast.onMessage( ((Context)context), "treeUri is null.");
				return;
			}
			// The same URI is passed under a different extra key in pass-app builds.
			if (B2BConfig.USE_isPassApp()) {
				intent.putExtra("key_reference_uri", fileUri);
			} else {
				intent.putExtra("key_fileURI", fileUri);
			}
			startActivity(context, intent, requestCode);
		}
	}

	/**
	 * Registers the SDK interface.
	 */
	public static void registerSdkInterface(final SdkInterface sdkInterface) {
		InterfaceManager.getInstance().setSdkInterface(sdkInterface);
	}

	public static void removeCurrentActivity(Activity activity){
		if (activity != null)
			ActFragManager.getInstance().removeCurrentActivity(activity);
	}

	public static void setCurrentActivity(Activity activity){
		if (activity != null)
			ActFragManager.getInstance().setCurrentActivity(activity);
	}

	/**
	 * For a zero-byte .ppt file, opens a new .pptx document in its place through OfficeLauncher.
	 *
	 * @param context    If this is Activity object, can create the Intent to switch to OfficeLauncher.
	 * @param filePath   PPT file path
	 * @param requestCode Request code used when starting OfficeLauncher for a result.
	 * @return If this is 0 byte PPT document, return true otherwise not.
	 */
	private static boolean isZeroBytePPT(Object context, String filePath, int requestCode) {
		// The check is case-sensitive; a ".pptx" path does not end with ".ppt" and returns false
		// here.
		if (filePath.endsWith(".ppt")) {
			long length;
			if (InterfaceManager.getInstance().isMemoryOpen()) {
				length = InterfaceManager.getInstance().getSdkInterface().mISecureFile.length(filePath);
			} else {
				File file = new PLFile(filePath);
				// A missing file on disk is not treated as zero-byte, so the normal open proceeds.
				if (!file.exists())
					return false;
				length = file.length();
			}
			if (length != 0)
				return false;

			String pptxFileName = decidePPTXFileName(filePath);
			// Only a non-empty name ending in ".pptx" is launched; anything else produces the
			// file-name error toast. Both branches return true.
			if (!TextUtils.isEmpty(pptxFileName) && pptxFileName.endsWith(".pptx")) {
				ToastManager toast = ToastManager.INSTANCE;
				toast.onMessage( ((Context)context), R.string.toast_zero_byte_ppt_message , Toast.LENGTH_LONG);
				Intent intent = getIntent(context, OfficeLauncher.class);
				if (intent != null) {
					intent.putExtra("INTCMD", 1);
					intent.putExtra("key_new_file", pptxFileName);
					// Marks the new document as standing in for the zero-byte source file.
					intent.putExtra("zero_byte_ppt_document", true);
					startActivity(context, intent, requestCode);
				}
			} else {
				ToastManager toast = ToastManager.INSTANCE;
				toast.onMessage( ((Context)context), R.string.filemanager_file_fine_name_error , Toast.LENGTH_LONG );
			}
			return true;
		}
		return false;
	}

	public static void SaveDocument(final String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		Fragment fragment = getCurrentViewer();
		if(fragment == null) {
			return;
		}

		((DocumentFragment) fragment).saveDocumentForOfficeAPI(filePath);
	}

	/**
	 * Selects which cipher implementation getCipherModule builds.
	 */
	public enum CIPHER_TYPE {
		ARIA, AES
	}

	/**
	 *
	 * return CipherModule Interface
	 *
	 * @param type		{@link OfficeAPI.CIPHER_TYPE}
	 * @param key		encrypt keyword.
	 * @param context	activity handed to the cipher module.
	 */
	public static CipherModule getCipherModule(OfficeAPI.CIPHER_TYPE type, byte[] key, Activity context) throws InvalidKeyException {
		// Each type constructs its module from the key and activity, and any InvalidKeyException
		// from the constructor reaches the caller.
		switch( type ) {
			case AES:
				return new AESModule( key , context );
			case ARIA:
				return new ARIAModule( key , context );

		}
		return null;
	}

	/**
	 * Asks the current viewer to show its save dialog before closing.
	 */
	public static void showCloseDialog() {
		Fragment fragment = getCurrentViewer();
		if(fragment == null) {
			return;
		}

		((DocumentFragment) fragment).showSaveDialogBeforeAppClose();
	}

	/**
	 * Finishes all tracked activities.
	 */
	public static void finishAllActivity(){
		ActFragManager.getInstance().finishAllActivity();
	}

	/**
	 * Returns the current viewer fragment, or null if there is none.
	 */
	public static Fragment getCurrentViewer() {
		return (Fragment) ActFragManager.getInstance().getCurrentViewer();
	}
}
