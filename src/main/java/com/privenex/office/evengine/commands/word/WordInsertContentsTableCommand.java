/*
 * Builds a table-of-contents event from bundle values and sends it with ISetTableOfContentsEx.
 * canUse returns state 1 for object types whose ordinal is 33, 34 or 35, and state 2 for all
 * others. fetch returns an empty bundle. WordInsertFiguresTableCommand extends this class and uses
 * the engine field directly.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordInsertContentsTableCommand extends EvCommand {

    /**
     * Protected so that WordInsertFiguresTableCommand can query the engine in its own canUse.
     */
    protected final EvInterface evInterface;

    public WordInsertContentsTableCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int evId, ObjectControlType objectType) {
        // Depends on ObjectControlType's declaration order; reordering its constants changes which
        // types reach these cases.
        switch (objectType.ordinal()) {
            case 33:
            case 34:
            case 35:
                return new CommandResult(false, 1, null);
        }
        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fetch(Bundle params) {
        Bundle newBundle = new Bundle();
        return new CommandResult(true, 0, newBundle);
    }

    @Override
    public CommandResult fire(Bundle params) {
        int nOperation = params.getInt("word_contents_operation", 0);
        EV.TABLE_OF_CONTENTS_EVENT cont;
            cont = com.privenex.office.evengine.EV().getTableOfContentsEvent();
        // Operations 2 and 3 send the event without copying any bundle values, so its fields stay
        // as getTableOfContentsEvent returned them. Every other operation, including the default
        // 0, fills all eight fields.
        if (nOperation != 2 && nOperation != 3) {
            // Hyperlink, page number and right alignment default to true; the caption label
            // defaults to false and the fill code to 0.
            boolean bHyperlink = params.getBoolean("word_contents_hyperlink", true);
            boolean bPageNumb = params.getBoolean("word_contents_page_null", true);
            boolean bPageNumbAlignRight = params.getBoolean("word_contents_right_align", true);
            // No default is given, so a missing depth reads as 0, as Bundle.getShort returns for
            // absent keys.
            short nLevel = params.getShort("word_contents_depth");
            short nFillCode = params.getShort("word_contents_fill_code", (short) 0);
            String szUserLabel = params.getString("word_contents_user_label", "");
            boolean bIncludeCaptionLabel = params.getBoolean("word_contents_caption_label", false);

            cont.eOperation = nOperation;
            cont.bMakeHyperLink = bHyperlink;
            cont.bPageNum = bPageNumb;
            cont.bRight = bPageNumbAlignRight;
            cont.wDepth = nLevel;
            cont.wFillCode = nFillCode;
            cont.szUserLabel = szUserLabel;
            cont.bIncludeCaptionLabel = bIncludeCaptionLabel;
        }
        evInterface.ISetTableOfContentsEx(cont);
        return CommandResult.handledResult();
    }
}
