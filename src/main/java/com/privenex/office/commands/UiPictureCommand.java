/*
 * Forwards the incoming bundle untouched to the document fragment's onUiCommandResult keyed by
 * this class's name, then reports the command handled without opening any dialog.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiPictureCommand extends FetchTask {

    private final DocumentFragment documentFragment;

    public UiPictureCommand(DocumentFragment docFragment) {
        this.documentFragment = docFragment;
    }

    @Override
    public CommandResult fire(Bundle data) {
        documentFragment.onUiCommandResult(getClass().getName(), data);
        return CommandResult.handledResult();
    }

}
