/*
 * Reads and sets whether PDF annotations are shown, using the boolean key "on" in both directions.
 */
package com.privenex.office.evengine.commands.pdf;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class PdfShowAnnotationCommand extends EvCommand {
    private EvInterface evInterface;

    public PdfShowAnnotationCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle bundle) {
        boolean isShow = evInterface.IGetPDFAnnotationShow();

        bundle.putBoolean("on", isShow);
        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        // A missing "on" reads as false and hides annotations.
        boolean isShow = bundle.getBoolean("on");
        evInterface.IAnnotationShow(isShow);
        // Hiding also resets the pen mode to 0, so no annotation tool stays active while
        // annotations are hidden.
        if (!isShow) {
            evInterface.ISetPDFAnnotationPenMode(0);
        }

        return CommandResult.handledResult();
    }
}
