/*
 * Switches the document to print layout and reports whether it is the current one. Print layout
 * counts as on only when the view is neither web mode nor no-margin view. fire first calls
 * INoMarginView if that view is active, then calls ISetPrintMode.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class WordViewPrintModeCommand extends EvCommand {

    private EvInterface e;

    public WordViewPrintModeCommand(EvInterface e) {
        this.e = e;
    }

    @Override
    public CommandResult fetch(Bundle args) {
        Bundle result = new Bundle();
        boolean on = app.xml.stream.IsWebMode() != 1 && 
                     app.xml.stream.IsNoMarginView() == false;
        result.putBoolean("on", on);
        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle args) {
        if(app.xml.stream.IsNoMarginView()) {
            app.xml.stream.INoMarginView();
        }

        app.xml.stream.ISetPrintMode();
        return CommandResult.handledResult();
    }
}
