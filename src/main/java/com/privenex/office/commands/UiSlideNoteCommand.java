/*
 * Forwards a slide note toggle to onUiCommandResult and remembers its "on" value, so that fetch
 * can report the last state sent.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiSlideNoteCommand extends FetchTask {

    private boolean mBoolean;
    private DocumentFragment f;

    public UiSlideNoteCommand(DocumentFragment f) {
        this.f = f;
    }

    @Override
    public CommandResult fire(Bundle param) {
        // A missing "on" reads as false. Before any fire, fetch also reports false, the field's
        // default.
        mBoolean = param.getBoolean("on");
        f.onUiCommandResult(getClass().getName(), param);

        return CommandResult.handledResult();
    }

    @Override
    public CommandResult fetch(Bundle p) {
        Bundle b = new Bundle();
        b.putBoolean("on", mBoolean);
        return new CommandResult(true, 0, b);
    }
}
