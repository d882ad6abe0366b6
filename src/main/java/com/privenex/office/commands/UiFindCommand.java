/*
 * Switches the document fragment's find/replace toolbar to ActionBarCommand.FIND and reports the
 * command handled, ignoring the bundle.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;

import unnamed.ActionBarCommand;
import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiFindCommand extends FetchTask {
    private DocumentFragment f;

    public UiFindCommand(DocumentFragment fragment) {
        this.f = fragment;
    }

    @Override
    public CommandResult fire(Bundle parameter) {
        this.f.changeFindReplaceToolbar(ActionBarCommand.FIND);
        return CommandResult.handledResult();
    }
}
