/*
 * Abstract base fragment that joins a document screen to the document engine: it answers engine
 * callbacks, renders into a bitmap owned by the surface view, and routes pen, slide show, print
 * and export actions. Commands go out through onCommand, the UI command router and the engine
 * command manager, while EvInterface is called directly for engine state such as pen type, web
 * mode and page count. The mDocInfo fields for loading, saving and closing gate export and text
 * extraction. finish() clears recovery data and reports the edit status before handing off to the
 * parent class.
 */
package com.privenex.document.baseframe;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import com.google.android.material.navigation.NavigationView;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.toast.ToastManager;
import com.privenex.office.InteractionMode;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.BranoVexOpenInfoInterface;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvCommandParams;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.RibbonDropDownListener;
import com.privenex.polariswidget.ribbon.RibbonListener;
import com.privenex.polariswidget.ribbon.RibbonPanel;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.IUserCustomDialog;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.File;

import androidx.core.content.ContextCompat;
import t9.e2_2;
import t9.r2_2;
import unnamed.ActivityMsgListener;
import unnamed.BundleUtils2;
import unnamed.CalculatorDismissListener;
import unnamed.CommandClassNames;
import unnamed.DocSurfaceView;
import unnamed.DocumentFunction;
import unnamed.FragmentCommandRouter;
import unnamed.RibbonShortcutListener;
import unnamed.ViewProgressType;
import unnamed.ViewerController;

