/*
 * Maps between UI alignment names and the engine's numeric alignment codes for the selected cells.
 * fetch reads the current format info and emits "sheet-horizontal-align" and
 * "sheet-vertical-align" strings. fire handles one axis per call: it fills the engine's alignment
 * structure and a mask of the fields to apply, then calls ISheetSetAlignmentEx. When both keys are
 * present, the horizontal one wins. The two convert methods hold the inverse of the mappings
 * written in fetch.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

import annotation2.NonNull2;

public class SheetAlignmentCommand extends EvCommand {
    private EvInterface evInterface;

    public SheetAlignmentCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    /**
     * Horizontal codes are left 1, center 2 and right 3; any other string gives -1, which fire
     * stores as is.
     */
    private int convertHAlignment(@NonNull2 String value) {
        switch (value) {
            case "left":
                return 1;
            case "center":
                return 2;
            case "right":
                return 3;
        }

        return -1;
    }

    /**
     * Vertical codes start at 0: top 0, middle 1, bottom 2; any other string gives -1.
     */
    private int convertVAlignment(@NonNull2 String value) {
        switch (value) {
            case "top":
                return 0;
            case "middle":
                return 1;
            case "bottom":
                return 2;
        }

        return -1;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        Bundle result = new Bundle();
        EV.SHEET_FORMAT_INFO info = com.privenex.office.evengine.EV().getSheetFormatInfo();

        // Codes outside 1 to 3, such as the 0 that fire writes when alignment is switched off, put
        // no horizontal key in the result.
        switch (info.wHorizontalAlignment) {
            case 1:
                result.putString("sheet-horizontal-align", "left");
                break;
            case 2:
                result.putString("sheet-horizontal-align", "center");
                break;
            case 3:
                result.putString("sheet-horizontal-align", "right");
                break;
        }

        // Likewise, only codes 0 to 2 produce a vertical key.
        switch (info.wVerticalAlignment) {
            case 0:
                result.putString("sheet-vertical-align", "top");
                break;
            case 1:
                result.putString("sheet-vertical-align", "middle");
                break;
            case 2:
                result.putString("sheet-vertical-align", "bottom");
                break;
        }

        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // horizontal align
        String horizontalAlignValue = params.getString("sheet-horizontal-align", "error");
        // The "error" default lets a missing key fall through to the vertical branch; a literal
        // value of "error" is treated the same way.
        if (!"error".equals(horizontalAlignValue)) {
            int halign;
            boolean on = params.getBoolean("on", false);
            EV.SHEET_ALIGNMENT align = this.evInterface.EV().getSheetAlignment();

            // Switching off writes code 0 instead of converting the name: "center" with on=false
            // writes 0, not 2.
            if (on) {
                halign = convertHAlignment(horizontalAlignValue);
                align.nHorizontalAlignment = halign;
            } else {
                halign = 0;
                align.nHorizontalAlignment = halign;
            }
            // Assigning rather than or-ing starts the mask at just the horizontal bit before the
            // extra bits below are added.
            align.nMask = 1;

            // reset indent
            if (halign == 2 || halign == 0) {
                align.nIndent = 0;
                align.nMask |= 4;
            }

            // reset text orientation
            if (halign == 4 || halign == 6) {
                align.nTextRoation = 0;
                align.bVerticalText = false;
                align.nMask |= 0x10;
            }

            // apply
            this.evInterface.ISheetSetAlignmentEx(align, true);

            return CommandResult.handledResult();
        }

        // vertical align
        String verticalAlignValue = params.getString("sheet-vertical-align", "error");
        if (!"error".equals(verticalAlignValue)) {
            int valign;
            boolean on = params.getBoolean("on", false);
            EV.SHEET_ALIGNMENT align = this.evInterface.EV().getSheetAlignment();

            // Switching off writes 1, the same code convertVAlignment gives "middle", so
            // unchecking "bottom" applies middle.
            if (on) {
                valign = convertVAlignment(verticalAlignValue);
                align.nVerticalAlignment = valign;
            } else {
                valign = 1;
                align.nVerticalAlignment = valign;
            }
            // Only the vertical bit is set, so indent and orientation are left alone in this
            // branch.
            align.nMask = 2;

            // apply
            this.evInterface.ISheetSetAlignmentEx(align, true);

            return CommandResult.handledResult();
        }

        // Reached only when neither alignment key is present.
        return CommandResult.unhandled();
    }
}
