/*
 * Drives document saving against the engine. Menu messages choose between saving in place, running
 * an optional backup first, and asking for a new path through a custom activity or an in-app
 * dialog; both prompts report back as request code 12 with "key_new_file". Function event 8 saves
 * in place and event 9 saves to the path in a given Intent. Each save marks docInfo as saving,
 * pins the screen orientation and shows progress. onStateEvent, called with the engine's result,
 * undoes these steps, fires the secure callback, shares exported files and posts ON_SAVE_AFTER.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;

import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.EngineAction;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.SaveType;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.porting.PLStatFs;
import com.privenex.sdk.ISecureCallBack;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.File;
import java.io.IOException;

import pdf.dialog.SaveAsEditDialogFragment;

public class DocumentSaveHandler implements DocEventListener {

    // ------------------------------------------------------------------------------
    // 멤버 변수 (Member Variables)
    // ------------------------------------------------------------------------------
    public int saveMenu = 0;                                  // 1: Save, 0: Save As
    public final DocumentFragment fragment;
    public final PhDocViewInfo docInfo;

    public DocumentSaveHandler(DocumentFragment fragment) {
        this.fragment = fragment;
        this.docInfo = fragment.getDocInfo();
    }

    @Override
    public void onFunctionEvent(EngineAction action, Object... params) {
        // Branches on the action's ordinal, so reordering the EngineAction constants changes which
        // case runs.
        switch (action.ordinal()) {
            case 8: // save in place
                // Same choice as the end of runSaveFlow: a backup task when backups are
                // configured, otherwise a direct save over the open path.
                if (isBackupEnabled()) {
                    new DocumentBackupTask(this).execute();
                } else {
                    saveDocumentDirectly();
                }

                break;
            case 9: // save under the path returned in the intent
                // params[0] must be an Intent or null. A null Intent or a missing docInfo makes
                // this event do nothing.
                Intent data = (Intent) params[0];
                if (data != null && docInfo != null) {
                    String newFilePath = data.getStringExtra("key_new_file");
                    String strSrcPath = docInfo.getOpenPath();

                    if (B2BConfig.USE_isPassApp()) {
                        Uri referenceUri = data.getParcelableExtra("key_reference_uri");
                        docInfo.setReferenceURI(referenceUri);
                    }

                    // Open types 1 to 3 also get summary field 2 set to the configured author,
                    // while every save-as sets field 4.
                    int docExtType = docInfo.getOpenType();
                    switch (docExtType) {
                        case 1:
                        case 2:
                        case 3:
                            EvInterface.getInterface().ISetSummaryData(2, null, B2BConfig.Get_DocumentAuthor(fragment.getContext()), null);
                            break;
                    }
                    EvInterface.getInterface().ISetSummaryData(4, null, null, B2BConfig.Get_DocumentAuthor(fragment.getContext()));

                    fragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SAVE_BEFORE, 0, 0, 0, 0, SaveType.SAVE_AS);
                    fragment.onProgress(ViewProgressType.SAVE, docInfo.getDocType(), true);

                    // The orientation stays pinned to the current one until onStateEvent resets it
                    // to unspecified after the engine reports the save.
                    if (B2BConfig.USE_isPassApp() == false) {
                        if (fragment.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                            fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        } else {
                            fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        }
                    }

                    int docType = docInfo.getDocType();
                    if ((docType == 1 ||
                            docType == 6 ||
                            docType == 10) && fragment.isMobileView()) {
                        fragment.onActionBarEvent(1);
                    }

                    // onStateEvent reads these flags to decide whether to reset undo data, and it
                    // clears only the saving flag.
                    docInfo.setSaving(true);
                    docInfo.setSaveAs(true);
                    docInfo.setSaveAsPath(newFilePath);

                    // When their save options are on, RTF and macro documents go through the
                    // engine's memory-file calls on the source path and a posted
                    // SaveProgressRunnable. They do not use ISaveDocument with the new path.
                    if ((B2BConfig.USE_SaveRTF() && docInfo.isRTFType()) || B2BConfig.USE_SaveMacroDocument() && docInfo.isMacroType()) {
                        String strObjname = strSrcPath;
                        EvInterface.getInterface().ILoadMFileData(strObjname);
                        long lMFile = EvInterface.getInterface().IOpenMFile(strObjname, "r");
                        int length = EvInterface.getInterface().IGetLengthMFile(lMFile);

                        byte[] buffer = new byte[length];
                        EvInterface.getInterface().IReadMFile(lMFile, buffer);
                        EvInterface.getInterface().ICloseMFile(lMFile);

                        EvInterface.getInterface().ISaveMFile(strObjname, false);
                        new Handler().post(new SaveProgressRunnable(DocumentSaveHandler.this));
                    } else {
                        // The save type is 0 for binary document types and 2 otherwise, the same
                        // rule saveDocumentDirectly uses.
                        int type = 2;
                        if (docInfo.isBinDocType()) type = 0;
                        EvInterface.getInterface().ISaveDocument(newFilePath, type);
                    }
                    // The engine's opened-file list swaps the source path for the new one, which
                    // is paired with the engine temp path.
                    EvInterface.getInterface().DeleteOpenedFileList(strSrcPath);
                    EvInterface.getInterface().AddOpenedFileList(newFilePath, docInfo.getEngineTempPath());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityMessage(PhBaseDefine.ActivityMsg msgID) {
        switch (msgID) {
            case ON_SAVE:
            case ON_SAVE_MULTI_INSTANCE:
                saveMenu = 1; // 1: Save

                // With a user custom save configured, open types 1 and 2 go straight to the save
                // prompt with saveMenu 1, so the custom SAVE activity is picked there. Other types
                // follow the normal save flow.
                if (B2BConfig.USE_UserCustomSave() && (docInfo.getOpenType() == 1
                        || docInfo.getOpenType() == 2)) {
                    KeyboardUtils.hideKeyboard(fragment.getActivity(), fragment.getSurfaceView().getWindowToken());
                    launchSaveAsActivity();
                } else {
                    runSaveFlow();
                }
                break;
            case ON_SAVE_AS:
            case ON_SAVE_AS_RESULT_MULTI_INSTANCE:
                saveMenu = 0; // 0: Save As

                KeyboardUtils.hideKeyboard(fragment.getActivity(), fragment.getSurfaceView().getWindowToken());
                launchSaveAsActivity();

                break;

            case ON_SAVE_TO_CLOUD:
                runSaveFlow();
                break;

            // saveMenu is not set here, so the prompt uses the value left by the last Save or Save
            // As, which starts at 0.
            case ON_SAVE_TEMP:
                KeyboardUtils.hideKeyboard(fragment.getActivity(), fragment.getSurfaceView().getWindowToken());
                launchSaveAsActivity();
                break;

            case ON_SAVE_ENCRYPTION:
                fragment.onProgress(ViewProgressType.SAVE, docInfo.getDocType(), false);
                if (!B2BConfig.USE_isPassApp()) {
                    if (fragment.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                        fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    } else {
                        fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
                }

                String strSaveName = docInfo.getOpenPath();

                // The modified flag is forced on when the editor reports no changes, so the engine
                // treats the document as modified for this save.
                if (EvInterface.getInterface().IDocumentModified_Editor() == false) {
                    EvInterface.getInterface().ISetForceDocumentModified(true);
                }
                // The type is 8 for binary documents and 10 otherwise, the same +2 offset the
                // other saves apply to non-binary types.
                int type = 8;
                if (docInfo.isBinDocType() == false) type += 2;

                EvInterface.getInterface().ISaveDocument(strSaveName, type);
                break;

            case ON_SAVE_BACK:
                // Example: /path/abc.doc gives abc.doc, which is appended to the directory string
                // makeDirectory returns. That path and the edit service id are registered for
                // sending before the engine save with type 1 starts.
                final String currentFile = docInfo.getOpenPath(); // /path/abc.doc
                final String fileName = currentFile.substring(currentFile.lastIndexOf(File.separator) + 1);
                final String destPath = FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.getTempPath()) + fileName;
                B2BConfig.SET_SendFileInfo(destPath, B2BConfig.GET_EditServiceId());

                EvInterface.getInterface().ISaveDocument(destPath, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Copies a file for backup only when the target's filesystem has enough free blocks, then asks
     * the media scanner to index the copy. If the filesystem stat rejects the target's parent, the
     * target is deleted and a toast is shown. A copy error shows the same toast.
     */
    public final void copyWithSpaceCheck(PLFile sCopyFromFile, PLFile sCopyToFile) {
        PLFileInputStream plFileInputStream = null;
        PLFileOutputStream plFileOutputStream = null;
        long nSouceLength;
        long nDataAvailable;
        long nBlockSize;
        boolean closeFailed = false;
        try {
            PLStatFs stat = new PLStatFs(sCopyToFile.getParent());
            nDataAvailable = stat.getAvailableBlocksLong();
            nBlockSize = stat.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            sCopyToFile.delete();
            ToastManager.INSTANCE.onMessage(fragment,
                    R.string.toastpopup_unable_to_create_backup_file);
            return;
        }
        try {
            nSouceLength = sCopyFromFile.length();
            plFileInputStream = new PLFileInputStream(sCopyFromFile);
            plFileOutputStream = new PLFileOutputStream(sCopyToFile);
            // Required space is the source length plus a margin, converted to blocks. The margin
            // is half the source, or a fixed 2,621,440 bytes once the source exceeds 5 MiB.
            // Example: a 10 MiB source needs (10485760 + 2621440) / 4096 = 3200 free 4 KiB blocks,
            // and a 2 MiB source needs (2097152 + 1048576) / 4096 = 768. If space is short, the
            // target, already created by the output stream, is deleted and the method returns with
            // no toast and no scan.
            if (nDataAvailable < (nSouceLength + (nSouceLength > 5 * 1024 * 1024 ? 5 * 1024 * 512 : nSouceLength / 2)) / nBlockSize) {
                sCopyToFile.delete();
                return;
            }

            // Copies in chunks of up to 64 KiB, moving the offset on by the count each transferTo
            // call reports until the whole source length is covered.
            for (int off = 0; off < nSouceLength; ) {
                off += plFileInputStream.transferTo(off, 64 * 1024, plFileOutputStream);
            }
        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
            ToastManager.INSTANCE.onMessage(fragment,
                    R.string.toastpopup_unable_to_create_backup_file);
            return;
        } finally {
            try {
                if (plFileInputStream != null) plFileInputStream.close();
                if (plFileOutputStream != null) plFileOutputStream.close();
            } catch (IOException e) {
                CMLog.trace(e.getStackTrace());
                closeFailed = true;
            }
        }
        // A failed close skips the media scan, and so does any early return above.
        if (!closeFailed) {
            scanMediaFile(sCopyToFile.toString());
        }
    }

    @Override
    public void onReady() {
    }

    /**
     * Runs when the engine reports a save or export result, and clears the state the save paths
     * set. Undo history is reset only after a real save or save-as, not after a temp save or an
     * export. Even then it is kept when the configuration allows undo after save.
     */
    @Override
    public void onStateEvent(ShareView sView, Object... params) {
        fragment.onStopProgress(ViewProgressType.SAVE);
        fragment.onStopProgress(ViewProgressType.PDF_EXPORT);
        if (docInfo.isTempSaveMode() == false && (docInfo.isSaveAs() || docInfo.isSaving())
                && docInfo.isExport() == false) {
            if (!B2BConfig.USE_UndoRedoAfterSave()) {
                EvInterface.getInterface().ISetResetUndoData();
            }
        }
        docInfo.setSaving(false);
        Utils.setOrientationLock(fragment.getActivity(), false);
        if (B2BConfig.USE_isPassApp() == false) {
            fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // A null share view counts as not exported. When the view is exported, params[0] must be
        // an Integer result code.
        boolean exported = (sView != null && sView.exported);
        if (B2BConfig.USE_ISecureCallBack()) {
            if (exported) {
                InterfaceManager.getInstance().getSdkInterface().mISecureCallBack.callISecure(ISecureCallBack.CALLBACK_TYPE.OPEN_IN);
            } else {
                InterfaceManager.getInstance().getSdkInterface().mISecureCallBack.callISecure(ISecureCallBack.CALLBACK_TYPE.SAVE);
            }
        }
        if (exported == true) {
            final int resultCode = (Integer) params[0];
            switch (resultCode) {
                // Result codes -19 and 1 trigger the share. Every code clears the share path and
                // the exported flag, so the next result is not treated as an export.
                case -19:
                case 1:
                    sView.share();
                    sView.shareFilePath = null;
                    sView.exported = false;
                    break;
                default:
                    sView.shareFilePath = null;
                    sView.exported = false;
                    break;
            }


        } else if (B2BConfig.USE_BlackBerryApp()) {
            // Reached only for saves that were not exported, and only when the BlackBerry option
            // is on.
            if (B2BConfig.USE_SaveBack()) {
                B2BConfig.USE_SendFile(fragment.getActivity());
            }
        }

        // ON_SAVE_AFTER is posted for every outcome, with the engine's parameters passed through.
        fragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SAVE_AFTER, 0, 0, 0, 0, params);
    }

    public final void scanMediaFile(String strPath) {
        final Uri uri = Uri.parse("file://" + strPath);
        fragment.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    public final void showSaveAsDialog(Bundle arguments) {
        SaveAsEditDialogFragment dlsSaveAs = new SaveAsEditDialogFragment();
        dlsSaveAs.setArguments(arguments);

        // Forwards the dialog's "key_new_file" as request code 12 with RESULT_OK, the same code
        // used for a custom activity. It does so after a 250 ms delay on the current thread's
        // looper, and ignores results with any other request key.
        FragmentResultListener listener = (requestKey, result) -> {
            if (requestKey.equals("save_as")) {
                new Handler().postDelayed(() -> {
                    Intent intent = new Intent();
                    String newFilePath = result.getString("key_new_file");
                    intent.putExtra("key_new_file", newFilePath);
                    fragment.onActivityResult(12, Activity.RESULT_OK, intent);
                }, 250);
            }
        };
        // The fragment is registered as lifecycle owner, so the result is delivered only while the
        // fragment is started.
        fragment.getParentFragmentManager().setFragmentResultListener("save_as", fragment, listener);

        // Tablets show the fragment as a dialog. Other devices use a transaction on the parent
        // fragment manager with the activity's content view id.
        if (Utils.isTablet(fragment.getApplicationContext())) {
            dlsSaveAs.show(fragment.getParentFragmentManager(), "dialog");
        } else {
            FragmentTransaction fragmentTransaction = fragment.getParentFragmentManager().w();
            fragmentTransaction.O(4097);
            fragmentTransaction.b(android.R.id.content, dlsSaveAs).k(null).m();
        }
    }

    public boolean isBackupEnabled() {
        return B2BConfig.USE_Backup(fragment.getContext());
    }

    public final void runSaveFlow() {
        if (B2BConfig.USE_Notification()) {
            // With notifications on, the edited flag is refreshed first. PDFs use the engine's PDF
            // update state, and other types use the editor's modified state.
            docInfo.setEdited(docInfo.isPDFType() ? EvInterface.getInterface().IPDFUpdated() : EvInterface.getInterface().IDocumentModified_Editor());
        }

        boolean isSavableDirectory = FileUtils.isSavableDirectory(docInfo.getOpenPath());

        // Location that can't be written to, or a password-protected document: ask for a new path.
        if (!B2BConfig.USE_MemoryOpen() &&
                (!isSavableDirectory ||
                        docInfo.isPassword()
                ) && !docInfo.isSaveToCloud()) {
            // The prompt is skipped in memory-open mode and for cloud saves, even when the
            // location can't be written to or the document has a password.
            KeyboardUtils.hideKeyboard(fragment.getActivity(), fragment.getSurfaceView().getWindowToken());
            launchSaveAsActivity();
        } else {
            //Backup
            if (isBackupEnabled()) {
                new DocumentBackupTask(this).execute();
            } else {
                saveDocumentDirectly();
            }
        }
    }

    public void launchSaveAsActivity() {
        int docExtType = docInfo.getSaveDocType();

        // Savable directory: add the 0x10000 content-mode flag.
        if (FileUtils.isSavableDirectory(docInfo.getOpenPath())) {
            docExtType += 0x10000;
        }
        Intent customActivity = null;

        // The custom SAVE activity is used only when saveMenu is 1; otherwise the custom SAVEAS
        // activity is used if configured. If neither gives an Intent, the in-app dialog is shown
        // instead.
        if (B2BConfig.USE_UserCustomSave() && saveMenu == 1) // 1: Save
        {
            customActivity = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity
                    .getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.SAVE);
        } else if (B2BConfig.USE_UserCustomSaveAs()) {
            customActivity = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity
                    .getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.SAVEAS);
        }

        if (customActivity != null) {


            customActivity.putExtra("doc-ext-type", docInfo.getDocExtType());

            // key_current_file(현재 열려있는 Document File의 경로)
            String currentFile = docInfo.getOpenPath();
            customActivity.putExtra("key_current_file", currentFile);

            customActivity.putExtra("key_content_mode", docExtType);

            customActivity.putExtra("key_save_menu", saveMenu);

            // Pass Type Reference Uri.
            if (B2BConfig.USE_isPassApp()) {
                customActivity.putExtra("key_reference_uri", docInfo.getReferenceURI());
            }

            fragment.startActivityForResult(customActivity, 12);
        } else {
            Bundle dlgArg = new Bundle();
            // Only doc type 5, or type 7 with RTF saving on, fills the dialog arguments. Other
            // types open the dialog with an empty bundle.
            if (docInfo.getDocType() == 5 || (B2BConfig.USE_SaveRTF() && docInfo.getDocType() == 7)) {
                dlgArg.putString("key_current_file", docInfo.getOpenPath());
                dlgArg.putInt("doc-ext-type", docInfo.getDocExtType());
                dlgArg.putInt("doc-type", docInfo.getDocType());
                dlgArg.putBoolean("view_mode", fragment.isViewMode());

                dlgArg.putInt("key_content_mode", docExtType);

                dlgArg.putInt("key_save_menu", saveMenu);
            }

            showSaveAsDialog(dlgArg);
        }
    }

    /**
     * Saves over the open path. It sets the author summary field, posts ON_SAVE_BEFORE with
     * SaveType.SAVE, pins the orientation and marks docInfo as saving, and onStateEvent undoes
     * those steps later. Progress is started here only when backup is off.
     */
    public final void saveDocumentDirectly() {
        EvInterface.getInterface().ISetSummaryData(
                4, null, null, B2BConfig.Get_DocumentAuthor(fragment.getContext()));

        fragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SAVE_BEFORE, 0, 0, 0, 0, SaveType.SAVE);
        if (!isBackupEnabled()) {
            fragment.onProgress(ViewProgressType.SAVE, docInfo.getDocType(), false);
        }
        if (!B2BConfig.USE_isPassApp()) {
            if (fragment.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        int docType = docInfo.getDocType();
        if ((docType == 1 ||
                docType == 6 ||
                docType == 10) && fragment.isMobileView()) {
            fragment.onActionBarEvent(1);
        }

        docInfo.setSaving(true);
        int type = 2;
        if (docInfo.isBinDocType()) type = 0;
        EvInterface.getInterface().ISaveDocument(docInfo.getOpenPath(), type);
    }
}
