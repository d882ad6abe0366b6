/*
 * Reads and writes table cell shading through the border property that the engine reports. fetch
 * turns the colour mask and cell colour into a bundle with "on", "color" and
 * "table-cell-shade-color", and fire takes "on" and "color" back and sends one ISetTableProperty
 * call. Both methods return unhandled when IGetBorderProperty gives null. fire reads the current
 * colour only to set the changed flag it passes on.
 */
package com.privenex.office.evengine.commands.table;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class TableShadeColorCommand extends EvCommand {

    private EvInterface evInterface;

    public TableShadeColorCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int type, ObjectControlType objectControlType) {
        if (type != 1
                && type != 2
                && type != 4
                && type != 27
                && type != 131
                && type != 135) {

            return new CommandResult(false, 1, null);
        }
        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fetch(Bundle bundle) {
        EV.GUI_BORDER_EVENT guiBorderEvent = evInterface.IGetBorderProperty();
        if (guiBorderEvent == null) {
            return CommandResult.unhandled();
        }

        final Bundle tableShadeColorInfo = new Bundle();
        // When bit 65536 is set in nColorMask, shading is reported off and no "color" key is
        // written, so readers must check "on" before reading "color".
        if (EvCommandManager.hasAttribute(guiBorderEvent.nColorMask, 65536L)) {
            tableShadeColorInfo.putBoolean("on", false);
            tableShadeColorInfo.putBoolean("table-cell-shade-color", false);
        } else {
            long color = guiBorderEvent.nCellColor.nColor;
            boolean active = false;
            // This second mask bit is the only way "table-cell-shade-color" becomes true.
            if (EvCommandManager.hasAttribute(guiBorderEvent.nColorMask, 262144L)) {
                // 색깔 정보가 Auto 로 넘어오는 경우는 그냥 검정으로 보여줌.
                color = -16777216L;
                active = true;
            }
            tableShadeColorInfo.putBoolean("on", true);
            tableShadeColorInfo.putLong("color", color);
            tableShadeColorInfo.putBoolean("table-cell-shade-color", active);
        }
        return new CommandResult(true, 0, tableShadeColorInfo);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        final boolean active = bundle.getBoolean("on");
        // Bundle.getLong returns 0 for a missing key, and the cast keeps only the low 32 bits of
        // the stored value.
        final int color = (int) bundle.getLong("color");

        EV.GUI_BORDER_EVENT guiBorderEvent = evInterface.IGetBorderProperty();
        if (guiBorderEvent == null) {
            return CommandResult.unhandled();
        }

        // The flag is true only when the requested colour differs from the engine's current cell
        // colour, and it is passed on whether shading is turned on or off.
        boolean colorChanged = false;
        if (guiBorderEvent.nCellColor.nColor != color) {
            colorChanged = true;
        }

        // The off call passes 65536, the same value fetch tests in nColorMask to report shading
        // off, and sends 0 instead of the requested colour.
        if (active) {
            evInterface.ISetTableProperty(256, 0, 0, 0, 0L, color, 0, colorChanged);
        } else {
            evInterface.ISetTableProperty(65536, 0, 0, 0, 0L, 0L, 0, colorChanged);
        }

        return CommandResult.handledResult();
    }
}
