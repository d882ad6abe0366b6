/*
 * Base fragment for document viewers and editors that turns UI events into calls on the document
 * engine (EvInterface, EditAPI), the shared mDocFunction helper and named UI commands. Inline edit
 * menus, the navigation drawer, the options menu and ribbon keyboard shortcuts each come in
 * through their own handler, and most handlers read mDocInfo and mDocFunction. Lifecycle callbacks
 * keep clipboard state in step between the engine's clipboard helper, a file-backed ClipboardStore
 * and the system clipboard. On resume the fragment also restarts the redraw timer and re-registers
 * the engine listener. The open, bitmap-sync and total-load callbacks then refresh command states,
 * night mode, progress, snackbars and the ribbon in turn.
 */
package com.privenex.document.baseframe;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.EngineAction;
import com.privenex.office.PhBaseDefine$ActivityMsg;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.BranoVexOpenInfoInterface$OpenInfoInterface;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex.R;
import com.privenex.branovex.api.OfficeView;
import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.RibbonBar;
import com.privenex.polariswidget.ribbon.RibbonDropDownListener;
import com.privenex.polariswidget.ribbon.RibbonListener;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IAddSnackBar;
import com.privenex.sdk.IUserCustomMenu;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;
import com.branovex.enterprise.dialog.DialogViewType;
import dialog.CellTextDialog;
import annotation2.NonNull2;
import unnamed.ActionBarCommand;
import unnamed.ActionBarMenuManager;
import unnamed.ActionStateChecker;
import unnamed.ActivityMsgListener;
import unnamed.CalculatorDismissListener;
import unnamed.ClipboardHelper;
import unnamed.ClipboardHelper2;
import unnamed.ClipboardStore;
import unnamed.CommandClassNames;
import unnamed.DocSurfaceView;
import unnamed.DocumentFunction;
import unnamed.DocumentToolbarController;
import unnamed.EditAction;
import unnamed.KeyboardUtils;
import unnamed.RibbonShortcutListener;
import unnamed.RibbonTabState;
import unnamed.SnackbarManager;
import unnamed.ViewProgressType;
import unnamed.ShareServiceBase;

/**
 * Abstract and implementing every engine, ribbon, command, drop-down, calculator and navigation
 * listener interface listed, so one concrete subclass instance receives all of those callbacks and
 * shares the fields below between them.
 */
