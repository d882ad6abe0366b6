/*
 * Drives saving of the open document: save, save-as, temp save and encrypted save requests go to
 * the document engine, and the engine's completion is handled in onResultSave. Save requests enter
 * through onStartSave. They either write in place through saveDocument, optionally after
 * BackupFileCopyTask copies the current file to a "_backup" sibling, or open a save-as screen
 * whose result Intent comes back as DOC_SAVEAS into saveAsDocument. Both writing paths mark
 * mDocInfo as saving and lock the screen orientation, and onResultSave then clears the saving
 * flag, stops progress and unlocks orientation. mSaveMenu tells the save-as screen which menu
 * started the flow.
 */
package com.privenex.document.function.save;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.StatFs;

import com.privenex.util.CMLog;
import com.privenex.common.UserName;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dooray.DoorayHelper;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.define.FMDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.ShareView;
import com.privenex.engine.api.BaseAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BUtils;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.porting.PLStatFs;
import com.privenex.sdk.ISecureCallBack;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.PhImmUtil;
import com.privenex.util.Utils;

import java.io.File;
import java.io.IOException;

public class PhSaveView implements PhSaveFuntionable {

    public PhDocViewInfo	mDocInfo 		= null;
    public DocumentFragment 	mBaseFragment 		= null;

    /**
     * 1 when the flow started from Save, 0 from Save As; it picks the custom SAVE or SAVEAS
     * activity and is passed on as "key_save_menu".
     */
    public int mSaveMenu = 0;

    public PhSaveView(DocumentFragment baseFrag) {
        mBaseFragment = baseFrag;
        mDocInfo = baseFrag.getDocInfo();
    }
    /**
     * Only the fragment reference is released; mDocInfo stays set.
     */
    @Override
    public void onFinalize() {
        mBaseFragment = null;
    }
    @Override
    public void onGetPageThumbnail() {

    }

    /**
     * Save and Save As set mSaveMenu first because onStartSaveAsActivity reads it. With the
     * custom-save option on and open type 1 or 2, Save goes to the save-as screen instead of
     * writing in place.
     */
    @Override
    public void onStartSave(PhBaseDefine.ActivityMsg msg, Object... params) {

        switch (msg) {
        case ON_SAVE:
        case ON_SAVE_MULTIINSTANCE:
            mSaveMenu = 1;
            if ((B2BConfig.USE_UserCustomSave())
                    && (mDocInfo.getOpenType() == 1 || mDocInfo.getOpenType() == 2)) {
                onSaveAs();
            } else {
                onSave();
            }
            break;
        case ON_SAVEAS:
        case ON_SAVEAS_RESULT_MULTIINSTANCE:
            mSaveMenu = 0;
            onSaveAs();
            break;
        case ON_SAVE_BACK:
            onTempSave();
            break;
        case ON_SAVE_ENCRYPTION:
            saveDocumentWithEncryption();
            break;
        }
    }

    /**
     * Command entry point: DOC_SAVE writes in place, first copying to a backup when the backup
     * preference is on, and DOC_SAVEAS expects the save-as result Intent as params[0].
     */
    @Override
    public void onStartSave(PhBaseDefine.CmdFunction function, Object... params) {
        switch ( function ) {
        case DOC_SAVE:
            if(isCreateBackup())
            {
                new BackupFileCopyTask().execute();
            }
            else
            {
                saveDocument();
            }
            break;
        case DOC_SAVEAS:
            saveAsDocument((Intent)params[0]);
            break;
        }
    }

