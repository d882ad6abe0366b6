/*
 * Hosts office document fragments inside an embedding activity and routes open and new requests to
 * them. The constructor fills the global storage paths in CMDefine, binds the engine to the
 * context and inflates the layout. OpenDocument and NewDocument store the request in fields
 * (mOpenType, mFilePath, mFileUri, mRequestCode, mAct). They then ask about an earlier document
 * with unsaved changes, run a license check, or go straight to processIntent, which posts
 * processOpen or processNew. Both write extras into the activity's intent and call OpenFragment,
 * which picks a fragment from the file extension and places it in R.id.fragment. New documents
 * built from templates or slide layouts return through onActivityResult, which the host must
 * forward; the other methods pass header, footer, watermark, DRM, clipboard and PDF export calls
 * to the engine or the current viewer.
 */
package com.privenex.branovex6.api;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;

import com.privenex.base.ActivityFragment;
import com.privenex.util.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.docinterface.FragmentTransactionInterface;
import com.privenex.document.hwp.SecHwpEditFragment;
import com.privenex.document.pdf.SecPdfEditFragment;
import com.privenex.document.sheet.SecSheetEditFragment;
import com.privenex.document.slide.SecSlideEditFragment;
import com.privenex.document.slide.SecSlideLayoutActivity;
import com.privenex.document.slide.SlideShowActivity;
import com.privenex.document.text.fragment.SecTextEditorFragment;
import com.privenex.document.text.fragment.TextEditorFragment;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.document.viewer.SecImageViewerFragment;
import com.privenex.document.viewer.SecRtfViewerFragment;
import com.privenex.document.viewer.SecViewerFragment;
import com.privenex.document.word.SecWordEditFragment;
import com.privenex.filemanager.TemplateListActivity;
import com.privenex.filemanager.manager.TemplateManager;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.license.OfficeLicenseManager;
import com.privenex.branovex6.R;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.IProgressCallback;
import com.privenex.sdk.IUpdatedDRMFileInfo;
import com.privenex.sdk.InterfaceManager;
import com.privenex.sdk.SdkInterface;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.File;
import java.io.IOException;

/**
 * Implements FragmentTransactionInterface so that a hosted fragment can call finish() back on this
 * view. OpenFragment passes the view to each fragment it creates.
 */
public class OfficeView extends RelativeLayout implements FragmentTransactionInterface, TEConstant.Flag {
	private static final String LOG_CAT = "OfficeView";

	/**
	 * Static, so every instance shares it. Until the first open request it lets that request skip
	 * checkModifyViewer. After that, every open or new request checks for unsaved changes first.
	 */
	private static boolean m_isFirstOpen = true;

	/**
	 * Holds the first instance constructed. Later instances do not replace it. finalize clears it.
	 */
	public static OfficeView mOfficeView;
	/**
	 * Last text passed to setClipboardData. It is static, so all instances share it.
	 */
	public static String m_ClipBoardData;

	/**
	 * The fragment now in R.id.fragment, or null when none is shown. It is also null after a pps
	 * or ppsx file is opened, because those go to a separate activity instead.
	 */
	private ActivityFragment officeFragment;

	/**
	 * -1 until the first request. OpenDocument sets it to 0 and NewDocument to 1. onActivityResult
	 * sets 1 or 2 for template results. processIntent runs processNew only for 1, and NewTemplate
	 * sends the value as the INTCMD extra.
	 */
	private int mOpenType = -1;
	private String mFilePath;
	private Uri mFileUri;
	private int mRequestCode;
	private Activity mAct;
	/**
	 * Set by isZeroBytePPT and forwarded as the "zero_byte_ppt_document" extra to the template
	 * list and the slide layout screen. NewPPTLayout clears it once it has sent it.
	 */
	private boolean mZeroBytePPT;

	/**
	 * Stores the SDK interface in the InterfaceManager singleton. Later calls such as showPopup,
	 * checkLicense and isZeroBytePPT read it from there, so it has to be registered before
	 * documents are opened.
	 */
	public void registerSdkInterface( Activity a_oActivity, SdkInterface a_oSdkInterface ) {
		
		InterfaceManager.getInstance().setSdkInterface(a_oSdkInterface);
		
		// The configured provider path wins over the constructor's default. If the setting is
		// empty, the same cache/po_shared default is used. A later construction of another
		// OfficeView sets ProviderPath back to the default.
		String externalPath = B2BConfig.GET_UserFileProviderPath();
		if (TextUtils.isEmpty(externalPath) == true) {
			externalPath = a_oActivity.getCacheDir() + "/po_shared"; 
		}
		CMDefine.ProviderPath = externalPath;
	}

	public OfficeView(Context context) {
		this(context, null);
	}
	
	public OfficeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Every construction rewrites the static CMDefine paths from the given context. Other code
	 * reading those globals sees the values from the latest instance.
	 */
	public OfficeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		CMLog.d( LOG_CAT, "BranoVex New R Version = " + context.getString(R.string.office_version) );
		
		CMDefine.InternalRootPath = context.getDir( "", 0).toString();		
		CMDefine.InternalFileRootPath = context.getFilesDir().toString() + "/" + Environment.DIRECTORY_DOCUMENTS;
		CMDefine.ExternalFileRootPath = context.getExternalFilesDir(null).toString() + "/";
		CMDefine.ProviderRootPath = context.getCacheDir().toString();
		CMLog.i( LOG_CAT, "[OfficeView] InternalRootPath : " + CMDefine.InternalRootPath
				+ "\nInternalFileRootPath : " + CMDefine.InternalFileRootPath
				+ "\nExternalFileRootPath : " + CMDefine.ExternalFileRootPath
				+ "\nProviderRootPath : " + CMDefine.ProviderRootPath);
		
