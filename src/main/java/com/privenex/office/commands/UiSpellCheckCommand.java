/*
 * Forwards the caller's bundle unchanged to onUiCommandResult under this class's fully qualified
 * name and returns a handled result, keeping no state.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiSpellCheckCommand extends FetchTask {

    private DocumentFragment f;

    public UiSpellCheckCommand(DocumentFragment f) {
        this.f = f;
    }

    @Override
    public CommandResult fire(Bundle param) {
        f.onUiCommandResult(getClass().getName(), param);
        return CommandResult.handledResult();
    }
}
