/*
 * Switches pen mode 9 on or off from the boolean "on" key and reports whether the engine is
 * currently in that mode. Its availability rests on the same two checks as the other annotation
 * commands in this package.
 */
package com.privenex.office.evengine.commands.pdf;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class PdfLassoCommand extends EvCommand {

    private EvInterface evInterface;

    public PdfLassoCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int uiType, ObjectControlType type) {
        // Code 1 is returned when notes cannot be added or the reflow state is anything but 0.
        if (!evInterface.IIsPDFAddnoteAble()) {
            return new CommandResult(false, 1, null);
        }
        if (evInterface.IGetConfig().nReflowState != 0) {
            return new CommandResult(false, 1, null);
        }
        return new CommandResult(false, 0, null);
    }

    @Override
    public CommandResult fetch(Bundle bundle) {
        int mode = evInterface.IGetPDFPenMode();
        boolean on = mode == 9;

        bundle.putBoolean("on", on);
        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        // A missing "on" reads as false, so fire then drops back to pen mode 0.
        boolean on = bundle.getBoolean("on");
        int mode = on ? 9 : 0;
        // Annotations are shown before entering mode 9; switching off does not hide them.
        if (mode != 0) {
            evInterface.IAnnotationShow(true);
        }
        evInterface.ISetPDFAnnotationPenMode(mode);
        return CommandResult.handledResult();
    }
}
