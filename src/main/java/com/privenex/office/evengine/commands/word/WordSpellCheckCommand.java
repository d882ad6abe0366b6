/*
 * Turns on-screen spell checking on or off from the Bundle "on" flag, and fetch only echoes that
 * flag back.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.BundleUtils3;
import unnamed.CommandResult;

/**
 * 맞춤법 검사
 *
 *
 */
public class WordSpellCheckCommand extends EvCommand {
    private EvInterface evInterface;

    public WordSpellCheckCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        // Takes no state from the engine: the result repeats the caller's flag, and false when
        // params is null or lacks "on".
        boolean on = null != params && params.getBoolean("on", false);
        Bundle bundle = BundleUtils3.createBundle("on", on);
        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // A missing "on" key reads as false, so spell checking is switched off.
        boolean on = params.getBoolean("on");

        this.evInterface.ISpellCheckScreen(on);

        return CommandResult.handledResult();
    }

}
