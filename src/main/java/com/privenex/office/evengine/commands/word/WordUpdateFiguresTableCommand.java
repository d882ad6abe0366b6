/*
 * Works like the contents-table command but for a table of figures. It is offered only when the
 * caret sits inside one, and fetch reports the engine's current user label. fire writes an
 * operation and label through the event object into ISetTableOfContentsEx, with a default
 * operation of 2 rather than the 3 used for the contents table.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordUpdateFiguresTableCommand extends EvCommand {
    private final EvInterface e;

    public WordUpdateFiguresTableCommand(EvInterface e) {
        this.e = e;
    }

    @Override
    public CommandResult canUse(int command, ObjectControlType type) {
        switch (type.ordinal()) {
            case 33:
            case 34:
            case 35:
                return new CommandResult(false, 1, null);
            default:
                break;
        }

        // Outside ordinals 33 to 35 the status follows the caret: 0 when the engine's caret info
        // has bInImageToc set, 1 otherwise.
        return app.xml.stream.IGetCaretInfo_Editor().bInImageToc ? new CommandResult(false, 0, null) :
                                   new CommandResult(false, 1, null);
    }

    @Override
    public CommandResult fetch(Bundle args) {
        Bundle result = new Bundle();
        // The label comes from IGetTableOfContentsEx, the getter paired with the setter that fire
        // uses.
        result.putString("word_contents_user_label", app.xml.stream.IGetTableOfContentsEx().szUserLabel);

        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle args) {
        int operation = args.getInt("word_contents_operation", 2);
        String label = args.getString("word_contents_user_label", "");

        // The event object is fetched on each call and only its operation and label fields are set
        // here; any other fields keep whatever values it already holds.
        EV.TABLE_OF_CONTENTS_EVENT toc = e.EV().getTableOfContentsEvent();
        toc.eOperation = operation;
        toc.szUserLabel = label;
        app.xml.stream.ISetTableOfContentsEx(toc);
        return CommandResult.handledResult();
    }
}
