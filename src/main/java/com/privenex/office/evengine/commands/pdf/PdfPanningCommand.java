/*
 * Puts the engine in pen mode 0 and reports "on" when it is already there. Unlike the annotation
 * tools, canUse checks only whether notes can be added and skips the reflow check.
 */
package com.privenex.office.evengine.commands.pdf;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class PdfPanningCommand extends EvCommand {

    private EvInterface evInterface;

    public PdfPanningCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int uiType, ObjectControlType type) {
        // This check goes through the static interface accessor, not the evInterface field that
        // fetch and fire use.
        if( !EvInterface.getInterface().IIsPDFAddnoteAble()){
            return new CommandResult(false, 1, null);
        }
        return new CommandResult(false, 0, null);
    }

    @Override
    public CommandResult fetch(Bundle bundle) {
        int mode = evInterface.IGetPDFPenMode();
        boolean on = mode == 0;

        bundle.putBoolean("on", on);
        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        // The bundle is ignored: firing always sets mode 0, even when "on" is false.
        evInterface.ISetPDFAnnotationPenMode(0);
        return CommandResult.handledResult();
    }
}
