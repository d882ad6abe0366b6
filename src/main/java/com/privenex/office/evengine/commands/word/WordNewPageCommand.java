/*
 * Decides whether the new-page command may run; firing is inherited from WordPageDivideCommand.
 * canUse returns at the first rule that matches, in this order: event-id rules, then pen and caret
 * rules for eObjCtrEmpty, then header/footer editing, then reference note status. If no rule
 * matches it returns state 2.
 */
package com.privenex.office.evengine.commands.word;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordNewPageCommand extends WordPageDivideCommand {

    public WordNewPageCommand(EvInterface ei) {
        super(ei);
    }

    @Override
    public CommandResult canUse(int evId, ObjectControlType objectType) {
        // For event 0 the caret check may refuse with state 1; otherwise the case breaks and the
        // later checks still run. Events 5 and 19 return state 0 before any other check.
        switch (evId) {
            case 0:
                EV.CARET_INFO caretInfo = evInterface.IGetCaretInfo_Editor();
                if (caretInfo != null) {
                    // The command is refused only when both hold, caret state 4 and frame type 1.
                    if (caretInfo.bCaret == 4) {
                        if (caretInfo.nFrameType == 1) {
                            return new CommandResult(false, 1, null);
                        }
                    }
                }
                break;
            case 5:
            case 19:
                return new CommandResult(false, 0, null);
            default:
                break;
        }

        if (objectType == ObjectControlType.eObjCtrEmpty) {
            // Either draw mode 1 or a nonzero pen type blocks the command before the caret is
            // examined.
            if (evInterface.IGetInfraPenDrawMode() == 1 || evInterface.IGetPenType() != 0) {
                return new CommandResult(false, 1, null);
            }

            EV.CARET_INFO caretInfo = evInterface.IGetCaretInfo_Editor();
            if (caretInfo != null) {
                // Caret state 0 returns state 0 at once, skipping the header/footer and note
                // checks.
                if (caretInfo.bCaret == 0) {
                    return new CommandResult(false, 0, null);
                }
            }
        }

        EV.HEADER_FOOTER_EDIT pHeaderFooterEdit = evInterface.IGetHeaderFooterEdit();

        if (pHeaderFooterEdit != null) {
            int headerFooterType = pHeaderFooterEdit.eHeaderFooterType;

            if (headerFooterType == 1 || headerFooterType == 2) {
                return new CommandResult(false, 1, null);
            }
        }

        EvInterface evInterface = EvInterface.getInterface();
        int nCaretStatus = evInterface.IGetRefNoteStatus();
        // Only note statuses 1 and 2 refuse here; any other value still ends in state 2.
        if (nCaretStatus == 1 || nCaretStatus == 2) {
            return new CommandResult(false, 1, null);
        }
        return new CommandResult(false, 2, null);
    }
}
