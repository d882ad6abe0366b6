/*
 * Forwards each fire request straight to the owning DocumentFragment, tagged with this class's
 * fully qualified name as the sender key.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiVideoCommand extends FetchTask {

    private final DocumentFragment fragment;

    public UiVideoCommand(DocumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CommandResult fire(final Bundle bundle) {
        fragment.onUiCommandResult(this.getClass().getName(),  bundle);
        return CommandResult.handledResult();
    }
}
