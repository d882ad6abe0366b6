/*
 * Lets the user refresh an automatic table of contents. canUse checks availability first; fire
 * copies an operation code and a user label into the event object obtained through e.EV() and
 * hands it to ISetTableOfContentsEx. fetch carries no state and returns an empty successful
 * result.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordUpdateContentsTableCommand extends EvCommand {
    private final EvInterface e;

    public WordUpdateContentsTableCommand(EvInterface e) {
        this.e = e;
    }

    @Override
    public CommandResult canUse(int command, ObjectControlType type) {
        // Control types with ordinals 33, 34 and 35 get status 1 at once, before the document is
        // asked about its automatic table.
        switch (type.ordinal()) {
            case 33:
            case 34:
            case 35:
                return new CommandResult(false, 1, null);
            default:
                break;
        }

        // 자동 목차가 있을 때만 갱신할 수 있다.
        return app.xml.stream.IIsExistAutoTOC() ? new CommandResult(false, 0, null) :
                                     new CommandResult(false, 1, null);
    }

    @Override
    public CommandResult fetch(Bundle args) {
        Bundle result = new Bundle();
        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle args) {
        // With no "word_contents_operation" the operation defaults to 3, and a missing label
        // becomes an empty string, never null.
        int operation = args.getInt("word_contents_operation", 3);
        String label = args.getString("word_contents_user_label", "");

        EV.TABLE_OF_CONTENTS_EVENT toc = e.EV().getTableOfContentsEvent();
        toc.eOperation = operation;
        toc.szUserLabel = label;
        app.xml.stream.ISetTableOfContentsEx(toc);
        return CommandResult.handledResult();
    }
}