    /**
     * Falls back to save-as when the document is not memory-opened and either its directory is not
     * savable or it is password-protected; a memory-opened document is always saved in place.
     */
    public void onSave() {
        if (EvInterface.getInterface().IDocumentModified_Editor() || EvInterface.getInterface().IPDFUpdated())
        {
            B2BUtils.mIsEdited = true;
        }
        
        boolean savable = FileUtils.isSavableDirectory(mDocInfo.getOpenPath());
        if ( !InterfaceManager.getInstance().isMemoryOpen() && (savable && !mDocInfo.isPassword()) == false ) {
            onSaveAs();
        } else {
            if(isCreateBackup())
            {
                new BackupFileCopyTask().execute();
            }
            else
            {
                saveDocument();
            }
        }
    }
    public void onSaveAs() {
        PhImmUtil.hideIme(mBaseFragment, mBaseFragment.getSurfaceView().getWindowToken());
        onStartSaveAsActivity();
    }
    public void onStartSaveAsActivity()
    {
        Intent i = null;

        int nSaveType = mDocInfo.getSaveDocType();
        // 65536 is added when the current file's directory is savable, so key_content_mode carries
        // both the type and that flag; e.g. save type 3 in a savable folder becomes 65539.
        if ( FileUtils.isSavableDirectory( mDocInfo.getOpenPath() ) )
            nSaveType	+= 65536;

        if ( B2BConfig.USE_UserCustomSave() && mSaveMenu == 1)
        {
            i = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity.getCustomActivity( IUserCustomActivity.CUSTOM_TYPE.SAVE );
        }
        else if ( B2BConfig.USE_UserCustomSaveAs() )
        {
            i = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity.getCustomActivity( IUserCustomActivity.CUSTOM_TYPE.SAVEAS );
        }
        // getSaveAsIntent returns null in this class, so without a custom activity the method
        // returns and nothing is shown.
        if ( i == null ) {
            i = getSaveAsIntent();
        }

        if ( i == null ) {
            return;
        }

        // On phones, or when a custom activity is configured, the screen is started for result
        // with request code 12 and always gets the extras. Otherwise it opens as a dialog with the
        // same code, and the extras are added only for document type 5 and, with RTF saving on,
        // type 7.
        if ( Utils.isPhone(mBaseFragment.getApplicationContext()) || B2BConfig.USE_UserCustomSave() || B2BConfig.USE_UserCustomSaveAs() ) {

            i.putExtra( "key_filename", mDocInfo.getDocExtType() );
            i.putExtra( "key_current_file", mDocInfo.getOpenPath() );
            i.putExtra( "key_content_mode", nSaveType );
            i.putExtra("key_save_menu", mSaveMenu);

            mBaseFragment.startActivityForResult( i, 12 );

        } else {

            if(mDocInfo.getDocType() == 5)  {
                i.putExtra( "key_filename", mDocInfo.getDocExtType() );
                i.putExtra( "key_current_file", mDocInfo.getOpenPath() );
                i.putExtra( "key_content_mode", nSaveType );
                i.putExtra("key_save_menu", mSaveMenu);
            }

            if ( B2BConfig.USE_SaveRTF() && mDocInfo.getDocType() == 7 ) {
                i.putExtra( "key_filename", mDocInfo.getDocExtType() );
                i.putExtra( "key_current_file", mDocInfo.getOpenPath() );
                i.putExtra( "key_content_mode", nSaveType );
                i.putExtra("key_save_menu", mSaveMenu);
            }

            mBaseFragment.onDialogWithIntent( DialogViewType.SAVE_AS_VIEW, i, 12, "save_as_view" );
        }
    }
    public Intent getSaveAsIntent() {
        return null;
    }

    /**
     * Stops both the save and PDF export progress, then resets the engine's undo history only for
     * a non-temp save or save-as that is not an export, and only when undo-after-save is off.
     */
    @Override
    public void onResultSave(ShareView view, Object... params)
    {
        boolean	bAutoOpen = false;

        mBaseFragment.onStopProgress(ProgressViewType.SAVE);
        mBaseFragment.onStopProgress(ProgressViewType.PDF_EXPORT);
        if ( mDocInfo.isTempSaveMode() == false ) {

            if ( mDocInfo.isSaveAs() || mDocInfo.isSaving() ) {

                if ( mDocInfo.isExport() == false ) {

                    if ( B2BConfig.USE_UndoRedoAfterSave() == false )
                        EvInterface.getInterface().ISetResetUndoData();
                }
            }
        }
        // Clearing the saving flag and unlocking orientation undo what saveDocument and
        // saveAsDocument set up.
        mDocInfo.setSaving( false );

        Utils.setOrientationLock(mBaseFragment.getActivity(), false);
        unlockScreenOrientation();
        // A non-null share view that needs a file means the save was made for sharing; in that
        // case the secure callback gets OPEN_IN instead of SAVE.
        bAutoOpen = ( view != null && view.isNeedToCreateFile() );

        // Notify the secure callback of the finished operation
        if(B2BConfig.USE_ISecureCallBack()) {
                if (bAutoOpen)
                        InterfaceManager.getInstance().getSdkInterface().mISecureCallBack.callISecure(ISecureCallBack.CALLBACK_TYPE.OPEN_IN);
                else
                        InterfaceManager.getInstance().getSdkInterface().mISecureCallBack.callISecure(ISecureCallBack.CALLBACK_TYPE.SAVE);
        }

        if ( bAutoOpen ) {
                // params[0] must be an Integer share id here: ids -19 and 1 both share the file in
                // its original format, and any other id only finalizes the view.
                int nShareIDs = ((Integer)params[0]).intValue();
                switch ( nShareIDs ) {
                        case -19 :
                                view.shareOriginFormat();
                                view.onFinalize();
                                break;
                        case 1:
                            view.shareOriginFormat();
                            view.onFinalize();
                            break;
                        default:
                            view.onFinalize();
                            break;
                }

                // For JISU the save-as and export flags are cleared and the method returns without
                // sending ON_SAVE_AFTER.
                if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU) {
                    mDocInfo.setSaveAs(false);
                    mDocInfo.setExport(false);
                    return;
                }
        } else {

                if ( B2BConfig.isBlackBerryApp() && B2BConfig.isSaveBack() ) {

                        B2BConfig.sendFile(mBaseFragment.getActivity());
                }
        }

        mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SAVE_AFTER, 0, 0, 0, 0, params);
    }

    /*******************************************************************************************
     * SaveAs Process                                                                          *
     *******************************************************************************************/
    public void saveAsDocument(Intent data)
    {
        // Does nothing for a null result or when there is no document info.
        if ( data == null || mDocInfo == null )
            return;

        String newFilePath = data.getStringExtra( "key_new_file" );
        String oldFilePath = mDocInfo.getOpenPath();
        int oldFormatType = BaseAPI.getInstance().getDocExtensionType( oldFilePath );
        int ext = BaseAPI.getInstance().getDocExtensionType( newFilePath );
        // When the current format type is below 7, the new path must have the same extension type
        // or the request is dropped silently, before any progress or flags are set. For example,
        // old type 3 with new type 5 returns here, while an old type of 7 or more accepts any
        // target.
        if (oldFormatType < 7
            && oldFormatType < 12
            && oldFormatType != ext ) {
            return;
        }

        // The author is written into summary fields 2 and 4 before saving.
        EvInterface.getInterface().ISetSummaryData(2, null, UserName.getDocAuthor(mBaseFragment.getActivity()), null);
        EvInterface.getInterface().ISetSummaryData(4, null, null, UserName.getDocAuthor(mBaseFragment.getActivity()));
        mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SAVE_BEFORE, 0,0,0,0, PhBaseDefine.SaveType.SAVE_AS);
        mBaseFragment.onProgress(ProgressViewType.SAVE, true);
        lockScreenOrientation();

        // Reflow text mode is switched off through DOC_REFLOW for document types 1 and 6 before
        // the engine writes.
        if ( (mDocInfo.getDocType() == 1 || mDocInfo.getDocType() == 6) && mBaseFragment.isReflowText() ) {
            mBaseFragment.onFunctionEvent(PhBaseDefine.CmdFunction.DOC_REFLOW);
        }

        // onResultSave reads these flags to decide on the undo reset, so they are set before the
        // engine save.
        mDocInfo.setSaving(true);
        mDocInfo.setSaveAs(true);
        mDocInfo.setSaveAsPath( newFilePath );

        // RTF (extension 18) with RTF saving on, or extension types 30 to 32 with macro saving on,
        // do not call ISaveDocument. Instead the original file's M-file data is read and re-saved
        // to the old path, and progress is stopped on a later message-loop pass through a posted
        // Handler.
        if ( (B2BConfig.USE_SaveRTF() && mDocInfo.getDocExtType() == 18) ||
             (B2BConfig.USE_SaveMacroDocument() && (mDocInfo.getDocExtType() == 32 || mDocInfo.getDocExtType() == 30 || mDocInfo.getDocExtType() == 31))) {
            EvInterface.getInterface().ILoadMFileData(oldFilePath);
            long hMfile = EvInterface.getInterface().IOpenMFile(oldFilePath, "r");
            int mFile_data_len = EvInterface.getInterface().IGetLengthMFile(hMfile);
            byte[] mFile_data = new byte[mFile_data_len];
            EvInterface.getInterface().IReadMFile(hMfile, mFile_data);

            EvInterface.getInterface().ICloseMFile(hMfile);

            EvInterface.getInterface().ISaveMFile(oldFilePath, false);

            new Handler().post(new Runnable(){
                @Override
                public void run() {
                    mBaseFragment.onStopProgress(ProgressViewType.SAVE);
                }
            });
        }
        else {
            // Mode 0 is used for binary document types and 2 otherwise; saveDocument uses the same
            // pair.
            if (mDocInfo.isBinDocType())
                EvInterface.getInterface().ISaveDocument(newFilePath, 0);
            else
                EvInterface.getInterface().ISaveDocument(newFilePath, 2);
        }

        // The engine's opened-file list moves from the old path to the new one, keyed with the
        // engine temp path.
        EvInterface.getInterface().DeleteOpenedFileList(oldFilePath);
        EvInterface.getInterface().AddOpendFileList(newFilePath, mDocInfo.getEngineTempPath());

    }
    /**
     * Copies the backup off the main thread and only then starts the in-place save, so the backup
     * holds the file as it was before being overwritten. The save runs in onPostExecute whatever
     * copyFile returned.
     */
    public class BackupFileCopyTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            //백업 중 띄워주어야 한다.
            mBaseFragment.onProgress(ProgressViewType.SAVE, false);
        }

        @Override
        public Void doInBackground(Void... params) {
            PLFile openPath = new PLFile(mDocInfo.getOpenPath());
            // createBackupFileName returns "" when the resulting name is too long.
            String strBackupPath = createBackupFileName();
            PLFile backupPath = new PLFile(strBackupPath);
            copyFile(openPath,backupPath);

            return null;
        }
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            saveDocument();
        }
    }
    /**
     * Returns true only when the free-space check passes, every byte is transferred and both
     * streams close without error; a successful copy is then announced to the media scanner.
     */
    private boolean copyFile(PLFile inputFile, PLFile outputFile) {
        boolean bResult = false;
        PLFileInputStream fis = null;
        PLFileOutputStream fos = null;

        StatFs stat = null;
        long availableBlocksLong = 0;
        long blockSizeLong = 0;
        try {
            // An IllegalArgumentException from the StatFs lookup deletes the target, shows the
            // backup-failed toast and returns false.
            stat = new PLStatFs(outputFile.getParent());
            availableBlocksLong = stat.getAvailableBlocksLong();
            blockSizeLong = stat.getBlockSizeLong();
        } catch ( IllegalArgumentException e ) {
            outputFile.delete();
            ToastManager.INSTANCE.onMessage(mBaseFragment, R.string.toastpopup_unable_to_create_backup_file);
            return false;
        }

        try {
            // The margin is half the source size, capped at (5 << 20) / 2 = 2,621,440 bytes for
            // files over 5 MiB. With 4096-byte blocks, a 2 MiB file needs 3 MiB / 4096 = 768 free
            // blocks, and a 10 MiB file needs 12.5 MiB. Too little space deletes the
            // already-opened target and returns false without a toast.
            long nSourceBytes = inputFile.length();
            fis = new PLFileInputStream(inputFile);
            fos = new PLFileOutputStream(outputFile);

            // Require the source size plus a margin (half the size, capped) in free blocks
            if (availableBlocksLong < ( nSourceBytes + (nSourceBytes > (5 << 20) ? (5 << 20) / 2 : nSourceBytes / 2 ) ) / blockSizeLong ) {
                outputFile.delete();
            } else {
                // Copies in chunks of up to 64 KiB, advancing by the count transferTo reports.
                for ( int position = 0; position < nSourceBytes;) {
                    int iWrited = fis.transferTo(position, 1024*64, fos);
                    position += iWrited;
                }
                bResult = true;
            }
        } catch ( Exception e ) {
            // Any exception during the copy shows the toast and leaves the result false.
            CMLog.trace(e.getStackTrace());
            ToastManager.INSTANCE.onMessage(mBaseFragment, R.string.toastpopup_unable_to_create_backup_file);
        } finally {
            try {
                if ( fis != null ) {
                    fis.close();
                }
                if ( fos != null ) {
                    fos.close();
                }
            } catch (IOException e ) {
                CMLog.trace(e.getStackTrace());
                // A failure while closing turns an otherwise completed copy into false.
                bResult = false;
            }
        }

        if (bResult) {
            onMediaDBBroadCast(outputFile.toString());
        }
        return bResult;
    }
    public void onMediaDBBroadCast(String mPath) {
        mBaseFragment.sendBroadcast( new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse( "file://" + mPath ) ) );
    }
    /*******************************************************************************************
     * Save Process                                                                            *
     *******************************************************************************************/
    public void saveDocument() {
        // Only summary field 4 gets the author here, while save-as also sets field 2.
        EvInterface.getInterface().ISetSummaryData(4, null, null, UserName.getDocAuthor(mBaseFragment.getActivity()));
        mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SAVE_BEFORE, 0,0,0,0, PhBaseDefine.SaveType.SAVE);
        // When backup is on, BackupFileCopyTask has already shown the progress, so it is not shown
        // twice.
        if (B2BConfig.USE_SaveProgress() && !isCreateBackup())
        {
            mBaseFragment.onProgress(ProgressViewType.SAVE, false);
        }
        lockScreenOrientation();

        // Only document type 1 leaves reflow here; save-as also handles type 6.
        if( mDocInfo.getDocType() == 1 && mBaseFragment.isReflowText() ) {
            mBaseFragment.onFunctionEvent(PhBaseDefine.CmdFunction.DOC_REFLOW);
        }
        mDocInfo.setSaving(true);


        // For DOORAY the zip password is set up so the save is written without encryption.
        if ( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY ) {
            setEncryptZipPassword(false);
        }


        if (mDocInfo.isBinDocType())
            EvInterface.getInterface().ISaveDocument(mDocInfo.getOpenPath(), 0);
        else
            EvInterface.getInterface().ISaveDocument(mDocInfo.getOpenPath(), 2);
    }
    public void saveDocumentWithEncryption() {
        // Encrypted save goes to the current open path, not to a new file.
        if (B2BConfig.USE_SaveProgress()) {
            mBaseFragment.onProgress(ProgressViewType.SAVE, false);
        }

        lockScreenOrientation();
        String openPath = mDocInfo.getOpenPath();
        // Forcing the modified state makes the engine write even an unchanged document.
        if (EvInterface.getInterface().IDocumentModified_Editor() == false) {
            EvInterface.getInterface().ISetForceDocumentModified(true);
        }

        if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY) {
            setEncryptZipPassword(true);
        }

        // Mode 8 is combined with the binary/non-binary bit, giving 8 for binary types and 10
        // otherwise.
        int nContentType = 8;
        if (mDocInfo.isBinDocType()) {
            nContentType |= 0;
        } else {
            nContentType |= 2;
        }
        EvInterface.getInterface().ISaveDocument(openPath, nContentType);
    }
    private void setEncryptZipPassword(Boolean isEncrypt) {
        // Documents flagged as diff type skip the password change entirely.
        if (mDocInfo.isDiffType()) {
            CMLog.d("Dooray", "setEncryptZipPassword() skip encrypt/decrypt");
            return;
        }
        CMLog.d("Dooray", "setEncryptZipPassword() isEncrypt=" + isEncrypt);
        try {
            // Encrypting passes the key as the second argument and decrypting passes it as the
            // first, with null in the other slot.
            String password = DoorayHelper.getInstance(mBaseFragment.getActivity()).getCryptKey();
            if (isEncrypt)
                EvInterface.getInterface().ISetZipPassword(null, password);
            else
                EvInterface.getInterface().ISetZipPassword(password, null);
        } catch (Exception e) {
            // Close everything when the key can't be applied
            ActFragManager.getInstance().finishAllActivity();
        }
    }

    /**
     * Holds the current portrait or landscape orientation during a save, letting the sensor flip
     * only within it; unlockScreenOrientation, called from onResultSave, releases it.
     */
    private void lockScreenOrientation() {
        if ( mBaseFragment.getOrientation() == Configuration.ORIENTATION_PORTRAIT )
            mBaseFragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        else
            mBaseFragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
    private void unlockScreenOrientation() {
        mBaseFragment.getActivity().setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );
    }
    // Backup add option
    public boolean isCreateBackup(){
        // The backup option is the boolean preference with id 12, off by default.
        return RuntimeConfig.getInstance().getBooleanPreference(mBaseFragment.getActivity(), 12, false);
    }
    private String createBackupFileName()
    {
    	// Inserts "_backup" before the last '.', e.g. "/sdcard/doc/report.docx" becomes
    	// "/sdcard/doc/report_backup.docx".
    	String FileNamePath =  mDocInfo.getOpenPath();
        int index = FileNamePath.lastIndexOf('.');
        String backupPath = FileNamePath.substring(0, index) + "_backup." + FileNamePath.substring(index + 1);
        File destfile = new PLFile(backupPath);

        String FileNameOnly = backupPath;
        // The name length counted from the last '/', slash included, must stay under
        // MAX_FILENAME_LENGTH + 5; otherwise "" is returned.
        index = FileNameOnly.lastIndexOf('/');
        if ( ( FileNameOnly.length() - index ) < (FMDefine.MAX_FILENAME_LENGTH + 5) )
            FileNameOnly = destfile.getAbsolutePath();
        else
            FileNameOnly = "";
        return FileNameOnly;
    }
    private void onTempSave()
    {
        // Writes a copy under the same file name into the temp directory with mode 1. That path is
        // registered with the edit service id as the file to send, and the document's open path is
        // left unchanged.
        String openPath = mDocInfo.getOpenPath();
        String saveFileName = openPath.substring(openPath.lastIndexOf(File.separator) + 1);
        String tempPath = CMDefine.OfficeDefaultPath.getTempPath();
        String savePath = FileUtils.makeDirectory(tempPath) + saveFileName;

        B2BConfig.setSendFileInfo(savePath, B2BConfig.getEditServiceId());

        EvInterface.getInterface().ISaveDocument(savePath, 1);
    }
}
