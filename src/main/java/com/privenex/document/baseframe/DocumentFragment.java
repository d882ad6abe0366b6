/*
 * Abstract base fragment for a document screen that answers ribbon and command queries and runs
 * commands against an office engine. getProperties adds document, ribbon and selection state to
 * the caller's params, then asks either the UI command router or the engine command manager.
 * onCommand sends a command to one of the same two managers, picked by whether its name contains
 * ".Ui", and then asks the ribbon helper to refresh. Picked image paths are shared state that
 * getProperties hands out once, and the camera permission launcher runs whatever mGrantedRunnable
 * holds when a request is granted. The remaining helpers handle pen defaults, managed-profile
 * detection, protection checks after open and starting screen capture.
 */
package com.privenex.document.baseframe;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.UserManager;
import android.text.TextUtils;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import com.google.android.material.navigation.NavigationView;
import com.privenex.common.capture.MediaCaptureService;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.toast.ToastManager;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.BranoVexOpenInfoInterface;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.OnSurfaceChangedListener;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.RibbonBar;
import com.privenex.polariswidget.ribbon.RibbonDropDownListener;
import com.privenex.polariswidget.ribbon.RibbonListener;
import com.privenex.polariswidget.ribbon.RibbonPanel;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.util.CMLog;
import com.privenex.util.FileUtils;
import com.privenex.util.UriUtils;
import com.privenex.util.Utils;
import com.branovex.enterprise.dialog.DialogViewType;
import app.calculator.CalculatorDialogFragment;
import app.constants.PasswordDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import unnamed.ActionBarCommand;
import unnamed.ActionStateChecker;
import unnamed.ActivityMsgListener;
import unnamed.BundleUtils2;
import unnamed.CalculatorDismissListener;
import unnamed.CommandClassNames;
import unnamed.CommandResult;
import unnamed.DocSurfaceView;
import unnamed.DocumentFunction;
import unnamed.EmptyCallback;
import unnamed.FragmentCommandRouter;
import unnamed.RibbonShortcutListener;
import unnamed.RibbonTabState;
import unnamed.ToggleState;
import unnamed.EditorSelectionHelper;
import unnamed.ViewerController;

