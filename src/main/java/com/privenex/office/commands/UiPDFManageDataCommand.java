/*
 * Opens PDF data management either through a custom activity supplied by the SDK or through the
 * built-in PdfManageDataDialogFragment, chosen by B2BConfig. Both paths end at the document
 * fragment's onActivityResult with request code 81: the custom activity through
 * startActivityForResult, the dialog through a "pdf_manage_data" result listener that copies
 * "type", "path" and "value" into an Intent. canUse always answers status 0.
 */
package com.privenex.office.commands;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

import pdf.dialog.PdfManageDataDialogFragment;

import unnamed.CommandResult;
import unnamed.ObjectControlType;
import unnamed.FetchTask;

public class UiPDFManageDataCommand extends FetchTask {

    private DocumentFragment documentFragment;

    public UiPDFManageDataCommand(DocumentFragment documentFragment) {
        this.documentFragment = documentFragment;
    }

    @Override
    public CommandResult canUse(int commandId, ObjectControlType object) {
        return new CommandResult(false, 0, null);
    }

    @Override
    public CommandResult fire(Bundle data) {
        if (B2BConfig.USE_UserCustomPDFManageData()) {
            Intent result = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.PDF_MANAGE_DATA);
            // Only "type" from the incoming bundle reaches the custom activity; its other keys are
            // dropped.
            result.putExtra("type", data.getString("type"));
            documentFragment.startActivityForResult(result, 81);
        } else {
            String CDKEY = "pdf_manage_data";
            PdfManageDataDialogFragment dialog = new PdfManageDataDialogFragment();
            dialog.setArguments(data);
            documentFragment.getParentFragmentManager().setFragmentResultListener(CDKEY, documentFragment, (requestKey, result) -> {
                if (!requestKey.equals(CDKEY)) return;

                Intent intent = new Intent();
                intent.putExtra("type", result.getString("type"));
                intent.putExtra("path", result.getString("path"));
                // A missing "value" is read as null and put into the Intent as a null extra.
                intent.putExtra("value", result.getByteArray("value"));
                documentFragment.onActivityResult(81, Activity.RESULT_OK, intent);
            });
            // Tablets get a floating dialog via show(); other devices get it through a
            // FragmentTransaction on the parent manager with TRANSIT_FRAGMENT_OPEN and
            // android.R.id.content.
            boolean isTablet = Utils.isTablet(documentFragment.getApplicationContext());
            if (isTablet) {
                dialog.show(documentFragment.getParentFragmentManager(), "dialog");
            } else {
                FragmentTransaction ft = documentFragment.getParentFragmentManager().w();
                ft.O(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.b(android.R.id.content, dialog).k(null).m();
            }
        }
        return CommandResult.handledResult();
    }
}
