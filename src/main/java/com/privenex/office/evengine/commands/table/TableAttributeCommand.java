/*
 * Reads and writes four table style options as booleans over one engine bit mask: first row, last
 * row, stripes row and first column. fetch takes nOption from IGetTableStyleInfo and sets a bundle
 * flag for each of the four bits that is present. fire rebuilds the mask from the same flags and
 * sends it with ISetTableStyleInfo. Both directions pair each key with the same bit (0x20, 0x40,
 * 0x200, 0x80), so a fetched bundle fired back reproduces those four bits.
 */
package com.privenex.office.evengine.commands.table;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class TableAttributeCommand extends EvCommand {

    private EvInterface evInterface;

    public TableAttributeCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int id, ObjectControlType type) {
        // Only these six ids yield result code 2 and every other id yields 1; the first argument
        // is false in both cases.
        switch (id) {
            case 1:
            case 2:
            case 4:
            case 27:
            case 131:
            case 135:
                return new CommandResult(false, 2, null);
            default:
                return new CommandResult(false, 1, null);
        }
    }

    @Override
    public CommandResult fetch(Bundle bundle) {
        EV.TABLE_STYLE_INFO stStyleInfo = evInterface.IGetTableStyleInfo();
        if (stStyleInfo == null) {
            return CommandResult.unhandled();
        }

        // A key is added only when its bit is set, so a cleared option is absent rather than
        // false; getBoolean in fire reads an absent key as false.
        Bundle newBundle = new Bundle();
        if (EvCommandManager.hasAttribute(stStyleInfo.nOption, 32L))
            newBundle.putBoolean("table-first-row", true);
        if (EvCommandManager.hasAttribute(stStyleInfo.nOption, 64L))
            newBundle.putBoolean("table-last-row", true);
        if (EvCommandManager.hasAttribute(stStyleInfo.nOption, 512L))
            newBundle.putBoolean("table-stripes-row", true);
        if (EvCommandManager.hasAttribute(stStyleInfo.nOption, 128L))
            newBundle.putBoolean("table-first-column", true);

        return new CommandResult(true, 0, newBundle);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        // Starting from 0 means any option not flagged in the bundle is cleared rather than kept.
        // Example: first-row plus stripes-row gives 0x20 | 0x200 = 0x220.
        int nOption = 0;
        if (bundle.getBoolean("table-first-row"))
            nOption |= 0x20;
        if (bundle.getBoolean("table-last-row"))
            nOption |= 0x40;
        if (bundle.getBoolean("table-stripes-row"))
            nOption |= 0x200;
        if (bundle.getBoolean("table-first-column"))
            nOption |= 0x80;

        evInterface.ISetTableStyleInfo(2, 0, nOption);

        return CommandResult.handledResult();
    }
}
