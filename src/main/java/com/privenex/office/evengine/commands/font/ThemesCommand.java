/*
 * Applies a pair of theme colours to the text environment; fetch returns an empty bundle with
 * status 0, and fire passes the colours straight to the engine.
 */
package com.privenex.office.evengine.commands.font;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class ThemesCommand extends EvCommand {
    private EvInterface evInterface;

    public ThemesCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch( Bundle param ) {
        Bundle bundle = new Bundle();

        return new CommandResult( true, 0, bundle );
    }

    @Override
    public CommandResult fire( Bundle param ) {
        int bgColor = param.getInt("theme-bg-color", 0);
        int fontColor = param.getInt("theme-font-color", 0);
        // Font colour goes first and background second, with both other arguments 0; a missing key
        // also sends 0.
        evInterface.ISetEnvText(fontColor,bgColor,0,0) ;
        return CommandResult.handledResult();
    }
}
