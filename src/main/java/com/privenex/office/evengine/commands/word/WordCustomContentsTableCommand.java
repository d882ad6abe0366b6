/*
 * Adds a header/footer guard to the contents-table command. When the header/footer edit type is 1
 * or 2 it returns status 1, and otherwise the decision passes to
 * WordInsertContentsTableCommand.canUse.
 */
package com.privenex.office.evengine.commands.word;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordCustomContentsTableCommand extends WordInsertContentsTableCommand {
    public WordCustomContentsTableCommand(EvInterface evInterface) {
        super(evInterface);
    }
    @Override
    public CommandResult canUse(int objectType, ObjectControlType controlType) {
        EV.HEADER_FOOTER_EDIT headerEditInfo = evInterface.IGetHeaderFooterEdit();
        if (headerEditInfo != null)
            if (headerEditInfo.eHeaderFooterType == 1 || headerEditInfo.eHeaderFooterType == 2)
                return new CommandResult(false, 1, null);

        return super.canUse(objectType, controlType);
    }
}
