/*
 * Selects a drawing pen mode from a shape name and applies pen colour, fill colour and pen size.
 * The two convertShapeType overloads map the same six pen modes to and from the names "arrow",
 * "line", "rectangle", "oval", "pencil" and "textbox". The string that fetch writes under
 * "pdf-shape" can therefore be fed straight back to fire. canUse uses the same annotation and
 * reflow checks as the sibling commands.
 */
package com.privenex.office.evengine.commands.pdf;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

import annotation2.NonNull2;

public class PdfShapeCommand extends EvCommand {

    private EvInterface evInterface;

    public PdfShapeCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int uiType, ObjectControlType type) {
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

        // For a mode outside the six, "on" is false and "pdf-shape" is the empty string.
        boolean on = isShapeType(penMode);
        String pdfShape = convertShapeType(penMode);

        bundle.putBoolean("on", on);
        bundle.putString("pdf-shape", pdfShape);
        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        String shape = bundle.getString("pdf-shape", "error");
        // A missing key yields "error" and any unknown name maps to 0, so fire then sets pen mode
        // 0 and does not force annotations visible.
        int mode = convertShapeType(shape);
        if (mode != 0) {
            evInterface.IAnnotationShow(true);
        }
        evInterface.ISetPDFAnnotationPenMode(mode);

        // Colour and width are applied after the mode change; a zero colour skips the pen colour,
        // and a width of 0 or less skips the pen size.
        int color = bundle.getInt("border-color",0);
        int fillColor = bundle.getInt("fill-color",0);
        int thickness = bundle.getInt("width",0);

        if (color != 0) {
            evInterface.ISetPenColor(color, 0, 100);
        }
        // The fill colour is sent in every case, so a bundle without "fill-color" sets it to 0.
        evInterface.ISetFillColor(fillColor);

        if (thickness > 0) {
            evInterface.ISetPenSize(thickness);
        }
        return CommandResult.handledResult();
    }

    /**
     * Must list the same modes as both converters, or fetch would report "on" with an empty shape
     * name.
     */
    private boolean isShapeType(int penMode) {
        switch (penMode) {
            case 20:
            case 21:
            case 22:
            case 19:
            case 1:
            case 26:
                return true;
        }
        return false;
    }

    private String convertShapeType(int mode) {
        switch (mode) {
            case 19:
                return "arrow";
            case 20:
                return "line";
            case 21:
                return "rectangle";
            case 22:
                return "oval";
            case 1:
                return "pencil";
            case 26:
                return "textbox";
        }
        return "";
    }

    /**
     * A switch on a null String throws NullPointerException; fire avoids this by reading the key
     * with a default.
     */
    private int convertShapeType(@NonNull2 String shape) {
        switch (shape) {
            case "arrow":
                return 19;
            case "line":
                return 20;
            case "rectangle":
                return 21;
            case "oval":
                return 22;
            case "pencil":
                return 1;
            case "textbox":
                return 26;
        }
        return 0;
    }
}
