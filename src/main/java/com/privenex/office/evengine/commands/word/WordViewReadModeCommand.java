/*
 * Turns read mode on or off by passing a screen mode to ISetScreenMode: 2 when "on" is true, 0
 * otherwise; fetch returns an empty successful bundle.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class WordViewReadModeCommand extends EvCommand {

    private EvInterface e;

    public WordViewReadModeCommand(EvInterface e) {
        this.e = e;
    }

    @Override
    public CommandResult fetch(Bundle args) {
        Bundle result = new Bundle();
        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle args) {
        // A missing "on" key reads as false, so the screen mode becomes 0.
        boolean on = args.getBoolean("on");
        int viewMode = on ? 2 : 0;
        app.xml.stream.ISetScreenMode(viewMode);
        return CommandResult.handledResult();
    }
}
