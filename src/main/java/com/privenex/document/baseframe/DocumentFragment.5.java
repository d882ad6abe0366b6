/*
 * Base fragment for document editors that ties the rendering engine, the document surface view and
 * the ribbon or action bar user interface together. onActivityCreated builds the document state
 * through subclass hooks, wires mDocFunction and the gesture controller to the surface view, shows
 * open progress, and only then creates the two command managers and starts ribbon updates.
 * Afterwards onActivityEvent, onActivityMsgProc, onActivityResult and onActionBarEvent act as
 * routers: they forward save, recovery and result messages to mDocFunction, redraw the surface,
 * raise dialogs, or post ribbon refreshes. mDocInfo, mDocFunction, mSurfaceView and the ribbon
 * fields are shared by all of these callbacks.
 */
package com.privenex.document.baseframe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.navigation.NavigationView;
import com.privenex.common.capture.MediaCaptureService;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.PODefine;
import com.privenex.document.sheet.SheetEditorFragment;
import com.privenex.office.EngineAction;
import com.privenex.office.InteractionMode;
import com.privenex.office.SaveType;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.BranoVexOpenInfoInterface;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.RibbonBar;
import com.privenex.polariswidget.ribbon.RibbonDropDownListener;
import com.privenex.polariswidget.ribbon.RibbonListener;
import com.privenex.polariswidget.ribbon.RibbonPanel;
import com.privenex.porting.AccessMode;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;
import com.privenex.util.UriUtils;
import com.privenex.util.Utils;
import com.branovex.enterprise.dialog.DialogViewType;
import app.calculator.CalculatorDialogFragment;
import app.constants.PasswordDialog;

import java.io.File;
import java.util.ArrayList;
import unnamed.ListItemAdapter;
import unnamed.FragmentCommandRouter;
import unnamed.DocSurfaceView;
import unnamed.EditorSelectionHelper;
import unnamed.DebugLog2;
import unnamed.DocumentFunction;
import unnamed.RibbonTabState;
import unnamed.ViewerController;
import unnamed.RibbonShortcutListener;
import unnamed.DocViewInfoBase;
import unnamed.ViewProgressType;
import unnamed.CalculatorDismissListener;
import unnamed.ActivityMsgListener;
import unnamed.ActionBarCommand;

/**
 * 문서 에디터 기반 fragment
 */