public abstract class DocumentFragment extends CommonFragment implements
        EvListener.EngineBaseListener,
        EvListener.EngineDrawListener,
        BranoVexOpenInfoInterface$OpenInfoInterface,
        ActivityMsgListener,
        CommandListener,
        RibbonListener,
        RibbonShortcutListener,
        RibbonDropDownListener,
        CalculatorDismissListener,
        NavigationView.OnNavigationItemSelectedListener {
    /**
     * Start timestamp handed to CMLog.endTimeTrace at the end of onTotalLoadComplete, so the trace
     * covers the time from this value to the full load.
     */
    protected long mStartTime;
    public DocSurfaceView mSurfaceView;
    public RibbonBar mRibbonBar;
    protected DocumentFunction mDocFunction;
    /**
     * Null-checked before use; after a total load it is sent an empty message with
     * postMessage("").
     */
    public RibbonTabState mRibbonUpdateHelper;

    /**
     * May be null; when present, onOpenComplete tells it that both the document and the selection
     * changed.
     */
    protected ActionStateChecker mCommandEnableRule;
    protected PhDocViewInfo mDocInfo;
    /**
     * When true, onSyncEngineBitmap leaves the open progress indicator running instead of stopping
     * it.
     */
    protected boolean mIsContentSearch;

    /**
     * Any ordinal not listed in the switch does nothing, so adding or reordering EditAction
     * constants changes which branch an action reaches.
     */
    public void onInlineMenuEvent(EditAction actionIds) {
        // Actions are dispatched by their position in EditAction
        switch (actionIds.ordinal()) {
            case 6:
                EditAPI.getInstance().selectAll(false);
                break;
            case 7:
                EditAPI.getInstance().selectAll(true);
                break;
            case 3:
                EditAPI.getInstance().deleteObject();
                break;
            case 2:
                // With the clipboard callback enabled, the paste is deferred: the SDK's
                // beforePaste receives a lambda and pasteAfterClipboardCallback runs only when
                // that callback calls it. Otherwise the helper pastes at once, given the document
                // type, and nothing happens if the helper is null.
                if (B2BConfig.USE_ClipboardCallBack()) {
                    InterfaceManager.getInstance().getSdkInterface().mICopyPaste.beforePaste(() -> pasteAfterClipboardCallback());
                } else {
                    int docType = mDocInfo.getDocType();
                    ClipboardHelper clipboardHelper = mDocFunction.clipboardHelper;
                    if (clipboardHelper != null) {
                        clipboardHelper.paste(docType);
                    }
                }
                break;
            case 0:
                EvInterface.getInterface().IEditDocument(1, 0, null, 0);
                break;
            case 1:
                EvInterface.getInterface().IEditDocument(0, 0, null, 0);
                break;
            case 50:
                ShareServiceBase.getInstance().share(requireContext(), true);
                break;
            // The dialog gets the document type, the current cell text and the view-mode flag as
            // arguments and is shown on the parent fragment manager with no tag.
            case 29: {
                CellTextDialog cellTextDialog = new CellTextDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("doc-type", mDocInfo.getDocType());
                bundle.putString("cell_text", getCellText());
                bundle.putBoolean("view_mode", mDocFunction.isViewMode());
                cellTextDialog.setArguments(bundle);
                cellTextDialog.show(getParentFragmentManager(), null);
            }
            break;
        }
    }

    @Override
    public void onLocaleChanged(int intLocale) {
        super.onLocaleChanged(intLocale);
        EvInterface.getInterface().ISetLocale(intLocale);
    }

    /**
     * Built-in items run in the first switch, and any other id is reported to the SDK custom-menu
     * listener in the second switch. The drawer is then closed, and the method always returns
     * true, so every item counts as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull2 MenuItem item) {
        switch (item.getItemId()) {
            case 1287:
                doPrint();
                break;
            case 1289:
                mDocFunction.notifyEvent(1, 6);
                break;
            case 1281:
                // CSV documents get their own save dialog; every other type is saved through the
                // generic ON_SAVE activity event.
                if (mDocInfo.isCSVType()) {
                    showCSVSaveDialog();
                } else {
                    onActivityEvent(PhBaseDefine$ActivityMsg.ON_SAVE, 0, 0, 0, 0);
                }
                break;
            case 1282:
                // Save-as needs both a CSV document and the CSV editor feature for the CSV dialog.
                // A CSV document without that feature takes the generic ON_SAVE_AS path, unlike
                // plain save.
                if (mDocInfo.isCSVType() && B2BConfig.USE_CSVEditor()) {
                    showCSVSaveAsDialog();
                } else {
                    onActivityEvent(PhBaseDefine$ActivityMsg.ON_SAVE_AS, 0, 0, 0, 0);
                }
                break;
            case 1285:
                mDocFunction.notifyEvent(1, 4);
                break;
            case 1286:
                mDocFunction.notifyEvent(1, 5);
                break;
            case 1288:
                mDocFunction.notifyEvent(1, 7);
                break;
            case 1296:
                // The flag is set on the action bar before doExit runs.
                getMainActionBar().skipDrawerToggle = true;
                doExit();
                break;
        }
        DocumentToolbarController mainActionBar = getMainActionBar();
        int selectedId = item.getItemId();
        // Ids 1281, 1282 and 1296 are skipped here, and 1285 to 1289 are skipped by the inner
        // switch. For example, id 1290 falls to default and is reported to the custom-menu
        // listener only if menu 4097 is enabled.
        if (selectedId != 1281 && selectedId != 1282 && selectedId != 1296) {
            switch (selectedId) {
                case 1285:
                case 1286:
                case 1287:
                case 1288:
                case 1289:
                    break;
                default:
                    // Items not handled above are reported to the SDK's custom menu listener
                    if (mainActionBar.isMenuEnabled(4097)) {
                        IUserCustomMenu userCustomMenu = InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu;
                        Context context = mainActionBar.context;
                        ActionBarMenuManager menuManager = mainActionBar.menuManager;
                        // The title stays null when there is no menu manager or no matching item,
                        // so the listener can be called with a null title.
                        CharSequence title = null;
                        if (menuManager != null) {
                            NavigationView navigationView = mainActionBar.navigationView;
                            MenuItem menuItem = ActionBarMenuManager.findMenuItem(
                                    navigationView != null ? navigationView.getMenu() : null, item.getItemId());
                            if (menuItem != null) {
                                title = menuItem.getTitle();
                            }
                        }
                        userCustomMenu.onClickMenu(context, (String) title);
                    }
                    break;
            }
        }
        // DrawerLayout 닫기
        PhDocViewInfo docInfo = mainActionBar.docInfo;
        // The drawer is closed only while the document behind the action bar is still open.
        if (docInfo != null && !docInfo.isDocClosed()) {
            DrawerLayout drawerLayout = mainActionBar.drawerLayout;
            if (drawerLayout != null) {
                drawerLayout.d(8388611);
            }
        }
        return true;
    }


    /**
     * Refreshes command enable states for both the document and the selection before night mode is
     * applied.
     */
    public void onOpenComplete() {
        if (mCommandEnableRule != null) {
            mCommandEnableRule.onDocumentChanged();
            mCommandEnableRule.onSelectionChanged();
        }

        // Masking uiMode keeps only the night bits. UI_MODE_NIGHT_YES passes true, while NIGHT_NO
        // or NIGHT_UNDEFINED passes false.
        int nightModeFlags =
                getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;

        setNightModeInDoc(nightModeFlags == Configuration.UI_MODE_NIGHT_YES);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // While finishing, the method returns true at once and skips its own handling and the
        // superclass call.
        if (isFinishing()) {
            return true;
        }
        if (getMainActionBar() != null) {
            Bundle bundle = new Bundle();
            final int menuItemId = item.getItemId();
            switch (menuItemId) {
                // Id 1 calls onClickActionBarUndoRedo with 1, and id 2 calls it with 0.
                case 1:
                    onClickActionBarUndoRedo(1);
                    break;
                case 2:
                    onClickActionBarUndoRedo(0);
                    break;
                // Find items switch find off by passing "on" = false to the find command, then
                // restart the redraw timer. The action bar's onMenuItemSelected runs here and
                // again after the switch for these ids.
                case 9:
                case 16:
                    bundle.putBoolean("on", false);
                    onUiCommandResult(CommandClassNames.uiFindCommandName, bundle);
                    getMainActionBar().onMenuItemSelected(item);
                    mSurfaceView.startRedrawTimer();
                    break;
                case 1286:
                    mDocFunction.notifyEvent(1, 5);
                    break;
                case 1289:
                    mDocFunction.notifyEvent(1, 6);
                    break;
                case 5:
                case 6:
                    // Tablets toggle read mode; other devices switch to the mobile view.
                    if (Utils.isTablet(getApplicationContext())) {
                        toggleReadMode();
                    } else {
                        doMobileView();
                    }
                    break;
                case 259:
                    item.setChecked(!item.isChecked());
                    displayInk();
                    break;
                case 148:
                    onCommand(CommandClassNames.uiPageMoveCommandName, new Bundle());
                    break;
                case 150:
                case 152:
                    onCommand(CommandClassNames.uiBookmarkCommandName, new Bundle());
                    break;
                case 258:
                    doPenDraw();
                    break;
                case 7:
                case 8:
                    doSlideShow();
                    break;
                case 149:
                    Bundle args = new Bundle();
                    // The checked state flips before the command is built, so "on" carries the new
                    // state. An unchecked item becomes checked and sends "on" = true.
                    item.setChecked(!item.isChecked());
                    args.putBoolean("on", item.isChecked());
                    onCommand(CommandClassNames.uiSlideNoteCommandName, args);
                    break;
                case 151:
                    args = new Bundle();
                    item.setChecked(!item.isChecked());
                    args.putBoolean("on", item.isChecked());
                    onCommand(CommandClassNames.sheetFreezePanesCommandName, args);
                    break;
                case 263:
                    initCalculator();
                    break;
                case 264:
                    captureImage();
                    break;
                // When onHomeBtnByActionItemType returns true, the method returns straight away,
                // skipping the keyboard hide and the action bar notification below.
                case android.R.id.home:
                    if (this.onHomeBtnByActionItemType()) {
                        return super.onOptionsItemSelected(item);
                    }
                    break;
            }
            // After any id, handled or not, the soft keyboard is hidden and the action bar is told
            // which item was chosen.
            if (mSurfaceView != null) {
                KeyboardUtils.hideSoftInput(getActivity(), mSurfaceView.getWindowToken());
            }
            getMainActionBar().onMenuItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        // Only applies while the calculator is showing on a phone. Landscape hides the ribbon and
        // title bar, and any other orientation shows both again.
        if(isShowingCalculator() && Utils.isPhone(getActivity())) {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRibbonVisibility(View.GONE);
                hideTitleBarIfLandscape();
            } else {
                setRibbonVisibility(View.VISIBLE);
                showTitleBar();
            }
        }
    }

    /**
     * Empty hook that a subclass can override to react to page changes.
     */
    public void onPageMove(int oldPage, int newPage, int originalPage) {
    }

    @Override
    public void onPause() {
        // The recovery timer is paused first, before clipboard cleanup and before super.onPause.
        mDocFunction.notifyActivityMsg(2, PhBaseDefine$ActivityMsg.ON_RECOVERY_PAUSE_TIMER);

        if (!B2BConfig.USE_ExternalCopyPaste()) {
            B2BConfig.COMPANY_LIST list = B2BConfig.COMPANY;
            CMLog.e(list.toString(), "onPause Not USE_ExternalCopyPaste");
            CMLog.e(list.toString(), "onPause mDocFunction.isEqualToOfficeClipboard() : " + mDocFunction.isEqualToOfficeClipboard());
            CMLog.e(list.toString(), "onPause m_ClipBoardData : " + OfficeView.m_ClipBoardData);
            // The helper's text is cleared only when the engine clipboard matches the office
            // clipboard and no OfficeView clipboard data is stored.
            if (mDocFunction.isEqualToOfficeClipboard()) {
                if (OfficeView.m_ClipBoardData == null) {
                    if (mDocFunction.clipboardHelper != null) {
                        mDocFunction.clipboardHelper.setText(null);
                    }
                    CMLog.e(list.toString(), "onPause mDocFunction.setText(null)");
                }
            }
        }
        ClipboardHelper2 clipManager = ClipboardHelper2.getInstance(getApplicationContext());
        // If system-string external copy is off and the helper had notified an image, the system
        // clipboard text is cleared.
        if (!B2BConfig.USE_SystemStrExternalCopy()) {
            boolean isImaged = mDocFunction.clipboardHelper != null && mDocFunction.clipboardHelper.imageNotified;
            if (isImaged) {
                clipManager.setClipboardText(null);
            }
        }
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull2 Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (getMainActionBar() != null) {
            // States are updated only while the fragment is resumed and the document is open.
            // Otherwise the state is logged, and the fragment finishes unless the document is
            // already closed.
            if (isResumed() && !isDocClosed()) {
                MenuItem item;
                // Each lookup is null-checked because the current menu might not contain that
                // item.
                item = menu.findItem(258);
                if(item != null)
                    item.setEnabled(canEditDraw());

                item = menu.findItem(259);
                if(item != null)
                    item.setChecked(EvInterface.getInterface().IsPenDrawFrameShow());

                item = menu.findItem(261);
                if(item != null)
                    item.setChecked(EvInterface.getInterface().IGetPDFAnnotationShow());

                item = menu.findItem(151);
                if(item != null)
                    item.setChecked(getProperties(CommandClassNames.sheetFreezePanesCommandName).getBoolean("on", false));

                item = menu.findItem(149);
                if(item != null)
                    item.setChecked(getProperties(CommandClassNames.uiSlideNoteCommandName).getBoolean("on", false));

            } else {
                CMLog.e("DocumentFragment", "[onPrepareOptionsMenu] isResumed() : " + this.isResumed() + ", isDocClosed : " + isDocClosed());
                if (!isDocClosed()) {
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onProcessRibbonShortcut(int keyType) {
        // Only tablets with a ribbon handle shortcuts. A false return leaves the key to normal
        // handling.
        if (Utils.isTablet(getActivity()) && mRibbonBar != null) {

            // Key codes 29 to 54 are KEYCODE_A to KEYCODE_Z. keyCodeToString(29) gives
            // "KEYCODE_A", and split("_")[1] gives "A". In ribbon shortcut mode only letters are
            // accepted, and the tab host view is shown before the key runs.
            if (mRibbonBar.isShortcutRevealed() == true &&
                    (keyType >= 29 && keyType <= 54)) {
                mRibbonBar.showRibbonTabHostView();
                String key = KeyEvent.keyCodeToString(keyType).split("_")[1];
                mRibbonBar.runShortcutKey(key);
                return true;

            } else if (mRibbonBar.isTabShortcutRevealed() == true) {
                // In tab shortcut mode digits are accepted too: codes 7 to 16 are KEYCODE_0 to
                // KEYCODE_9, so code 7 runs shortcut "0".
                if ((keyType >= 29 && keyType <= 54) || (keyType >= 7 && keyType <= 16)) {
                    String key = KeyEvent.keyCodeToString(keyType).split("_")[1];
                    mRibbonBar.runActiveTabShortCutKey(key);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        if (mDocFunction != null) {
            // Syncing is skipped only when external copy-paste is enabled and at least one of
            // these holds: system-string copy is on, there is no helper, or the helper has not
            // notified an image. It then runs only if internal copy-paste is also enabled.
            boolean skipClipboardSync = B2BConfig.USE_ExternalCopyPaste()
                    && (B2BConfig.USE_SystemStrExternalCopy()
                    || mDocFunction.clipboardHelper == null
                    || !mDocFunction.clipboardHelper.imageNotified);

            if (!skipClipboardSync && B2BConfig.USE_InternalCopyPaste()) {
                ClipboardHelper2 clipboard = null;
                if (mDocFunction.clipboardHelper != null) clipboard = mDocFunction.clipboardHelper.clipboard;
                // If the helper's clipboard has text, the file store at clipboardPath is reset: it
                // is opened in "set" mode, its slots are cleared, state is set to true and it is
                // saved.
                boolean hasText = (clipboard != null) && clipboard.hasText();
                if (hasText) {
                    if (mDocFunction.clipboardHelper != null) {
                        ClipboardStore clipboard2 = new ClipboardStore(ClipboardHelper.clipboardPath);
                        clipboard2.open("set", "");
                        clipboard2.clearSlots();
                        clipboard2.state = true;
                        clipboard2.saveToFile();
                    }
                } else {
                    // Otherwise the "text" slot is read from the store and, if present, pushed
                    // into the helper. new String(bytes) decodes with the platform default
                    // charset.
                    ClipboardHelper clipboardHelper = mDocFunction.clipboardHelper;
                    if (clipboardHelper != null) {
                        ClipboardStore clipboard2 = new ClipboardStore(ClipboardHelper.clipboardPath);
                        clipboard2.open("get", "");
                        byte[] text = clipboard2.get("text");
                        clipboard2.saveToFile();
                        if (text != null) {
                            clipboardHelper.setText(new String(text));
                        }
                    }
                }
            }
        }

        // Without internal copy-paste, the cached clipText is written back to the system
        // clipboard; a null clipText is written as null.
        if (!B2BConfig.USE_InternalCopyPaste()) {
            ClipboardHelper2 clipManager = ClipboardHelper2.getInstance(getApplicationContext());
            CharSequence clipText = clipManager.clipText;
            String clipboardText = clipText != null ? clipText.toString() : null;
            clipManager.setClipboardText(clipboardText);
        }

        if (mDocFunction != null) {
            // The engine handle is refreshed before the engine listener is registered again and
            // redrawing restarts.
            mDocFunction.sendAction(EngineAction.UPDATE_ENGINE_HANDLE);
        }

        EvInterface.getInterface().setUseExtBitmap(false);
        setEngineListener();

        if (mSurfaceView != null) {
            mSurfaceView.startRedrawTimer();
        }
        // A missing document source opens an error-exit dialog, but only when mDocInfo exists to
        // supply the document type.
        if (mDocFunction != null && !mDocFunction.isSourceDefined()) {
            if(mDocInfo != null)
                onDialog(DialogViewType.ERROR_EXIT, mDocInfo.getDocType(), R.string.fm_err_src_not_defined);
        }

        if (mDocFunction != null) {
            mDocFunction.notifyActivityMsg(2, PhBaseDefine$ActivityMsg.ON_RECOVERY_RESUME_TIMER);
        }
        super.onResume();
        // Runs after super.onResume, and only when Utils.isAboveS() returns true and a surface
        // view exists.
        if(Utils.isAboveS()) {
            if(mSurfaceView != null) {
                mSurfaceView.sheetDocPending = true;
            }
        }
    }

    /**
     * Returns focus to the document surface after a ribbon drop-down closes. mSurfaceView is not
     * null-checked here.
     */
    @Override
    public void onRibbonDropDownDismiss() {
        mSurfaceView.requestFocus();
    }

    @Override
    public void onShowKeyboard(View view) {
        CMLog.e("DocumentFragment", "[onShowKeyboard] EvBaseViewerFragment`s onShowKeyboard");
    }

    /**
     * The protection check and resolution setup run before the open progress is stopped; during a
     * content search the progress is left running.
     */
    public void onSyncEngineBitmap() {
        checkProtectDocument();
        setDeviceResolution();
        if (!mIsContentSearch) {
            onStopProgress(ViewProgressType.OPEN);
        }
    }

    public void onTotalLoadComplete() {
        if (B2BConfig.USE_UserSnackBar()) {
            IAddSnackBar addSnackBar = InterfaceManager.getInstance().getSdkInterface().mIAddSnackBar;
            Snackbar snackbar = addSnackBar.addSnackBar(IAddSnackBar.SNACKBAR_ADD_TYPE.OPEN_COMPLETE);
            if (snackbar != null) {
                // The SDK's snackbar is stored as the manager's queued snackbar, then read back
                // from the manager singleton before it is shown.
                SnackbarManager instance = SnackbarManager.getInstance();
                CMLog.d("SnackbarManager", "[addToFirstQueue][IN]");
                snackbar.t(instance);
                instance.queuedSnackbar = snackbar;
                CMLog.i("SnackbarManager", "[addToFirstQueue][OUT]");
                SnackbarManager showInstance = SnackbarManager.getInstance();
                CMLog.d("SnackbarManager", "[show][IN]");
                Snackbar queued = showInstance.queuedSnackbar;
                if (queued != null && !com.privenex.branovex.R()) {
                    showInstance.queuedSnackbar.l0();
                }
                CMLog.i("SnackbarManager", "[show][OUT]");
            }
        }

        // With the protected-document callback enabled, the secure-file listener is sent
        // onError("normal") when the load completes.
        if (B2BConfig.USE_ProtectedDocCallback()) {
            InterfaceManager.getInstance().getSdkInterface().mISecureFile.onError("normal");
        }

        // The total load is marked complete on mDocInfo before the ribbon refresh and the optional
        // edit-mode enable run.
        mDocInfo.setTotalLoadComplete();
        if (mRibbonUpdateHelper != null)
            mRibbonUpdateHelper.postMessage("");

        if (B2BConfig.USE_EditModeInTotalLoadComplete()) {
            getMainActionBar().runCommand(ActionBarCommand.UPDATE_ACTIONBAR_EDIT_MODE_ENABLE, Boolean.TRUE);
        }
        // Ends the load trace that began at mStartTime.
        CMLog.endTimeTrace("onTotalLoadComplete", mStartTime);
    }

}
