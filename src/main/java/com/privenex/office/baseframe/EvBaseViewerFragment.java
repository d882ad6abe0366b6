/*
 * Abstract base fragment for the document viewer that owns the engine interface (mEvInterface) and
 * the document view, and drives their setup and teardown across the fragment lifecycle.
 * onActivityCreated finds the main layout, forwards its keyboard show/hide changes to the ribbon,
 * builds the panel slide animations and registers this fragment with the view. finish() and
 * onDestroy() share the mbFinishCalled flag so the engine is closed and finalized by only one of
 * them: finish sets the flag and drops the interface, onDestroy closes the engine only if finish
 * has not, then clears the flag. Inline-menu handling, key shortcuts, password-setting results and
 * engine-handle switching are layered on top, with empty hooks left for subclasses.
 */
package com.privenex.office.baseframe;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.privenex.PolarisApplication;
import com.privenex.define.CMDefine;
import com.privenex.document.baseframe.DocumentFragmentByProduct;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.EngineAction;
import com.privenex.office.InteractionMode;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActionBarCommand;
import unnamed.DocSurfaceView;
import unnamed.DocumentToolbarController;
import unnamed.EditorPresenter;
import unnamed.GestureHandler2;
import unnamed.InlineMenuPopup;
import unnamed.KeyboardUtils2;
import unnamed.Marker;
import unnamed.SnackbarManager;
import unnamed.TaggedMarker;

public abstract class EvBaseViewerFragment extends DocumentFragmentByProduct {

    private final String LOG_CAT = "EvBaseViewerFragment";
    /**
     * Counter read by isInsertFreeformShapeReady; any value above zero counts as ready.
     */
    public int mInsertingFreeformShape = 0;

    /**
     * Fetched in the constructor and again in onActivityCreated or onInitComplete if it is null;
     * set to null once finish or onDestroy has closed the engine, which is why
     * checkAndSwitchEngine and isEngineOccupied check it first.
     */
    public EvInterface mEvInterface = null;
    public EvBaseView mView = null;
    protected MainLinearLayout mMainLinearLayout = null;

    /**
     * Captured in onCreate unless the BlackBerry build option is on, otherwise left at 0. It is
     * written to the saved instance state, and in library mode onDestroy compares it with the
     * current id to decide whether to release the shared InterfaceManager.
     */
    private long mSdkInterfaceId = 0;

    /**
     * Created on the thread that constructs the fragment and exposed only through the static
     * getHandler2.
     */
    private Handler mHandler = new Handler();
    /**
     * Foreground monitor task; created at most once by checkForeground and cancelled in onDestroy
     * when the office-resume option is on.
     */
    private TimerTask mForeTimer = null;
    /**
     * Read and written only through the static isBackground and setBackground2 accessors.
     */
    private boolean mBackground = false;

    /**
     * Set by finish before it closes the engine, so onDestroy skips a second close and a second
     * reset of the app open info and current viewer; onInitComplete also stops forwarding once it
     * is set. onDestroy clears it again as its last step.
     */
    protected boolean mbFinishCalled = false;
    private boolean mbScroll = true;

    /**
     * Dismissed in finish and released and nulled in onDestroy; the show and hide helpers below
     * act on getInlineMenu(), which subclasses supply.
     */
    public InlineMenuPopup mViewerInlineMenu = null;
    public abstract InlineMenuPopup getInlineMenu();

    public DocSurfaceView getScreenView()
    {
        return getEvBaseView();
    }

    public EvBaseView getEvBaseView()
    {
        return mView;
    }

    public EvBaseViewerFragment() {
        mEvInterface = EvInterface.getInterface();
    }

    public boolean isShowingInlineMenu() {

        PopupWindow inlineMenu = getInlineMenu();

        if(inlineMenu != null && inlineMenu.isShowing()) {
            return true;

        } else {
            return false;

        }
    }

