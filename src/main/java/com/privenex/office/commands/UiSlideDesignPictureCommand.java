/*
 * Forwards a slide design picture request to onUiCommandResult and remembers its "type" string so
 * that fetch can report it back.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiSlideDesignPictureCommand extends FetchTask {

    private String mEvCommand;

    private DocumentFragment f;

    public UiSlideDesignPictureCommand(DocumentFragment f) {
        this.f = f;
    }

    @Override
    public CommandResult fire(Bundle param) {
        // If the bundle has no "type", this stores null, and fetch reports null until the next
        // fire.
        mEvCommand = param.getString("type");
        f.onUiCommandResult(getClass().getName(), param);

        return CommandResult.handledResult();
    }

    @Override
    public CommandResult fetch(Bundle p) {
        Bundle b = new Bundle();
        b.putString("type", mEvCommand);
        return new CommandResult(true, 0, b);
    }
}
