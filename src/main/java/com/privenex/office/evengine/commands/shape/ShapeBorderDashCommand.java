/*
 * Converts between the engine's numeric dash and compound line codes and the string names the
 * caller uses. fetch reads the line-style info and puts "on" with a "type" name for dash codes 1
 * to 8, and a "compound" name for compound codes 1 to 5. fire parses those names back, updates the
 * same info object and sends it with property flag 8. canUse returns 1 only for doc type 0 and 2
 * for every other type.
 */
package com.privenex.office.evengine.commands.shape;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ShapeBorderDashCommand extends EvCommand {
    private EvInterface evInterface;

    public ShapeBorderDashCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int docType, ObjectControlType objectControlType) {
        switch (docType) {
            case 0:
                return new CommandResult(false, 1, null);
            default:
                return new CommandResult(false, 2, null);
        }
    }

    @Override
    public CommandResult fetch(Bundle params) {
        EV.SHAPE_LINE_STYLE info = evInterface.IGetShapeLineStyleInfo();
        if( info ==  null )
        	return CommandResult.unhandled();
        
        final Bundle out = new Bundle();

        // Dash codes outside 1 to 8 leave both "on" and "type" unset, so the caller sees no keys
        // at all rather than on=false.
        switch(info.nDashType) {
        case 1:
            out.putBoolean("on", true);
            out.putString("type", "solid");
            break;
        case 2:
            out.putBoolean("on", true);
            out.putString("type", "round-dot");
            break;
        case 3:
            out.putBoolean("on", true);
            out.putString("type", "square-dot");
            break;
        case 4:
            out.putBoolean("on", true);
            out.putString("type", "dashes");
            break;
        case 5:
            out.putBoolean("on", true);
            out.putString("type", "dash-dot");
            break;
        case 6:
            out.putBoolean("on", true);
            out.putString("type", "dash-long-line");
            break;
        case 7:
            out.putBoolean("on", true);
            out.putString("type", "long-dash-dot");
            break;
        case 8:
            out.putBoolean("on", true);
            out.putString("type", "long-dash-dot-dot");
            break;
        }

        // The compound name is written independently of the dash type; codes outside 1 to 5 leave
        // the key absent.
        switch(info.nCompoundType) {
        case 1:
            out.putString("compound", "compound-simple");
            break;
        case 2:
            out.putString("compound", "compound-double");
            break;
        case 3:
            out.putString("compound", "compound-thick-thin");
            break;
        case 4:
            out.putString("compound", "compound-thin-thick");
            break;
        case 5:
            out.putString("compound", "compound-triple");
            break;
        }

        return new CommandResult(true, 0, out);
    }

    @Override
    public CommandResult fire(Bundle params) {
        boolean bOn = params.getBoolean("on");
        EV.SHAPE_LINE_STYLE info = evInterface.IGetShapeLineStyleInfo();
        if( info ==  null )
        	return CommandResult.unhandled();
        
        boolean bChange = false;
        // These defaults stay when "on" is false, so turning off writes dash type 0 and compound
        // -1 to the engine.
        int type = 0;
        int compound = -1;

        if(bOn) {
            String strType = params.getString("type");
            // A null or empty type with "on" set returns unhandled without changing the info.
            if(TextUtils.isEmpty(strType)) {
                return CommandResult.unhandled();
            }

            // An unknown name returns unhandled; e.g. "dash-dot" gives 5 and "long-dash-dot-dot"
            // gives 8, matching fetch's codes.
            switch (strType) {
                case "solid":
                    type = 1;
                    break;
                case "round-dot":
                    type = 2;
                    break;
                case "square-dot":
                    type = 3;
                    break;
                case "dashes":
                    type = 4;
                    break;
                case "dash-dot":
                    type = 5;
                    break;
                case "dash-long-line":
                    type = 6;
                    break;
                case "long-dash-dot":
                    type = 7;
                    break;
                case "long-dash-dot-dot":
                    type = 8;
                    break;
                default:
                    return CommandResult.unhandled();
            }

            String strCompound = params.getString("compound");
            // Compound is optional. A missing or unrecognised name leaves compound at -1, which is
            // still written below; e.g. on with "solid" and no compound sets dash 1 and compound
            // -1.
            if(!TextUtils.isEmpty(strCompound)) {
                switch (strCompound) {
                    case "compound-simple":
                        compound = 1;
                        break;
                    case "compound-double":
                        compound = 2;
                        break;
                    case "compound-thick-thin":
                        compound = 3;
                        break;
                    case "compound-thin-thick":
                        compound = 4;
                        break;
                    case "compound-triple":
                        compound = 5;
                        break;
                }
            }
        }

        // Each field is compared before being overwritten, and bChange is true if either differed.
        // The info is sent to the engine in both cases.
        if(info.nDashType != type) {
            info.nDashType = type;
            bChange = true;
        }
        if(info.nCompoundType != compound) {
            info.nCompoundType = compound;
            bChange = true;
        }

        EV.SHAPE_PROPERTY shapeProperty = com.privenex.office.evengine.EV().getShapeProperty();
        shapeProperty.setShapeLineStyleInfo(info);
        evInterface.ISetShapeProperty(8, bChange, shapeProperty);

        return CommandResult.handledResult();
    }
}
