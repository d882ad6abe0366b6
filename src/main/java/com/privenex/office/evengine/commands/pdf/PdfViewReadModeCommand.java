/*
 * Switches the PDF viewer's page mode through the engine interface. fire reads the "on" flag and
 * picks one of four mode codes, while fetch returns an empty bundle.
 */
package com.privenex.office.evengine.commands.pdf;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class PdfViewReadModeCommand extends EvCommand {
    private EvInterface evInterface;

    public PdfViewReadModeCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        final Bundle out = new Bundle();

        return new CommandResult(true, 0, out);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // A missing "on" key reads as false, which takes the else branch. With on set, continuous
        // view gives mode 8 and otherwise 4; with on cleared, continuous view gives 1 and
        // otherwise 2.
        boolean on = params.getBoolean("on");
        // The page mode depends on whether the continuous page view is active
        if (on) {
            boolean bFoldingView = evInterface.IIsContinuePageView_Editor() == 1;
            this.evInterface.ISetPageMode(bFoldingView ? 8 : 4);
        } else {
            this.evInterface.ISetPageMode(evInterface.IIsContinuePageView_Editor() == 1 ? 1 : 2);
        }
        return CommandResult.handledResult();
    }
}
