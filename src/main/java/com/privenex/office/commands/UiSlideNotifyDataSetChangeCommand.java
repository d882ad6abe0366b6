/*
 * Passes its bundle straight to onUiCommandResult under this class's name and returns a handled
 * result. Nothing is stored, so repeated fires behave the same.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiSlideNotifyDataSetChangeCommand extends FetchTask {

    private DocumentFragment f;

    public UiSlideNotifyDataSetChangeCommand(DocumentFragment f) {
        this.f = f;
    }

    @Override
    public CommandResult fire(Bundle param) {
        f.onUiCommandResult(getClass().getName(), param);
        return CommandResult.handledResult();
    }
}
