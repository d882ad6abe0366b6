/*
 * Limits the inherited shape fill command to sheet notes by overriding only its availability
 * check, so fetching and firing stay with ShapeFillCommand.
 */
package com.privenex.office.evengine.commands.sheet;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.commands.shape.ShapeFillCommand;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetNoteFillCommand extends ShapeFillCommand {

    public SheetNoteFillCommand(EvInterface iface) {
        super(iface);
    }

    @Override
    public CommandResult canUse(int state, ObjectControlType obj) {
        EV.SHEET_INFO sheetInfo = e.EV().getSheetInfo();
        app.xml.stream.IGetSheetInfo(sheetInfo, app.xml.stream.IGetCurrentSheetIndex());
        int sheetProtection = sheetInfo.bProtectSheet;
        boolean sheetIsProtected = sheetProtection == 1;

        // The protected-sheet test runs before the object test, so a memo object on a protected
        // sheet still gets code 1. Code 0 needs an unprotected sheet and a memo object.
        if (sheetIsProtected) {
            return new CommandResult(false, 1, null);
        }

        if (obj == ObjectControlType.eObjCtrMemo) {
            return new CommandResult(false, 0, null);
        }
        return new CommandResult(false, 1, null);
    }

}
