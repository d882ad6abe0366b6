/*
 * Adds editing behavior on top of the document view functions: paste, insert, panel, action-bar
 * and activity-result commands are matched by numeric or enum code, handled here when recognized,
 * and every other code is passed up to the superclass. Insert and export commands each create a
 * new PhFuntionable helper in mFuntionable, and later activity results for a fixed list of request
 * codes go back to that one helper, so only the helper started last receives them. All edit panels
 * go through one EditPanelMain; hiding is posted as a Handler message and delayed showing is
 * posted as a Runnable, so both run on a later looper turn rather than inline. Engine callbacks
 * for copy/cut, chart insertion, undo/redo and core notifications become toasts, action-mode
 * changes or fragment calls, and openDocument chooses between creating a new document and opening
 * an existing, template or recovery file.
 */
package com.privenex.document.function;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.privenex.util.CMLog;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.component.FileInfoEditActivity;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.function.clipboard.PhClipboardHelper;
import com.privenex.document.function.insert.IhHyperlinkEdit;
import com.privenex.document.function.insert.InsertPageBackground;
import com.privenex.document.function.insert.PhInsertCamera;
import com.privenex.document.function.insert.PhInsertGallery;
import com.privenex.document.function.insert.PhInsertTable;
import com.privenex.document.function.insert.PhInsertVideo;
import com.privenex.document.function.save.PhSaveEdit;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.engine.api.BaseAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.ole.OleActivity;
import com.privenex.office.ole.OleSheetActivity;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.EditPanelMain;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.ICopyPaste;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.PhImmUtil;
import com.privenex.util.Utils;

/**
 * Command codes not matched in a dispatcher here fall through to PhDocViewExtFunction, so the
 * superclass keeps the view handling and this class only adds or overrides the edit cases.
 */
public class PhDocEditFunction extends PhDocViewExtFunction implements EvListener.EngineEditListener {
    private final String LOG_CAT = "PhDocEditFunction";

    // INSERT OBJECT
    public static final int INSERT_SHAPE = 1;
    /**
     * These values are the insertType argument of actionProperties; 0 there means show the
     * property panel for the current selection instead of an insert panel.
     */
    public static final int INSERT_SYMBOL = 2;
    public static final int INSERT_OBJECT = 3;

    /**
     * Created in the constructor and set to null in onFinalize; some methods null-check it, but
     * others such as showPanel and onLocaleChangePanel call it directly, so they must not run
     * after onFinalize.
     */
    private EditPanelMain mPanelEditMain;

    /**
     * Result codes the engine passes to onPptInsertChart when a chart cannot be created; each maps
     * to its own toast message there.
     */
    private final int NOT_HLE_STOCK = -1;
    private final int NOT_MHLE_STOCK = -2;
    private final int NOT_VHLE_STOCK = -3;
    private final int NOT_VMHLE_STOCK = -4;
    private final int NOT_SURFACE = -5;

    private int mStyle_num = 1;

    private final int INSERT_TAB_ORDER_SHAPE = 0;
    private final int INSERT_TAB_ORDER_CHART = 1;
    private final int INSERT_TAB_ORDER_SYMBOL = 2;

    /**
     * The panel is built once per function object from the same fragment the superclass receives;
     * the clipboard and save helpers are set later, in setPortingInstance.
     */
    public PhDocEditFunction(DocumentFragment a_baseFragmentType) {
        super(a_baseFragmentType);
        mPanelEditMain = new EditPanelMain(a_baseFragmentType);
    }

    @Override
    public void setPortingInstance() {
        // Installs edit-capable clipboard and save helpers; this must run before any paste command
        // or hasClipboardData call, since those use mClipBoardHelper without a null check.
        mClipBoardHelper = new PhClipboardHelper(mBaseActivity, mDocInfo);
        mSaveFuntionable = new PhSaveEdit(mBaseFragment);
    }

    public boolean hasClipboardData() {
        return mClipBoardHelper.hasData();
    }

    public boolean hasNativeClipboardData() {
        return mClipBoardHelper.hasText();
    }

    public int getCurrentShapeStyleNum() {
        return mStyle_num;
    }

    @Override
    public void onCmdInline(int a_eCmd, Object... a_oParam) {
        // Each handled inline code returns after acting; any other code, including codes the
        // superclass also knows, reaches super.onCmdInline at the end.
        switch (a_eCmd) {
            // Plain paste uses paste mode 0, the same mode as the ON_PASTE activity message; every
            // paste variant first hides the edit panel without refreshing it.
            case 4 : {
                hidePanel(false);
                // With the clipboard callback option on, the paste does not happen here: the SDK
                // copy-paste interface receives a listener and the paste runs only when it calls
                // performPaste, after which afterPaste is given the pasted text. If the interface
                // never calls back, nothing is pasted.
                if(B2BConfig.USE_ClipboardCallBack()) {
                    InterfaceManager.getInstance().getSdkInterface().mICopyPaste.beforePaste(new ICopyPaste.CallBackListener() {
                        @Override
                        public void performPaste() {
                            CMLog.d(B2BConfig.COMPANY.toString(),"performPaste call, "+mClipBoardHelper.getText());
                            mClipBoardHelper.onPaste(mBaseFragment.getDocInfo().getDocType(), 0);
                            InterfaceManager.getInstance().getSdkInterface().mICopyPaste.afterPaste(mClipBoardHelper.getText());
                        }
                    });
                } else {
                    mClipBoardHelper.onPaste(mBaseFragment.getDocInfo().getDocType(), 0);
                }
                return;
            }
            // Codes 47, 48 and 74 are the same paste with modes 3, 4 and 6 passed to the clipboard
            // helper, and none of them goes through the callback option used by code 4.
            case 47 : {
                hidePanel(false);
                mClipBoardHelper.onPaste(mBaseFragment.getDocInfo().getDocType(), 3);
                return;
            }
            case 48 : {
                hidePanel(false);
                mClipBoardHelper.onPaste(mBaseFragment.getDocInfo().getDocType(), 4);
                return;
            }
            case 74 : {
                hidePanel(false);
                mClipBoardHelper.onPaste(mBaseFragment.getDocInfo().getDocType(), 6);
                return;
            }
            // Opens the image source dialog tagged "replace"; the chosen item is handled by
            // mOnReplaceImageListener.
            case 33 : {
                mBaseFragment.onDialog(DialogEditType.INSERT_IMAGE, "replace", mOnReplaceImageListener);
                return;
            }
            // Routed through onFunction so the IhHyperlinkEdit helper becomes mFuntionable and
            // receives any later activity result.
            case 24: {
                onFunction(PhBaseDefine.CmdFunction.DOC_EDIT_HYPERLINK, a_oParam);
                return;
            }
        }

        super.onCmdInline(a_eCmd, a_oParam);
    }

