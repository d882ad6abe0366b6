/*
 * Reads and sets the arrow types at both ends of a selected shape's border line through the
 * engine's line-style info. fetch turns the engine's begin/end arrow codes into one "type" number
 * from 1 to 11. fire maps such a number back into a begin/end pair, writes it into the same
 * line-style object and hands that object to the engine with property flag 8. canUse ignores the
 * control type and returns code 2 for doc types 9, 96 and 115, and code 1 for all others.
 */
package com.privenex.office.evengine.commands.shape;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ShapeBorderArrowCommand extends EvCommand {
    private EvInterface evInterface;

    public ShapeBorderArrowCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int docType, ObjectControlType objectControlType) {
        switch (docType) {
            case 9:
            case 96:
            case 115:
                return new CommandResult(false, 2, null);
            default:
                return new CommandResult(false, 1, null);
        }
    }

    @Override
    public CommandResult fetch(Bundle params) {
        EV.SHAPE_LINE_STYLE info = evInterface.IGetShapeLineStyleInfo();
        if(info == null)
            return CommandResult.unhandled();

        final Bundle out = new Bundle();
        EV.SHAPE_LINE_STYLE.SHAPE_LINE_ARROW stArrow = info.stArrow;
        int begin = stArrow.nBeginType;
        int end = stArrow.nEndType;
        // Only the eleven listed begin/end pairs set "type". Any other pair, including ones
        // holding 0, still returns success but with no "type" key in the bundle.
        if(begin == -1 && end == -1) {
            out.putInt("type", 1);

        } else if(begin == -1 && end == 2) {
            out.putInt("type", 2);

        } else if(begin == 2 && end == -1) {
            out.putInt("type", 3);

        } else if(begin == 2 && end == 2) {
            out.putInt("type", 4);

        } else if(begin == -1 && end == 1) {
            out.putInt("type", 5);

        } else if(begin == 1 && end == -1) {
            out.putInt("type", 6);

        } else if(begin == 1 && end == 1) {
            out.putInt("type", 7);

        } else if(begin == 4 && end == 1) {
            out.putInt("type", 8);

        } else if(begin == 5 && end == 1) {
            out.putInt("type", 9);

        } else if(begin == 4 && end == 4) {
            out.putInt("type", 10);

        } else if(begin == 5 && end == 5) {
            out.putInt("type", 11);

        }

        return new CommandResult(true, 0, out);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // A missing "type" key reads as 0, which falls to the default branch and returns unhandled
        // before the info is touched.
        int type = params.getInt("type");
        EV.SHAPE_LINE_STYLE info = evInterface.IGetShapeLineStyleInfo();
        if(info == null) {
            return CommandResult.unhandled();
        }

        boolean bChange = false;
        int beginType;
        int endType;

        // Each case fixes a begin/end pair; e.g. type 8 gives begin 4 and end 1. For type 2 to 7,
        // fire writes 0 where fetch's matching branch expects -1.
        switch (type) {
            case 1:
                beginType = 0;
                endType = 0;
                break;
            case 2:
                beginType = 0;
                endType = 2;
                break;
            case 3:
                beginType = 2;
                endType = 0;
                break;
            case 4:
                beginType = 2;
                endType = 2;
                break;
            case 5:
                beginType = 0;
                endType = 1;
                break;
            case 6:
                beginType = 1;
                endType = 0;
                break;
            case 7:
                beginType = 1;
                endType = 1;
                break;
            case 8:
                beginType = 4;
                endType = 1;
                break;
            case 9:
                beginType = 5;
                endType = 1;
                break;
            case 10:
                beginType = 4;
                endType = 4;
                break;
            case 11:
                beginType = 5;
                endType = 5;
                break;
            default:
                return CommandResult.unhandled();
        }
        EV.SHAPE_LINE_STYLE.SHAPE_LINE_ARROW stArrow = info.stArrow;
        // bChange records whether either end differed. The property is still sent to the engine
        // when nothing changed, just with the flag false.
        if(stArrow.nBeginType != beginType) {
            stArrow.nBeginType = beginType;
            bChange = true;
        }
        if(stArrow.nEndType != endType) {
            stArrow.nEndType = endType;
            bChange = true;
        }

        // The line-style info is wrapped in the shape property object from EV(). Flag 8 goes with
        // line-style info here, as it does in the dash and thickness commands.
        EV.SHAPE_PROPERTY shapeProperty = com.privenex.office.evengine.EV().getShapeProperty();
        shapeProperty.setShapeLineStyleInfo(info);
        evInterface.ISetShapeProperty(8, bChange, shapeProperty);

        return CommandResult.handledResult();
    }

}
