/*
 * Hands the incoming bundle as is to the document fragment's onUiCommandResult under this class's
 * fully qualified name, then reports the command handled; nothing here reads or changes the
 * bundle.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiPdfThumbnailRequestCommand extends FetchTask {

    private DocumentFragment documentFragment;

    public UiPdfThumbnailRequestCommand(DocumentFragment documentFragment) {
        this.documentFragment = documentFragment;
    }

    @Override
    public CommandResult fire(Bundle data) {
        documentFragment.onUiCommandResult(getClass().getName(), data);
        return CommandResult.handledResult();
    }
}