    @Override
    public void onFunction(PhBaseDefine.CmdFunction a_eCmd, Object... a_oParam) {
        // Each insert case builds a new helper and overwrites mFuntionable, dropping the previous
        // one; onCmdResultActivity then forwards results only to this newest helper.
        switch (a_eCmd) {
            case DOC_INSERT_IMAGE : {
                mFuntionable = new PhInsertGallery(mBaseFragment);
                mFuntionable.onStart(a_oParam);
                return;
            }
            case DOC_INSERT_CAMERA : {
                mFuntionable = new PhInsertCamera(mBaseFragment);
                mFuntionable.onStart(a_oParam);
                return;
            }
            // DOC_INSERT_MOVIE and DOC_INSERT_VIDEO start the same PhInsertVideo helper with the
            // caller's parameters; action-bar code 118 starts it with Boolean.FALSE and
            // Boolean.TRUE instead.
            case DOC_INSERT_MOVIE : {
                mFuntionable = new PhInsertVideo(mBaseFragment);
                mFuntionable.onStart(a_oParam);
                return;
            }
            case DOC_INSERT_VIDEO : {
                mFuntionable = new PhInsertVideo(mBaseFragment);
                mFuntionable.onStart(a_oParam);
                return;
            }
            case DOC_INSERT_TABLE : {
                mFuntionable = new PhInsertTable(mBaseFragment);
                mFuntionable.onStart(a_oParam);
                return;
            }
            case DOC_EDIT_HYPERLINK : {
                mFuntionable = new IhHyperlinkEdit(mBaseFragment);
                mFuntionable.onStart(a_oParam);
                return;
            }

            case DOC_PANEL_HIDE_COMPONENT : {
                // The first parameter must be an Integer: any value above zero means refresh, zero
                // or below means just hide. A missing parameter or another type throws at the
                // index or the cast.
                hideComponentPanel((Integer)a_oParam[0] > 0);
                return;
            }
            case DOC_PANEL_HIDE : {
                hidePanel((Integer)a_oParam[0] > 0);
                return;
            }
            case DOC_PANEL_ONOCALECHANGED : {
                onLocaleChangePanel();
                return;
            }
            case DOC_PANEL_SHOW : {
                // The background-changed event is sent before actionProperties, even when
                // actionProperties only ends up hiding a panel that is already shown.
                mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0 ,0, 0, 0);

                // The Integer becomes insertType: 0 for the selection's property panel, or one of
                // the INSERT_ constants.
                actionProperties((Integer)a_oParam[0]);
                return;
            }
            case DOC_PANEL_SETFONTSTYLE : {
                setPanelFontStyle((Integer) a_oParam[0], (Integer) a_oParam[1]);
                return;
            }
            case DOC_PANEL_SETFONTSIZE : {
                setPanelFontSize((Integer) a_oParam[0]);
                return;
            }
            case DOC_PANEL_SETPALIGN: {
                setPanelPAlign((Integer) a_oParam[0]);
                return;
            }
            case DOC_PANEL_HIDE_PPT_CHECK:
                hidePanelPPTCheck();
                return;
        }

