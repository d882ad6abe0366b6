/*
 * Adjusts the viewer's save flow using the inherited docInfo, fragment and saveMenu fields.
 * onStateEvent turns a save result code into an optional toast. onActivityMessage may rewrite a
 * save message into a save-back or save-as message before the base class handles it.
 * isBackupEnabled gates backups by open type and configuration. launchSaveAsActivity opens either
 * a custom activity from the SDK interface or the built-in save-as dialog, passing both the same
 * document details.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.privenex.common.toast.ToastManager;
import com.privenex.office.PhBaseDefine$ActivityMsg;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;
import com.privenex.util.FileUtils;

public final class SaveCommandHandler extends ViewerCommand {

    public SaveCommandHandler(EvBaseViewerFragment fragment) {
        super(fragment);
    }

    @Override
    public final void onStateEvent(EngineEvent event, Object ... args) {
        // The base class handles the event before the template type is detected again on the
        // document state.
        super.onStateEvent(event, args);

        ((ViewerState) docInfo).detectTemplateType();

        // args[0] must be a boxed Integer result code; an empty array or another type throws here.
        int messageType = (Integer) args[0];
        int resourceId = 0;

        // Codes 1 and -19 show nothing and 48 is only logged; any code not listed, positive or
        // negative, falls to the unknown-error message.
        switch (messageType)
        {
            default:
                CMLog.d("uc", "kPoErrInternal = ");
                resourceId = R.string.fm_err_unknown;
                break;
            case -16:
                CMLog.d("uc", "kPoErrFileCreate = ");
                resourceId = R.string.fm_err_insufficient_memory;
                break;
            case -17:
                CMLog.d("uc", "kPoErrFileWrite = ");
                resourceId = R.string.cm_err_file_write;
                break;
            case 1:
            case -19:
                break;
            case -18:
                CMLog.d("uc", "kPoErrFileStorage = ");
                resourceId = R.string.fm_err_insufficient_memory;
                break;
            case -1:
                CMLog.d("uc", "kPoErrMemory = ");
                resourceId = R.string.cm_not_enough_memory;
                break;
            case 48:
                CMLog.d("uc", "kPoRepairedPage = ");
                break;
            case 32:
                CMLog.d("uc", "kPoDocumentTruncated = ");
                resourceId = R.string.dm_open_document_truncated;
                break;
        }

        // resourceId stays 0 for the silent cases, so no toast is shown for them.
        if(resourceId > 0)
            ToastManager.INSTANCE.onMessage(fragment, resourceId);
    }

    @Override
    public final void onActivityMessage(PhBaseDefine$ActivityMsg msg) {
        boolean bIsMultiInstance = false;
        if(msg == PhBaseDefine$ActivityMsg.ON_SAVE_MULTI_INSTANCE)
            bIsMultiInstance = true;

        int openType = docInfo.getOpenType();
        boolean bIsTemplate = ((ViewerState) docInfo).isTemplate;
        boolean bIsSaveAsOpenTy = false;
        // Only open types 1 to 4 consult the action bar's menu flag, and only when the save-as
        // dialog configuration is on; otherwise bIsSaveAsOpenTy stays false.
        if( openType == 1 ||
                openType == 2 ||
                openType == 3 ||
                openType == 4)
        {
            if(B2BConfig.USE_SaveAsDialogInDisable()) {
                bIsSaveAsOpenTy = fragment.getMainActionBar().hasMenuFlag(1282);
            }
        }

        // Checks run in order. A temporary save is never rewritten, a plain save becomes save-back
        // when configured, and any other message outside multi-instance mode becomes save-as for a
        // template or flagged open type not saved to cloud. For example, ON_SAVE on a local
        // template with save-back off becomes ON_SAVE_AS.
        if(msg == PhBaseDefine$ActivityMsg.ON_SAVE_TEMP)
        {
            // temporary saves are passed on unchanged
        }
        else if(msg == PhBaseDefine$ActivityMsg.ON_SAVE && B2BConfig.USE_SaveBack())
        {
            msg = PhBaseDefine$ActivityMsg.ON_SAVE_BACK;
        }
        else if(bIsMultiInstance == false &&
                    (bIsSaveAsOpenTy || bIsTemplate) &&
                    docInfo.isSaveToCloud() == false )
        {
            msg = PhBaseDefine$ActivityMsg.ON_SAVE_AS;
        }
        super.onActivityMessage(msg);
    }

    @Override
    public final boolean isBackupEnabled() {
        int openType = docInfo.getOpenType();
        // Backups are allowed only for open types 0 and 4, and then only if the configuration
        // allows them for this context.
        return (openType == 0 || openType == 4) &&
                B2BConfig.USE_Backup(fragment.getContext());
    }

    @Override
    public final void launchSaveAsActivity() {
        int saveDocType = docInfo.getSaveDocType();

        // a reflowed text view cannot be saved
        if(saveDocType == 7 && fragment.isMobileView())
        {
            ToastManager.INSTANCE.onMessage(fragment.getActivity(), fragment.getString(R.string.pdf_can_not_save_in_reflowtext));
            return;
        }

        // Adds 65536 for open type 0 in a savable directory, so type 7 is sent as 65543; the value
        // goes unchanged into both the intent and the dialog arguments.
        if(docInfo.getOpenType() == 0 && FileUtils.isSavableDirectory(docInfo.getOpenPath()))
            saveDocType += 65536;

        Intent intent = null;

        // The custom save activity is used only from save menu 1; otherwise the custom save-as
        // activity is used when configured. A null intent from either falls through to the dialog.
        if(B2BConfig.USE_UserCustomSave() && saveMenu == 1) {
            intent = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.SAVE);
        } else if(B2BConfig.USE_UserCustomSaveAs()) {
            intent = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.SAVEAS);
        }

        if(intent != null) {
            intent.putExtra("doc-ext-type", docInfo.getDocExtType());
            intent.putExtra("key_current_file", docInfo.getOpenPath());
            intent.putExtra("key_content_mode", saveDocType);
            intent.putExtra("key_save_menu", saveMenu);
            intent.putExtra("doc-type", docInfo.getDocType());
            
            // The reference URI is added only on the intent path, and only under this
            // configuration.
            if(B2BConfig.USE_isPassApp())
                intent.putExtra("key_reference_uri", docInfo.getReferenceURI());
            // Request code 12 tags the result that comes back to the fragment.
            fragment.startActivityForResult(intent, 12);
        } else {
            Bundle args = new Bundle();
            args.putString("key_current_file", docInfo.getOpenPath());
            args.putInt("doc-ext-type", docInfo.getDocExtType());
            args.putInt("doc-type", docInfo.getDocType());

            args.putInt("key_content_mode", saveDocType);

            args.putInt("key_save_menu", saveMenu);
            // Only the dialog path passes the view-mode flag.
            args.putBoolean("view_mode", fragment.isViewMode());
            showSaveAsDialog(args);
        }
    }
}
