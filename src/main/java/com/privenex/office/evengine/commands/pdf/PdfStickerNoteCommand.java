/*
 * Toggles pen mode 14 from the "on" key and reports whether the engine is in that mode. canUse and
 * fire follow the same pattern as the lasso command with a different mode number.
 */
package com.privenex.office.evengine.commands.pdf;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class PdfStickerNoteCommand extends EvCommand {

    private EvInterface evInterface;

    public PdfStickerNoteCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int uiType, ObjectControlType type) {
        // Refuses with code 1 when notes cannot be added or the reflow state is not 0; otherwise
        // it returns code 0.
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
        boolean on = (mode == 14);

        bundle.putBoolean("on", on);
        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        // A missing "on" reads as false, so fire sets pen mode 0.
        boolean on = bundle.getBoolean("on",false);
        int mode = on ? 14 : 0;
        // Only entering mode 14 forces annotations to be visible; turning off sets mode 0 and
        // keeps the current visibility.
        if (mode != 0) {
            evInterface.IAnnotationShow(true);
        }
        evInterface.ISetPDFAnnotationPenMode(mode);
        return CommandResult.handledResult();
    }
}