        super.onFunction(a_eCmd, a_oParam);
    }

    @Override
    public void onCmdActivity(PhBaseDefine.ActivityMsg a_eCmd, Object... a_oParam) {
        // Every insert-blank message first dismisses all popup menus of the screen view's gesture
        // handler before the switch below starts the insert; ON_PASTE is not in this list.
        if (a_eCmd == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_IMAGE ||
                a_eCmd == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_GALLERY ||
                a_eCmd == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_MOVIE ||
                a_eCmd == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CAMERA ||
                a_eCmd == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_VIDEO ||
                a_eCmd == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_TABLE ||
                a_eCmd == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CHART) {
            ((EvBaseViewerFragment)mBaseFragment).getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
        }

        switch (a_eCmd) {
            case ON_PASTE : {
                hidePanel(false);
                mClipBoardHelper.onPaste(mBaseFragment.getDocInfo().getDocType(), 0);
                return;
            }
            // Blank image insertion uses the same dialog and listener as replace, tagged "blank"
            // instead of "replace".
            case ON_INSERT_BLANK_IMAGE:
                mBaseFragment.onDialog(DialogEditType.INSERT_IMAGE, "blank", mOnReplaceImageListener);
                return;
            case ON_INSERT_BLANK_GALLERY:
                onFunction(PhBaseDefine.CmdFunction.DOC_INSERT_IMAGE, a_oParam);
                return;
            case ON_INSERT_BLANK_MOVIE:
                onFunction(PhBaseDefine.CmdFunction.DOC_INSERT_MOVIE, a_oParam);
                return;
            case ON_INSERT_BLANK_CAMERA:
                onFunction(PhBaseDefine.CmdFunction.DOC_INSERT_CAMERA, a_oParam);
                return;
            case ON_INSERT_BLANK_VIDEO:
                onFunction(PhBaseDefine.CmdFunction.DOC_INSERT_VIDEO, a_oParam);
                return;
            case ON_INSERT_BLANK_TABLE:
                onFunction(PhBaseDefine.CmdFunction.DOC_INSERT_TABLE, a_oParam);
                return;
            case ON_INSERT_BLANK_CHART:
                // Charts get no helper object: the insert-object panel is opened with the ordinal
                // of ON_INSERT_BLANK_CHART as first argument and 0 as second, while
                // actionProperties and action-bar code 19 pass 0 first.
                mPanelEditMain.showInsertObjectPanel(PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CHART.ordinal(), 0);
                return;
        }

        super.onCmdActivity(a_eCmd, a_oParam);
    }

    @Override
    public void onCmdActionBar(int a_eCmd, Object... a_oParam) {
        // Codes 18, 23 and 24 reuse the onFunction insert paths; code 24 always passes false as
        // its only parameter rather than the caller's parameters.
        switch (a_eCmd) {
            case 18: {
                onFunction(PhBaseDefine.CmdFunction.DOC_INSERT_TABLE, a_oParam);
                return;
            }
            case 23: {
                onFunction(PhBaseDefine.CmdFunction.DOC_INSERT_IMAGE, a_oParam);
                return;
            }
            case 24: {
                onFunction(PhBaseDefine.CmdFunction.DOC_INSERT_CAMERA, false);
                return;
            }
            case 19: {
                // The second argument 1 equals INSERT_TAB_ORDER_CHART, just as the 0 and 2 passed
                // by actionProperties equal the shape and symbol tab constants.
                mPanelEditMain.showInsertObjectPanel(0, 1);
                return;
            }
            case 329: {
                // Page background insertion starts with no parameters and, like the insert
                // helpers, replaces mFuntionable.
                mFuntionable = new InsertPageBackground(mBaseFragment);
                mFuntionable.onStart();
                return;
            }
            case 118: {
                mFuntionable = new PhInsertVideo(mBaseFragment);
                mFuntionable.onStart(Boolean.FALSE, Boolean.TRUE);
                return;
            }
            case 2: {
                // The export helper is also stored in mFuntionable, replacing any insert helper
                // still waiting for a result.
                mFuntionable = new PhExportViewExt(mBaseFragment);
                mFuntionable.onStart(a_oParam);
                return;
            }

            case 326: {
                // A new ShareEdit replaces mShare on each call; under one company configuration
                // the document is shared in its original format at once, otherwise the share
                // dialog gets this helper's handler and the document info.
                mShare = new ShareEdit(mBaseFragment);
                if (B2BConfig.COMPANY_LIST.LANRILOR_OFFICE == B2BConfig.COMPANY) {
                    mShare.shareOriginFormat();
                } else {
                    mBaseFragment.onDialog(DialogViewType.SHARE, 60, mShare.getHandler(), mBaseFragment.getDocInfo());
                }
                return;
            }
        }
        super.onCmdActionBar(a_eCmd, a_oParam);
    }

    @Override
    public void onCmdResultActivity(int a_eCmd, int a_eResult, Intent a_oResult) {
        // Listed request codes are results for the helper in mFuntionable; if none is held the
        // result is only logged and dropped, and the superclass does not see it either. The helper
        // gets only the Intent, which the platform may deliver as null, and never the result code.
        switch (a_eCmd) {
            case 5 :
            case 17 :
            case 18 :
            case 23 :
            case 26 :
            case 29 :
            case 37 :
            case 38 :
            case 67 :
                if(mFuntionable != null) {
                    mFuntionable.onResult(a_oResult);
                } else {
                    CMLog.e(LOG_CAT,"[onCmdResultActivity] mFuntionable == null" );
                }
                return;
        }

        super.onCmdResultActivity(a_eCmd, a_eResult, a_oResult);

    }

    @Override
    public void onFinalize() {
        // Teardown order is panel, then the pending show-panel callback, then the superclass;
        // hidePanelHandler messages may still arrive afterwards, which is why its handler
        // null-checks mPanelEditMain.
        if (mPanelEditMain != null) {
            mPanelEditMain.finalizeEditPanelMain();
            mPanelEditMain = null;
        }

        if(mShowPanelHandler != null){
            if(mShowPanelRunnable != null ){
                // The callback is removed before the handler reference is dropped; otherwise a
                // posted mShowPanelRunnable would still run and call showPanel on the nulled
                // panel.
                mShowPanelHandler.removeCallbacks(mShowPanelRunnable);
            }
            mShowPanelHandler = null;
        }
        if(mShowPanelRunnable != null){
            mShowPanelRunnable = null;
        }

        super.onFinalize();
    }

    public void onLocaleChangePanel() {
        mPanelEditMain.onLocaleChanged();
    }

    @Override
    public void onEditCopyCut(int a_nCopiedChars, int a_nCopiedWords, int a_nRet, String a_strText1, String a_strText2, int a_nSlideIndex) {
        // Both -2 and -32 show the merged-cell toast; every result, these included, is still
        // passed to the superclass afterwards.
        switch (a_nRet) {
            case -2: {
                ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.cm_err_change_part_of_merged_cell);
                break;
            }
            case -32: {
                ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.cm_err_change_part_of_merged_cell);
                break;
            }
        }

        super.onEditCopyCut(a_nCopiedChars, a_nCopiedWords, a_nRet, a_strText1, a_strText2, a_nSlideIndex);
    }

    @Override
    public void onPptInsertChart(int a_nResult) {
        // Example: a result of -5 (NOT_SURFACE) shows the surface chart toast centered and clears
        // the chart-type anchor in the panel; 0 or any unlisted value leaves msgId at -1 and does
        // nothing, and the superclass is not called.
        int msgId;
        switch (a_nResult) {
            case NOT_HLE_STOCK:
                msgId = R.string.string_toast_error_hle_stock_chart;
                break;
            case NOT_MHLE_STOCK:
                msgId = R.string.string_toast_error_mhle_stock_chart;
                break;
            case NOT_VHLE_STOCK:
                msgId = R.string.string_toast_error_vhle_stock_chart;
                break;
            case NOT_VMHLE_STOCK:
                msgId = R.string.string_toast_error_vmhle_stock_chart;
                break;
            case NOT_SURFACE:
                msgId = R.string.toastpopup_chart_surface;
                break;
            default:
                msgId = -1;
                break;
        }

        if (msgId != -1) {
            ToastManager.INSTANCE.onMessageCenter(mBaseActivity, msgId);
            // The chart-type anchor is reset to an empty string only on a failure result.
            mPanelEditMain.updatePanel(R.id.anchor_chart_type, "");
        }
    }

    /**
     * Show pop-up Panel.
     */
    public void showPanel(int a_nPanelType, int a_nPanelID) {
        // Shows directly on the calling thread; actionProperties reaches this later through
        // mShowPanelRunnable instead.
        mPanelEditMain.showPanel(a_nPanelType, a_nPanelID);
    }

    /**
     * Hide pop-up Panel and reset a panel.
     * @param a_bRefresh true:reset / false:just hide
     */
    public void hidePanel(boolean a_bRefresh) {
        // The hide is posted as MSG_HIDE_PANEL rather than done inline, so the panel is still
        // shown when this returns; the refresh, however, runs at once and even when the panel was
        // not shown.
        if (mPanelEditMain.isShown())
            hidePanelHandler.sendEmptyMessage(MSG_HIDE_PANEL);

        if (a_bRefresh)
            mPanelEditMain.refleshPanel();
    }

    private final int MSG_HIDE_PANEL = 1;
    /**
     * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
     * builds this object; messages may be handled after onFinalize, hence the null check.
     */
    private Handler hidePanelHandler = new Handler() {
       @Override
       public void handleMessage(Message msg) {
            
            switch (msg.what) {
                case MSG_HIDE_PANEL: {
                    if (mPanelEditMain != null){
                        mPanelEditMain.hidePanel();
                    }
                        
                    break;
                }
            }
       }
    };

    /**
     * Panel type handed from actionProperties to mShowPanelRunnable; it is written just before
     * each post, so if two posts are pending both show the last written type.
     */
    private int mTypePanelTemp = 0;
    private Handler mShowPanelHandler = null;
    private Runnable mShowPanelRunnable = null;
    /**
     * Works as a toggle: a shown panel is hidden and nothing else happens. Otherwise focus is
     * cleared, doc type 2 also hides the sheet keypad, and then the INSERT_ constants open the
     * insert-object panel while 0 shows the property panel from getShowPanelType. Example:
     * insertType 0 with selected object type 5 posts showPanel(2, 0); insertType 2 opens tab 2 and
     * posts nothing.
     */
    public void actionProperties(final int insertType) {
        // show 상태일때 동작하면 hide 상태로 만든다
        if (mPanelEditMain != null && mPanelEditMain.isShown()) {
            hidePanel(false);
            return;
        }
        
        // hide to cursor, hide to keypad
        ((EvBaseViewerFragment)mBaseFragment).getScreenView().clearFocus();
        
        if(mBaseFragment.getDocInfo().getDocType() == 2) {
            mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
        }
        
        // Stays -1 for every insertType except 0, so only 0 can reach the delayed showPanel below;
        // values outside 0 to 3 do nothing beyond the focus and keypad steps.
        int showpanel = -1;
        if (insertType == 0) {
            showpanel = getShowPanelType();
        }
        if (insertType == INSERT_SHAPE ) {
            mPanelEditMain.showInsertObjectPanel(0, 0);
        	
        } else if (insertType == INSERT_SYMBOL) {
            mPanelEditMain.showInsertObjectPanel(0, 2);
            
        } else if (insertType == INSERT_OBJECT) {
            mPanelEditMain.showInsertObjectPanel(0, 0);
            return;
        }
        
        // The IME is hidden first, and the panel itself is shown on a later looper turn through
        // the shared Runnable.
        if (showpanel != -1) {
            ((EvBaseViewerFragment)mBaseFragment).getScreenView().onShowIme(false);
            
            if (mShowPanelHandler == null)
                mShowPanelHandler = new Handler();
            
            // Handler and Runnable are created lazily and reused; onFinalize removes the Runnable
            // and nulls both, so a later call creates them again.
            if (mShowPanelRunnable == null) {
                mShowPanelRunnable = new Runnable() {
                    @Override
                    public void run() {
                        showPanel(mTypePanelTemp, 0);    
                    }
                };
            }
            
            mTypePanelTemp = showpanel;
            mShowPanelHandler.post(mShowPanelRunnable);
        }
    }

    /**
     * Returns 6 when the whole table is selected, otherwise 5; the cast needs a
     * SheetEditorFragment, which both callers only reach for doc type 2.
     */
    private int setSheetEditPanelTypeCell() {
        if (((SheetEditorFragment) mBaseFragment).isSelectAllTable()) {
            return 6;
        }
        return 5;
    }

    /**
     * @return panel type for the selected object, -1 if no panel is shown
     */
    public int getShowPanelType() {
        // Maps the engine's selected-object control type to a panel type, -1 meaning no panel;
        // several -1 cases also show a toast giving the reason. Types 1, 2, 11 and 12 give 12
        // unless the document is doc type 2, which uses cell panel 5 or 6.
        int objectType = ((EvBaseViewerFragment)mBaseFragment).getScreenView().GetObjCtrlType();
        switch (objectType) {
            case 0: {
                // With no object selected the caret state decides: bCaret values other than 1 and
                // 2 show the no-object toast. Doc types 1 and 6 get panel 1 for either value, doc
                // type 3 only when bCaret is 1, doc type 2 gets the cell panel, and anything else
                // returns -1 without a toast.
                int bCaret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
                if (bCaret != 1 && bCaret != 2) {
                    ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.dm_no_object);
                    return -1;
                }
                if (mDocInfo.getDocType() == 3 && bCaret == 1 || mDocInfo.getDocType() == 1
                        || mDocInfo.getDocType() == 6) {
                    return 1;
                }
                if (mDocInfo.getDocType() == 2) {
                    return setSheetEditPanelTypeCell();
                }
                return -1;
            }
            case 1:
            case 2:
            case 11:
            case 12:
                if (mDocInfo.getDocType() == 2) {
                    return setSheetEditPanelTypeCell();
                }
                return 12;
            case 3:
                return 1;
            case 4:
                return 12;
            case 5:
                return 2;
            case 6:
                return 4;
            case 7:
                return 3;
            case 8:
                return 11;
            case 9:
                return 9;
            case 10:
                return 8;
            case 14:
                ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.dm_ole_object_not_panel);
                return -1;
            case 15:
            case 17:
                return 4;
            case 16:
                return 16;
            case 18:
                return 3;
            case 19:
                ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.dm_pen_object_not_panel);
                return -1;
            case 20:
                ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.dm_no_object);
                return -1;
            case 25:
                return 2;
            case 27:
                return 12;
            case 96:
                return 9;
            case 113: {
                // Type 113 is resolved by the gesture object processor in a fixed order, so a
                // selection that is both multi-shape and multi-line gets 14; when no check matches
                // the result is 13.
                BaseObjectProc objectProc = ((EvBaseViewerFragment)mBaseFragment).getScreenView().getGestureProc().getObjectProc();
                if (objectProc.isMultiShape()) {
                    return 14;
                }
                if (objectProc.isMultiLine()) {
                    return 15;
                }
                if (objectProc.isMultiImage()) {
                    return 19;
                }
                if (objectProc.isMultiVideo()) {
                    return 16;
                }
                return 13;
            }
            case 196:
                return 4;
            default:
                return -1;
        }
    }

    /**
     * @return path is valid?
     */
    @Override
    public boolean isValidDocPath() {
        // A new document always counts as valid without the superclass check; while it is being
        // saved the new-document flag is cleared, so later calls use the superclass check.
        PhDocEditInfo docInfo = (PhDocEditInfo)mDocInfo;
        if (docInfo.isNewDocument() ) {
            if(docInfo.isSaving() ) {
                ((PhDocEditInfo)mDocInfo).setNewDocument(false);
            }
            return true;
        } else {
            return super.isValidDocPath();
        }

    }

    public void hidePanelPPTCheck() {
        // Does nothing during freeform-shape insertion or when the panel type is 17 or 18;
        // otherwise a hide message is always posted, with the background-changed event sent first
        // only if the panel is shown.
        if(mBaseFragment.getActionMode() != PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES && mPanelEditMain.getPanelType() != 17 && mPanelEditMain.getPanelType() != 18) {
            // 패널이 떠있을때 배경을 선택하려고 하면 무조건 패널을 Hide하고 넘어간다
            if (mPanelEditMain.isShown()) {
                mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
            }
                hidePanelHandler.sendEmptyMessage(MSG_HIDE_PANEL);
        }
    }

    public void hideComponentPanel(boolean a_bRefresh) {
        if (mPanelEditMain != null) {
            // Object type 3 is the only type that passes false to hideComponent; every other type
            // passes true.
            int Type = ((EvBaseViewerFragment)mBaseFragment).getScreenView().GetObjCtrlType();
            if (Type != 3 ) { // edit panel
                mPanelEditMain.hideComponent(true);
            } else {    // insert panel
            	mPanelEditMain.hideComponent(false);
            }
            
            // With refresh requested, only a type 18 panel is touched: it is hidden when no panel
            // fits the current selection, or moved to the head index of the new panel type.
            // Without refresh a shown panel is always hidden through the handler.
            if(mPanelEditMain.isShown()){
            	if(a_bRefresh){
            		if(18 == mPanelEditMain.getPanelType()){
            			int iPanelState = getShowPanelType();
    	           		 if(-1 == iPanelState){
    	           			hidePanelHandler.sendEmptyMessage(MSG_HIDE_PANEL);
    	           		 } else {
    	           			mPanelEditMain.setHeadIndex(iPanelState, 0);
    	           		 }
            		}
            	} else {
            		hidePanelHandler.sendEmptyMessage(MSG_HIDE_PANEL);
            	}
            }
        }
    }

    public void onOrientationChanged(Configuration a_oConfig) {
        // Acts only while the panel is shown: its height follows the new orientation, the action
        // bar is hidden in landscape and shown in portrait, and an undefined orientation changes
        // only the height.
        if (mPanelEditMain != null && mPanelEditMain.isShown()) {
            mPanelEditMain.changeHeight(a_oConfig.orientation);
            
            if (a_oConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mActionBar.hide();
            } else if (a_oConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mActionBar.show();
            }
        }
    }

    private void setPanelFontSize(int a_nSize) {
        // The size goes in the third SetFont argument with 0 first and 4 fifth, while
        // setPanelFontStyle below passes 7 first and puts style and value in the fifth and sixth
        // arguments.
        mPanelEditMain.getEditPanelCmd().SetFont(0, null, a_nSize, 0, 4, 0, 0, 0, 0, 0, 0);
    }

    private void setPanelFontStyle(int a_nStyle, int a_nValue) {
        mPanelEditMain.getEditPanelCmd().SetFont(7, null, 0, 0, a_nStyle, a_nValue, 0, 0, 0, 0, 0);
    }

    public void setPhFunctionable(PhFuntionable a_oFuntionable) {
        // Sets the helper only when none is held; unlike onFunction it never replaces an existing
        // one, so an earlier helper keeps receiving results.
        if (null == mFuntionable)
            mFuntionable = a_oFuntionable;
    }

    /**
     * set panel align
     */
    private void setPanelPAlign(int a_nAlign) {
        mPanelEditMain.getEditPanelCmd().SetParaAlign(10,a_nAlign);
    }

    @Override
    public void onUndoOrRedo(boolean a_isUndo, int a_nAction, int a_nValue1, int a_nValue2) {
        CMLog.d(LOG_CAT, "[onUndoOrRedo] a_isUndo : " + a_isUndo + ", a_action : " + a_nAction + ", a_page1 : " + a_nValue1 + ", a_page2 : " + a_nValue2);
        // Only PPTMainFragment reacts: the master action bar is updated before the fragment's
        // PreOnUndoOrRedo receives the undo flag, action and both values; other fragments only
        // log.
        if(mBaseFragment instanceof PPTMainFragment) {
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_MASTER);
            PPTMainFragment fragment = (PPTMainFragment) mBaseFragment;
            fragment.PreOnUndoOrRedo(a_isUndo, a_nAction, a_nValue1, a_nValue2);
        }
    }
    
    @TargetApi(Build.VERSION_CODES.Q)
    @Override
    public void openDocument(int a_page1, int a_page2, boolean _ISOPEN_TEMPLATE) {

        // The engine gets orientation as 1 for landscape and 0 for anything else, and the locale
        // as an integer type from the resources.
        int orientation = mBaseFragment.getOrientation() == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
        int local = Utils.getCurrentLocaleType(mBaseActivity.getResources());

        String filePath = mDocInfo.getOpenPath();
        String localPath = mDocInfo.getBookmarkPath();
        int realType = mDocInfo.getDocExtType();
        // The open type picks the path: 1 creates a new document, 2 and 3 open the file and report
        // eOnTemplateDocument, and any other value opens normally, possibly from a recovery file.
        int type = ((PhDocEditInfo)mDocInfo).getOpenType();

        // Preference 135 defaults to true; on the normal path a true value passes false as the
        // first CHANGE_MODE argument.
        boolean _OPEN_PAGEMODE = RuntimeConfig.getInstance().getBooleanPreference(mBaseActivity.getApplicationContext(), 135, true);

        // For the listed extension types the action bar mode is switched with true first; type 16
        // is in this list but not in the list for open types 2 and 3.
        if (type == 1) {
            if (realType == 1 || realType == 2 || realType == 5
                    || realType == 6 || realType == 3 || realType == 4 || realType == 16) {

                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_MODE, true, true);
            }
            int pptTemplate = ((PhDocEditInfo) mDocInfo).getNewPptTemplate();

            EvInterface.getInterface().INewDocument(filePath, a_page1, a_page2, 32, pptTemplate, local, orientation, mDocInfo.getEngineTempPath(), localPath, false, 0, 0, 0);
            mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnNewDocument, 0, 0, 0, 0);

        } else if (type == 2 || type == 3) {
            if (realType == 1 || realType == 2
                    || realType == 5 || realType == 6
                    || realType == 3 || realType == 4) {

                // Open type 3 passes false to CHANGE_MODE where type 2 passes true; both then open
                // through IOpen.
                if (type == 3) {
                    mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_MODE, false, true);

                } else {
                    mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_MODE, true, true);
                }
            }

            // Template opens use flag 36 when _ISOPEN_TEMPLATE is set and 32 otherwise, while the
            // normal path below uses 4 and 0.
            int TEMPLATE_MODE = _ISOPEN_TEMPLATE ? 36 : 32;

            // Fps 계산 변수 새팅
            mSurfaceView.getFPS().setOpenTime(System.currentTimeMillis());

            // On Android Q and above without legacy storage the engine is given the content URI
            // for the path before IOpen; with no URI held only the path is passed.
            if (Utils.isAboveQWithNonStorageLegacy() && mDocInfo.getURI() != null)
                EvInterface.getInterface().ISetUriPath(filePath, mDocInfo.getURI().toString());

            EvInterface.getInterface().IOpen(filePath, a_page1, a_page2, TEMPLATE_MODE, local, orientation, mDocInfo.getEngineTempPath(), localPath);
            mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnTemplateDocument, 0, 0, 0, 0);
            // After IOpen the open path is replaced by the intent's key_new_file extra, which is
            // null when the intent does not carry it.
            String strNewFile = mBaseActivity.getIntent().getStringExtra("key_new_file");
            mDocInfo.setOpenPath(strNewFile);
        } else {
            // Recovery applies only outside library mode and when isRecoveryOpen holds: a
            // preference keyed by the recovery file path names a second preference that stores the
            // saved open type.
            if (isRecoveryOpen() && !B2BConfig.isLibraryMode) {
                String recovery_mode_type_key = RuntimeConfig.getInstance().getStringPreference(mBaseActivity, mDocInfo.getRecoveryFilePath(), null);


                int old_mode = type;


                if (recovery_mode_type_key != null) {
                    type = RuntimeConfig.getInstance().getIntPreference(mBaseActivity, recovery_mode_type_key, type);
                }

                // The saved type is written back only when it differs and is 1, 2 or 3. Example:
                // original type 0 with saved type 2 sets open type 2 on the document info, yet
                // this call still opens the recovery file with flag 4 or 0.
                if (type != old_mode &&
                        ((type == 1) || (type == 2) || (type == 3))) {
                    ((PhDocEditInfo)mDocInfo).setOpenType(type);
                }

                filePath = mDocInfo.getRecoveryFilePath();

                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_MODE, true, true);
            }
            else
            {
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_MODE, !_OPEN_PAGEMODE, true);
            }
                int TEMPLATE_MODE = _ISOPEN_TEMPLATE ? 4 : 0;

                // Fps 계산 변수 새팅
                mSurfaceView.getFPS().setOpenTime(System.currentTimeMillis());

                if (Utils.isAboveQWithNonStorageLegacy() && mDocInfo.getURI() != null)
                    EvInterface.getInterface().ISetUriPath(filePath, mDocInfo.getURI().toString());

                EvInterface.getInterface().IOpen(filePath, a_page1, a_page2, TEMPLATE_MODE, local, orientation, mDocInfo.getEngineTempPath(), localPath);

                // Logs the elapsed time since the fragment's start time under the IOpen label;
                // only the normal and recovery path records it.
                CMLog.endTimeTrace("IOpen", mBaseFragment.getStartTime());
        }

    }

    // gallery image 변경 dialog 선택
    private DialogInterface.OnClickListener mOnReplaceImageListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Item 0 falls back to the camera when the gallery is turned off by model config, and
            // item 1 always uses the camera; both pass true first, the gallery call also passes
            // false, and any other index does nothing.
            switch(which) {
            case 0: { // Image
                if (!CMModelDefine.B.USE_Gallery()){
                    onCommand(PhBaseDefine.CmdFunction.DOC_INSERT_CAMERA, true);
                } else {
                    onCommand(PhBaseDefine.CmdFunction.DOC_INSERT_IMAGE, true, false);
                }
                } break;
            case 1: // Camera
                onCommand(PhBaseDefine.CmdFunction.DOC_INSERT_CAMERA, true);
                break;
            }
        }
    };

    public Intent getSaveAsIntent() {
        // Only builds the intent; starting it and handling its result is up to the caller.
        return new Intent(mBaseActivity, SaveAsEditActivity.class);
    }

    public EditPanelMain getPanelMain() {
        return mPanelEditMain;
    }

    @Override
    public void onInsertFreeformShapes() {
        // Ends freeform-shape insertion by setting the gesture handler back to NORMAL; in any
        // other mode the callback does nothing.
        if (mBaseFragment.getActionMode() == PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES) {
            ((EvBaseViewerFragment)mBaseFragment).getScreenView().getGestureProc().setActionModeDeprecated(PhBaseDefine.PhActionMode.NORMAL);
        }
    }

    @Override
    public void OnOLEFormatInfo(final int a_nTemporalDocType, String path) {
        // OLE OFF 처리
        if (!B2BConfig.USE_OLE()) {
            ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.string_not_surport_ole);
            return;
        }

        // Media files are skipped silently: mediaType 3, a video/ MIME type or mediaType 2, and an
        // audio/ MIME type all return without a toast. An empty or null path, the OLE option
        // turned off, or extension type 0 show the unsupported toast instead.
        if (!TextUtils.isEmpty(path)) {
            CMDefine.MimeInfo mimeInfo = Utils.getMimeInfo(mBaseActivity.getContentResolver(), path);
            if (null != mimeInfo) {
                if (mimeInfo.mediaType == 3) {
                    return;
                }
                // Video
                if ((null != mimeInfo.mimeType && mimeInfo.mimeType.startsWith("video/")) || mimeInfo.mediaType == 2) {
                    return;
                }
                // Audio
                if (null != mimeInfo.mimeType && mimeInfo.mimeType.startsWith("audio/")) {
                    return;
                }
            }

            int _OLE_DOC_TYPE = BaseAPI.getInstance().getDocExtensionType(path);
            if (_OLE_DOC_TYPE == 0) {
                ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.string_not_surport_ole);
                return;
            }
            mBaseFragment.OnOLEFormatInfo(a_nTemporalDocType, path);

            // Extension types 3, 4, 9 and 10 open in OleSheetActivity and every other supported
            // type in OleActivity; the fragment is told about the format first, and request code
            // 1000 is not among the codes routed to mFuntionable.
            Class<?> _cls = OleActivity.class;
            if (_OLE_DOC_TYPE == 3 || _OLE_DOC_TYPE == 4
                    || _OLE_DOC_TYPE == 9 || _OLE_DOC_TYPE == 10) {
                _cls = OleSheetActivity.class;
            }
            Intent _intent = new Intent(mBaseActivity, _cls);
            _intent.putExtra("key_filename", path);
            _intent.putExtra("key_current_file_doc_type", a_nTemporalDocType);
            _intent.putExtra("key_is_ole", true);
            mBaseFragment.startActivityForResult(_intent, 1000);
        } else {
            ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.string_not_surport_ole);
        }
    }
    
    @Override
    public void onResultColorPickerActivity(Intent result) {
        // Both extras default to 0 when absent. In any of the four pen modes the color goes to the
        // pen options view, and straight to the engine only while that view is not visible; in
        // every other mode the edit panel gets both color type and value.
        int _nResultType = result.getIntExtra("color_type", 0);
        int _nCurrentColor = result.getIntExtra("color_value", 0);
        
        if((mBaseFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_OPTION) || (mBaseFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_DRAW)
        		|| (mBaseFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_HIGHLIGHT) || (mBaseFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_RULER)) {
        	PenDrawOptionsView penDrawOptionsView = (PenDrawOptionsView) mBaseActivity.findViewById(R.id.freedraw_pendraw_option);
        	penDrawOptionsView.setOtherColor(_nCurrentColor);
        	if(penDrawOptionsView.getVisibility() != View.VISIBLE){
        		EvInterface.getInterface().ISetPenColor(_nCurrentColor);
        	}
        } else {
        	mPanelEditMain.onChangeColorPicker(_nResultType, _nCurrentColor);
        }
    }

    @Override
    public void onNewDoc(int a_nDocType) {
        // The doc type argument is not used; only the ON_NEW_DOCUMENT event is raised.
        mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_NEW_DOCUMENT, 0 ,0 , 0 ,0);
    }

    @Override
    public void onCoreNotify(int a_notifyCode) {
        // PPTMainFragment sees every notify code before this switch and SheetEditorFragment after
        // it; only codes missing from the switch go to the superclass.
        if (mBaseFragment instanceof PPTMainFragment) {
            PPTMainFragment fragment = (PPTMainFragment) mBaseFragment;
            fragment.PreOnCoreNotify(a_notifyCode);
        }

        ((EvBaseViewerFragment)mBaseFragment).getScreenView();
        switch(a_notifyCode) {
            case 1:
                ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.multi_selection_limit_message);
                break;

            // Codes 5 and 6 switch to single or multi selection with a toast, and only outside
            // view mode.
            case 5:
                if (!isViewMode()) {
                    ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.toastpopup_single_select);
                    mBaseFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
                }
                break;

            case 6:
                if (!isViewMode()) {
                    ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.toastpopup_multi_select);
                    mBaseFragment.setActionMode(PhBaseDefine.PhActionMode.MULTI_SELECT);
                }
                break;

            case 7:
                // 크롭 취소
                if ( mBaseFragment.getActionMode() == PhBaseDefine.PhActionMode.CROP ) {
                    mBaseFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
                }
                break;

            // Codes 7 and 8 end and start crop mode; each checks the current mode first, so a
            // repeated code neither resets the mode nor hides the IME again.
            case 8:
                if ( mBaseFragment.getActionMode() != PhBaseDefine.PhActionMode.CROP ) {
                    mBaseFragment.setActionMode(PhBaseDefine.PhActionMode.CROP);
                    // 크롭 시작 시 키보드 인식이 있으면 hide시킴
                    PhImmUtil.hideIme(mBaseActivity);
                }
                break;

            case 9:
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR);
                break;

            // Codes 11 and 12 show the same unsupported-bevel toast.
            case 11:
                ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.dm_not_support_3dbevel);
                break;

            case 12:
                ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.dm_not_support_3dbevel);
                break;

            case 13: {
                // Code 13 shows its toast only when the selected object's type is non-zero.
                if (mObjectInfo.getObjectInfo().mObjectType != 0) {
            	    ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.header_footer_imageover_message);
                }
            } break;
                
            default :
                super.onCoreNotify(a_notifyCode);
                break;
        }

        if (mBaseFragment instanceof SheetEditorFragment) {
            SheetEditorFragment fragment2 = (SheetEditorFragment) mBaseFragment;
            fragment2.PreOnCoreNotify(a_notifyCode);
        }    

    }

    @Override
    public void onStartInfoActivity() {

        // The info intent always carries the open type, the open-info flag and the open path;
        // engine statistics are added only for doc types 1, 2, 3 and 6.
        int openType = ((PhDocEditInfo)mDocInfo).getOpenType();

        Intent _oInfoIntent = new Intent(mBaseActivity, FileInfoEditActivity.class);
        _oInfoIntent.putExtra("INTCMD", openType);
        _oInfoIntent.putExtra("key_doc_open_info", true);
        _oInfoIntent.putExtra("key_current_file", mDocInfo.getOpenPath());
        int a_nDocType = mDocInfo.getDocType();

        if (1 == a_nDocType
            || 2 == a_nDocType
            || 3 == a_nDocType
            || 6 == a_nDocType) {
            EV.SUMMARY_DATA _data = EvInterface.getInterface().IGetSummaryData();
            _oInfoIntent.putExtra("key_current_file_doc_type", mDocInfo.getDocType());
            _oInfoIntent.putExtra("key_current_file_doc_page", _data.nPage);
            _oInfoIntent.putExtra("key_current_file_doc_words", _data.nWords);

            // Page and word extras come from the summary data above; this call, made with true,
            // fills the character counts with and without spaces, the paragraph count into
            // key_current_file_doc_short, the line count, and the word count into
            // key_current_file_doc_select_word.
            EV.WORD_COUNT_STATISTICS _word_statistics = EvInterface.getInterface().IGetWordCountStatistics(true);
            _oInfoIntent.putExtra("key_current_file_doc_char_no_space", _word_statistics.nCharWithoutSpaceCnt);
            _oInfoIntent.putExtra("key_current_file_doc_char_space", _word_statistics.nCharCnt);
            _oInfoIntent.putExtra("key_current_file_doc_short", _word_statistics.nParaCnt);
            _oInfoIntent.putExtra("key_current_file_doc_line", _word_statistics.nLineCnt);
            _oInfoIntent.putExtra("key_current_file_doc_select_word", _word_statistics.nWordCnt);
        }

        // Phones start a full activity; other devices show the same intent in a dialog without a
        // request code.
        if (Utils.isPhone(mBaseActivity)) {
            mBaseFragment.startActivity(_oInfoIntent);
        } else {
            mBaseFragment.onDialogWithIntentNoRequstCode(DialogViewType.FILE_INFO_EDIT, _oInfoIntent, "fileinfoedit");
        }
    }
}
