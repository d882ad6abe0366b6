/*
 * Toggles web layout. It has status 1 while no-margin view is active and 0 otherwise, and fetch
 * reports on when IsWebMode returns 1.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordViewWebModeCommand extends EvCommand {

    private EvInterface e;

    public WordViewWebModeCommand(EvInterface e) {
        this.e = e;
    }

    @Override
    public CommandResult canUse(int command, ObjectControlType type) {
        return app.xml.stream.IsNoMarginView() ?
                new CommandResult(false, 1, null) :
                new CommandResult(false, 0, null);
    }

    @Override
    public CommandResult fetch(Bundle args) {
        Bundle result = new Bundle();
        result.putBoolean("on", app.xml.stream.IsWebMode() == 1);
        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle args) {
        // No-margin view is dealt with first, before the web or print call below.
        if(app.xml.stream.IsNoMarginView()) {
            app.xml.stream.INoMarginView();
        }
        
        // The branch depends only on IsWebMode, so each fire asks for the layout opposite to the
        // one reported: print when web mode is 1, web otherwise.
        if(app.xml.stream.IsWebMode() == 1) {
            app.xml.stream.ISetPrintMode();
        } else {
            app.xml.stream.ISetWebMode();
        }
        return CommandResult.handledResult();
    }
}
