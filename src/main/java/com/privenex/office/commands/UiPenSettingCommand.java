/*
 * Passes the incoming bundle straight to the document fragment's onUiCommandResult, tagged with
 * this class's name, and returns a handled result; no dialog or result listener is opened here.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiPenSettingCommand extends FetchTask {

    private DocumentFragment documentFragment;

    public UiPenSettingCommand(DocumentFragment documentFragment) {
        this.documentFragment = documentFragment;
    }

    @Override
    public CommandResult fire(Bundle data) {
        documentFragment.onUiCommandResult(getClass().getName(), data);
        return CommandResult.handledResult();
    }
}
