/*
 * Holds a line style in memory only. fire stores the bundle's "word-border-line-style" value and
 * fetch hands it back, starting at 1, without calling the engine.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class WordBorderLineStyleCommand extends EvCommand {
    private EvInterface evInterface;

    private int mLineStyle = 1;

    public WordBorderLineStyleCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle in) {
        in.putInt("word-border-line-style", mLineStyle);
        return new CommandResult(true, 0, in);
    }

    @Override
    public CommandResult fire(Bundle in) {
        mLineStyle = in.getInt("word-border-line-style");
        // Storing the value is the whole effect, and the result still reports unhandled.
        return CommandResult.unhandled();
    }
}
