/*
 * Reports and sets a fill color, either for a shape or for the sheet selection. Five object types
 * are forwarded unchanged to the shape fill command through EvCommandManager. All other types read
 * or write the sheet fill color, with NO_FILL (0) meaning no fill in both directions.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandClassNames;
import unnamed.CommandResult;

public class SheetFillColorCommand extends EvCommand {
    private EvInterface e;

    private final long NO_FILL = 0;

    public SheetFillColorCommand(EvInterface pEvInterface) {
        super();
        this.e = pEvInterface;
    }

    private boolean isFillColorSupportedShape(int objectType) {
        switch (objectType) {
        case 6:
        case 7:
        case 15:
        case 96:
        case 196:
            return true;
        default:
            return false;
        }
    }

    @Override
    public CommandResult fetch(Bundle params) {
        int objectType = params.getInt("object-type");
        if (this.isFillColorSupportedShape(objectType)) {
            return EvCommandManager.getInstance().fetch(CommandClassNames.shapeFillCommandName, params);
        }

        EV.SHEET_FORMAT_INFO formatInfo = this.e.IGetFormatInfo();
        // A stored color of exactly 0 reads as off, so an off state is always reported together
        // with color 0.
        boolean bOn = formatInfo.dwFillColor != NO_FILL;

        // The values are written into the caller's params bundle, which is then returned as the
        // result payload.
        params.putBoolean("on", bOn);
        params.putLong("color", formatInfo.dwFillColor);

        return new CommandResult(true, 0, params);
    }

    @Override
    public CommandResult fire(Bundle params) {
        int objectType = params.getInt("object-type");
        boolean bOn = params.getBoolean("on");
        long dwColor = params.getLong("color");
        if(this.isFillColorSupportedShape(objectType)) {
            return EvCommandManager.getInstance().fire(CommandClassNames.shapeFillCommandName, params);
        }

        // Bundle defaults make a missing "on" read as false, so the color ends at NO_FILL.
        if(bOn == true)
            dwColor = params.getLong("color");
        else
            dwColor = NO_FILL;

        // The long is narrowed to int and keeps only its low 32 bits; for example, 0x1000000FF
        // becomes 0xFF.
        this.e.ISheetSetColor((int) dwColor, true);
        return CommandResult.handledResult();
    }
}
