/*
 * Opens SheetCellFormatDialog with the incoming bundle and forwards its "cell_format" result
 * unchanged to the document fragment's onUiCommandResult, keyed by this class's name. The listener
 * is registered before the dialog is shown, so the result cannot arrive unheard.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;

import sub.SheetCellFormatDialog;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiSheetCellFormatCommand extends FetchTask {

    private DocumentFragment documentFragment;

    public UiSheetCellFormatCommand(DocumentFragment documentFragment) {
        this.documentFragment = documentFragment;
    }

    @Override
    public CommandResult fire(Bundle data) {
        String CDKEY = "cell_format";
        SheetCellFormatDialog dialog = new SheetCellFormatDialog();
        dialog.setArguments(data);
        documentFragment.getParentFragmentManager().setFragmentResultListener(CDKEY, documentFragment, (requestKey, result) -> {
            if (!requestKey.equals(CDKEY)) return;

            documentFragment.onUiCommandResult(getClass().getName(), result);
        });
        // Always shown via show() with a null tag on every device, unlike the commands that switch
        // to a FragmentTransaction on non-tablet devices.
        dialog.show(documentFragment.getParentFragmentManager(), null);
        return CommandResult.handledResult();

    }
}
