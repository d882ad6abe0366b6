/*
 * Decides when the footnote command may run and, when fired, calls ISetRefNote(0, -1) and reports
 * the command handled. canUse runs its checks in a fixed order: document type with header/footer
 * edit state, then reference note status, then event id. It returns state 1 at the first check
 * that fails and state 0 only when all of them pass.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordFootNoteCommand extends EvCommand {

    private EvInterface evInterface;

    public WordFootNoteCommand(EvInterface evInterfce) {
        this.evInterface = evInterfce;
    }

    @Override
    public CommandResult canUse(int evId, ObjectControlType objectType) {
        int documentype = evInterface.IGetDocType();

        // The header/footer edit record is consulted only for these four document type codes; any
        // other type skips straight to the note status check.
        if (documentype == 2 || documentype == 3 || documentype == 15
                ||documentype == 27) {
            EV.HEADER_FOOTER_EDIT pHeaderFooterEdit = evInterface.IGetHeaderFooterEdit();

            if (pHeaderFooterEdit != null) {
                int headerFooterType = pHeaderFooterEdit.eHeaderFooterType;

                // Edit types 1 and 2 refuse the command with state 1; a null edit record skips
                // this check.
                if (headerFooterType == 1 || headerFooterType == 2) {
                    return new CommandResult(false, 1, null);
                }
            }
        }

        int nCaretStatus = evInterface.IGetRefNoteStatus();
        // Any nonzero reference note status blocks the command, unlike WordNewPageCommand, which
        // blocks only on statuses 1 and 2.
        if (nCaretStatus != 0) {
            return new CommandResult(false, 1, null);
        }

        // Only event ids 3, 132 and 135 fall through to state 0; every other id gets state 1.
        if (evId == 3 ||
                evId == 132 ||
                evId == 135) {
        } else {
            return new CommandResult(false, 1, null);
        }

        return new CommandResult(false, 0, null);
    }

    @Override
    public CommandResult fire(Bundle params) {
        evInterface.ISetRefNote(0, -1);
        return CommandResult.handledResult();
    }
}
