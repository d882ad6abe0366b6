/*
 * Shares the open document through the Android chooser, or first asks the engine to save it as a
 * PDF in a share folder. The constructor picks that folder from B2BConfig, falling back to the
 * document's provider path, and creates it. start(false), reached through share(), sends the
 * original file, or the exported copy once exported is set and shareFilePath is non-empty.
 * start(true), reached through exportPdf(), calls saveDocumentAsPdf, which sets shareFilePath and
 * calls ISaveDocument. startShareActivity wraps a file in a FileProvider URI and opens an
 * ACTION_SEND chooser.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import java.io.File;

public class ShareView
{
	public final String logTag 		= this.getClass().getSimpleName();
	public final DocumentFragment documentFragment ;
	public final String originFilePath;
	public final PLFile shareFolder;
	public String shareFilePath ;
	/**
	 * Set when a PDF save is requested; from then on share() sends shareFilePath instead of the
	 * original.
	 */
	public boolean exported;
	/**
	 * Chooses engine save type 3 when true and 1 otherwise.
	 */
	public boolean pdfMode =false;

	public CommandHandler shareHandler;

	public ShareView(DocumentFragment fragment)
	{
		this.documentFragment = fragment;
		originFilePath = fragment.getDocInfo().getOpenPath();

		String shareFolderPath = B2BConfig.GET_UserFileProviderPath();
		if (TextUtils.isEmpty(shareFolderPath))
		{
			shareFolderPath = fragment.getDocInfo().getProviderPath();
		}

		shareFolder = new PLFile(shareFolderPath);
		if (shareFolder.exists() == false)
		{
			if (shareFolder.mkdirs() == false)
			{
				CMLog.e(logTag, "[ShareView] mShareFolder could not create.");
				// Returning here leaves shareHandler null and shareFilePath at its default.
				return;
			}
		}
		shareFilePath = null;
		pdfMode = false;

		shareHandler = new CommandHandler(ShareView.this, Looper.getMainLooper());
	}

	public void share()
	{
		start(false);
	}

	public final boolean saveDocumentAsPdf(final PLFile file)
	{
		int savedcType = documentFragment.getDocInfo().getSaveDocType();

		// True only when the save doc type is 1 or 4 and the engine reports web mode 1; in that
		// case a toast is shown and nothing is saved.
		boolean bSystemHttp = (savedcType == 1 || savedcType == 4)
				? (EvInterface.getInterface().IsWebMode()==1) ? true : false
				: false;

		if (bSystemHttp == true)
		{
			ToastManager.INSTANCE.onMessage(documentFragment, R.string.pdf_can_not_save_in_reflowtext);
			// true tells exportPdf that no save started, so it sets no export state.
			return true;
		}

		//확장자를 제외한 이름
		exported = true;
		String fileName = file.getName();
		// Swaps only the last extension: "a.b.docx" becomes "a.b.pdf". A name without a dot makes
		// lastIndexOf return -1, and substring then throws StringIndexOutOfBoundsException.
		fileName = fileName.substring(0, fileName.lastIndexOf('.')) + ".pdf";
		shareFilePath = shareFolder.getAbsolutePath() + File.separator + fileName;

		if (B2BConfig.USE_BlackBerryApp() == true)
		{
			String blackberryServiceID = B2BConfig.GET_TransferServiceId();
			B2BConfig.SET_SendFileInfo(shareFilePath, blackberryServiceID);
		}

		EvInterface.getInterface().ISaveDocument(shareFilePath, pdfMode ? 3 : 1);
		if (B2BConfig.USE_SendDocumentCallBack() == true)
		{
			InterfaceManager.getInstance().getSdkInterface().mISendDocument.onClickSendDocument(shareFilePath);
		}

		// false means the engine save was requested.
		return false;
	}

	public boolean exportPdf(boolean isAutoExport)
	{
		boolean shareInComposite = start(true);
		// Export state and the orientation lock apply only when saveDocumentAsPdf reports a save
		// was started.
		if (shareInComposite == false)
		{
			exported = true;

			documentFragment.getDocInfo().setExport(true);
			Utils.setOrientationLock(documentFragment.getActivity() , true);
		}

		return shareInComposite;
	}

	// 문서를 보낸다.
	public final void startShareActivity(PLFile file)
	{
		Context context = documentFragment.getActivity();
		if (context == null)
		{
			CMLog.e(logTag, "[startShareActivity] context or file == null");
			return;
		}

		String fileName = file.getName();
		// Everything after the last dot, lowercased: "Doc.HWPX" gives "hwpx". A name with no dot
		// yields the whole name.
		String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

		if (TextUtils.isEmpty(mimeType) == true)
		{
			// hwpx 한/글 대응
			if (extension.equals("hwpx") == true)
			{
				mimeType = "application/vnd.hancom.hwpx";
			}
			else if (documentFragment.getDocInfo().isMacroType() == false)
			{
				CMLog.e(logTag, "[startShareActivity] mimeType is empty.");
				ToastManager.INSTANCE.onMessage(context, R.string.fm_err_unknown);
				return;
			}
			else
			{
				// mimeType이 없으면 모든 type을 대응한다.
				mimeType = "*/*";
			}
		}

		Uri sharedUri;
		try
		{
			// The authority must match the app's FileProvider declaration. getUriForFile throws
			// IllegalArgumentException for files outside its configured paths, which ends in a
			// toast and an early return.
			sharedUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		}
		catch (IllegalArgumentException e)
		{
			CMLog.trace(e.getStackTrace());
			ToastManager.INSTANCE.onMessage(context, R.string.fm_err_unknown);
			sharedUri = null;
		}

		if (sharedUri == null)
		{
			CMLog.e(logTag, "[startShareActivity] uri == null.");
			return;
		}

		// input Intent
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, sharedUri);
		// Read access is granted to every activity matching the bare ACTION_SEND intent; the query
		// runs before the MIME type is set.
		for (ResolveInfo resolveInfo : documentFragment.getActivity().getPackageManager().queryIntentActivities(intent, 0))
		{
			documentFragment.getActivity().grantUriPermission(resolveInfo.activityInfo.packageName, sharedUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setType(mimeType);
		// setFlags replaces any flags already on the intent rather than adding to them.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		// 이후 공유 대화상자 표시
		String title = documentFragment.getResources().getString(R.string.cm_btn_send);
		if (Utils.isAboveQ() == true)
		{
			// From Android Q on, the URI is also attached as ClipData titled with the send label.
			intent.setClipData(ClipData.newUri(documentFragment.getActivity().getContentResolver(), title, sharedUri));
		}

		try
		{
			context.startActivity(Intent.createChooser(intent, title));
		}
		catch (Exception e)
		{
			CMLog.trace(e.getStackTrace());
			ToastManager.INSTANCE.onMessage(context, R.string.fm_err_unknown);
		}
	}

	public boolean start(boolean isPptLimited)
	{
		// Returns true on every path except a started PDF save, where saveDocumentAsPdf returns
		// false.
		if (TextUtils.isEmpty(originFilePath) == true)
		{
			CMLog.e(logTag, "[start] mOriginFilePath is empty.");
			return true;
		}

		PLFile originFile = new PLFile(originFilePath);
		if (isPptLimited == true)
		{
			return saveDocumentAsPdf(originFile);
		}
		else
		{
			// The exported file is used only when exported is set and shareFilePath is non-empty;
			// otherwise the original is sent.
			PLFile sendFile = (exported == false || TextUtils.isEmpty(shareFilePath) == true) ? originFile : new PLFile(shareFilePath);
			if (sendFile.exists() == false)
			{
				CMLog.e(logTag, sendFile.getAbsolutePath() + " does not exist.");
				return true;
			}

			startShareActivity(sendFile);
		}
		return true;
	}

}
