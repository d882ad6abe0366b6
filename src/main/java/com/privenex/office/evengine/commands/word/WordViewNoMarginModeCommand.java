/*
 * Toggles the no-margin view. It is offered with status 0, except in web mode, which gives status
 * 1. fetch reports whether the view is active, and fire flips it and falls back to print layout
 * when the view ends up off.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordViewNoMarginModeCommand extends EvCommand {

    private EvInterface e;

    public WordViewNoMarginModeCommand(EvInterface e) {
        this.e = e;
    }

    @Override
    public CommandResult canUse(int command, ObjectControlType type) {
        return app.xml.stream.IsWebMode() == 1 ?
                new CommandResult(false, 1, null) :
                new CommandResult(false, 0, null);
    }

    @Override
    public CommandResult fetch(Bundle args) {
        Bundle result = new Bundle();
        result.putBoolean("on", app.xml.stream.IsNoMarginView());
        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle args) {
        // The state is read after the call, so on is true exactly when no-margin view is no longer
        // active, and only then is print mode set.
        app.xml.stream.INoMarginView();
        boolean on = !app.xml.stream.IsNoMarginView();

        if(on)
            app.xml.stream.ISetPrintMode();
        return CommandResult.handledResult();
    }

}
