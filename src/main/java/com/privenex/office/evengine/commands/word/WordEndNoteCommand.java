/*
 * Inserts a reference note through the engine when the selection allows it. canUse runs its checks
 * in order. For doc types 2, 3, 15 and 27, a header/footer edit type of 1 or 2 blocks it. A
 * nonzero ref-note status then blocks it, and finally only object types 3, 132 and 135 give status
 * 0.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordEndNoteCommand extends EvCommand {
    private EvInterface evInterface;

    public WordEndNoteCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int objectType, ObjectControlType controlType) {
	    int docType = evInterface.IGetDocType();
	    if (docType == 2 || docType == 3 || docType == 15 || docType == 27) {
		    EV.HEADER_FOOTER_EDIT headerEditInfo = evInterface.IGetHeaderFooterEdit();
		    if (headerEditInfo != null)
			    if (headerEditInfo.eHeaderFooterType == 1 || headerEditInfo.eHeaderFooterType == 2)
				    return new CommandResult(false, 1, null);
	    }

        if (evInterface.IGetRefNoteStatus() != 0)
            return new CommandResult(false, 1, null);

        switch (objectType) {
            case 3:
            case 132:
            case 135:
                return new CommandResult(false, 0, null);
        }
        return new CommandResult(false, 1,null);
    }

    @Override
    public CommandResult fire(Bundle in) {
        // The bundle is ignored, and every call sends the same two arguments.
        evInterface.ISetRefNote(3, -1);
        return CommandResult.handledResult();
    }
}
