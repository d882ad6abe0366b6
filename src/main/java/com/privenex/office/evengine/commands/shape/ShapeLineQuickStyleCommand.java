/*
 * Reads and writes the line quick-style preset through IGetShapeQuickStyleInfo(5). For doc-type 1
 * the field depends on overV14 of the compatibility mode: the theme preset when it is true,
 * nLinePreset otherwise; every other doc type uses the theme preset. fetch and fire apply the same
 * rule, so a value that is read can be written back to the same field.
 */
package com.privenex.office.evengine.commands.shape;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ShapeLineQuickStyleCommand extends EvCommand {
    // doc-type(int)
    // value(int : line quick style preset)

    private EvInterface evInterface;

    public ShapeLineQuickStyleCommand(EvInterface ei) {
        this.evInterface = ei;
    }

    @Override
    public CommandResult canUse(int categoryId, ObjectControlType objectType) {
        // Categories 9, 96 and 115 yield code 2; all others yield code 1.
        if (categoryId == 9   ||
            categoryId == 96  ||
            categoryId == 115) {
            return new CommandResult(false, 2, null);
        }
        return new CommandResult(false, 1, null);
    }

    @Override
    public CommandResult fetch(Bundle params) {
        EV.SHAPE_QUICK_STYLE stShapeQuickStyle = evInterface.IGetShapeQuickStyleInfo(5);
        if ( stShapeQuickStyle == null)
            return CommandResult.unhandled();

        // getInt returns 0 for a missing doc-type, which takes the theme-preset branch.
        int nDocType = params.getInt("doc-type");
        Bundle bundle = new Bundle();
        if ( nDocType == 1 ) {
            if ( EvCommandManager.overV14(evInterface.IGetCompatibilityModeVersion()) )
                bundle.putInt("value", stShapeQuickStyle.nLineThemePreset);
            else
                bundle.putInt("value", stShapeQuickStyle.nLinePreset);
        }
        else {
            bundle.putInt("value", stShapeQuickStyle.nLineThemePreset);
        }

        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        int nDocType = bundle.getInt("doc-type");
        // A missing value is written as preset 0.
        int nValue = bundle.getInt("value");

        EV.SHAPE_QUICK_STYLE stShapeQuickStyle = evInterface.IGetShapeQuickStyleInfo(5);
        if ( stShapeQuickStyle == null)
            return CommandResult.unhandled();

        if ( nDocType == 1 ) {
            if ( EvCommandManager.overV14(evInterface.IGetCompatibilityModeVersion()) )
                stShapeQuickStyle.nLineThemePreset = nValue;
            else
                stShapeQuickStyle.nLinePreset = nValue;
        }
        else {
            stShapeQuickStyle.nLineThemePreset = nValue;
        }

        EV.SHAPE_PROPERTY stShapeProperty = com.privenex.office.evengine.EV().getShapeProperty();
        stShapeProperty.setShapeQuickStyleInfo(stShapeQuickStyle);
        // Applied with mask 1, and the update flag is always true because no comparison is made.
        evInterface.ISetShapeProperty(1, true, stShapeProperty);
        return CommandResult.handledResult();
    }
}
