/*
 * Turns pen mode 11 on or off, or for ui-object-type 3 creates an annotation of kind 2 at once.
 * fetch writes "on" as true only while the engine is already in mode 11. fire reads "on",
 * "ui-object-type" and "border-color" from the bundle and pushes them to the engine.
 */
package com.privenex.office.evengine.commands.pdf;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class PdfHighlightCommand extends EvCommand {

    private EvInterface evInterface;

    public PdfHighlightCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int uiType, ObjectControlType type) {
        // Refuses with code 1 when notes cannot be added or the reflow state is non-zero;
        // otherwise it returns code 0.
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
        boolean on = mode == 11;

        bundle.putBoolean("on", on);
        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        boolean on = bundle.getBoolean("on", false);
        int type = bundle.getInt("ui-object-type", 0);
        // With no default given, a missing "border-color" reads as 0, which later skips the pen
        // colour change.
        int color = bundle.getInt("border-color");

        int mode = on ? 11 : 0;
        // Annotations are made visible only when switching on; switching off leaves the current
        // visibility as it is.
        if (mode != 0) {
            evInterface.IAnnotationShow(true);
        }
        // For ui-object-type 3 the engine creates an annotation of kind 2 in the given colour and
        // the pen mode is left unchanged. Every other type sets the pen mode and, for a non-zero
        // colour, the pen colour with arguments 0 and 100.
        if (type == 3) {
            evInterface.ICreatePDFAnnotation(2, color);
        } else {
            evInterface.ISetPDFAnnotationPenMode(mode);
            if (color != 0) {
                evInterface.ISetPenColor(color, 0, 100);
            }
        }
        return CommandResult.handledResult();
    }
}
