/*
 * Forwards the caller's bundle unchanged to onUiCommandResult, keyed by this class's fully
 * qualified name, and returns a handled result without storing anything.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiTakePictureCommand extends FetchTask {

    private DocumentFragment f;

    public UiTakePictureCommand(DocumentFragment f) {
        this.f = f;
    }

    @Override
    public CommandResult fire(Bundle param) {
        f.onUiCommandResult(getClass().getName(), param);
        return CommandResult.handledResult();
    }
}
