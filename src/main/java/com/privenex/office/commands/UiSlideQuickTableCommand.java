/*
 * Shows the slide quick table dialog with the caller's bundle as its arguments.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;

import table.SlideQuickTableDialog;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiSlideQuickTableCommand extends FetchTask {

    private DocumentFragment f;

    public UiSlideQuickTableCommand(DocumentFragment f) {
        this.f = f;
    }

    @Override
    public CommandResult fire(Bundle param) {
        SlideQuickTableDialog d = new SlideQuickTableDialog();
        d.setArguments(param);
        // The dialog is always shown floating with no tag, on phones too, and no result listener
        // is registered here.
        d.show(f.getParentFragmentManager(), null);
        return CommandResult.handledResult();
    }
}
