/*
 * Editing-mode function handler. It swaps in its own clipboard helper and save handler, and sends
 * copy, cut and paste results to toasts, an alert dialog, or the clipboard helper. Export, the
 * three special paste commands and image insertion go to their own handlers. Every other command
 * goes to PhDocEditFunction.
 */
package com.privenex.document.function;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.clipboard.PhClipboardHelper;
import com.privenex.document.function.insert.SecInsertGallery;
import com.privenex.document.function.save.SecSaveEdit;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;

public class SecDocEditFunction extends PhDocEditFunction
{
    /**
     * This starts as null and is filled on first use inside the merged-cell dialog's confirm
     * handler.
     */
    public EvInterface mEvInterface = null;

    public SecDocEditFunction(DocumentFragment fragment) {
        super(fragment);
    }

    @Override
    public boolean hasClipboardData() {
        // With user paste enabled, only the secure clipboard is checked. Otherwise clipboard data
        // is reported if the helper holds either data or plain text.
        if(B2BConfig.USE_UserPasteEnable()) {
            return InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.hasContent();
        } else {
            return mClipBoardHelper.hasData() || mClipBoardHelper.hasText();
        }
    }

    @Override
    public boolean hasNativeClipboardData() {
        // Only plain text in the helper counts as native clipboard data, even when the secure
        // clipboard is in use.
        return mClipBoardHelper.hasText();
    }

    @Override
    public void onEditCopyCut(int pageNum, int endPageNum, int resultCode, String copyText, String shapeType, int mode){
        // resultCode 1 is the success path, where mode picks the toast. Negative codes show an
        // error toast or dialog. Every code except a successful paste then reaches the helper's
        // onEditCopyCut at the end.
        switch (resultCode) {
            case 1:
                // mode: 0 cut, 1 copy, 2 paste
                switch(mode) {
                    case 0:
                        ToastManager.INSTANCE.onMessage(mBaseActivity,R.string.cut_has_done);
                        break;
                    case 1:
                        ToastManager.INSTANCE.onMessage(mBaseActivity,R.string.copy_has_done);
                        break;
                    case 2:
                        ToastManager.INSTANCE.onMessage(mBaseActivity,R.string.paste_has_done);
                        mClipBoardHelper.onPaste(pageNum, endPageNum, resultCode, copyText, shapeType);
                        // A successful paste goes to the helper's onPaste and returns, so
                        // onEditCopyCut is not called for it.
                        return;
                }
                break;
            case -4:
                ToastManager.INSTANCE.onMessage(mBaseActivity,R.string.string_filemanager_copy_fail_msg);
                break;
            case -2:
                ToastManager.INSTANCE.onMessage(mBaseActivity,R.string.cm_err_change_part_of_merged_cell);
                break;
            case -37:
                ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.sheet_delete_merged_cell_warning);
                break;
            case -36:
                // Code -36 asks for confirmation. The positive button sends edit command 846 to
                // the engine, and the negative button only closes the dialog.
                AlertDialog.Builder builder = new PhAlertDialog.Builder(mBaseActivity, PhAlertDialog.getAlertDialogTheme());

                builder.setTitle("");
                builder.setMessage(R.string.sheet_cell_merge_clear_error);
                builder.setPositiveButton(R.string.cm_btn_done, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int arg1)
                    {
                        // The interface is fetched here on first click, because the field is never
                        // set in the constructor.
                        if(mEvInterface == null)
                            mEvInterface = EvInterface.getInterface();

                        mEvInterface.IEditDocument(846, 0, null, 0);
                        dialogInterface.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.cm_btn_no,new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int arg1)
                    {
                        dialogInterface.dismiss();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case -32:
                ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.cm_err_change_part_of_merged_cell);
                break;
            default:
                break;
        }

        // This is reached for every result code except a successful paste, including the error
        // codes after their message is shown.
        mClipBoardHelper.onEditCopyCut(pageNum, endPageNum, resultCode, copyText, shapeType);
    }

    @Override
    public void onCmdActionBar(int id, Object... datas) {
        switch (id) {
            default:
                super.onCmdActionBar(id, datas);
                break;
            case 2:	// export
                // Each export request builds a new SecExportViewExt and replaces mFuntionable, so
                // only the latest function object is kept.
                mFuntionable = new SecExportViewExt(mBaseFragment);
                mFuntionable.onStart(datas);
                break;
        }
    }

    @Override
    public void onCmdInline(int cmd, Object... datas){

        switch(cmd) {
            case 47:	// paste values
                // The panel is hidden before each paste variant runs. All three paste calls pass
                // null and 0.
                hidePanel(false);
                EditAPI.getInstance().pasteValue(null, 0);
                break;
            case 48:	// paste format
                hidePanel(false);
                EditAPI.getInstance().pasteFormat(null, 0);
                break;
            case 74:	// paste formula
                hidePanel(false);
                EditAPI.getInstance().pasteFormula(null, 0);
                break;
            default:
                super.onCmdInline(cmd, datas);
                break;
        }
    }

    @Override
    public void onFunction(PhBaseDefine.CmdFunction cmd, Object... datas) {
        switch (cmd) {
            case DOC_INSERT_IMAGE:
                mFuntionable = new SecInsertGallery(mBaseFragment);
                // datas must hold at least two Boolean values, or the cast or index throws before
                // the gallery starts.
                mFuntionable.onStart((Boolean) datas[0], (Boolean) datas[1]);
                break;
            default:
                super.onFunction(cmd, datas);
                break;
        }
    }

    public void hideUiDialog(){}

    @Override
    public void setPortingInstance() {
        mClipBoardHelper = new PhClipboardHelper(mBaseActivity, mDocInfo);
        mSaveFuntionable = new SecSaveEdit(mBaseFragment);
    }
}
