/*
 * Reports and sets whether the editor shows pages continuously, mapping "on" to page mode 1 and
 * off to page mode 2.
 */
package com.privenex.office.evengine.commands.pdf;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class PdfViewContinuousCommand extends EvCommand {

    private EvInterface evInterface;

    public PdfViewContinuousCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle bundle) {
        int pageMode = evInterface.IIsContinuePageView_Editor();
        // Only a return value of 1 counts as continuous; any other value, 0 or 2 for example,
        // reports false.
        boolean isContinuousMode = (pageMode == 1) ? true : false;
        bundle.putBoolean("on", isContinuousMode);
        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        boolean isContinuousMode = bundle.getBoolean("on");
        // A missing "on" reads as false and selects mode 2.
        int mode = (isContinuousMode) ? 1: 2;
        evInterface.ISetPageMode(mode);
        return CommandResult.handledResult();
    }
}
