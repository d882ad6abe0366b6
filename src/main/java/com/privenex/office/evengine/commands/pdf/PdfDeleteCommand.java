/*
 * Toggles an eraser pen mode or removes every PDF annotation, depending on the "type" string in
 * the bundle. canUse turns the command away when annotations cannot be added or reflow is active.
 * fetch writes "eraser" when the current pen mode is 10 and "eraser-all" otherwise, and fire acts
 * on that same string key, so a fetched bundle can be passed straight back to fire.
 */
package com.privenex.office.evengine.commands.pdf;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class PdfDeleteCommand extends EvCommand {

    private EvInterface evInterface;

    public PdfDeleteCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int uiType, ObjectControlType type) {
        // Both refusals return code 1 with no bundle; when notes can be added and the reflow state
        // is 0 the result carries code 0.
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
        int penMode = evInterface.IGetPDFPenMode();
        // Any pen mode other than 10, including 0, is reported as "eraser-all".
        String type = (penMode == 10) ? "eraser" : "eraser-all";
        bundle.putString("type", type);
        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        // A missing "type" falls back to "error" so it can be told apart and returned as
        // unhandled.
        String type = bundle.getString("type", "error");
        if ("error".equals(type)) {
            return CommandResult.unhandled();
        }

        // A type string that matches neither case reaches the handled result without any engine
        // call.
        switch (type) {
            case "eraser-all":
                evInterface.IRemoveAllPDFAnnotation();
                break;
            case "eraser":
                int penMode = evInterface.IGetPDFPenMode();
                // Eraser works as a toggle: from mode 10 it goes back to mode 0, and from any
                // other mode it switches to 10.
                if (penMode != 10) {
                    evInterface.ISetPDFAnnotationPenMode(10);
                } else {
                    evInterface.ISetPDFAnnotationPenMode(0);
                }
                break;
        }
        return CommandResult.handledResult();
    }
}
