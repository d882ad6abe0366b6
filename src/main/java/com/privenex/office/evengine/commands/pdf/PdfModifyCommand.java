/*
 * Applies colour, fill colour and width from the bundle to the annotation item held in SharedState
 * and sends that item to the engine. fetch returns the bundle unchanged.
 */
package com.privenex.office.evengine.commands.pdf;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.SharedState;

public class PdfModifyCommand extends EvCommand {

    private EvInterface evInterface;

    public PdfModifyCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle bundle) {
        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        int color = bundle.getInt("border-color", 0);
        int fillColor = bundle.getInt("fill-color", 0);
        int width = bundle.getInt("width", -1);

        // The returned instance is discarded; the item is read from the static field on the next
        // line.
        SharedState.getInstance();
        EV.PDF_ANNOT_ITEM pdfAnnotItem = SharedState.pdfAnnotItem;
        // A zero colour or fill and a width of -1 mean "keep the current value", so a bundle
        // holding only "width" 3 changes the thickness alone. The shared item is changed in place,
        // so later readers of SharedState see the new values.
        pdfAnnotItem.color = (color == 0) ? pdfAnnotItem.color : color;
        pdfAnnotItem.fillColor = (fillColor == 0) ? pdfAnnotItem.fillColor : fillColor;
        pdfAnnotItem.nThickness = (width == -1) ? pdfAnnotItem.nThickness : width;

        evInterface.IModifyPDFAnnotation(pdfAnnotItem);
        return CommandResult.handledResult();
    }
}
