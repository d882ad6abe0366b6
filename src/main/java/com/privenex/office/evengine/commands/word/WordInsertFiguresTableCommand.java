/*
 * Uses the same table-of-contents path as its parent but adds one gate first. canUse returns state
 * 1 while the header/footer edit type is 1 or 2, and otherwise defers to the parent's object-type
 * check. fetch and fire are inherited unchanged.
 */
package com.privenex.office.evengine.commands.word;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordInsertFiguresTableCommand extends WordInsertContentsTableCommand {

    public WordInsertFiguresTableCommand(EvInterface ei) {
        super(ei);
    }

    @Override
    public CommandResult canUse(int evId, ObjectControlType objectType) {
        EV.HEADER_FOOTER_EDIT pHeaderFooterEdit = evInterface.IGetHeaderFooterEdit();

        if (pHeaderFooterEdit != null) {
            int headerFooterType = pHeaderFooterEdit.eHeaderFooterType;

            if (headerFooterType == 1 || headerFooterType == 2) {
                return new CommandResult(false, 1, null);
            }
        }

        return super.canUse(evId, objectType);
    }
}