    /**
     * Returns true only when a visible menu was actually dismissed; false when there is no menu or
     * it is already hidden.
     */
    public boolean hideInlineMenu() {

        InlineMenuPopup inlineMenu = getInlineMenu();

        if (inlineMenu != null && inlineMenu.isShowing()) {
            inlineMenu.dismiss();
            return true;

        } else {
            return false;
        }
    }

    /**
     * Both the view and an attached activity are required before a menu can be built.
     */
    public boolean canMakeInlineMenu() {
        return mView != null && getActivity() != null;
    }

    public void changeLocaleInlineMenu() {

        InlineMenuPopup inlineMenu = getInlineMenu();

        if(inlineMenu != null) {
            // reload the menu labels for the current locale
            inlineMenu.itemLabels = inlineMenu.context.getResources().getStringArray(R.array.inlineMenu);
        }
    }

    /**
     * Built in onActivityCreated. The portrait pair slides vertically by the panel's own height:
     * show starts one full height below and ends at rest, and hide does the reverse. The landscape
     * pair slides horizontally by the parent's width: show comes in from one parent width to the
     * left, and hide goes back out that way.
     */
    protected TranslateAnimation mPanelShowAnimation = null;
    protected TranslateAnimation mPanelHideAnimation = null;
    protected TranslateAnimation mPanelShowAnimationLand = null;
    protected TranslateAnimation mPanelHideAnimationLand = null;
    /**
     * Duration in milliseconds shared by all four panel animations.
     */
    protected final int SHOW_ANIMATION_DURATION = 300;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(mEvInterface == null)
            mEvInterface = EvInterface.getInterface();

        // The keyboard listener is attached only when the layout exists; the ribbon panel is
        // looked up at each change, so a ribbon created later still receives the state.
        mMainLinearLayout = (MainLinearLayout)findViewById(R.ResourceIds.mainLayout);
        if (mMainLinearLayout != null) {
            mMainLinearLayout.setKeyboardStateListener(new StateChangeListener() {

                @Override
                public void onStateChanged(boolean state) {
                    if(mRibbonPanel != null) {
                        mRibbonPanel.setKeypadShowHideViewSelected(state);
                    }
                }
            });
        }

        mPanelShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0
                , Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0 );
        mPanelHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0
                , Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f );

        mPanelShowAnimationLand = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0
                , Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0 );
        mPanelHideAnimationLand = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1.0f
                , Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0 );

        mPanelShowAnimation.setDuration(SHOW_ANIMATION_DURATION);
        mPanelHideAnimation.setDuration(SHOW_ANIMATION_DURATION);
        mPanelShowAnimationLand.setDuration(SHOW_ANIMATION_DURATION);
        mPanelHideAnimationLand.setDuration(SHOW_ANIMATION_DURATION);

        // mView must already be assigned by this point, since it is used without a null check.
        mView.setOpenInfoInterface(this);
    }

    @Override
    public void onCreateBase() {

    }

    @Override
    public void onCreateExtension() {

    }

    /**
     * Number of touch pointers currently recorded by the view's gesture processor.
     */
    public int getMulticount()
    {
        return mView.getGestureProc().getTouchInfo().pointerCount;
    }

    public boolean getScroll()
    {
        return mbScroll;
    }

    @Override
    public void onInitComplete(int result) {

        // The interface is re-fetched only when initialisation reported 1. Once finish has
        // started, the completion is dropped so the base class never handles it for a closing
        // document.
        if (mEvInterface == null) {
            CMLog.e(LOG_CAT, "[onInitComplete] mEvInterface == null");
            if (result == 1) {
                mEvInterface = EvInterface.getInterface();
            }
        }

        if (mbFinishCalled == true) {
            return;
        }

        super.onInitComplete(result);
    }

    @Override
    public void initDocFunction() {
        // mDocFunction gets the main action bar only when one exists; with no action bar, nothing
        // is assigned.
        if(getMainActionBar() != null) {
            DocumentToolbarController mainActionBar = getMainActionBar();
            if (mainActionBar == null) {
                throw new IllegalArgumentException();
            }
            mDocFunction.actionBar = mainActionBar;
        }
    }

    /**
     * Installed as the action bar's layoutState each time initTTS runs.
     */
    private Marker mTTSListener = new NormalModeRestorer(this);

    /**
     * Does nothing while TalkBack is active. Otherwise it installs mTTSListener, switches the
     * action bar with argument 2 when started by a click or 1 otherwise, puts the view into TTS
     * interaction mode and hides the ribbon.
     */
    public void initTTS(boolean isClick) {

        if (Utils.isUsingTalkBackService(getApplicationContext())) {
            return;
        }

        DocumentToolbarController actionBar = getMainActionBar();
        if(mTTSListener != null)
            actionBar.layoutState = mTTSListener;
        getMainActionBar().runCommand(ActionBarCommand.CHANGE_ACTIONBAR, isClick ? 2 : 1);
        mView.setActionModeDeprecated(InteractionMode.TTS);
        setRibbonVisibility(View.GONE);
    }

    public boolean isInsertFreeformShapeReady()
    {
        if(mInsertingFreeformShape > 0) return true;
        else return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // The base class gets the event first; only events it leaves unconsumed reach these
        // shortcuts. Releasing Menu opens the right menu, and Ctrl+Up on press moves focus to the
        // action bar. Every other key returns false.
        if (super.dispatchKeyEvent(event))
            return true;

        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if (action == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                getMainActionBar().runCommand(ActionBarCommand.CLICK_RIGHT_MENU);
                return true;
            }
        } else if (action == KeyEvent.ACTION_DOWN) {
            if (event.isCtrlPressed() && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                getMainActionBar().runCommand(ActionBarCommand.SET_ACTIONBAR_FOCUS, true);
                return true;
            }
        }
        return false;
    }

    public boolean isKeyboardShown() {
        // Reports false whenever the main layout is absent, i.e. before onActivityCreated finds it
        // or after onDestroy clears it.
        return mMainLinearLayout != null ? mMainLinearLayout.keyboardShown : false;
    }

    @Override
    public void onShowKeyboard(View focusedView) {

        // With the AI option on, the base class shows the keyboard. Otherwise the surface is told
        // its background changed before the soft input is shown for the focused view.
        if (B2BConfig.USE_AI()) {
            super.onShowKeyboard(focusedView);
        } else {
            onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
            KeyboardUtils2.showSoftInput(focusedView, getEvBaseView());
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any open inline menu is dismissed on every configuration change, such as a rotation.
        hideInlineMenu();
    }

    public void ShowIme() {
        // The soft keyboard is not shown for password-protected documents.
        if(mDocInfo.isPassword() == false) {
            KeyboardUtils2.showSoftInput(mView, getEvBaseView());
        }
    }

    private void checkForeground()
    {
        // Starts the monitor at most once per fragment: on a Timer's background thread, first
        // after 500 ms and then every 1000 ms, until onDestroy cancels it.
        if(mForeTimer == null)
        {
            mForeTimer = new OfficeActivityMonitorTask(this);
            new Timer().schedule(mForeTimer, 500, 1000);

        }
    }

    public static boolean isBackground(EvBaseViewerFragment activity)
    {
        return activity.mBackground;
    }

    public static Handler getHandler2(EvBaseViewerFragment activity)
    {
        return activity.mHandler;
    }

    public static void setBackground2(EvBaseViewerFragment activity, boolean background)
    {
        activity.mBackground = background;
    }

    @Override
    public void onCreate(Bundle bundle) {

        // The SDK id is read before super.onCreate so that it is already set when state saving or
        // onDestroy use it.
        if(B2BConfig.USE_BlackBerryApp() == false)
            mSdkInterfaceId = InterfaceManager.getInstance().getSdkInterfaceId();

        super.onCreate(bundle);

        // Registers this fragment as the current viewer; finish, or onDestroy when finish did not
        // run, clears it again.
        ActFragManager.getInstance().setCurrentViewer(this);

        if(B2BConfig.USE_OfficeResume()) {
            InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficeResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The open path and open type are saved only when document info exists; the SDK id is
        // always saved.
        if(mDocInfo != null) {
            outState.putString("key_filename", mDocInfo.getOpenPath());
            outState.putInt("INTCMD", mDocInfo.getOpenType());
        }

        outState.putLong("bundle_key_Isdk_id", mSdkInterfaceId);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void finish()
    {

        CMLog.i(LOG_CAT, "[In][finish]");

        // When document info was never initialised, only the base finish runs and no engine
        // cleanup happens.
        if (mIsNotDocInfoInit) {
            super.finish();
            return;
        }

        // The close sequence runs at most once and only while an engine is held; a repeated call
        // skips straight to the app and viewer reset below.
        if (mbFinishCalled == false && mEvInterface != null)
        {
            mbFinishCalled = true;
            InterfaceManager.getInstance().setFinishCalled(mbFinishCalled);

            // dismiss popup
            InlineMenuPopup inlineMenu = mViewerInlineMenu;
            if (inlineMenu != null) {
                inlineMenu.dismiss();
            }

            // For save-and-finish, the load-fail mark and the flag are cleared. Otherwise a page
            // thumbnail with pen is taken only when the file sits in a savable directory, is
            // unmodified, is not password-protected and is not an auto-save test.
            if (mIsSaveAndFinish) {
                if (mDocInfo != null) {
                    mDocInfo.setLoadFail(false);
                }
                setSaveAndFinish(false);
            } else {
                final PhDocViewInfo docInfo = mDocInfo;
                if (docInfo != null && FileUtils.isSavableDirectory(docInfo.getOpenPath()) && EditAPI.getInstance().isModifiedDocument() == false && mDocInfo.isPassword() == false && mDocInfo.isAutoSaveTest() == false) {
                    if (mDocFunction != null) {
                        mDocFunction.executeAction(EngineAction.GET_PAGE_THUMBNAIL_WITH_PEN);
                    }
                }
            }

            if (mEvInterface != null)
            {
                // Order matters: the document is marked closed before the engine is closed and
                // finalized. The path is then removed from the opened-file list, the engine handle
                // is deleted, and only then is the reference dropped.
                setDocClosed(true);

                mEvInterface.IClose();
                mEvInterface.IFinalize();

                if(mDocInfo != null && mDocInfo.getOpenPath() != null)
                    mEvInterface.DeleteOpenedFileList(mDocInfo.getOpenPath());

                if (mDocFunction != null) {
                    mDocFunction.executeAction(EngineAction.DELETE_ENGINE_HANDLE);
                }

                mEvInterface = null;
                CMLog.e(LOG_CAT, "[finish] mEvInterface = null");
            }

            // Temporary data is removed only when the delete-temp option is on and no user root
            // path is in use: engine temp, UI temp, the app files directory (skipped in library
            // mode), print and provider paths, and thumbnails.
            if (B2BConfig.USE_Delete_TempFolder() && B2BConfig.USE_UserOfficeRootPath() == false) {

                if (mDocInfo != null) {
                    FileUtils.deleteDirectory(mDocInfo.getEngineTempPath(), true);
                }

                // Delete cache temp directory
                FileUtils.deleteDirectory(CMDefine.OfficeDefaultPath.getUITempPath(), true);

                if (!B2BConfig.isLibraryMode) {
                    FileUtils.deleteDirectory(getFilesDir(), false);
                }

                if(mDocInfo != null)
                {
                    FileUtils.deleteDirectory(mDocInfo.getPrintPath(), true);
                    FileUtils.deleteDirectory(mDocInfo.getProviderPath(), true);
                }

                FileUtils.deleteDirectory(CMDefine.OfficeDefaultPath.getThumbnailRootPath(), true);
            }

            if (B2BConfig.USE_DeleteClipboard()) {

                // The clipboard path is removed through the SDK's user-store interface when that
                // option is on, otherwise from the file system.
                if (mDocInfo != null) {
                    String clipboardPath = mDocInfo.getClipboardPath();
                    if (B2BConfig.USE_UserStoreData()) {
                        InterfaceManager.getInstance().getSdkInterface().mIUserStoreData.deleteFile(clipboardPath);
                    } else {
                        FileUtils.deleteDirectory(clipboardPath, true);
                    }
                }
            }
        }

        // Outside library mode, the application's open-info item is reset to a null path and 0
        // while keeping the open type; this runs even when the close sequence was skipped.
        if (!B2BConfig.isLibraryMode && mDocInfo != null) {
            int mINTCMD = mDocInfo.getOpenType();
            ((PolarisApplication)getApplication()).setOpeninfoItem(null, 0L, mINTCMD);
        }

        // The current viewer is cleared before the base finish runs.
        ActFragManager.getInstance().setCurrentViewer(null);
        super.finish();
        CMLog.i(LOG_CAT, "[Out][finish]");
    }

    @Override
    public void onUpdateGesture() {
        // Only for a TaggedMarker gesture controller: its gesture listener gets a fresh copy of
        // the engine's config info.
        if(mGestureCtrl instanceof TaggedMarker) {
            GestureHandler2 handler = ((EditorPresenter)(TaggedMarker)mGestureCtrl).gestureListener;
            handler.configInfo = EvInterface.getInterface().EV().getConfigInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored; request code 82 is routed to the
        // password-setting handler.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // password setting request
            case 82 :
                OnResultPasswordSetting(data);
                break;
        }
    }

    /**
     * Missing intent or extras only log an error. Absent passwords default to empty strings. Type
     * "password_setting_modify" selects the modify path, and any other or missing type selects the
     * open path.
     */
    private void OnResultPasswordSetting(Intent data) {

        String newPassword = "";
        String oldPassword = "";

        if (data == null) {
            CMLog.e(LOG_CAT, "[OnResultPasswordSetting] data is null.");
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            CMLog.e(LOG_CAT, "[OnResultPasswordSetting] bundle is null.");
            return;
        }
        oldPassword = bundle.getString("password_current", "");
        newPassword = bundle.getString("password_new", "");
        if ("password_setting_modify".equals(data.getStringExtra("type"))) {
            runModifyPasswordSetting(oldPassword, newPassword);
        } else {
            runOpenPasswordSetting(oldPassword, newPassword);
        }
    }

    /**
     * Empty hook for subclasses; receives the current and new password from the password-setting
     * result.
     */
    public void runOpenPasswordSetting(String oldPassword, String newPassword) {

    }

    /**
     * Empty hook for subclasses; receives the current and new password when an existing password
     * is modified.
     */
    public void runModifyPasswordSetting(String oldPassword, String newPassword) {

    }

    @Override
    public void onBackKeyPressed() {

        CMLog.i(LOG_CAT, "[In][onBackKeyPressed]");
        // Back presses are ignored once the document is closed. A visible inline menu consumes the
        // press without reaching the base class. The Out log line is reached only on the
        // base-class path.
        if( isDocClosed() ) {
            return;
        }

        if (isShowingInlineMenu()) {
            hideInlineMenu();
            return;
        } else {
            super.onBackKeyPressed();
        }
        CMLog.i(LOG_CAT, "[Out][onBackKeyPressed]");
    }

    @Override
    public void onResume() {

        super.onResume();
        // The foreground monitor is started only when the office-resume option is on.
        if(B2BConfig.USE_OfficeResume()) {

            checkForeground();
        }
    }

    @Override
    public void onDestroy() {

        CMLog.i(LOG_CAT, "[In][onDestroy]");

        // The layout reference is dropped before super.onDestroy, so isKeyboardShown reports false
        // from here on.
        mMainLinearLayout = null;

        super.onDestroy();

        // As in finish, nothing more is done when document info was never initialised.
        if (mIsNotDocInfoInit) {
            return;
        }

        // Fallback close when finish did not run: marks the document closed, closes and finalizes
        // the engine, and removes it from the opened-file list. It then deletes the native
        // interface handle directly when it is non-zero and resets it to 0 before dropping the
        // reference.
        if (mbFinishCalled == false && mEvInterface != null) {
            super.setDocClosed(true);

            mEvInterface.IClose();
            mEvInterface.IFinalize();

            mEvInterface.DeleteOpenedFileList(mDocInfo.getOpenPath());

            long nNativeInterfaceHandle = mEvInterface.getNativeInterfaceHandle();
            if(nNativeInterfaceHandle != 0) {
                mEvInterface.deleteInterfaceHandle(nNativeInterfaceHandle);
                mEvInterface.setNativeInterfaceHandle(0);
            }

            mEvInterface = null;
            CMLog.e(LOG_CAT, "[onDestroy] mEvInterface = null");

        }

        if(B2BConfig.USE_OfficeResume()) {
            // disable officeresume timer
            if(mForeTimer != null)
                mForeTimer.cancel();
        }

        // The open-info reset here is skipped when finish already did it.
        if (!B2BConfig.isLibraryMode) {
            if (!mbFinishCalled) {
                int mINTCMD = mDocInfo.getOpenType();
                ((PolarisApplication)getApplication()).setOpeninfoItem(null, 0L, mINTCMD);
            }
        }

        if (mViewerInlineMenu != null) {
            mViewerInlineMenu.release();
            mViewerInlineMenu = null;
        }

        if (mbFinishCalled == false) {
            ActFragManager.getInstance().setCurrentViewer(null);
        }

        // In library mode, the shared InterfaceManager is released only when its current SDK id
        // still equals the one captured in onCreate; a different id leaves it in place.
        if (B2BConfig.isLibraryMode) {
            long nNativeInterfaceId = InterfaceManager.getInstance().getSdkInterfaceId();
            CMLog.e(LOG_CAT, "[onDestroy] mSdkInterfaceId : " + mSdkInterfaceId + ",  getSdkInterfaceId : " + nNativeInterfaceId);
            if (mSdkInterfaceId == nNativeInterfaceId) {
                InterfaceManager.releaseInstance();
            }
        }

        if(B2BConfig.USE_OfficeResume()) {
            InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficePause();
        }

        if(B2BConfig.USE_BlackBerryApp()) {
            B2BConfig.SET_ICCEvent();
        }

        // release the snackbar manager instance
        CMLog.d("SnackbarManager", "[releaseInstance][IN]");
        // The callback is detached before the shared SnackbarManager instance is dropped.
        if (SnackbarManager.instance != null) {
            SnackbarManager.instance.callback = null;
        }
        SnackbarManager.instance = null;
        CMLog.i("SnackbarManager", "[releaseInstance][OUT]");

        // Cleared last so a reused instance starts without the finish mark.
        mbFinishCalled = false;
        CMLog.i(LOG_CAT, "[Out][onDestroy]");
    }

    /**
     * Empty hooks; checkAndSwitchEngine calls setEngineListener after rebinding the engine.
     */
    @Override
    public void setEngineListener() {}
    @Override
    public void setEngineClearListener() {}

    /**
     * Rebinds the engine to this fragment's handle when the JNI handle differs, then reinstalls
     * listeners. Returns true only when a switch happened; it returns false with no engine or when
     * already bound. Example: engine on handle A, ours B, so it switches to B and returns true,
     * and the next call returns false.
     */
    public boolean checkAndSwitchEngine() {

        if(mEvInterface == null) {
            return false;
        }

        long SDKInstanceHandlerValue = getInterfaceHandle();

        if(mEvInterface.getJNIInterfaceHandleValue() != SDKInstanceHandlerValue) {
            mEvInterface.SetInterfaceHandleAddress(SDKInstanceHandlerValue);
            setEngineListener();
            return true;
        } else {
            return false;
        }
    }

    public boolean isEngineOccupied() {
        // True only while an engine exists and its JNI handle equals this fragment's interface
        // handle.
        return (mEvInterface != null && mEvInterface.getJNIInterfaceHandleValue() == getInterfaceHandle());
    }

    public boolean isFinishCalled()
    {
        return mbFinishCalled;
    }
}