		CMDefine.InternalPath = context.getDir("polaris", 0).toString() + "/";     // 내부 App 저장공간
		CMDefine.ExternalPath = context.getExternalFilesDir(null).toString() + "/"; // 외부 SD저장공간 ( /mnt/sdcard/Android/data/%package_name%/files/ )
		CMDefine.ProviderPath = context.getCacheDir() + "/po_shared";
		CMLog.e( LOG_CAT, "[OfficeView] InternalPath : " + CMDefine.InternalPath
				+ "\nExternalPath : " + CMDefine.ExternalPath
				+ "\nProviderPath : " + CMDefine.ProviderPath);
        
        // Library mode is set before the engine is bound. getInterface(context) runs before the
        // argument-less getInterface() used here and by every other method of this class.
        B2BConfig.setLibraryMode();

		EvInterface.getInterface(context);

		EvInterface.getInterface().ISetAppInfo(context, true, B2BConfig.COMPANY.ordinal(), B2BConfig.COMPANY_LIST.END_OF_LIST.ordinal());

		// Forces fragment-based document screens, which OpenFragment relies on when it inserts the
		// chosen fragment into the layout.
		CMModelDefine.B.UseFragment = true;
		
		TemplateManager.getInstance(context);
        
        LayoutInflater.from(context).inflate(R.layout.office_view, this);

