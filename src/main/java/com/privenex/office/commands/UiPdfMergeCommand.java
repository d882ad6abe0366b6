/*
 * Opens PDFMergeDialogFragment with the incoming bundle and passes its result to the document
 * fragment's onUiCommandResult, keyed by this class's name, without reshaping it. canUse always
 * answers status 0 whatever the id or object.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.util.Utils;

import pdf.dialog.PDFMergeDialogFragment;

import unnamed.CommandResult;
import unnamed.ObjectControlType;
import unnamed.FetchTask;

public class UiPdfMergeCommand extends FetchTask {

    private final DocumentFragment documentFragment;

    public UiPdfMergeCommand(DocumentFragment documentFragment) {
        this.documentFragment = documentFragment;
    }

    @Override
    public CommandResult canUse(int commandId, ObjectControlType object) {
        return new CommandResult(false, 0, null);
    }

    @Override
    public CommandResult fire(Bundle data) {
        String CDKEY = "pdf_merge";
        PDFMergeDialogFragment dialog = new PDFMergeDialogFragment();
        dialog.setArguments(data);
        // Registered before the dialog appears so its "pdf_merge" result is caught; the result
        // bundle is forwarded as is, so the fragment sees exactly the keys the dialog set.
        documentFragment.getParentFragmentManager().setFragmentResultListener(CDKEY, documentFragment, (requestKey, result) -> {
            if (!requestKey.equals(CDKEY)) return;

            documentFragment.onUiCommandResult(getClass().getName(), result);
        });
        // Display follows the device: show() on tablets, a FragmentTransaction elsewhere.
        boolean isTablet = Utils.isTablet(documentFragment.getApplicationContext());
        if (isTablet) {
            dialog.show(documentFragment.getParentFragmentManager(), "dialog");
        } else {
            FragmentTransaction ft = documentFragment.getParentFragmentManager().w();
            ft.O(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.b(android.R.id.content, dialog).k(null).m();
        }
        return CommandResult.handledResult();
    }
}
