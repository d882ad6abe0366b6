/*
 * Reads and writes a table's style options by translating between an engine-side bit mask and
 * named boolean keys in a Bundle. fetch reads the table style info and sets a true entry for each
 * bit present in nOption. fire rebuilds the mask from the same keys and sends it back through
 * ISetTableStyleInfo. Both methods pair each key with the same bit value, so a key added to one
 * must be added to the other with an identical value.
 */
package com.privenex.office.evengine.commands.hwp;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class HwpTableAttributeCommand extends EvCommand {

    private final EvInterface evInterface;

    public HwpTableAttributeCommand(final EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int commandType, ObjectControlType controlType) {
        switch (commandType) {
            case 1:
            case 2:
            case 4:
            case 27:
            case 131:
            case 135:
                break;

            default:
                return new CommandResult(false, 1, null);
        }
        return new CommandResult(false, 1, null);
    }

    @Override
    public CommandResult fetch(Bundle params) {
        // When the engine returns no style info, fetch stops as unhandled before building any
        // bundle.
        EV.TABLE_STYLE_INFO tableStyleInfo = evInterface.IGetTableStyleInfo();
        if(tableStyleInfo == null) {
            return CommandResult.unhandled();
        }

        evInterface.IGetTableAtt();
        Bundle result = new Bundle();

        // Only set bits produce entries, and a cleared bit leaves its key absent, which
        // Bundle.getBoolean reads as false. Example: nOption 0x21 yields table-border (1) and
        // table-title-line (0x20).
        if (EvCommandManager.hasAttribute(tableStyleInfo.nOption, 1L)) {
            result.putBoolean("table-border", true);
        }

        if (EvCommandManager.hasAttribute(tableStyleInfo.nOption, 2L)) {
            result.putBoolean("table-grayscale", true);
        }

        if (EvCommandManager.hasAttribute(tableStyleInfo.nOption, 128L)) {
            result.putBoolean("table-first-cell", true);
        }

        if (EvCommandManager.hasAttribute(tableStyleInfo.nOption, 4L)) {
            result.putBoolean("table-font-paragraph-style", true);
        }

        if (EvCommandManager.hasAttribute(tableStyleInfo.nOption, 32L)) {
            result.putBoolean("table-title-line", true);
        }

        if (EvCommandManager.hasAttribute(tableStyleInfo.nOption, 256L)) {
            result.putBoolean("table-last-cell", true);
        }

        if (EvCommandManager.hasAttribute(tableStyleInfo.nOption, 16L)) {
            result.putBoolean("table-cell-background", true);
        }

        if (EvCommandManager.hasAttribute(tableStyleInfo.nOption, 64L)) {
            result.putBoolean("table-last-line", true);
        }

        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // Missing keys read as false from getBoolean, so absent options add nothing. Each key adds
        // a distinct single bit, so the additions act like a bitwise OR. Example: table-border
        // plus table-last-cell gives 1 + 0x100 = 0x101.
        int nOption = 0;

        if (params.getBoolean("table-border")) {
            nOption += 1;
        }

        if (params.getBoolean("table-grayscale")) {
            nOption += 2;
        }

        if (params.getBoolean("table-first-cell")) {
            nOption += 0x80;
        }

        if (params.getBoolean("table-font-paragraph-style")) {
            nOption += 4;
        }

        if (params.getBoolean("table-title-line")) {
            nOption += 0x20;
        }

        if (params.getBoolean("table-last-cell")) {
            nOption += 0x100;
        }

        if (params.getBoolean("table-cell-background")) {
            nOption += 0x10;
        }

        if (params.getBoolean("table-last-line")) {
            nOption += 0x40;
        }

        // The rebuilt mask goes in as the third argument, and the first two are the same constants
        // on every call.
        evInterface.ISetTableStyleInfo(2, 0, nOption);

        return CommandResult.handledResult();
    }
}
