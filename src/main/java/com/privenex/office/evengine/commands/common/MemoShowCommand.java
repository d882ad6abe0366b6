/*
 * Reports and changes the engine's memo display flag, and tells callers whether the command may be
 * used. canUse picks a code from the document type; for types 3 and 15 it also looks at the
 * command id, a reference-note status and the review mode. fetch and fire both work on the memo
 * data object obtained from e. They pass 0 to IMemoCommand to read its bShow flag and 1 to apply
 * it.
 */
package com.privenex.office.evengine.commands.common;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class MemoShowCommand extends EvCommand {

    private final EvInterface e;

    public MemoShowCommand(EvInterface engine) {
        e = engine;
    }

    @Override
    public CommandResult canUse(int commandId, ObjectControlType objectType) {
        // Every branch returns false as the first value, so only the second value differs: 2 for
        // types 2, 11, 20 and 27, and 1 for any type not listed.
        switch (app.xml.stream.IGetDocType()) {
            case 2:
            case 11:
            case 20:
            case 27:
                return new CommandResult(false, 2, null);

            case 3:
            case 15:
                // For types 3 and 15, command 144 always gets 1, and command 3 gets 1 while
                // IGetRefNoteStatus is nonzero; only after these checks does the review mode
                // choose 2 (mode 0 or 2) or 1 (any other mode).
                if (commandId == 144) {
                    return new CommandResult(false, 1, null);
                }
                if (commandId == 3 && app.xml.stream.IGetRefNoteStatus() != 0) {
                    return new CommandResult(false, 1, null);
                }
                int reviewMode = app.xml.stream.IGetTrackChangesModeInfo().nReviewMode;
                if (reviewMode == 0 || reviewMode == 2) {
                    return new CommandResult(false, 2, null);
                }
                return new CommandResult(false, 1, null);

            default:
                return new CommandResult(false, 1, null);
        }
    }

    @Override
    public CommandResult fetch(Bundle data) {
        Bundle result = new Bundle();
        EV.MEMO_CMD_DATA memoCmdData = e.getMemoCmdData();
        // 0: read the current memo state
        app.xml.stream.IMemoCommand(0, memoCmdData);
        result.putBoolean("on", memoCmdData.bShow);
        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle data) {
        final EV.MEMO_CMD_DATA memoCmdData = e.getMemoCmdData();
        // Only bShow is overwritten on the data object; a missing "on" key reads as false, so the
        // state applied is then off.
        memoCmdData.bShow = data.getBoolean("on");

        // 1: apply the memo state
        app.xml.stream.IMemoCommand(1, memoCmdData);
        return CommandResult.handledResult();
    }
}