public abstract class DocumentFragment extends CommonFragment
                                       implements
                                       EvListener.EngineBaseListener,
                                       EvListener.EngineDrawListener,
                                       BranoVexOpenInfoInterface.OpenInfoInterface,
                                       ActivityMsgListener,
                                       CommandListener,
                                       RibbonListener,
                                       RibbonShortcutListener,
                                       RibbonDropDownListener,
                                       CalculatorDismissListener, NavigationView.OnNavigationItemSelectedListener
{
    /*****************************************************************
     * Context
     *****************************************************************/
    protected DocumentHandler mDocHandler;

    /*****************************************************************
     * 문서정보 및 상태값 변수
     *****************************************************************/
    protected PhDocViewInfo mDocInfo; // 문서 기초 정보
    /**
     * Receives the save, recovery and activity-result messages via dispatch, acts as the surface
     * view's listener, and gets the gesture controller assigned once initDocFunction has run.
     */
    protected DocumentFunction mDocFunction;
    /**
     * Must be non-null after initDocFunction; otherwise onActivityCreated finishes the fragment
     * instead of continuing.
     */
    protected EditorSelectionHelper mGestureCtrl;
    protected EvCommandManager mEvCommandManager;
    /**
     * Created near the end of onActivityCreated; its commands list is cleared when the engine
     * reports ON_CLOSE_DOC.
     */
    public FragmentCommandRouter mUiCommandManager; // 액션바 & 리본 매니져

    /**
     * Its fragment's activity gets its orientation lock released when request code 15 returns,
     * whether the result is OK or not.
     */
    protected ViewerController mPrintHelper;

    /**
     * Checked for null before every shortcut query or toggle, because it can be absent.
     */
    public RibbonBar mRibbonBar;
    /**
     * Counts as showing only when both it and its host view exist and the host view is VISIBLE.
     */
    public RibbonPanel mRibbonPanel;
    /**
     * onActivityResult posts an empty message to it after a watermark or slide background image
     * result, so the ribbon can pick up the new values.
     */
    public RibbonTabState mRibbonUpdateHelper;
    /**
     * Starts in InteractionMode.NORMAL, and its action mode ordinal decides isPenDrawMode.
     */
    public DocSurfaceView mSurfaceView;

    /**
     * Set when creating the base state throws NullPointerException, just before the fragment
     * raises DocumentRuntimeException.
     */
    protected boolean mIsNotDocInfoInit; // 문서 정보 초기화 실패 여부
    /**
     * Reset to false when the engine closes the document.
     */
    protected boolean mIsBitmapReady;
    protected boolean mIsBackPressSave;
    protected boolean mIsSaveAndFinish;
    protected boolean mIsUINightMode;
    protected boolean mIsSaveBeforeAppClose;
    /**
     * True whenever the launching intent carries a "search-key" extra, whatever its value.
     */
    protected boolean mIsContentSearch;
    private boolean mIsChangingReadMode;

    /**
     * Must be non-null before isNeedUpdatePenSetting runs, because a switch on a null String
     * throws NullPointerException.
     */
    protected String mFingerDrawingPrevPenMode;

    /**
     * Read from the "key_open_start_time" intent extra, which defaults to 0 when the extra is
     * absent, and used to log the elapsed time of onCreate.
     */
    protected long mStartTime;

    public boolean isChangingReadMode() {
        return mIsChangingReadMode;
    }

    public boolean isBackPressSave() {
        return mIsBackPressSave;
    }

    public boolean isSaveAndFinish() {
        return mIsSaveAndFinish;
    }

    public boolean isSaveBeforeAppClose() {
        return mIsSaveBeforeAppClose;
    }

    public boolean isShouldSave(){
        return shouldSave();
    }

    public boolean isDocClosed() {
        // A missing doc info counts as not closed, so redraw requests still go through before the
        // info exists.
        return getDocInfo() != null && getDocInfo().isDocClosed();
    }

    /**
     * Any document type not listed in the switch stays editable by default, and mDocInfo must be
     * set before this is called. For example, type 7 gives false. Type 3 opened in a
     * SheetEditorFragment whose document includes custom XML also gives false when the config
     * disallows edit mode for custom XML.
     */
    public boolean isEditSupportFormat() {
        boolean isEditSupport = true;
        final int docExtType = mDocInfo.getDocExtType();
        switch (docExtType) {
            case 3:
            case 4:
                isEditSupport = true;
                // 피봇 테이블 문서 편집 미제공
                if (this instanceof SheetEditorFragment){
                    SheetEditorFragment sheetEditor = ((SheetEditorFragment)this);
                    boolean isNonEditableDoc = sheetEditor.IsPivotTableInDoc();
                    isNonEditableDoc = isNonEditableDoc || (sheetEditor.IsIncludeCustomXML() && !B2BConfig.USE_EditModeInCustomXml());
                    isEditSupport = !isNonEditableDoc;
                }
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 30:
            case 31:
            case 32:
                isEditSupport = false;
                break;
            case 16:
                // Editable only when HWP support is configured at the EDITOR level; a viewer-only
                // level returns false.
                isEditSupport = B2BConfig.USE_HWP_Support() == B2BConfig.HWP_SUPPORT.EDITOR;
                break;
            case 17:
                isEditSupport = B2BConfig.USE_CSVEditor();
                break;
            case 29:
                isEditSupport = B2BConfig.USE_ODT_Support() == AccessMode.EDITOR;
                break;
        }

        return isEditSupport;
    }

    public boolean isEnableKeypadButton () {
        // An enabled object is enough to show the keypad button; otherwise the result depends on
        // whether the caret is enabled.
        boolean isEdit = isEnableObject ();
        if (isEdit)
            return true;
        return isEnableCaret ();
    }

    public boolean isMobileView () {
        // Returns the passwordFlag of the doc info after casting it to DocViewInfoBase; false when
        // there is no doc info.
        return getDocInfo() != null && ((DocViewInfoBase)getDocInfo()).passwordFlag;
    }

    public boolean isNeedUpdatePenSetting() {
        // True when the stored pen name does not match the current action mode. For example, a
        // stored "ink" with the mode at PEN_HIGHLIGHT returns true. "none" or any other name
        // returns false.
        switch (mFingerDrawingPrevPenMode) {
            case "ink":
                return (getActionMode() != InteractionMode.PEN_DRAW);
            case "highlighter":
                return (getActionMode() != InteractionMode.PEN_HIGHLIGHT);
            case "ruler":
                return (getActionMode() != InteractionMode.PEN_RULER);
            default:
                return false;
        }
    }

    public boolean isPenDrawMode() {
        // Compares the enum ordinal, so ordinals 3 through 8 inclusive count as pen drawing;
        // reordering InteractionMode constants changes this result.
        switch(mSurfaceView.getActionMode().ordinal()) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return true;
            default:
                return false;
        }
    }
    public boolean isReadMode() {
        return getDocInfo() != null && getDocInfo().isReadMode();
    }

    public boolean isShortcutRevealed() {
        if (mRibbonBar == null)
            return false;
        // Either kind of reveal counts: the plain shortcut or the tab shortcut.
        return mRibbonBar.isShortcutRevealed() || mRibbonBar.isTabShortcutRevealed();
    }


    public boolean isShowingCalculator() {
        // Looks up a child fragment keyed by the class's toString value.
        return checkChildFragment(CalculatorDialogFragment.class.toString());
    }

    public boolean isShowingRibbonPanel() {
        return (mRibbonPanel != null && mRibbonPanel.getHostView() != null && mRibbonPanel.getHostView().getVisibility() == View.VISIBLE);
    }

    public boolean isViewMode() {
        return (mDocFunction != null && mDocFunction.isViewMode());
    }

    /*****************************************************************
     * Action Bar Event Callback
     *****************************************************************/

    public void onActionBarEvent(int commandId, Object... object) {
        // Ids that are not listed are ignored. The varargs layout depends on the id: 3 expects a
        // Boolean at index 0, 33 expects a ListView at 0 and an ArrayList at 1, and 34 passes
        // object[0] through as the progress argument.
        switch (commandId) {
            case 3:
                doChangeActionMode(((boolean)object[0]));
                break;
            case 17:
                setSurfaceViewNull();
                break;
            case 18:
                setSurfaceViewBackgroundChanged();
                break;
            case 19:
                // 화면 뷰가 포커스를 갖지 않았으면 포커스를 요청한다.
                EvBaseViewerFragment frag = (EvBaseViewerFragment) this;
                if (frag.getScreenSurfaceView() != null && frag.getScreenSurfaceView().isFocused() == false) {
                    frag.getScreenSurfaceView().requestFocus();
                }
                break;
            case 33:
                ((ListView)object[0]).setAdapter(new ListItemAdapter(requireActivity(), (ArrayList) object[1]));
                break;
            case 34:
                // Focus changes stay disabled while search progress is shown and are re-enabled
                // only when id 35 stops it.
                setEnableChangeFocus(false);
                onProgress(ViewProgressType.SEARCH, mDocInfo.getDocType(), object[0]);
                break;
            case 35:
                onStopProgress(ViewProgressType.SEARCH);
                setEnableChangeFocus(true);
                break;
        }
    }

    /*****************************************************************
     * 프래그먼트 생성 콜백(onCreate)
     *****************************************************************/

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: the base state, the optional restored path, the extension and the
        // features are built first, and the surface wiring that follows depends on them.
        super.onActivityCreated(savedInstanceState);

        try {
            onCreateBase();

            // In library mode the open path from the saved state under "key_filename" replaces the
            // one set by onCreateBase.
            if(savedInstanceState != null && B2BConfig.isLibraryMode)
                mDocInfo.setOpenPath(savedInstanceState.getString("key_filename"));

            onCreateExtension();
            onCreateFeature(new Bundle());
        } catch (NullPointerException e) {
            CMLog.trace(e.getStackTrace());
            mIsNotDocInfoInit = true;
            ToastManager.INSTANCE.onMessage(getActivity(), R.string.dm_open_document_truncated);
            throw new DocumentRuntimeException();
        }

        try {
            // Clears any context menu listener so the surface view does not show a long-press
            // context menu.
            mSurfaceView.setOnCreateContextMenuListener(null);
            mSurfaceView.setSurfaceListener(mDocFunction);
            initDocFunction();
            // The gesture controller is expected to be created inside initDocFunction; a null here
            // is turned into IllegalArgumentException so that the catch below ends the fragment.
            if (mGestureCtrl == null) {
                throw new IllegalArgumentException();
            }
            mDocFunction.gestureCtrl = mGestureCtrl;
        } catch (IllegalArgumentException e) {
            CMLog.e("DocumentFragment", "Lazy instance has the problem");
            // Returning right after finish skips the progress, watermark, command manager and
            // ribbon setup below.
            finish();
            return;
        }

        // The display size is only logged, through DebugLog2.
        Point displaySize = new Point();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(displaySize);
        int screenWidth = displaySize.x;
        int screenHeight = displaySize.y;
        DebugLog2.appendAndLog(new StringBuilder("[onActivityCreated] displaySize width : ").append(screenWidth).append(", height = "), screenHeight, "DocumentFragment");

        mSurfaceView.setActionMode(InteractionMode.NORMAL);

        if (mSurfaceView instanceof EvBaseView) {
            ((EvBaseView) mSurfaceView).setAltKeyListener(this);
        }
        // Engine listeners are registered here and again in onActivityResult after the engine
        // handle is refreshed.
        setEngineListener();

        // 문서 검색인가?
        Intent intent = getIntent();
        if (intent.getStringExtra("search-key") != null) {
            mIsContentSearch = true;
        }

        // Shows open progress with the relative path; the engine's later ON_OPEN_COMPLETE event
        // goes to onOpenComplete.
        onProgress(ViewProgressType.OPEN, mDocInfo.getDocType(), mDocInfo.getRelativeOpenPath());
        setOnMouseRightButtonClickListener(mSurfaceView, this);

        mStartTime = getIntent().getLongExtra("key_open_start_time", 0);
        CMLog.endTimeTrace("onCreate", mStartTime);

        if ( InterfaceManager.getInstance().useUserWaterMark() ) {
            View imgWatermark = findViewById(R.id.userWaterMarkImageView);
            imgWatermark.setVisibility(View.VISIBLE);
        }

        // Both command managers are assigned only here, yet ON_CLOSE_DOC handling clears them.
        mEvCommandManager = EvCommandManager.getInstance();
        mUiCommandManager = new FragmentCommandRouter(this);

        // Masks uiMode down to its night bits, so YES means the system is in dark mode.
        int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        mIsUINightMode = (mode == Configuration.UI_MODE_NIGHT_YES);

        // The ribbon views must be initialized before ribbon updates start.
        initRibbonUI();
        startRibbonUpdate();

    }

    @Override
    public void isSdCardAction( String action) {
        // Synchronized on the fragment, and only ACTION_MEDIA_UNMOUNTED is handled. The engine
        // document is closed and an exit error dialog shown only when the open file still exists
        // and lies on removable storage.
        synchronized (this) {

            if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                try {
                    if (mDocInfo != null) {
                        File file = new File(mDocInfo.getOpenPath());
                        if(true == file.exists()) {
                            // Environment.isExternalStorageRemovable throws
                            // IllegalArgumentException for a path that is not on a known storage
                            // volume; the catch below logs that case and does nothing else.
                            if (Environment.isExternalStorageRemovable(file)) {
                                EvInterface.getInterface().IClose();
                                onDialog(DialogViewType.ERROR_EXIT, mDocInfo.getDocType(), R.string.cm_msg_sdcard_removed);
                            }
                        }
                    }
                } catch (IllegalArgumentException e) {
                    CMLog.trace(e.getStackTrace());
                }
            }
        }
    }

    //엔진 이벤트 콜백.
    @Override
    public void onActivityEvent(PhBaseDefine.ActivityMsg msg, int param1, int param2, int i_param1, int i_param2, Object... objParam) {
        // Messages not listed in the switch are ignored.
        switch (msg) {
            case ON_CLOSE_DOC:
                // Marks the bitmap as not ready, flags the document closed, and drops any queued
                // engine and UI commands, so nothing runs against the closed document.
                mIsBitmapReady = false;
                setDocClosed(true);
                mEvCommandManager.clearCommands();
                mUiCommandManager.commands.clear();
                break;
            case ON_INITIALIZED:
                /* 애플리케이션이 동작되고 초기화를 진행한다. */
                onInitComplete(param1);
                break;
            case ON_OPEN_COMPLETE:
                /* 문서 열기가 완료된다. */
                onOpenComplete();
                break;
            case ON_TOTAL_LOAD_COMPLETE:
                /* 문서 전체를 로드했다. */
                onTotalLoadComplete();
                break;

            // Save-related messages are handed to mDocFunction with code 2. The payload differs by
            // message: the whole varargs array, one element, or two elements.
            case ON_SAVE:
            case ON_SAVE_AS:
                mDocFunction.dispatch(2, msg, objParam);
                break;
            case ON_SAVE_BEFORE:
                // objParam[0] must be a SaveType for ON_SAVE_BEFORE, and an Integer result code
                // for ON_SAVE_AFTER.
                onBeforeSave((SaveType) objParam[0]);
                break;
            case ON_SAVE_AFTER:
                onAfterSaved((Integer) objParam[0]);
                break;
            case ON_SAVE_MULTI_INSTANCE:
                mDocFunction.dispatch(2, msg, objParam[0]);
                break;
            case ON_SAVE_AS_RESULT_MULTI_INSTANCE:
                mDocFunction.dispatch(2, msg, objParam[0], objParam[1]);
                break;
            case ON_NEED_TO_REDRAW:
            case ON_NEED_TO_CURSOR_DRAW:
                // Redraw and cursor redraw requests are dropped once the document is closed.
                if (!isDocClosed()) {
                    mSurfaceView.redraw();
                }
                break;
            case ON_ACTIONBAR_TITLE_RENAME:
                onTitleRename();
                break;
            case ON_RECOVERY_RESET_TIMER:
            case ON_RECOVERY_PAUSE_TIMER:
            case ON_RECOVERY_RESUME_TIMER:
                mDocFunction.dispatch(2, msg);
                break;
            case ON_SURFACE_VIEW_BACKGROUND_CHANGED:
                setSurfaceViewBackgroundChanged();
                break;
            case ON_SURFACE_VIEW_BACKGROUND_NULL:
                setSurfaceViewNull();
                break;
            case ON_PAGE_MOVE:
                onPageMove(param1, param2, i_param1);
                break;
            case ON_BROKEN_FILE_READ_ONLY: {
                DialogViewType type = DialogViewType.BROKEN_FILE_READ_ONLY;
                // The broken-file notice is skipped if either read-only dialog already exists, so
                // the RTL table notice and this one never stack.
                if (!isCreatedDialog(type) && !isCreatedDialog(DialogViewType.RTL_TABLE_READ_ONLY)) {
                    onDialog(type, mDocInfo.getDocType());
                }
                break;
            }
            case ON_RTL_TABLE_READ_ONLY: {
                DialogViewType type = DialogViewType.RTL_TABLE_READ_ONLY;
                if (!isCreatedDialog(type)) {
                    onDialog(type, mDocInfo.getDocType());
                }
                break;
            }
            case ON_UNDO_OR_REDO:
                onUndoOrRedoRibbonUpdate();
                break;
        }
    }


    @Override
    public int onActivityMsgProc(int main, int sub, int eventCode, int param2, int param3, Object object) {
        // Always returns 0 whatever the message, and main codes that are not listed are ignored.
        switch(main) {
            case 9: {
                // Hides the ribbon panel only when one exists.
                RibbonPanel ribbonPanel = mRibbonPanel;
                if (ribbonPanel != null) {
                    ribbonPanel.setRibbonPanelVisibility(false, true );
                }
                break;
            }
            case 62:
                getMainActionBar().executeCommand(ActionBarCommand.SET_ACTIONBAR_FOCUS, true);
                break;
            case 71:
                // For main code 71 the object argument must be a MotionEvent.
                MotionEvent event = (MotionEvent) object;
                onGenericMotionEvent(event);
                break;
            case 73:
                // Sub codes 1, 5 and 8 record ink, highlighter and ruler. Any other sub records
                // "none" only when eventCode equals the engine's current pen type and is itself 1,
                // 5 or 8. For example, sub 0 with eventCode 5 while the engine pen type is 5
                // records "none".
                switch(sub) {
                    case 1:
                        updatePenSetting("ink");
                        break;
                    case 5:
                        updatePenSetting("highlighter");
                        break;
                    case 8:
                        updatePenSetting("ruler");
                        break;
                    default:
                        if(eventCode == EvInterface.getInterface().IGetPenType() &&
                                (eventCode == 1 || eventCode == 5 || eventCode == 8)) {
                            updatePenSetting("none");
                        }
                        break;
                }
                break;
            case 74:
                // An engine pen type other than 0 means a drawing is in progress, and that drawing
                // is cancelled.
                if (EvInterface.getInterface().IGetPenType() != 0) {
                    drawingCancel();
                }
                break;
        }
        return 0;
    }

    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The engine handle and the listeners are refreshed before any result is handled, because
        // the activity that returned may have changed them.
        super.onActivityResult(requestCode, resultCode, intent);

        // Engine Handle Update
        mDocFunction.handleEngineAction(EngineAction.UPDATE_ENGINE_HANDLE);
        // Engine Listener
        setEngineListener();
        // SdCard is UnMounted
        if (intent != null) {
            // A result flagged "SdCardUnMounted" is handled as if the unmount broadcast had
            // arrived.
            if(intent.getBooleanExtra("SdCardUnMounted", false)) {
                isSdCardAction(Intent.ACTION_MEDIA_UNMOUNTED);
            }
        }

        if (resultCode == AppCompatActivity.RESULT_OK) {
            switch(requestCode) {
                // On Android O and above the capture result is handled 250 ms later through
                // mDocHandler, not straight away.
                case 5096:
                    if(Utils.isAboveO()){
                        mDocHandler.postDelayed(() -> onResultScreenCapture(intent), 250);
                    }else{
                        onResultScreenCapture(intent);
                    }
                    return;
                // Case 12 has no return, so after the optional read-only password step it falls
                // through into the shared dispatch used by 29 and 30.
                case 12:
                    if (mDocInfo.isPassword()) {
                        if (PasswordDialog.isReadOnly()) {
                            EvInterface.getInterface().ISetDocumentPassword(PasswordDialog.getOpenPassword(), null, false);
                        }
                    }
                case 29:
                case 30:
                    mDocFunction.dispatch(3, requestCode, resultCode, intent);
                    // With the BlackBerry app config an ICC event is set, and for request 12 the
                    // save-back flag is also cleared.
                    if(B2BConfig.USE_BlackBerryApp()) {
                        B2BConfig.SET_ICCEvent();
                        if(requestCode == 12 ) {
                            B2BConfig.SET_SaveBack(false);
                        }
                    }
                    return;
                case 15:
                    Utils.setOrientationLock(mPrintHelper.fragment.getActivity(), false);
                    return;
                case 1:
                    // An empty MIME type aborts the result and leaves the previous watermark state
                    // untouched.
                    final String watermarkMimeType = UriUtils.getMimeTypeFromUri(getActivity(), intent);
                    if(TextUtils.isEmpty(watermarkMimeType)) {
                        CMLog.e("DocumentFragment", "[onActivityResult] mimeType is empty.");
                        return;
                    }
                    mSuccessGetWatermarkImage = true;
                    mWatermarkImagePath = UriUtils.getImagePathFromUri(getActivity(), intent, watermarkMimeType);
                    mRibbonUpdateHelper.postMessage("");
                    return;
                case 2:
                    // Marks success without reading a path, so any earlier watermark path is kept.
                    mSuccessGetWatermarkImage = true;
                    mRibbonUpdateHelper.postMessage("");
                    return;
                case 3:
                    // Same flow as the watermark image, but it fills the slide background fields.
                    final String backgroundMimeType = UriUtils.getMimeTypeFromUri(getActivity(), intent);
                    if(TextUtils.isEmpty(backgroundMimeType)) {
                        CMLog.e("DocumentFragment", "[onActivityResult] mimeType is empty.");
                        return;
                    }
                    mSuccessGetSlideBackgroundImage = true;
                    mSlideBackgroundImagePath = UriUtils.getImagePathFromUri(getActivity(), intent, backgroundMimeType);
                    mRibbonUpdateHelper.postMessage("");
                    return;
                case 4:
                    mSuccessGetSlideBackgroundImage = true;
                    mRibbonUpdateHelper.postMessage("");
                    return;
            }

        } else if (resultCode == AppCompatActivity.RESULT_CANCELED) {
            switch(requestCode) {
                // A cancelled request 12 under the pass-app config resets the send-to-device or
                // link-share follow-up, so no temporary save is kept for a new file.
                case 12:
                    if(B2BConfig.USE_isPassApp()) {
                        if (mDocInfo.getActionAfterSaving() == PODefine.ActionAfterSaving.SEND_TO_DEVICE || mDocInfo.getActionAfterSaving() == PODefine.ActionAfterSaving.LINK_SHARE) {
                            mDocInfo.setTempSaveForNewFile(false);
                            mDocInfo.setActionAfterSaving(PODefine.ActionAfterSaving.NONE);
                        }
                    }
                    return;
            }
        } else {
            // Any result code other than OK or CANCELED lands here.
            switch (requestCode) {
                case 2:
                    // Clears both the watermark flag and the watermark path before the ribbon
                    // refresh.
                    mSuccessGetWatermarkImage = false;
                    mWatermarkImagePath = null;
                    mRibbonUpdateHelper.postMessage("");
                    return;
                case 15:
                    Utils.setOrientationLock(mPrintHelper.fragment.getActivity(), false);
                    return;
                case 5096:
                    if(Utils.isAboveO()){
                        // Stops the media capture service with the "action_stop" action, but only
                        // on Android O and above.
                        Intent intentService = new Intent(getApplicationContext(), MediaCaptureService.class);
                        intentService.setAction("action_stop");
                        getApplicationContext().stopService(intentService);
                    }
                    return;
            }
        }
    }

    /**
     * Empty hook that ON_SAVE_AFTER calls with the engine's result; subclasses override it.
     */
    public void onAfterSaved(int result) {
    }

    /**
     * Filled only by onActivityResult for request codes 1 and 2, with a ribbon refresh posted
     * after each change.
     */
    private String mWatermarkImagePath;
    private boolean mSuccessGetWatermarkImage;
    /**
     * Filled by request codes 3 and 4 in the same way as the watermark fields.
     */
    private String mSlideBackgroundImagePath;
    private boolean mSuccessGetSlideBackgroundImage;

    @Override
    public void onAltKeyPressed() {
        // On tablets Alt toggles the ribbon key shortcuts; on phones it opens or hides the ribbon
        // panel from the keyboard.
        if(Utils.isTablet(getActivity())) {
            if(mRibbonBar != null) {
                // A revealed tab shortcut is cancelled first; otherwise the plain shortcut reveal
                // flips to its opposite.
                if (mRibbonBar.isTabShortcutRevealed()) {
                    mRibbonBar.cancelRevealShortcut();
                } else {
                    mRibbonBar.revealShortcut(!mRibbonBar.isShortcutRevealed());
                }
            }
        } else {
            if(mRibbonPanel != null) {
                mRibbonPanel.openHidePanelByKeyboard();
            }
        }
    }
}
