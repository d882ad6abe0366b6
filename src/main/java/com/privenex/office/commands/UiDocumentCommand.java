/*
 * Passes its bundle to the document fragment's onUiCommandResult, keyed by this class's runtime
 * name. canUse always returns state 0, whatever the office or object type.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;

import unnamed.CommandResult;
import unnamed.ObjectControlType;
import unnamed.FetchTask;

public class UiDocumentCommand extends FetchTask {
    private DocumentFragment f;

    public UiDocumentCommand(DocumentFragment fragment) {
        this.f = fragment;
    }

    @Override
    public CommandResult fire(Bundle parameter) {
        // getClass() gives the runtime class, so a subclass is reported under its own name.
        this.f.onUiCommandResult(getClass().getName(), parameter);
        return CommandResult.handledResult();
    }

    @Override
    public CommandResult canUse(int officeType, ObjectControlType objectType) {
        return new CommandResult(false, 0, null);
    }
}