public abstract class DocumentFragment extends CommonFragment implements EvListener.EngineBaseListener, EvListener.EngineDrawListener,
		BranoVexOpenInfoInterface.OpenInfoInterface, ActivityMsgListener, CommandListener, RibbonListener, RibbonShortcutListener, RibbonDropDownListener, CalculatorDismissListener, NavigationView.OnNavigationItemSelectedListener {

	protected EvCommandManager mEvCommandManager;
	protected PhDocViewInfo mDocInfo;

	/* Ui & EvCommand manager */
	public FragmentCommandRouter mUiCommandManager;

	public DocSurfaceView mSurfaceView;
	protected ViewerController mPrintHelper;

	public RibbonPanel mRibbonPanel;

	/**
	 * Set on the first non-transparent getBitmap call so onSyncEngineBitmap runs once rather than
	 * on every frame request.
	 */
	protected boolean mIsBitmapReady;
	protected boolean mIsContentSearch;
	protected boolean mIsActionbarExitEvent;

	protected DocumentFunction mDocFunction;

	/**
	 * Holds the work to run after a camera permission request; it captures the id and isFromCamera
	 * of the call that started the request.
	 */
	private Runnable mGrantedRunnable;
	protected final t.i_2<String> requestPermissionLauncher;


	/**
	 * The background is set at once, but the mode change is posted to the surface view's handler,
	 * so it runs only after the work already queued on that thread.
	 */
	public void changeReadModeByCommand(boolean flag)
	{
		if (mSurfaceView != null) {
			mSurfaceView.setBackgroundResource(R.color.doc_bg_color);
			mSurfaceView.getHandler().post(() -> applyReadModeChange(flag));
		}
	}

	/**
	 * A color of 0 means no status bar change at all. In read mode the caller's isColored is
	 * replaced: it becomes true unless the tablet action bar reports edit mode. Night modes other
	 * than yes or no match no case and change nothing.
	 */
	public void changeStatusBar(boolean isColored, int statusbarColor)
	{
		if(statusbarColor == 0)
		{
			return;
		}

		if (isReadMode()) {
			boolean isEditMode = false;
			if (getMainActionBar().tablet != null) {
				isEditMode = getMainActionBar().tablet.editMode;
			}
			isColored = !isEditMode;
		}


		Window window = getWindow();
		if(window == null)
		{
			return;
		}
		window.getDecorView();
		int nightModeFlags = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

		r2_2 lightStatusBarHelper = new r2_2(window, window.getDecorView());
		switch (nightModeFlags) {
			case Configuration.UI_MODE_NIGHT_YES:
				// From API 35 the color goes on a guide view behind the status bar instead of the
				// window's status bar color; the guide view is painted only while the fragment is
				// attached.
				if (Build.VERSION.SDK_INT >= 35) {
					View statusBarGuideView = findViewById(R.id.status_bar_for_edge);
					if (isAdded() && getContext() != null) {
						statusBarGuideView.setBackgroundColor(ContextCompat.getColor(requireContext(), statusbarColor));
					}
				} else {
					window.setStatusBarColor(ContextCompat.getColor(requireContext(), statusbarColor));
				}
				lightStatusBarHelper.i(false);
				break;
			case Configuration.UI_MODE_NIGHT_NO:
				if (isColored) {
					if (Build.VERSION.SDK_INT >= 35) {
						e2_2.d(window, false);
						View statusBarGuideView = findViewById(R.id.status_bar_for_edge);
						if (isAdded() && getContext() != null) {
							statusBarGuideView.setBackgroundColor(ContextCompat.getColor(requireContext(), statusbarColor));
						}
					} else {
						window.setStatusBarColor(ContextCompat.getColor(requireContext(), statusbarColor));
					}
					lightStatusBarHelper.i(false);
				} else {
					if (Build.VERSION.SDK_INT >= 35) {
						View statusBarGuideView = findViewById(R.id.status_bar_for_edge);
						if (isAdded() && getContext() != null) {
							statusBarGuideView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.office_theme_viewer_color_primary_dark));
						}
					} else {
						window.setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.office_theme_viewer_color_primary_dark));
					}
					lightStatusBarHelper.i(true);
				}
				break;
		}
	}

	/**
	 * The preference defaults to true, so the first call with no permission takes the request path
	 * and stores false. Every later call without permission shows the explanation dialog and makes
	 * no new request.
	 */
	public void checkCameraPermission(int id, Boolean isFromCamera) {
		boolean isCameraPermission = requireContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
		boolean shouldShowRationale = RuntimeConfig.getInstance().getBooleanPreference(requireContext(), "key_first_request_camera_pemission", true);

		// 1. 권한이 이미 있으면 바로 카메라 실행.
		if (isCameraPermission) {
			cameraStart(id, isFromCamera);
			return;
		}

		// 2. 권한이 없고 이미 요청한 적이 있으면 설명창 표시
		if (!shouldShowRationale) {
			showCameraPermissionDialog();
			return;
		} else {
			// 3. 권한이 없고 첫 요청이면 권한 요청
			RuntimeConfig.getInstance().setBooleanPreference(requireContext(), "key_first_request_camera_pemission", false);
			// 권한 요청 전에 콜백 등록
			mGrantedRunnable = () -> { onCameraPermissionResult(id, isFromCamera); };
			requestPermissionLauncher.b(Manifest.permission.CAMERA);
		}
	}

	public void checkKeypadButtonEnable() {
		// Only phones have the keypad show/hide control on the ribbon, so tablets are skipped.
		if (Utils.isPhone(getActivity()) && mRibbonPanel != null) {
			mRibbonPanel.setEnabledKeypadShowHideView(isEnableKeypadButton());
		}
	}

	public void debugLifecycle(String tag, String postfix, String method) {
		String tagPrint = "[" + postfix + "] " + method + " - ";
		// getViewLifecycleOwner throws IllegalStateException when the fragment has no view, so the
		// catch logs only the fragment's own lifecycle state.
		try {
			CMLog.e(tag, tagPrint + "getLifecycle : " + getLifecycle().d() + ", getViewLifecycleOwner : "
					+ getViewLifecycleOwner().getLifecycle().d());
		} catch (IllegalStateException ignore) {
			CMLog.e(tag, tagPrint + "getLifecycle : " + getLifecycle().d());
		}
		CMLog.e(tag, tagPrint + "isResumed : " + isResumed() + ", isFinishing : " + isFinishing() + ", isDocClosed : " + isDocClosed() + ", isAdded : "
				+ isAdded() + ", isDetached : " + isDetached() + ", isVisible : " + isVisible());
		CMLog.e(tag, tagPrint + "isInit : " + EvInterface.getInterface().isInit());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if( action == MotionEvent.ACTION_UP ) {
			if (B2BConfig.USE_NotifyUserInteraction())
			{
				InterfaceManager.getInstance().getSdkInterface().mIUserInteraction.onUserInteraction(getActivity());
			}
		}
		// Always returns false, so the touch is never consumed here; the user-interaction notice
		// fires only on ACTION_UP.
		return false;
	}

	public void displayInk() {
		// Toggles ink. If the pen frame is showing, pen settings are reset to "none" in both UI
		// and engine, finger drawing is turned off and ink is hidden. Otherwise ink is only shown.
		if (EvInterface.getInterface().IsPenDrawFrameShow()) {
			//Draw Pen Off
			Bundle argument = BundleUtils2.createBundle("type","none");
			onCommand(CommandClassNames.uiPenSettingCommandName, argument);
			onCommand(CommandClassNames.penSettingCommandName, argument);
			onCommand(CommandClassNames.uiFingerDrawingCommandName, EvCommandParams.makeOffParam());
			onCommand(CommandClassNames.penShowInkCommandName, EvCommandParams.makeOffParam());
		}
		else {
			//Ink Show
			onCommand(CommandClassNames.penShowInkCommandName, EvCommandParams.makeOnParam());
		}
	}

	public void doChangeActionMode(boolean type){}

	public void doExit() {
		if (Utils.isPhone(getActivity())) {
			// Set before onBackKeyPressed so the flag is already true while back handling runs.
			mIsActionbarExitEvent = true;
		}
		onBackKeyPressed();
	}

	public void doMobileView() {

		// Mobile view hides the ribbon; leaving it shows the ribbon again.
		setMobileView(!isMobileView());

		if (isMobileView()) {
			setRibbonVisibility(View.GONE);
		} else {
			setRibbonVisibility(View.VISIBLE);
		}
	}

	public void doPenDraw() {
		startPenDraw();
	}

	public void doPrint()
	{
		B2BConfig.USE_NotifyPrintClick();

		int fileType = mDocInfo.getDocType();
		// For document types 1, 5, 7 and 10, printing is refused while the engine is in web mode
		// (IsWebMode() == 1). Every other type goes straight on.
		switch (fileType) {
			case 1:
			case 5:
			case 7:
			case 10:
				if(EvInterface.getInterface().IsWebMode() == 1) {
					ToastManager.INSTANCE.onMessage(this, R.string.toast_disable_print_for_reflow_text);
					return;
				}
				break;
			default:
				break;
		}

		// If the SDK supplies a custom print dialog, printing continues only through
		// onPrintConfirmed on OK, and cancel does nothing. A null dialog falls through to the
		// built-in viewer.
		if (B2BConfig.USE_UserPrintDialog()) {
			Runnable okAction = this::onPrintConfirmed;
			Runnable cancelAction = () -> {
			};
			IUserCustomDialog iUserCustomDialog = InterfaceManager.getInstance().getSdkInterface().mIUserCustomDialog;
			Dialog d = iUserCustomDialog.getCustomDialog(IUserCustomDialog.CUSTOM_DIALOG_TYPE.PRINT, getActivity(), okAction, cancelAction);
			if(d != null){
				d.show();
				return;
			}
		}
		mPrintHelper.openViewer();
	}

	public void doSlideShow() {
		// Pen drawing is ended first so the slide show starts with pen settings reset, always from
		// slide index 0.
		endPenDraw();
		Bundle argument = new Bundle();
		argument.putInt("slide-page", 0 );

		onCommand( CommandClassNames.uiSlideShowFromBeginningCommandName, argument);
	}

	public void documentHandleMessage(Message msg) {
		switch (msg.what) {
			case 2:
				if(mSurfaceView != null)
					mSurfaceView.setBackground(null);
				break;
		}
	}

	public void drawingCancel() {
		// The pen type is read before the engine calls below, so the switch uses the type active
		// when the cancel began. Types other than 1, 5 and 8 get no settings update.
		int curpentype = EvInterface.getInterface().IGetPenType();
		EvInterface.getInterface().ISetInfraPenDrawMode(0);

		EvInterface.getInterface().ISetPenMode(0 , false);
		EvInterface.getInterface().ISetInfraPenShow(true);
		switch(curpentype)
		{
			case 1:
				updatePenSetting("ink");
				break;
			case 5:
				updatePenSetting("highlighter");
				break;
			case 8:
				updatePenSetting("ruler");
				break;
		}
	}

	public void endPenDraw() {

		// Send UI Event
		Bundle argument = BundleUtils2.createBundle("type","none");
		// The UI command result is delivered to this fragment before being fired to the router and
		// then the engine, so local state matches before other listeners react.
		onUiCommandResult(CommandClassNames.uiPenSettingCommandName, argument);
		if (mUiCommandManager != null) {
			mUiCommandManager.fire(CommandClassNames.uiPenSettingCommandName, argument);
			mUiCommandManager.fire(CommandClassNames.uiFingerDrawingCommandName, EvCommandParams.makeOffParam());
		}

		// Send EV Event
		if (mEvCommandManager != null) {
			mEvCommandManager.fire(CommandClassNames.penSettingCommandName, argument);
		}

		// A contextual quick-access ribbon is chosen by document type, then "home" is shown last
		// for every type, including types matching none of the branches.
		if (mRibbonPanel != null && mDocInfo != null) {
			if (mDocInfo.isWordType() || mDocInfo.isODTType()) {
				mRibbonPanel.showContextual("qatCaret");
			}
			else if (mDocInfo.isSlideType()) {
				mRibbonPanel.showContextual("qatNone");
			}
			else if (mDocInfo.isSheetType()) {
				mRibbonPanel.showContextual("qatCell");
			}

			mRibbonPanel.showContextual("home");
		}
	}

	/**
	 * Returns true only when the engine export was started, false for any rejected precondition.
	 * Export is refused for password documents, documents still loading, closed or saving, while
	 * clipping is enabled, for a non-pdf target, or for an open file type without PDF export
	 * support.
	 */
	public boolean exportPdfForOfficeAPI(String strpath)
	{
		if (mDocInfo == null)
			return false;
		if (mDocInfo.isPassword()) {
			return false;
		}
		if (mDocInfo.isTotalLoadComplete() == false || mDocInfo.isDocClosed() || mDocInfo.isSaving()) {
			CMLog.e("DocumentFragment", "[exportPdfForOfficeAPI] isTotalLoadComplete : " + mDocInfo.isTotalLoadComplete()
					+ ", isDocClosed() : " + mDocInfo.isDocClosed() + ", isSaving() : " + mDocInfo.isSaving());
			return false;
		}
		if (mDocFunction != null && mDocFunction.clipEnabled == true)
		{
			return false;
		}
		// Export 파일 확장자 예외처리
		if (FileUtils.getFileExt(strpath).compareTo("pdf") != 0) {
			return false;
		}
		// Open 파일 타입 예외처리
		if (!isSupportExportPdf(mDocInfo.getOpenPath())) {
			return false;
		}
		boolean isWebMode = (EvInterface.getInterface().IsWebMode() == 1);
		boolean chkPdfPath = strpath.endsWith(".pdf");

		// Word and ODT documents in web mode cannot export to a .pdf path.
		if (((mDocInfo.isWordType() || mDocInfo.isODTType()) && isWebMode == true && chkPdfPath == true)) {
			return false;
		}

		// The saving and export flags and the target path are stored before the engine call, so
		// the progress UI and later callbacks can see an export in progress.
		mDocInfo.setSaving(true);
		mDocInfo.setExport(true);
		mDocInfo.setExportPath(strpath);
		onProgress(ViewProgressType.PDF_EXPORT, mDocInfo.getDocType(), mDocInfo);

		// Single-element array passed as an output slot for the engine's progress value.
		int[] percent = new int[1];
		EvInterface.getInterface().IExportPDF(strpath, 0, percent, 2, 2);
		return true;
	}

	/**
	 * Returns 0 when the feature is disabled, -1 for any lifecycle, format, page or timing
	 * problem, and 1 once the engine text request is issued. The text itself is not returned here.
	 */
	public int extractText(int nStartPage, int nEndPage) {

		if (!B2BConfig.USE_ExtractText()) {
			CMLog.e("DocumentFragment", "[extractText] Not supported.");
			return 0;
		}

		if (isFinishing() || !isResumed() || !EvInterface.getInterface().isInit() || isDocClosed()) {
			CMLog.e("DocumentFragment", "[extractText] Lifecycle issue.");
			return -1;
		}

		if (mDocInfo == null) {
			CMLog.e("DocumentFragment", "[extractText] Error.");
			return -1;
		}

		int type = mDocInfo.getDocExtType();
		if (type != 2 && type != 6) {
			CMLog.e("DocumentFragment", "[extractText] Unsupported document format.");
			return -1;
		}

		// Pages are 1-based and capped at 1000. For example, 3 to 2 fails because start exceeds
		// end, 0 to 5 fails on the zero, and 5 to 20 passes this check only if the document has at
		// least 20 pages.
		if (nStartPage > nEndPage || nStartPage == 0 || nEndPage == 0 ||  nStartPage > 1000 || nEndPage > 1000) {
			CMLog.e("DocumentFragment", "[extractText] There is a problem with the page number.");
			return -1;
		}

		int nTotalPages = EvInterface.getInterface().IGetConfig().nTotalPages;

		if ((nStartPage > nTotalPages) || (nEndPage > nTotalPages)) {
			CMLog.e("DocumentFragment", "[extractText] There is a problem with the page number.");
			return -1;
		}

		if (!mDocInfo.isTotalLoadComplete()) {
			CMLog.e("DocumentFragment", "[extractText] There is a problem with the timing.");
			return -1;
		}

		boolean isWithFormat = false;

		EvInterface.getInterface().IGetPageText(nStartPage, nEndPage, isWithFormat);

		return 1;
	}

	@Override
	public void finish() {
		CMLog.i("DocumentFragment", "[In][finish]");
		// Input is disabled first so no touch reaches the engine while teardown runs.
		mIsContentSearch = false;
		if (mSurfaceView != null)
			mSurfaceView.disableInput();

		if(B2BConfig.USE_FRAGMENT())
			onStopProgress(ViewProgressType.OPEN);

		// The recovery file is deleted only for non-OLE documents. Its preference entries are
		// cleared (string set to null, int set to -1) only after an actual delete and only outside
		// library mode.
		if (mDocInfo != null && mDocInfo.isOLE() == false && mDocInfo.getRecoveryFilePath() != null) {
			File f = new PLFile(mDocInfo.getRecoveryFilePath());
			if (f.exists()) {
				f.delete();

				if(B2BConfig.isLibraryMode == false) {
					RuntimeConfig.getInstance().setStringPreference(getActivity(), mDocInfo.getRecoveryFilePath(), null);
					RuntimeConfig.getInstance().setIntPreference(getActivity(), mDocInfo.getOpenPath(), -1);
				}
			}
		}

		if (B2BConfig.USE_Notification())
		{
			if (mDocInfo != null) {
				boolean isEdit = mDocInfo.isEdited();
				B2BConfig.USE_NotifyDocEditStatus(isEdit);
			}
		}

		// The parent finish runs last, after recovery data is cleared and the edit status is
		// reported.
		super.finish();
		CMLog.i("DocumentFragment", "[Out][finish]");
	}

	@Override
	public void finishByMultipleLauncher(int intCmd) {
		// Broadcasts a close request carrying the command code in the "INTCMD" extra before this
		// fragment finishes.
		Intent intent = new Intent();
		intent.setAction("com.privenex.branovex.CLOSE");
		intent.putExtra("INTCMD", intCmd);
		sendBroadcast(intent);
		finish();
	}

	public InteractionMode getActionMode() {
		if(mSurfaceView == null) {
			return null;
		}

		return mSurfaceView.getActionMode();
	}

	/**
	 * Returns 0 when there is no action bar or action bar view, and also before layout, since
	 * getHeight is 0 until then.
	 */
	public int getActionbarHeight() {
		if (getMainActionBar() != null && getMainActionBar().actionBarView != null) {
			return getMainActionBar().actionBarView.getHeight();
		}
		return 0;
	}

	@Override
	public Bitmap getBitmap(int width, int height, Bitmap.Config config, boolean isBgTransparent) {

		// Transparent-background requests never trigger the one-time engine sync.
		if(!isBgTransparent && !mIsBitmapReady) {
			mIsBitmapReady = true;
			onSyncEngineBitmap();
		}

		synchronized (mSurfaceView.bitmapLock) {
			Bitmap current = mSurfaceView.bitmap;
			// 크기가 다를 때만 비트맵을 새로 만든다
			if (current == null || current.getWidth() != width || mSurfaceView.bitmap.getHeight() != height) {
				if (mSurfaceView.bitmap != null) {
					mSurfaceView.bitmap.recycle();
					mSurfaceView.bitmap = null;
				}
				try {
					mSurfaceView.bitmap = Bitmap.createBitmap(width, height, config);
				} catch (OutOfMemoryError | IllegalArgumentException e) {
					CMLog.trace(e.getStackTrace());
					mSurfaceView.bitmap = null;
				} finally {
					// A failed allocation leaves the field null. The low-memory toast is skipped
					// when width or height is 0, because that failure comes from the requested
					// size, not from memory.
					if (mSurfaceView.bitmap == null && width != 0 && height != 0) {
						ToastManager.INSTANCE.onMessage(mSurfaceView.getContext(), R.string.cm_not_enough_memory);
					}
				}
			}
		}
		return mSurfaceView.bitmap;
	}

	/**
	 * @brief 마지막으로 클릭한 Cell 의 Text를 알아온다.
	 * @return String
	 */
	public String getCellText()
	{
		return "";
	}

	public DocumentFunction getDocFunction() {
		return mDocFunction;
	}

	@Override
	public PhDocViewInfo getDocInfo() {
		return mDocInfo;
	}
}
