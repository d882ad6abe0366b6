/*
 * Maps the vertical text alignment of a shape's text box to and from "top", "middle" and "bottom",
 * using engine codes 0, 1 and 2 in both directions. fire also turns off automatic text fitting
 * whenever it is active, because alignment is sent together with those flags. The field is
 * protected so that subclasses can reuse it while changing only availability.
 */
package com.privenex.office.evengine.commands.shape;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.BundleUtils3;
import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ShapeTextAlignCommand extends EvCommand {
    // vertical-align(String : [ top | middle | bottom ])

    protected EvInterface evInterface;

    public ShapeTextAlignCommand(EvInterface ei) {
        this.evInterface = ei;
    }

    @Override
    public CommandResult canUse(int categoryId, ObjectControlType objectType) {
        // Categories 0, 9, 19 and 117 yield code 1; all others yield code 2.
        if (categoryId == 0   ||
            categoryId == 9   ||
            categoryId == 19  ||
            categoryId == 117) {
            return new CommandResult(false, 1, null);
        }
        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fetch(Bundle params) {
        EV.SHAPE_TEXTBOX stShapeTextbox = evInterface.IGetShapeTextBoxInfo();
        if (stShapeTextbox == null) {
            return CommandResult.unhandled();
        }

        // The bundle always carries "on" set to true; an alignment code outside 0 to 2 makes the
        // whole fetch unhandled.
        Bundle bundle = BundleUtils3.createBundle("on", true);
        switch ( stShapeTextbox.nVertiAlign ) {
        case 0: // top
            bundle.putString("vertical-align", "top");
            break;
        case 1: // middle
            bundle.putString("vertical-align", "middle");
            break;
        case 2: // bottom
            bundle.putString("vertical-align", "bottom");
            break;
        default:
            return CommandResult.unhandled();
        }

        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle value) {
        String verticalAlign = value.getString("vertical-align");
        if ( TextUtils.isEmpty(verticalAlign) )
            return CommandResult.unhandled();

        EV.SHAPE_TEXTBOX stShapeTextbox = evInterface.IGetShapeTextBoxInfo();
        if (stShapeTextbox == null) {
            return CommandResult.unhandled();
        }

        boolean bNeedUpdate = false;
        int nVertiAlign = 0;
        // An unknown string returns before the text box record is touched.
        switch ( verticalAlign ) {
        case "top":
            nVertiAlign = 0; // top
            break;
        case "middle":
            nVertiAlign = 1; // middle
            break;
        case "bottom":
            nVertiAlign = 2; // bottom
            break;
        default:
            return CommandResult.unhandled();
        }

        // Mask 1 covers only the alignment. When fit-shape-to-text is on or auto text is not
        // disabled, mask 21 also sends the flags, forcing no-auto-text on and fit-to-text off.
        stShapeTextbox.nModifyMask = 1;
        if (stShapeTextbox.bFitShapeToText || !stShapeTextbox.bNoAutoText) {
            stShapeTextbox.nModifyMask = 21;
            stShapeTextbox.bNoAutoText = true;
            stShapeTextbox.bFitShapeToText = false;
        }

        // Only a changed alignment sets the update flag, so changing just the autofit flags leaves
        // it false.
        if ( stShapeTextbox.nVertiAlign != nVertiAlign ) {
            bNeedUpdate = true;
            stShapeTextbox.nVertiAlign = nVertiAlign;
        }

        EV.SHAPE_PROPERTY stShapeProperty = com.privenex.office.evengine.EV().getShapeProperty();
        stShapeProperty.setShapeTextboxInfo(stShapeTextbox);
        // Text box changes go through mask 65536.
        evInterface.ISetShapeProperty(65536, bNeedUpdate, stShapeProperty);
        return CommandResult.handledResult();
    }
}
