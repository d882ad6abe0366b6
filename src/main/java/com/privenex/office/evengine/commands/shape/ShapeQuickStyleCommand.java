/*
 * Reads and writes the shape quick-style preset through IGetShapeQuickStyleInfo(4). For doc-type
 * 1, overV14 of the compatibility mode chooses between nShapeThemePreset and the legacy
 * nShapePreset; other doc types always use the theme preset. fetch and fire follow the same rule,
 * so the field that is read is the field that gets written.
 */
package com.privenex.office.evengine.commands.shape;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ShapeQuickStyleCommand extends EvCommand {
    // doc-type(int)
    // value(int : shape quick style preset)

    private EvInterface evInterface;

    public ShapeQuickStyleCommand(EvInterface ei) {
        this.evInterface = ei;
    }

    @Override
    public CommandResult canUse(int categoryId, ObjectControlType objectType) {
        // These eight categories yield code 2; every other category yields code 1.
        if (categoryId == 6   ||
            categoryId == 7   ||
            categoryId == 15  ||
            categoryId == 17  ||
            categoryId == 114 ||
            categoryId == 116 ||
            categoryId == 196 ||
            categoryId == 512) {
            return new CommandResult(false, 2, null);
        }
        return new CommandResult(false, 1, null);
    }

    @Override
    public CommandResult fetch(Bundle params) {
        EV.SHAPE_QUICK_STYLE stShapeQuickStyle = evInterface.IGetShapeQuickStyleInfo(4);
        if ( stShapeQuickStyle == null)
            return CommandResult.unhandled();

        // A missing doc-type reads as 0 and so takes the theme-preset branch.
        int nDocType = params.getInt("doc-type");
        Bundle bundle = new Bundle();
        if ( nDocType == 1 ) {
            if ( EvCommandManager.overV14(evInterface.IGetCompatibilityModeVersion()) )
                bundle.putInt("value", stShapeQuickStyle.nShapeThemePreset);
            else
                bundle.putInt("value", stShapeQuickStyle.nShapePreset);
        }
        else {
            bundle.putInt("value", stShapeQuickStyle.nShapeThemePreset);
        }

        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        int nDocType = bundle.getInt("doc-type");
        // A missing value reads as 0 and is written as preset 0.
        int nValue = bundle.getInt("value");

        EV.SHAPE_QUICK_STYLE stShapeQuickStyle = evInterface.IGetShapeQuickStyleInfo(4);
        if ( stShapeQuickStyle == null)
            return CommandResult.unhandled();

        if ( nDocType == 1 ) {
            if ( EvCommandManager.overV14(evInterface.IGetCompatibilityModeVersion()) )
                stShapeQuickStyle.nShapeThemePreset = nValue;
            else
                stShapeQuickStyle.nShapePreset = nValue;
        }
        else {
            stShapeQuickStyle.nShapeThemePreset = nValue;
        }

        EV.SHAPE_PROPERTY stShapeProperty = com.privenex.office.evengine.EV().getShapeProperty();
        stShapeProperty.setShapeQuickStyleInfo(stShapeQuickStyle);
        // Sent with mask 1 and the update flag always true, because the old preset is not
        // compared.
        evInterface.ISetShapeProperty(1, true, stShapeProperty);
        return CommandResult.handledResult();
    }
}
