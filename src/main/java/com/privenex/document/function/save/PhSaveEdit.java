/*
 * Edit-mode save handling built on PhSaveViewExt. onStartSave decides whether a plain save becomes
 * a save-back or a save-as before handing the message to the superclass. onStartSaveAsActivity
 * builds the save-as intent, choosing an SDK-supplied custom activity when configured or
 * SaveAsEditActivity otherwise. It fills in file, content-mode, menu and sync extras, then
 * launches it full screen or as a dialog under request code 12. onResultSave runs the superclass
 * result handling, refreshes the keep-original state and maps the engine result code to a toast
 * message. isCreateBackup limits backups to open types 0 and 4 when preference 12 is on.
 */
package com.privenex.document.function.save;

import android.content.Intent;

import com.privenex.util.CMLog;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.ShareView;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.PhDocViewExtInfo;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

public class PhSaveEdit extends PhSaveViewExt
{
    private static final String LOG_CAT = "PhSaveEdit";

    public PhSaveEdit(DocumentFragment baseFragment)
    {
        super(baseFragment);
    }

    @Override
    public Intent getSaveAsIntent()
    {
        // Default save-as screen, used by onStartSaveAsActivity whenever no custom activity intent
        // is returned.
        return new Intent(mBaseFragment.getActivity(), SaveAsEditActivity.class);
    }

    @Override
    public boolean isCreateBackup()
    {
        int type = mDocInfo.getOpenType();
        boolean disk = (type == 0 || type == 4);

        // Preference 12 defaults to false, so no backup is made unless it has been enabled.
        return (disk && RuntimeConfig.getInstance().getBooleanPreference(mBaseFragment.getActivity(), 12, false));
    }

    @Override
    public void onResultSave(ShareView view, Object... args)
    {
        // Superclass handling runs first; checkOrigianlKeep then updates the state that
        // onStartSave later reads through isOriginalKeep.
        super.onResultSave(view, args);
        ((PhDocEditInfo) mDocInfo).checkOrigianlKeep();
        
        // Zero means no message; it stays zero for results 1, 48 and -19.
        int err = 0;
        
            // args[0] must be an Integer result code; any code not listed falls to the
            // unknown-error message.
            switch( ((Integer) args[0]) )
            {
                case 1:
                    break;
                    
                case 48: // kPoRepairedPage
                    CMLog.d(LOG_CAT, "kPoRepairedPage = ");
                    break;
                case -1: // kPoErrMemory
                    CMLog.d(LOG_CAT, "kPoErrMemory = ");
                    err = R.string.cm_not_enough_memory;
                    break;
                    
                case -16: // kPoErrFileCreate
                    CMLog.d(LOG_CAT, "kPoErrFileCreate = ");
                    err = R.string.fm_err_insufficient_memory;
                    break;
                case -17: // kPoErrFileWrite
                    CMLog.d(LOG_CAT, "kPoErrFileWrite = ");
                    err = R.string.cm_err_file_write;
                    break;
                case -18: // kPoErrFileStorage
                    CMLog.d(LOG_CAT, "kPoErrFileStorage = ");
                    err = R.string.fm_err_insufficient_memory;
                    break;
                case -19:
                    break;
                    
                case 32: // kPoDocumentTruncated
                    CMLog.d(LOG_CAT, "kPoDocumentTruncated = ");
                    err = R.string.dm_open_document_truncated;
                    break;
                    
                default:
                    CMLog.d(LOG_CAT, "kPoErrInternal = ");
                    err = R.string.fm_err_unknown;
                    break;
            }

        // Android resource ids are positive, so this is true only when a case above picked a
        // message.
        if( 0 < err )
            ToastManager.INSTANCE.onMessage(mBaseFragment, err);
    }

