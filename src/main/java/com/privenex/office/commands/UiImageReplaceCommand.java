/*
 * Does no work itself: forwards the bundle to the document fragment's onUiCommandResult under this
 * class's runtime name and reports the command handled.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiImageReplaceCommand extends FetchTask {
    private DocumentFragment f;

    public UiImageReplaceCommand(DocumentFragment fragment) {
        this.f = fragment;
    }

    @Override
    public CommandResult fire(Bundle parameter) {
        this.f.onUiCommandResult(getClass().getName(), parameter);
        return CommandResult.handledResult();
    }
}
