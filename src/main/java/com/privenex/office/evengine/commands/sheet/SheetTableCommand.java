/*
 * Inserts a table over the current selection. canUse enables the command only for an unprotected
 * sheet with a single selection area that contains no table. fire reads the selection range and
 * passes it to IInsertTable with the header flag false.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetTableCommand extends EvCommand {

    private EvInterface e = null;

    public SheetTableCommand(EvInterface iface) {
        e = iface;
    }

    @Override
    public CommandResult canUse(int state, ObjectControlType obj) {
        EV.SHEET_INFO sheetInfo = e.EV().getSheetInfo();
        app.xml.stream.IGetSheetInfo(sheetInfo, app.xml.stream.IGetCurrentSheetIndex());
        int sheetProtection = sheetInfo.bProtectSheet;
        boolean sheetIsProtected = sheetProtection == 1;

        // All three conditions must hold for code 2, otherwise the code is 1. A selection that
        // already holds a table, or two selection areas, gives 1.
        boolean canUse = app.xml.stream.IGetTableCntInSelection() <= 0 && !sheetIsProtected && app.xml.stream.IGetSheetMultiSelectionCount() == 1;
        if (canUse)
            return new CommandResult(false, 2, null);
        else
            return new CommandResult(false, 1, null);
    }

    @Override
    public CommandResult fetch(Bundle params) {

        int result;
        String range = app.xml.stream.IGetSelectionRange();
        result = app.xml.stream.IVerifyTableRange(range);

        Bundle data = new Bundle();
        data.putInt("value", result);
        return super.fetch(params);
    }

    @Override
    public CommandResult fire(Bundle params) {
        boolean startWithHeader = false;
        // Range input is started and stopped before IGetSelectionRange is read, so the range
        // passed on is the one current after that cycle.
        app.xml.stream.IRangeInputStart(startWithHeader);
        app.xml.stream.IRangeInputStop();

        String range = app.xml.stream.IGetSelectionRange();
        app.xml.stream.IInsertTable(range, startWithHeader, 23);

        return CommandResult.handledResult();
    }

}
