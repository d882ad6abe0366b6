/*
 * Opens SolriMexDialog with the incoming bundle and forwards its result unchanged to the document
 * fragment's onUiCommandResult, keyed by this class's name. The listener key is "pdf_split_range",
 * which the dialog's result must use to be caught. canUse always answers status 0, ignoring id and
 * object.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;

import app.solrimex.SolriMexDialog;

import unnamed.CommandResult;
import unnamed.ObjectControlType;
import unnamed.FetchTask;

public class UiSolriMexCommand extends FetchTask {

    private final DocumentFragment documentFragment;

    public UiSolriMexCommand(DocumentFragment documentFragment) {
        this.documentFragment = documentFragment;
    }

    @Override
    public CommandResult canUse(int commandId, ObjectControlType objectType) {
        return new CommandResult(false, 0, null);
    }

    @Override
    public CommandResult fire(Bundle data) {
        String CDKEY = "pdf_split_range";
        SolriMexDialog dialog = new SolriMexDialog();
        dialog.setArguments(data);
        // A later fire replaces this listener under the same key rather than stacking a second
        // one.
        documentFragment.getParentFragmentManager().setFragmentResultListener(CDKEY, documentFragment, (requestKey, result) -> {
            if (!requestKey.equals(CDKEY)) return;
            documentFragment.onUiCommandResult(getClass().getName(), result);
        });
        dialog.show(documentFragment.getParentFragmentManager(), "dialog");
        return CommandResult.handledResult();
    }
}