    @Override
    public void onStartSave(PhBaseDefine.ActivityMsg msg, Object... args)
    {
        boolean multiInstance = msg == PhBaseDefine.ActivityMsg.ON_SAVE_MULTIINSTANCE;
        boolean master = ((PhDocEditInfo)mDocInfo).isOriginalKeep();

        // Example: open type 2 with both save-as flags enabled sets bShowDialog, while open type 0
        // never does.
        boolean bShowDialog = (mDocInfo.getOpenType() == 1 || mDocInfo.getOpenType() == 2 ||
                mDocInfo.getOpenType() == 3 || mDocInfo.getOpenType() == 4) &&
                B2BConfig.USE_SaveAsDialogInDisable() && B2BConfig.USE_SaveAsMenu();

        // Save-back takes priority, so an ON_SAVE with save-back configured never becomes a
        // save-as even for a kept original.
        if( msg == PhBaseDefine.ActivityMsg.ON_SAVE && B2BConfig.isSaveBack() ) {
            msg = PhBaseDefine.ActivityMsg.ON_SAVE_BACK;
        }
        else if( multiInstance == false && ( bShowDialog || master )) {
            msg = PhBaseDefine.ActivityMsg.ON_SAVEAS;
        }
        
        super.onStartSave(msg);
    }

    @Override
    public void onStartSaveAsActivity()
    {
        int contentMode = mDocInfo.getSaveDocType();

        // A content mode of 7 while the fragment shows reflowed text stops here with a toast, and
        // no save-as screen opens.
        if( contentMode == 7 &&
                mBaseFragment.isReflowText() ) {
            ToastManager.INSTANCE.onMessage(mBaseFragment.getActivity(), mBaseFragment.getString(R.string.pdf_can_not_save_in_reflowtext));
            return;
        }

        if( mDocInfo.getOpenType() == 0 && FileUtils.isSavableDirectory(mDocInfo.getOpenPath())) {
            // 65536 sets bit 16 on top of the content mode, for example 7 becomes 65543.
            contentMode += 65536; // 저장 가능한 디렉토리인 경우 bit mask 설정
        }

        Intent intent = null;
        // The SAVE custom activity is used only when mSaveMenu is 1; otherwise the SAVEAS custom
        // activity is tried if enabled.
        if( B2BConfig.USE_UserCustomSave() == true && mSaveMenu == 1 ) {
            // save 동작인 경우 custom activity 사용
            intent = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.SAVE);
        }
        else if( B2BConfig.USE_UserCustomSaveAs() == true ) {
            intent = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.SAVEAS);
        }

        // Covers both custom flags being off and a custom lookup that returns null.
        if( intent == null ) {
            intent = getSaveAsIntent();
        }

        intent.putExtra("key_filename", mDocInfo.getDocExtType());
        intent.putExtra("key_current_file", mDocInfo.getOpenPath());
        intent.putExtra("key_content_mode", contentMode);
        intent.putExtra("key_save_menu", mSaveMenu);

        PhDocViewExtInfo docInfo = (PhDocViewExtInfo)mDocInfo;
        // -1 is the non-sync value that isValidRecovery in PhRecovery also checks, so the sync
        // extras are added only for sync files.
        if( docInfo.getSyncFileServiceType() != -1 ) // if( sync file )
        {
            intent.putExtra("key_sync_file_path", docInfo.getSyncFilePath());
            intent.putExtra("key_sync_service_type", docInfo.getSyncFileServiceType());
            intent.putExtra("key_sync_target_id", docInfo.getSyncFileTargetId());
            intent.putExtra("key_sync_storage_id", docInfo.getSyncFileStorageId());
        }

        if( Utils.isPhone(mBaseFragment.getApplicationContext()) ||
                B2BConfig.USE_UserCustomSave() == true || B2BConfig.USE_UserCustomSaveAs() == true ) {
            // phone or tablet 이더라도 사용자 정의 UI가 설정된 경우 전체 화면 Activity로 이동
            mBaseFragment.startActivityForResult(intent, 12);
        }
        else {
            // Non-phone devices without a custom UI get the SAVE_AS_EDIT dialog hosting the same
            // intent, with the same request code 12 as the full-screen path.
            mBaseFragment.onDialogWithIntent(DialogViewType.SAVE_AS_EDIT, intent, 12, "save_as_edit");
        }
    }
}
