/*
 * Specializes the password command for PDFs: it reads the document's encryption info from the
 * engine before showing anything, and substitutes DefaultSizeProvider as the dialog. An owner
 * password or an algorithm level of 0 leads to a message dialog instead of the password dialog;
 * the result path inherited from the parent is unchanged.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;

import app.constants.PasswordSettingDialogFragment;
import app.constants.DefaultSizeProvider;

import app.dialog.MessageDialogFragment;

import unnamed.CommandResult;

public class UiPdfPasswordSettingCommand extends UiPasswordSettingCommand {

    public UiPdfPasswordSettingCommand(DocumentFragment documentFragment) {
        super(documentFragment);
    }

    /**
     * Supplies the dialog used by the inherited showPasswordSettingDialog.
     */
    @Override
    public PasswordSettingDialogFragment getFragmentDialog() {
        return new DefaultSizeProvider();
    }

    @Override
    public CommandResult fire(Bundle data) {
        EV.PDFENCRYPT_INFO info = new EV.PDFENCRYPT_INFO();
        EvInterface.getInterface().IGetPDFEncryptionInfo(info);

        // The owner-password check comes first, so a document meeting both conditions shows the
        // permission message.
        if (info.bUseOwnerPW) {
            showAlertDialog(R.string.pdf_pw_err_permission);
        } else {
            if (info.nAlgorithmLevel == 0) {
                showAlertDialog(R.string.pdf_pw_err_rc);
            } else {
                showPasswordSettingDialog(data);
            }
        }
        return CommandResult.handledResult();
    }

    private void showAlertDialog(int messageId){
        MessageDialogFragment dialog = new MessageDialogFragment(R.style.PolarisAlertDialogTheme_Pdf);
        // 메시지 설정
        dialog.setResourceIds(new int[]
                {0, messageId, R.string.cm_btn_ok, 0, 0}
        );
        dialog.show(documentFragment.getParentFragmentManager(), null);
    }
}
