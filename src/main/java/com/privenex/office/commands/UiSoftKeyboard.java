/*
 * Forwards the bundle to onUiCommandResult under the shared CommandClassNames.uiSoftKeyboardName
 * key rather than this class's own name, so renaming this class leaves the key unchanged.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;

import unnamed.CommandClassNames;
import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiSoftKeyboard extends FetchTask {

    private DocumentFragment f;

    public UiSoftKeyboard(DocumentFragment f) {
        this.f = f;
    }

    @Override
    public CommandResult fire(Bundle param) {
        f.onUiCommandResult(CommandClassNames.uiSoftKeyboardName, param);
        return CommandResult.handledResult();
    }
}
