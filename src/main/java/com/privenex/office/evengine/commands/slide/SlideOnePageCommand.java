/*
 * Reports and switches the editor's page view. fetch sets "on" when IIsContinuePageView_Editor
 * returns 0, and fire passes screen mode 1 for on and 0 for off.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SlideOnePageCommand extends EvCommand {
    private EvInterface evInterface;

    public SlideOnePageCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle cmdData) {
        final Bundle out = new Bundle();
        out.putBoolean("on",	evInterface.IIsContinuePageView_Editor() == 0);
        return new CommandResult(true,0,out);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // A missing "on" reads as false, so it selects screen mode 0.
        boolean isOn = params.getBoolean("on");

        if (isOn) {
            evInterface.ISetScreenMode(1);
        } else {
            evInterface.ISetScreenMode(0);
        }

        return CommandResult.handledResult();
    }
}
