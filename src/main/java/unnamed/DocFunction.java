/*
 * Drives the document editor's engine-facing behaviour: it opens new, template or recovered
 * documents through the engine interface, and it turns engine notifications and copy/cut results
 * into toasts, dialogs and interaction-mode changes. Insert and export requests create a handler,
 * store it in intentCallback and launch an activity for result. onCmdResultActivity later routes
 * matching result codes back to whichever handler was stored last. Sharing works the same way
 * through a fragment result keyed "share", which reaches handleShareResult and then the exporter
 * created just before the dialog. Commands, messages and notifications not handled here fall
 * through to the superclass.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.FragmentResultListener;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.document.sheet.SheetEditorFragment;
import com.privenex.office.EngineAction;
import com.privenex.office.InteractionMode;
import com.privenex.office.PhBaseDefine$ActivityMsg;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommandParams;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.ole.OleActivity;
import com.privenex.office.ole.OleSheetActivity;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;
import com.privenex.util.UriUtils;
import com.privenex.util.Utils;
import com.branovex.enterprise.dialog.DialogViewType;
import app.dialog.MessageDialogFragment;
import share.ShareDialog;

public final class DocFunction extends ThumbnailDocViewExt implements EvListener.EngineEditListener {
    /**
     * Only used for documents of type 2, where it makes onInsertFreeformShapes act as a two-call
     * toggle. The first call arms it, and a later call made while in freeform-insert mode clears
     * it and leaves that mode.
     */
    public boolean freeformShapePending = false;

    public DocFunction(EvBaseEditorFragment fragment) {
        super(fragment);
    }

    /**
     * Creates the clipboard and save helpers; hasClipboardContent and the INSERT_MOVIE message
     * path use clipboardHelper, so this must run before either.
     */
    @Override
    public final void initHelpers() {
        clipboardHelper = new ClipboardHelper(activity, docViewInfo);
        saveCommandHandler = new SaveCommandHandler(fragment);
    }

    /**
     * Receives the result of the ShareDialog registered in onExtEvent command 5. It relies on
     * exporter having been assigned there before the dialog was shown, and passes the chosen
     * share_option to the exporter's handler as arg1 of a fresh message.
     */
    public final void handleShareResult(String requestKey, Bundle result) {
        if (requestKey.equals("share")) {
            Message msg = exporter.handler.obtainMessage();
            msg.arg1 = result.getInt("share_option");
            exporter.handler.sendMessage(msg);
        }
    }

    /**
     * With the secure clipboard enabled the SDK answers directly. Otherwise the file-backed store
     * is opened, its html, imgpath and text entries are read and the store is written back. Any
     * non-empty entry gives true; only when all three are empty does the system clipboard's
     * hasText decide, and a null system clipboard gives false.
     */
    public final boolean hasClipboardContent() {
        if (B2BConfig.USE_SecureClipboard()) {
            return InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.hasContent();
        } else {
            clipboardHelper.getClass();
            ClipboardStore clipboardStore = new ClipboardStore(ClipboardHelper.clipboardPath);
            clipboardStore.open("get", "");

            byte[] htmlBytes = clipboardStore.get("html");
            byte[] imgPathBytes = clipboardStore.get("imgpath");
            byte[] textBytes = clipboardStore.get("text");

            if (clipboardStore.mode == 1 && !clipboardStore.loaded) {
                clipboardStore.loadFromFile();
            }

            clipboardStore.saveToFile();

            // Missing entries become empty strings so the emptiness test below treats absent and
            // empty entries alike.
            String html = htmlBytes != null ? new String(htmlBytes) : "";
            String imgPaths = imgPathBytes != null ? new String(imgPathBytes) : "";
            String text = textBytes != null ? new String(textBytes) : "";

            if (html.length() == 0 && imgPaths.length() == 0 && text.length() == 0) {
                return clipboardHelper.clipboard != null && clipboardHelper.clipboard.hasText();
            }
            return true;
        }
    }

    /**
     * Does nothing unless the fragment is in MULTI_SELECT mode; then it sends the off parameter to
     * the multi-selection command before returning the UI to NORMAL, so engine and UI leave the
     * mode together.
     */
    public final void turnOffMultiSelection() {
        if (fragment == null) {
            CMLog.e("PhDocEditFunction", "[turnOffMultiSelection] mBaseFragment is null.");
            return;
        }
        if (fragment.getActionMode() == InteractionMode.MULTI_SELECT) {
            fragment.onCommand(CommandClassNames.objectMultiSelectionCommandName, EvCommandParams.makeOffParam());
            fragment.setActionMode(InteractionMode.NORMAL);
        }
    }

    @Override
    public final void onCmdResultActivity(int resultCode, int resultType, Intent intent) {
        switch (resultCode) {
            case 5:
            case 6:
            case 17:
            case 18:
            case 29:
            case 37:
            case 38:
                if (intentCallback != null) {
                    intentCallback.onIntent(intent);
                    return;
                } else {
                    CMLog.e("PhDocEditFunction", "[onCmdResultActivity] mFunctionInterface == null");
                    return;
                }
            default:
                super.onCmdResultActivity(resultCode, resultType, intent);
                return;
        }
    }

    @Override
    public final void openDocument(int scale, int orientation, boolean isPopup) {
        // Orientation 2 is passed to the engine as landscape flag 1; every other orientation is
        // sent as 0.
        boolean isDocLandscape = fragment.getOrientation() == 2;

        int locale = Utils.getLocaleType(activity.getResources().getConfiguration());
        String open_path = docViewInfo.getOpenPath();
        String bookmark_path = docViewInfo.getBookmarkPath();
        int doc_type_ext = docViewInfo.getDocExtType();
        int open_type = ((DocumentOpenState) docViewInfo).getOpenType();

        boolean bPreferredViewEdit = false;
        // When the preferred-view-mode option is on, a plain open (the last branch) starts outside
        // edit mode; the other branches ignore this flag.
        if (B2BConfig.USE_PreferredViewMode(activity)) {
            bPreferredViewEdit = true;
        }

        if (open_type == 1) {
            // Only the listed extension types switch to edit mode for a new document; any other
            // type leaves the action bar unchanged.
            switch (doc_type_ext) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 16:
                case 19:
                    actionBarController.runCommand(ActionBarCommand.START_EDIT_MODE, true);
                    break;
            }

            int nPageCount = ((DocumentOpenState) docViewInfo).sheetCount;
            // Uses the sheet count from the open state as the page count. The call passes flag 32,
            // the same base flag the template branch uses.
            EvInterface.getInterface().INewDocument(open_path, scale, orientation, 32, nPageCount,
                    locale, isDocLandscape ? 1 : 0, docViewInfo.getEngineTempPath(), bookmark_path, false, 0, 0, 0);
            fragment.onActivityEvent(PhBaseDefine$ActivityMsg.ON_NEW_DOCUMENT_UI, 0, 0, 0, 0);
        }
        else if (open_type == 2 || open_type == 3) {
            switch (doc_type_ext) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    // Open type 3 starts in non-edit mode and type 2 in edit mode, and only for
                    // extension types 1 to 6.
                    if (open_type == 3)
                        actionBarController.runCommand(ActionBarCommand.START_EDIT_MODE, false);
                    else
                        actionBarController.runCommand(ActionBarCommand.START_EDIT_MODE, true);
                    break;
            }
            // Base flag 32 always applies here; a popup adds bit 4, giving 36.
            int open_flag = 32;
            if (isPopup)
                open_flag |= 4;

            FpsCounter fps = screenController.getFPS();
            System.currentTimeMillis();
            fps.getClass();

            // On Android Q and later without legacy storage, the engine is told the content URI
            // for the path before IOpen, so the call order matters.
            if( Utils.isAboveQWithNonStorageLegacy() && null != docViewInfo.getURI() ) {
                EvInterface.getInterface().ISetUriPath(open_path, docViewInfo.getURI().toString());
            }

            // Track-change mode comes from preferences and defaults to 0, which is also used when
            // there is no activity.
            int editTrackChangeType = (null == activity) ? 0 : RuntimeConfig.getInstance().getIntPreference(activity, "key_word_track_change_mode", 0);

            EvInterface.getInterface().IOpen(open_path, scale, orientation, open_flag, locale, isDocLandscape ? 1 : 0,
                    docViewInfo.getEngineTempPath(), bookmark_path, B2BConfig.USE_MemoryOpen(), editTrackChangeType);

            fragment.onActivityEvent(PhBaseDefine$ActivityMsg.ON_TEMPLATE_DOCUMENT, 0, 0, 0, 0);

            // After the engine open call, the stored open path is replaced with the intent's
            // "key_new_file" extra, so later saves use that path rather than the one just opened.
            // The extra may be absent, which stores null.
            String newFilePath = activity.getIntent().getStringExtra("key_new_file");
            docViewInfo.setOpenPath(newFilePath);
        }
        else
        {
            // The preference keyed by the recovery file path holds the path of the document that
            // recovery data exists for. Recovery is used only when it equals the current open path
            // and library mode is off.
            String openPath = RuntimeConfig.getInstance().getStringPreference( this.activity, docViewInfo.getRecoveryFilePath(), null );

            if(( openPath != null && openPath.contentEquals( docViewInfo.getOpenPath() ) == true ) && B2BConfig.isLibraryMode == false)
            {
                openPath = RuntimeConfig.getInstance().getStringPreference(activity, docViewInfo.getRecoveryFilePath(), null);
                int openFileType = open_type;
                if(openPath != null)
                {
                    // The original open type is stored under the recovered path. It is adopted
                    // only if it differs from the current type and is 1, 2 or 3, so a stored 5 or
                    // a missing entry leaves the type unchanged.
                    openFileType = RuntimeConfig.getInstance().getIntPreference(activity, openPath, open_type);
                }
                if( openFileType != open_type && (openFileType == 1 || openFileType == 2 || openFileType == 3) )
                {
                    ((DocumentOpenState) docViewInfo).setOpenType(openFileType);
                }
                // From here the engine opens the recovery file instead of the requested path,
                // always in edit mode.
                open_path = docViewInfo.getRecoveryFilePath();
                actionBarController.runCommand(ActionBarCommand.START_EDIT_MODE, true);
            }
            else
            {
                if (bPreferredViewEdit)
                    actionBarController.runCommand(ActionBarCommand.START_EDIT_MODE, false);
                else {
                    actionBarController.runCommand(ActionBarCommand.START_EDIT_MODE, true);
                }
            }
            // A plain open uses flag 0, or 4 for a popup, without the 32 bit the other branches
            // set.
            int open_flag = 0;
            if (isPopup)
                open_flag = 4;

            FpsCounter fps = screenController.getFPS();
            System.currentTimeMillis();
            fps.getClass();

            if( Utils.isAboveQWithNonStorageLegacy() && null != docViewInfo.getURI() ) {
                EvInterface.getInterface().ISetUriPath(open_path, docViewInfo.getURI().toString());
            }

            int editTrackChangeType = (null == activity) ? 0 : RuntimeConfig.getInstance().getIntPreference(activity, "key_word_track_change_mode", 0);

            EvInterface.getInterface().IOpen(open_path, scale, orientation, open_flag, locale, isDocLandscape ? 1 : 0,
                    docViewInfo.getEngineTempPath(), bookmark_path, B2BConfig.USE_MemoryOpen(), editTrackChangeType);
            // Records the elapsed time of the open since the fragment's start time.
            CMLog.endTimeTrace("IOpen", fragment.getStartTime());
        }
    }

    @Override
    public final void onExtEvent(int command, Object... args) {

        switch (command) {
            // video capture
            case 1:
                // Passes false as the replace flag read from params[0], plus a second flag.
                handleDocEvent(EngineAction.DOC_INSERT_VIDEO, false, true);
                break;
            // insert photo
            case 3:
                handleDocEvent(EngineAction.DOC_INSERT_IMAGE, args);
                break;
            // share
            case 5:
                exporter = new DocumentExporter(fragment);
                // One configured company shares straight through the exporter; every other build
                // shows ShareDialog with the document type, extension type and view-mode state.
                // Its result comes back through handleShareResult.
                if (B2BConfig.COMPANY_LIST.LANRILOR_OFFICE == B2BConfig.COMPANY) {
                    exporter.share();
                } else {
                    ShareDialog share = new ShareDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt("doc-type", docViewInfo.getDocType());
                    bundle.putInt("doc-ext-type", docViewInfo.getDocExtType());
                    bundle.putBoolean("view_mode", isViewMode());
                    share.setArguments(bundle);
                    FragmentResultListener resultListener = this::handleShareResult;
                    // The listener is tied to the fragment's lifecycle and must be registered
                    // before show so the "share" result is not missed.
                    fragment.getParentFragmentManager().setFragmentResultListener("share", fragment, resultListener);
                    share.show(fragment.getParentFragmentManager(), null);
                }
                break;
            case 4:
                DocumentExporter2 exportHandler = new PdfExportIntentHandler(fragment);
                // Stored before export starts so the activity result comes back to this handler.
                intentCallback = exportHandler;
                exportHandler.exportDocument(args);
                break;
            case 2:
                handleDocEvent(EngineAction.DOC_INSERT_CAMERA, args);
                break;
            case 8:
                handleDocEvent(EngineAction.DOC_INSERT_MOVIE, args);
                break;
            default:
                super.onExtEvent(command, args);
        }
    }

    @Override
    public final void handleActivityMsg(PhBaseDefine$ActivityMsg msg, Object... args) {
        switch (msg) {
            case ON_HYPERLINK_OPEN:
            case INSERT_DRAW:
            case INSERT_VIDEO:
            case INSERT_IMAGE:
            case INSERT_PHOTO:
            case INSERT_TABLE:
            case ON_BOOKMARK_OK:
                fragment.getScreenView_2().getGestureProc().contextMenu.dismiss();
                break;
        }

        switch (msg) {
            // Only the menu dismissal above happens for this message.
            case ON_HYPERLINK_OPEN:
                break;
            case INSERT_DRAW:
                handleDocEvent(EngineAction.DOC_INSERT_IMAGE, args);
                break;
            case INSERT_TABLE:
                handleDocEvent(EngineAction.DOC_INSERT_TABLE, args);
                break;
            case INSERT_IMAGE:
                handleDocEvent(EngineAction.DOC_INSERT_CAMERA, args);
                break;
            case INSERT_PHOTO:
                handleDocEvent(EngineAction.DOC_INSERT_VIDEO, args);
                break;
            case INSERT_VIDEO:
                handleDocEvent(EngineAction.DOC_INSERT_MOVIE, args);
                break;
            case INSERT_MOVIE:
                // Pastes using the document type of the fragment's current document.
                clipboardHelper.paste(fragment.getDocInfo().getDocType());
                break;
            default:
                super.handleActivityMsg(msg, args);
                break;
        }
    }

    @Override
    public final void handleDocEvent(EngineAction engineAction, Object... params) {
        // The first action only needs multi-selection turned off before the default handling
        if (engineAction.ordinal() == 0) {
            turnOffMultiSelection();
            super.handleDocEvent(engineAction, params);
            return;
        }
        switch (engineAction) {
            case DOC_INSERT_CAMERA:
                turnOffMultiSelection();

                CameraInsertHandler cameraInsertHandler = new CameraInsertHandler(fragment);
                intentCallback = cameraInsertHandler;

                CMLog.d("PhInsertCamera", "[onStart]");

                CMLog.d("PhInsertCamera", "[launchCameraIntent]");

                if (params != null) {
                    // params[0] must be a Boolean when params is given; it marks the capture as
                    // replacing the selected picture instead of inserting a new one.
                    cameraInsertHandler.replace = (Boolean) params[0];
                }

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // The capture target path is computed and stored on the handler before launch so
                // the result handler knows where the photo was written. If it is empty, nothing is
                // launched and only an error is logged.
                String imageCapturePath = UriUtils.getCaptureIntentFilePath(cameraInsertHandler.activity, intent, true);
                cameraInsertHandler.imageCapturePath = imageCapturePath;
                if (TextUtils.isEmpty(imageCapturePath)) {
                    CMLog.e("PhInsertCamera", "[launchCameraIntent] mImageCapturePath is empty.");
                } else {
                    if (!UriUtils.isAvailableIntent(cameraInsertHandler.activity, intent)) {
                        CMLog.e("PhInsertCamera", "[launchCameraIntent] intent is not available.");
                        ToastManager.INSTANCE.onMessage(cameraInsertHandler.activity, R.string.toast_not_installed);
                    } else {
                        String title = cameraInsertHandler.activity.getString(R.string.ribbon_picture_replace_take_picture);
                        Intent chooserIntent = Intent.createChooser(intent, title);
                        // The chooser is used unless the handler asks for a direct intent; both
                        // carry the same capture request and code 18.
                        if (!cameraInsertHandler.useDirectIntent()) {
                            intent = chooserIntent;
                        }

                        try {
                            cameraInsertHandler.fragment.startActivityForResult(intent, 18);
                        } catch (ActivityNotFoundException e) {
                            CMLog.trace(e.getStackTrace());
                            ToastManager.INSTANCE.onMessage(cameraInsertHandler.activity, R.string.fm_err_unknown);
                        }
                    }
                }
                break;

            case DOC_INSERT_MOVIE:
                turnOffMultiSelection();

                VideoInsertHandler videoInsertMovieHandler = new VideoInsertHandler(fragment);
                intentCallback = videoInsertMovieHandler;
                videoInsertMovieHandler.start(params);
                break;
            case DOC_INSERT_VIDEO:
                turnOffMultiSelection();

                VideoInsertHandler videoInsertHandler = new VideoInsertHandler(fragment);
                intentCallback = videoInsertHandler;
                videoInsertHandler.start(params);
                break;
            case DOC_INSERT_IMAGE:
                turnOffMultiSelection();

                GalleryInsertResultHandler galleryInsertResultHandler = new GalleryInsertResultHandler(fragment);
                intentCallback = galleryInsertResultHandler;

                CMLog.d("PhInsertGallery", "[onStart]");
                // With both custom-image options on, the SDK-supplied activity is started with
                // request code 17 and the replace flag is left at the handler's default.
                if (B2BConfig.USE_CustomInsertImage() && B2BConfig.USE_UserCustomInsertImage()) {
                    Intent customIntent = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.INSERT_IMAGE);
                    galleryInsertResultHandler.fragment.startActivityForResult(customIntent, 17);
                } else {
                    CMLog.d("PhInsertGallery", "[launchGalleryIntent]");
                    Intent finalIntent = new Intent(Intent.ACTION_PICK);
                    finalIntent.setType("image/*");

                    // Unlike the camera path, params is read without a null check here, so callers
                    // must pass at least the Boolean replace flag.
                    galleryInsertResultHandler.replace = (Boolean) params[0];
                    Intent intent1 = finalIntent;
                    // The system photo picker replaces ACTION_PICK when it is available; only the
                    // chosen intent is checked for availability.
                    if (Utils.isPhotoPickerAvailable()) {
                        intent1 = new Intent(MediaStore.ACTION_PICK_IMAGES);
                        intent1.setType("image/*");
                    }

                    if (!UriUtils.isAvailableIntent(galleryInsertResultHandler.activity, intent1)) {
                        ToastManager.INSTANCE.onMessage(galleryInsertResultHandler.activity, R.string.toast_disable_picture_import);
                    } else {
                        String title = galleryInsertResultHandler.activity.getString(galleryInsertResultHandler.replace ? R.string.dm_replace_picture : R.string.dm_insert_image);

                        // A third Boolean param set to true forces the insert title even when
                        // replace is true, for example params (true, x, true) gives the insert
                        // title.
                        if (params.length == 3) {
                            if ((Boolean) params[2]) {
                                title = galleryInsertResultHandler.activity.getString(R.string.dm_insert_image);
                            }
                        }

                        intent1.putExtra(Intent.EXTRA_TITLE, title);
                        Intent chooserIntent = Intent.createChooser(intent1, title);
                        if (!galleryInsertResultHandler.useDirectIntent()) {
                            intent1 = chooserIntent;
                        }

                        try {
                            galleryInsertResultHandler.fragment.startActivityForResult(intent1, 17);
                        } catch (ActivityNotFoundException e) {
                            CMLog.trace(e.getStackTrace());
                            ToastManager.INSTANCE.onMessage(galleryInsertResultHandler.activity, R.string.toast_disable_picture_import);
                        }
                    }
                }
                break;
            default:
                super.handleDocEvent(engineAction, params);
                break;
        }
    }

    @Override
    public final boolean isSavePending() {
        // While the opened flag is set, saves are reported as pending. If a save is already in
        // progress the flag is cleared, so this call still returns true but the next one falls
        // through to the superclass check.
        DocumentOpenState documentOpenState = (DocumentOpenState) this.docViewInfo;
        // 문서 열기 중이면 저장은 pending 해주도록 하자.
        if (documentOpenState.opened) {
            if (documentOpenState.isSaving() == true) {
                documentOpenState.opened = false;
            }
            return true;
        }
        return super.isSavePending();
    }

    @Override
    public final void onCoreNotify(int notify) {
        EvBaseView evBaseView = this.fragment.getScreenView_2();

        switch (notify) {
            case 5:
                // Selection-mode switches are ignored in view mode, so neither the toast nor the
                // mode change appears there.
                if (!isViewMode()) {
                    ToastManager.INSTANCE.onMessage(activity,R.string.toastpopup_single_select);
                    fragment.setActionMode(InteractionMode.NORMAL);
                }
                break;
            case 6:
                if (!isViewMode()) {
                    ToastManager.INSTANCE.onMessage(activity, R.string.toastpopup_multi_select);
                    fragment.setActionMode(InteractionMode.MULTI_SELECT);
                }
                break;
            case 7:
                // Leaves crop mode only if it is active, and refreshes the ribbon to match.
                if (this.fragment.getActionMode() == InteractionMode.CROP) {
                    this.fragment.setActionMode(InteractionMode.NORMAL);
                    this.fragment.updateRibbon();
                }
                break;
            case 8:
                if (this.fragment.getActionMode() != InteractionMode.CROP) {
                    // Entering crop mode hides the soft keyboard; repeated notifications while
                    // already cropping do nothing.
                    this.fragment.setActionMode(InteractionMode.CROP);
                    KeyboardUtils.hideKeyboardFromFocus(activity);
                }
                break;
            case 9:
            case 10:
                if (evBaseView == null)
                    break;

                EV.BWP_OP_INFO bwpInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
                if (bwpInfo == null)
                    break;

                // header or footer editing flag
                int nEditingView = 0;

                // The two status bits are checked in order, so when both are set the 0x4000000
                // value wins; when neither is set, 0 clears the mode on the view.
                if ( (bwpInfo.nStatusOP & 0x4000000) == 0x4000000)
                    nEditingView = 0x4000000;
                else if ( (bwpInfo.nStatusOP & 0x8000000) == 0x8000000)
                    nEditingView = 0x8000000;

                evBaseView.setHeaderFooterEditMode(nEditingView);

                break;
            case 27:
            case 28:
                boolean displayNoteDialog = false;
                // Both notifications open the same note-error dialog; only 27 passes true.
                if (notify == 27)
                    displayNoteDialog = true;

                fragment.onDialog(DialogViewType.WORD_REF_NOTE_ERROR, displayNoteDialog);
                break;
            case 1:
                ToastManager.INSTANCE.onMessage(activity, R.string.multi_selection_limit_message);
                break;
            case 13:
                IEditorSelectionHelper selectionHelper = (IEditorSelectionHelper) this.selectionHelper;
                // The message appears only while the selection is in header/footer edit mode (edit
                // mode not 0).
                if(selectionHelper.selectionInfo.headerFooter.editMode != 0)
                {
                    ToastManager.INSTANCE.onMessage(activity,R.string.header_footer_imageover_message);
                }
                break;
            case 11:
            case 12:
                ToastManager.INSTANCE.onMessage(activity, R.string.dm_not_support_3dbevel);
                break;
            default:
                super.onCoreNotify(notify);
                break;
        }

        EvBaseViewerFragment baseFragment = this.fragment;
        if (baseFragment instanceof SheetEditorFragment) {
            ((SheetEditorFragment) baseFragment).preOnCoreNotify(notify);
        }
    }

    @Override
    public final void onEditCopyCut(int nMode, int format, int type, String text, String fullPath, int nRow, int nCol) {
        // Negative types show a matching message or, for -36, a confirmation dialog. Other types
        // show nothing. The superclass is called in every case, after any message.
        switch (type) {
            case -2:
                ToastManager.INSTANCE.onMessage(activity, R.string.cm_err_change_part_of_merged_cell);
                break;
            case -4:
                ToastManager.INSTANCE.onMessage(activity, R.string.string_filemanager_copy_fail_msg);
                break;
            case -20:
                ToastManager.INSTANCE.onMessage(activity,R.string.cm_err_too_large_data);
                break;
            case -37:
                ToastManager.INSTANCE.onMessage(activity, R.string.sheet_delete_merged_cell_warning);
                break;
            case -36:
                // Only the positive button sends the edit command to the engine; either button
                // closes the dialog.
                DialogInterface.OnClickListener listener = (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        EvInterface.getInterface().IEditDocument(846, 0, null, 0);
                    }
                    dialog.dismiss();
                };
                MessageDialogFragment mdf = new MessageDialogFragment(R.style.PolarisAlertDialogTheme_Sheet);
                // The array supplies message and button string ids to the dialog; the zero entries
                // leave those slots without a resource.
                mdf.setResourceIds(new int[]{
                        0,
                        R.string.sheet_cell_merge_clear_error,
                        R.string.cm_btn_done,
                        R.string.cm_btn_no,
                        0});
                mdf.setClickListener(listener);
                mdf.show(fragment.getParentFragmentManager(), null);
                break;
            case -32:
                ToastManager.INSTANCE.onMessage(activity, R.string.cm_err_change_part_of_merged_cell);
                break;
        }
        super.onEditCopyCut(nMode, format, type, text, fullPath, nRow, nCol);
    }

    @Override
    public final void onInsertChartMode(int mode) {
        // Only error modes -5 to -1 show the chart error dialog, which gets the mode and document
        // type; other modes are ignored here.
        if (mode == -5
                || mode == -4
                || mode == -3
                || mode == -2
                || mode == -1) {
            if (fragment != null) {
                fragment.onDialog(DialogViewType.INSERT_CHART_ERROR, mode, fragment.getDocInfo().getDocType());
            }
        }

    }

    @Override
    public final void onInsertFreeformShapes() {
        // For type 2 the first call only arms freeformShapePending. A later call returns to NORMAL
        // only if freeform-insert mode is still active; otherwise it keeps the flag set and does
        // nothing.
        if (fragment.getDocInfo().getDocType() == 2) {
            if (!freeformShapePending) {
                freeformShapePending = true;
            } else if (fragment.getActionMode() == InteractionMode.INSERT_FREEFORM_SHAPES) {
                freeformShapePending = false;
                EvBaseView evBaseView = fragment.getScreenView_2();
                evBaseView.getGestureProc().changeActionMode(InteractionMode.NORMAL);
            }
        } else if(fragment.getActionMode() == InteractionMode.INSERT_FREEFORM_SHAPES) {
            EvBaseView evBaseView = fragment.getScreenView_2();
            evBaseView.getGestureProc().changeActionMode(InteractionMode.NORMAL);
        }
    }

    @Override
    public final void onNewDoc(int res) {
        fragment.onActivityEvent(PhBaseDefine$ActivityMsg.ON_NEW_DOCUMENT, 0, 0, 0, 0);
    }

    @Override
    public final void onOLEFormatInfo(int ext, String path) {
        if (!B2BConfig.USE_OLE() || TextUtils.isEmpty(path)){
            ToastManager.INSTANCE.onMessage(activity, R.string.string_not_surport_ole);
            return;
        }

        ContentResolver contentResolver = activity.getContentResolver();
        CMDefine.MimeInfo mimeInfo = Utils.getMimeInfo(contentResolver, path);
        if (mimeInfo != null) {
            if (mimeInfo.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
                return;

            String mime = mimeInfo.mimeType;
            if (mime != null && mime.startsWith("video/")) {
                return;
            } else if (mimeInfo.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO) {
                return;
            }

            mime = mimeInfo.mimeType;
            if (mime != null && mime.startsWith("audio/")) {
                return;
            }
        }

        EngineHolder engineHolder = EngineHolder.getInstance();
        int supportType = engineHolder.getDocExtensionType(path);
        if (supportType == 0) {
            ToastManager.INSTANCE.onMessage(activity, R.string.string_not_surport_ole);
            return;
        }

        // Notifies the fragment only after the type check passes, so unsupported objects never
        // reach it.
        fragment.OnOLEFormatInfo();

        Class targetClass = ((supportType != 3) &&
                (supportType != 4) &&
                (supportType != 9) &&
                (supportType != 10))
                ? OleActivity.class
                : OleSheetActivity.class;

        Intent oleIntent = new Intent(activity, targetClass);
        oleIntent.putExtra("key_filename", path);
        oleIntent.putExtra("key_current_file_doc_type", ext);
        oleIntent.putExtra("key_is_ole", true);
        fragment.startActivityForResult(oleIntent, 1000);

    }

    @Override
    public final void onUndoOrRedo(boolean isUndo, int sheetId, int endCell, int startCell) {
        fragment.onActivityEvent(PhBaseDefine$ActivityMsg.ON_UNDO_OR_REDO,sheetId, endCell, startCell, 0, isUndo);
    }
}
