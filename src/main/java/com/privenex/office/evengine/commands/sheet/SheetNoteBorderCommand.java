/*
 * Limits the inherited shape border-color command to sheet notes by overriding only its
 * availability check, so fetching and firing stay with ShapeBorderColorCommand.
 */
package com.privenex.office.evengine.commands.sheet;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.commands.shape.ShapeBorderColorCommand;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetNoteBorderCommand extends ShapeBorderColorCommand {

    public SheetNoteBorderCommand(EvInterface iface) {
        super(iface);
    }

    @Override
    public CommandResult canUse(int state, ObjectControlType obj) {
        EV.SHEET_INFO sheetInfo = e.EV().getSheetInfo();
        app.xml.stream.IGetSheetInfo(sheetInfo, app.xml.stream.IGetCurrentSheetIndex());
        int sheetProtection = sheetInfo.bProtectSheet;
        boolean sheetIsProtected = sheetProtection == 1;

        // Protection is checked before the object type, so a protected sheet gives code 1 even for
        // a memo object. Only an unprotected sheet with a memo object gets 0.
        if (sheetIsProtected) {
            return new CommandResult(false, 1, null);
        }

        if (obj == ObjectControlType.eObjCtrMemo) {
            return new CommandResult(false, 0, null);
        }
        return new CommandResult(false, 1, null);
    }

}