		// Only the first instance is recorded. Creating a second view leaves mOfficeView pointing
		// at the first.
		if (mOfficeView == null)
			mOfficeView = this;
	}



	/**
	 * The most recent unsaved-changes prompt from showPopup. CloseDocument dismisses it so that it
	 * does not outlive the closed document.
	 */
	public AlertDialog dialog = null;
	
	/**
	 * Notified from finish() and when the slideshow activity started with request code 4186
	 * returns.
	 */
	private OnOfficeFinishedListener mListener;
	
	public interface OnOfficeFinishedListener {
		void onOfficeFinished();
	}
	
	// 화면에 보이는 Fragment를 반환합니다.
	public Fragment getFragment() {
		return officeFragment;
	}
	
	// 다른 OfficeFragment가 올라갈 수 있는 Fragment를 반환합니다.
	public Fragment getMainFragment() {
		return officeFragment;
	}

	/**
	 * Runs when the view is garbage collected. It clears the static instance and, if a fragment is
	 * still hosted, finishes it and removes it through the activity stored in mAct.
	 */
	public void finalize() throws Throwable {
		super.finalize();
		mOfficeView = null;

		if (officeFragment != null) {
			officeFragment.finish();
			mAct.getFragmentManager().beginTransaction().remove(officeFragment).commitAllowingStateLoss();
			officeFragment = null;
		}
	}

	/**
	 * The zero-byte check comes first. For an empty .ppt it starts a new .pptx through NewDocument
	 * and returns true, so this call stops there. Otherwise the request is stored and goes one of
	 * three ways: a save prompt when a later open finds unsaved changes, a license check when CID
	 * and license checking are on and the license value is anything other than 2, or
	 * processIntent.
	 */
	public void OpenDocument(Object a_obj, String filePath, int requestCode) {

		if (isZeroBytePPT(a_obj, filePath, requestCode)) {
			return;
		}

		mOpenType = 0;
		mFilePath = filePath;
		mRequestCode = requestCode;
		mAct = (Activity) a_obj;
		// When m_isFirstOpen is true, the && short-circuits and checkModifyViewer is not called.
		// Its side effect of closing activities therefore only happens on later opens.
		if (m_isFirstOpen == false && checkModifyViewer() == true) {
			showPopup(false);
		} else {
			m_isFirstOpen = false;
			int licenseValue = OfficeLicenseManager.getInstance(mAct).getLicenseValue();
			if(B2BConfig.USE_CID() && B2BConfig.USE_LicenseCheck() && licenseValue != 2){
				checkLicense();
			}else{
				processIntent();
			}
		}	
	}
	
	/**
	 * Same flow as the three-argument overload, but it also keeps the document Uri. processOpen
	 * later puts that Uri into the intent as "key_fileURI".
	 */
	@TargetApi(Build.VERSION_CODES.Q)
	public void OpenDocument(Object a_obj, @NonNull String filePath, int requestCode, @NonNull Uri fileUri) {

		if (isZeroBytePPT(a_obj, filePath, requestCode)) {
			return;
		}

		mOpenType = 0;
		mFilePath = filePath;
		mFileUri = fileUri;
		mRequestCode = requestCode;
		mAct = (Activity) a_obj;

		// On Android Q and later without legacy storage, a null Uri is refused with a toast. The
		// fields above have already been overwritten by then.
		if( Utils.isAboveQWithNonStorageLegacy() && fileUri == null && a_obj instanceof Context ) {
			ToastManager.INSTANCE.onMessage( (Context) a_obj, "treeUri is null.");
			return;
		}

		if (m_isFirstOpen == false && checkModifyViewer() == true) {
			showPopup(false);
		} else {
			m_isFirstOpen = false;
			int licenseValue = OfficeLicenseManager.getInstance(mAct).getLicenseValue();
			if(B2BConfig.USE_CID() && B2BConfig.USE_LicenseCheck() && licenseValue != 2){
				checkLicense();
			}else{
				processIntent();
			}
		}
	}

	/**
	 * Does nothing when the build is view-only. There is no zero-byte check here, and mOpenType 1
	 * makes processIntent run processNew.
	 */
	public void NewDocument(Object a_obj, String filePath, int requestCode) {
		
		if(B2BConfig.USE_ViewModeOnly() == true) {
			return;
		}

		mOpenType = 1;
		mFilePath = filePath;
		mRequestCode = requestCode;
		mAct = (Activity) a_obj;
		if (m_isFirstOpen == false && checkModifyViewer() == true) {
			showPopup(false);
		} else {
			m_isFirstOpen = false;
			int licenseValue = OfficeLicenseManager.getInstance(mAct).getLicenseValue();
			if(B2BConfig.USE_CID() && B2BConfig.USE_LicenseCheck() && licenseValue != 2){
				checkLicense();
			}else{
				processIntent();
			}
		}
	}

	/**
	 * The checks are tried in order and stop at the first one that applies. An editor-modified
	 * flag wins. Otherwise a PDF viewer counts as modified only when it is both saveable and
	 * updated. Only when the current viewer is not a PDF fragment is the text editor's own flag
	 * checked.
	 */
	public boolean checkModifyViewer() {
		boolean result = false;
		if (EvInterface.getInterface().IDocumentModified_Editor() == true)
			result = true;
		else if (ActFragManager.getInstance().getCurrentViewer() instanceof SecPdfEditFragment) {
			if (EvInterface.getInterface().IIsPDFSaveAble() == true && EvInterface.getInterface().IPDFUpdated() == true)
				result = true;
		} else if (ActFragManager.getInstance().getTextEditor() instanceof TextEditorFragment) {
			
			// Text, Memo, Html Viewer ...
			TextEditorFragment $textEditor = (TextEditorFragment) ActFragManager.getInstance().getTextEditor();
			if ($textEditor.isDocModified())
				result = true;
		}

		// Side effect: when nothing is modified, all document activities are finished here. The
		// caller can then open the new document without a prompt.
		if (result == false)
			ActFragManager.getInstance().finishAllActivity();
		return result;
	}

	/**
	 * The Yes button discards the earlier document and continues the request stored by
	 * OpenDocument or NewDocument, through the license check or processIntent, then reports onDone
	 * to the SDK save-popup callback. No and cancel only report onCancel and leave the earlier
	 * document open.
	 */
	public void showPopup(boolean isCloseOfficeView) {
		dialog = new AlertDialog.Builder(getContext()).setMessage((int) R.string.str_previous_doc_delete)
				.setPositiveButton(R.string.cm_btn_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ActFragManager.getInstance().finishAllActivity();
						m_isFirstOpen = false;
						int licenseValue = OfficeLicenseManager.getInstance(mAct).getLicenseValue();
						if(B2BConfig.USE_CID() && B2BConfig.USE_LicenseCheck() && licenseValue != 2){
							checkLicense();
						}else{
							processIntent();
						}

						if (InterfaceManager.getInstance().getSdkInterface().mISavePopup != null)
							InterfaceManager.getInstance().getSdkInterface().mISavePopup.onDone();
					}
				})
				.setNeutralButton(R.string.cm_btn_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (InterfaceManager.getInstance().getSdkInterface().mISavePopup != null)
							InterfaceManager.getInstance().getSdkInterface().mISavePopup.onCancel();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (InterfaceManager.getInstance().getSdkInterface().mISavePopup != null)
							InterfaceManager.getInstance().getSdkInterface().mISavePopup.onCancel();
					}
				}).create();
		dialog.show();
	}

	/**
	 * Dismisses any pending prompt first, so that its Yes button cannot reopen a document after
	 * the close.
	 */
	public void CloseDocument() {

		if (dialog != null) {
			dialog.dismiss();
		}
		removeOfficeView();
	}

	/**
	 * Casts getContext() to Activity, so the view must be inflated with an Activity context.
	 * commitAllowingStateLoss lets the removal go through even after the activity has saved its
	 * state. Returns true only when a fragment was actually removed.
	 */
	private boolean removeOfficeView() {
		boolean isRemove = false;
		if (officeFragment != null) {
			FragmentManager fragmentManager = ((Activity) getContext()).getFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();

			transaction.remove(officeFragment).commitAllowingStateLoss();
			officeFragment = null;
			isRemove = true;
		}
		return isRemove;
	}

	/**
	 * A network state of 0 takes the offline path: the document opens only if the build allows
	 * licensing without a network, and otherwise an alert is shown. Any other state saves the CID
	 * from the user config, sets mHandler as the receiver and asks for the license asynchronously.
	 */
	private void checkLicense() {
		OfficeLicenseManager licenseManager = OfficeLicenseManager.getInstance(mAct);
		int netState = licenseManager.getNetworkState();
		if(netState == 0){
			if(B2BConfig.USE_NotNetworkLicense() == true){
				processIntent();
			}else{
				showAlertDialog(getResources().getString(R.string.license_network_error));
			}
		}else{
			licenseManager.saveLicenseKey(InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strCID);
			licenseManager.setHandler(mHandler);
			licenseManager.getLicense();
		}
	}

	// Receives the license check result
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2002:
				int licenseStatus = msg.arg1;
				switch (licenseStatus) {
				case 0:
				case 1:
				case 2:
				case 3:
					processIntent();
					break;
				case 4101:
					showAlertDialog(getResources().getString(R.string.str_license_error_invalid_license));
					break;
				case 4:
				case 10002:
					showAlertDialog(getResources().getString(R.string.license_error));
					break;
				case 3000:
				case 3101:
				case 4000:
				case 4002:
				case 7000:
				case 7001:
				case 7002:
					String licenseMessage = getResources().getString(R.string.license_error) + " [" + Integer.toString(msg.arg1) + "]";
					showAlertDialog(licenseMessage);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Hosted fragments that call add or replace through the interface get no effect. Only finish
	 * is acted on.
	 */
	@Override
	public void add(Fragment fragment) {

	}

	/**
	 * Called by a hosted fragment through the interface set in OpenFragment. It only notifies the
	 * listener and does not remove the fragment itself.
	 */
	@Override
	public void finish() {
		if (mListener != null)
			mListener.onOfficeFinished();
	}

	@Override
	public void replace(Fragment fragment) {

	}

	/**
	 * Returns false when a hosted fragment has handled the back press. Returns true when no
	 * fragment, or a fragment of another type, is hosted, telling the host activity to handle it
	 * itself.
	 */
	public boolean onBackPressed() {

		if (officeFragment instanceof DocumentFragment) {
			DocumentFragment documentFragment = (DocumentFragment) officeFragment;
			if (documentFragment != null) {
				documentFragment.onBackPressed();
				return false;
			}
		}
		else if (officeFragment instanceof TextEditorFragment) {
			TextEditorFragment textEditorFragment = (TextEditorFragment) officeFragment;
			if (textEditorFragment != null) {
				// The text editor's show modes are unwound one step at a time. Mode 5, 2 or 3 goes
				// back to mode 1, mode 4 ends text-to-speech, and only from any other mode does
				// back offer saving or finish the editor.
				if(textEditorFragment.getShowMode() == 5) {
					textEditorFragment.setShowMode(1);
				} else if(textEditorFragment.getShowMode() == 2 || textEditorFragment.getShowMode() == 3) {
					textEditorFragment.setShowMode(1);
					// In landscape, the action bar is hidden again when leaving modes 2 or 3,
					// unless the editor uses a landscape action bar.
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !textEditorFragment.getLandActionBar() && ((TextEditorFragment) textEditorFragment).getActionbar() != null)
						((TextEditorFragment) textEditorFragment).getActionbar().setVisibility(View.GONE);
				} else if (textEditorFragment.getShowMode() == 4) {
					textEditorFragment.getTTSManager().doneTTS();
				} else {
					// A modified document gets the built-in save dialog when the save menu is
					// enabled. It gets the custom dialog only when the save menu is off and the
					// custom one is on. In every other case the editor finishes without saving.
					if (textEditorFragment.isDocModified() && B2BConfig.USE_SaveMenu() == true) {
						textEditorFragment.showSaveDialog();
					} else if (textEditorFragment.isDocModified() && B2BConfig.USE_SaveMenu() == false && B2BConfig.USE_CustomSaveMenu() == true) {
						textEditorFragment.showCustomSaveDialog();
					} else {
						// backPressed를 override할 수 없는 상태인 경우에는 직접finish.
						textEditorFragment.finish();
					}
				}
				return false;
				
			}
		}
		
		return true;
	}
	
	/**
	 * Same result and same side effects as onBackPressed. Calling it performs the back action.
	 */
	public boolean isAppFinish() {
		return onBackPressed();

	}

	/**
	 * The host activity must forward its results here. 4156 comes from the template list started
	 * by processNew, 4157 from the slide layout screen started by NewPPTLayout, and 4186 from the
	 * slideshow started for pps and ppsx files.
	 */
	public void onActivityResult(Activity a_obj, int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 4156:
			if (resultCode == Activity.RESULT_OK) {
				if (null != data) {
					String filename = data.getStringExtra("key_current_folder");
					String templatePath = data.getStringExtra("key_template_file");
					// The extension is taken after the last dot and lowercased. For example,
					// "Deck.PPTX" with no template extra becomes "pptx" and goes to the slide
					// layout picker.
					String strFileType = filename.substring(filename.lastIndexOf(".") + 1);
					strFileType = strFileType.toLowerCase();

					if (strFileType.compareTo("pptx") == 0 && templatePath == null)
						NewPPTLayout(a_obj, filename, strFileType);
					else {
						// With an empty or missing template, the target file itself is used as the
						// template and INTCMD becomes 1. For example, "a.docx" with "" opens with
						// key_filename "a.docx". With a template path, INTCMD becomes 2.
						if (templatePath == null || templatePath.length() == 0) {
							mOpenType = 1;
							templatePath = filename;
						} else
							mOpenType = 2;

						NewTemplate(a_obj, filename, templatePath);
					}
				}
			}
			break;
		case 4157:
			if (resultCode == Activity.RESULT_OK) {
				if (null != data)
					NewPPTTemplate(a_obj, data);
			}
			break;
		case 4186:
			if (mListener != null)
				mListener.onOfficeFinished();
			break;
		}
	}

	/**
	 * Binds the engine before starting the slide layout screen. The only call shown passes "pptx",
	 * so EV_DOCEXTENSION_TYPE is 6 on that path. The layout result comes back as request 4157.
	 */
	public void NewPPTLayout(Activity context, String Filename, String strFileType) {
		EvInterface.getInterface(context.getApplicationContext());

		Intent intent = new Intent(context, SecSlideLayoutActivity.class);
		intent.putExtra("key_filename", Filename);     
		if (strFileType.equals("ppt"))
			intent.putExtra( "EV_DOCEXTENSION_TYPE", 5);     		// 네이티브에서 사용
		else if (strFileType.equals("pptx"))
			intent.putExtra("EV_DOCEXTENSION_TYPE", 6); 			// 네이티브에서 사용
		intent.putExtra("INTCMD", 1);     		

		intent.putExtra("zero_byte_ppt_document", mZeroBytePPT);
		// Cleared once forwarded, so that a later request does not carry the zero-byte flag.
		mZeroBytePPT = false;
		
		context.startActivityForResult(intent, 4157);
	}

	/**
	 * Both branches write the same extras: the new file name, INTCMD 1, the recent-file flag and
	 * the template type from the result, which defaults to 1 when missing. They are placed on the
	 * activity's intent before OpenFragment creates the fragment.
	 */
	public void NewPPTTemplate( Activity context, Intent data ) {
		String Filename = data.getStringExtra("key_filename");

		if (context.getIntent() == null) {
			Intent intent = new Intent( );     

			intent.putExtra("key_filename", Filename);
			intent.putExtra("key_new_file", Filename);
			intent.putExtra("INTCMD", 1);  // INTCMD, NEW새문서
			intent.putExtra("key_home_recent_file", true);  
			
			intent.putExtra( "key_ppt_template", data.getIntExtra("TEMPLATE_TYPE", 1));  // TEMPLATE 파일 종류
			
			context.setIntent(intent);
		} else {
			Intent intent = context.getIntent();     
			intent.putExtra("key_filename", Filename);
			intent.putExtra("key_new_file", Filename);
			intent.putExtra("INTCMD", 1);  // INTCMD, NEW새문서
			intent.putExtra("key_home_recent_file", true);  
			
			intent.putExtra( "key_ppt_template", data.getIntExtra("TEMPLATE_TYPE", 1));  // TEMPLATE 파일 종류
			
			context.setIntent(intent);
		}
		OpenFragment(context, data.getStringExtra("key_filename"));
	}

	/**
	 * key_filename gets the template path and key_new_file the target name. With no template,
	 * onActivityResult has made them equal. INTCMD takes mOpenType, 1 or 2.
	 */
	public void NewTemplate(Object a_obj, String Filename, String templatePath) {
		Activity context = (Activity) a_obj;
		if (context.getIntent() == null) {
			Intent intent = new Intent( );     

			intent.putExtra("INTCMD",mOpenType);  // INTCMD, NEW새문서, TEMPLATE_NEW 템플릿새문서
			intent.putExtra("key_filename", templatePath);
			intent.putExtra("key_new_file", Filename);
			
			context.setIntent(intent);
		} else {
			Intent intent = context.getIntent();     

			intent.putExtra("INTCMD",mOpenType);  // INTCMD, NEW새문서, TEMPLATE_NEW 템플릿새문서
			intent.putExtra("key_filename", templatePath);
			intent.putExtra("key_new_file", Filename);
		}

		// The old fragment is finished and removed here while the field still points to it.
		// OpenFragment then finishes and removes it once more before clearing the field.
		if (officeFragment != null) {
			officeFragment.finish();			
			context.getFragmentManager().beginTransaction().remove(officeFragment).commitAllowingStateLoss();
		}
		
		OpenFragment(context, Filename);

	}

	/**
	 * Starts the OPEN progress callback when enabled, binds the engine and tears down any hosted
	 * fragment, then picks a handler from the lowercased extension. Only pps and ppsx files open
	 * outside this view, in SlideShowActivity. Every other extension, including unknown ones, gets
	 * a fragment placed in R.id.fragment under the tag "office".
	 */
	private void OpenFragment(Activity a_obj, String filePath) {

		if(B2BConfig.USE_ProgressCallback() == true)
			InterfaceManager.getInstance().getSdkInterface().mIProgressCallback.onProgressCallback( IProgressCallback.CALLBACK_PROGRESS_TYPE.OPEN, true );
			
		EvInterface.getInterface(a_obj.getApplicationContext());

		if (officeFragment != null) {
			officeFragment.finish();
			a_obj.getFragmentManager().beginTransaction().remove(officeFragment).commitAllowingStateLoss();
			officeFragment = null;
		}

		String extension;
		// If the path has no dot, lastIndexOf gives -1, so the whole path is lowercased. For
		// example, "/docs/readme" becomes "/docs/readme", which falls through to the generic
		// SecViewerFragment.
		extension = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
		
		// Macro formats are refused before the switch unless the matching setting allows them. The
		// previous fragment has already been removed by this point, so a refused file leaves the
		// container empty.
		if( extension.equals("xlsm") && !B2BConfig.USE_XlsmViewSupport()) {
			Toast.makeText(mAct, R.string.dm_file_open_err_unsupport_file, 0).show();
			return;
		}
		
		if( extension.equals("pptm") && !B2BConfig.USE_PptmViewSupport()) {
			Toast.makeText(mAct, R.string.dm_file_open_err_unsupport_file, 0).show();
			return;
		}
		
		if( extension.equals("docm") && !B2BConfig.USE_DocmViewSupport()) {
			Toast.makeText(mAct, R.string.dm_file_open_err_unsupport_file, 0).show();
			return;
		}
		
		Intent intent = null;
		switch (extension) {
		// Text
		case "asc":
		case "txt":
			officeFragment = new SecTextEditorFragment();
			break;
		// HWP
		case "hwp":
			officeFragment = new SecHwpEditFragment();
			break;
		// PDF
		case "pdf":
			officeFragment = new SecPdfEditFragment();
			break;
		// RTF
		case "rtf":
			officeFragment = new SecRtfViewerFragment();
			break;
		// Image
		case "bmp":
		case "jpg":
		case "png":
		case "gif":
		case "jpeg":
		case "tif":
		case "tiff":
		case "dib":
		case "wmf":
		case "emf":
		case "pcx":
		case "wbmp":
			officeFragment = new SecImageViewerFragment();
			break;
		// WORD
		case "doc":
		case "docx":
		case "dot":
		case "dotx":
		case "odt":
		case "docm":
			officeFragment = new SecWordEditFragment();
			break;
		// POINT
		case "ppt":
		case "pptx":
		case "pot":
		case "potx":
		case "pptm":
			officeFragment = new SecSlideEditFragment();
			break;
		//PPS, PPSX
		case "pps":
		case "ppsx":
			intent = new Intent(mAct,  SlideShowActivity.class);
			intent.putExtra("key_pps_file", true);
			intent.putExtra("key_pps_file_path", filePath);
			break;
		// Sheet
		case "xls":
		case "xlsx":
		case "xlt":
		case "xltx":
		case "csv":
		case "xlsm":
			officeFragment = new SecSheetEditFragment();
			break;
		default:
			officeFragment = new SecViewerFragment();
			break;
		}
		
		// A non-null intent means a slideshow file. officeFragment stays null and request 4186
		// later reports the finish to the listener.
		if(intent != null)
		{
			mAct.startActivityForResult(intent, 4186);
		}
		else
		{
			// Hooks the fragment back to this view before the transaction, so that its finish()
			// calls reach the listener.
			officeFragment.setFragmentTransactionInterface(this);
			a_obj.getFragmentManager().beginTransaction().replace(R.id.fragment, officeFragment, "office").commitAllowingStateLoss();
		}
	}

	public void setHeaderFooterEditable(boolean flag) {
		EvInterface.getInterface().ISetWordHeaderFooterEditable(flag);
	}

	/**
	 * A null content string is ignored. The engine's label structure is filled and passed as the
	 * header argument with a null footer. setFooterLabel does the same with the arguments swapped.
	 */
	public void setHeaderLabel(String strContent, int fFontSize, int nFontColor, int nAlignmentType, String strFontName) {

		if (strContent == null)
			return;

		EV.WORD_HDR_FTR_LABEL stHeaderLabel = EvInterface.getInterface().EV().getWordHeaderFooterLabel();

		stHeaderLabel.strContent = strContent;
		stHeaderLabel.fFontSize = fFontSize;
		stHeaderLabel.nFontColor = nFontColor;
		stHeaderLabel.nAlignmentType = nAlignmentType;
		stHeaderLabel.strFontName = strFontName;

		EvInterface.getInterface().ISetWordHeaderFooterLabel(stHeaderLabel, null);
	}


	public void setFooterLabel(String strContent, int fFontSize, int nFontColor, int nAlignmentType, String strFontName) {

		if (strContent == null)
			return;

		EV.WORD_HDR_FTR_LABEL stHeaderLabel = EvInterface.getInterface().EV().getWordHeaderFooterLabel();

		stHeaderLabel.strContent = strContent;
		stHeaderLabel.fFontSize = fFontSize;
		stHeaderLabel.nFontColor = nFontColor;
		stHeaderLabel.nAlignmentType = nAlignmentType;
		stHeaderLabel.strFontName = strFontName;

		EvInterface.getInterface().ISetWordHeaderFooterLabel(null, stHeaderLabel);
	}

	/**
	 * The float text size is cut to an int, so 12.9 becomes 12. The watermark is always set
	 * semitransparent, with nSelector 2.
	 */
	public void setWatermarkLabel(String strText, float fTextSize, int nColor, String strFont, boolean bLayoutDiagonal) {
		EV.WATERMARK watermark = EvInterface.getInterface().IGetWatermark();
		
		watermark.strText = strText;
		watermark.nTextSize = (int) fTextSize;
		watermark.nColor.nColor = nColor;
		watermark.strFont = strFont;
		watermark.bSemitransparent = true;
		watermark.bLayoutDiagonal = bLayoutDiagonal;
		watermark.nSelector = 2;

		EvInterface.getInterface().ISetWatermark(watermark);
	 }
	
	/**
	 * Removes the watermark by writing it back with null text. All other watermark settings are
	 * kept.
	 */
	public void deleteWatermarkLabel() {
		EV.WATERMARK watermark = EvInterface.getInterface().IGetWatermark();

		watermark.strText = null;

		EvInterface.getInterface().ISetWatermark(watermark);
	}
	
	/**
	 * Marks the engine's label structure for deletion and passes it as the header.
	 * deleteFooterLabel passes it as the footer instead.
	 */
	public void deleteHeaderLabel() {
		EV.WORD_HDR_FTR_LABEL stHeaderLabel = EvInterface.getInterface().EV().getWordHeaderFooterLabel();
		stHeaderLabel.bIsDelete = true;

		EvInterface.getInterface().ISetWordHeaderFooterLabel(stHeaderLabel, null);
	}

	public void deleteFooterLabel() {
		EV.WORD_HDR_FTR_LABEL stHeaderLabel = EvInterface.getInterface().EV().getWordHeaderFooterLabel();
		stHeaderLabel.bIsDelete = true;

		EvInterface.getInterface().ISetWordHeaderFooterLabel(null, stHeaderLabel);
	}
	

	public boolean hasHeaderLabel() {

		return EvInterface.getInterface().IHasWordHeaderLabel();
	}

	public boolean hasFooterLabel() {
		return EvInterface.getInterface().IHasWordFooterLabel();
	}


	public boolean isHeaderFooterEditable() {
		return EvInterface.getInterface().IIsWordHeaderFooterEditable();
	}

	/**
	 * Differs from deleteExistFooter only in the second engine argument, 1 here and 2 there.
	 */
	public void deleteExistHeader() {
		EvInterface.getInterface().ISetHeaderFooterEdit(0, 1,1);
	}

	public void deleteExistFooter() {
		EvInterface.getInterface().ISetHeaderFooterEdit(0, 2,1);
	}

	/**
	 * Uses mAct, so it only works once an open request, license path or DRM call has set the
	 * activity. Touching outside does not dismiss it, and OK only closes it.
	 */
	public void showAlertDialog(String alertMsg) {
		AlertDialog alertDialog = new AlertDialog.Builder(mAct).setTitle(R.string.app_name).setMessage(alertMsg).setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		}).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}
	
	/**
	 * Sets mAct, prepares the "_updated" output file, and registers each non-null Uri with its
	 * path in the engine, the output included. The engine then gets all four paths. The returned
	 * info tells the caller where the updated file was written.
	 */
	public IUpdatedDRMFileInfo replaceDRMfile(Object a_obj, Uri filePathURI, String filePath,
																  Uri guidFilePathURI, String guidFilePath,
																  Uri tempFilePathURI, String tempFilePath )  {
		
		mAct = (Activity) a_obj;

		IUpdatedDRMFileInfo oUpdatedDrmFileInfo = new IUpdatedDRMFileInfo();
		setUpdatedDRMFileInfo( oUpdatedDrmFileInfo, filePathURI, filePath );

		if( filePathURI != null ) {
			EvInterface.getInterface().ISetUriPath(filePath, filePathURI.toString());
		}

		if( guidFilePathURI != null ) {
			EvInterface.getInterface().ISetUriPath(guidFilePath, guidFilePathURI.toString());
		}

		if( tempFilePathURI != null ) {
			EvInterface.getInterface().ISetUriPath(tempFilePath, tempFilePathURI.toString());
		}

		if( oUpdatedDrmFileInfo.updatedDRMFile != null ) {
			EvInterface.getInterface().ISetUriPath(oUpdatedDrmFileInfo.updatedDRMFilePath, oUpdatedDrmFileInfo.updatedDRMFile.toString());
		}
		
		EvInterface.getInterface().IReplaceDRMfile( filePath, guidFilePath, tempFilePath, oUpdatedDrmFileInfo.updatedDRMFilePath );
		
		return oUpdatedDrmFileInfo;
	}

	/**
	 * Casts the current viewer to DocumentFragment for the export. Returns false when there is no
	 * current viewer.
	 */
	public boolean ExportPdf(String aFullPathWithFileName) {
		if(ActFragManager.getInstance() != null && ActFragManager.getInstance().getCurrentViewer() != null)
			return ((DocumentFragment)ActFragManager.getInstance().getCurrentViewer()).exportPdfForOfficeAPI(aFullPathWithFileName);
		else
			return false;
	}

	/**
	 * API로 넘어온 User의 파일경로로 EXTRAFILE을 만들고 이 경로로 저장한다.
	 * */
	private void setUpdatedDRMFileInfo( IUpdatedDRMFileInfo a_info, Uri a_nullableUri, String a_src ) {
		// Example: "/sdcard/doc/Plan.docx" gives the name "Plan_updated.docx" and the default path
		// "/sdcard/doc/Plan_updated.docx".
		String updatedInternalDRMFileName = FileUtils.getFileName(a_src);
		String extension = FileUtils.getFileExt(a_src);
		String updatedDRMFileName = FileUtils.getFileNameWithoutExt(updatedInternalDRMFileName) + "_updated." + extension;
		// Without an extension the info is left unset, so updatedDRMFilePath stays as the caller
		// created it and no output file is made.
		if( extension == null )
			return;
		// 기본 핸들러 경로를 만들어 놓고
		a_info.updatedDRMFilePath = a_src.replace( updatedInternalDRMFileName, updatedDRMFileName );
		// user가 Scope의 Api로 URI를 세팅해줬다면 설정한다.
		if( a_nullableUri != null ) {
			// The Uri is treated as a document tree, and the output is created inside it with a
			// MIME type taken from the extension. If the tree or the new file cannot be had,
			// updatedDRMFile stays unset.
			DocumentFile parentTree = DocumentFile.fromTreeUri( mAct, a_nullableUri );
			if( parentTree != null && DocumentsContract.isDocumentUri( mAct.getApplicationContext(), parentTree.getUri() ) ) {
				String mimeType = FileUtils.getMimeTypeFromExtension( extension );
				DocumentFile newFile = parentTree.createFile( mimeType, updatedDRMFileName );

				if( newFile != null )
					a_info.updatedDRMFile = newFile.getUri();
			}
		} else {
			// Without a Uri, an empty file is created at the default path if it is not already
			// there. An IOException is only printed, so the method still returns normally.
			File updatedFile = new PLFile( a_info.updatedDRMFilePath );
			if( updatedFile.exists() == false ) {
				try {
					updatedFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setOnFinishOfficeListener(OnOfficeFinishedListener a_oListener) {
		mListener = a_oListener;
	}
	
	public OnOfficeFinishedListener getOnFinishOfficeListener() {
		return mListener;
	}

	/**
	 * The text is always stored. A null value fails both instanceof String checks, so it is stored
	 * but not pushed. Otherwise it goes to the current DocumentFragment viewer and to the current
	 * TextEditorFragment, and both can receive it.
	 */
	public void setClipboardData( String a_data ) {
		m_ClipBoardData = a_data;
		CMLog.d( B2BConfig.COMPANY.toString(), "setClipboardData a_data = " + a_data );
		CMLog.d( B2BConfig.COMPANY.toString(), "getCurrentViewer = " + ActFragManager.getInstance().getCurrentViewer() );
		
		if( ActFragManager.getInstance().getCurrentViewer() != null
				&& m_ClipBoardData instanceof String && ActFragManager.getInstance().getCurrentViewer() instanceof DocumentFragment ) {
			((DocumentFragment)ActFragManager.getInstance().getCurrentViewer()).setClipBoardData( m_ClipBoardData );
		}
		
		if( ActFragManager.getInstance().getTextEditor() != null
				&& m_ClipBoardData instanceof String && ActFragManager.getInstance().getTextEditor() instanceof TextEditorFragment ) {
			((TextEditorFragment)ActFragManager.getInstance().getTextEditor()).setClipBoardData( m_ClipBoardData );
		}
	}

	/**
	 * Only paths ending exactly in ".ppt" are checked, so "A.PPT" and ".pptx" files pass through
	 * as not zero-byte. In memory-open mode the length comes from the SDK secure-file interface.
	 * Otherwise the file must exist and be empty, so a missing file is not treated as zero-byte.
	 */
	private boolean isZeroBytePPT(Object a_objActivity, String aFilePath, int aIntCmd) {
		
		boolean result = false;

		boolean isPpt = aFilePath.endsWith(".ppt");
		boolean isZeroByte = isPpt;

		if (isPpt) {
			if (InterfaceManager.getInstance().isMemoryOpen() == true) {

				long length = InterfaceManager.getInstance().getSdkInterface().mISecureFile.length(aFilePath);
				isZeroByte = (length == 0);
			} else {
				File pptFile = new PLFile(aFilePath);
				isZeroByte = (pptFile.exists() && pptFile.length() == 0);
			}
		}

		// Returns true whether or not a new name was found, so the calling OpenDocument stops in
		// both cases. A valid .pptx name starts a new document under that name.
		if (isZeroByte) {
			mZeroBytePPT = true;

			String newName = decidePPTXFileName(aFilePath);

			if (!TextUtils.isEmpty(newName) && newName.endsWith(".pptx")) {
				ToastManager.INSTANCE.onMessage((Activity)a_objActivity, R.string.toast_zero_byte_ppt_message, Toast.LENGTH_LONG);
				NewDocument(a_objActivity, newName, aIntCmd);								
			} else {
				ToastManager.INSTANCE.onMessage((Context) a_objActivity, R.string.filemanager_file_fine_name_error, Toast.LENGTH_LONG);
			}
			result = true;
		} else {
			mZeroBytePPT = false;
		}
		return result;
	}

	/**
	 * In memory-open mode the SDK chooses the name. Otherwise the first free name "Untitled
	 * N.pptx" is taken in the file's directory, counting N from 0. For example, "/docs/old.ppt"
	 * with "Untitled 0.pptx" present gives "/docs/Untitled 1.pptx".
	 */
	private static String decidePPTXFileName(String aFilePath) {
		
		if (B2BConfig.USE_MemoryOpen() == true) {

			return InterfaceManager.getInstance().getSdkInterface().mISecureFile.getFileNameForZeroBytePPT(aFilePath);
		}
		
		int index = 0;
		String prefixPath = aFilePath;

		// A path without "/" keeps the whole path as the directory prefix.
		if (aFilePath.contains("/")) {
			prefixPath = aFilePath.substring(0, aFilePath.lastIndexOf("/"));
		}

		String nameWithoutExt = "Untitled";

		PLFile newFile = new PLFile(prefixPath, nameWithoutExt + " " + index + ".pptx");

		while (newFile.exists()) {

			index++;
			newFile = new PLFile(prefixPath, nameWithoutExt + " " + index + ".pptx");
		}

		return newFile.getAbsolutePath();
	}

	/**
	 * Posts to a Handler on the calling thread's looper, so the open runs after the current call
	 * returns, for example after a dialog click or a license message. Only mOpenType 1 runs
	 * processNew; 0, 2 and -1 all run processOpen.
	 */
	private void processIntent() {

		if (mOpenType != 1) {
			new Handler().post(new Runnable() {
				
				@Override
				public void run() {
					processOpen();
				}
			});
		} else {
			new Handler().post(new Runnable() {
				
				@Override
				public void run() {
					
					processNew();
				}
			});
		}
	}
	
	/**
	 * The file type from FileUtils decides the path. Types 1 to 3 are refused with a toast. Types
	 * 4 to 6 open the template list, whose result returns as 4156. Any other type writes INTCMD 1
	 * extras into the activity's intent and opens the fragment at once.
	 */
	public void processNew() {
		int typeEx = FileUtils.getTypeByFileName(mFilePath);

		switch (typeEx) {
		case 1:
		case 2:
		case 3: {
			Toast.makeText(mAct, "Can not create this format", Toast.LENGTH_SHORT).show();
			return;
		}
		case 4:
		case 5:
		case 6: {
			Intent intent = new Intent(mAct, TemplateListActivity.class);
			intent.putExtra("key_content_type", typeEx);
			intent.putExtra("key_current_file", mFilePath);
			intent.putExtra("zero_byte_ppt_document", mZeroBytePPT);
			mAct.startActivityForResult(intent, 4156);
			break;
		}

		default:
			if (mAct.getIntent() == null) {
				Intent intent = new Intent();
				intent.putExtra("key_filename", mFilePath);
				intent.putExtra("key_new_file", mFilePath);
				intent.putExtra("INTCMD", 1);
				intent.putExtra("key_home_recent_file", true);

				mAct.setIntent(intent);
			} else {
				Intent intent = mAct.getIntent();
				intent.putExtra("key_filename", mFilePath);
				intent.putExtra("key_new_file", mFilePath);
				intent.putExtra("INTCMD", 1);
				intent.putExtra("key_home_recent_file", true);
			}

			OpenFragment(mAct, mFilePath);
			break;
		}
	}

	/**
	 * Writes INTCMD 0, the file path, the stored Uri (null if none was given) and the recent-file
	 * flag into the activity's intent, creating one if the activity has none, and then opens the
	 * fragment.
	 */
	public void processOpen() {
		// Intent 설정
		if (mAct.getIntent() == null) {
			Intent intent = new Intent();
			intent.putExtra("key_filename", mFilePath);
			intent.putExtra("key_fileURI", mFileUri);
			intent.putExtra("INTCMD", 0);
			// 최근 문서 Home으로 기록
			intent.putExtra("key_home_recent_file", true);
			mAct.setIntent(intent);
		} else {
			Intent intent = mAct.getIntent();

			intent.putExtra("key_filename", mFilePath);
			intent.putExtra("key_fileURI", mFileUri);
			intent.putExtra("INTCMD", 0);
			// 최근 문서 Home으로 기록
			intent.putExtra("key_home_recent_file", true);
		}
		OpenFragment(mAct, mFilePath);
	}
}