public abstract class DocumentFragment extends CommonFragment implements
		EvListener.EngineBaseListener, EvListener.EngineDrawListener, BranoVexOpenInfoInterface.OpenInfoInterface, ActivityMsgListener,
		CommandListener, RibbonListener, RibbonShortcutListener, RibbonDropDownListener, CalculatorDismissListener, NavigationView.OnNavigationItemSelectedListener {

	private final String LOG_CAT = DocumentFragment.class.getSimpleName();
	protected PhDocViewInfo mDocInfo;
	protected boolean mIsBitmapReady;
	protected boolean mIsNotDocInfoInit;
	protected boolean mIsOfficeFocus;
	protected boolean mIsContentSearch;
	protected boolean mIsSaveBeforeAppClose = false;
	protected boolean mIsEngineNightMode = false;
	protected boolean mIsUINightMode = false;
	
	boolean isTempSave = false;
	
	public DocSurfaceView mSurfaceView;					// SurfaceView
	public RibbonPanel mRibbonPanel;					// RibbonPanel
	public RibbonBar mRibbonBar;
	
	private final int MSG_SURFACE_VIEW_BG_CHANGED = 2;
	protected long mStartTime = 0;

	protected EmptyCallback mUiObserver = new ToggleState();

	/**
	 * Set together with the path below; getProperties hands the path out once for the word design
	 * picture command, then clears both, so a second query gets no path.
	 */
	private boolean mSuccessGetWatermarkImage = false;
	private String mWatermarkImagePath = null;
	/**
	 * Same one-shot handoff as the watermark pair, used by both slide design picture commands.
	 */
	private boolean mSuccessGetSlideBackgroundImage = false;
	private String mSlideBackgroundImagePath = null;

	protected boolean mIsSaveAndFinish;
	protected boolean mIsBackPressSave;				// is save and finish by BackPressed?
	protected boolean mIsActionbarExitEvent;

	private final ArrayList<String> mRibbonCategoryDisableList = new ArrayList<>();
	private final HashMap<String, ArrayList<String>> mRibbonControlDisableList = new HashMap<>();
	public RibbonTabState mRibbonUpdateHelper;
	
	public FragmentCommandRouter mUiCommandManager;

	/**
	 * Starts as "ink", one of the three pen types getPenSettingPreference has defaults for.
	 */
	protected String mFingerDrawingPrevPenMode = "ink";
	private boolean mCanChangeFocus = true;

	private final int mCommonCameraPicture = 0;
	private final int mWordDesignCamera = 1;
	private final int mSlideBackgroundCamera = 2;
	private final int mSlideCameraVideo = 3;
	protected final int mSlideBlankCamera = 4;
	protected final int mSlideBlankVideo = 5;
	
	private CalculatorDialogFragment mCalculatorFragment = null;

	// for Document print
	protected ViewerController mPrintHelper;
	protected DocumentFunction mDocFunction;
	protected ActionStateChecker mCommandEnableRule;
	protected EvCommandManager mEvCommandManager;
	protected EditorSelectionHelper mGestureCtrl;
	/**
	 * Built during field initialization with a reference to this fragment, before any view or
	 * document exists.
	 */
	protected DocumentFragmentHandler mDocHandler = new DocumentFragmentHandler( this );

	private final DialogInterface.OnClickListener mInCompleteFinishClickListener = new InCompleteFinishClickListener(this);

	private final DialogInterface.OnClickListener mSaveCSVClickListener = new SaveClickListener(this);
	private final DialogInterface.OnClickListener mSaveAsCSVClickListener = new SaveAsClickListener(this);

	private OnSurfaceChangedListener mSurfaceChangedListener = null;

	private boolean mNeedRestoreEditMode;
	private boolean mIsChangingReadMode = false;

	@Override
	public Bundle getProperties(@NonNull String command) {
		// Delegates with an empty Bundle, so callers without params get the same state keys as
		// callers of the two-argument overload.
		return getProperties(command, new Bundle());
	}

	@Override
	public Bundle getProperties(@NonNull String command, @NonNull Bundle params) {

		// The keys below are written into the caller's params Bundle itself, so the caller sees
		// them after the call, and any later branch that returns or merges params carries them.
		if ( mDocInfo != null ) {
			params.putInt( "doc-type", mDocInfo.getDocType() );
			params.putInt( "doc-ext-type", mDocInfo.getDocExtType() );
		}

		if ( mRibbonUpdateHelper != null ) {
			params.putInt( "object-type", mRibbonUpdateHelper.state );
			params.putInt( "contextual-object-type", mRibbonUpdateHelper.tabType );
		}

		if ( mGestureCtrl != null ) {
			params.putInt( "ui-object-type", mGestureCtrl.helper.getCurrentObjectType() );
		}

		// Only the shadow effect command gets a "dml" flag, and it stays false unless the gesture
		// helper chain down to frameState is present.
		if( command.equalsIgnoreCase( CommandClassNames.shapeEffectShadowCommandName ) ) {
			boolean is_dml = false;

			if( mGestureCtrl != null && mGestureCtrl.helper != null && mGestureCtrl.helper.frameState != null ) {
				is_dml = mGestureCtrl.helper.frameState.isEnabled;
			}

			params.putBoolean("dml", is_dml);
		}

		// Named UI commands are answered here and return early; any other command, or every
		// command when the UI router is null, falls through to the engine manager below.
		if ( mUiCommandManager != null ) {
			final String name = command;
			if( name.equalsIgnoreCase( CommandClassNames.uiWordDesignPictureCommandName )) {
				Bundle bundle = mUiCommandManager.fetch(name, params).bundle;

				// The stored path is added to the fetched result only once, after which the path
				// and its flag are cleared.
				if(mSuccessGetWatermarkImage) {
					bundle.putString("path", mWatermarkImagePath);
					mWatermarkImagePath = null;
					mSuccessGetWatermarkImage = false;
				}

				return bundle;
			} else if( name.equalsIgnoreCase( CommandClassNames.uiSlideDesignPictureCommandName ) ||
					   name.equalsIgnoreCase( CommandClassNames.uiSlideDesignTakePictureCommandName ) ) {
				Bundle bundle = mUiCommandManager.fetch(name, params).bundle;

				if(mSuccessGetSlideBackgroundImage) {
					bundle.putString("path", mSlideBackgroundImagePath);
					mSlideBackgroundImagePath = null;
					mSuccessGetSlideBackgroundImage = false;
				}

				return bundle;
			} else if( name.equalsIgnoreCase( CommandClassNames.uiSlideVideoPlayCommandName )) {
				return mUiCommandManager.fetch(name, params).bundle;
			} else if( name.equalsIgnoreCase( CommandClassNames.uiSlideNoteCommandName )) {
				return mUiCommandManager.fetch(name, params).bundle;
			} else if( name.equalsIgnoreCase( CommandClassNames.uiFingerDrawingCommandName )) {
				return mUiCommandManager.fetch(name, params).bundle;
			} else if( name.equalsIgnoreCase( CommandClassNames.uiTableCommandName )) {
				// The router's result is merged with params, so on duplicate keys the values from
				// params, including the doc and object types added above, overwrite the router's.
				Bundle resultBundle = mUiCommandManager.fetch(name, params).bundle;
				resultBundle.putAll(params);

				return resultBundle;
			} else if( name.equalsIgnoreCase( CommandClassNames.uiHyperLinkCommandName )) {
				Bundle bundle = new Bundle();

				boolean hyperlinkbookmark = true;

				// bookmark links are not offered for these object kinds
				switch (mGestureCtrl.helper.selectedObjectKind.ordinal()) {
					case 33:
					case 34:
					case 35:
						hyperlinkbookmark = false;
						break;
				}

				bundle.putBoolean("hyperlink-bookmark", hyperlinkbookmark);
				return bundle;
			} else if ( name.equalsIgnoreCase( CommandClassNames.uiObjectMibeTorCommandName ) ){
				// Returns the params object itself, including the state keys added above.
				return params;
			}
		}
		
		// Without an engine manager the caller gets an empty Bundle, never null.
		if ( mEvCommandManager == null ) {
			return new Bundle();
		}

		return mEvCommandManager.fetch( command, params ).bundle;
	}

	@Override
	public CommandResult onCommand(@NonNull String command, Bundle params) {

		// Null or empty command names are reported as unhandled and reach neither manager.
		if (TextUtils.isEmpty(command)) {
			return CommandResult.unhandled();
		}

		if (params == null) {
			params = new Bundle();
		}

		// Ribbon tab change requests are handled before prepareCommandParams, so they skip both
		// the parameter preparation and the ribbon refresh.
		if (handleRibbonTabChangeCommand(params)) {
			return CommandResult.handledResult();
		}

		// Command가 실행되기 전 처리를 한다.
		prepareCommandParams(command, params);

		// Store Command Result; 기본값
		CommandResult res = CommandResult.unhandled();

		// UI commands go to the fragment command manager, all others to the engine command manager
		if ( command.contains(".Ui") ) {
			// If the matching manager is null, res stays unhandled, which also suppresses the
			// ribbon refresh below.
			if (mUiCommandManager != null) {
				res = mUiCommandManager.fire(command, params);
			}
		}
		else {
			if (mEvCommandManager != null) {
				res = mEvCommandManager.fire(command, params);
			}
		}

		// if shouldn't complete UI effect, return.
		if ( res != null && res.handled && res.bundle != null && res.bundle.getBoolean("skip_ribbon_update") ) {
			return res;
		}
		
		// A handled result without the skip flag posts an empty message to the ribbon helper;
		// unhandled results leave the ribbon as it is.
		if ( res != null && res.handled && mRibbonUpdateHelper != null) {
			mRibbonUpdateHelper.postMessage("");
		}

		return res;
	}

	/**
	 * Reads width and color preferences keyed by type, for example "ink-width" and "ink-color",
	 * falling back to per-type defaults; for "ink" that is width 31 and opaque red, and an unknown
	 * type gets width -1 and color 0.
	 */
	private Bundle getPenSettingPreference(String type) {
		int defaultWidth = -1;
		long defaultColor = 0;

		switch (type){
			case "highlighter":    // Highlighter
				defaultWidth = 31;
				defaultColor = Color.parseColor("#FFFF00");
				break;
			case "ink":    // Pen
				defaultWidth = 31;
				defaultColor = Color.parseColor("#FF0000");
				break;
			case "ruler":    // Ruler
				defaultWidth = 5;
				defaultColor = Color.parseColor("#000000");
				break;
		}

		Bundle bundle = BundleUtils2.createBundle("type",type);
		bundle.putInt("width", RuntimeConfig.getInstance().getIntPreference(getContext(),type +"-width",defaultWidth));
		// Color.parseColor yields an int with full alpha, so widening to long keeps its sign:
		// "#FF0000" becomes -65536, not 4294901760.
		bundle.putLong("color", RuntimeConfig.getInstance().getLongPreference(getContext(),type +"-color",defaultColor));

		return bundle;
	}

	@SuppressLint("NewApi")
	private boolean isManagedProfile() {
		boolean isDeviceOwner = false;
		boolean isProfileOwner = false;
		try {
			DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
			List<ComponentName> componentNameList = devicePolicyManager.getActiveAdmins();
			if (componentNameList != null) {
				for (ComponentName componentName : componentNameList) {
					String packageName = componentName.getPackageName();
					isDeviceOwner = devicePolicyManager.isProfileOwnerApp(packageName);
					CMLog.d(LOG_CAT,"[isManagedProfile] packageName :" + packageName + ", isProfileOwnerApp :" + isDeviceOwner);

					if (isDeviceOwner)
						break;
				}
			}

			UserManager um = (UserManager) getSystemService(Context.USER_SERVICE);
			isProfileOwner = um.isManagedProfile();
			CMLog.d(LOG_CAT,"[isManagedProfile] isManagedProfile : " + isProfileOwner);
		} catch (Exception e) {
			CMLog.trace(e.getStackTrace());
			isDeviceOwner = false;
			isProfileOwner = false;
		}

		return (isDeviceOwner || isProfileOwner);
	}

	/**
	 * True only for the eight object type codes listed, as reported by the gesture helper for the
	 * current selection.
	 */
	private boolean isEnableObject() {
		int objectType = mGestureCtrl.helper.getCurrentObjectType();
		return objectType == 1 || objectType == 4
				|| objectType == 15 || objectType == 96
				|| objectType == 196 || objectType == 512
				|| objectType == 6 || objectType == 7 ;
	}

	/**
	 * Reads the editor caret state from the engine; only values 1 and 2 count as an enabled caret.
	 */
	private boolean isEnableCaret() {
		int eEditorCaretInfo = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
		return eEditorCaretInfo == 1 || eEditorCaretInfo == 2;
	}

	/**
	 * Removes this fragment's surface listener by index after a bounds check; the field is nulled
	 * and the read-mode-change flag reset even when no listener was registered.
	 */
	private void removeSurfaceChangedListener(boolean isDeleteSurfaceView, int surfaceWidth, int surfaceHeight) {
		if (mSurfaceChangedListener != null) {
			EvBaseView surfaceView = (EvBaseView) mSurfaceView;
			int index = surfaceView.surfaceChangedListeners.indexOf(mSurfaceChangedListener);
			if (index >= 0 && index < surfaceView.surfaceChangedListeners.size())
				surfaceView.surfaceChangedListeners.remove(index);
		}
		mSurfaceChangedListener = null;
		mIsChangingReadMode = false;
	}

	/**
	 * Compares the lowercased extension, so "Report.DOCX" qualifies, while "notes.txt" or a name
	 * without an extension does not.
	 */
	private boolean isSupportExportPdf(String filename) {
		final String extension = FileUtils.getFileExt(filename);
		if(TextUtils.isEmpty(extension)) {
			return false;

		}

		String lowerCaseExtension = extension.toLowerCase();
		return lowerCaseExtension.compareTo("doc") == 0 || lowerCaseExtension.compareTo("docx") == 0 || lowerCaseExtension.compareTo("ppt") == 0 || lowerCaseExtension.compareTo("pptx") == 0 ||
				lowerCaseExtension.compareTo("xls") == 0 || lowerCaseExtension.compareTo("xlsx") == 0;
	}

	private boolean checkChildFragment(String fragmentName) {
		return getChildFragmentManager().findFragmentByTag(fragmentName) != null;
	}

	/**
	 * Maps engine doc type codes to status bar colors; for example, 3 gives the slide color, and
	 * every unlisted code, including 0, falls back to the word color.
	 */
	private int getStatusBarColor(int doctype) {
		switch(doctype)
		{
			case 2:
				return R.color.sheet_statusbar_color;
			case 3:
				return R.color.slide_statusbar_color;
			case 5:
				return R.color.pdf_statusbar_color;
			case 9:
				return R.color.image_statusbar_color;
			default:
				return R.color.word_statusbar_color;
		}
	}

	private void startCameraWhenGranted(int cameraValue, Boolean isGranted){
		cameraStart(cameraValue, isGranted);
	}

	/**
	 * Registered as a field initializer so that registration happens before the fragment is
	 * created, as the Activity Result API requires. A denied request does nothing; a grant runs
	 * mGrantedRunnable, which must be assigned before launch.
	 */
	protected final ActivityResultLauncher<String> requestPermissionLauncher =
			registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
				if (isGranted) {
					this.mGrantedRunnable.run();
				}
			});

	private Runnable mGrantedRunnable;

	/**
	 * Checks only the permissions requested in the app manifest, not whether the user granted
	 * them; a lookup failure is logged and yields false.
	 */
	public static boolean isCameraPermissionDeclared(Context context){
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			String[] permissions = pi.requestedPermissions;
			if (permissions == null) return false;
			for (String filePermission:permissions){
				if (Manifest.permission.CAMERA.equals(filePermission)){
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@TargetApi(Build.VERSION_CODES.Q)
	private void checkProtectDocument() {
		int nProtectStatus = EvInterface.getInterface().IGetBWPProtectStatusInfo();
		if (nProtectStatus == 0) {
			File file = new PLFile(mDocInfo.getOpenPath());
			// The writability check is skipped when the file is missing or when running on an
			// emulator.
			if (file.exists() && !B2BConfig.IsEmulator()) {

				// When the Q storage condition holds and a URI is known, writability is judged
				// from the document URI instead of the file path.
				if(Utils.isAboveQWithNonStorageLegacy() && mDocInfo.getURI() != null) {
					// Android 10 check write permission
					bb.a_2 documentFile =
							bb.a_2.j(getApplicationContext(), mDocInfo.getURI());
					if (documentFile != null && !documentFile.b()) {
						showReadOnlyPopup();
					}
				}else {
					if (!file.canWrite()) {
						showReadOnlyPopup();
					}
				}
			}
		} else { // ENCRYPT
			// The extension is taken after the last dot; with no dot, lastIndexOf returns -1, so
			// the whole path is used, while "/sdcard/a.docx" gives "docx".
			String osUseExt = mDocInfo.getOpenPath().substring(mDocInfo.getOpenPath().lastIndexOf(".") + 1);
			boolean useEditor = B2BConfig.USE_EDITOR_FOR_ENCRYPTED_DOC(osUseExt);
			DialogViewType dialogViewType = null;
			boolean isPasswordReq = true;
			// When the editor handles this extension, no dialog is set up unless the password
			// dialog is read-only, and outside that case the password flag is not set either.
			if(useEditor){
				if(PasswordDialog.Companion.isReadOnly()){
					dialogViewType = DialogViewType.PROTECT_READ_ONLY;
				}else{
					isPasswordReq = false;
				}
			}else{
				// The order sets precedence: bits 0x4 or 0x20 win over 0x8, and 0x8 wins over 0x2.
				// For example, status 0x28 gives PROTECT_READ_ONLY and leaves the read-only flag
				// untouched, because bit 0x8 is set.
				if ((nProtectStatus & 0x00000004) == 0x00000004 || (nProtectStatus & 0x00000020) == 0x00000020) {
					dialogViewType = DialogViewType.PROTECT_READ_ONLY;
					if((nProtectStatus & 0x00000008) != 0x00000008){
						PasswordDialog.Companion.setReadOnly(false);
					}

				} else if ((nProtectStatus & 0x00000008) == 0x00000008) {
					dialogViewType = DialogViewType.WRITE_PASSWORD_ONLY;

				} else if ((nProtectStatus & 0x00000002) == 0x00000002) {
					dialogViewType = DialogViewType.READ_PASSWORD_ONLY;

				}
			}

			// Also reached when no bit matched and dialogViewType stays null, so the password flag
			// and action bar update can happen without any dialog.
			if (isPasswordReq)	{
				mDocInfo.setPassword(true);
				getMainActionBar().update(ActionBarCommand.UPDATE_ACTIONBAR_PASSWORD);
			}

			if (dialogViewType != null && B2BConfig.USE_ReadOnlyPopup()){
				if(B2BConfig.USE_BlackBerryApp()) {
					if (!PasswordDialog.Companion.isReadOnly() && B2BConfig.USE_BinaryDoc(osUseExt))
						return;
				}
				// The dialog is suppressed if a broken-file or RTL-table read-only dialog already
				// exists, so only one read-only notice is shown.
				if(!isCreatedDialog(DialogViewType.BROKEN_FILE_READ_ONLY) && !isCreatedDialog(DialogViewType.RTL_TABLE_READ_ONLY)) {
					onDialog(dialogViewType,mDocInfo.getDocType());
				}
			}
		}

	}

	/**
	 * Every failure, whether a missing service, an intent no activity can handle or an exception,
	 * ends in the same unknown-error toast.
	 */
	private void captureImage() {
		MediaProjectionManager mediaProjectionManager  = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);

		if (mediaProjectionManager == null) {
			ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.fm_err_unknown);
			return;
		}
		try {
			Intent intent = mediaProjectionManager.createScreenCaptureIntent();
			if (!UriUtils.isAvailableIntent(getApplicationContext(), intent)) {
				ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.fm_err_unknown);
				return;
			}

			// The projection consent screen returns its answer under request code 5096.
			startActivityForResult(intent, 5096);
		} catch (Exception e) {
			CMLog.trace(e.getStackTrace());
			ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.fm_err_unknown);
		}
	}

	/**
	 * Forwards the projection result Intent to MediaCaptureService as the "INTENT" extra with
	 * action "action_start"; startForegroundService needs API 26 or higher.
	 */
	private void startCaptureService(Intent data) {
		Intent intent = new Intent(getApplicationContext(), MediaCaptureService.class);
		intent.setAction("action_start");
		intent.putExtra("INTENT", data);

		getApplicationContext().startForegroundService(intent);
	}

	/**
	 * The background is cleared after the read mode switch, so the surface keeps no leftover
	 * background drawable.
	 */
	private void changeReadModeAndClearBackground(boolean isOnReadMode) {
		changeReadMode(isOnReadMode);
		mSurfaceView.setBackground(null);
	}

	private void openPrintViewer() {
		mPrintHelper.openViewer();
	}

	private final DialogInterface.OnClickListener mSaveBeforeAppCloseClickListener = new SaveDialogClickListener(this);
}
